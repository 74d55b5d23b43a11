package com.selvivex.convenientbanner.listener;

/**
 * Receives the item index of a tapped banner page.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}

/*
 * Callback that receives the index of a newly selected page.
 */
package com.selvivex.convenientbanner.listener;

public interface PageSelectListener {
    void onPageSelected(int i);
}

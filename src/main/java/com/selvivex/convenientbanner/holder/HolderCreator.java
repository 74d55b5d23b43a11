/*
 * Factory whose create call returns the holder for one page.
 */
package com.selvivex.convenientbanner.holder;

public interface HolderCreator<Holder> {
    Holder create();
}

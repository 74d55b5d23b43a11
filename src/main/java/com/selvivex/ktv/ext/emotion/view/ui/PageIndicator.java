/*
 * Marker interface: a page indicator is a SmoothViewPager scroll listener with no extra methods.
 */
package com.selvivex.ktv.ext.emotion.view.ui;

public interface PageIndicator extends SmoothViewPager.OnPageScrollListener {
}

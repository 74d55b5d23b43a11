/*
 * Implements every ViewPager page-change callback as an empty method, so subclasses override only
 * the callbacks they need.
 */
package com.selvivex.ktv.utils.pager;

import android.support.v4.view.ViewPager;

public abstract class PageChangeListenerAdapter implements ViewPager.OnPageChangeListener {
  @Override
  public void onPageScrollStateChanged(int position) {}

  @Override
  public void onPageScrolled(int position, float offset, int offsetPixels) {}

  @Override
  public void onPageSelected(int position) {}
}

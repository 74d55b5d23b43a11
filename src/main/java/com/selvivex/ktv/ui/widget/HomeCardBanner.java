/*
 * A ConvenientBanner whose initView inflates its own banner layout. It takes the loop view pager
 * and the page-indicator group from that layout, assigns them to the fields it inherits, then sets
 * up the pager and creates the page-turn task.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvivex.convenientbanner.ConvenientBanner;
import com.selvivex.convenientbanner.view.CBLoopViewPager;
import com.selvivex.sing.R;

public class HomeCardBanner<T> extends ConvenientBanner<T> {

    public HomeCardBanner(Context context) {
        super(context);
    }

    public HomeCardBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeCardBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView(Context context) {
        View hView = LayoutInflater.from(context).inflate(R.layout.home_banner_include_viewpager, this, true);
        viewPager = (CBLoopViewPager) hView.findViewById(R.id.cbLoopViewPager);
        loPageTurningPoint = (ViewGroup) hView.findViewById(R.id.loPageTurningPoint);
        // Runs only after viewPager and loPageTurningPoint have been taken from the inflated
        // layout.
        initViewPager();
        turnTask = new ConvenientBanner.TurnTask(this);
    }
}

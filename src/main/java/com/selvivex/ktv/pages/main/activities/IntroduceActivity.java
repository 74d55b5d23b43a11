/*
 * Runs a three-page intro carousel and moves to the welcome flow when the user taps the skip label
 * on the last page or swipes left far enough on it. onCreate stores the intro version, builds the
 * page list, and then configures the banner. A page listener keeps currentPage current, and the
 * touch listener reads it to decide whether a swipe on the final page should move on. Looping is
 * off, so the last page is a true end.
 */
package com.selvivex.ktv.pages.main.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.convenientbanner.ConvenientBanner;
import com.selvivex.convenientbanner.holder.CBViewHolder;
import com.selvivex.convenientbanner.holder.HolderCreator;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.utils.ActivityUtils;
import com.selvivex.ktv.utils.PrefUtils;
import com.selvivex.sing.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class IntroduceActivity extends SelvivexBaseActivity {
	
	@BindView(R.id.v_banner)
	ConvenientBanner mBanner;
	List<IntroPage> introItems;
	private int currentPage;
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		
		super.onCreate(savedInstanceState);
		setContentViewWithToolbar(R.layout.activity_introduce, false);
		ButterKnife.bind(this);

		// Saves the current intro version from resources as soon as the screen opens, whether or
		// not the user finishes it.
		PrefUtils.putInt("introduce_image_version_code", getResources().getInteger(R.integer.introduce_version));

		introItems = new ArrayList<>();
		introItems.add(new IntroPage( R.drawable.bg_introduce_1,  LocaleUtils.getString( R.string.Introduce_Version2_Title_1)));
		introItems.add(new IntroPage( R.drawable.bg_introduce_2,  LocaleUtils.getString( R.string.Introduce_Version2_Title_2)));
		introItems.add(new IntroPage( R.drawable.bg_introduce_3,  LocaleUtils.getString( R.string.Introduce_Version2_Title_3)));

		mBanner.setCanLoop(false);
		mBanner.setPageIndicator(new int[] { R.drawable.ic_introduce_select , R.drawable.ic_introduce_selected });
		mBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

		ViewGroup pageIndicatorView = mBanner.getLoPageTurningPoint();
		if (pageIndicatorView != null) {
			// The cast needs the indicator to sit in a RelativeLayout; any other parent type
			// throws ClassCastException.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pageIndicatorView.getLayoutParams();
			params.bottomMargin = ActivityUtils.dpToPx(this, 65.0F);
		}

		// Each page holder is given the page count, so it can show the skip label only on the last
		// page.
		mBanner.setPages(new HolderCreator() {
			@Override
			public Object create() {
				return createHolder();
			}

			public IntroHolder createHolder() {
				return new IntroHolder(IntroduceActivity.this, introItems.size());
			}
		}, introItems);

		mBanner.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected( int position ) {

				currentPage = position;
			}

			@Override
			public void onPageScrollStateChanged( int i ) {

			}

			@Override
			public void onPageScrolled( int i, float v, int i1 ) {

			}
		});

		mBanner.getViewPager().setOnTouchListener(new View.OnTouchListener() {

			// Kept across calls, because the down and up events of one gesture reach onTouch
			// separately.
			float downX;
			float upX;

			@Override
			public boolean onTouch( View v, MotionEvent event ) {

				switch (event.getAction()) {
					// 按下动作
					case MotionEvent.ACTION_DOWN:
						downX = event.getX();
						break;

					// 抬起动作
					case MotionEvent.ACTION_UP:

						// 获取每次触屏结束时的X坐标
						upX = event.getX();
						// A swipe must travel at least one fifth of the screen width. On a 1080 px
						// screen, a left drag of 216 px or more on the last page moves on; a
						// shorter drag or a rightward one does not.
						int limitDistance = LiveApplication.getInstance().getScreenWidth() / 5;
						if (currentPage == introItems.size() - 1) {
							if (downX - upX >= limitDistance) {
								WelcomeActivity.startNextScreen(IntroduceActivity.this);
							}
						}
						break;

					default:
						break;
				}
				// Returning false leaves the event unconsumed, so the ViewPager still scrolls
				// normally.
				return false;
			}
		});
	}
	
	private class IntroHolder implements View.OnClickListener, CBViewHolder<IntroPage> {

		WeakReference<IntroduceActivity> activityRef;
		private ImageView imageView;
		private TextView jumpView;
		private TextView titleView;

		int pageCount;

		public IntroHolder(IntroduceActivity activity, int pageCount ) {

			activityRef = new WeakReference<>(activity);
			this.pageCount = pageCount;
		}

		@Override
		public View createView( Context context ) {

			// Inflated with no parent, so the root element's layout attributes are not applied
			// here.
			View view = LayoutInflater.from(context).inflate(R.layout.item_introduce, null, false);
			imageView = (ImageView) view.findViewById(R.id.iv_introduce);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			jumpView = (TextView) view.findViewById(R.id.tv_jump);
			titleView = (TextView) view.findViewById(R.id.tv_introduce);

			jumpView.setOnClickListener(this);
			return view;
		}

		@Override
		public void bindView( Context context, int position, IntroPage data ) {
			
			imageView.setImageResource(data.imageRes);
			titleView.setText(data.title);

			// With three pages, only position 2 shows the skip label; other positions hide it and
			// give up its space.
			if (position == pageCount - 1) {
				jumpView.setVisibility(View.VISIBLE);
			} else {
				jumpView.setVisibility(View.GONE);
			}
		}

		@Override
		public void onClick( View v ) {

			int id = v.getId();
			// Tapping the skip label on the last page leaves the intro.
			if (id == R.id.iv_close || id == R.id.tv_jump) {
				WelcomeActivity.startNextScreen(IntroduceActivity.this);
			}
		}
	}

	/**
	 * Pairs a background drawable with its localized title for one intro page.
	 */
	private class IntroPage {
		
		public int imageRes;
		public String title;

		public IntroPage( int imageRes, String title ) {

			this.imageRes = imageRes;
			this.title = title;
		}
	}
}

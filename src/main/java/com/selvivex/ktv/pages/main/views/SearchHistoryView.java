/*
 * Wraps a tag cloud inflated from a layout resource and passes tag lists and the click listener on
 * to it. If the tag cloud could not be found, both setters silently do nothing.
 */
package com.selvivex.ktv.pages.main.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.selvivex.sing.R;

import java.util.List;

public class SearchHistoryView extends RelativeLayout {
	private View rootView;
	private Context context;

	private TagCloudView tagCloudView;

	public SearchHistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	//初始化view视图
	private void initView() {
		// With a null parent the resource root's layout params are not applied; addView below
		// attaches the root with default params.
		rootView = LayoutInflater.from(context).inflate(R.layout.view_history, null);
		if (rootView == null) {
			return;
		}
		tagCloudView = (TagCloudView)rootView.findViewById(R.id.tag_cloud_view);

		addView(rootView);
	}

	public void setTags(List<String> tags){
		if(tagCloudView != null){
			tagCloudView.setTags(tags);
		}
	}

	public void setOnTagClickListener(TagCloudView.OnTagClickListener onTagClickListener){
		if(tagCloudView != null){
			tagCloudView.setOnTagClickListener(onTagClickListener);
		}
	}

}

/*
 * Shows song names in a tag cloud inflated from a history layout, passing along each song's
 * highlight value. setTags turns Song objects into two parallel lists. The click listener is
 * passed straight through to the cloud.
 */
package com.selvivex.ktv.pages.main.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.selvivex.ktv.models.Song;
import com.selvivex.sing.R;

import java.util.ArrayList;
import java.util.List;

public class SingSearchHistoryView extends RelativeLayout {
	private View rootView;
	private Context context;
	private TagCloudView tagCloudView;

	public SingSearchHistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	//初始化view视图
	private void initView() {
		rootView = LayoutInflater.from(context).inflate(R.layout.view_sing_history, null);
		if (rootView == null) {
			return;
		}
		tagCloudView = (TagCloudView)rootView.findViewById(R.id.tag_cloud_view);

		addView(rootView);
	}

	public void setTags(List<Song> tags){
		if(tagCloudView != null){
			List<String> names = new ArrayList<>();
			List<Integer> highlights = new ArrayList<>();
			// Both lists grow in the same loop, so index i of each refers to the same song. An
			// empty input gives two empty lists. A null input throws before anything is set.
			for (Song song : tags) {
				names.add(song.getName());
				highlights.add(song.getIshighlight());
			}
			tagCloudView.setTags(names, highlights);
		}
	}

	public void setOnTagClickListener(TagCloudView.OnTagClickListener onTagClickListener){
		if(tagCloudView != null){
			tagCloudView.setOnTagClickListener(onTagClickListener);
		}
	}
}

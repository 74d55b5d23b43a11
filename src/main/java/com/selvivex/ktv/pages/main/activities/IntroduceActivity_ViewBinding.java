/*
 * Binds the intro screen's banner into mBanner and clears it on unbind. The lookup throws
 * IllegalStateException if R.id.v_banner is missing or is not a ConvenientBanner, and a second
 * unbind throws as well.
 */
package com.selvivex.ktv.pages.main.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.convenientbanner.ConvenientBanner;
import com.selvivex.sing.R;

public class IntroduceActivity_ViewBinding implements Unbinder {
	
	private IntroduceActivity target;
	
	public IntroduceActivity_ViewBinding(IntroduceActivity target, View source) {

		this.target = target;

		target.mBanner = Utils.findRequiredViewAsType(source, R.id.v_banner, "field 'mBanner'", ConvenientBanner.class);
	}

	@Override
	public void unbind() {

		IntroduceActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mBanner = null;
	}
}

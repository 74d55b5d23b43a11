/*
 * Opens a centred SpotDialog announcing a medal, showing its cost text and medal image. Nothing is
 * shown unless the medal has a positive type and has not expired, and the activity is active and a
 * SelvivexBaseActivity. Tapping the medal image opens a browser page for the current user and
 * closes the dialog. Tapping OK only closes it.
 */
package com.selvivex.ktv.utils;

import android.app.Activity;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.dialog.SpotDialog;
import com.selvivex.app.common.dialog.base.DialogViewHolder;
import com.selvivex.app.common.dialog.listener.DialogViewClickListener;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.BaseApi;
import com.selvivex.ktv.models.MedalInfo;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.pages.personal.activities.BrowserActivity;
import com.selvivex.sing.R;

/**
 * Shows the medal award dialog through SpotDialog, which needs a SelvivexBaseActivity for its
 * fragment manager.
 */
public class MedalDialogUtils {
    public static void showMedalDialog(Activity activity, MedalInfo medalInfo){
        showMedalDialog(activity,medalInfo,true);
    }

    public static void showMedalDialog(Activity activity, MedalInfo medalInfo,boolean isCanceledOnTouchOutside){
        // Medals with type 0 or below, or expired ones, are skipped silently.
        if(medalInfo == null || medalInfo.getMedaltype() <= 0 ||      medalInfo.isExpire()){
            return;
        }
        if (!ActivityUtils.isActive(activity)) {
            return;
        }
        // Other Activity types are ignored because the builder needs getSupportFragmentManager.
        if(!(activity instanceof SelvivexBaseActivity)){
            return;
        }
        SpotDialog.Builder builder = new SpotDialog.Builder(((SelvivexBaseActivity) activity).getSupportFragmentManager());
        SpotDialog dialog = builder.setLayoutId(R.layout.dialog_medal_update)
                .setGravity(Gravity.CENTER)
                .setClickViewIds(R.id.tv_ok,R.id.iv_medal)
                .setListener(new DialogViewClickListener() {
                    @Override
                    public void onViewClick(DialogViewHolder viewHolder, View v, SpotDialog dialog) {
                        int id = v.getId();
                        if(id == R.id.iv_medal) {
                            // Builds the page URL from the CDN base and a localized path, then
                            // appends the current user's id as the "userid" query parameter.
                            String url = Uri.parse(BaseApi.cdnUrl + LocaleUtils.getString(R.string.medal_url)).buildUpon().
                                    appendQueryParameter("userid", String.valueOf(UserSessionManager.getCurrentUser().getUserId())).toString();
                            BrowserActivity.openBrowser(activity, url);
                            dialog.dismiss();
                        }
                        else if(id == R.id.tv_ok){
                            dialog.dismiss();
                        }
                    }
                }).setViewBinder(viewHolder->  bindMedalView(medalInfo,viewHolder)
                )
                .build();
        dialog.show();
    }



    private static void bindMedalView(MedalInfo medalInfo,DialogViewHolder viewHolder){
        TextView tvMedalCost = (TextView) viewHolder.findView(R.id.tv_cost);
        ImageView ivMedal = (ImageView) viewHolder.findView(R.id.iv_medal);
        // The localized title template is filled with the medal's cost.
        tvMedalCost.setText(LocaleUtils.getFormattedString(R.string.Medal_Dialog_Title,medalInfo.getCost()));
        ivMedal.setImageResource(medalInfo.getMedalResource(true));
    }
}

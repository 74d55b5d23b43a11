/*
 * Settings screen that binds two preference switches, several navigation rows, a cache-size row
 * and a logout row, and keeps cache disk work off the main thread. Work on the LocalSongCache
 * singleton runs through ExecutorUtils.runOnBackground, and results come back as messages to
 * WeakActivityHandler, which runs on the main looper and updates the cache row. Message code 1
 * carries the size string, and code 2 signals a finished clear. The handler holds the activity
 * only weakly and drops messages once it is gone or finishing, so a slow background job cannot
 * touch a destroyed screen.
 */
package com.selvivex.ktv.pages.personal.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.BaseApi;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.net.LocalSongCache;
import com.selvivex.ktv.ui.widget.InfoLayout;
import com.selvivex.ktv.utils.DialogUtils;
import com.selvivex.ktv.utils.ExecutorUtils;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.sing.R;

import analytics.core.Analytics;

import java.lang.ref.WeakReference;

/**
 * 设置页
 */
public class PersonalSetActivity extends SelvivexBaseActivity implements View.OnClickListener {
    /**
     * Shared cache singleton, used only from background jobs here for sizing, marking and
     * deleting.
     */
    private LocalSongCache cacheManager;
    /**
     * Created in onCreate before initView, because initView starts loadCacheSize, whose background
     * job posts through this handler.
     */
    private PersonalSetActivity.WeakActivityHandler handler;
    /**
     * Cache row; its right-hand text shows the loading label, then the computed size, or "0.0 B"
     * after a clear.
     */
    private InfoLayout cacheLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithOptions(R.layout.personal_set_activity, true, true);
        getTitleBar().setSimpleMode(LocaleUtils.getString(R.string.Me_Setting_Label));
        cacheManager = LocalSongCache.getInstance();
        handler = new PersonalSetActivity.WeakActivityHandler(this);

        initView();

        // Deletes any entries still marked from an earlier clear whose deletion did not finish,
        // without blocking the UI thread.
        ExecutorUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                cacheManager.deleteMarked();
            }
        });
    }

    private void initView() {
        cacheLayout = (InfoLayout) findViewById(R.id.personal_set_cache);

        InfoLayout skipPreludeLayout = (InfoLayout) findViewById(R.id.info_skipPrelude);
        // The stored value is applied before the listener is attached, so restoring it neither
        // logs an analytics event nor rewrites the preference.
        skipPreludeLayout.getRightSwitch().setChecked(getSkipPrelude());
        skipPreludeLayout.getRightSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setSkipPrelude(isChecked);
            }
        });

        InfoLayout hardDecodeLayout = (InfoLayout) findViewById(R.id.personal_set_harddecode);
        // Hardware decoding defaults to on when the key has never been written.
        boolean isHardDecode = LiveApplication.getInstance().preferences.getBoolean("video_harddecode",true);
        hardDecodeLayout.getRightSwitch().setChecked(isHardDecode);
        hardDecodeLayout.getRightSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply() writes to disk asynchronously, while the in-memory preferences return
                // the new value at once.
                LiveApplication.getInstance().preferences.edit().putBoolean("video_harddecode",isChecked).apply();
            }
        });

        findViewById(R.id.personal_set_feedback).setOnClickListener(this);
        findViewById(R.id.personal_set_about).setOnClickListener(this);
        findViewById(R.id.personal_set_exit).setOnClickListener(this);
        findViewById(R.id.personal_set_black).setOnClickListener(this);
        findViewById(R.id.personal_set_language).setOnClickListener(this);
        findViewById(R.id.personal_set_privacy).setOnClickListener(this);
        findViewById(R.id.personal_set_faq).setOnClickListener(this);
        cacheLayout.setOnClickListener(this);

        // Must run after cacheLayout is assigned, since loadCacheSize writes to it immediately.
        loadCacheSize();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; the web rows open the CDN base URL joined with a
        // localized path string, so each locale can point at its own page.
        switch (v.getId()) {
            case R.id.personal_set_about:
                Analytics.logEvent("Me_setting_about", 1D);
                BrowserActivity.openBrowser(this,
                        BaseApi.cdnUrl + LocaleUtils.getString(R.string.personal_set_about_url));
                break;
            case R.id.personal_set_faq:
                BrowserActivity.openBrowser(this,
                        BaseApi.cdnUrl + LocaleUtils.getString(R.string.personal_set_faq_url));
                break;
            case R.id.personal_set_privacy:
                BrowserActivity.openBrowser(this,
                        BaseApi.cdnUrl + LocaleUtils.getString(R.string.personal_set_privacy_url));
                break;
            case R.id.personal_set_language:
                Analytics.logEvent("Me_setting_language", 1D);
                PersonalLanguageActivity.start(this);
                break;
            case R.id.personal_set_black:
                Analytics.logEvent("Me_setting_blocklist", 1D);
                PersonalRelationActivity.start(this, 2, UserSessionManager.getCurrentUser().getUserId());
                break;
            case R.id.personal_set_cache:
                Analytics.logEvent("Me_setting_clearcache", 1D);
                // Clearing starts only from the positive button; the negative button just closes
                // the dialog.
                DialogUtils.showConfirm(this, LocaleUtils.getString(R.string.User_Set_Clear_Cache), "",
                        LocaleUtils.getString(R.string.OK_Button),
                        LocaleUtils.getString(R.string.Cancel_Button),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Analytics.logEvent("Me_setting_clearcache_clear", 1D);
                                // Starts the cache clear: a toast, a pause of image requests, then
                                // background rename and deletion.
                                clearSongCache();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                break;
            case R.id.personal_set_exit:
                Analytics.logEvent("Me_setting_Logout", 1D);
                confirmLogout();
                break;
            case R.id.personal_set_feedback:
                Analytics.logEvent("Me_setting_Feedback", 1D);
                BrowserActivity.openBrowser(this,
                        BaseApi.cdnUrl + LocaleUtils.getString(R.string.personal_set_feedback_url));
                break;
            default:
                break;
        }
    }

    /**
     * Public so other screens read the same flag; prelude skipping defaults to on when the key is
     * unset.
     */
    public static boolean getSkipPrelude() {
        return LiveApplication.getInstance().preferences.getBoolean("AutoSkipPrelude",true);
    }

    /**
     * Logs which way the switch moved, then persists the value under the same key that
     * getSkipPrelude reads.
     */
    private static void setSkipPrelude(boolean autoSkip) {
        if (autoSkip) {
            Analytics.logEvent("Me_setting_openskipprelude", 1D);
        } else {
            Analytics.logEvent("Me_setting_closeskipprelude", 1D);
        }

        LiveApplication.getInstance().preferences
                .edit()
                .putBoolean("AutoSkipPrelude", autoSkip)
                .apply();
    }

    /**
     * Clears the song cache in two phases: renameForDeletion runs first, then the handler is told
     * the clear is done, and only afterwards does deleteMarked do the slow deletion, so the row
     * shows "0.0 B" without waiting for files to go. If deletion does not finish, the deleteMarked
     * call in the next onCreate picks up the marked entries again.
     */
    private void clearSongCache() {
        ToastUtils.showShort(LocaleUtils.getString(R.string.User_Set_Doing));
        // Paused on the UI thread before the background job is queued.
        ImageLoader.pauseRequests(this);
        ExecutorUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                cacheManager.renameForDeletion();
                // obtainMessage ties the message to handler, so sendToTarget delivers it on the
                // main looper.
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.sendToTarget();
                cacheManager.deleteMarked();
            }
        });
    }

    /**
     * Shows a loading label at once, then computes the size on a background thread and passes the
     * string to the handler as message 1 with the size in obj.
     */
    private void loadCacheSize() {
        cacheLayout.setRightText(LocaleUtils.getString(R.string.User_Set_Init_Cache));
        ExecutorUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                String size = cacheManager.getTotalSize();
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = size;
                msg.sendToTarget();
            }
        });
    }

    /**
     * Confirming logs the session out and finishes this screen; cancelling only dismisses the
     * dialog.
     */
    private void confirmLogout() {
        DialogUtils.showConfirm(this, LocaleUtils.getString(R.string.Dialog_Set_Logout), "",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserSessionManager.logout();
                        dialog.dismiss();
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, PersonalSetActivity.class));
    }

    /**
     * Replaces whatever label or size the row was showing.
     */
    private void showCacheSize(String size) {
        cacheLayout.setRightText(size);
    }

    /**
     * Shows a fixed zero size instead of recomputing it, since marked entries may still be
     * deleting when this runs.
     */
    private void onCacheCleared() {
        // Image requests paused for the clear are resumed here, on the UI thread.
        ImageLoader.resumeRequests(this);
        showCacheSize("0.0 B");
        ToastUtils.showShort(LocaleUtils.getString(R.string.User_Set_Done));
    }

    /**
     * Static so it holds no implicit reference to the activity; the WeakReference lets the
     * activity be collected while background jobs still hold the handler.
     */
    private static class WeakActivityHandler extends Handler {
        private final WeakReference<PersonalSetActivity> activityRef;

        public WeakActivityHandler(PersonalSetActivity activity) {
            // Bound to the main looper so updates run on the UI thread, whichever thread sends the
            // message.
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final PersonalSetActivity activity = activityRef.get();
            // Messages that arrive after the activity was collected or started finishing are
            // dropped.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // Any code other than 1 or 2 is ignored.
            switch (msg.what) {
                case 1:
                    activity.showCacheSize((String) msg.obj);
                    break;
                case 2:
                    activity.onCacheCleared();
                    break;
            }
        }
    }
}

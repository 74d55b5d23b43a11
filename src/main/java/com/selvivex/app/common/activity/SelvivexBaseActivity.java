/*
 * Base activity that the app's screens extend. It wraps the base context with the app locale,
 * installs a skin inflater factory on create, and hooks the activity into the skin manager while
 * it is resumed. It can also place the content layout inside a toolbar container. On each resume
 * it may show a queued level-up dialog, and a static count of started activities triggers a shared
 * callback dispatch when the last one stops. It also owns a reusable loading dialog, forwards
 * activity results to an optional share manager, and routes storage-permission results to
 * StoragePermissionHelper before inserting saved videos into the gallery.
 */
package com.selvivex.app.common.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.feng.skin.manager.listener.ISkinUpdate;

import com.selvivex.app.common.callback.AppCallbacks;
import com.selvivex.app.common.callback.AppCallbacksImpl;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.base.listeners.CallbackRegistry;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.models.UserLevelUp;
import com.selvivex.ktv.social.share.ShareManager;
import com.selvivex.ktv.toolbar.ToolbarContainer;
import com.selvivex.ktv.ui.widget.LoadingDialog;
import com.selvivex.ktv.ui.widget.MyTitleBar;
import com.selvivex.ktv.utils.ActivityUtils;
import com.selvivex.ktv.utils.AppUtils;
import com.selvivex.ktv.utils.DialogUtils;
import com.selvivex.ktv.utils.VideoMediaUtils;
import com.selvivex.sing.R;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.lang.reflect.Field;

/**
 * <p>
 * The Base Activity to extends in project
 */
public abstract class SelvivexBaseActivity extends RxAppCompatActivity
        implements cn.feng.skin.manager.listener.IDynamicNewView, ISkinUpdate, AppCallbacks {

    /**
     * Shared by every instance of this class. It is incremented in onStart and decremented in
     * onStop, so it counts the activities of this type that are currently started across the whole
     * app.
     */
    private static long startedActivityCount;

    /**
     * Optional; subclasses assign it, and this class forwards activity results to it and releases
     * it in onDestroy.
     */
    protected ShareManager shareManager;
    /**
     * Created lazily by createLoadingDialog and reused until dismissLoadingDialog dismisses it and
     * clears the field.
     */
    protected LoadingDialog loadingDialog;

    /**
     * Delegate that carries out releaseLifecycle; it is also released in onDestroy.
     */
    private final
    AppCallbacks lifecycleCallback = new AppCallbacksImpl(this);
    private ToolbarContainer toolbarLayout;
    private Toolbar toolbar;
    /**
     * Kept so the dialog can be dismissed before a new one is shown, by its OK button, and on
     * destroy.
     */
    private Dialog levelUpDialog;

    /**
     * Request the information on whether to use toolbar layout for specific activity
     */
    protected boolean useToolbarLayout = false;
    /**
     * When true, setContentView removes the window background drawable after setting the layout.
     */
    protected boolean transparentBackground = false;
    private boolean skinRefreshEnabled = true;
    private MyTitleBar titleBar = null;
    /**
     * Null until installSkinFactory succeeds; onThemeUpdate and onDestroy check it before use.
     */
    private cn.feng.skin.manager.loader.SkinInflaterFactory skinFactory;

    @Override
    public final void releaseLifecycle() {
        lifecycleCallback.releaseLifecycle();
    }

    /**
     * ORs the layout flags into the decor view's current flags so any system UI flags already set
     * are kept; before KitKat nothing changes.
     */
    protected void enableFullscreenLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final int systemUiFlags = getWindow().getDecorView()
                    .getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
        }
    }

    /**
     * Sets if status bar should have light theme or not.
     *
     * @param lightTheme Is light theme of status bar
     */
    public void setLightStatusBar(boolean lightTheme) {
        // The light status bar flag needs API 23; on older releases the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = getWindow().getDecorView().getSystemUiVisibility();
            if (lightTheme) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    @Override
    public void setContentView(int layoutResID) {

        // The requested layout is placed inside a ToolbarContainer, and the container's view is
        // set through the View overload, so this method is not re-entered.
        if (useToolbarLayout) {
            toolbarLayout = new ToolbarContainer(this, layoutResID, useToolbarLayout);
            toolbar = toolbarLayout.getToolbar();
            setContentView(toolbarLayout.getContainer());
            setSupportActionBar(toolbar);
            clearToolbarInsets(toolbar);
            offsetToolbarByActionBarSize(useToolbarLayout);
        } else {
            super.setContentView(layoutResID);
        }

        // Runs after either branch, so it applies with or without the toolbar layout.
        if (transparentBackground) {
            getWindow().setBackgroundDrawable(null);
        }
    }

    /**
     * Sets content view with toolbar
     *
     * @param contentViewId Resource ID of content view
     * @param useToolbar    Use toolbar layout or not
     */
    public void setContentViewWithToolbar(int contentViewId, boolean useToolbar) {
        setContentViewWithOptions(contentViewId, useToolbar, false);
    }

    /**
     * Sets content view with options
     *
     * @param contentViewId         Resource ID of content view
     * @param useToolbar            Use toolbar layout or not
     * @param transparentBackground Remove the window background
     */
    public void setContentViewWithOptions(int contentViewId, boolean useToolbar, boolean transparentBackground) {
        // Both fields must be set before setContentView, which reads them to choose the layout
        // path.
        useToolbarLayout = useToolbar;
        this.transparentBackground = transparentBackground;
        setContentView(contentViewId);
    }

    public MyTitleBar getTitleBar() {
        // Looks up the title bar inside the toolbar once and caches it. If the toolbar has none, a
        // hidden, detached MyTitleBar is returned instead, so callers always get a non-null value.
        if (titleBar == null) {
            titleBar = (MyTitleBar) toolbar.findViewById(R.id.act_titlebar);
        }
        if (titleBar == null) {
            titleBar = new MyTitleBar(this);
            titleBar.setVisibility(View.GONE);
        }

        return titleBar;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    private void offsetToolbarByActionBarSize(boolean useToolbarLayout) {
        if (useToolbarLayout) return;
        final TypedValue typedValue = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            final int actionBarSize = TypedValue
                    .complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics
                            ());
            toolbar.setTranslationY(-actionBarSize);
        }
    }

    private void clearToolbarInsets(Toolbar toolbar) {
        toolbar.setContentInsetsRelative(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attached on each resume and detached in onDestroy.
        cn.feng.skin.manager.loader.SkinManager.getInstance().attach(this);
        showPendingLevelUpDialog();
    }

    /**
     * 每次页面恢复时，展示LevelUp对话框，只有不在白名单内且有待展示数据的情况下显示
     */
    private void showPendingLevelUpDialog() {
        //有白名单的Activity不显示
        if (AppUtils.isWhitelistedActivity(this.getClass())) return;
        //每次执行前都先关闭一下Dialog
        dismissLevelUpDialog();

        // Whitelisted activities have already returned, and any dialog still showing was dismissed
        // above, so at most one level-up dialog is visible at a time.
        UserLevelUp levelUp = LiveApplication.getInstance().pollLevelUp();
        //检查下是否有数据
        if (levelUp == null) return;
        View root = LayoutInflater.from(this).inflate(R.layout.dialog_level_up,
                (ViewGroup) getWindow().getDecorView(), false);
        TextView tvLevel = (TextView) root.findViewById(R.id.tv_level);
        TextView tvReward = (TextView) root.findViewById(R.id.tv_reward);
        tvLevel.setText(String.valueOf(levelUp.getLevel()));
        root.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissLevelUpDialog();
            }
        });
        // Only the first reward's detail is shown; with no rewards the reward text stays as
        // inflated.
        UserLevelUp.Reward[] rewards = levelUp.getReward();
        if (rewards != null && rewards.length > 0) {
            tvReward.setText(rewards[0].getDetail());
        }

        // Stored in the field so the OK button, a later resume or onDestroy can dismiss it.
        levelUpDialog = DialogUtils.showCenterDialog(this, root);
        levelUpDialog.setCancelable(true);
        levelUpDialog.setCanceledOnTouchOutside(true);
        levelUpDialog.show();
    }

    private void dismissLevelUpDialog() {
        if (levelUpDialog != null && levelUpDialog.isShowing()) {
            levelUpDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed right after super.onCreate, so a subclass's setContentView that follows
        // inflates its views through the skin factory.
        installSkinFactory();
    }

    private void installSkinFactory() {
        try {
            // LayoutInflater.setFactory throws if a factory was already set; clearing the private
            // mFactorySet flag by reflection lets the skin factory be installed anyway.
            Field mFactorySet = LayoutInflater.class.getDeclaredField("mFactorySet");
            mFactorySet.setAccessible(true);
            mFactorySet.setBoolean(getLayoutInflater(), false);

            skinFactory = new cn.feng.skin.manager.loader.SkinInflaterFactory();
            getLayoutInflater().setFactory(skinFactory);
        } catch (Exception e) {
            // Any failure, including the field being absent on a platform release, is only logged.
            // It leaves skinFactory null, so skinning is skipped for this activity.
            Log.e("SkinLoader", e.getMessage(), e);
        }
    }

    @Override
    protected void onDestroy() {
        cn.feng.skin.manager.loader.SkinManager.getInstance().detach(this);
        // Skipped if installSkinFactory failed in onCreate, since skinFactory is then null.
        if (skinFactory != null) {
            skinFactory.clean();
        }
        // The dialog is dismissed before super.onDestroy so it does not outlive the window.
        lifecycleCallback.releaseLifecycle();
        if (shareManager != null) {
            shareManager.release();
        }
        dismissLevelUpDialog();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startedActivityCount++;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When switching screens, the next activity's onStart runs before the previous one's
        // onStop, so the count reaches zero only when none is started. For example, it goes 1 → 2
        // → 1 during a switch and 1 → 0 when the app goes to the background.
        startedActivityCount--;
        if (startedActivityCount == 0) {
            CallbackRegistry.dispatch();
        }
    }

    /**
     * The cancelable flag is applied only when the dialog is first created; later calls reuse it
     * with its original setting until dismissLoadingDialog clears it. A construction failure
     * returns null, and the caller then shows nothing.
     */
    private LoadingDialog createLoadingDialog(boolean cancelable) {
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(SelvivexBaseActivity.this);
                loadingDialog.setCancelable(cancelable);
            }
            return loadingDialog;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Show Loading dialog which can be canceled
     */
    public void showCancelableLoadingDialog() {
        showLoadingDialog(true);
    }

    /**
     * Show loading dialog, can specify cancelable or not
     *
     * @param cancelable the loading dialog can be canceled or not
     */
    public void showLoadingDialog(boolean cancelable) {
        if (!ActivityUtils.isActivityValid(this)) {
            return;
        }
        LoadingDialog loadingDialog = createLoadingDialog(cancelable);
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * Dismiss loading dialog
     */
    public void dismissLoadingDialog() {
        try {
            if (loadingDialog != null) {
                // The field is cleared only after a showing dialog is dismissed; a created but
                // hidden dialog is kept for reuse.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share manager sees the result before the superclass dispatches it to fragments.
        if (shareManager != null) {
            shareManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapped before the base context is attached, so this activity's resources use the locale
        // chosen by LocaleUtils.
        super.attachBaseContext(LocaleUtils.wrapContext(newBase));
    }

    @Override
    public void onThemeUpdate() {
        if (!skinRefreshEnabled) return;
        // Nothing is re-skinned when the factory could not be installed.
        if (skinFactory != null) skinFactory.applySkin();
    }

    /**
     * do stuff after checking if there is storage permission
     */
    public void saveVideoToGalleryWhenStorageGranted(String videoPath) {
        // Either inserts at once when permission is held, or requests it and inserts later from
        // onRequestPermissionsResult.
        StoragePermissionHelper.runWithStoragePermission(this, videoPath);
    }

    /**
     * Called once storage permission has been granted
     *
     * @param videoPath path of the video file added to the media store
     */
    void insertVideoToGallery(String videoPath) {
        // Package-private so StoragePermissionHelper, in the same package, can call it directly or
        // from its pending action.
        VideoMediaUtils.insertVideo(LiveApplication.getInstance()
                .getApplicationContext(), videoPath, 0L, 0L);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper ignores request codes other than its own, so other permission requests pass
        // through unaffected.
        StoragePermissionHelper.onStoragePermissionResult(this, requestCode, grantResults);
    }
}

/*
 * Hosts a Fragment named in the launching intent. When a title is given, it uses a full-screen
 * layout with a transparent title bar and toolbar, a white title and a white back button. Without
 * a title, it falls back to the common fragment layout in full-screen mode with a dark status bar
 * style. start and startWithArgs build the extras that onCreate reads, and launch copies them into
 * the final intent.
 */
package com.selvivex.ktv.pages.main.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.ktv.models.ActionItem;
import com.selvivex.sing.R;

public class CommontTitleGradientActivity extends SelvivexBaseActivity {

    private String fragmentClassName;

    private Fragment fragment;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {

        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Without extras the activity sets no layout and shows nothing.
        if (bundle == null) {
            return;
        }

        String titleText = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(titleText)) {
            setContentViewWithOptions(R.layout.activity_title_gradient, true, false);
            setupTitle(titleText);

        } else {
            setContentView(R.layout.common_fragment);
            enableFullscreenLayout();
            setLightStatusBar(false);
        }

        fragmentClassName = bundle.getString("fragment_class_name");
        if (fragmentClassName != null) {
            // Reuses the fragment restored after recreation, so a second copy is not stacked in
            // fragment_content.
            if (savedInstanceState != null) {
                fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
            }
            if (fragment == null) {
                // The fragment receives the full extras bundle as its arguments, class name and
                // title included.
                fragment = Fragment.instantiate(this, fragmentClassName, bundle);
                FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                t.replace(R.id.fragment_content, fragment);
                t.commit();
            }
        }
    }

    private void setupTitle( String titleText ) {

        // Both bars are made transparent below, and the title and back icon are white so they
        // stand out over whatever shows through.
        enableFullscreenLayout();
        setLightStatusBar(false);
        // The back icon runs the normal back handling, just as the system back key would.
        getTitleBar().setSimpleMode(titleText, new ActionItem(R.drawable.backbtn_white, this::onBackClick),
                null);
        getTitleBar().setTitleColor(Color.WHITE);
        getTitleBar().setBackgroundResource(R.drawable.transparent);
        getToolbar().setBackgroundResource(R.drawable.transparent);
    }

    private void onBackClick( View view ) {

        onBackPressed();
    }

    public static void start( Context context, String fragmentClassName, String title, Bundle bundle ) {

        startWithArgs(context, fragmentClassName, bundle, 0, title);
    }

    public static void startWithArgs( Context context, String fragmentClassName, Bundle bundle, int flags, String title ) {

        Intent intent = new Intent(context, CommontTitleGradientActivity.class);
        if (null != fragmentClassName) {
            intent.putExtra("fragment_class_name", fragmentClassName);
        }

        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }

        // Because it is added last, the caller's bundle can override the class name or title set
        // above.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        launch(context, intent.getExtras(), flags);
    }

    private static void launch( Context context, Bundle extras, int flags ) {

        Intent intent = new Intent(context, CommontTitleGradientActivity.class);
        intent.putExtras(extras);
        if (0 != flags) {
            intent.addFlags(flags);
        }
        context.startActivity(intent);
    }
}

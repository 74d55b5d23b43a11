/*
 * Hosts any Fragment named by class in the launching intent, with an optional toolbar title. The
 * static helpers put the class name, the title and the caller's arguments into one set of extras.
 * onCreate reads them back, picks a layout by whether a title exists, and adds the fragment unless
 * one was restored.
 */
package com.selvivex.ktv.pages.main.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.sing.R;

public class CommonFragmentActivity extends SelvivexBaseActivity {

    private String fragmentClassName;
    private Fragment fragment;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {

        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Without extras, no layout is set and no fragment is added, which leaves an empty screen.
        if (bundle == null) {
            return;
        }

        String titleText = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(titleText)) {
            setContentViewWithToolbar(R.layout.common_fragment, true);
            getTitleBar().setSimpleMode(titleText);
        } else {
            setContentView(R.layout.common_fragment);
            enableFullscreenLayout();
            setLightStatusBar(false);
        }

        fragmentClassName = bundle.getString("fragment_class_name");
        if (fragmentClassName != null) {
            // After recreation the fragment manager has already restored the fragment into the
            // container, so it is reused instead of adding a second copy.
            if (savedInstanceState != null) {
                fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
            }
            if (fragment == null) {
                // The whole extras bundle, including the class name and title keys, becomes the
                // fragment's arguments.
                fragment = Fragment.instantiate(this, fragmentClassName, bundle);
                FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                t.replace(R.id.fragment_content, fragment);
                t.commit();
            }
        }
    }

    public static void start( Context context, String fragmentClassName, String title ) {

        startWithArgs(context, fragmentClassName, null, 0, title);
    }

    public static void startWithArgs( Context context, String fragmentClassName, Bundle bundle, int flags, String title ) {

        Intent intent = new Intent(context, CommonFragmentActivity.class);
        if (null != fragmentClassName) {
            intent.putExtra("fragment_class_name", fragmentClassName);
        }

        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }

        // Caller extras are added last, so a bundle carrying "title" or "fragment_class_name"
        // overrides the values set above.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        launch(context, intent.getExtras(), flags);
    }

    public static void launch( Context context, Bundle extras, int flags ) {

        Intent intent = new Intent(context, CommonFragmentActivity.class);
        intent.putExtras(extras);
        // Zero means no extra launch flags.
        if (0 != flags) {
            intent.addFlags(flags);
        }
        context.startActivity(intent);
    }
}

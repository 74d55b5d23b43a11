/*
 * Hosts PersonalCarFragment in the common fragment layout under a toolbar titled with
 * Car_Mine_Title; start opens it from any Context without extra flags.
 */
package com.selvivex.ktv.pages.personal.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.pages.personal.fragment.PersonalCarFragment;
import com.selvivex.sing.R;

public class PersonalCarActivity extends SelvivexBaseActivity {


    public static void start(Context context) {
        context.startActivity(new Intent(context, PersonalCarActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.common_fragment, true);
        getTitleBar().setSimpleMode(LocaleUtils.getString(R.string.Car_Mine_Title));
        // A new PersonalCarFragment goes with the fragment_content id into the transaction on
        // every onCreate, with no check of savedInstanceState.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_content, PersonalCarFragment.newInstance());
        transaction.commit();
    }
}

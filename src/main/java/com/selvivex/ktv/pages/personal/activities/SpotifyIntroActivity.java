/*
 * Shows a Spotify introduction page that is opened for a result. The connect button finishes with
 * RESULT_OK. The toolbar back icon and the system back key both finish with RESULT_CANCELED, so
 * the caller's onActivityResult can tell whether the user chose to connect.
 */
package com.selvivex.ktv.pages.personal.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.models.ActionItem;
import com.selvivex.sing.R;

public class SpotifyIntroActivity extends SelvivexBaseActivity {
    /**
     * Needs an Activity rather than a Context, since the result is returned to acty under
     * requestCode.
     */
    public static void start(Activity acty, int requestCode) {
        Intent intent = new Intent(acty, SpotifyIntroActivity.class);
        acty.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.a_spotify_intro, true);
        ButterKnife.bind(this);
        getTitleBar()
                .setSimpleMode(LocaleUtils.getString(R.string.spotify_label),
                        new ActionItem(R.drawable.backbtn_black, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Goes through onBackPressed so the toolbar icon also sets the
                                // canceled result.
                                onBackPressed();
                            }
                        }),
                        null);
    }

    @BindView(R.id.tv_connect)
    TextView tvConnect;

    @OnClick(R.id.tv_connect)
    public void connectSpotify() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // setResult is called before super.onBackPressed so the result is recorded before the
        // activity finishes.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }
}

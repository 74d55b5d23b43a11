/*
 * Shows a splash advertisement and then hands off to the welcome flow. The image path, id, display
 * seconds and redirect link all come from saved preferences. If no image loads, it leaves at once;
 * otherwise a skip label counts down once per second, tapping the label leaves early, and tapping
 * the image opens the redirect and logs the ad. The timer, the started flag and onStart work
 * together, so a countdown that ends while the screen is stopped waits until the screen is visible
 * again before moving on.
 */
package com.selvivex.ktv.pages.main.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.utils.ActivityUtils;
import com.selvivex.ktv.utils.EventActivityLauncher;
import com.selvivex.ktv.utils.FileUtils;
import com.selvivex.ktv.utils.PrefUtils;
import com.selvivex.ktv.utils.StringUtils;
import com.selvivex.sing.R;

public class AdActivity extends SelvivexBaseActivity {
    
    /**
     * Seconds the ad stays up, falling back to 3 when the stored text is not an integer.
     */
    private int countdownSeconds;
    /**
     * Set when the countdown ends while the activity is stopped, so onStart can finish the
     * hand-off later.
     */
    private boolean timerFinished;
    /**
     * True between onStart and onStop.
     */
    private boolean started;
    
    private String adId, redirectUrl;
    
    private CountDownTimer countDownTimer;
    private ImageView adImage;
    private TextView skipView;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_ad, false);
        initViews();
        
        showSplashAd();
    }
    
    
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick( View v ) {

        switch (v.getId()) {
            case R.id.ad_pic:
            
                // The click is logged with adId even when there is no redirect URL to open.
                if (!TextUtils.isEmpty(redirectUrl)) {
                    EventActivityLauncher.launch(AdActivity.this, redirectUrl);
                }
                ApiServices.songApi()
                        .recordBannerLog(adId);
                
                return;
            case R.id.ad_timer:
    
                WelcomeActivity.startNextScreen(AdActivity.this);
                return;
            default:
        }
        }
    };
    
    private void showSplashAd() {
        
        String imagePath = PrefUtils.getString("splash_screen_pic_path", "-1");
        adId = PrefUtils.getString("splash_sreen_id", "-1");
        String timerText = PrefUtils.getString("splash_sreen_showtime", "3");
        redirectUrl = PrefUtils.getString("splash_sreen_redirecturl", "");
        
        adImage.setOnClickListener(clickListener);
        
        // A stored show time of "5" gives a 5-second countdown, while text such as "5s" fails to
        // parse and gives 3.
        try {
            countdownSeconds = Integer.parseInt(timerText);
        } catch (NumberFormatException ex) {
            countdownSeconds = 3;
        }
        
        // The ad shows only when the path is valid and the file decodes to a bitmap; either
        // failure falls through to the next screen without showing anything.
        if (StringUtils.isValid(imagePath)) {
            Bitmap bitmap = ActivityUtils.decodeBitmap(FileUtils.getFile(imagePath), 0.0F, 1.0F);
            if (bitmap != null) {
                adImage.setImageBitmap(bitmap);
                skipView.setVisibility(View.VISIBLE);
                skipView.setText(LocaleUtils.getFormattedString(R.string.AD_Skip_Label, countdownSeconds));
                startCountdown();
                return;
            }
        }
        WelcomeActivity.startNextScreen(AdActivity.this);
    }


    private void startCountdown() {
        
        // Cancelling first keeps a repeated call from leaving an older timer running next to the
        // new one.
        cancelCountdown();
        // For example, 3 seconds gives a 3000 ms timer that ticks every 1000 ms.
        countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {
            @Override
            public void onTick( long l ) {

                // Remaining milliseconds are truncated to whole seconds, so 2400 ms left shows 2.
                skipView.setText(LocaleUtils.getFormattedString(R.string.AD_Skip_Label,l/1000));
            }

            @Override
            public void onFinish() {
                
                // Moving on only while started avoids opening the next screen from the background;
                // onStart handles the deferred case.
                if (started) {
                    WelcomeActivity.startNextScreen(AdActivity.this);
                } else {
                    timerFinished = true;
                }
            }
        };
        countDownTimer.start();
    }

    private void cancelCountdown() {
        
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void initViews() {

        adImage = (ImageView) findViewById(R.id.ad_pic);
        skipView = (TextView) findViewById(R.id.ad_timer);
        View logoLayout = findViewById(R.id.layout_logo);
        skipView.setOnClickListener(clickListener);

        double width = LiveApplication.getInstance().getScreenWidth();
        int height = LiveApplication.getInstance().getScreenHeight();
        // The ad is 1.5 times the screen width and the logo takes the rest, so a 1080 by 1920
        // screen gives a 1620 px ad and a 300 px logo area.
        int adHeight = (int) (width * 1.5);
        adImage.getLayoutParams().height = adHeight;
        logoLayout.getLayoutParams().height = height - adHeight;
    }

    @Override
    protected void onStart() {

        started = true;
        // Completes the hand-off that onFinish deferred because the countdown ran out while the
        // screen was stopped.
        if (timerFinished) {
            WelcomeActivity.startNextScreen(AdActivity.this);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {

        started = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        // Stops the timer so onFinish cannot open the next screen after the activity is gone.
        cancelCountdown();
        super.onDestroy();
    }
}

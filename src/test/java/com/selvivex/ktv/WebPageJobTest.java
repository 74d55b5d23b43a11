package com.selvivex.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.net.Uri;
import android.webkit.WebView;

import com.selvivex.ktv.api.BaseApi;
import com.selvivex.ktv.pages.ElEventActivity;
import com.selvivex.ktv.pages.personal.activities.BrowserActivity;
import com.selvivex.ktv.ui.widget.ActionSheet;
import com.selvivex.ktv.ui.widget.pulltorefresh.PullToRefreshWebView;
import com.selvivex.sing.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Job 28, web pages and H5 events: selvivex://Other/h5 opens the page in BrowserActivity, and a
 * selvivex://?ac= link the page follows goes through ElEventActivity: h5uploadpic offers the
 * picture sheet, goback closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class WebPageJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void h5PageOpensAndItsLinksReachTheApp() throws Exception {
        List<Activity> screens = AppStart.run("selvivex://Other/h5?path=web/rank", 6000);
        Activity browser = screens.get(screens.size() - 1);
        assertTrue(screens.toString(), browser instanceof BrowserActivity);
        WebView web = ((PullToRefreshWebView) browser.findViewById(R.id.webpageView)).getRefreshableView();
        Uri loaded = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals(BaseApi.cdnUrl + "web/rank", loaded.buildUpon().clearQuery().build().toString());
        assertEquals("0", loaded.getQueryParameter("curuserid"));

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "selvivex://?ac=h5uploadpic");
        AppStart.follow(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AppStart.idleFor(200);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ActionSheet && sheet.isShowing());
        sheet.dismiss();

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "selvivex://?ac=goback");
        Activity event = AppStart.follow(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(event instanceof ElEventActivity);
        AppStart.idleFor(200);
        assertTrue(browser.isFinishing());
    }
}

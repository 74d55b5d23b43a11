/*
 * Follows links from an H5 page inside BrowserActivity against the test server. The test opens the
 * page link and checks the address the web view loads. It then hands the web view's client three
 * app links in turn: the picture upload, whose album pick is uploaded and returned to the page by
 * JavaScript; a webview link to a second page; and goback, which closes the browser. The steps
 * share one web view and one browser activity, so they must run in this order.
 */
package com.selvivex.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ListView;

import com.selvivex.app.photopicker.PhotoPickerActivity;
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

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Web pages and H5 events: selvivex://Other/h5 opens the page in BrowserActivity, and a
 * selvivex://?ac= link the page follows goes through ElEventActivity: h5uploadpic offers the
 * picture sheet, whose album pick goes up to the S3 stand-in and comes back to the page as its
 * address; goback closes the page.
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
        JobSteps.logOut();
        AppStart.stopServer();
    }

    @Test
    public void h5PageOpensAndItsLinksReachTheApp() throws Exception {
        AppStart.logIn("asha@example.com", "5f4dcc3b5aa765d61d8327deb882cf99");
        Activity browser = JobSteps.open("selvivex://Other/h5?path=web/rank", BrowserActivity.class);
        WebView web = ((PullToRefreshWebView) browser.findViewById(R.id.webpageView)).getRefreshableView();
        // With the query dropped, the address is the CDN base plus the path parameter, web/rank;
        // the curuserid parameter reads 0.
        Uri loaded = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals(BaseApi.cdnUrl + "web/rank", loaded.buildUpon().clearQuery().build().toString());
        assertEquals("0", loaded.getQueryParameter("curuserid"));

        // Both permissions are granted before the upload link runs, so the app finds them held.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "selvivex://?ac=h5uploadpic");
        JobSteps.next();
        // Lets the action sheet come up before it is read as the latest dialog.
        AppStart.idleFor(200);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ActionSheet && sheet.isShowing());

        // A picture saved to the phone's album; the user picks it, and it goes up to the S3 stand-in.
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "report.jpg");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // An entry in the media store with known bytes, for the picker to list as its first photo.
        Uri saved = browser.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        try (OutputStream out = browser.getContentResolver().openOutputStream(saved)) {
            out.write("picture".getBytes(StandardCharsets.UTF_8));
        }
        AppStart.withText(sheet.getWindow().getDecorView(), "Choose from album").performClick();
        Intent album = shadowOf(browser).getNextStartedActivityForResult().intent;
        PhotoPickerActivity picker = (PhotoPickerActivity) AppStart.follow(album);
        ((ListView) picker.findViewById(R.id.photo_list)).performItemClick(null, 0, 0);
        picker.getTitleBar().getRightView().performClick();
        // The picker's result goes back to the browser as the answer to the album intent.
        shadowOf(browser).receiveResult(album, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(JobSteps.upload(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("handlePicUrlFromAnd")));
        // The address is the text inside the first pair of double quotes in the JavaScript call.
        // The part after /s3/ is the object key, and the bytes stored under it must be the ones
        // written above.
        String url = shadowOf(web).getLastEvaluatedJavascript().split("\"")[1];
        assertEquals("picture", new String(AppStart.server.store.objects.get(url.substring(url.indexOf("/s3/") + 4)), StandardCharsets.UTF_8));

        // A webview link carries the page address encoded once; a plus sign in it stays a plus.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "selvivex://?ac=webview&url=" + Uri.encode(BaseApi.cdnUrl + "web/rank?tag=rock+pop"));
        // The link goes through ElEventActivity first; the next activity holds the second page's
        // web view.
        assertTrue(JobSteps.next() instanceof ElEventActivity);
        WebView linked = ((PullToRefreshWebView) JobSteps.next().findViewById(R.id.webpageView)).getRefreshableView();
        AppStart.idleFor(200);
        // Uri.encode turns + into %2B, so after one decode the page keeps rock+pop rather than a
        // space.
        assertTrue(shadowOf(linked).getLastLoadedUrl().startsWith(BaseApi.cdnUrl + "web/rank?tag=rock+pop"));

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "selvivex://?ac=goback");
        Activity event = JobSteps.next();
        assertTrue(event instanceof ElEventActivity);
        AppStart.idleFor(200);
        // goback finishes the first browser activity.
        assertTrue(browser.isFinishing());
    }
}

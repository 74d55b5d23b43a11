package com.selvivex.ktv;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.google.gson.JsonParser;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.main.LiteMainActivity;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.models.UserSessionManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** The user's steps the job tests share: log in as a seed user, and wait on the app's answers. */
final class JobSteps {
    private JobSteps() {
    }

    /** Grants the camera, microphone and storage that entering a room asks for, as the user would. */
    static void grantRoomPermissions() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The last dialog shown that holds the view id. */
    static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog shows " + id);
    }

    /** The text a view shows, its children's included. */
    static String text(View view) {
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(' ').append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /**
     * Lets the S3 upload the app has begun under its progress dialog run to its end: the phone's
     * time passes for the dialog's animations, and the transfer service the app asks for is started,
     * as the phone would. Returns whether the condition held within 10 s.
     */
    static boolean upload(Callable<Boolean> done) throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        main.idleFor(Duration.ofSeconds(1));
        final Intent[] transfer = {null};
        until(() -> {
            Application app = RuntimeEnvironment.getApplication();
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null && new ComponentName(app, TransferService.class).equals(next.getComponent())) {
                transfer[0] = next;
            }
            return transfer[0] != null;
        });
        if (transfer[0] == null) {
            throw new AssertionError("no upload started");
        }
        Robolectric.buildService(TransferService.class, transfer[0]).create().startCommand(0, 1);
        return until(() -> {
            main.idleFor(Duration.ofMillis(100));
            return done.call();
        }, 10000);
    }

    /** The next screen the app starts, once it has started one, made as the phone would. */
    static Activity next() throws Exception {
        Intent[] started = {null};
        until(() -> started[0] != null || (started[0] = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return AppStart.follow(started[0]);
    }

    /**
     * A second user's phone in the room, as the server sees it: logs the seed user in, enters the
     * room (partyroomapi/joinRoom, failing with its error) and opens the room's websocket, whose
     * messages go to heard. The socket sends that user's actions.
     */
    static WebSocket otherPhone(String email, String passwd, int roomId, List<String> heard) throws Exception {
        SimpleUserInfo user = ApiServices.accountApi().passwordEntry(email, passwd).blockingGet().getUserdata();
        String query = "?roomid=" + roomId + "&curuserid=" + user.getUserId() + "&token=" + user.getToken();
        String joined = new Scanner(new URL(AppStart.server.getBaseUrl() + "/partyroomapi/joinRoom" + query)
                .openStream(), "UTF-8").useDelimiter("\\A").next();
        String ws = new JsonParser().parse(joined).getAsJsonObject().getAsJsonObject("result").get("ws").getAsString();
        return new OkHttpClient().newWebSocket(new Request.Builder().url(ws + query).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                heard.add(text);
            }
        });
    }

    /** Logs out, so the next test class starts with no session. */
    static void logOut() {
        UserSessionManager.logout();
    }

    /**
     * Starts the app (AppStart.run), follows it on to the home screen however long a busy machine
     * takes, hands it the link there (if any), and follows the screens the link starts until one
     * of the given type is up; returns the last screen.
     */
    static Activity open(final String link, final Class<? extends Activity> type) throws Exception {
        List<Activity> screens = AppStart.run(null, 3000);
        final Activity[] current = {screens.get(screens.size() - 1)};
        final boolean[] linked = {link == null};
        until(() -> {
            Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                current[0] = AppStart.follow(next);
            } else if (!linked[0] && current[0] instanceof LiteMainActivity) {
                linked[0] = true;
                AppStart.hand(current[0], link);
            }
            return type.isInstance(current[0]);
        }, 20000);
        return current[0];
    }

    /**
     * Runs the main looper and the jobs the app enqueues until the condition holds or 5 s pass;
     * returns the condition.
     */
    static boolean until(Callable<Boolean> condition) throws Exception {
        return until(condition, 5000);
    }

    private static boolean until(Callable<Boolean> condition, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            AppStart.runJobs();
        }
        return condition.call();
    }
}

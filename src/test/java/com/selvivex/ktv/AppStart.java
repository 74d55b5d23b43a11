package com.selvivex.ktv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.base.DisposeableActivity;
import com.selvivex.ktv.config.ServerUrls;
import com.selvivex.ktv.config.ServiceLocator;
import com.selvivex.ktv.main.LiteMainActivity;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.pages.main.activities.WelcomeActivity;
import com.selvivex.ktv.utils.EventActivityLauncher;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowJobScheduler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import stubserver.StubServer;

/**
 * The phone's part of a start: Robolectric has made LiveApplication from the manifest; this
 * starts WelcomeActivity, runs the main looper, the timers and the jobs the app enqueues, follows
 * each activity the app starts and writes a PNG of each screen to target/screens/. The app talks
 * to the server stand-in. Run: mvn -B test -Dtest=AppStart [-Dstart.link=selvivex://...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class AppStart {
    static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new StubServer(0, null).start();
        String base = server.getBaseUrl();
        ServerUrls urls = ServiceLocator.getServerUrls();
        System.setProperty("volley.hostMap", urls.getApiUrl() + "=" + base + "," + urls.getPaymentUrl() + "=" + base);
        // Plain-http look-ups to fixed hosts (WorkService's IP location) reach the stand-in through
        // this machine's proxy setting, as a phone behind a proxy would send them.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(java.net.URI.create(base).getPort()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        run(System.getProperty("start.link"), 8000);
    }

    /**
     * Starts the launcher activity and follows the app for ms; each screen is pictured when the
     * app leaves it and at the end. Returns the screens reached, in order.
     */
    static List<Activity> run(String link, long ms) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        List<Activity> screens = new ArrayList<>();
        Activity current = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        screens.add(current);
        boolean linked = link == null || link.isEmpty();
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            runJobs();
            Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                picture(current, dir, screens.size() - 1);
                current = follow(next);
                screens.add(current);
            } else if (!linked && current instanceof LiteMainActivity) {
                linked = true;
                hand(current, link);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        picture(current, dir, screens.size() - 1);
        return screens;
    }

    /** Runs the main looper and the app's timers for ms, as the phone's time passes. */
    static void idleFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Hands the link to the home screen as the phone would: to its Route, or to ElEventActivity. */
    static void hand(Activity home, String link) {
        Uri uri = Uri.parse(link);
        if (uri.getHost() == null || uri.getHost().isEmpty()) {
            EventActivityLauncher.launch(home, link);
        } else {
            ((DisposeableActivity) home).route.open(uri);
        }
    }

    @SuppressWarnings("unchecked")
    static Activity follow(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** Logs in with the stand-in's account, as a log-in screen leaves the session. */
    static void logIn(String email, String passwd) {
        UserSessionManager.setCurrentUser(ApiServices.accountApi().passwordEntry(email, passwd).blockingGet().getUserdata());
    }

    /** The first view under root that shows text, as a person finds a button by its words. */
    static View withText(View root, CharSequence text) {
        if (root instanceof android.widget.TextView && text.toString().equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int n = 0; n < ((android.view.ViewGroup) root).getChildCount(); n++) {
                View found = withText(((android.view.ViewGroup) root).getChildAt(n), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void picture(Activity activity, File dir, int index) throws IOException {
        File file = new File(dir, index + "-" + activity.getClass().getSimpleName() + ".png");
        View view = activity.getWindow().getDecorView();
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Hands each enqueued job's work to its service on a worker thread, as JobScheduler would. */
    @SuppressWarnings("unchecked")
    static void runJobs() throws Exception {
        for (Object[] next; (next = PhoneJobScheduler.work.poll()) != null; ) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(((JobInfo) next[0]).getService().getClassName());
            Service service = Robolectric.buildService(type).create().get();
            Method handle = type.getDeclaredMethod("onHandleWork", Intent.class);
            handle.setAccessible(true);
            Intent work = ((JobWorkItem) next[1]).getIntent();
            new Thread(() -> {
                try {
                    handle.invoke(service, work);
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                }
            }).start();
        }
    }

    /** JobScheduler that keeps the work of enqueued jobs, as {job, item}, for {@link #runJobs}. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class PhoneJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        static final ConcurrentLinkedQueue<Object[]> work = new ConcurrentLinkedQueue<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            work.add(new Object[]{job, item});
            return super.enqueue(job, item);
        }
    }

    /**
     * Creates the manifest's content providers (FirebaseInitProvider among them) before the
     * application's onCreate, highest initOrder first, as the phone does when it starts the app's
     * process; Robolectric makes the application without them. Once per JVM, the process: the
     * libraries keep what their providers set up (FirebaseApp, the lifecycle dispatcher's one-time
     * start) for the applications of the class's later tests.
     */
    @Implements(Instrumentation.class)
    public static class PhoneProcess extends ShadowInstrumentation {
        private static boolean started;

        @Implementation
        @SuppressWarnings("unchecked")
        protected void callApplicationOnCreate(Application app) throws Exception {
            if (!started) {
                started = true;
                ProviderInfo[] providers = app.getPackageManager()
                        .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
                Arrays.sort(providers, Comparator.comparingInt((ProviderInfo provider) -> provider.initOrder).reversed());
                for (ProviderInfo provider : providers) {
                    Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name));
                }
            }
            app.onCreate();
        }
    }

    /** Grants the install-time permissions the manifest asks for, as the phone does at install. */
    @Implements(className = "android.app.ContextImpl")
    public static class PhoneContext extends ShadowContextImpl {
        private static final List<String> INSTALL_TIME = Arrays.asList("android.permission.INTERNET",
                "android.permission.ACCESS_NETWORK_STATE", "android.permission.WAKE_LOCK");

        @Implementation
        @Override
        protected int checkCallingOrSelfPermission(String permission) {
            return INSTALL_TIME.contains(permission) ? PackageManager.PERMISSION_GRANTED : super.checkCallingOrSelfPermission(permission);
        }

        @Implementation
        @Override
        protected int checkPermission(String permission, int pid, int uid) {
            return INSTALL_TIME.contains(permission) ? PackageManager.PERMISSION_GRANTED : super.checkPermission(permission, pid, uid);
        }
    }
}

/*
 * Keeps the one current user session in static RxJava BehaviorSubjects, so each new subscriber
 * gets the latest user, auth flag and reminder counts as soon as it subscribes. The static
 * initializer restores the user from an encrypted file, or builds a placeholder whose id is -1 or
 * 0, and publishes it before any method runs, so getCurrentUser never returns null. Login goes
 * through onLoginSuccess and setCurrentUser, which publish the user, rewrite the stored file and
 * post an EventBus UserChangedEvent. Logout publishes a placeholder and then deletes the stored
 * files. The class also sends saved AppsFlyer attribution data once and reports the Firebase token
 * after login.
 */
package com.selvivex.ktv.models;

import android.text.TextUtils;

import com.facebook.login.LoginManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.config.ServiceLocator;
import com.selvivex.ktv.event.UserChangedEvent;
import com.selvivex.ktv.event.UserRemindNumEvent;
import com.selvivex.ktv.ext.cache.JsonParser;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.service.WorkService;
import com.selvivex.ktv.utils.AppPrefs;
import com.selvivex.ktv.utils.AppUtils;
import com.selvivex.ktv.utils.DesCipher;
import com.selvivex.ktv.utils.KTVUtility;
import com.selvivex.ktv.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSessionManager {
    private static final String DES_KEY = "DES_KEY_PLACEHOLDER";
    /**
     * A BehaviorSubject replays its latest value to each new subscriber, and getValue hands that
     * same value synchronously to getCurrentUser.
     */
    private static BehaviorSubject<SimpleUserInfo> userInfoSubject = BehaviorSubject.create();
    /**
     * Emits true while a user with a positive id is signed in; only the static initializer,
     * onLoginSuccess and logout push values here, and setCurrentUser does not.
     */
    private static BehaviorSubject<Boolean> authChanged = BehaviorSubject.create();
    private static BehaviorSubject<UserRemindNumEvent> remindNum = BehaviorSubject.create();
    /**
     * This data-dir file is read only when STORE_FILE_EN is absent; loadFromDisk then moves its
     * content into STORE_FILE_EN and deletes it.
     */
    private static final String STORE_FILE = "login.key";
    private static final String STORE_FILE_EN = "i.dat";

    private UserSessionManager() {
    }

    static {
        // Runs once on class load. It seeds an empty reminder count, then loads the stored user or
        // a placeholder. The auth flag is true only for a positive id, so both placeholder ids (-1
        // and 0) start signed out.
        remindNum.onNext(new UserRemindNumEvent());
        SimpleUserInfo userInfo = loadFromDisk();
        if (userInfo == null) {
            userInfo = fakeUser();
        }
        authChanged.onNext(userInfo.getUserId() > 0);
        userInfoSubject.onNext(userInfo);
    }

    public static SimpleUserInfo getCurrentUser() {
        return userInfoSubject.getValue();
    }

    public static boolean isMySelf(int userId) {
        // Ids of 0 or below never match, so a placeholder user is never treated as the viewer.
        // Example: with current id 42, isMySelf(42) is true, while isMySelf(0) is false even when
        // signed out.
        return userId > 0 && UserSessionManager.getCurrentUser().getUserId() == userId;
    }

    public static boolean isMySelf(SimpleUserInfo userInfo) {
        return userInfo != null && isMySelf(userInfo.userId);
    }

    /**
     * hide() hands out a plain Observable, so callers cannot push values into the subject.
     */
    public static Observable<SimpleUserInfo> getUserObservable() {
        // Subscribers receive changes on the main thread, not on the caller's
        // thread.
        return userInfoSubject.hide().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * The counts go both to the Rx subject and, as a sticky event, to EventBus; a sticky event is
     * also delivered to subscribers that register after it is posted.
     */
    public static void updateUserRemindNum(UserRemindNumEvent remindNumEvent) {
        remindNum.onNext(remindNumEvent);
        // Sticky, so NotificationsActivity's badges get the counts when it opens.
        EventBus.getDefault().postSticky(remindNumEvent);
    }

    public static Observable<UserRemindNumEvent> getReminNumObservable() {
        return remindNum.hide().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }


    /**
     * Order matters here. The repository cache is cleared first. authChanged then emits true
     * before setCurrentUser publishes the new user, so an auth subscriber that reads
     * getCurrentUser synchronously still sees the previous user. The Firebase token is reported
     * last, after the new user is stored.
     */
    public static void onLoginSuccess(SimpleUserInfo userInfo) {
        ServiceLocator.INSTANCE.getUserRepository().clearCache();
        authChanged.onNext(true);
        setCurrentUser(userInfo);
        updateFirebaseToken();
    }

    /**
     * Unlike the user and reminder streams, this one has no observeOn, so values arrive on
     * whichever thread called onLoginSuccess or logout.
     */
    public static Observable<Boolean> getAuthChangedObservable() {
        return authChanged.hide();
    }


    /**
     * Sends the saved AppsFlyer payload at most once, built from the saved data string and the
     * saved pid. When both are empty, nothing is sent and the record stays unmarked, so a later
     * call tries again. Once marked, later calls return at the first check, and being synchronized
     * keeps two calls from both passing that check.
     */
    public static synchronized void checkAppsflyerDataRecord() {
        if (AppPrefs.isAlreadyRecordAppsflyer()) {
            return;
        }

        String str = AppPrefs.getAppsflyerData();
        String pid = AppPrefs.getAppsflyerPid();
        JSONObject obj = null;
        try {
            // If parsing throws, control jumps to the catch with obj still null, so the method
            // returns unmarked, and the saved data, which is cleared only after a successful
            // parse, stays for a later try.
            if (!TextUtils.isEmpty(str)) {
                obj = new JSONObject(str);
                AppPrefs.setAppsflyerData("");
            }
            if (!TextUtils.isEmpty(pid)) {
                if (obj == null) {
                    obj = new JSONObject();
                }
                // Example: saved data {"a":1} with pid p gives {"a":1,"pid":"p"}; with no saved
                // data the payload is just {"pid":"p"}.
                obj.put("pid", pid);
                AppPrefs.setAppsflyerData("");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (obj == null) {
            return;
        }
        ApiServices.sysApi().recordAppsflyerData(obj.toString());
        AppPrefs.markAlreadyRecordAppsflyer();
    }

    private static void updateFirebaseToken() {
        // When the token is null, nothing is reported.
        String token = FirebaseInstanceId.getInstance().getToken();
        if (token != null) {
            WorkService.WorkServiceLauncher.from(LiveApplication.getInstance()).reportClientInfo(token).enqueue();
        }
    }


    /**
     * Synchronized, so the token carry-over, the publish and the disk write of one update do not
     * interleave with another update. A null user is ignored, which keeps the subject from ever
     * holding null.
     */
    public static synchronized void setCurrentUser(SimpleUserInfo userInfo) {
        if (userInfo == null) {
          return;
        }

        // A logged-in user whose update has no token keeps the token of the previous user, read
        // before the subject holds the new one.
        if (userInfo.getUserId() > 0 && StringUtils.isBlank(userInfo.getToken())) {
            userInfo.setToken(getCurrentUser().getToken());
        }
        // The subject is updated first, so getCurrentUser already returns the new user by the time
        // storeUserToDisk runs and UserChangedEvent handlers run.
        userInfoSubject.onNext(userInfo);
        storeUserToDisk(userInfo);
        EventBus.getDefault().post(new UserChangedEvent());
    }

    /**
     * When AppUtils.isEnabled() is true, any current user counts as logged in, including the
     * visitor placeholder with id -1, because the subject never holds null. Otherwise a positive
     * id is required.
     */
    public static boolean isAleadyLogin() {
        if (AppUtils.isEnabled()) {
            return getCurrentUser() != null;
        }
        return getCurrentUser() != null && getCurrentUser().getUserId() > 0;
    }

    /**
     * authChanged emits false before the placeholder is published. setCurrentUser writes the
     * placeholder to STORE_FILE_EN, and removeUserDataFromDisk then deletes that file, so the next
     * start finds no stored user and builds a fresh placeholder.
     */
    public static void logout() {
        authChanged.onNext(false);
        ApiServices.accountApi().logout();
        LoginManager.getInstance().logOut();
        setCurrentUser(fakeUser());
        removeUserDataFromDisk();
    }

    /**
     * Deletes each of the two store files that exists; a missing file is skipped.
     */
    private static void removeUserDataFromDisk() {
        File dataDir = KTVUtility.getDataDir();
        File file = new File(dataDir, STORE_FILE);
        if (StringUtils.fileExists(file)) {
            file.delete();
        }
        
        File storeDir = KTVUtility.getConfigDir();
        File encryptFile = new File(storeDir, STORE_FILE_EN);
        if (StringUtils.fileExists(encryptFile)) {
            encryptFile.delete();
        }
    }

    /**
     * Prefers STORE_FILE_EN in the config dir; any read, decrypt or parse error there returns a
     * placeholder without trying the other file. Only when that file is absent is STORE_FILE in
     * the data dir read. On success, its user is rewritten to STORE_FILE_EN and the old file
     * deleted, so this move happens once.
     */
    private static SimpleUserInfo loadFromDisk() {
        // We encrypt user preference.
        File storeDir = KTVUtility.getConfigDir();
        File encryptFile = new File(storeDir, STORE_FILE_EN);
        String desKey = DES_KEY;
        if (StringUtils.fileExists(encryptFile)) {
            try {
                desKey = getDesKey();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String str = DesCipher.decrypt(desKey, KTVUtility.readFile(encryptFile));
                // Gson returns null for empty input, and the static initializer then replaces that
                // null with a placeholder.
                return ServiceLocator.INSTANCE.getGson().fromJson(str, SimpleUserInfo.class);
            } catch (Exception e) {
                return fakeUser();
            }
        }

        File dataDir = KTVUtility.getDataDir();
        File file = new File(dataDir, STORE_FILE);
        if (StringUtils.fileExists(file)) {
            try {
                String str = DesCipher.decrypt(DES_KEY, KTVUtility.readFile(file));
                SimpleUserInfo info = ServiceLocator.INSTANCE.getGson().fromJson(str, SimpleUserInfo.class);
                storeUserToDisk(info);
                StringUtils.deleteFile(file);
                return info;
            } catch (Exception e) {
                return fakeUser();
            }
        }

        return fakeUser();
    }

    /**
     * Serializes the user with the shared Gson, encrypts the result with DesCipher and writes it
     * to STORE_FILE_EN. A FileWriter opened without append replaces any previous content. Write
     * errors are only logged, and the writer is closed in finally either way.
     */
    private static void storeUserToDisk(SimpleUserInfo userInfo) {
        String str = ServiceLocator.INSTANCE.getGson().toJson(userInfo);
        File storeDir = KTVUtility.getConfigDir();
        File file = new File(storeDir, STORE_FILE_EN);
        String desKey = DES_KEY;
        try {
            desKey = getDesKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            str = DesCipher.encrypt(desKey, str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(file));
            writer.write(str);
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            JsonParser.closeQuietly(writer);
        }
    }

    /**
     * The placeholder id depends on AppUtils.isEnabled(): -1 is what isVisitor looks for, and 0 is
     * a plain signed-out user. Both fail the positive-id checks used elsewhere in this class.
     */
    private static SimpleUserInfo fakeUser() {
        SimpleUserInfo result = new SimpleUserInfo();
        result.setUserId(AppUtils.isEnabled() ? -1 : 0);
        result.setHeadPhoto("");
        return result;
    }

    /**
     * Only the -1 placeholder counts as a visitor; a signed-out user with id 0 does not.
     */
    public static boolean isVisitor() {
        return getCurrentUser() != null && getCurrentUser().getUserId() == -1;
    }

    /**
     * Returns the same constant that loadFromDisk and storeUserToDisk fall back to, so the normal
     * path and the catch paths use one key.
     */
    private static String getDesKey() {
        return DES_KEY;
    }
}

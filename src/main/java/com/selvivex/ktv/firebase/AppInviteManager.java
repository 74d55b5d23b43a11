/*
 * Keeps a single Google Play services client with the App Invite API and reports how its
 * connection ends through the caller's InviteCallback. Static helpers check whether Play services
 * are usable and store a deep link in the app's shared preferences.
 */
package com.selvivex.ktv.firebase;

import android.os.Bundle;

import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.selvivex.ktv.config.ServiceLocator;
import com.selvivex.ktv.global.LiveApplication;

/**
 * Wraps one GoogleApiClient for App Invite; connect disconnects any earlier client before
 * replacing it.
 */
public class AppInviteManager {
    /**
     * Null until connect is called, and set back to null after a failed connection, so disconnect
     * must tolerate both states.
     */
    private GoogleApiClient apiClient;


    public void disconnect() {
        if (apiClient != null && apiClient.isConnected()) {
            apiClient.disconnect();
        }
    }

    public static boolean isGooglePlayAvailable() {
        // SUCCESS means Play services are present and usable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(LiveApplication.getInstance()) == ConnectionResult.SUCCESS;
    }

    public void connect(final InviteCallback callback) {
        disconnect();

        apiClient = new GoogleApiClient
                .Builder(ServiceLocator.INSTANCE.getContext())
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        callback.onConnected();
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        // The field is read when the callback fires, so this reconnects whichever
                        // client is current; a successful reconnect calls onConnected, and so the
                        // caller's callback, again.
                        apiClient.connect();
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        callback.onConnectionFailed();
                        // The callback runs before the field is cleared, so a later disconnect
                        // finds null and does nothing.
                        apiClient = null;
                    }
                })
                .addApi(AppInvite.API)
                .build();
        apiClient.connect();
    }

    public static void saveDeepLink(String deepLink) {
        // Stored under "firebase_deep_link" with apply(), which commits to memory at once and
        // writes to disk in the background.
        LiveApplication.getInstance().preferences.edit().putString("firebase_deep_link", deepLink).apply();
    }

    public interface InviteCallback {
        void onConnected();

        void onConnectionFailed();
    }
}

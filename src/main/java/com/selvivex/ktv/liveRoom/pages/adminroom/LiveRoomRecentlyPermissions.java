/*
 * Gates opening a main room from LiveRoomRecentlyFragment behind storage, camera and microphone
 * permissions. The check runs against the fragment's host activity, but the request goes through
 * the fragment itself with code 4, so the result is delivered to the fragment, which must pass it
 * to onPermissionResult. On a full grant the saved category and position are replayed through
 * openMainRoom; on a denial nothing runs.
 */
package com.selvivex.ktv.liveRoom.pages.adminroom;

import android.Manifest;

import java.lang.ref.WeakReference;

final class LiveRoomRecentlyPermissions {

    private static final String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Static and shared. The newest call before a result replaces any earlier saved request.
     */
    private static permissions.dispatcher.GrantableRequest pendingAction;

    static void runWithPermissions(LiveRoomRecentlyFragment fragment, int category, int position) {
        // The permission check uses the host activity as its context.
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(fragment.getActivity(), requiredPermissions)) {
            fragment.openMainRoom(category, position);
        } else {
            pendingAction = new PendingLiveRoomRecentlyAction(fragment, category, position);
            // Requesting through the fragment rather than the activity makes the answer arrive in
            // the fragment's own result callback.
            fragment.requestPermissions(requiredPermissions, 4);
        }
    }

    static void onPermissionResult(LiveRoomRecentlyFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 4:
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingAction != null) {
                        pendingAction.grant();
                    }
                }
                // Cleared after grant or denial so an old request is not replayed later.
                pendingAction = null;
                break;
        }
    }

    /**
     * Holds the fragment weakly so a pending request does not keep it alive. grant and proceed
     * skip their work once the fragment is collected.
     */
    private static final class PendingLiveRoomRecentlyAction implements permissions.dispatcher.GrantableRequest {
        private final WeakReference<LiveRoomRecentlyFragment> fragmentRef;
        private final int category;
        private final int position;

        private PendingLiveRoomRecentlyAction(LiveRoomRecentlyFragment fragment, int category, int position) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.category = category;
            this.position = position;
        }

        @Override
        public void grant() {
            LiveRoomRecentlyFragment fragment = fragmentRef.get();
            if (fragment == null)
                return;
            fragment.openMainRoom(category, position);
        }

        @Override
        public void proceed() {
            LiveRoomRecentlyFragment fragment = fragmentRef.get();
            if (fragment == null)
                return;
            // Repeats the request on the fragment with the same code 4.
            fragment.requestPermissions(requiredPermissions, 4);
        }

        @Override
        public void cancel() {
            // LiveRoomRecentlyFragment has no denied callback, so nothing is called.
        }
    }
}

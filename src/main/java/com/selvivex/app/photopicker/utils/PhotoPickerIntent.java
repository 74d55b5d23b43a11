package com.selvivex.app.photopicker.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the photo picker screen of the photopicker module. The screen returns the chosen paths as
 * a string list under "SELECTED_PHOTOS".
 */
public class PhotoPickerIntent extends Intent {
    private static final String PICKER_ACTIVITY = "com.selvivex.app.photopicker.PhotoPickerActivity";
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public static final String EXTRA_BUTTON_TEXT = "BUTTON_TEXT";

    public PhotoPickerIntent(Context packageContext) {
        setClassName(packageContext, PICKER_ACTIVITY);
    }

    /**
     * How many photos may be selected.
     */
    public void setPhotoCount(int photoCount) {
        putExtra(EXTRA_MAX_COUNT, photoCount);
    }

    public void setShowCamera(boolean showCamera) {
        putExtra(EXTRA_SHOW_CAMERA, showCamera);
    }

    /**
     * Label of the button that confirms the selection.
     */
    public void setButtonText(String buttonText) {
        putExtra(EXTRA_BUTTON_TEXT, buttonText);
    }
}

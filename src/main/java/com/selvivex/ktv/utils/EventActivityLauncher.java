/*
 * Opens ElEventActivity for a link by passing the context and link straight through to its start
 * method.
 */
package com.selvivex.ktv.utils;

import android.content.Context;

import com.selvivex.ktv.pages.ElEventActivity;

public class EventActivityLauncher {

    public static void launch(Context context, String link) {
        ElEventActivity.start(context, link);
    }
}

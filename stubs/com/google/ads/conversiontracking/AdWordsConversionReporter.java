package com.google.ads.conversiontracking;

import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for the AdWords conversion-tracking SDK's AdWordsConversionReporter (a downloaded jar,
 * served by no registry): reports nothing.
 */
public final class AdWordsConversionReporter {

    private AdWordsConversionReporter() {
    }

    /**
     * Would register the campaign referrer of the link; answers false, nothing is registered.
     */
    public static boolean registerReferrer(Context context, Uri uri) {
        return false;
    }
}

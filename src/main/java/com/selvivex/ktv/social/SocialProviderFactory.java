/*
 * Initializes the third-party SDKs at startup and maps provider type keys to new provider
 * instances. The providers built here call into the Facebook, Account Kit and Twitter SDKs, which
 * must be initialized before use.
 */
package com.selvivex.ktv.social;

import android.content.Context;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.accountkit.AccountKit;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.sing.R;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

/**
 * social provider sdk factory
 */

public class SocialProviderFactory {


    public static void initSdks(Context appContext) {
        // The application context is used so that the SDKs do not hold on to an activity.
        Context context = appContext.getApplicationContext();
        // Facebook and Account Kit are guarded so repeat calls skip them, while Twitter is
        // initialized again on every call.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(context);
        }
        if (!AccountKit.isInitialized()) {
            AccountKit.initialize(context);
        }
        TwitterAuthConfig authConfig = new TwitterAuthConfig(
                context.getString(R.string.tw_key),
                context.getString(R.string.tw_security)
        );
        Twitter.initialize(new TwitterConfig.Builder(context)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(authConfig)
                .debug(true)
                .build());
    }

    /**
     * Each call returns a new instance, so per-provider state, such as pending callbacks or the
     * email provider's saved code, lasts only as long as the caller keeps that object.
     */
    public static SocialProvider forType(String type) {
        switch (type) {
            case "instagram":
                return new InstagramSocialProvider();
            case "fb":
                return new FacebookProvider();
            case "twtr":
                return new TwitterSocialProvider();
            case "youtube":
                return new YoutubeSocialProvider();
            case "spotify":
                return new SpotifySocialProvider();
            case "whatsapp":
                return new WhatsAppHelper();
            case "snapchat":
                return new SnapchatSocialProvider();
            case "fans_share":
                return new FansShareSocialProvider();
            case "feed_share":
                return new FeedShareProvider();
            case "phone": {
                // The server config picks the phone flow: account phone type 1 selects
                // PhoneLoginSocialProvider, and any other value selects AccountKitSocialProvider.
                if (LiveApplication.serverConfig.getAccountPhoneType() == 1) {
                    return new PhoneLoginSocialProvider();
                } else {
                    return new AccountKitSocialProvider();
                }
            }
            case "email":
                return new EmailProvider();
            case "google":
                return new GoogleSocialProvider();
            default:
                // Unknown keys throw here; a null key throws NullPointerException from the string
                // switch before any case is tested.
                throw new RuntimeException("error type !");
        }
    }

}

/*
 * Builds one LanguageSetModel per entry of LOCALES, labelled with the locale's own name and marked
 * selected when it equals the current locale, and hands the list to LanguageSelectAdapter. Picking
 * a different locale goes to applyLanguage, which saves it, starts the launch screen in a cleared
 * task and ends the process. Picking the current locale does nothing.
 */
package com.selvivex.ktv.pages.personal.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.pages.personal.adapters.LanguageSelectAdapter;
import com.selvivex.ktv.pages.personal.models.LanguageSetModel;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.sing.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lets the user choose the app language among the languages LocaleUtils knows. A new choice is
 * saved and the app starts again from its launch screen, since the localized context is made once
 * per process.
 */
public class PersonalLanguageActivity extends SelvivexBaseActivity {

    /**
     * The locales LocaleUtils.getLocaleId maps to a language id.
     */
    private static final Locale[] LOCALES = {
            Locale.ENGLISH,
            LocaleUtils.INDIAN_ENGLISH,
            new Locale("hi", "IN"),
            new Locale("es", "ES"),
            Locale.CHINA,
            LocaleUtils.PUNJABI,
            LocaleUtils.MARATHI,
            LocaleUtils.TAMIL,
            LocaleUtils.GUJARATI,
            LocaleUtils.TELUGU,
            LocaleUtils.BELARUSIAN,
            LocaleUtils.GEORGIAN,
            LocaleUtils.MAITHILI
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, PersonalLanguageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is fixed, so the layout's pull-to-refresh is turned off a few lines below.
        setContentViewWithToolbar(R.layout.layout_recyclerview, true);
        getTitleBar().setSimpleMode("");
        findViewById(R.id.swipeRefreshLayout).setEnabled(false);

        // Read once; both the selected mark and the click check compare against this value.
        final Locale current = LocaleUtils.getLocale();
        List<LanguageSetModel> languages = new ArrayList<>();
        for (Locale locale : LOCALES) {
            // The name is in the locale's own language. For example, es_ES gives "español
            // (España)", which is capitalised with that locale's rules to "Español (España)".
            String label = locale.getDisplayName(locale);
            if (label.length() > 0) {
                label = label.substring(0, 1).toUpperCase(locale) + label.substring(1);
            }
            LanguageSetModel model = new LanguageSetModel(locale, label, locale.getLanguage());
            // Locale.equals compares language, country and variant, so two locales sharing a
            // language but not a country are separate rows. If the current locale matches none of
            // them, no row is selected.
            model.isSelect = locale.equals(current);
            languages.add(model);
        }

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new LanguageSelectAdapter(languages, new SingleCallback<LanguageSetModel>() {
            @Override
            public void onCallback(LanguageSetModel item) {
                // A null item or the already current locale is ignored, so no restart happens.
                if (item != null && !item.locale.equals(current)) {
                    applyLanguage(item.locale);
                }
            }
        }));
    }

    /**
     * Saves the language and starts the app again, so every screen is made with it.
     */
    private void applyLanguage(Locale locale) {
        LocaleUtils.saveLocale(locale);
        // The launch intent can be null; then the activity only finishes and the process ends.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            // CLEAR_TASK with NEW_TASK removes the existing activities, so the launch screen
            // becomes the root of a fresh task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
        // The process ends right after the start request, so the launch screen comes up in a new
        // process that reads the saved locale.
        Runtime.getRuntime().exit(0);
    }
}

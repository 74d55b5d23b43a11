/*
 * Builds the list of State records from the bundled asset city_in.json: readAssetAsString reads
 * the whole file into one string, and loadCities parses it with the shared Gson from
 * ServiceLocator. A null context gives null.
 */
package com.selvivex.ktv.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.reflect.TypeToken;
import com.selvivex.ktv.config.ServiceLocator;
import com.selvivex.ktv.models.State;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

public class CityLoader {

    public static List<State> loadCities(Context context) {
        if (context == null)
            return null;

        String json = readAssetAsString("city_in.json", context);
        // The anonymous TypeToken subclass keeps the generic type List<State>, which erasure would
        // otherwise lose.
        Type type = new TypeToken<List<State>>() {
        }.getType();
        return ServiceLocator.getGson().fromJson(json, type);
    }

    public static String readAssetAsString(String fileName, Context context) {
        StringBuilder builder = new StringBuilder();
        try {
            AssetManager manager = context.getAssets();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(manager.open(fileName)))) {
                String line;
                // Lines are appended with no separator, so the asset's line breaks are dropped.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            }
        } catch (IOException e) {
            // On a read failure, the text read so far (possibly empty) is returned instead of an
            // exception.
            e.printStackTrace();
        }
        return builder.toString();
    }
}

/*
 * Stores the client IP in application preferences under "client_ip" and reads it back, logging it
 * each time.
 */
package com.selvivex.ktv.utils;

import android.util.Log;

import com.selvivex.ktv.global.LiveApplication;

public class ClientIpStore {

    public static void saveClientIp(String ip){
        LiveApplication.getInstance().preferences.edit().putString("client_ip", ip).apply();
        Log.w("client_ip", "client_ip is " + ip);
    }
    public static String getClientIp(){
        // Gives an empty string when no IP has been saved.
        String ip = LiveApplication.getInstance().preferences.getString("client_ip", "");
        Log.w("client_ip", "client_ip is " + ip);
        return ip;
    }

}

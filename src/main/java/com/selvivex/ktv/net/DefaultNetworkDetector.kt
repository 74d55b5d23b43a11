/*
 * Reports whether the device has a usable network connection, leaning toward true when it cannot
 * find out.
 */
package com.selvivex.ktv.net

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import permission.check.PermissionChecker

internal class DefaultNetworkDetector(private val context: Context): NetworkDetector {

    override fun isNetworkAvailable(): Boolean {
        // Without the permission the state cannot be read, so assume a connection
        if (!PermissionChecker.hasPermissions(context, Manifest.permission.ACCESS_NETWORK_STATE)) return true

        // A missing connectivity service also counts as connected.
        val connManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) ?: return true

        // No active network, or one that is not available, yields false.
        return (connManager as ConnectivityManager).activeNetworkInfo?.isAvailable ?: false
    }
}

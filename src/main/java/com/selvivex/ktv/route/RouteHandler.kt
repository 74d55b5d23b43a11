/*
 * Base for deep-link handlers that Route keys by getName. Each handler reaches the host activity
 * through its Route and gets login state, lazily created RxPermissions and a shared
 * media-permission list.
 */
package com.selvivex.ktv.route

import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.net.Uri
import android.support.v4.app.FragmentActivity
import com.selvivex.ktv.models.UserSessionManager
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.CompositeDisposable

abstract class RouteHandler(private val route: Route) {
    /**
     * Created on first use, because activity is available only once the route fragment is
     * attached.
     */
    private val rxPermissionsLazy = lazy { RxPermissions(activity) }
    protected val disposables = CompositeDisposable()
    abstract fun getName(): String
    protected val rxPermissions: RxPermissions
        get() = rxPermissionsLazy.value

    protected val activity: FragmentActivity
        get() = route.activity!!

    private val currentUserId: Int
        get() = UserSessionManager.getCurrentUser().userId

    protected val isLoggedIn: Boolean
        get() = currentUserId > 0

    abstract fun handle(uri: Uri)

    protected companion object {
        private val mediaPermissions = arrayOf(WRITE_EXTERNAL_STORAGE, CAMERA, RECORD_AUDIO)

        // Returns the same array each time, so every subclass shares one instance.
        val permissions: Array<String>
            get() = mediaPermissions
    }

    /**
     * Identity is the name alone, so two handlers with the same name are equal.
     */
    override fun hashCode(): Int {
        return getName().hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return other is RouteHandler && getName() == other.getName()
    }
}

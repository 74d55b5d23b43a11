/*
 * Builds ViewModels from a lambda, casting its result to the requested type without consulting
 * modelClass.
 */
package com.selvivex.ktv.base

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

class ViewModelFactory<T>(private val creator: () -> T) : ViewModelProvider.Factory {

    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
        return creator() as VM
    }

}

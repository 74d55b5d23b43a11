/*
 * Models a screen's loading lifecycle as idle, progress, a result or an error. The companion
 * functions return each state typed as UiState<T>. Error converts its throwable into an
 * ApiCommonError the same way Outcome.Error does.
 */
package com.selvivex.ktv.base.uistate

import com.android.volley.error.VolleyError
import com.selvivex.ktv.models.ApiCommonError

sealed class UiState<out T : Any> {

    /**
     * Idle is a single shared object, and because it is declared as UiState<Nothing>, covariance
     * lets it stand in for any UiState<T>.
     */
    object Idle : UiState<Nothing>()

    /**
     * byteCurrent and byteTotal default to 0, so a caller can report only the progress value.
     */
    data class Progress(val progress: Int, val byteCurrent: Long = 0, val byteTotal: Long = 0) : UiState<Nothing>()

    data class Result<out T : Any>(val result: T) : UiState<T>()

    data class Error(val error: Throwable) : UiState<Nothing>() {

        /**
         * This is computed once, when the Error is constructed, so every Error carries its
         * converted ApiCommonError even if it is never read.
         */
        val apiError = toApiError()

        private fun toApiError(): ApiCommonError {
            return if (error is ApiCommonError)
                error
            else if (error is VolleyError)
                ApiCommonError(error)
            else
                ApiCommonError(VolleyError(error.message))
        }
    }

    companion object {
        fun <T : Any> idle(): UiState<T> = Idle
        fun <T : Any> progress(progress: Int, byteCurrent: Long = 0, byteTotal: Long = 0): UiState<T> = Progress(progress, byteCurrent, byteTotal)
        fun <T : Any> success(result: T): UiState<T> = Result(result)
        fun <T : Any> error(error: Throwable): UiState<T> = Error(error)
    }
}

/*
 * Represents the outcome of an operation as either a Result, which carries a value and an info
 * flag, or an Error. The Factory functions build each case, with successWithInfo setting the flag
 * to true and success setting it to false.
 */
package com.selvivex.ktv.base.uistate

import com.android.volley.error.VolleyError
import com.selvivex.ktv.models.ApiCommonError

sealed class Outcome<out T : Any> {

    data class Result<out T : Any>(val info: Boolean, val result: T) : Outcome<T>()

    data class Error(val error: Throwable) : Outcome<Nothing>() {

        val apiError = toApiError()

        private fun toApiError(): ApiCommonError {
            // An ApiCommonError is kept as it is and a VolleyError is wrapped. Any other throwable
            // keeps only its message, inside a new VolleyError.
            return if (error is ApiCommonError)
                error
            else if (error is VolleyError)
                ApiCommonError(error)
            else
                ApiCommonError(VolleyError(error.message))
        }
    }

    companion object Factory {
        fun <T : Any> successWithInfo(result: T): Outcome<T> = Result(true, result)
        fun <T : Any> success(result: T): Outcome<T> = Result(false, result)
        fun <T : Any> error(error: Throwable): Outcome<T> = Error(error)
    }
}

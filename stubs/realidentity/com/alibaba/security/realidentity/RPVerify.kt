// Stand-in for the realidentity SDK, which no registry serves. It verifies nobody (there is no camera
// here): with a token the result is NOT_VERIFIED, and with no token, or before init, it is FAILED.
package com.alibaba.security.realidentity

import android.content.Context
import android.os.Handler
import android.os.Looper

enum class RPResult(val code: Int) {
    NOT_VERIFIED(-1),
    FAILED(2)
}

abstract class RPEventListener {
    abstract fun onFinish(result: RPResult, code: String, msg: String)
}

object RPVerify {
    private var initialised = false

    fun init(context: Context) {
        initialised = true
    }

    /** Answers on the main thread, as the SDK does once its screens close. */
    fun start(context: Context, token: String?, listener: RPEventListener) {
        val result = if (initialised && !token.isNullOrEmpty()) RPResult.NOT_VERIFIED else RPResult.FAILED
        Handler(Looper.getMainLooper()).post { listener.onFinish(result, result.code.toString(), result.name) }
    }
}

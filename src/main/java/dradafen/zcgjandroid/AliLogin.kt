/*
 * Builds the Alipay auth page address from Constants.ALI_ID, hands it to OpenAuthTask with SCHEME
 * as the scheme that returns to the app, and reads auth_code from the result bundle the task
 * reports back.
 */
package dradafen.zcgjandroid

import android.app.Activity

import com.alipay.sdk.app.OpenAuthTask

/**
 * Alipay account auth for Constants.ALI_ID, in Alipay or, where it is missing, on a web page that
 * SCHEME brings back (see the manifest). A granted auth code goes to Dart as "aliCode". With no
 * activity nothing is opened.
 */
class AliLogin(private val activity: Activity?) {

    fun openAuthScheme() {
        val activity = activity ?: return
        val bizParams = mapOf("url" to "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=" +
                Constants.ALI_ID + "&scope=auth_user&state=init")
        OpenAuthTask(activity).execute(SCHEME, OpenAuthTask.BizType.AccountAuth, bizParams, { resultCode, _, bundle ->
            val authCode = bundle?.getString("auth_code")
            // A failed or cancelled auth, or an OK result without auth_code, sends nothing, so
            // Dart only ever hears of success.
            if (resultCode == OpenAuthTask.OK && authCode != null) {
                Channels.loginChannel.flutterAliCode(authCode)
            }
        }, true)
    }

    companion object {
        const val SCHEME = "zcgjandroid"
    }
}

/*
 * Compile-time app identifiers; LoginMethodChannel passes APP_ID to the WeChat API factory and to
 * registration.
 */
package dradafen.zcgjandroid

object Constants {
    //微信开放平台 app id
    const val APP_ID = "YOUR_WX_APP_ID"
    const val ALI_ID = "YOUR_ALIPAY_APP_ID"

    //支付宝UID
    const val ALI_PID="YOUR_ALIPAY_PID"

    const val TARGET_ID = ""
}

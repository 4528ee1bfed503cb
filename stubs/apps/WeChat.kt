// Stand-in for the WeChat app on the phone (a sign-in service, not rebuilt): it is installed toward
// the real WeChat SDK, takes the requests that the SDK hands it, and answers auth as WeChat does,
// through the SDK's own message protocol.
package dradafen.zcgjandroid

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle

import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

object WeChat {
    private const val PACKAGE = "com.tencent.mm"

    /** The extras of the last request that WeChat took. */
    var request: Bundle? = null

    /** Installs WeChat with the signature that the SDK checks for. */
    fun install() {
        val signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
            .getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = PACKAGE
            signatures = arrayOf(Signature(signature))
        })
    }

    /** Takes an intent that the SDK started toward WeChat, and tells what it asked. */
    fun take(intent: Intent): String? {
        if (intent.component?.packageName != PACKAGE) return null
        val extras = intent.extras!!
        request = extras
        return when (extras.getInt("_wxapi_command_type")) {
            ConstantsAPI.COMMAND_SENDAUTH -> "SendAuth scope=" + SendAuth.Req(extras).scope
            ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> SendMessageToWX.Req(extras).run {
                "SendMessageToWX scene=$scene url=${(message.mediaObject as WXWebpageObject).webpageUrl} " +
                        "title=${message.title} description=${message.description} thumb=${message.thumbData.size} bytes"
            }
            else -> "command " + extras.getInt("_wxapi_command_type")
        }
    }

    /** Answers the last auth request: granted with code, or cancelled by the user when code is null. */
    fun answer(code: String?) {
        val req = SendAuth.Req(request!!)
        val resp = SendAuth.Resp().apply {
            this.code = code
            errCode = if (code == null) BaseResp.ErrCode.ERR_USER_CANCEL else BaseResp.ErrCode.ERR_OK
            transaction = req.transaction
            state = req.state
        }
        MMessageActV2.send(RuntimeEnvironment.getApplication(), MMessageActV2.Args().apply {
            targetPkgName = request!!.getString("_mmessage_appPackage")
            targetClassName = "$targetPkgName.wxapi.WXEntryActivity"
            content = "weixin://sendresp"
            bundle = Bundle().also {
                resp.toBundle(it)
                it.putString("wx_token_key", "com.tencent.mm.openapi.token")
            }
        })
    }
}

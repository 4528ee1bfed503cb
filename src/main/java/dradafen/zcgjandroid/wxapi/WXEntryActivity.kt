/*
 * Receives the intents that the WeChat SDK routes to this app, lets the SDK's handleIntent parse
 * each one and call onReq or onResp on this activity, and then finishes without showing anything.
 * Only a successful auth answer is passed on, to Channels.loginChannel.
 */
package dradafen.zcgjandroid.wxapi

import android.app.Activity
import android.os.Bundle

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import dradafen.zcgjandroid.Channels
import dradafen.zcgjandroid.Constants

/**
 * WeChat answers here. A successful SendAuth.Resp's code goes to Dart as "wxCode"; then the
 * activity finishes.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, Constants.APP_ID, true).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        // Only auth answers count: a cancelled or denied auth, or any other response such as a
        // share result, sends nothing to Dart.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Channels.loginChannel.flutterWxCode(resp.code)
        }
    }
}

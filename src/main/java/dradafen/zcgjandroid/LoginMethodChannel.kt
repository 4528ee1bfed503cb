/*
 * Flutter plugin on the "wx.android" channel that starts WeChat login, WeChat web-page sharing and
 * an AliLogin auth flow from Dart. Each WeChat command builds a fresh IWXAPI from the application
 * context and registers APP_ID before it sends its request. The share commands also decode a
 * bundled drawable, scale it to a square thumbnail and attach it to the message. flutterWxCode and
 * flutterAliCode push codes back to Dart as separate "wxCode" and "aliCode" invocations on the
 * same channel, so they do nothing until the engine has attached this plugin.
 */
package dradafen.zcgjandroid

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log

import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class LoginMethodChannel : FlutterPlugin, ActivityAware, MethodCallHandler {

    private var applicationContext: Context? = null
    private var methodChannel: MethodChannel? = null
    private var req: SendAuth.Req? = null
    private var resp: SendAuth.Resp? = null
    /**
     * Edge length, in pixels, of the square share thumbnail.
     */
    private val THUMB_SIZE = 150

    // target to share.  0 ：分享到微信好友 1：分享到微信朋友圈 2：收藏
    private var mTargetScene = SendMessageToWX.Req.WXSceneSession

    /**
     * WxShareTimeline sends to this timeline scene, while WxShareUser uses mTargetScene, the chat
     * session.
     */
    private val mTargetTimeline = SendMessageToWX.Req.WXSceneTimeline

    private var api: IWXAPI? = null

    private var activity: Activity? = null

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
        activity = null
    }

    override fun onDetachedFromActivity() {
        activity = null
    }

    /**
     * The helper gets null context and activity, so it only sets up the channel. The context
     * stored here is the one createWXAPI uses later.
     */
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        applicationContext = binding.applicationContext
        onAttachedToEngine(
                binding.binaryMessenger,
                null,
                null
        )
    }

    private fun onAttachedToEngine(
            binaryMessenger: BinaryMessenger,
            applicationContext: Context?,
            activity: Activity?
    ) {
        methodChannel = MethodChannel(
                binaryMessenger,
                channelName
        )
        methodChannel?.setMethodCallHandler(this)
        applicationContext?.let {
            this@LoginMethodChannel.applicationContext = applicationContext
        }
        activity?.let {
            this@LoginMethodChannel.activity = activity
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        applicationContext = null
    }



    /**
     * Replaced by a new instance on every aliAuthLogin call.
     */
    private var aliLogin: AliLogin? = null

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "sendAuth" -> {
                // A new API object is created and APP_ID registered again on every call; the true
                // flag asks the SDK to check the app signature.
                api = WXAPIFactory.createWXAPI(applicationContext, Constants.APP_ID, true)
                api?.registerApp(Constants.APP_ID)

                req = SendAuth.Req()
                // This branch sends nothing to result; flutterWxCode is the path this class offers
                // for delivering a login code to Dart.
                req?.scope = "snsapi_userinfo"
                if (api != null) {
                    api?.sendReq(req)
                }else{
                    Log.d("WxCode",api.toString())
                }


            }
            "WxShareTimeline" -> {
                api = WXAPIFactory.createWXAPI(applicationContext, Constants.APP_ID, true)
                api?.registerApp(Constants.APP_ID)

                // Expects a map of strings with url, title and description, and an absent key
                // leaves the matching message field null.
                val argument: Map<String, String> = call.arguments as Map<String, String>
                val webpage = WXWebpageObject()
                webpage.webpageUrl =argument["url"]

                val msg =  WXMediaMessage(webpage)
                msg.title = argument["title"]
                msg.description = argument["description"]
                val thumb = BitmapFactory.decodeResource(activity?.resources, R.drawable.icon_share)
                // The decoded icon is scaled to 150x150 with filtering, and the original is then
                // recycled because only the scaled copy is used.
                val thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true)
                thumb.recycle()
                msg.thumbData = Util.bmpToByteArray(thumbBmp, true)

                //构造一个Req
                val req = SendMessageToWX.Req()
                req.transaction = buildTransaction("webpage") //transaction字段用于唯一标识一个请求（必传）
                req.message = msg
                req.scene = mTargetTimeline
                // 调用api接口，发送数据到微信
                api!!.sendReq(req)

            }

            "WxShareUser" -> {
                api = WXAPIFactory.createWXAPI(applicationContext, Constants.APP_ID, true)
                api?.registerApp(Constants.APP_ID)

                val argument: Map<String, String> = call.arguments as Map<String, String>
                val webpage = WXWebpageObject()
                webpage.webpageUrl =argument["url"]

                val msg =  WXMediaMessage(webpage)
                msg.title = argument["title"]
                msg.description = argument["description"]
                // Same flow as WxShareTimeline, except the thumbnail comes from the launcher icon
                // and the scene is mTargetScene.
                val thumb = BitmapFactory.decodeResource(activity?.resources, R.mipmap.ic_launcher)
                val thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true)
                thumb.recycle()
                msg.thumbData = Util.bmpToByteArray(thumbBmp, true)
                val req = SendMessageToWX.Req()
                req.transaction = buildTransaction("webpage") //transaction字段用于唯一标识一个请求（必传）
                req.message = msg
                req.scene = mTargetScene
                // 调用api接口，发送数据到微信
                api!!.sendReq(req)

            }

            "aliAuthLogin"       -> {
                // Passes the current activity, which is null while the plugin is detached from
                // one.
                aliLogin = AliLogin(activity)
                aliLogin?.openAuthScheme()
            }
            else                     -> result.notImplemented()
        }
    }

    /**
     * Sends the login code to Dart as a "wxCode" call, and does nothing if the channel was never
     * created.
     */
    fun flutterWxCode(code: String) {
        methodChannel?.invokeMethod("wxCode", code)
    }

    /**
     * Works like flutterWxCode, but for the "aliCode" method.
     */
    fun flutterAliCode(code: String) {
        methodChannel?.invokeMethod("aliCode", code)
    }

    /**
     * Appends the current time in milliseconds to type, so "webpage" at 1234 ms gives
     * "webpage1234"; a null type yields the time alone. Two calls within the same millisecond
     * produce the same id.
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    companion object {
        const val channelName = "wx.android"
    }
}

/*
 * Flutter plugin on the "rp.android" channel that passes a verification token from Dart to
 * RPVerify.start. It replies with the result code once the SDK reports completion. Attaching to
 * the engine creates the channel and sets the application context that the start call needs, and
 * the activity callbacks only track the activity field.
 */
package dradafen.zcgjandroid

import android.app.Activity
import android.content.Context
import android.util.Log

import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class RealAuthMethodChannel : FlutterPlugin, ActivityAware, MethodCallHandler {

    private var applicationContext: Context? = null
    private var methodChannel: MethodChannel? = null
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

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        applicationContext = binding.applicationContext
        onAttachedToEngine(
                binding.binaryMessenger,
                null,
                null
        )
    }

    /**
     * Non-null arguments overwrite the fields. The engine path passes null for both, so only the
     * channel is created.
     */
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
            this@RealAuthMethodChannel.applicationContext = applicationContext
        }
        activity?.let {
            this@RealAuthMethodChannel.activity = activity
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        applicationContext = null
    }

    /**
     * Token from the most recent authAli call, replaced on each call.
     */
    private var codeToken: String? = null

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "authAli" -> {
                // Read with call.argument, so a missing key gives null, which is passed on to
                // RPVerify.start unchanged.
                codeToken = call.argument("codeToken")
                //传入实名认证token，进入认证页面
                Log.d("codeToken","=========AliToken=====")
                // applicationContext is non-null only between onAttachedToEngine and
                // onDetachedFromEngine, and the !! requires this call to run in that window.
                RPVerify.start(applicationContext!!, codeToken,object : RPEventListener(){
                    // The reply waits until the SDK calls onFinish. Only auditResult.code goes
                    // back to Dart, and code and msg are not forwarded.
                    override fun onFinish(auditResult: RPResult, code: String, msg: String) {
                        //用于处理认证结果
                        result.success(auditResult.code)
                    }
                })
            }
            else -> result.notImplemented()
        }
    }


    companion object {

        const val channelName = "rp.android"
    }
}

/*
 * Flutter plugin on the "contract.android" channel that opens native screens when Dart asks.
 * Attaching to the engine creates the channel and routes calls to onMethodCall, while the activity
 * lifecycle callbacks keep the activity field current. Each of the two commands starts an activity
 * from that field and passes a URL as an Intent extra. The arguments last received are kept in
 * fields, and later calls overwrite them.
 */
package dradafen.zcgjandroid

import android.app.Activity
import android.content.Context
import android.content.Intent

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class ContractMethodChannel : FlutterPlugin, MethodCallHandler, ActivityAware {

    private var applicationContext: Context? = null
    private var methodChannel: MethodChannel? = null
    private var activity: Activity? = null

    /**
     * Each call overwrites these, and nothing clears them between calls.
     */
    private var urlStr:String? =null
    private var tokenType:String? =null
    private var accessToken:String? =null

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
        // The application context is already stored above, so the helper gets null for both
        // context and activity and leaves those fields unchanged.
        onAttachedToEngine(
            binding.binaryMessenger,
            null,
            null
        )
    }

    /**
     * Creates the channel and installs this object as its handler. A non-null context or activity
     * argument overwrites the field, and a null one keeps what is already stored.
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
            this@ContractMethodChannel.applicationContext = applicationContext
        }
        activity?.let {
            this@ContractMethodChannel.activity = activity
        }
    }




    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "contractMethod"     -> {
                // Unchecked cast, so Dart must send a map of strings. A missing key yields null,
                // which is passed through unchanged as the extra.
                val argument: Map<String, String> = call.arguments as Map<String, String>
                urlStr = argument["urlStr"]
                tokenType = argument["tokenType"]
                accessToken = argument["accessToken"]

                // With no attached activity, for example between config-change detach and
                // reattach, nothing is started and Dart gets an error.
                activity?.let {
                    // Success is reported as soon as the activity is started, not when that screen
                    // closes.
                    it.startActivity(Intent(it,
                            ContractActivity::class.java).putExtra("urlStrTag", urlStr)
                    )
                    result.success(null)
                } ?: result.error("NO_ACTIVITY", null, null)
                }
            "fileCheckMethod"       -> {
                    val argument: Map<String, String> = call.arguments as Map<String, String>
                    // The Dart key "pafUrl" is forwarded under the extra name "pafUrlTag", and it
                    // also replaces urlStr.
                    urlStr = argument["pafUrl"]
                    activity?.let {
                    it.startActivity(Intent(it,
                            FileCheckActivity::class.java).putExtra("pafUrlTag", urlStr))
                    result.success(null)
            } ?: result.error("NO_ACTIVITY", null, null)
                }
            else                    -> result.notImplemented()
        }

    }



    /**
     * Only the context is cleared here; the channel and its handler stay as they are.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        applicationContext = null
    }

    companion object {

        const val channelName = "contract.android"
    }
}

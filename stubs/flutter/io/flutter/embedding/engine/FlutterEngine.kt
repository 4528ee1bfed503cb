// Stand-in for Flutter's engine: no Dart VM runs; its messenger has a platform end and a Dart end.
package io.flutter.embedding.engine

import android.content.Context

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.PluginRegistry
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class FlutterEngine(context: Context) {
    val dartExecutor = DartExecutor()
    val plugins = PluginRegistry(FlutterPlugin.FlutterPluginBinding(context.applicationContext, dartExecutor))

    fun destroy() = plugins.removeAll()
}

/**
 * The engine's messenger. The plugins use its platform end; the Dart end is call, which makes a call
 * on a channel as Dart would, and received, which holds what the platform sent to Dart.
 */
class DartExecutor : BinaryMessenger {
    private val handlers = HashMap<String, MethodChannel.MethodCallHandler>()

    /** "channel method argument", one an invokeMethod, oldest first. */
    val received = ArrayList<String>()

    override fun setMessageHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    override fun send(channel: String, call: MethodCall) {
        // Only records the call as text; Flutter's send hands encoded bytes to Dart.
        received.add("$channel ${call.method} ${call.arguments}")
    }

    /** A channel with no handler, like a handler that throws, answers as Flutter's would. */
    fun call(channel: String, method: String, arguments: Any?): Reply {
        val reply = Reply()
        val handler = handlers[channel] ?: return reply.apply { notImplemented() }
        try {
            handler.onMethodCall(MethodCall(method, arguments), reply)
        } catch (e: RuntimeException) {
            // Flutter's channel answers a thrown RuntimeException with the error code "error" and
            // the exception's message; here the code is the exception's toString().
            reply.error(e.toString(), null, null)
        }
        return reply
    }
}

/** The reply as Dart sees it; null until the platform answers. */
class Reply : MethodChannel.Result {
    var text: String? = null

    override fun success(result: Any?) {
        text = "success: $result"
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        text = "error: $errorCode"
    }

    override fun notImplemented() {
        text = "not implemented"
    }
}

// Stand-in for Flutter's plugin interface and the engine's plugin registry.
package io.flutter.embedding.engine.plugins

import android.app.Activity
import android.content.Context

import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger

interface FlutterPlugin {
    fun onAttachedToEngine(binding: FlutterPluginBinding)
    fun onDetachedFromEngine(binding: FlutterPluginBinding)

    class FlutterPluginBinding(val applicationContext: Context, val binaryMessenger: BinaryMessenger)
}

/**
 * Attaches each added plugin to the engine at once, and all of them to the activity when it attaches.
 */
class PluginRegistry(private val binding: FlutterPlugin.FlutterPluginBinding) {
    private val plugins = ArrayList<FlutterPlugin>()

    /**
     * Unlike Flutter's registry, a plugin added twice is attached twice, and a plugin added after
     * the activity has attached never gets the activity.
     */
    fun add(plugin: FlutterPlugin) {
        plugins.add(plugin)
        plugin.onAttachedToEngine(binding)
    }

    fun attachToActivity(activity: Activity) {
        val attached = ActivityPluginBinding(activity)
        plugins.forEach { (it as? ActivityAware)?.onAttachedToActivity(attached) }
    }

    fun detachFromActivity() {
        plugins.forEach { (it as? ActivityAware)?.onDetachedFromActivity() }
    }

    fun removeAll() {
        plugins.forEach { it.onDetachedFromEngine(binding) }
        plugins.clear()
    }
}

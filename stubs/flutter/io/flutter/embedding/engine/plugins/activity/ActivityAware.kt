// Stand-in for Flutter's activity-aware plugin interface.
package io.flutter.embedding.engine.plugins.activity

import android.app.Activity

interface ActivityAware {
    fun onAttachedToActivity(binding: ActivityPluginBinding)
    fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding)
    fun onDetachedFromActivityForConfigChanges()
    fun onDetachedFromActivity()
}

/**
 * Holds only the activity; Flutter's binding also offers listeners.
 */
class ActivityPluginBinding(val activity: Activity)

// Stand-in for Flutter's FlutterApplication (the Flutter engine is not served by any registry).
package io.flutter.app

import android.app.Application

/**
 * Empty here; Flutter's starts its loader in onCreate.
 */
open class FlutterApplication : Application()

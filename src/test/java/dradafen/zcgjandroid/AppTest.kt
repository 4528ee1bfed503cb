package dradafen.zcgjandroid

import android.os.Looper

import io.flutter.embedding.engine.DartExecutor

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Starts the app as Android does, and calls its channels as Dart does. */
abstract class AppTestBase {
    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val dart: DartExecutor = activity.flutterEngine!!.dartExecutor

    fun call(channel: String, method: String, arguments: Any? = null): String? {
        val reply = dart.call(channel, method, arguments)
        shadowOf(Looper.getMainLooper()).idle()
        return reply.text
    }
}

@RunWith(RobolectricTestRunner::class)
class AppTest : AppTestBase() {

    @Test
    fun unknownMethodOnEachChannelIsNotImplemented() {
        for (channel in listOf("wx.android", "rp.android", "contract.android")) {
            assertEquals("not implemented", call(channel, "nothing"))
        }
    }

    @Test
    fun authAliRepliesWithTheResultCode() {
        assertEquals("success: -1", call("rp.android", "authAli", mapOf("codeToken" to "token")))
        assertEquals("success: 2", call("rp.android", "authAli", emptyMap<String, String>()))
    }
}

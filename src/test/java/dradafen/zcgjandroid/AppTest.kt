/*
 * Starts MainActivity under Robolectric and checks each method channel end to end: call plays
 * Dart, next together with the WeChat and Alipay objects catches the intents the app sends out,
 * launch opens the screens that their answers target, and dart.received shows what came back to
 * Dart.
 */
package dradafen.zcgjandroid

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.webkit.WebView

import io.flutter.embedding.engine.DartExecutor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
        // Replies that the app posts to the main thread, as RPVerify.start does, arrive only once
        // the looper is idled; until then text is still null.
        shadowOf(Looper.getMainLooper()).idle()
        return reply.text
    }

    /** The next activity that was started, by the app or by a stand-in. */
    fun next(): Intent? = shadowOf(activity).nextStartedActivity

    /**
     * Idles after setup so that work the new activity posted has run before the caller checks
     * anything.
     */
    @Suppress("UNCHECKED_CAST")
    fun launch(intent: Intent): Activity = Robolectric.buildActivity(
        Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    fun shownUrl(screen: Activity): String? = screen.findViewById<WebView>(R.id.webView)?.let { shadowOf(it).lastLoadedUrl }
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
        // RPVerify answers NOT_VERIFIED (-1) when given a token and FAILED (2) without one, and
        // the reply carries that code.
        assertEquals("success: -1", call("rp.android", "authAli", mapOf("codeToken" to "token")))
        assertEquals("success: 2", call("rp.android", "authAli", emptyMap<String, String>()))
    }

    @Test
    fun weChatAuthCodeReachesDartAndCancelSendsNone() {
        WeChat.install()
        call("wx.android", "sendAuth")
        assertEquals("SendAuth scope=snsapi_userinfo", WeChat.take(next()!!))
        // The null answer is a cancel: WXEntryActivity still opens but sends nothing, so only CODE
        // reaches Dart.
        WeChat.answer(null)
        launch(next()!!)
        WeChat.answer("CODE")
        launch(next()!!)
        assertEquals(listOf("wx.android wxCode CODE"), dart.received)
    }

    @Test
    fun sharesCarryThePageAThumbnailAndTheScene() {
        WeChat.install()
        // Timeline shares use scene 1 and user shares use scene 0; the regex also needs a
        // thumbnail that is not empty.
        for ((method, scene) in listOf("WxShareTimeline" to 1, "WxShareUser" to 0)) {
            call("wx.android", method, mapOf("url" to "https://example.org/p", "title" to "T", "description" to "D"))
            val request = WeChat.take(next()!!)!!
            assertTrue(request, request.matches(Regex("SendMessageToWX scene=$scene url=https://example.org/p title=T description=D thumb=[1-9][0-9]* bytes")))
        }
    }

    @Test
    fun aliAuthCodeReachesDartAndAFailureSendsNone() {
        // The failure runs first, so a single message in received proves the failure sent none;
        // install runs in each round to clear the SDK's 3 s wait between auths.
        for (code in listOf(null, "CODE")) {
            Alipay.install()
            call("wx.android", "aliAuthLogin")
            assertEquals("auth app_id=" + Constants.ALI_ID, Alipay.take(next()!!))
            Alipay.answer(code)
            launch(next()!!)
        }
        assertEquals(listOf("wx.android aliCode CODE"), dart.received)
    }

    @Test
    fun contractAndFileScreensLoadTheirUrls() {
        assertEquals("success: null", call("contract.android", "contractMethod", mapOf("urlStr" to "https://example.org/c", "accessToken" to "a")))
        val contract = next()!!
        assertEquals(ContractActivity::class.java.name, contract.component!!.className)
        assertEquals("https://example.org/c", shownUrl(launch(contract)))
        assertEquals("success: null", call("contract.android", "fileCheckMethod", mapOf("pafUrl" to "https://example.org/f.pdf")))
        val file = next()!!
        assertEquals(FileCheckActivity::class.java.name, file.component!!.className)
        assertEquals("https://example.org/f.pdf", shownUrl(launch(file)))
    }

    @Test
    fun nothingStartsWithoutAnActivity() {
        // With the channel detached from its activity, the call must answer NO_ACTIVITY and start
        // nothing.
        Channels.contractChannel.onDetachedFromActivity()
        assertEquals("error: NO_ACTIVITY", call("contract.android", "contractMethod", mapOf("urlStr" to "https://example.org/c")))
        assertNull(next())
    }
}

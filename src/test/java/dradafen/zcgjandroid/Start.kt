/*
 * Replays a script of Dart calls and app answers against the running app. For each line it prints
 * the reply, what every started intent led to and what reached Dart, then clears that list before
 * the next line.
 */
package dradafen.zcgjandroid

import java.io.File

import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start (see README): the app starts under Robolectric, then plays the Dart side from the file
 * named by -Dcalls, one call a line: "channel method {JSON arguments}", or "wechat answer CODE" and
 * "alipay answer CODE" (no CODE: cancelled or failed) for the stand-in apps.
 */
@RunWith(RobolectricTestRunner::class)
class Start : AppTestBase() {

    @Test
    fun start() {
        WeChat.install()
        Alipay.install()
        for (line in File(System.getProperty("calls")).readLines().filter { it.isNotBlank() }) {
            println("> $line")
            // Two empty strings are padded on so that short lines still destructure: "alipay
            // answer" gives an empty rest and so a null code, while "contract.android
            // contractMethod {...}" keeps the whole JSON as rest.
            val (channel, method, rest) = (line.trim().split(Regex("\\s+"), 3) + listOf("", "")).take(3)
            when (channel) {
                "wechat" -> WeChat.answer(rest.ifEmpty { null })
                "alipay" -> Alipay.answer(rest.ifEmpty { null })
                else -> println("reply: " + (call(channel, method, rest.ifEmpty { null }?.let { json ->
                    JSONObject(json).let { o -> o.keys().asSequence().associateWith { o.get(it) } }
                }) ?: "none came"))
            }
            // Drains every intent the line started: WeChat and Alipay take their own, screens of
            // this app are launched and the URL they show is printed, and any other intent is only
            // printed.
            while (true) {
                val intent = next() ?: break
                val took = WeChat.take(intent)?.let { "WeChat took $it" } ?: Alipay.take(intent)?.let { "Alipay took $it" }
                if (took != null) {
                    println(took)
                } else if (intent.component?.packageName == activity.packageName) {
                    val extras = intent.extras?.let { b -> b.keySet().associateWith { b.get(it) } }
                    println("started ${intent.component!!.className} $extras")
                    shownUrl(launch(intent))?.let { println("it shows $it") }
                } else {
                    println("started $intent")
                }
            }
            dart.received.forEach { println("to Dart: $it") }
            dart.received.clear()
        }
    }
}

// Stand-in for the Alipay app on the phone (a sign-in service, not rebuilt): it is installed toward
// the real Alipay SDK, takes the auth request that the SDK hands it, and answers as Alipay does, to
// the SDK's result screen in the package that the request names.
package dradafen.zcgjandroid

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.util.Base64

import com.alipay.sdk.app.OpenAuthTask

import java.math.BigInteger
import java.security.KeyFactory
import java.security.spec.RSAPublicKeySpec
import java.time.Duration

import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

object Alipay {
    private const val PACKAGE = "com.eg.android.AlipayGphone"

    /** The payload of the last request that Alipay took. */
    var request: JSONObject? = null

    /**
     * Installs Alipay with a certificate that carries the public key the SDK checks for (the SDK
     * reads only the key from it), at a version that the SDK opens.
     */
    fun install() {
        val known = com.alipay.sdk.m.l.a.d.first { it.a == PACKAGE }
        val key = KeyFactory.getInstance("RSA")
            .generatePublic(RSAPublicKeySpec(BigInteger(known.c, 16), BigInteger.valueOf(65537))).encoded
        val algorithm = der(0x30, der(0x06, bytes(0x2a, 0x86, 0x48, 0x86, 0xf7, 0x0d, 1, 1, 0x0b)), bytes(5, 0))
        val time = der(0x17, "200101000000Z".toByteArray())
        val tbs = der(0x30, der(0xa0, der(2, bytes(2))), der(2, bytes(1)), algorithm, der(0x30),
            der(0x30, time, time), der(0x30), key)
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = PACKAGE
            versionCode = maxOf(known.b, 200)
            signatures = arrayOf(Signature(der(0x30, tbs, algorithm, der(3, bytes(0)))))
        })
        // The SDK turns away an auth within 3 s of the last one; its mark outlives a test, the clock not.
        val wait = OpenAuthTask.f + 3001 - SystemClock.elapsedRealtime()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(maxOf(wait, 0)))
    }

    /** Takes an intent that the SDK started toward Alipay, and tells what it asked. */
    fun take(intent: Intent): String? {
        if (intent.`package` != PACKAGE) return null
        val payload = JSONObject(String(Base64.decode(intent.data!!.getQueryParameter("payload"), Base64.NO_WRAP)))
        request = payload
        return "auth app_id=" + appId(payload)
    }

    /** Answers the last request as Alipay does: granted with code, or failed when code is null. */
    fun answer(code: String?) {
        val payload = request!!
        val result = Bundle().apply {
            putString("result_code", if (code == null) "FAILED" else "SUCCESS")
            putString("app_id", appId(payload))
            code?.let { putString("auth_code", it) }
        }
        RuntimeEnvironment.getApplication().startActivity(Intent()
            .setClassName(payload.getString("package"), "com.alipay.sdk.app.AlipayResultActivity")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("session", payload.getString("session"))
            .putExtra("result", result))
    }

    /** The app id in the auth page's address that the request carries. */
    private fun appId(payload: JSONObject) = Uri.parse(Uri.parse(payload.getString("mqpURL"))
        .getQueryParameter("url")).getQueryParameter("app_id")

    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    /** A DER element: tag, length, then the parts. */
    private fun der(tag: Int, vararg parts: ByteArray): ByteArray {
        val body = parts.fold(ByteArray(0)) { all, part -> all + part }
        val length = if (body.size < 128) bytes(body.size) else bytes(0x82, body.size shr 8, body.size and 0xff)
        return bytes(tag) + length + body
    }
}

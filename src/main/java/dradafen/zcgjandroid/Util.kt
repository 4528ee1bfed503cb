/*
 * Encodes a bitmap to PNG bytes in memory, optionally recycling it.
 */
package dradafen.zcgjandroid

import android.graphics.Bitmap

import java.io.ByteArrayOutputStream

object Util {
    /**
     * The bitmap as PNG bytes, the form WeChat's thumbData takes. The bitmap is recycled after
     * conversion when needRecycle is true.
     */
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        // PNG is lossless, so the quality of 100 is ignored.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) {
            // Recycling must come after compress, which still reads the pixels.
            bmp.recycle()
        }
        return output.toByteArray()
    }
}

/*
 * Blurs an image with a CPU stack blur, as an image-loader transformation. transform copies the
 * input to a mutable ARGB_8888 bitmap and passes it to stackBlur. stackBlur blurs each row into
 * separate red, green and blue arrays, then blurs each column of those arrays back into the pixel
 * array. It writes the result back into the same copy.
 */
package com.sysalin.tv.ui.util

import android.graphics.Bitmap
import coil3.size.Size
import coil3.transform.Transformation

/**
 * A fast CPU-based Stack Blur transformation.
 * Hardware bitmaps are copied to a mutable software bitmap first.
 */
class BlurTransformation(
    private val radius: Int = 25
) : Transformation() {

    /**
     * The key uses the radius as given, before transform clamps it.
     */
    override val cacheKey: String = "stack_blur_$radius"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val safeRadius = radius.coerceIn(1, 250)
        // The copy gives a writable software bitmap. If the copy fails, the input is returned
        // unblurred.
        val bitmap = input.copy(Bitmap.Config.ARGB_8888, true) ?: return input
        stackBlur(bitmap, safeRadius)
        return bitmap
    }

    private fun stackBlur(bitmap: Bitmap, radius: Int) {
        val w = bitmap.width
        val h = bitmap.height
        val pix = IntArray(w * h)
        bitmap.getPixels(pix, 0, w, 0, 0, w, h)

        val wm = w - 1
        val hm = h - 1
        // div is the window width; divsum equals radius+1, so divsum*divsum is the sum of the
        // triangular weights. For radius 1 the weights are 1,2,1, which sum to 4.
        val div = radius + radius + 1
        val divsum = (div + 1) shr 1
        val dv = IntArray(256 * divsum * divsum)
        // A lookup table that turns a weighted channel sum into the channel average. With radius 1
        // it has 1024 entries and the largest possible sum is 255*4=1020, so dv[1020]=255.
        for (i in dv.indices) dv[i] = i / (divsum * divsum)

        // A circular buffer of the div pixels in the current window; stackPointer marks the centre
        // pixel.
        val stack = IntArray(div)
        var rSum: Int; var gSum: Int; var bSum: Int
        var rInSum: Int; var gInSum: Int; var bInSum: Int
        var rOutSum: Int; var gOutSum: Int; var bOutSum: Int

        val r = IntArray(w * h)
        val g = IntArray(w * h)
        val b = IntArray(w * h)

        // Horizontal pass
        for (y in 0 until h) {
            rSum = 0; gSum = 0; bSum = 0
            rInSum = 0; gInSum = 0; bInSum = 0
            rOutSum = 0; gOutSum = 0; bOutSum = 0

            val yi = y * w
            // Fills the window around the row's first pixel, repeating the edge pixel past the
            // borders. The sums split into inSum (pixels right of centre) and outSum (the centre
            // and pixels to its left).
            for (i in -radius..radius) {
                val p = pix[yi + i.coerceIn(0, wm)]
                val rr = (p shr 16) and 0xff
                val gg = (p shr 8) and 0xff
                val bb = p and 0xff
                stack[i + radius] = p
                val wt = radius + 1 - kotlin.math.abs(i)
                rSum += rr * wt; gSum += gg * wt; bSum += bb * wt
                if (i > 0) {
                    rInSum += rr; gInSum += gg; bInSum += bb
                } else {
                    rOutSum += rr; gOutSum += gg; bOutSum += bb
                }
            }

            var stackPointer = radius
            for (x in 0 until w) {
                // The clamp keeps the index inside dv even if a sum falls outside the expected
                // range.
                r[yi + x] = dv[rSum.coerceIn(0, dv.lastIndex)]
                g[yi + x] = dv[gSum.coerceIn(0, dv.lastIndex)]
                b[yi + x] = dv[bSum.coerceIn(0, dv.lastIndex)]

                // Moving one step right lowers the weight of each centre-and-left pixel by one.
                rSum -= rOutSum; gSum -= gOutSum; bSum -= bOutSum

                // This slot holds the oldest pixel in the window. With radius 2, div 5 and
                // stackPointer 2, the slot is (2-2+5)%5=0.
                val stackStart = (stackPointer - radius + div) % div
                val outPixel = stack[stackStart]
                rOutSum -= (outPixel shr 16) and 0xff
                gOutSum -= (outPixel shr 8) and 0xff
                bOutSum -= outPixel and 0xff

                // The incoming pixel lies radius+1 to the right and is clamped to the last column.
                // It reuses the slot just freed.
                val p = pix[yi + (x + radius + 1).coerceAtMost(wm)]
                stack[stackStart] = p
                rInSum += (p shr 16) and 0xff
                gInSum += (p shr 8) and 0xff
                bInSum += p and 0xff

                rSum += rInSum; gSum += gInSum; bSum += bInSum
                // The new centre moves from the in-sum to the out-sum.
                stackPointer = (stackPointer + 1) % div
                val sp = stack[stackPointer]
                rOutSum += (sp shr 16) and 0xff
                gOutSum += (sp shr 8) and 0xff
                bOutSum += sp and 0xff
                rInSum -= (sp shr 16) and 0xff
                gInSum -= (sp shr 8) and 0xff
                bInSum -= sp and 0xff
            }
        }

        // Vertical pass
        for (x in 0 until w) {
            rSum = 0; gSum = 0; bSum = 0
            rInSum = 0; gInSum = 0; bInSum = 0
            rOutSum = 0; gOutSum = 0; bOutSum = 0

            for (i in -radius..radius) {
                val idx = x + i.coerceIn(0, hm) * w
                // Rows already blurred are packed without alpha, so the vertical pass reads the
                // same channel layout as the horizontal one.
                stack[i + radius] = (r[idx] shl 16) or (g[idx] shl 8) or b[idx]
                val wt = radius + 1 - kotlin.math.abs(i)
                rSum += r[idx] * wt; gSum += g[idx] * wt; bSum += b[idx] * wt
                if (i > 0) {
                    rInSum += r[idx]; gInSum += g[idx]; bInSum += b[idx]
                } else {
                    rOutSum += r[idx]; gOutSum += g[idx]; bOutSum += b[idx]
                }
            }

            var stackPointer = radius
            for (y in 0 until h) {
                // Alpha is set to 0xff, so every output pixel is opaque whatever the input alpha
                // was.
                pix[x + y * w] = (dv[rSum.coerceIn(0, dv.lastIndex)] shl 16) or
                        0xff000000.toInt() or
                        (dv[gSum.coerceIn(0, dv.lastIndex)] shl 8) or
                        dv[bSum.coerceIn(0, dv.lastIndex)]

                rSum -= rOutSum; gSum -= gOutSum; bSum -= bOutSum

                val stackStart = (stackPointer - radius + div) % div
                val outPixel = stack[stackStart]
                rOutSum -= (outPixel shr 16) and 0xff
                gOutSum -= (outPixel shr 8) and 0xff
                bOutSum -= outPixel and 0xff

                val idx = x + (y + radius + 1).coerceAtMost(hm) * w
                stack[stackStart] = (r[idx] shl 16) or (g[idx] shl 8) or b[idx]
                rInSum += r[idx]; gInSum += g[idx]; bInSum += b[idx]

                rSum += rInSum; gSum += gInSum; bSum += bInSum
                stackPointer = (stackPointer + 1) % div
                val sp = stack[stackPointer]
                rOutSum += (sp shr 16) and 0xff
                gOutSum += (sp shr 8) and 0xff
                bOutSum += sp and 0xff
                rInSum -= (sp shr 16) and 0xff
                gInSum -= (sp shr 8) and 0xff
                bInSum -= sp and 0xff
            }
        }

        bitmap.setPixels(pix, 0, w, 0, 0, w, h)
    }
}

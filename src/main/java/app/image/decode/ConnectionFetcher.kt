/*
 * Reads the whole source into memory first, because the bytes are decoded twice: once for size and
 * type only, then for real pixels. The orientation, when read, decides which dimensions the sample
 * size is computed against and whether a flipped or rotated copy of the decoded bitmap is made.
 * The result records whether sampling shrank the image.
 */
package app.image.decode

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import androidx.exifinterface.media.ExifInterface
import coil.decode.DecodeUtils
import coil.request.Options
import coil.size.Dimension
import okio.buffer
import java.io.ByteArrayInputStream

/** Decodes a [SnapshotBase] with BitmapFactory, sampled to the request size and turned per its EXIF orientation. */
class ConnectionFetcher(
    private val source: SnapshotBase,
    private val options: Options,
    private val policy: OrientationPolicy,
) {
    fun fetch(): DrawableResult {
        val safeSource = ExceptionCapturingSource(source.source)
        val bytes = safeSource.buffer().readByteArray()
        // Any exception the wrapper stored while reading is rethrown here, before any decoding is
        // attempted.
        safeSource.lastException?.let { throw it }

        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // This pass only fills outWidth, outHeight and outMimeType; no pixels are allocated.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        val mimeType = bounds.outMimeType
        // EXIF is skipped under IGNORE, and under RESPECT_PERFORMANCE for any type other than
        // JPEG, WebP, HEIC or HEIF.
        val exif = if (policy == OrientationPolicy.IGNORE ||
            (policy == OrientationPolicy.RESPECT_PERFORMANCE && mimeType != "image/jpeg" && mimeType != "image/webp" && mimeType != "image/heic" && mimeType != "image/heif")
        ) null else ExifInterface(ByteArrayInputStream(bytes))
        val rotation = exif?.rotationDegrees ?: 0
        val flipped = exif?.isFlipped ?: false
        val swap = rotation == 90 || rotation == 270

        // A 90° or 270° turn swaps the sides, so a 4000×3000 image rotated 90° is sampled as
        // 3000×4000.
        val srcWidth = if (swap) bounds.outHeight else bounds.outWidth
        val srcHeight = if (swap) bounds.outWidth else bounds.outHeight
        val dstWidth = (options.size.width as? Dimension.Pixels)?.px ?: srcWidth
        val dstHeight = (options.size.height as? Dimension.Pixels)?.px ?: srcHeight
        // When the bounds pass found no size, sampling is skipped and the image decodes at full
        // size.
        val sampleSize = if (srcWidth > 0 && srcHeight > 0) {
            DecodeUtils.calculateInSampleSize(srcWidth, srcHeight, dstWidth, dstHeight, options.scale)
        } else 1

        val decodeOptions = BitmapFactory.Options().apply {
            inSampleSize = sampleSize
            inPreferredConfig = if (rotation != 0 || flipped) Bitmap.Config.ARGB_8888 else options.config
            inPremultiplied = options.premultipliedAlpha
        }
        val decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, decodeOptions)
            ?: throw IllegalStateException("BitmapFactory returned a null bitmap.")

        val bitmap = if (rotation == 0 && !flipped) decoded else {
            val matrix = Matrix()
            // The flip is applied about the centre before the rotation, so the mirror happens in
            // the unrotated frame.
            if (flipped) matrix.postScale(-1f, 1f, decoded.width / 2f, decoded.height / 2f)
            if (rotation != 0) matrix.postRotate(rotation.toFloat())
            Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true).also {
                // The source is recycled only when createBitmap returned a new bitmap.
                if (it !== decoded) decoded.recycle()
            }
        }
        bitmap.density = options.context.resources.displayMetrics.densityDpi
        return DrawableResult(BitmapDrawable(options.context.resources, bitmap), sampleSize > 1)
    }
}

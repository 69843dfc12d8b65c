/*
 * Bundles unrelated zero-argument actions behind one Function0, and the branch number fixed at
 * construction picks which action runs when invoke is called. Each branch casts payload to the
 * type it expects, so a mismatched pairing fails with ClassCastException only at call time.
 * Branches 0 to 10 read a value, change UI or view-model state, or build a result, and any other
 * number returns payload unchanged. Branch 7 is a full bitmap decode: a bounds-only pass on a
 * peeked copy of the stream, orientation and colour setup, sample and density sizing, the real
 * decode, then an optional mirror or rotate redraw into a new bitmap.
 */
package app.auth

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.util.Log
import android.view.View
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.window.DialogWindowProvider
import androidx.security.crypto.MasterKey
import app.cast.CastUtils
import kotlin.NoWhenBranchMatchedException as UnknownSortException
import androidx.exifinterface.media.ExifInterface
import kotlin.jvm.functions.Function0
import app.helpers.PlayerUtils
import app.image.decode.DecodeOptions
import app.image.decode.DrawableResult
import app.image.decode.ErrorCodeResult
import app.image.decode.ExceptionCapturingSource
import app.image.decode.LimitedInputStream
import app.image.decode.PaintHolder
import app.image.decode.SessionLoader
import coil.compose.AsyncImagePainter
import coil.size.Size
import okio.buffer
import app.playlist.FetchPolicy
import app.playlist.M3uCatalog
import kotlin.math.roundToInt
import app.vpn.UiState
import com.rallarex.player.MainActivity
import com.rallarex.player.ui.viewmodel.HomeViewModel
import com.rallarex.player.ui.viewmodel.LiveTvViewModel
import com.rallarex.player.ui.viewmodel.StartViewModel
import image.request.ImageUtils

class ThunkInvoker(val payload: Any?, val branch: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (branch) {
        0 -> {
            val repo = payload as AuthRepository
            try {
                // Builds an AES256_GCM master key from the repository's context; any Exception is
                // logged and turned into a null result instead of propagating, so the caller must
                // handle a missing key.
                MasterKey.Builder(repo.context)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build()
            } catch (e: Exception) {
                Log.e(
                    "AuthRepo",
                    "MasterKey init failed — encrypted disk cache disabled (in-memory only)",
                    e,
                )
                null
            }
        }

        1 -> {
            // Resets the shared float state to zero; the branch yields Unit.
            val s = payload as MutableFloatState
            s.floatValue = 0f
        }

        // Returns the current scroll offset in pixels.
        2 -> (payload as ScrollState).value
        3 -> {
            val view = payload as View
            // Only a view whose parent provides a dialog window is affected; for any other parent
            // the safe cast gives null and nothing changes.
            val dialogWindowProvider = view.parent as? DialogWindowProvider
            // -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
            dialogWindowProvider?.window?.let { window ->
                window.setLayout(-1, -1)
                if (Build.VERSION.SDK_INT >= 28) {
                    val attributes = window.attributes
                    attributes.layoutInDisplayCutoutMode = if (Build.VERSION.SDK_INT >= 30) 3 else 1
                    // Setting the attributes back is what makes the window apply the changed
                    // cutout mode.
                    window.attributes = attributes
                }
            }
            Unit
        }

        4 -> {
            val holder = payload as AsyncImagePainter
            holder.request
        }

        5 -> {
            val vm = payload as HomeViewModel
            val sound = vm.soundService
            // When sound is disabled nothing happens; when soundPool is null the timestamp still
            // advances but no sound plays.
            if (sound.enabled) {
                val now = System.currentTimeMillis()
                // At most one click sound every 80 ms.
                if (now - sound.lastPlayedAt >= 80L) {
                    sound.lastPlayedAt = now
                    // Plays at volume 0.4 on both channels with priority 1, no loop and normal
                    // rate.
                    sound.soundPool?.play(sound.clickSoundId, 0.4f, 0.4f, 1, 0, 1f)
                }
            }
            Unit
        }

        6 -> {
            (payload as LiveTvViewModel).toggleFullscreen()
        }

        7 -> {
            // Decodes the image, applying EXIF orientation and sampling it down to the requested size.
            val ops = BitmapFactory.Options()
            val input = payload as SessionLoader
            val client = input.client
            // The wrapper records read errors that BitmapFactory would otherwise hide, so they can
            // be rethrown after each decode pass.
            val capturingSource = ExceptionCapturingSource(client.source)
            val bufferedSource = capturingSource.buffer()
            ops.inJustDecodeBounds = true
            // Reading a peeked source does not consume the buffer, so this bounds-only pass leaves
            // the bytes for the real decode; it fills outWidth, outHeight, outMimeType and
            // outConfig.
            val source = bufferedSource.peek()
            BitmapFactory.decodeStream(source.inputStream(), null, ops)
            capturingSource.lastException?.let { throw it }
            ops.inJustDecodeBounds = false
            val paint = PaintHolder.PAINT
            val outMimeType = ops.outMimeType
            // Only these formats are checked for orientation when the handler's ordinal is 1.
            val set = setOf("image/jpeg", "image/webp", "image/heic", "image/heif")
            val handler = input.handler
            val decodeOptions = run {
                // Ordinal 0 skips orientation, 1 reads it only for the listed formats, 2 always
                // reads it, and any other ordinal throws.
                val ordinal = handler.ordinal
                if (ordinal != 0) {
                    if (ordinal == 1) {
                        if (outMimeType == null || !set.contains(outMimeType)) {
                            return@run DecodeOptions.EMPTY
                        }
                    } else if (ordinal != 2) {
                        throw UnknownSortException()
                    }
                    val source2 = bufferedSource.peek()
                    val sourceInputStream = source2.inputStream()
                    val limitedInputStream = LimitedInputStream(sourceInputStream)
                    val reader = ExifInterface(limitedInputStream)
                    val tag = reader.getAttribute("Orientation")
                    // A missing tag or one that is not a number falls back to 1, which leaves the
                    // image unflipped and unrotated.
                    val rawOrientation = try {
                        tag?.toInt()
                    } catch (e: NumberFormatException) {
                        1
                    }
                    val orientation = rawOrientation ?: 1
                    // Values 2, 4, 5 and 7 mirror the image horizontally.
                    val flipped = orientation == 2 || orientation == 7 || orientation == 4 || orientation == 5
                    val tag2 = reader.getAttribute("Orientation")
                    val rawRotation = try {
                        tag2?.toInt()
                    } catch (e: NumberFormatException) {
                        1
                    }
                    // Example: 6 or 7 gives 90 degrees, so 7 is mirrored and then turned 90.
                    val rotation = when (rawRotation ?: 1) {
                        3, 4 -> {
                            180
                        }

                        5, 8 -> {
                            270
                        }

                        6, 7 -> {
                            90
                        }

                        else -> {
                            0
                        }
                    }
                    DecodeOptions(flipped, rotation)
                } else {
                    DecodeOptions.EMPTY
                }
            }
            capturingSource.lastException?.let { throw it }
            ops.inMutable = false
            val config = Build.VERSION.SDK_INT
            val request = input.config
            if (config >= 26) {
                // Preferred colour spaces exist only from API 26.
                request.colorSpace?.let { CastUtils.setPreferredColorSpace(ops, it) }
            }
            ops.inPremultiplied = request.premultipliedAlpha
            val powint = decodeOptions.sampleSize
            var config2 = request.config
            val power = decodeOptions.hasAlpha
            // When the bitmap will be mirrored or rotated, a null or HARDWARE config becomes
            // ARGB_8888, because the redraw below copies the decoded bitmap's config into a new
            // bitmap drawn through a Canvas.
            if (power || powint > 0) if (config2 == null || (android.os.Build.VERSION.SDK_INT >= 26 && config2 == Bitmap.Config.HARDWARE)) {
                config2 = Bitmap.Config.ARGB_8888
            }
            // JPEG has no alpha channel, so the 16-bit config is used when the request allows it.
            if (request.allowRgb565 && config2 == Bitmap.Config.ARGB_8888 && ops.outMimeType == "image/jpeg") {
                config2 = Bitmap.Config.RGB_565
            }
            ops.inPreferredConfig =
                if (config >= 26 && ops.outConfig == Bitmap.Config.RGBA_F16 && config2 != Bitmap.Config.HARDWARE) {
                    Bitmap.Config.RGBA_F16
                } else {
                    config2
                }
            val metadata = client.metadata
            // Density scaling from the error code is used only when metadata is an ErrorCodeResult
            // and the original size is requested; every other case computes a sample size.
            if (!(metadata is ErrorCodeResult) || request.size != Size.ORIGINAL) {
                val outWidth = ops.outWidth
                val outHeight = ops.outHeight
                // Unknown bounds mean no size-based reduction at all.
                if (outWidth <= 0 || outHeight <= 0) {
                    ops.inSampleSize = 1
                    ops.inScaled = false
                } else {
                    // For a 90 or 270 degree turn the source width and height are swapped so they
                    // are compared with the target as they will be displayed.
                    val srcWidth = if (powint != 90 && powint != 270) outWidth else outHeight
                    val srcHeight = if (powint != 90 && powint != 270) outHeight else outWidth
                    val size = request.size
                    val scale = request.scale
                    val width =
                        if (size == Size.ORIGINAL) srcWidth
                        else ImageUtils.getDimensionValue(size.width, scale)
                    val height =
                        if (size == Size.ORIGINAL) srcHeight
                        else ImageUtils.getDimensionValue(size.height, scale)
                    // Example: a 4000x3000 source and a 1000x1000 target give 4 and 2; ordinal 0
                    // keeps the smaller, 2, and ordinal 1 keeps the larger, 4.
                    val highestOneBit = Integer.highestOneBit(srcWidth / width)
                    val highestOneBit2 = Integer.highestOneBit(srcHeight / height)
                    val max = when (scale.ordinal) {
                        0 -> minOf(highestOneBit, highestOneBit2)
                        1 -> maxOf(highestOneBit, highestOneBit2)
                        else -> throw UnknownSortException()
                    }
                    ops.inSampleSize = if (max < 1) 1 else max
                    // Continuing the example with sample 2: the scales are 1000/2000 = 0.5 and
                    // 1000/1500 ≈ 0.667, and ordinal 0 takes 0.667; with sample 4 ordinal 1 gets
                    // 1.0 and 1.333, takes 1.0, and no density scaling happens.
                    val widthScale = width / (srcWidth / ops.inSampleSize.toDouble())
                    val heightScale = height / (srcHeight / ops.inSampleSize.toDouble())
                    var scaleFactor = when (scale.ordinal) {
                        0 -> maxOf(widthScale, heightScale)
                        1 -> minOf(widthScale, heightScale)
                        else -> throw UnknownSortException()
                    }
                    // An inexact size is allowed to stay smaller than the target rather than be
                    // upscaled.
                    if (request.allowInexactSize && scaleFactor > 1.0) {
                        scaleFactor = 1.0
                    }
                    ops.inScaled = scaleFactor != 1.0
                    if (ops.inScaled) {
                        if (scaleFactor > 1.0) {
                            // Using Integer.MAX_VALUE as one side of the density ratio keeps the
                            // most precision, because inTargetDensity/inDensity equals
                            // scaleFactor.
                            ops.inDensity = (Integer.MAX_VALUE / scaleFactor).roundToInt()
                            ops.inTargetDensity = Integer.MAX_VALUE
                        } else {
                            ops.inDensity = Integer.MAX_VALUE
                            ops.inTargetDensity = (Integer.MAX_VALUE * scaleFactor).roundToInt()
                        }
                    }
                }
            } else {
                // The decoder scales from the density taken from the error code to the screen's
                // density, without sampling.
                ops.inSampleSize = 1
                ops.inScaled = true
                ops.inDensity = (metadata as ErrorCodeResult).errorCode
                ops.inTargetDensity = request.context.resources.displayMetrics.densityDpi
            }
            val decodedBitmap = try {
                // The full decode reads the buffered source from its first byte; on any failure
                // the source is closed before the error is rethrown.
                BitmapFactory.decodeStream(bufferedSource.inputStream(), null, ops)
            } catch (th: Throwable) {
                PlayerUtils.closeSafely(bufferedSource, th)
                throw th
            }
            PlayerUtils.closeSafely(bufferedSource, null)
            capturingSource.lastException?.let { throw it }
            // A null bitmap with no recorded read error means the bytes are not a decodable image.
            if (decodedBitmap == null) {
                throw IllegalStateException("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")
            }
            decodedBitmap.setDensity(request.context.resources.displayMetrics.densityDpi)
            if (power || powint > 0) {
                val matrix = Matrix()
                val width2 = decodedBitmap.width.toFloat() / 2.0f
                val height2 = decodedBitmap.height.toFloat() / 2.0f
                if (power) {
                    // Mirroring about the centre comes before rotation, so both turn around the
                    // same point.
                    matrix.postScale(-1.0f, 1.0f, width2, height2)
                }
                if (powint > 0) {
                    matrix.postRotate(powint.toFloat(), width2, height2)
                }
                val rectF = RectF(
                    0.0f,
                    0.0f,
                    decodedBitmap.width.toFloat(),
                    decodedBitmap.height.toFloat()
                )
                // Example: a 400x300 bitmap turned 90 degrees about (200,150) maps to left 50 and
                // top -50, so the matrix is shifted by (-50, 50) to land at the origin.
                matrix.mapRect(rectF)
                if (rectF.left != 0.0f || rectF.top != 0.0f) {
                    matrix.postTranslate(-rectF.left, -rectF.top)
                }
                // A 90 or 270 degree turn needs a target bitmap with width and height swapped.
                val createBitmap = if (powint != 90 && powint != 270) {
                    val width3 = decodedBitmap.width
                    val height3 = decodedBitmap.height
                    var config3 = decodedBitmap.config
                    if (config3 == null) {
                        config3 = Bitmap.Config.ARGB_8888
                    }
                    Bitmap.createBitmap(width3, height3, config3)
                } else {
                    val height4 = decodedBitmap.height
                    val width4 = decodedBitmap.width
                    var config4 = decodedBitmap.config
                    if (config4 == null) {
                        config4 = Bitmap.Config.ARGB_8888
                    }
                    Bitmap.createBitmap(height4, width4, config4)
                }
                Canvas(createBitmap).drawBitmap(decodedBitmap, matrix, paint)
                // The source bitmap is recycled once copied, and only the new bitmap is wrapped.
                decodedBitmap.recycle()
                // The result is flagged whenever sampling or density scaling changed the pixel
                // size.
                val sampled = ops.inSampleSize > 1 || ops.inScaled
                DrawableResult(BitmapDrawable(request.context.resources, createBitmap), sampled)
            } else {
                val sampled = ops.inSampleSize > 1 || ops.inScaled
                DrawableResult(BitmapDrawable(request.context.resources, decodedBitmap), sampled)
            }
        }

        // Loads a playlist from the given string with the local-file fetch policy.
        8 -> M3uCatalog.loadPlaylist(payload as String, FetchPolicy.LOCAL_FILE)
        9 -> (payload as UiState).progress
        10 -> {
            val mainActivity = payload as MainActivity
            // Clears the activity's remote-key flag.
            mainActivity.remoteKeySeen.value = false
        }

        else -> payload
    }
}

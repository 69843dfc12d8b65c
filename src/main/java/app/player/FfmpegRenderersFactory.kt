/*
 * Supplies ExoPlayer's renderer lists with two changes: when the audio output accepts AC3 or
 * E-AC3, the extension audio renderers go behind the platform ones, and when the native FFmpeg
 * library loads, an FFmpeg video renderer is appended after every default video renderer. The
 * player calls both build methods while assembling its renderers, and the factory keeps no state
 * of its own.
 */
package app.player

import android.content.Context
import androidx.media3.decoder.ffmpeg.ExperimentalFfmpegVideoRenderer
import androidx.media3.decoder.ffmpeg.FfmpegLibrary
import androidx.media3.exoplayer.DefaultRenderersFactory

/**
 * Renderer-gyártó: az ExoPlayer alap-renderereit adja, a video-rendererek mögé pedig
 * egy FFmpeg-alapú video-renderert is felvesz, ha a natív FFmpeg-könyvtár elérhető.
 */
@android.annotation.SuppressLint("UnsafeOptInUsageError")
class FfmpegRenderersFactory(context: Context) : DefaultRenderersFactory(context) {

    /**
     * Only the mode can change here; every other argument passes through to the default audio
     * renderer construction unchanged.
     */
    override fun buildAudioRenderers(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: androidx.media3.exoplayer.mediacodec.MediaCodecSelector,
        enableDecoderFallback: Boolean,
        audioSink: androidx.media3.exoplayer.audio.AudioSink,
        eventHandler: android.os.Handler,
        eventListener: androidx.media3.exoplayer.audio.AudioRendererEventListener,
        out: ArrayList<androidx.media3.exoplayer.Renderer>,
    ) {
        // Ha a kimenet AC3-at vagy E-AC3-at közvetlenül is tud, a beépített audio-renderer
        // kerül előre: PREFER helyett ON módban épülnek a kiterjesztés-rendererek.
        var mode = extensionRendererMode
        // Only PREFER is rewritten; OFF and ON reach the superclass exactly as given.
        if (mode == DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER) {
            // Any failure while querying the output capabilities is swallowed, so the mode stays
            // PREFER and the extension audio renderers keep priority.
            try {
                val caps = androidx.media3.exoplayer.audio.AudioCapabilities.getCapabilities(context)
                if (caps.supportsEncoding(androidx.media3.common.C.ENCODING_AC3) ||
                    caps.supportsEncoding(androidx.media3.common.C.ENCODING_E_AC3))
                    mode = DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
            } catch (e: Exception) {}
        }
        // With ON, the superclass places extension renderers after the MediaCodec ones, and
        // ExoPlayer uses the first renderer in the list that supports a format.
        super.buildAudioRenderers(context, mode, mediaCodecSelector, enableDecoderFallback,
            audioSink, eventHandler, eventListener, out)
    }

    override fun buildVideoRenderers(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: androidx.media3.exoplayer.mediacodec.MediaCodecSelector,
        enableDecoderFallback: Boolean,
        eventHandler: android.os.Handler,
        eventListener: androidx.media3.exoplayer.video.VideoRendererEventListener,
        allowedVideoJoiningTimeMs: Long,
        out: ArrayList<androidx.media3.exoplayer.Renderer>,
    ) {
        // Az alap video-rendererek után, ha elérhető, az FFmpeg-renderer tartaléknak.
        super.buildVideoRenderers(context, extensionRendererMode, mediaCodecSelector, enableDecoderFallback,
            eventHandler, eventListener, allowedVideoJoiningTimeMs, out)
        // This check ignores extensionRendererMode, so even in OFF mode the FFmpeg renderer is
        // added, always as the last video renderer.
        if (FfmpegLibrary.isAvailable()) {
            out.add(ExperimentalFfmpegVideoRenderer(
                allowedVideoJoiningTimeMs, eventHandler, eventListener,
                DefaultRenderersFactory.MAX_DROPPED_VIDEO_FRAME_COUNT_TO_NOTIFY))
        }
    }
}

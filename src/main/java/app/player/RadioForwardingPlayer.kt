/*
 * Presents an ExoPlayer playing a radio stream as a station-centred player. Getters for commands,
 * metadata and playback state pass through the adjust functions, and each listener is wrapped in a
 * WrappedPlayerListener that applies the same functions to events, so polled and pushed values
 * agree. Next and previous never move in the playlist; they call hooks held in PlayerUtils and do
 * nothing while a hook is null. updateStationInfo sets the station name and artwork, then pushes
 * fresh metadata to every listener.
 */
package app.player

import android.net.Uri
import android.util.Log
import androidx.core.net.toUri
import androidx.media3.common.FlagSet
import androidx.media3.common.ForwardingPlayer
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import app.core.TextUtils
import app.helpers.PlayerUtils

@UnstableApi
class RadioForwardingPlayer(player: ExoPlayer) : ForwardingPlayer(player) {
    private var stationName: String = ""
    private var artworkUri: Uri? = null
    /**
     * Used only for logging: a line is written when the shown song changes to a new non-null
     * value.
     */
    private var lastNowPlaying: String? = null

    /**
     * Maps each caller's listener to the wrapper actually registered on the ExoPlayer, so removal
     * finds it; adding the same listener twice is ignored.
     */
    private val listenerWrappers = mutableMapOf<Player.Listener, WrappedPlayerListener>()

    fun updateStationInfo(name: String, icon: String?) {
        // The icon is kept only when, after trimming, it starts with http in any case; otherwise
        // artwork is null. If name and artwork are unchanged, no event is sent.
        val iconUri = icon?.trim()?.takeIf { it.startsWith("http", ignoreCase = true) }?.toUri()
        if (name == stationName && iconUri == artworkUri) return

        stationName = name
        artworkUri = iconUri

        val updatedMetadata = mediaMetadata
        // Iterates a copy so a callback that adds or removes listeners cannot change the map
        // mid-loop; events go straight to each target, with metadata already adjusted by the
        // getter.
        listenerWrappers.values.toList().forEach { listener ->
            listener.target.onMediaMetadataChanged(updatedMetadata)
            val events = Player.Events(
                FlagSet.Builder().add(Player.EVENT_MEDIA_METADATA_CHANGED).build()
            )
            listener.target.onEvents(this, events)
        }
    }

    override fun hasNextMediaItem(): Boolean = true
    override fun hasPreviousMediaItem(): Boolean = true
    override fun seekToNext() { PlayerUtils.primaryState?.invoke() }
    override fun seekToPrevious() { PlayerUtils.secondaryState?.invoke() }
    override fun seekToNextMediaItem() { PlayerUtils.primaryState?.invoke() }
    override fun seekToPreviousMediaItem() { PlayerUtils.secondaryState?.invoke() }

    override fun isCommandAvailable(command: Int): Boolean {
        return availableCommands.contains(command)
    }

    override fun getAvailableCommands(): Player.Commands {
        return adjustCommands(super.getAvailableCommands())
    }

    override fun getMediaMetadata(): MediaMetadata {
        return adjustMetadata(super.getMediaMetadata())
    }

    override fun getPlaybackState(): Int {
        return adjustPlaybackState(super.getPlaybackState())
    }

    override fun play() {
        // Resuming from a pause first jumps to the item's default position instead of continuing
        // from where playback stopped; play while already playWhenReady just forwards.
        if (!playWhenReady) {
            super.seekToDefaultPosition()
        }
        super.play()
    }

    override fun addListener(listener: Player.Listener) {
        if (listenerWrappers.containsKey(listener)) return
        val wrapper = WrappedPlayerListener(this, listener)
        listenerWrappers[listener] = wrapper
        wrappedPlayer.addListener(wrapper)
    }

    override fun removeListener(listener: Player.Listener) {
        val wrapper = listenerWrappers.remove(listener)
        if (wrapper != null) {
            wrappedPlayer.removeListener(wrapper)
        }
    }

    /**
     * Hides seeking inside the stream and speed changes, and always offers next and previous,
     * matching hasNext and hasPrevious returning true.
     */
    fun adjustCommands(commands: Player.Commands): Player.Commands {
        val builder = commands.buildUpon()
        builder.removeAll(
            Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM,
            Player.COMMAND_SEEK_BACK,
            Player.COMMAND_SEEK_FORWARD,
            Player.COMMAND_SET_SPEED_AND_PITCH,
        )
        builder.addAll(
            Player.COMMAND_SEEK_TO_NEXT,
            Player.COMMAND_SEEK_TO_NEXT_MEDIA_ITEM,
            Player.COMMAND_SEEK_TO_PREVIOUS,
            Player.COMMAND_SEEK_TO_PREVIOUS_MEDIA_ITEM,
        )
        return builder.build()
    }

    fun adjustPlaybackState(playbackState: Int): Int {
        // An idle player that is still meant to play, has items and has no error is reported as
        // buffering rather than idle.
        return if (
            playbackState == Player.STATE_IDLE &&
            wrappedPlayer.playWhenReady &&
            wrappedPlayer.playerError == null &&
            wrappedPlayer.mediaItemCount > 0
        ) {
            Player.STATE_BUFFERING
        } else {
            playbackState
        }
    }

    fun adjustMetadata(metadata: androidx.media3.common.MediaMetadata): androidx.media3.common.MediaMetadata {
        val artist = sanitizeText(metadata.artist)
        val title = sanitizeText(metadata.title)

        val cleanNowPlaying = when {
            title.isNotEmpty() && artist.isNotEmpty() -> "$artist - $title"
            artist.isNotEmpty() -> artist
            else -> title
        }

        val nowPlayingComparable = TextUtils.normalizeText(cleanNowPlaying).replace(" ", "")
        val stationComparable = TextUtils.normalizeText(stationName).replace(" ", "")

        // After normalizing and removing spaces, the text is redundant when empty or when either
        // string contains the other; an empty station name never makes non-empty text redundant.
        val isRedundant = if (nowPlayingComparable.isNotEmpty()) {
            stationComparable.isNotEmpty() &&
            (stationComparable.contains(nowPlayingComparable) || nowPlayingComparable.contains(stationComparable))
        } else {
            true
        }

        val songToShow = if (isRedundant) null else cleanNowPlaying

        if (songToShow != lastNowPlaying) {
            lastNowPlaying = songToShow
            if (songToShow != null) {
                Log.i("RadioLockScreen", "most szól: $songToShow (rádió: $stationName)")
            }
        }

        // With a song, the title is the song and the artist the station; without one, the title is
        // the station and the artist the fallback label.
        return MediaMetadata.Builder()
            .setTitle(songToShow ?: stationName)
            .setArtist(if (songToShow != null) stationName else PlayerUtils.fallbackLabel)
            .setStation(stationName)
            .setArtworkUri(artworkUri)
            .setIsPlayable(true)
            .build()
    }

    /** Megtisztítja a szöveget és javítja a gyakori mojibake karaktersorozatokat */
    private companion object {
        fun sanitizeText(text: CharSequence?): String {
            val s = (text?.toString() ?: "").replace("\uFEFF", "").trim()
            // Csak tisztán Latin-1 szövegben keresünk mojibake-et (Ã vagy Å kezdetű párok), és próbáljuk javítani
            val hasWideChars = s.any { it.code > 0xFF }
            var result = s
            val regex = Regex("[\u00C3\u00C5][\u0080-\u00BF]")
            if (!hasWideChars && regex.containsMatchIn(s)) {
                val repaired = String(s.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
                // U+FFFD in the result means the bytes were not valid UTF-8, so the original text
                // is kept.
                if (!repaired.contains('\uFFFD')) result = repaired
            }
            // Numerikus HTML entitás dekód (&#x..., &#...)
            if (result.contains('&')) {
                result = Regex("&#(x?)([0-9a-fA-F]+);").replace(result) { m ->
                    val isHex = m.groupValues[1].equals("x", true)
                    // A number that fails to parse in its base, such as "&#1a;", stays as written.
                    val code = m.groupValues[2].toIntOrNull(if (isHex) 16 else 10) ?: return@replace m.value
                    if (Character.isValidCodePoint(code)) String(Character.toChars(code)) else code.toChar().toString()
                }.replace("&quot;", "\"").replace("&#39;", "'").replace("&apos;", "'").replace("&amp;", "&")
            }
            return result.trim()
        }
    }
}

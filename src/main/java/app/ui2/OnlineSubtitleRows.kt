package app.ui2

import com.rallarex.player.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CloudDownload
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.player.OnlineSubtitleState
import app.player.OnlineSubtitleRepository.Companion.languageCodes
import app.ui2.LanguageCodes.forcedKeywords as forcedTokens
import app.ui2.LanguageCodes.languageNames as languageTokens
import app.ui2.LanguageCodes.languageRegex as tokenRegex
import app.ui2.LanguageCodes.sdhKeywords as sdhTokens
import app.ui2.LanguageCodes.trackKeywords as ignoredTokens

/** Language name, joined tags and meaningful title of one track, before numbering. */
private data class TrackNameParts(val language: String, val tags: String, val title: String?)

/** Small green "recommended" badge shown next to a row. */
@Composable
internal fun RecommendedBadge() {
    Box(
        Modifier
            .clip(RoundedCornerShape(6.dp))
            .background(Color(0xFF4CAF50).copy(alpha = 0.15f))
            .padding(horizontal = 6.dp, vertical = 2.dp),
    ) {
        Text(
            stringResource(R.string.online_subtitle_recommended),
            color = Color(0xFF4CAF50),
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.6.sp,
        )
    }
}

/**
 * Display names for [tracks]: the language name (numbered when several tracks share the same
 * language and tags) followed by its forced/SDH/commentary tags, plus the track title when it adds
 * anything beyond those. Tracks without a known language fall back to their title or fallback name.
 */
@Composable
internal fun trackNames(tracks: List<TrackRowData>): List<TrackName> {
    val langNames = mapOf(
        "hu" to stringResource(R.string.online_subtitle_lang_hu),
        "ro" to stringResource(R.string.online_subtitle_lang_ro),
        "en" to stringResource(R.string.online_subtitle_lang_en),
        "de" to stringResource(R.string.online_subtitle_lang_de),
        "sk" to stringResource(R.string.online_subtitle_lang_sk),
        "sr" to stringResource(R.string.online_subtitle_lang_sr),
        "uk" to stringResource(R.string.online_subtitle_lang_uk),
        "hr" to stringResource(R.string.online_subtitle_lang_hr),
        "sl" to stringResource(R.string.online_subtitle_lang_sl),
        "tr" to stringResource(R.string.online_subtitle_lang_tr),
        "sv" to stringResource(R.string.online_subtitle_lang_sv),
    )
    val forcedTag = stringResource(R.string.track_tag_forced)
    val commentaryTag = stringResource(R.string.track_tag_commentary)
    // Keyed on the map's contents, so the lambda is reused while the localized names stay equal,
    // even though the map is rebuilt on every composition.
    val languageName: (String) -> String? = remember(langNames) { { code -> langNames[code] } }
    // Per track: language name, joined tags and the leftover title; null when the language is unknown.
    val parts = tracks.map { track ->
        val code = track.language?.lowercase()?.trim()?.substringBefore('-')
        // Null when either lookup fails; such tracks take the title/fallback path below.
        val name = languageCodes[code]?.let(languageName)
        if (name == null) {
            null
        } else {
            val title = track.title?.trim() ?: ""
            val lower = title.lowercase()
            val tokens = tokenRegex.findAll(lower).map { it.value }.toList()
            // Each flag is set by the track's own metadata or by words in its title; "hearing" is
            // a substring test, so "hearing impaired" counts as SDH.
            val forced = track.forced || tokens.any { it in forcedTokens }
            val sdh = track.hearingImpaired || tokens.any { it in sdhTokens } || lower.contains("hearing")
            val commentary = track.commentary || lower.contains("comment") || lower.contains("kommentár")
            val tags = listOfNotNull(
                forcedTag.takeIf { forced },
                "SDH".takeIf { sdh },
                commentaryTag.takeIf { commentary },
            ).joinToString(", ")
            // The title is only worth showing when it has words beyond flags, language and plain numbers.
            val meaningful = tokens.filter { token ->
                token !in ignoredTokens && token !in languageTokens && token !in forcedTokens &&
                    token !in sdhTokens && !token.startsWith("comment") && !token.startsWith("kommentár") &&
                    !token.startsWith("hearing") && !token.startsWith("impaired") &&
                    token.any { !it.isDigit() }
            }
            // The title is passed through trimmed but in its original case, not the lower-cased
            // copy used for matching.
            TrackNameParts(name, tags, if (meaningful.isNotEmpty()) title else null)
        }
    }
    // Numbering is per language plus tag set: two plain English tracks become "English 1" and
    // "English 2", while a single forced English track stays "English – Forced".
    val counts = parts.filterNotNull().groupingBy { "${it.language}|${it.tags}" }.eachCount()
    // Tracks sharing a key are numbered in list order, starting at 1.
    val seen = LinkedHashMap<String, Int>()
    return tracks.mapIndexed { i, track ->
        val p = parts[i]
        if (p == null) {
            // A blank or null title falls back to fallbackName, and no secondary line is shown.
            TrackName(track.title?.takeUnless { it.isBlank() } ?: track.fallbackName, null)
        } else {
            val key = "${p.language}|${p.tags}"
            var label = p.language
            if ((counts[key] ?: 0) > 1) {
                val n = (seen[key] ?: 0) + 1
                seen[key] = n
                label = "$label $n"
            }
            TrackName(if (p.tags.isNotEmpty()) "$label – ${p.tags}" else label, p.title)
        }
    }
}

/**
 * Flat online-subtitle rows: every match of each language, in [OnlineSubtitleState]'s language order,
 * labelled by language (numbered when the language has several matches), followed by a searching row
 * and an error row when applicable.
 */
@Composable
internal fun onlineSubtitleRows(state: OnlineSubtitleState): List<OnlineSubtitleRow> {
    val langNames = mapOf(
        "hu" to stringResource(R.string.online_subtitle_lang_hu),
        "ro" to stringResource(R.string.online_subtitle_lang_ro),
        "en" to stringResource(R.string.online_subtitle_lang_en),
        "de" to stringResource(R.string.online_subtitle_lang_de),
        "sk" to stringResource(R.string.online_subtitle_lang_sk),
        "sr" to stringResource(R.string.online_subtitle_lang_sr),
        "uk" to stringResource(R.string.online_subtitle_lang_uk),
        "hr" to stringResource(R.string.online_subtitle_lang_hr),
        "sl" to stringResource(R.string.online_subtitle_lang_sl),
        "tr" to stringResource(R.string.online_subtitle_lang_tr),
        "sv" to stringResource(R.string.online_subtitle_lang_sv),
    )
    val rows = mutableListOf<OnlineSubtitleRow>()
    // Languages in the state's order.
    for (lang in state.languages) {
        // Results whose language is not in state.languages never get a row.
        val matches = state.results.filter { it.language == lang }
        // Codes without a localized name show upper-cased, e.g. "fr" gives "FR".
        val name = langNames[lang] ?: lang.uppercase()
        matches.forEachIndexed { i, r ->
            // Language name, numbered when the language has several matches, plus SDH/AI flags.
            val parent = if (matches.size > 1) "$name ${i + 1}" else name
            // Parts are joined with " · ", e.g. "English 2 · SDH · AI".
            val extras = listOfNotNull(
                parent,
                "SDH".takeIf { r.hearingImpaired },
                "AI".takeIf { r.aiTranslated },
            ).joinToString(" · ")
            rows += OnlineSubtitleRow(
                subtitle = r,
                label = extras,
                isSelected = state.activeId == r.fileId,
                isLoading = state.loadingId == r.fileId,
                // The first of several matches gets the recommended badge.
                recommended = i == 0 && matches.size > 1,
            )
        }
    }
    // The searching row has no result attached and always comes after every match row.
    if (state.searching) rows += OnlineSubtitleRow(label = stringResource(R.string.online_subtitle_searching), isLoading = true)
    // The error row comes last. "USER_LIMIT" and "QUOTA" share one message, and any unrecognized
    // code gets the generic text.
    state.errorCode?.let { rows += OnlineSubtitleRow(label = stringResource(when (it) {
        "AUTH" -> R.string.online_subtitle_error_auth
        "USER_LIMIT", "QUOTA" -> R.string.online_subtitle_error_user_limit
        "NETWORK" -> R.string.online_subtitle_error_network
        "NOT_FOUND" -> R.string.online_subtitle_error_not_found
        else -> R.string.online_subtitle_error_generic
    })) }
    return rows
}

/** The online-subtitle rows of [state]; see onlineSubtitleRows. */
@Composable
fun rememberOnlineSubtitleRows(state: OnlineSubtitleState): List<OnlineSubtitleRow> = onlineSubtitleRows(state)

/** Trailing mark of an online-subtitle row: a spinner while [loading], otherwise a download icon. */
@Composable
@JvmName("OnlineSubtitleMark")
internal fun OnlineSubtitleMark(loading: Boolean, tint: Color) {
    if (loading) {
        CircularProgressIndicator(modifier = Modifier.size(16.dp), color = tint, strokeWidth = 2.dp)
    } else {
        Icon(Icons.Outlined.CloudDownload, contentDescription = null, modifier = Modifier.size(18.dp), tint = tint)
    }
}

/*
 * Builds the series browsing screen and its detail sheet with Jetpack Compose: seriesScreen shows
 * a category sidebar, a search header and a poster grid driven by VodViewModel state, while
 * seriesDetailSheet lays out one series with collapsible seasons made of seasonHeader and
 * episodeItem rows. Series and episode data arrive as untyped maps keyed by strings such as
 * "name", "info" and "episodes", and fields are read with empty-string or empty-collection
 * fallbacks. Playback goes out through callbacks: an episode with a saved position first raises
 * ResumeDialog, any other plays at once. The parental PIN dialog and the sort menu are not drawn
 * in place but handed to the host through onOverlayChange. The imported foregroundAlpha and
 * whiteAlpha are both aliases of the same withTonalAlpha function.
 */
package app.player.ui

import app.auth.XtreamRepository
import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.theme2.onColorFor as argbColor
import app.theme2.getPalette as currentColors
import app.theme2.withTonalAlpha as foregroundAlpha
import app.theme2.withTonalAlpha as whiteAlpha
import app.player.ui.GlyphIcon as FontIcon
import app.player.ui.InfoTag as InfoChip
import app.player.ui.ModalButton as ActionButton
import coil.compose.AsyncImage
import com.rallarex.player.phone.R
import com.rallarex.player.phone.viewmodel.VodViewModel

@Composable
fun episodeItem(episode: Map<*, *>, positionMs: Long, durationMs: Long, onClick: () -> Unit) {
    // One interaction source is shared by the clickable and the pressed-state reader, so every
    // colour and weight change below follows the same press.
    val interactionSource = remember { MutableInteractionSource() }
    // isPressed drives the background, border, play circle, icon tint and title style; all of them
    // revert when the press ends.
    val isPressed by interactionSource.collectIsPressedAsState()
    // A missing "episode_num" gives an empty string, so the title reads ". title" rather than
    // failing.
    val episodeNum = episode["episode_num"]?.let { XtreamRepository.normalizeNumericString(it) } ?: ""
    // The formatted fallback is used only when "title" is absent or null; an empty title string is
    // kept as it is.
    val title = (episode["title"]?.toString() ?: stringResource(
        R.string.episode_title_format,
        episodeNum,
    ))
    // Episode details sit in a nested "info" map; a non-map value is treated like no info at all.
    val info = episode["info"] as? Map<*, *>
    val duration = info?.get("duration")?.toString() ?: ""
    // Progress is shown only when both values are positive, which also keeps the division below
    // away from zero.
    val hasProgress = positionMs > 0 && durationMs > 0
    // Example: position 900000 ms of 2700000 ms gives 0.333; a saved position past the duration is
    // clamped to 1 so the bar never overflows its track.
    val progressFraction = if (hasProgress) (positionMs.toFloat() / durationMs).coerceIn(0f, 1f) else 0f
    // Both colours animate over 150 ms with EaseOut, so a quick tap fades in and out instead of
    // flashing.
    val bgColor by animateColorAsState(
        targetValue = if (isPressed) foregroundAlpha(0.08f) else argbColor(0xFF000000).copy(alpha = 0.3f),
        animationSpec = tween(150, easing = EaseOut), label = "epBg"
    )
    val borderColor by animateColorAsState(
        targetValue = if (isPressed) currentColors().accent else foregroundAlpha(0.03f),
        animationSpec = tween(150, easing = EaseOut), label = "epBorder"
    )

    // clip comes before background and border so both follow the rounded shape; indication is null
    // because the animated colours take the place of a ripple.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 6.dp, bottom = 3.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(bgColor)
            .border(1.dp, borderColor, RoundedCornerShape(10.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onClick() },
            )
    ) {
        // Single-row: play icon + "episodeNum. title" + duration
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Play Button
            Box(
                modifier = Modifier
                    .size(26.dp)
                    .clip(CircleShape)
                    .background(
                        if (isPressed) currentColors().accent else currentColors().accent.copy(
                            alpha = 0.1f
                        )
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The description changes to resume when a saved position exists, matching the
                // progress bar shown below.
                Icon(
                    Icons.Filled.PlayArrow,
                    contentDescription = if (hasProgress) stringResource(R.string.action_resume) else stringResource(R.string.action_play),
                    modifier = Modifier.size(14.dp),
                    tint = if (isPressed) currentColors().onAccent else currentColors().accent
                )
            }

            // The title Text takes weight 1 so it fills the space between the play circle and the
            // optional duration and is the one to be ellipsized.
            Spacer(Modifier.width(10.dp))

            // Title – single line with episode number prefix
            Text(
                text = "$episodeNum. $title",
                color = if (isPressed) currentColors().textPrimary else foregroundAlpha(0.7f),
                fontSize = 12.sp,
                fontWeight = if (isPressed) FontWeight.Bold else FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f) // Use weight to fill available space
            )

            // The duration text and its spacer are both skipped for an empty value, so no stray
            // gap is left at the row end.
            if (duration.isNotEmpty()) {
                Spacer(Modifier.width(6.dp))
                Text(
                    text = duration,
                    color = foregroundAlpha(0.2f),
                    fontSize = 10.sp,
                )
            }
        }

        // Progress bar at the bottom of the row
        if (hasProgress) {
            // The track is drawn only with progress; without it the row has no bottom bar at all.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp)
                    .background(foregroundAlpha(0.06f))
            ) {
                // fillMaxWidth(progressFraction) sizes the accent bar as a share of the track,
                // e.g. 0.333 fills a third of it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(progressFraction)
                        .fillMaxHeight()
                        .background(currentColors().accent)
                )
            }
        }
    }
}

// ── Season Header ─────────────────────────────────────────────────────────────

@Composable
fun seasonHeader(
    seasonName: String,
    episodeCount: Int,
    expanded: Boolean,
    onClick: () -> Unit
) {
    // Same pattern as episodeItem: one source feeds both the click and the pressed-state colours.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // Precedence is pressed, then expanded, then idle, so pressing an expanded header still shows
    // the strongest accent.
    val bgColor by animateColorAsState(
        targetValue = when {
            // Pressed uses accent at 0.15 alpha, above the 0.08 used for an expanded season.
            isPressed -> currentColors().accent.copy(alpha = 0.15f)
            expanded  -> currentColors().accent.copy(alpha = 0.08f)
            else -> foregroundAlpha(0.03f)
        },
        animationSpec = tween(150, easing = EaseOut), label = "shBg"
    )
    // The border follows the same precedence, full accent while pressed and a faint accent while
    // expanded.
    val borderColor by animateColorAsState(
        targetValue = when {
            isPressed -> currentColors().accent
            expanded  -> currentColors().accent.copy(alpha = 0.2f)
            else -> foregroundAlpha(0.05f)
        },
        animationSpec = tween(150, easing = EaseOut), label = "shBorder"
    )

    // The clickable sits before the inner padding, so the whole padded row, not only its text,
    // reacts to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 4.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(bgColor)
            .border(1.dp, borderColor, RoundedCornerShape(12.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onClick() },
            )
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // Icon, season label and episode count are grouped so SpaceBetween pushes only the
        // trailing glyph to the far end.
        Row(verticalAlignment = Alignment.CenterVertically) {
            FontIcon(
                glyph = "\uf818",
                size = 14.dp,
                color = Color.Gray
            )

            Spacer(Modifier.width(8.dp))

            // The label turns to the primary text colour while the season is open or pressed and
            // stays gray otherwise.
            Text(
                text = stringResource(R.string.season_number, seasonName),
                color = if (expanded || isPressed) currentColors().textPrimary else Color.Gray,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold
            )

            Spacer(Modifier.width(8.dp))

            // The count is passed twice: once to choose the plural form and once as the format
            // argument, e.g. 1 and 12 pick different forms.
            Text(
                text = pluralStringResource(R.plurals.episodes_count, episodeCount, episodeCount),
                color = foregroundAlpha(0.2f),
                fontSize = 10.sp,
            )
        }

        // The trailing glyph switches with the expanded flag so the header shows whether its
        // episodes are listed.
        FontIcon(
            glyph = if (expanded) "\uf5e5" else "\uf5d5",
            size = 16.dp,
            color = Color.Gray
        )
    }
}

// ── Series Detail Sheet ───────────────────────────────────────────────────────
@Composable
fun seriesDetailSheet(
    series: Map<*, *>,
    seriesInfo: Map<*, *>?,
    isLoading: Boolean,
    isFavorite: Boolean,
    trailerKey: String?,
    getEpisodePosition: (Map<*, *>) -> Long,
    onFavoriteToggle: () -> Unit,
    onPlayEpisode: (Map<*, *>) -> Unit,
    onPlayEpisodeFromStart: (Map<*, *>) -> Unit,
    onDismiss: () -> Unit,
) {
    // The context is needed only for the trailer button, which passes it to openInYoutube.
    val context = LocalContext.current

    // Episode waiting for the resume-or-restart choice and its saved position
    var resumeEpisode by remember { mutableStateOf<Map<*, *>?>(null) }
    // Held apart from resumeEpisode so ResumeDialog shows the position read at tap time.
    var resumePosition by remember { mutableStateOf(0L) }

    // Detail fields come from the nested "info" map of seriesInfo, which stays null until details
    // are loaded.
    val info = seriesInfo?.get("info") as? Map<*, *>
    val name = series["name"]?.toString() ?: ""
    val plot = info?.get("plot")?.toString() ?: ""
    val director = info?.get("director")?.toString() ?: ""
    val cast = info?.get("cast")?.toString() ?: ""
    val genre = info?.get("genre")?.toString() ?: ""
    // The series-level rating is used only when info has no rating; an empty info rating is kept
    // and hides the chip.
    val rating = info?.get("rating")?.toString() ?: (series["rating"]?.toString() ?: "")
    // "cover" wins over "stream_icon"; with neither, the empty string makes the poster fall back
    // to the default drawable.
    val cover = series["cover"]?.toString() ?: (series["stream_icon"]?.toString() ?: "")
    // Episodes are a map from season key to a list of episode maps; a missing or mistyped value
    // yields no seasons.
    val episodes = (seriesInfo?.get("episodes") as? Map<*, *>) ?: emptyMap<Any, Any>()
    // Seasons are ordered by number, so "2" sorts before "10". Keys that are not numbers come last,
    // ordered by their text.
    val seasons = episodes.keys.sortedWith(
        compareBy<Any?>({ it.toString().toIntOrNull() ?: Int.MAX_VALUE }, { it.toString() })
    )
    // Keyed on seasons, so a new season list collapses everything; null means no season is open,
    // and only one can be open at a time.
    var expandedSeason by remember(seasons) { mutableStateOf<Any?>(null) }

    // The dimmed backdrop covers the screen and dismisses the sheet on any tap that reaches it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.85f))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { onDismiss() },
            ),
        contentAlignment = Alignment.Center,
    ) {
        // smallestScreenWidthDp does not change with rotation, so the layout choice stays the same
        // in both orientations.
        val configuration = LocalConfiguration.current
        // Below 600 dp the sheet fills the screen with square corners and no border.
        val isPhone = configuration.smallestScreenWidthDp < 600
        val isS24 = configuration.smallestScreenWidthDp < 840
        // Above phone size the cap is 880 dp below 840 dp smallest width and 1000 dp otherwise,
        // e.g. 720 dp gives 880 dp.
        val maxWidth = if (isS24) 880.dp else 1000.dp

        // The empty click handler consumes taps inside the sheet so they never reach the
        // dismissing backdrop; larger screens get 88% width capped at maxWidth and 90% height.
        Box(
            modifier = Modifier
                .then(
                    if (isPhone) Modifier.fillMaxSize()
                    else Modifier.fillMaxWidth(0.88f).wrapContentWidth().widthIn(max = maxWidth).fillMaxHeight(0.9f)
                )
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {},
                ), // Stop propagation
        ) {
            // The clip radius and border both depend on isPhone, matching the full-screen versus
            // floating layouts above.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(if (isPhone) 0.dp else 18.dp))
                    .background(argbColor(0xFF0D0D0D))
                    .then(if (isPhone) Modifier else Modifier.border(1.dp, whiteAlpha(0.08f), RoundedCornerShape(18.dp))),
            ) {
                // LEFT: Poster
                Box(
                    modifier = Modifier
                        .fillMaxWidth(0.28f)
                        .fillMaxHeight()
                        .background(argbColor(0xFF1A1A1A)),
                ) {
                    // With a cover URL the image loader shows the default poster on error or a
                    // null model; without one the default is drawn directly.
                    if (cover.isNotEmpty()) {
                        AsyncImage(
                            model = cover,
                            contentDescription = name,
                            modifier = Modifier.fillMaxSize(),
                            error = painterResource(R.drawable.poster_default),
                            fallback = painterResource(R.drawable.poster_default),
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        // The decorative default has no content description because the series
                        // name is already given as text.
                        Image(
                            painter = painterResource(R.drawable.poster_default),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop,
                        )
                    }
                }

                // RIGHT: Info + Episodes
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                ) {
                    // Header info area
                    Column(
                        modifier = Modifier.padding(start = 18.dp, end = 18.dp, top = 18.dp),
                    ) {
                        // Long names are cut at two lines so the header keeps room for the episode
                        // list.
                        Text(
                            text = name,
                            color = currentColors().textPrimary,
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                        )

                        Spacer(Modifier.height(8.dp))

                        // A rating of "0" is treated like no rating, so unrated series show no
                        // star chip.
                        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                            if (rating.isNotEmpty() && rating != "0") InfoChip(
                                rating,
                                Color(0xFFFFC107),
                                Icons.Filled.Star,
                            )
                            if (genre.isNotEmpty()) InfoChip(
                                genre,
                                whiteAlpha(0.54f),
                            )
                        }

                        // Director and cast rows appear only when present, each with its own
                        // spacer so no gap is left when absent.
                        if (director.isNotEmpty()) {
                            Spacer(Modifier.height(6.dp))
                            Row {
                                Text(stringResource(R.string.detail_director), color = currentColors().accent, fontSize = 11.sp)
                                Text(
                                    director,
                                    color = whiteAlpha(0.7f),
                                    fontSize = 11.sp,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                            }
                        }
                        // The cast text takes weight 1 so a long list wraps within the row beside
                        // its label instead of pushing past the sheet edge.
                        if (cast.isNotEmpty()) {
                            Spacer(Modifier.height(3.dp))
                            Row {
                                Text(stringResource(R.string.detail_cast), color = currentColors().accent, fontSize = 11.sp)
                                Text(
                                    cast,
                                    modifier = Modifier.weight(1f),
                                    color = whiteAlpha(0.7f),
                                    fontSize = 11.sp,
                                    maxLines = 2,
                                    overflow = TextOverflow.Ellipsis,
                                )
                            }
                        }

                        // The plot is capped at two lines to leave height for the season list
                        // below.
                        if (plot.isNotEmpty()) {
                            Spacer(Modifier.height(6.dp))
                            Text(
                                text = plot,
                                color = whiteAlpha(0.4f),
                                fontSize = 12.sp,
                                lineHeight = 17.sp,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }

                        // Action buttons
                        Spacer(Modifier.height(10.dp))
                        // The favourite button is always shown; the trailer button only joins it
                        // when a key exists.
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                        ) {
                            // trailerKey is smart-cast to non-null here, so the click lambda hands
                            // a real key to openInYoutube.
                            if (trailerKey != null) {
                                ActionButton(
                                    "Trailer",
                                    Icons.Filled.PlayArrow,
                                    false,
                                    onClick = { openInYoutube(context, trailerKey) },
                                )
                            }

                            // Icon and active state both follow isFavorite; toggling is left
                            // entirely to the caller.
                            ActionButton(
                                stringResource(R.string.action_favorites),
                                if (isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                                false,
                                isActive = isFavorite,
                                onClick = onFavoriteToggle,
                            )
                        }
                    }

                    Spacer(Modifier.height(10.dp))

                    // Divider
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(whiteAlpha(0.06f)),
                    )

                    Spacer(Modifier.height(10.dp))

                    // Seasons & Episodes List
                    if (isLoading) {
                        // Loading is checked first, so the spinner shows even while older
                        // seriesInfo is still present.
                        Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator(modifier = Modifier.size(24.dp), color = currentColors().accent, strokeWidth = 2.dp)
                        }
                    } else if (seriesInfo == null) {
                        // Not loading and no info means the request finished without data, so a
                        // message replaces the list.
                        Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                            Text(stringResource(R.string.episodes_no_loaded), color = whiteAlpha(0.45f), fontSize = 13.sp)
                        }
                    } else {
                        // The list takes the remaining height through weight, so the header above
                        // keeps its natural size.
                        LazyColumn(
                            modifier = Modifier
                                .weight(1f)
                                .padding(horizontal = 14.dp)
                                .padding(bottom = 12.dp),
                        ) {
                            // Each season adds one header item, and its episodes are added only
                            // for the expanded season. Example: with seasons 1, 2 and 3 and season
                            // 2 open, the list holds three headers plus season 2's episodes.
                            seasons.forEach { season ->
                                val seasonEps = episodes[season] as? List<*> ?: emptyList<Any>()
                                item {
                                    // Tapping the open season closes it; tapping another opens
                                    // that one instead and closes the previous.
                                    seasonHeader(
                                        seasonName = season.toString(),
                                        episodeCount = seasonEps.size,
                                        expanded = expandedSeason == season,
                                        onClick = {
                                            expandedSeason = if (expandedSeason == season) null else season
                                        },
                                    )
                                }
                                // Episode items are emitted only for the open season, so collapsed
                                // seasons cost nothing in the list.
                                if (expandedSeason == season) {
                                    items(seasonEps) { ep ->
                                        val episode = ep as? Map<*, *> ?: emptyMap<Any, Any>()
                                        // durationMs is duration_secs times 1000, e.g. 2700
                                        // becomes 2700000; a missing or non-numeric value gives 0
                                        // and hides the progress bar.
                                        episodeItem(
                                            episode = episode,
                                            positionMs = getEpisodePosition(episode),
                                            durationMs = ((episode["info"] as? Map<*, *>)?.let { it["duration_secs"] as? Number }?.toLong() ?: 0) * 1000,
                                            onClick = {
                                                val position = getEpisodePosition(episode)
                                                if (position > 0) {
                                                    // A saved position parks the episode for
                                                    // ResumeDialog instead of playing; the position is
                                                    // read again at tap time, not taken from the row.
                                                    resumePosition = position
                                                    resumeEpisode = episode
                                                } else {
                                                    // With no saved position the episode plays straight
                                                    // away and no dialog is shown.
                                                    onPlayEpisode(episode)
                                                }
                                            },
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Close button
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 10.dp, end = 10.dp),
            ) {
                // Drawn after the content Row inside the same Box, so the close button sits on top
                // of the poster and header.
                ModalCloseButton(onClick = onDismiss)
            }
        }

        // Copied into a local val because a delegated state var cannot be smart-cast; the dialog
        // callbacks then capture this fixed episode.
        val episode = resumeEpisode
        if (episode != null) {
            // Every choice clears resumeEpisode first, closing the dialog, before calling the
            // matching play callback with the saved episode.
            ResumeDialog(
                positionMs = resumePosition,
                onResume = {
                    resumeEpisode = null
                    onPlayEpisode(episode)
                },
                onStartOver = {
                    resumeEpisode = null
                    onPlayEpisodeFromStart(episode)
                },
                onDismiss = { resumeEpisode = null },
            )
        }
    }
}

// ── Library Mode Series Screen ────────────────────────────────────────────────

@Composable
fun seriesScreen(
    model: VodViewModel = hiltViewModel(),
    onOverlayChange: ((@Composable () -> Unit)?) -> Unit,
) {
    // All lists, selections, the search query and the sort mode come from this one state flow;
    // changes go back through model methods.
    val state by model.state.collectAsState()

    // Observed so the screen recomposes when the repository settings change.
    val settingsVersion: Int = model.authRepo.parentalRevisionState.collectAsState().value

    // ── PIN (parental control) ──
    var showPinDialog by remember { mutableStateOf(false) }
    var pinTarget by remember { mutableStateOf<String?>(null) }
    var pinError by remember { mutableStateOf<String?>(null) }
    var pinAttempts by remember { mutableStateOf(0) }

    // These settings are read on every recomposition and serve as keys, so lockedIds is rebuilt
    // only when one of them changes by equality.
    val lockedCategoryList = model.authRepo.getRestrictedCategories()
    val unlockedCategorySet = model.authRepo.getUnlockedCategories()
    val isParentalLockEnabled = model.authRepo.isParentalEnabled()
    val isAdultFilterEnabled = model.authRepo.isParentalLocked()
    val lockedIds = remember(
        lockedCategoryList,
        unlockedCategorySet,
        isParentalLockEnabled,
        isAdultFilterEnabled,
        state.seriesCategories,
    ) {
        // Only categories with a "category_id" are passed, as strings, to compute which ones stay
        // locked.
        model.authRepo.getLockedCategoryIds(
            ArrayList(state.seriesCategories.mapNotNull { it["category_id"]?.toString() }))
    }

    // Back closes the PIN dialog only while it is shown; otherwise back handling is left to
    // others.
    BackHandler(enabled = showPinDialog) { showPinDialog = false }

    // Load series
    LaunchedEffect(state.seriesCategories) {
        // Runs on first composition and again whenever the category list changes, reloading the
        // series for the new categories.
        model.loadSeries()
    }

    // Set by the sort button in the header and cleared by any choice or dismissal in the sort
    // menu.
    var showSortMenu by remember { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(currentColors().background),
        contentAlignment = Alignment.TopStart,
    ) {
        // The sidebar selects a locked category only through the PIN flow: onPinVerify ignores
        // locked IDs, and onCategoryPinTarget stores the target, clears the error and attempt
        // count, and opens the PIN dialog.
        Row(modifier = Modifier.fillMaxSize()) {
            // Sidebar width depends on the smallest screen width
            CategorySidebar(
                categories = state.seriesCategories,
                selectedCategoryId = state.selectedSeriesCategoryId,
                onCategorySelect = model::selectSeriesCategory,
                allLabel = stringResource(R.string.genre_all),
                onPinVerify = { categoryId ->
                    if (categoryId !in lockedIds) model.selectSeriesCategory(categoryId)
                },
                lockedCategoryIds = lockedIds,
                onCategoryPinTarget = { categoryId ->
                    pinTarget = categoryId
                    pinError = null
                    pinAttempts = 0
                    showPinDialog = true
                },
                modifier = Modifier
                    .width(
                        LocalConfiguration.current.smallestScreenWidthDp.let { screenWidth ->
                            when {
                                // Example: a smallest width of 720 dp is not below 600 but is
                                // below 840, so the sidebar is 200 dp wide.
                                screenWidth < 600 -> 150.dp // Phone
                                screenWidth < 840 -> 200.dp // Tablet
                                else -> 240.dp // TV / Desktop
                            }
                        },
                    )
                    .fillMaxHeight(),
            )

            // Divider between sidebar and content
            Box(
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight()
                    .background(currentColors().divider),
            )

            // Content area
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
            ) {
                // Typing goes straight to the model; the sort button only raises the menu flag,
                // and the menu itself is shown as an overlay.
                SearchHeader(
                    query = state.seriesSearchQuery,
                    onQueryChange = model::setSeriesSearchQuery,
                    sortMode = state.seriesSortMode,
                    onSortClick = { showSortMenu = true },
                    modifier = Modifier.fillMaxWidth(),
                )

                // Below this divider the grid gets the selected category paired with the query, so
                // a change to either is passed to it as a new pair.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(currentColors().divider),
                )

                // Poster grid
                SeriesGrid(
                    items = state.seriesList,
                    onSeriesSelect = { model.selectSeries(it) },
                    categorySearch = state.selectedSeriesCategoryId to state.seriesSearchQuery,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }

    // Read here in composable scope because onVerify is a plain callback where stringResource
    // cannot be called.
    val pinErrorText = stringResource(R.string.pin_error)

    // PIN dialog overlay
    val pinOverlay: (@Composable () -> Unit)? = if (showPinDialog) {
        // Built only while the dialog flag is set; otherwise pinOverlay is null and the sort menu
        // may take its place.
        @Composable {
            // Errors are shown through the error parameter; dismissal clears the flag, the error
            // and the pending target.
            PinVerifier(
                error = pinError,
                onVerify = { pin ->
                    if (model.authRepo.verifyPin(pin)) {
                        // On a correct PIN the pending category, if any, is selected, then all PIN
                        // state is reset and the dialog closes.
                        pinTarget?.let(model::selectSeriesCategory)
                        pinTarget = null
                        pinError = null
                        showPinDialog = false
                    } else {
                        // A wrong PIN keeps the dialog open and shows the error text read above;
                        // the attempt count is not checked anywhere here.
                        pinAttempts++
                        pinError = pinErrorText
                    }
                },
                onDismiss = { showPinDialog = false; pinError = null; pinTarget = null },
            )
        }
    } else null

    // Sort menu overlay, only while no PIN dialog is shown
    val sortOverlay: (@Composable () -> Unit)? = if (showSortMenu && pinOverlay == null) {
        // Choosing a sort mode applies it and closes the menu in one step.
        @Composable {
            SortMenu(
                current = state.seriesSortMode,
                onSelect = {
                    model.setSeriesSortMode(it)
                    showSortMenu = false
                },
                onDismiss = { showSortMenu = false },
            )
        }
    } else null

    // Only one overlay is handed up at a time, and the PIN dialog takes precedence over the sort
    // menu.
    val overlay = pinOverlay ?: sortOverlay

    // Keyed on the overlay value, so the host is told each time it changes, including when it
    // becomes null.
    LaunchedEffect(overlay) {
        onOverlayChange(overlay)
    }

    // Clears the host's overlay when the screen leaves composition, so no dialog from this screen
    // is left showing elsewhere.
    DisposableEffect(Unit) {
        onDispose { onOverlayChange(null) }
    }
}

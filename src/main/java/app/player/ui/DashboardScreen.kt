/*
 * Builds the dashboard home screen: a hero carousel of featured movies over a full-screen
 * backdrop, with a row of navigation cards below it and a PIN dialog. `model.state` supplies the
 * slider lists, the featured fallback and the recently watched items. The single `heroPage` index
 * then drives the backdrop zoom, the auto-advance timer, swipe handling, the title and metadata
 * crossfades and the dot indicators. The play action and the Continue card both go through
 * `checkAccess` with setter lambdas, which let it change the PIN dialog state held in
 * `DashboardScreen`. A correct PIN then unlocks the pending category through `authRepo`. The three
 * card composables share one press pattern: a remembered interaction source whose pressed state
 * animates scale, background and border, with the default ripple turned off.
 */
package app.player.ui

import com.rallarex.player.R
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SmartDisplay
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel as viewModel

import app.theme2.getPalette
import app.ui.lambdas.GlyphIcon
import coil.compose.AsyncImage as BackgroundImage
import app.ui.lambdas.pinDialog
import com.rallarex.player.phone.viewmodel.VodViewModel

/** Dashboard "Continue" card slot: resumes the most-recently-watched movie or series. */
@Composable
fun ContinueCard(title: String, onClick: () -> Unit, modifier: Modifier) {
    // The interaction source is remembered so the press state survives recomposition. The
    // collected `pressed` flag drives the scale, background alpha, border width and tint colours
    // below.
    val src = remember { MutableInteractionSource() }
    val pressed by src.collectIsPressedAsState()
    // Scale eases from 1 to 1.05 over 150 ms while pressed and back again on release, which gives
    // a small pop without any layout change.
    val scale by animateFloatAsState(
        if (pressed) 1.05f else 1f, tween(150, easing = EaseOut), label = "contScale"
    )
    // Every tint on this card is the palette's primary colour at a different alpha, so the card
    // follows the theme.
    val accent = getPalette().primary
    // `scale` comes before `clip`, so the whole card grows, border included. `clip` comes before
    // `background`, so the fill follows the same 16 dp corners as the border. Because `indication`
    // is null, the only press feedback is this card's own colour and scale change.
    Box(
        modifier = modifier
            .fillMaxSize()
            .scale(scale)
            .clip(RoundedCornerShape(16.dp))
            .background(accent.copy(alpha = if (pressed) 0.16f else 0.08f))
            .border(
                width = if (pressed) 1.5.dp else 1.dp,
                color = if (pressed) accent else accent.copy(alpha = 0.4f),
                shape = RoundedCornerShape(16.dp)
            )
            .clickable(interactionSource = src, indication = null, onClick = onClick)
    ) {
        // This large faded glyph is anchored to the bottom-end corner. It is declared before the
        // Column, so it draws underneath the text.
        GlyphIcon(
            "\uF76F",
            Modifier.align(Alignment.BottomEnd).offset(x = (-6).dp, y = (-6).dp),
            56.dp,
            accent.copy(alpha = 0.18f)
        )
        Column(
            modifier = Modifier.fillMaxSize().padding(10.dp),
            verticalArrangement = Arrangement.Top
        ) {
            // The header glyph and the Continue label share one pressed-dependent tint, so they
            // brighten together.
            Row(verticalAlignment = Alignment.CenterVertically) {
                GlyphIcon(
                    "\uF76F",
                    Modifier,
                    14.dp,
                    if (pressed) accent else accent.copy(alpha = 0.6f)
                )
                Spacer(Modifier.size(5.dp))
                Text(
                    stringResource(R.string.dash_continue),
                    color = if (pressed) accent else accent.copy(alpha = 0.6f),
                    fontSize = 8.sp,
                    fontWeight = FontWeight.Black,
                    letterSpacing = 1.sp
                )
            }
            // The weighted spacer takes all the leftover height, which pushes the title to the
            // bottom of the card.
            Spacer(Modifier.weight(1f))
            // The title may wrap to two lines and is ellipsized beyond that, so long names still
            // fit the short card.
            Text(
                title,
                color = Color.White,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

@Composable
@JvmName("dashboardCard")
fun DashboardCard(
    title: String,
    icon: androidx.compose.ui.graphics.vector.ImageVector? = null,
    glyph: String? = null,
    accentColor: Color,
    modifier: Modifier,
    onClick: () -> Unit
) {
    // Uses the same press-to-scale pattern as `ContinueCard`, with its own interaction source for
    // each card instance.
    val src = remember { MutableInteractionSource() }
    val pressed by src.collectIsPressedAsState()
    val scale by animateFloatAsState(if (pressed) 1.05f else 1f, tween(150, easing = EaseOut), label = "dashScale")
    // `smallestScreenWidthDp` does not change on rotation, so a device keeps the same size tier in
    // portrait and landscape.
    val screenDp = LocalConfiguration.current.smallestScreenWidthDp
    val decoSize = when { screenDp < 600 -> 56.dp; screenDp < 840 -> 80.dp; else -> 96.dp }
    val iconSize = when { screenDp < 600 -> 22.dp; screenDp < 840 -> 30.dp; else -> 36.dp }
    val labelSize = when { screenDp < 600 -> 11.sp; screenDp < 840 -> 14.sp; else -> 16.sp }
    // Padding has only two steps: phones below 600 dp get 10 dp, and everything else gets 16 dp.
    val cardPad   = if (screenDp < 600) 10.dp else 16.dp
    // When idle the card is almost transparent white; only the pressed state picks up the accent
    // colour.
    val cardBg = if (pressed) accentColor.copy(alpha = 0.12f) else Color.White.copy(alpha = 0.03f)
    Box(
        modifier = modifier
            .fillMaxSize()
            .scale(scale)
            .clip(RoundedCornerShape(16.dp))
            .background(cardBg)
            .border(
                width = if (pressed) 1.5.dp else 1.dp,
                color = if (pressed) accentColor.copy(alpha = 0.6f) else Color.White.copy(alpha = 0.08f),
                shape = RoundedCornerShape(16.dp)
            )
            .clickable(interactionSource = src, indication = null, onClick = onClick)
    ) {
        // oversized faded decoration in the bottom-right
        if (glyph != null) GlyphIcon(
            glyph,
            Modifier.align(Alignment.BottomEnd).offset(x = (-6).dp, y = (-6).dp),
            decoSize,
            accentColor.copy(alpha = 0.18f)
        )
        else if (icon != null) androidx.compose.material3.Icon(
            icon,
            null,
            modifier = Modifier.size(decoSize).align(Alignment.BottomEnd).offset(x = (-6).dp, y = (-6).dp),
            tint = accentColor.copy(alpha = 0.18f)
        )
        // content at top-left
        Column(
            modifier = Modifier.fillMaxSize().padding(cardPad),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // `SpaceBetween` puts the icon at the top and the title at the bottom. When there is
            // no glyph or icon, the title is the only child and sits at the top instead.
            if (glyph != null) GlyphIcon(glyph, Modifier, iconSize, accentColor)
            else if (icon != null) androidx.compose.material3.Icon(icon, title, modifier = Modifier.size(iconSize), tint = accentColor)
            // The label is held to one line, so the tiles keep a uniform layout when a translation
            // is long.
            Text(title, color = Color.White, fontSize = labelSize, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/**
 * The five callbacks are navigation hooks. `model` defaults to a Hilt-provided view model through
 * the `viewModel` import alias.
 */
@Composable
fun DashboardScreen(
    onPlay: () -> Unit, onContinue: () -> Unit, onLive: () -> Unit,
    onSearch: () -> Unit, onSettings: () -> Unit, model: VodViewModel = viewModel()
) {
    // Read so the screen recomposes when the auth version changes
    model.authRepo.parentalRevisionState.collectAsState().value
    // The whole screen recomposes whenever the view model emits a new state.
    val stateVal by model.state.collectAsState()
    // `c` is the theme palette; it supplies the primary colour for the featured label and the
    // active dot.
    val c = getPalette()
    // PIN dialog state
    var showPinDialog      by remember { mutableStateOf(false) }
    // Holds whatever value `checkAccess` hands to its `pendingPinState` setter. A correct PIN
    // later passes it to `unlockCategory`, and dismissing the dialog clears it.
    var pendingPinState    by remember { mutableStateOf<String?>(null) }
    // Holds the message shown in the dialog. It is set after a wrong 4-character entry and cleared
    // on dismiss.
    var pinError           by remember { mutableStateOf<String?>(null) }
    // Mirrors the last value the dialog reported, and is reset after each complete entry.
    var pinValue           by remember { mutableStateOf<String?>(null) }
    // Counts wrong PIN entries and is passed to the dialog's `length` parameter. A correct PIN
    // resets it to 0; dismissing the dialog leaves it unchanged.
    var pinAttempts        by remember { mutableStateOf(0) }

    // Slide data
    val sliderMovies = stateVal.sliderMovies
    // This list is indexed in parallel with `sliderMovies` by `heroPage`. If it is shorter than
    // the movie list, `getOrNull` falls back to `featuredMovieInfo`.
    val sliderMovieInfos = stateVal.sliderMovieInfos
    // This current carousel index is shared by the zoom, the auto-advance timer, the swipe
    // handler, the metadata crossfade and the dot indicators.
    var heroPage by remember { mutableIntStateOf(0) }

    // Runs once on first composition
    androidx.compose.runtime.LaunchedEffect(Unit) { model.refreshDashboard() }

    // Zoom animation — only scale (no horizontal/vertical translation)
    val zoomScale = androidx.compose.runtime.remember { androidx.compose.animation.core.Animatable(1.05f) }
    // Keying the effect on `heroPage` cancels a running zoom on every page change and restarts it:
    // the scale snaps to 1.05 and then eases linearly to 1 over 14 s. That matches the
    // auto-advance delay, so each slide zooms exactly once.
    androidx.compose.runtime.LaunchedEffect(heroPage) {
        zoomScale.snapTo(1.05f)
        zoomScale.animateTo(1f, androidx.compose.animation.core.tween(14000, easing = androidx.compose.animation.core.LinearEasing))
    }

    // Swipe tracking
    var dragAccum by androidx.compose.runtime.remember { androidx.compose.runtime.mutableFloatStateOf(0f) }
    // Converts the swipe distance to pixels for the current density; for example, 60 dp at density
    // 2.0 is 120 px.
    val swipeThreshold = with(LocalDensity.current) { 60.dp.toPx() }

    // Auto-advance carousel
    androidx.compose.runtime.LaunchedEffect(sliderMovies.size, heroPage) {
        // The effect restarts when the page or the list size changes, so a manual swipe resets the
        // 14 s countdown. The wrap uses modulo, so with 3 slides page 2 advances to 0. The
        // `isNotEmpty` check keeps the modulo from dividing by zero.
        kotlinx.coroutines.delay(14000)
        if (sliderMovies.isNotEmpty()) heroPage = (heroPage + 1) % sliderMovies.size
    }

    // Current list item
    val currentItem = sliderMovies.getOrNull(heroPage) ?: stateVal.featuredMovie
    // When the slider is empty or the index is out of range, both the item and its info fall back
    // to the single featured movie.
    val currentInfo = sliderMovieInfos.getOrNull(heroPage) ?: stateVal.featuredMovieInfo
    // The detail fields sit in a nested `"info"` map. `as?` yields null when that entry is missing
    // or is not a map, and every field read below then becomes null.
    val currentMovieInfo = currentInfo?.get("info") as? Map<*,*>
    val heroTitle = currentItem?.get("name")?.toString() ?: ""
    val heroOverview = currentMovieInfo?.get("plot")?.toString()
    // Keeps only the first comma-separated genre, trimmed; for example, `"Drama, Crime"` becomes
    // `"Drama"`.
    val heroGenre = currentMovieInfo?.get("genre")?.toString()?.split(",")?.firstOrNull()?.trim()
    // The rating from the detail map takes priority, and the list item's own `"rating"` is the
    // fallback.
    val heroRating = currentMovieInfo?.get("rating")?.toString() ?: currentItem?.get("rating")?.toString()
    val heroDuration = currentMovieInfo?.get("duration")?.toString()
    val heroYear = app.core.TextUtils.extractYear(currentMovieInfo?.get("releasedate")?.toString())
    // `backdrop_path` may be a list, in which case its first entry is used, or a plain string. Any
    // other value falls through to the item's `stream_icon`, and then to an empty path.
    val heroBackdrop = when (val bd = currentMovieInfo?.get("backdrop_path")) {
        is List<*> -> bd.firstOrNull()?.toString()
        is String  -> bd
        else -> null
    } ?: currentItem?.get("stream_icon")?.toString() ?: ""
    // The count is the slider size, or 1 when only a featured movie exists, or 0 otherwise.
    // Swiping and the dot row both need more than 1.
    val totalSlider = if (sliderMovies.isNotEmpty()) sliderMovies.size
                      else if (stateVal.featuredMovie != null) 1 else 0

    // `pointerInput` is keyed on `totalSlider`, so the gesture block restarts and wraps against
    // the current count rather than the value captured when it first ran.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .pointerInput(totalSlider) {
                // Horizontal drag deltas add up during a drag, and the decision is made only at
                // drag end. Past minus the threshold (a leftward swipe) the carousel moves to the
                // next page; past plus the threshold it moves to the previous one. For example,
                // with 4 slides on page 0, a rightward swipe gives (0 − 1 + 4) % 4 = 3. The
                // running total is reset at every drag end, so each gesture starts from zero.
                detectHorizontalDragGestures(
                    onDragEnd = {
                        if (dragAccum < -swipeThreshold && totalSlider > 1) heroPage = (heroPage + 1) % totalSlider
                        else if (dragAccum > swipeThreshold && totalSlider > 1) heroPage = (heroPage - 1 + totalSlider) % totalSlider
                        dragAccum = 0f
                    },
                    onHorizontalDrag = { _, delta -> dragAccum += delta }
                )
            }
    ) {
        // --- Layer 1: Backdrop image with slow zoom ---
        AnimatedContent(
            targetState = heroBackdrop,
            transitionSpec = { fadeIn(tween(800)) togetherWith fadeOut(tween(800)) },
            label = "heroBackdrop"
        ) { backdrop ->
            BackgroundImage(
                model = backdrop,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                placeholder = ColorPainter(Color.Black),
                modifier     = Modifier.fillMaxSize()
                    .graphicsLayer {
                        // `zoomScale` is read inside the `graphicsLayer` block, so each animation
                        // frame updates only the layer and does not recompose the image.
                        val s = zoomScale.value
                        scaleX = s
                        scaleY = s
                    }
            )
        }

        // --- Layer 2: Horizontal gradient (left text areas darker, right image visible) ---
        Box(
            modifier = Modifier.fillMaxSize()
                .background(Brush.horizontalGradient(
                    colorStops = arrayOf(
                        0f    to Color.Black.copy(alpha = 0.95f),
                        0.25f to Color.Black.copy(alpha = 0.85f),
                        0.45f to Color.Black.copy(alpha = 0.55f),
                        0.65f to Color.Black.copy(alpha = 0.20f),
                        0.80f to Color.Transparent
                    )
                ))
        )
        // --- Layer 3: Vertical gradient (bottom dark for text readability) ---
        Box(
            modifier = Modifier.fillMaxSize()
                .background(Brush.verticalGradient(
                    colorStops = arrayOf(
                        0.55f to Color.Transparent,
                        0.80f to Color.Black.copy(alpha = 0.30f),
                        1.0f  to Color.Black.copy(alpha = 0.90f)
                    )
                ))
        )
        // --- Layer 4: Subtle top vignette for hero text area ---
        Box(
            modifier = Modifier.fillMaxSize()
                .background(Brush.verticalGradient(
                    colorStops = arrayOf(
                        0f    to Color.Black.copy(alpha = 0.30f),
                        0.12f to Color.Transparent
                    )
                ))
        )

        // --- Main content ---
        Column(
            modifier = Modifier.fillMaxSize()
                .padding(start = 8.dp, top = 20.dp, end = 24.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top
        ) {
            // Hero text + dot indicators
            if (currentItem != null) {
                // "FEATURED" label
                Box(
                    modifier = Modifier
                        .background(
                            color = c.primary.copy(alpha = 0.85f),
                            shape = RoundedCornerShape(4.dp)
                        )
                        .padding(horizontal = 10.dp, vertical = 4.dp)
                ) {
                    // The featured badge appears only when there is a current item, because the
                    // whole hero block sits inside the `currentItem != null` check.
                    Text(
                        stringResource(R.string.dash_featured),
                        color = c.onPrimary, fontSize = 10.sp,
                        fontWeight = FontWeight.Black, letterSpacing = 1.5.sp
                    )
                }
                Spacer(Modifier.height(8.dp))
                // The crossfade is keyed on the title string, so two consecutive slides with the
                // same name switch without any animation.
                AnimatedContent(
                    targetState = heroTitle,
                    transitionSpec = { fadeIn(tween(600)) togetherWith fadeOut(tween(400)) },
                    label = "heroTitle"
                ) { title ->
                    Text(
                        title,
                        color = Color.White, fontSize = 32.sp, fontWeight = FontWeight.ExtraBold,
                        letterSpacing = (-0.5).sp,
                        minLines = 1, maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        style = androidx.compose.ui.text.TextStyle(
                            shadow = androidx.compose.ui.graphics.Shadow(
                                Color.Black.copy(alpha = 0.8f),
                                androidx.compose.ui.geometry.Offset(0f, 2f),
                                8f
                            )
                        )
                    )
                }
                Spacer(Modifier.height(6.dp))
                // This crossfade is keyed on the page index, and each branch re-derives its data
                // from `page`. That way the outgoing badges keep their own values while they fade
                // out.
                AnimatedContent(
                    targetState = heroPage,
                    transitionSpec = { fadeIn(tween(600)) togetherWith fadeOut(tween(400)) },
                    label = "heroMeta"
                ) { page ->
                    val meta = sliderMovieInfos.getOrNull(page) ?: stateVal.featuredMovieInfo
                    val mi   = meta?.get("info") as? Map<*,*>
                    // The rating falls back to the list item for this page, in the same order as
                    // `heroRating` above.
                    val mTitle = sliderMovies.getOrNull(page) ?: stateVal.featuredMovie

                    val genre    = mi?.get("genre")?.toString()?.split(",")?.firstOrNull()?.trim()
                    val rating   = mi?.get("rating")?.toString() ?: mTitle?.get("rating")?.toString()
                    val year = app.core.TextUtils.extractYear(mi?.get("releasedate")?.toString())

                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                        // No rating badge is shown when the rating is null, blank or the string
                        // `"0"`.
                        if (rating != "0" && !rating.isNullOrBlank()) {
                            MetaBadge(text = "IMDB $rating", accentColor = null)
                        }
                        if (!year.isNullOrBlank()) MetaBadge(text = year)
                        if (!genre.isNullOrBlank())
                            MetaBadge(text = genre)
                    }
                }

                Spacer(Modifier.height(10.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top) {
                    // Play calls `checkAccess` for the current hero item as a movie, passing
                    // setters so it can update the PIN dialog state held here. Only a true result
                    // selects the stream and navigates.
                    HeroButton(
                        icon = androidx.compose.material.icons.Icons.Filled.PlayArrow,
                        label = stringResource(R.string.vod_play_content_desc),
                        onClick = {
                            if (checkAccess(model, currentItem, AccessType.MOVIE,
                                    pendingPinState = { pendingPinState = it },
                                    showPin = { showPinDialog = it },
                                    errorMsg = { pinError = it },
                                    pinValue = { pinValue = it },
                                    attempts = { pinAttempts = it })
                            ) {
                                // The stream is selected before the `onPlay` navigation callback
                                // runs.
                                model.setCurrentStream(currentItem)
                                onPlay()
                            }
                        }
                    )
                }
                // Carousel dot indicators
                if (totalSlider > 1) {
                    // The dot row appears only when there is more than one slide, the same
                    // condition that enables swiping.
                    Spacer(Modifier.height(10.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(5.dp),
                        verticalAlignment = Alignment.Top) {
                        repeat(totalSlider) { i ->
                            val active = i == heroPage
                            // The active dot animates from 7 to 20 dp wide over 300 ms. The label
                            // includes the index, so each dot's animation is labelled separately.
                            val dotWidth by androidx.compose.animation.core.animateFloatAsState(
                                targetValue = if (active) 20f else 7f,
                                animationSpec = androidx.compose.animation.core.tween(300),
                                label = "dot$i"
                            )
                            // The animated float is used directly as a dp width, so the dots
                            // stretch and shrink smoothly when the page changes.
                            Box(modifier = Modifier.width(dotWidth.dp).height(7.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .background(if (active) c.primary else Color.White.copy(alpha = 0.50f)))
                        }
                    }
                }
            }

            // The weighted spacer pushes the menu heading and the card row to the bottom of the
            // screen, whatever the hero block's height.
            Spacer(modifier = Modifier.weight(1f))

            // ── UNIFORM CARD ROW (Continue + Search + Series + Live + Episodes + Settings) ──
            Text(stringResource(R.string.dash_account_menu), color = Color.White,
                fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            // Responsive card height — smaller on phones
            val screenDpLocal = LocalConfiguration.current.smallestScreenWidthDp
            // Card height uses the same 600 and 840 breakpoints as `DashboardCard`: 110, 150 or
            // 180 dp.
            val cardHeight = when {
                screenDpLocal < 600 -> 110.dp
                screenDpLocal < 840 -> 150.dp
                else               -> 180.dp
            }
            // Most recently watched item, if any
            val continueItem = stateVal.recentlyWatched.firstOrNull()
            // Uniform equal-width row. The "continue" slot only appears when something has been watched.
            Row(
                modifier = Modifier.fillMaxWidth().height(cardHeight),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // First slot: Continue Watching — hidden when nothing watched yet, else shown first.
                if (continueItem != null) {
                    // An item counts as a series if it has a `series_id` key. That choice decides
                    // the lock category string, the access type and whether a click goes to
                    // `onContinue` or `onPlay`.
                    val isSeries = continueItem.containsKey("series_id")
                    // A locked item hides the Continue card entirely instead of showing it with a
                    // PIN prompt. Because `parentalRevisionState` is read at the top, a change
                    // there recomposes the screen and this check runs again.
                    if (!model.authRepo.isItemLocked(if (isSeries) "series" else "movie", continueItem)) {
                        // A missing name gives an empty card title rather than a crash.
                        val t = continueItem["name"]?.toString() ?: ""
                        ContinueCard(
                            title = t,
                            onClick = {
                                if (checkAccess(model, continueItem,
                                        if (isSeries) AccessType.SERIES else AccessType.MOVIE,
                                        pendingPinState = { pendingPinState = it },
                                        showPin = { showPinDialog = it },
                                        errorMsg = { pinError = it },
                                        pinValue = { pinValue = it },
                                        attempts = { pinAttempts = it })
                                ) {
                                    // The stream is set first; then series go to `onContinue` and
                                    // movies go to `onPlay`.
                                    model.setCurrentStream(continueItem)
                                    if (isSeries) onContinue() else onPlay()
                                }
                            },
                            modifier = Modifier.weight(1f)
                        )
                    }
                }
                val searchLabel = stringResource(R.string.dash_search)
                // Each card takes weight 1, so the five fixed cards split the width equally, or
                // six when the Continue card is shown.
                DashboardCard(searchLabel, null, "\uF4A5", Color(0xFFE67E22), Modifier.weight(1f), onSearch)
                val liveLabel = stringResource(R.string.dash_live)
                DashboardCard(liveLabel,                null, "\uF881", Color(0xFFC0392B), Modifier.weight(1f), onLive)
                val moviesLabel = stringResource(R.string.movies)
                DashboardCard(
                    moviesLabel,
                    null,
                    "\uF66B",
                    Color(0xFF2980B9),
                    Modifier.weight(1f),
                    onPlay
                )
                val epLabel = stringResource(R.string.dash_episodes)
                // This is the only card that passes a vector icon instead of a glyph, so it uses
                // `DashboardCard`'s icon branch. It shares the `onContinue` callback with the
                // series Continue path.
                DashboardCard(epLabel, Icons.Filled.SmartDisplay, null, Color(0xFF7CC63C), Modifier.weight(1f), onContinue)
                val settingsLabel = stringResource(R.string.dash_settings)
                DashboardCard(settingsLabel, null, "\uF442", Color(0xFFE74C3C), Modifier.weight(1f), onSettings)
            }
        }

        // ── Hero-only clock (top-right of poster) ─────────────────
        HeroClock(
            modifier = Modifier.align(Alignment.TopEnd).padding(top = 16.dp, end = 20.dp)
        )
    }

    // ── PIN dialog ──────────────
    val pinIncorrectMsg = stringResource(R.string.pin_incorrect)
    // The dialog reacts only once the entry reaches 4 characters; shorter values are just stored
    // in `pinValue`.
    if (showPinDialog) pinDialog(
        subtitle = stringResource(R.string.pin_title),
        error = pinError,
        length = pinAttempts,
        onPinEntered = { v ->
            pinValue = v
            if (v.length == 4) {
                // On a correct PIN, the attempt count is reset right away, even if no pending
                // state is set.
                if (model.authRepo.verifyPin(v)) {
                    pinAttempts = 0
                    // The dialog closes and the category unlocks only when `pendingPinState` is
                    // set; with no pending state, a correct PIN leaves the dialog open.
                    pendingPinState?.let { state ->
                        showPinDialog   = false
                        pinValue        = ""
                        model.authRepo.unlockCategory(state)
                    }
                } else {
                    // On a wrong PIN, the attempt count goes up, the error text is shown and the
                    // entry is cleared so the user can type again.
                    pinAttempts++
                    pinError = pinIncorrectMsg
                    pinValue = ""
                }
            }
        },
        onDismiss = {
            showPinDialog  = false
            pendingPinState = null
            pinError       = null
        }
    )
}

/** Primary hero action button with an icon and a label. */
@Composable
fun HeroButton(
    label: String,
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    onClick: () -> Unit
) {
    // The button uses the same press pattern as the cards: scale from 1 to 1.05 over 150 ms with
    // the ripple turned off.
    val src = remember { MutableInteractionSource() }
    val pressed by src.collectIsPressedAsState()
    val scale by animateFloatAsState(
        targetValue = if (pressed) 1.05f else 1f,
        animationSpec = tween(150, easing = EaseOut),
        label = "heroBtnScale"
    )
    // `clickable` comes before `padding`, so the whole padded pill, not just the icon and label,
    // responds to touch.
    Box(
        modifier = Modifier
            .scale(scale)
            .clip(RoundedCornerShape(6.dp))
            .background(if (pressed) Color.White else Color.White.copy(alpha = 0.90f))
            .border(
                width  = if (pressed) 2.dp else 1.dp,
                color  = if (pressed) Color.White else Color.White.copy(alpha = 0.30f),
                shape  = RoundedCornerShape(6.dp)
            )
            .clickable(interactionSource = src, indication = null, onClick = onClick)
            .padding(horizontal = 18.dp, vertical = 10.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // The icon carries the label as its content description, and the same text is also
            // drawn beside it.
            Icon(imageVector = icon, contentDescription = label, modifier = Modifier.size(18.dp), tint = Color.Black)
            Text(label, color = Color.Black, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * Shows the current time and date, refreshed once per second. The loop runs in a `LaunchedEffect`
 * coroutine, which is cancelled when the clock leaves composition. Each write to `now` recomposes
 * the two texts.
 */
@Composable
fun HeroClock(modifier: Modifier) {
    var now by remember { mutableStateOf(System.currentTimeMillis()) }
    androidx.compose.runtime.LaunchedEffect(Unit) {
        while (true) { kotlinx.coroutines.delay(1000); now = System.currentTimeMillis() }
    }
    val timePattern = stringResource(R.string.clock_time)
    // The time format is remembered once, on first composition. The date format is rebuilt only
    // when the `clock_time` pattern resource changes.
    val timeFmt = remember { java.text.SimpleDateFormat("HH:mm", app.core.LanguageManager.getLocale()) }
    val dateFmt = remember(timePattern) { java.text.SimpleDateFormat(timePattern, app.core.LanguageManager.getLocale()) }
    // The two texts are formatted from the same `Date` snapshot, so the time and date always
    // agree.
    val date = java.util.Date(now)
    Column(modifier = modifier, horizontalAlignment = Alignment.End) {
        Text(
            text = timeFmt.format(date),
            color = Color.White, fontSize = 36.sp, fontWeight = FontWeight.Black,
            letterSpacing = (-0.5).sp,
            style = androidx.compose.ui.text.TextStyle(
                shadow = androidx.compose.ui.graphics.Shadow(
                    color = Color.Black.copy(alpha = 0.85f),
                    offset = androidx.compose.ui.geometry.Offset(0f, 2f),
                    blurRadius = 6f
                )
            )
        )
        Text(
            text = dateFmt.format(date),
            color = Color.White.copy(alpha = 0.9f),
            fontSize = 11.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 0.3.sp,
            style = androidx.compose.ui.text.TextStyle(
                shadow = androidx.compose.ui.graphics.Shadow(
                    color = Color.Black.copy(alpha = 0.85f),
                    offset = androidx.compose.ui.geometry.Offset(0f, 1f),
                    blurRadius = 3f
                )
            )
        )
    }
}

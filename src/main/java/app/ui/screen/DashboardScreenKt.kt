/*
 * Builds a TV-style home dashboard in Jetpack Compose: a rotating hero slider of featured titles
 * at the top, a row of focusable quick-access cards at the bottom, and a clock in the top-right
 * corner. DashboardScreen reads VodViewModel's state through getDashboardData and picks the
 * current slide by an index. When the slider list is empty it falls back to a single featured
 * movie. ContinueCard, DashboardCard and HeroButton share one focus pattern: a local focused flag,
 * set by onFocusChanged, drives a scale animation from 1.0 to 1.05 and a change of colour and
 * border. Opening a parentally locked movie goes through a PIN dialog whose pending action, error
 * and attempt count live in DashboardScreen.
 */
package app.ui.screen

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel as viewModel
import app.theme2.getPalette
import app.core.TextUtils
import app.auth.AuthRepository
import app.ui2.CupertinoIcon
import app.ui2.PinDialog
import app.vod.VodUiState
import app.core.LanguageManager
import com.rallarex.player.R
import com.rallarex.player.ui.viewmodel.VodViewModel
import kotlinx.coroutines.delay
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Hosts the whole dashboard and passes the navigation callbacks straight to the cards and buttons.
 * The default model comes from Hilt, so callers usually supply only the callbacks and
 * startPadding. startPadding is added to the fixed 16.dp left inset of the content column, so
 * 24.dp gives a 40.dp inset.
 */
@Composable
@JvmName("dashboardScreen")
fun DashboardScreen(
    onSeriesClick: () -> Unit,
    onMvClick: () -> Unit,
    onMoviesClick: () -> Unit,
    onLiveClick: () -> Unit,
    onSettingsClick: () -> Unit,
    startPadding: Dp,
    model: VodViewModel = viewModel<VodViewModel>(),
) {
    // Reading the value subscribes this composable to parental-revision changes. When the revision
    // changes, the screen recomposes and the isLocked checks below run again.
    val authRevision = model.authRepo.parentalRevisionState.collectAsState().value
    // Kept as a State rather than a value, so each getDashboardData call reads the latest state
    // during composition.
    val state = model.state.collectAsState()
    val focusRequester = remember { FocusRequester() }
    // These five values drive the PIN flow. showPinDialog shows the dialog and pendingAction is
    // the navigation to run after a correct PIN. pendingItem is the item that raised the prompt,
    // and pinError and pinAttempts feed the dialog's message and counter.
    var showPinDialog by remember { mutableStateOf(false) }
    var pendingAction by remember { mutableStateOf<(() -> Unit)?>(null) }
    var pendingItem by remember { mutableStateOf<Map<String, Any?>?>(null) }
    var pinError by remember { mutableStateOf<String?>(null) }
    var pinAttempts by remember { mutableStateOf(0) }

    // requestFocus throws when the requester is not attached to a composed node. That happens when
    // featured is null, because HeroButton is then not composed; runCatching turns that case into
    // a no-op.
    LaunchedEffect(Unit) { runCatching { focusRequester.requestFocus() } }
    // Keyed on Unit, so loadDashboard runs once each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) { model.loadDashboard() }

    // The two slider lists are parallel and are read with the same activeIndex. Entries of
    // sliderMovieInfos may be null, and the fallbacks below cover that.
    val recentlyWatched: List<Map<String, Any?>> = getDashboardData(state).sliderMovies
    val recentlyWatchedMap: List<Map<String, Any?>?> = getDashboardData(state).sliderMovieInfos

    // A single index is shared by the auto-rotation loop, the featured lookup, the plot crossfade
    // and the page dots.
    val activeIndex = remember { mutableIntStateOf(0) }
    var heroFocused by remember { mutableStateOf(false) }
    // Backdrop scale, starting 5% zoomed in and easing back to 1.0 on each slide.
    val ken = remember { Animatable(1.05f) }

    // Restart the backdrop zoom whenever the slide changes
    LaunchedEffect(activeIndex.intValue) {
        // Snapping first makes every slide start from 1.05, even if the previous zoom was cut off
        // halfway. Changing the key cancels the old coroutine before this one starts.
        ken.snapTo(1.05f)
        ken.animateTo(1.0f)
    }
    // Rotate through the slider while the hero button is not focused
    LaunchedEffect(recentlyWatched.size) {
        if (recentlyWatched.size > 1) {
            while (true) {
                delay(8000)
                // While the hero button has focus the timer keeps ticking but the index stays put,
                // so the slide never changes under the user. With 3 items and index 2, the next
                // tick gives (2 + 1) % 3 = 0.
                if (!heroFocused) {
                    activeIndex.intValue = (activeIndex.intValue + 1) % recentlyWatched.size
                }
            }
        }
    }

    // getOrNull returns null when the index is past the end, for example just after the list
    // shrank. The featured values then fall back to the single featured movie below.
    val featuredMap = recentlyWatched.getOrNull(activeIndex.intValue)
    val featuredInfo = recentlyWatchedMap.getOrNull(activeIndex.intValue)

    val featured = featuredMap ?: getDashboardData(state).featuredMovie
    val featuredInfoMap = featuredInfo ?: getDashboardData(state).featuredMovieInfo

    // A missing or non-map "info" entry gives null, and every field read from it then becomes
    // null.
    val info = featuredInfoMap?.get("info") as? Map<String, Any?>

    val title = featured?.get("name")?.toString() ?: ""
    val plot = info?.get("plot")?.toString()
    // Only the first comma-separated genre is kept, so "Drama, Thriller" becomes "Drama". The
    // rating prefers the info map and falls back to the item itself.
    val genre = info?.get("genre")?.toString()?.split(",")?.firstOrNull()?.trim()
    val rating = info?.get("rating")?.toString() ?: featured?.get("rating")?.toString()
    val duration = info?.get("duration")?.toString()
    val year = TextUtils.extractYear(info?.get("releasedate")?.toString())
    val raw = info?.get("backdrop_path")
    // backdrop_path may be a list or a single string. For ["a.jpg", "b.jpg"] the first entry,
    // "a.jpg", is used. Otherwise the stream icon is used, and an empty string when neither
    // exists.
    val backdrop = when (raw) {
        is List<*> -> raw.firstOrNull()?.toString()
        is String -> raw
        else -> null
    } ?: featured?.get("stream_icon")?.toString() ?: ""
    // Number of slides shown as dots. An empty slider with a featured movie counts as 1, and
    // nothing at all counts as 0. Dots appear only when this is above 1.
    val count = if (recentlyWatched.isNotEmpty()) recentlyWatched.size else if ((getDashboardData(
            state
        ).featuredMovie != null)
    ) 1 else 0

    Box(modifier = Modifier
        .fillMaxSize()
        .background(Color.Black), contentAlignment = Alignment.TopStart) {
        // Crossfades only when the backdrop string actually changes. BackgroundContent(ken) yields
        // a function that is called with the AnimatedContent scope and the target string.
        AnimatedContent(targetState = backdrop,
            transitionSpec = { fadeIn().togetherWith(fadeOut()) },
            label = "heroBackdrop",
            content = {
                BackgroundContent(ken)(this, it)
            })
        Box(modifier = Modifier
            .fillMaxSize()
            .drawWithCache { onDrawWithContent { this.drawContent() } })
        // Bottom shade: clear down to 55% of the height, then darkening to 0.9 alpha at the bottom
        // edge, behind the quick-access row.
        Box(modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    colorStops = *arrayOf(
                        Pair(
                            0.55f,
                            Color.Transparent
                        ),
                        Pair(0.8f, Color.Black.copy(alpha = 0.3f)),
                        Pair(1.0f, Color.Black.copy(alpha = 0.9f))
                    )
                )
            ))
        // Top shade: 0.3 alpha at the top edge, fading out by 12% of the height, behind the clock.
        Box(modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    colorStops = *arrayOf(
                        Pair(
                            0.0f,
                            Color.Black.copy(alpha = 0.3f)
                        ),
                        Pair(
                            0.12f,
                            Color.Transparent
                        )
                    )
                )
            ))
        Column(modifier = Modifier
            .fillMaxSize()
            .padding(start = 16.dp + startPadding, top = 30.dp, end = 40.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The badge, title, plot, play button and dots are composed only when there is
            // something to feature.
            if (featured != null) {
                Box(modifier = Modifier
                    .background(
                        color = getPalette().primary.copy(alpha = 0.85f),
                        shape = RoundedCornerShape(4.dp)
                    )
                    .padding(horizontal = 12.dp, vertical = 5.dp),
                    contentAlignment = Alignment.TopStart) {
                    Text(
                        text = stringResource(id = R.string.featured_slider),
                        color = getPalette().textPrimary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Black,
                        letterSpacing = 2.sp
                    )
                }
                Spacer(modifier = Modifier.height(10.dp))
                AnimatedContent(targetState = title,
                    transitionSpec = { fadeIn().togetherWith(fadeOut()) },
                    label = "heroTitle",
                    content = {
                        Text(text = it, color = Color.White, fontSize = 36.sp, fontWeight = FontWeight.Bold)
                    })
                Spacer(modifier = Modifier.height(8.dp))
                // Keyed on the index rather than on the plot text. Each frame looks up its own
                // index, so during the fade the outgoing frame keeps the old plot and the incoming
                // frame shows the new one.
                AnimatedContent(targetState = activeIndex.intValue,
                    transitionSpec = { fadeIn().togetherWith(fadeOut()) },
                    label = "heroMeta",
                    content = { index ->
                        val metaInfo = (recentlyWatchedMap.getOrNull(index)
                            ?: getDashboardData(state).featuredMovieInfo)?.get("info") as? Map<String, Any?>
                        Text(
                            text = metaInfo?.get("plot")?.toString() ?: "", color = Color.White
                        )
                    })
                Spacer(modifier = Modifier.height(12.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top) {
                    // Reports its focus back through heroFocused to pause auto-rotation. It also
                    // owns the focusRequester that receives initial focus.
                    HeroButton(
                        text = stringResource(id = R.string.go_back),
                        icon = Icons.Filled.PlayArrow,
                        requester = focusRequester,
                        onFocusChanged = {
                            heroFocused = it
                        },
                        onClick = {
                            if (model.authRepo.isLocked("movie", featured)) {
                                // Stores the navigation instead of running it. Error and attempt
                                // count are reset so each prompt starts clean.
                                pendingAction = onMoviesClick
                                pendingItem = featured
                                pinError = null
                                pinAttempts = 0
                                showPinDialog = true
                            } else {
                                onMoviesClick()
                            }
                        }
                    )
                }
                if (count > 1) {
                    Spacer(modifier = Modifier.height(12.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.Top) {
                        for (i in 0..<count) {
                            // Each dot position keeps its own width animation across
                            // recompositions. With 3 slides and index 1, the target widths are 8,
                            // 24 and 8 dp.
                            val pillWidth by animateFloatAsState(targetValue = if (i == activeIndex.intValue) 24.0f else 8.0f,
                                animationSpec = tween(durationMillis = 300),
                                label = "dot$i")
                            Box(modifier = Modifier
                                .width(pillWidth.dp)
                                .height(8.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .background(if (i == activeIndex.intValue) getPalette().primary else Color.White.copy(
                                    alpha = 0.5f
                                )))
                        }
                    }
                }
            }
            // Takes all leftover height, which pushes the quick-access title and row to the bottom
            // of the column.
            Spacer(modifier = Modifier.weight(1.0f, true))
            Text(text = stringResource(id = R.string.quick_access), color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(12.dp))
            // focusGroup makes the cards one unit for focus traversal, so directional moves enter
            // and leave the row as a group.
            Row(modifier = Modifier
                .fillMaxWidth()
                .height(155.dp)
                .focusGroup(), horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top) {
                // This recentlyWatched comes from the state and is a different list from the local
                // recentlyWatched, which holds the slider movies. An item with a series_id key is
                // treated as a series.
                val firstItem = getDashboardData(state).recentlyWatched.firstOrNull()
                if (firstItem != null) {
                    val isSeries = firstItem.containsKey("series_id")
                    // A locked continue item is not offered behind a PIN: its card is left out of
                    // the row.
                    if (!model.authRepo.isLocked(if (isSeries) "series" else "movie", firstItem)) {
                        ContinueCard(title = firstItem["name"]?.toString() ?: "", onClick = {
                            if (isSeries) onSeriesClick() else onMoviesClick()
                        }, modifier = Modifier.weight(1.0f, true))
                    }
                }
                // Five fixed cards share the row's width equally with the optional continue card.
                // Four use CupertinoIcon glyph strings, and the MV card uses a Material vector
                // instead.
                DashboardCard(text = stringResource(id = R.string.live),
                    iconText = "\uf4a5",
                    backgroundColor = Color(4293295650L),
                    modifier = Modifier.weight(1.0f, true),
                    onClick = onLiveClick)
                DashboardCard(text = stringResource(id = R.string.movies),
                    iconText = "\uf881",
                    backgroundColor = Color(4290787627L),
                    modifier = Modifier.weight(1.0f, true),
                    onClick = onMoviesClick)
                DashboardCard(text = stringResource(id = R.string.series),
                    iconText = "\uf66b",
                    backgroundColor = Color(4280910009L),
                    modifier = Modifier.weight(1.0f, true),
                    onClick = onSeriesClick)
                DashboardCard(text = stringResource(id = R.string.mv),
                    icon = Icons.Filled.SmartDisplay,
                    backgroundColor = Color(4286367292L),
                    modifier = Modifier.weight(1.0f, true),
                    onClick = onMvClick)
                DashboardCard(text = stringResource(id = R.string.settings),
                    iconText = "\uf442",
                    backgroundColor = Color(4293348412L),
                    modifier = Modifier.weight(1.0f, true),
                    onClick = onSettingsClick)
            }
        }
        // Drawn as an overlay of the outer Box, outside the padded column, so it does not take
        // space from the hero content.
        HeroClock(modifier = Modifier
            .align(Alignment.TopEnd)
            .padding(top = 24.dp, end = 40.dp))
    }
    // stringResource can only be called during composition. The message is read here so the submit
    // callback below can use it.
    val wrongPin = stringResource(id = R.string.wrong_pin)
    if (showPinDialog) {
        // Arguments are positional: the title, the current error, the attempt count, a callback
        // given the entered PIN, and a callback that closes the dialog.
        PinDialog(stringResource(id = R.string.verify_pin),
            pinError,
            pinAttempts,
            { pin ->
                if (model.authRepo.verifyPin(pin)) {
                    // On success the dialog is hidden first, then the stored navigation runs and
                    // the pending fields are cleared. A wrong PIN keeps the dialog open and only
                    // updates the message and counter.
                    showPinDialog = false
                    pendingAction?.invoke()
                    pendingAction = null
                    pendingItem = null
                } else {
                    pinError = wrongPin
                    pinAttempts += 1
                }
            },
            {
                // Dismissing clears the pending navigation without running it.
                showPinDialog = false
                pendingAction = null
                pendingItem = null
            })
    }
}

/**
 * Returns the state's current value at the moment of the call. Each call during composition is a
 * snapshot read, so new states recompose the screen.
 */
fun getDashboardData(state: State<VodUiState>): VodUiState {
    val currentState:VodUiState = state.value
    return currentState
}

/**
 * Card that resumes the most recent item. It uses the same focus-scale pattern as DashboardCard
 * but is tinted with the palette's primary colour and labelled with continue_watching.
 */
@Composable
fun ContinueCard(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    var focused by remember { mutableStateOf(false) }
    val scale by animateFloatAsState(
        targetValue = if (focused) 1.05f else 1.0f,
        animationSpec = tween(durationMillis = 150, easing = EaseOut),
        label = "contScale"
    )
    // Scale comes before clip, so the rounded shape grows with the card when focused.
    // onFocusChanged comes before focusable, so it observes that focus target's state.
    Box(
        modifier = modifier
            .fillMaxSize()
            .scale(scale)
            .clip(RoundedCornerShape(16.dp))
            .background(getPalette().primary.copy(alpha = if (focused) 0.16f else 0.08f))
            .border(
                if (focused) 1.5.dp else 1.dp,
                if (focused) getPalette().primary else getPalette().primary.copy(alpha = 0.4f),
                RoundedCornerShape(16.dp)
            )
            .onFocusChanged { focused = it.isFocused }
            .focusable()
            .clickable { onClick() }
    ) {
        // Large watermark icon pushed past the bottom-right corner. The earlier clip cuts off the
        // part that overflows.
        CupertinoIcon(
            "\uf76f",
            Modifier
                .align(Alignment.BottomEnd)
                .offset(10.dp, 14.dp),
            120.dp,
            getPalette().primary.copy(alpha = 0.18f)
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(18.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                CupertinoIcon(
                    "\uf76f",
                    size = 16.dp,
                    tint = if (focused) getPalette().primary else getPalette().primary.copy(alpha = 0.6f)
                )
                Spacer(modifier = Modifier.size(6.dp))
                Text(
                    text = stringResource(id = R.string.continue_watching),
                    color = if (focused) getPalette().primary else getPalette().primary.copy(alpha = 0.6f),
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Black,
                    letterSpacing = 1.sp
                )
            }
            // Fills the middle of the card so the title sits at the bottom, at most two lines and
            // ellipsised.
            Spacer(modifier = Modifier.weight(1.0f, true))
            Text(
                text = title,
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}

/**
 * Quick-access tile tinted by backgroundColor. When both are given, iconText wins over icon, and
 * with neither no icon is drawn.
 */
@Composable
@JvmName("dashboardCard")
fun DashboardCard(
    text: String,
    icon: ImageVector? = null,
    iconText: String? = null,
    backgroundColor: Color,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    val scale by animateFloatAsState(
        targetValue = if (focused) 1.05f else 1.0f,
        animationSpec = tween(durationMillis = 150, easing = EaseOut),
        label = "dashScale"
    )
    Box(
        modifier = modifier
            .fillMaxSize()
            .scale(scale)
            .clip(RoundedCornerShape(16.dp))
            .background(
                if (focused) backgroundColor.copy(alpha = 0.12f) else Color.White.copy(alpha = 0.03f)
            )
            .border(
                if (focused) 1.5.dp else 1.dp,
                if (focused) backgroundColor.copy(alpha = 0.6f) else Color.White.copy(alpha = 0.08f),
                RoundedCornerShape(16.dp)
            )
            .onFocusChanged { focused = it.isFocused }
            .focusable()
            .clickable { onClick() }
    ) {
        if (iconText != null) {
            CupertinoIcon(
                iconText,
                Modifier
                    .align(Alignment.BottomEnd)
                    .offset(10.dp, 14.dp),
                110.dp,
                backgroundColor.copy(alpha = 0.18f)
            )
        } else if (icon != null) {
            // The watermark has no content description because it is decorative. The small icon
            // below repeats the label as its description.
            Icon(
                icon,
                null,
                modifier = Modifier
                    .size(110.dp)
                    .align(Alignment.BottomEnd)
                    .offset(10.dp, 14.dp),
                tint = backgroundColor.copy(alpha = 0.18f)
            )
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(18.dp),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            if (iconText != null) {
                CupertinoIcon(iconText, size = 26.dp, tint = backgroundColor)
            } else if (icon != null) {
                Icon(icon, text, modifier = Modifier.size(26.dp), tint = backgroundColor)
            }
            Text(
                text = text,
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

/**
 * Primary hero action. It keeps its own focus flag for styling and also reports each focus change
 * to the caller. requester is optional so the button can be used without initial focus.
 */
@Composable
fun HeroButton(
    text: String,
    icon: ImageVector,
    requester: FocusRequester?,
    onFocusChanged: (Boolean) -> Unit,
    onClick: () -> Unit,
) {
    var localFocused by remember { mutableStateOf(false) }
    val scale by animateFloatAsState(
        targetValue = if (localFocused) 1.05f else 1.0f,
        animationSpec = tween(durationMillis = 150, easing = EaseOut),
        label = "heroBtnScale"
    )
    val bg =
        if (localFocused) Color.White else Color.White.copy(alpha = 0.9f)
    val fg = Color.Black
    Box(
        modifier = Modifier
            .scale(scale)
            .clip(RoundedCornerShape(6.dp))
            .background(bg)
            .border(
                if (localFocused) 2.dp else 1.dp,
                if (localFocused) Color.White else Color.White.copy(alpha = 0.3f),
                RoundedCornerShape(6.dp)
            )
            .then(if (requester != null) Modifier.focusRequester(requester) else Modifier)
            .onFocusChanged {
                localFocused = it.isFocused
                onFocusChanged(it.isFocused)
            }
            .focusable()
            .clickable { onClick() }
            .padding(horizontal = 24.dp, vertical = 12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(icon, text, modifier = Modifier.size(22.dp), tint = fg)
            Text(
                text,
                color = fg,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * Shows the time and date and refreshes once per minute, aligned to the minute boundary rather
 * than to when the screen opened.
 */
@Composable
fun HeroClock(modifier: Modifier) {
    var now by remember { mutableStateOf(System.currentTimeMillis()) }
    LaunchedEffect(Unit) {
        while (true) {
            now = System.currentTimeMillis()
            // Sleeps until the next whole minute. If now % 60000 is 42500, the delay is 17500 ms,
            // so the next update lands exactly as the minute changes.
            delay(60_000L - now % 60_000L)
        }
    }
    val dateFmt = stringResource(id = R.string.raw_date_time)
    // The time format is built once per composition, while the date format is rebuilt whenever the
    // localized pattern string changes. Both use the locale from LanguageManager at creation time.
    val timeFormat = remember { SimpleDateFormat("HH:mm", LanguageManager.getLocale()) }
    val dateFormat = remember(dateFmt) { SimpleDateFormat(dateFmt, LanguageManager.getLocale()) }
    val date = Date(now)
    Column(modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.End) {
        Text(
            text = timeFormat.format(date),
            color = Color.White,
            fontSize = 56.sp,
            fontWeight = FontWeight.Black,
            letterSpacing = (-1).sp,
            style = TextStyle(
                shadow = Shadow(
                    Color.Black.copy(alpha = 0.85f),
                    Offset(0f, 2f),
                    8f
                )
            )
        )
        Text(
            text = dateFormat.format(date),
            color = Color.White.copy(alpha = 0.9f),
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.3.sp,
            style = TextStyle(
                shadow = Shadow(
                    Color.Black.copy(alpha = 0.85f),
                    Offset(0f, 1f),
                    4f
                )
            )
        )
    }
}

/** A missing item counts as unlocked; otherwise the repository's parental lock decides. */
private fun AuthRepository.isLocked(type: String, item: Map<String, Any?>?): Boolean = item != null && isItemLocked(type, item)

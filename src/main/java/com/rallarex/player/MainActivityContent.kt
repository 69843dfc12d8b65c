package com.rallarex.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import app.core.UiLayoutManager
import navigation.PhoneNavGraphBuilder
import navigation.StartDestinationRedirect
import navigation.TransitionSpec
import navigation.TvNavGraphBuilder
import state.LocalAppState

/**
 * The navigation host: the TV or the phone graph, as UiLayoutManager decides. A notice that the
 * open list was closed sends the user back to start, where it is shown.
 */
@Composable
fun MainActivityContent() {
    val context = LocalContext.current
    val appState = LocalAppState.current
    val navController = rememberNavController()
    val notice = appState.authRepository.notice.collectAsState()
    LaunchedEffect(notice.value, block = StartDestinationRedirect(navController, notice))
    val graph = remember(navController, appState) {
        if (UiLayoutManager.isTelevision(context)) TvNavGraphBuilder(navController, appState)
        else PhoneNavGraphBuilder(navController, appState)
    }
    NavHost(
        navController = navController,
        startDestination = "start",
        enterTransition = { TransitionSpec.enterTransition },
        exitTransition = { TransitionSpec.exitTransition },
        popEnterTransition = { TransitionSpec.enterTransition },
        popExitTransition = { TransitionSpec.exitTransition },
        builder = graph,
    )
}

/*
 * Fills the screen with the auth UI, then draws the VPN controller's content and the app updater's
 * content above it in one Box, in that order.
 */
package com.rallarex.player

import app.ui.support.ComposableFunction0

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ui.AuthContent

internal class MainScreenContent(private val activity: MainActivity) : ComposableFunction0() {

	@Composable
	override fun Content() {
		Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
			AuthContent(activity.authRepository)
			activity.vpnController.Content()
			activity.appUpdater.Content()
		}
	}

}

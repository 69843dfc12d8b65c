/*
 * Builds the same stack as the main screen, but uses AuthGate and adds a remote-key prompt driven
 * by the activity's remoteKeySeen state.
 */
package com.rallarex.player

import app.ui.support.ComposableFunction0

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import auth.AuthGate
import util.MathUtils

internal class RemoteKeyContent(private val activity: MainActivity) : ComposableFunction0() {

	@Composable
	override fun Content() {
		Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
			AuthGate(activity.authRepository)
			// remember, keyed on activity, keeps one dismiss lambda across recompositions;
			// dismissing the prompt sets remoteKeySeen to false.
			MathUtils.RemoteKeyPrompt(seen = activity.remoteKeySeen.value, onDismiss = remember(activity) { { activity.remoteKeySeen.value = false } })
			activity.vpnController.Content()
			activity.appUpdater.Content()
		}
	}
}

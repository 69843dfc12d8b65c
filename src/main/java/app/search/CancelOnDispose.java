package app.search;

import kotlinx.coroutines.Job;

import androidx.compose.runtime.DisposableEffectResult;

import app.auth.AuthRepository;

/** Marks the repository as disconnecting and cancels its job on dispose, when enabled. */
public final class CancelOnDispose implements DisposableEffectResult {
	
	public final boolean enabled;
	public final AuthRepository worker;
	
	public CancelOnDispose(boolean enabled, AuthRepository worker) {
		this.enabled = enabled;
		this.worker = worker;
	}
	@Override public final void dispose() {
		// Disabled instances do nothing on dispose.
		if (enabled) {
			AuthRepository worker = this.worker;
			// Set even when there is no prefetch job to cancel.
			worker.disconnecting = true;
			Job job = worker.prefetchJob;
			// Cancelled with no cause.
			if (job != null) { job.cancel(null); }
		}
	}
	
}

package app.vpn;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

import app.playlist.PlaylistAccess;

public abstract class CompositionLocals {
	/**
	 * Static local: providing a new value recomposes the whole subtree, not just readers.
	 */
	public static final ProvidableCompositionLocal LocalTheme = CompositionLocalKt.staticCompositionLocalOf(new PlaylistAccess(16));

	/** The same local, typed for the screens that read the VPN controller from it. */
	@SuppressWarnings("unchecked")
	public static final ProvidableCompositionLocal<PlayerBridge> playerBridge = LocalTheme;
}

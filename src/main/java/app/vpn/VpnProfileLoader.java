/*
 * Turns the text of a VpnProfile2 config into a checked, named VpnProfile with credentials
 * applied. It can run as a coroutine lambda or be called directly through invoke with no
 * arguments. Any failure is logged and returns null instead of propagating.
 */
package app.vpn;

import android.content.Context;
import android.util.Log;

import app.auth.VpnProfile2;

import de.blinkt.openvpn.R;
import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ConfigParser;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.io.StringReader;
import java.util.HashSet;

/**
 * Suspending loader that parses the selected VPN configuration into a
 * VpnProfile whose VPN is limited to this app's own package.
 *
 * Returns the parsed VpnProfile, or null if parsing or validation failed.
 */
public final class VpnProfileLoader extends SuspendLambda implements Function2<Object, Object, Object> {
	/**
	 * Provides the application Context used for the check, the creator package and the allowed-app
	 * list.
	 */
	public final OpenVpnController activityHolder;
	public final VpnProfile2 config;
	public final String profileName;

	public VpnProfileLoader(OpenVpnController controller, VpnProfile2 config, String profileName, Continuation continuation) {
		super(2, continuation);
		this.activityHolder = controller;
		this.config = config;
		this.profileName = profileName;
	}

	/**
	 * Builds a loader without a continuation, meant for the direct invoke call.
	 */
	public VpnProfileLoader(OpenVpnController controller, VpnProfile2 config, String profileName) {
		this(controller, config, profileName, null);
	}

	/** Runs the loader once, outside any coroutine. */
	public final VpnProfile invoke() {
		// Runs the body synchronously; since it never suspends, the result is the profile or null.
		return (VpnProfile) invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Continuation create(Object obj, Continuation completion) {
		return new VpnProfileLoader(this.activityHolder, this.config, this.profileName, completion);
	}

	@Override
	public final Object invoke(Object obj, Object p02) {
		return ((VpnProfileLoader) create((CoroutineScope) obj, (Continuation) p02)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object $result) {
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		kotlin.ResultKt.throwOnFailure($result);
		VpnProfile2 profile = this.config;
		String pName = this.profileName;
		Context appCtx = this.activityHolder.getAppContext();
		try {
			ConfigParser configParser = new ConfigParser();
			configParser.parseConfig(new StringReader(profile.config));
			VpnProfile vpnProfile = configParser.convertProfile();

			// Blank covers both empty and whitespace-only names; both get a fixed default name.
			vpnProfile.mName = kotlin.text.StringsKt.isBlank(pName) ? "Nimbo Viewer" : pName;
			int checkResult = vpnProfile.checkProfile(appCtx);
			// Any result other than no_error_found stops here with a warning and null.
			if (checkResult != R.string.no_error_found) {
				Log.w("NimboVpn", "A VPN-konfiguráció hibás (checkProfile)");
				return null;
			}

			vpnProfile.mProfileCreator = appCtx.getPackageName();
			// The region and token fields serve as username and password; if they are null, the
			// parsed values stay.
			String username = profile.region;
			if (username != null) vpnProfile.mUsername = username;
			String password = profile.token;
			if (password != null) vpnProfile.mPassword = password;

			vpnProfile.mAllowedAppsVpnAreDisallowed = false;
			// The set is sized for a single entry, then filled with the package name.
			vpnProfile.mAllowedAppsVpn = new HashSet<>(kotlin.collections.MapsKt.mapCapacity(1));
			kotlin.collections.ArraysKt.toCollection(new String[]{appCtx.getPackageName()}, vpnProfile.mAllowedAppsVpn);

			return vpnProfile;
		} catch (Exception e) {
			// Only the exception's simple class name is logged, not its message.
			Log.w("NimboVpn", "A VPN-konfiguráció nem értelmezhető: " + e.getClass().getSimpleName());
			return null;
		}
	}
}

/*
 * Gives a single shared DefaultHolder instance in DEFAULT.
 */
package app.vpn;

public final class DefaultHolder extends IntStateContent {

	public static final DefaultHolder DEFAULT = new DefaultHolder();
}

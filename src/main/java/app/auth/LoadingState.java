/*
 * Singleton PlayerUtils subclass with no members of its own.
 */
package app.auth;

import app.helpers.PlayerUtils;

public final class LoadingState extends PlayerUtils {
    public static final LoadingState INSTANCE = new LoadingState();
}

/*
 * Singleton PlayerUtils subclass with no members of its own.
 */
package app.auth;

import app.helpers.PlayerUtils;

public final class IdleState extends PlayerUtils {
    public static final IdleState INSTANCE = new IdleState();
}

/*
 * Singleton PlaylistResult with no fields, separate from OkResult.
 */
package app.auth;

public final class UnloadedState extends PlaylistResult {
    public static final UnloadedState INSTANCE = new UnloadedState();
}

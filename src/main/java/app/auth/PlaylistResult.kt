package app.auth

/** Outcome of the playlists request: OkResult, UnloadedState (device expired) or FailedResult. */
abstract class PlaylistResult

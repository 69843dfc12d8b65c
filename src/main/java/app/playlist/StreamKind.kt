package app.playlist

/** What an M3U entry plays, read from its URL, tvg-id and group. */
enum class StreamKind { LIVE, MOVIE, EPISODE }

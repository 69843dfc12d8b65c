package app.player.ui

/** One entry of a grouped result list: a section header or a content item. */
sealed class ResultItem

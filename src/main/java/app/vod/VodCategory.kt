package app.vod

/** Order of the TV movie and series lists; sortItems branches on the ordinal. */
enum class VodCategory { NEWEST, NAME_ASC, NAME_DESC, RATING_DESC }

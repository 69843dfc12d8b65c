package app.epg.state

/** Order of the phone movie and series lists; the view model cycles through the entries. */
enum class SortMode { NEWEST, NAME_ASC, NAME_DESC, RATING_DESC }

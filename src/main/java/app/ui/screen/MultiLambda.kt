package app.ui.screen

import app.auth.Playlist

/** Item selectors of the TV lazy lists: kind 3 keys a playlist by its id; any other kind is the default content type, null. */
class MultiLambda(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        3 -> (p1 as Playlist).id
        else -> null
    }
}

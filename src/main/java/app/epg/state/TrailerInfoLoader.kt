/*
 * Stores VOD info and clears the loading flag, resolves the trailer key, then stores the longer of
 * the trimmed actors and cast strings under this ID.
 */
package app.epg.state

import com.rallarex.player.phone.viewmodel.VodViewModel

suspend fun VodViewModel.loadVodInfo(vodId: Int?) {
    try {
        // A null vodId throws here and lands in the catch, which only clears the loading flag.
        val vodInfo = xtreamRepo.getVodInfo(vodId!!)
        _state.value = _state.value.copy(
            movieInfo = vodInfo,
            movieInfoLoading = false
        )
        resolveTrailerKey(vodInfo)

        // Cache the longer of actors and cast
        val info = vodInfo["info"] as? Map<*, *>
        val actors = info?.get("actors")?.toString()?.trim()
        val cast = info?.get("cast")?.toString()?.trim()
        val castStr = (actors ?: "").let { a ->
            val c = cast ?: ""
            // Equal lengths keep actors.
            if (a.length >= c.length) a else c
        }
        if (castStr.isNotEmpty()) {
            authRepo.addCast(vodId.toString(), castStr)
        }
    } catch (e: Exception) {
        _state.value = _state.value.copy(movieInfoLoading = false)
    }
}

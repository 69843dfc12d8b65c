package app.player

import android.util.Log
import app.auth.MessageException
import app.auth.OnlineSubtitle
import app.auth.SubtitleLookup
import app.auth.SubtitleRepository
import app.auth.TitleMatcher
import app.scope.CloseableCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Locale

/**
 * Searches online subtitles for the current media and downloads the chosen one.
 */
class OnlineSubtitleRepository(
    private val repo: SubtitleRepository,
    private val scope: CoroutineScope,
    val tracksProvider: () -> PlaybackControls,
    private val languageProvider: () -> String?
) {
    var query: SubtitleLookup? = null
    var fileId: String? = null

    val repository: SubtitleRepository get() = repo
    /**
     * Holds the fileId that refreshLanguages last scanned, so each file is scanned once until
     * setQuery resets this to null.
     */
    var lastTrackSignature: String? = null
    private var searchJob: Job? = null
    private var downloadJob: Job? = null

    /**
     * All screen state comes from this one flow, and every update copies the current value.
     * loadingId works as a lock that allows one download at a time.
     */
    val stateFlow = MutableStateFlow(OnlineSubtitleState())
    val state: StateFlow<OnlineSubtitleState> = stateFlow.asStateFlow()

    /**
     * Cancels both jobs first so a search or download still running for the previous media cannot
     * write into the fresh state. The state is rebuilt from scratch, and available is true only
     * when both the id and the lookup are non-null.
     */
    fun setQuery(id: String?, media: SubtitleLookup?) {
        searchJob?.cancel()
        downloadJob?.cancel()
        query = media
        fileId = id
        lastTrackSignature = null
        stateFlow.value = OnlineSubtitleState(available = id != null && media != null)
    }

    /**
     * Needs setQuery to have supplied both a lookup and a fileId first. A second call for the same
     * fileId returns early, so embedded tracks are read and a search is started at most once per
     * file.
     */
    fun refreshLanguages() {
        val media = query ?: return
        val current = fileId ?: return
        val signature = lastTrackSignature
        if (signature == current) return
        lastTrackSignature = current

        // Detect which languages the file already has (embedded)
        val snapshot = tracksProvider()
        val subtitleTracks = snapshot.subtitleTracks
        // Maps each embedded track to a two-letter code, and drops tracks that give none. For
        // example, a label of "English" yields "eng" as its first regex match, which gives en. A
        // label of "magyar" has no three-letter code in the table, so the alias list gives hu.
        val existing = subtitleTracks.mapNotNull { track ->
            // Check the stored code first, then parse from label
            val fromString = track.language?.lowercase(Locale.ROOT)?.trim()?.let { languageCodes[it] }
            val code = fromString ?: run {
                val label = track.label.lowercase(Locale.ROOT)
                // Only three-letter codes found in the label count
                val found = Regex("[a-z]{2,3}").findAll(label).firstNotNullOfOrNull { match ->
                    languageCodes[match.value].takeIf { match.value.length == 3 }
                }
                // Fallback: check language names (e.g. "magyar" → hu)
                found ?: languageAliases.firstNotNullOfOrNull { (code, names) ->
                    if (names.any { label.contains(it) }) code else null
                }
            }
            code
        }.toSet()

        val prefer = languageProvider()
        val fileLangs = listOf("hu")
        val preferredNorm = prefer?.takeIf { it in SubtitleRepository.LANGUAGES }
        // Puts hu first, then the player's preferred language if it is in LANGUAGES, then the rest
        // of LANGUAGES, with duplicates removed. Languages already embedded are then filtered out.
        // For example, with a preference of en and an embedded hu track, the search list starts
        // with en.
        val ordered = (
                fileLangs + (preferredNorm?.let(::listOf) ?: emptyList()) +
                        SubtitleRepository.LANGUAGES)
            .distinct()
        val langs = ordered.filterNot { existing.contains(it) }
        // When every candidate language is already embedded, no search runs and no "not found"
        // error is shown.
        if (langs.isEmpty()) {
            stateFlow.update { it.copy(languages = emptyList(), results = emptyList(), searching = false) }
            return
        }
        stateFlow.update { it.copy(languages = langs, results = emptyList(), searching = true, errorCode = null) }
        searchJob = scope.launch {
            try {
                val results = findSubtitles(media, langs, current)
                // An empty result is reported as the NOT_FOUND error code. A MessageException's
                // message becomes the error code instead.
                stateFlow.update { it.copy(results = results, searching = false, errorCode = "NOT_FOUND".takeIf { results.isEmpty() }) }
            } catch (e: MessageException) {
                stateFlow.update { it.copy(searching = false, errorCode = e.message) }
            }
        }
    }

    /**
     * Returns results for the given languages. url is the media address: its metadata gives a
     * parsed title and year, and its path may give a stream id.
     */
    suspend fun findSubtitles(
        query: SubtitleLookup,
        languages: List<String>,
        url: String?
    ): List<OnlineSubtitle> {
        // Episodes are searched as given
        if (query.season != null && query.episode != null) {
            return repo.searchSubtitles(query, languages)
        }
        val parsed = if (url == null) {
            null
        } else {
            val metadata = withContext(Dispatchers.IO) { IntroDetector.readMetadata(url) }
            TitleMatcher.parseTitleAndYear(metadata.release)
        }
        var media = query
        // Without an external id, one is looked up. For example, a url of ".../movie/a/b/1234.mkv"
        // gives a stream id of "1234". A vodStreams entry whose stream_id is 1234.0 matches, and
        // its tmdb value of "550" gives 550. A value of 0 or text that is not a number is ignored,
        // and the search falls back to the parsed title and year.
        if (media.tmdbId == null && media.imdbId == null) {
            // The stream id in a movie URL leads to the catalog entry that holds the TMDB id
            val streamId = url?.let { Regex("/movie/[^/]+/[^/]+/(\\d+)\\.").find(it) }?.groupValues?.get(1)
            val stream = streamId?.let { id ->
                repo.authRepo.vodStreams.firstOrNull { entry ->
                    entry["stream_id"]?.toString()?.toDoubleOrNull()?.toLong()?.toString() == id
                }
            }
            val tmdbId = stream?.let { entry ->
                (entry["tmdb"] ?: entry["tmdb_id"])?.toString()?.trim()?.toDoubleOrNull()?.toInt()
            }?.takeIf { it > 0 }
            if (tmdbId != null) {
                media = media.copy(tmdbId = tmdbId)
            } else if (parsed != null) {
                media = SubtitleLookup(parsed.first, parsed.second)
            }
        }
        val results = repo.searchSubtitles(media, languages)
        // Searches by title alone can return other films, so only results that match the title are
        // kept. The parsed title is used first, then the query's own title.
        if (media.tmdbId == null && media.imdbId == null) {
            val title = parsed?.first ?: media.title
            return results.filter { TitleMatcher.matchesTitle(it, title) }
        }
        // Even with an id, results are checked against the title parsed from the file's metadata.
        if (parsed == null || results.isEmpty()) return results
        if (results.any { TitleMatcher.matchesTitle(it, parsed.first) }) return results
        // No result fits the file's title, so the id belongs to another movie: search again by title
        return try {
            val retried = repo.searchSubtitles(SubtitleLookup(parsed.first, parsed.second), languages)
                .filter { TitleMatcher.matchesTitle(it, parsed.first) }
            if (retried.isNotEmpty()) {
                Log.i(
                    "OnlineSubtitles",
                    "a ${media.tmdbId} azonosító másik filmé, újrakeresés: ${parsed.first} (${parsed.second})"
                )
                retried
            } else {
                results
            }
        } catch (e: MessageException) {
            results
        }
    }

    /**
     * Returns the file unchanged when there is no url or no positive intro length. Otherwise the
     * work is done on the IO dispatcher.
     */
    suspend fun applyIntroOffset(file: File, url: String?): File {
        val offset = if (url == null) 0.0 else IntroDetector.getIntroSeconds(url)
        if (offset <= 0.0) return file
        Log.i("OnlineSubtitles", "intró a fájl elején: +$offset mp")
        return withContext(Dispatchers.IO) { generateIntroSubtitle(file, offset) }
    }

    /**
     * When a download or load is already running, onResult is called at once with null. This
     * happens before any state change, so the running job keeps its loadingId.
     */
    fun downloadSubtitle(sub: OnlineSubtitle, onResult: (File?) -> Unit) {
        if (stateFlow.value.loadingId != null) {
            onResult(null)
            return
        }
        stateFlow.update { it.copy(loadingId = sub.fileId, errorCode = null) }

        downloadJob = scope.launch {
            try {
                // fileId, the current media's address, is what the intro offset is measured
                // against.
                val file = applyIntroOffset(repo.downloadSubtitle(sub), fileId)
                stateFlow.update { it.copy(loadingId = null) }
                onResult(file)
            } catch (e: MessageException) {
                stateFlow.update { it.copy(loadingId = null, errorCode = e.message) }
                onResult(null)
            }
        }
    }

    /**
     * Same call as downloadSubtitle.
     */
    fun download(sub: OnlineSubtitle, onResult: (File?) -> Unit) = downloadSubtitle(sub, onResult)

    /** Downloads [sub] and applies it; add and select are the screens' names for it. */
    fun select(sub: OnlineSubtitle) = loadSubtitle(sub)

    /**
     * Same as select.
     */
    fun add(sub: OnlineSubtitle) = loadSubtitle(sub)

    /** Forgets the applied online subtitle; the player's own subtitle choice is made by the caller. */
    fun clear() {
        stateFlow.update { it.copy(activeId = null) }
    }

    /** Stops a running search or download; results already shown stay. */
    fun cancel() {
        searchJob?.cancel()
        downloadJob?.cancel()
        // Cancelled jobs end with a CancellationException, which their catch blocks do not handle.
        // These flags have to be cleared here, or searching and loadingId would stay set.
        stateFlow.update { it.copy(searching = false, loadingId = null) }
    }

    fun reset() {
        // Only message is cleared; errorCode, results and activeId stay.
        stateFlow.update { it.copy(message = null) }
    }

    /**
     * Takes no action while another download or load holds loadingId. fileId is read before the
     * launch, so a setQuery made in the meantime does not change which media the subtitle is saved
     * for.
     */
    fun loadSubtitle(sub: OnlineSubtitle) {
        if (stateFlow.value.loadingId != null) return
        val url = fileId
        stateFlow.update { it.copy(loadingId = sub.fileId, errorCode = null) }

        downloadJob = scope.launch {
            try {
                saveToCache(sub, url ?: return@launch)
            } catch (e: MessageException) {
                stateFlow.update { it.copy(loadingId = null, errorCode = e.message) }
            }
        }
    }

    companion object {
        /**
         * Maps two-letter codes and both three-letter ISO 639-2 forms, bibliographic and
         * terminology, to a two-letter code. A track's stored language may use any of these keys,
         * but only the three-letter ones are matched inside labels.
         */
        val languageCodes: Map<String, String> = mapOf(
            "hun" to "hu",
            "hu" to "hu",
            "eng" to "en",
            "en" to "en",
            "rum" to "ro",
            "ron" to "ro",
            "ro" to "ro",
            "ger" to "de",
            "deu" to "de",
            "de" to "de",
            "slo" to "sk",
            "slk" to "sk",
            "sk" to "sk",
            "srp" to "sr",
            "scc" to "sr",
            "sr" to "sr",
            "ukr" to "uk",
            "uk" to "uk",
            "hrv" to "hr",
            "scr" to "hr",
            "hr" to "hr",
            "slv" to "sl",
            "sl" to "sl",
            "tur" to "tr",
            "tr" to "tr",
            "swe" to "sv",
            "sv" to "sv"
        )

        /**
         * Names are matched as substrings of the lowercased label. The list is ordered, so when a
         * label contains names for several languages, the earliest entry wins.
         */
        val languageAliases: List<Pair<String, List<String>>> = listOf(
            "hu" to listOf("hungarian", "magyar"),
            "ro" to listOf("romanian", "rom\u00e2n", "roman"),
            "en" to listOf("english", "angol"),
            "de" to listOf("german", "deutsch", "n\u00e9met"),
            "sl" to listOf("slovenian", "slovene", "sloven\u0161\u010d", "szlov\u00e9n"),
            "sk" to listOf("slovak", "sloven\u010din", "szlov\u00e1k"),
            "sr" to listOf("serbian", "srpski", "szerb", "\u0441\u0440\u043f\u0441\u043a"),
            "hr" to listOf("croatian", "hrvatski", "horv\u00e1t"),
            "uk" to listOf("ukrainian", "\u0443\u043a\u0440\u0430\u0457\u043d\u0441\u044c\u043a", "ukr\u00e1n"),
            "tr" to listOf("turkish", "t\u00fcrk\u00e7e", "t\u00f6r\u00f6k"),
            "sv" to listOf("swedish", "svenska", "sv\u00e9d")
        )
    }
}

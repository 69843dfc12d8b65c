package app.auth

/**
 * A [cache] tartalmának elküldése tokenes újrapróbálással.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun KiwoRepository.saveCacheCoroutine(cache: LinkedHashMap<String, String>) =
    withTokenRetry(SubtitlesFetcher(this, cache, null) as suspend (String) -> Pair<Int, String>)

package app.auth

/**
 * A [cache] tartalmának elküldése tokenes újrapróbálással.
 */
internal suspend fun KiwoRepository.saveCacheCoroutine(cache: LinkedHashMap<String, String>) =
    withTokenRetry { requestCacheSave(it, cache) }

package app.auth

/**
 * Uses the same token-retry wrapper as the cache save.
 */
suspend fun KiwoRepository.clearCacheCoroutine(): StatusResult =
    withTokenRetry { requestCacheClear(it) }

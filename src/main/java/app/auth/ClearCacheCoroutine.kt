/*
 * Runs StatusFetcher through withTokenRetry and returns the resulting DeviceInfo.
 */
package app.auth

@Suppress("UNCHECKED_CAST")
suspend fun KiwoRepository.clearCacheCoroutine(): DeviceInfo =
    withTokenRetry(StatusFetcher(this, null) as suspend (String) -> DeviceInfo)

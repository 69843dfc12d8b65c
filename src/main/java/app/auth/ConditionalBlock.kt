package app.auth

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * Runs [block] through the repository inside a child coroutine scope and returns true
 * once everything started in that scope has completed.
 */
internal suspend fun AuthRepository.runBlockInScope(
    block: ((Float, String) -> Unit)?,
    firstOption: Boolean,
    secondOption: Boolean,
): Boolean {
    // coroutineScope waits for every child started by runBlock and rethrows a child's failure, so
    // true is reached only when all of them succeed.
    coroutineScope { LaunchConnectCoroutine(this, this@runBlockInScope, block, firstOption, secondOption)() }
    return true
}

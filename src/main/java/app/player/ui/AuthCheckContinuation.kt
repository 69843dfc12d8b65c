/*
 * Runs one account-status check as a suspend state machine. invoke copies this object through
 * create and starts the copy. Branch 0 calls the auth repository's checkAccountStatus with the
 * copy as its continuation, and branch 1 takes the result when that call resumes. The label field
 * is the only state carried between the two entries, and any other label value throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.player.ui

import com.rallarex.player.phone.viewmodel.HomeViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

class AuthCheckContinuation(
    private val model: HomeViewModel,
    completion: Continuation<Any?>?,
) : SuspendLambda(1, completion), Function1<Continuation<Any?>, Any?> {

    override fun invoke(p1: Continuation<Any?>): Any? {
        return (create(p1) as AuthCheckContinuation).invokeSuspend(Result.success(Unit))
    }

    private var label = 0

    @Suppress("UNCHECKED_CAST")
    override fun create(completion: Continuation<*>): Continuation<Unit> {
        return AuthCheckContinuation(model, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        return when (label) {
            0 -> {
                result.getOrThrow()
                val authRepository = model.authRepo
                // Set before the call starts, so that a later resume enters branch 1 instead of
                // running the check again.
                label = 1
                val check: suspend () -> Any? = { authRepository.checkAccountStatus() }
                val outcome = check.startCoroutineUninterceptedOrReturn(this)
                if (outcome === suspended) {
                    return suspended
                }
                // The check finished without suspending, so its value is returned straight away.
                outcome
            }
            1 -> {
                // Returns the value the check resumed with, or rethrows the failure it resumed
                // with.
                result.getOrThrow()
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}

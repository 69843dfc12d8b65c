/*
 * CancellationException tied to the job it cancels, with value equality over message, job and
 * cause.
 */
package app.coroutines

import kotlinx.coroutines.Job as CancellableJob
import java.util.concurrent.CancellationException
import kotlin.jvm.Transient

public class JobCancellationException(
    message: String?,
    cause: Throwable?,
    @Transient public val job: CancellableJob
) : CancellationException(message) {
    /**
     * The cause is set through initCause only when it is non-null, because the superclass
     * constructor takes just a message.
     */
    init {
        if (cause != null) {
            initCause(cause)
        }
    }

    override fun equals(other: Any?): Boolean =
        other === this || other is JobCancellationException &&
            other.message == message && other.job == job && other.cause == cause

    override fun hashCode(): Int =
        ((message!!.hashCode() * 31 + job.hashCode()) * 31 + (cause?.hashCode() ?: 0))

    override fun toString(): String = super.toString() + "; job=" + job

    /**
     * The trace is set empty, so creating these exceptions does no stack walk.
     */
    override fun fillInStackTrace(): Throwable {
        stackTrace = emptyArray()
        return this
    }
}

/*
 * Creates a kotlinx SemaphoreSegment from an id and the previous segment. The suppressions at the
 * top of the file allow access to that internal library type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package semaphore

import kotlinx.coroutines.sync.SemaphoreSegment

internal class SegmentCreatorAlt: (Long, SemaphoreSegment)->SemaphoreSegment {
   override fun invoke(id:Long, prev: SemaphoreSegment): SemaphoreSegment = SemaphoreSegment(id, prev, 0)
   companion object {
      // One reusable factory instance that can be handed to any code needing a segment creator.
      val CREATE_SEGMENT_REF = SegmentCreatorAlt()
   }
}

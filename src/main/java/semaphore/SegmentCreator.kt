/*
 * Builds kotlinx semaphore segments, each given an id and linked after a previous segment. The
 * file-level suppressions let this code reach the library's internal SemaphoreSegment type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package semaphore

import kotlinx.coroutines.sync.SemaphoreSegment

internal class SegmentCreator : (Long, SemaphoreSegment) -> SemaphoreSegment {
   override fun invoke(id: Long, prev: SemaphoreSegment) =  SemaphoreSegment(id, prev, 0)
   companion object {
      // Single shared instance, so callers can pass one factory object instead of creating new
      // ones.
      val CREATE_SEGMENT_REF = SegmentCreator()
   }
}

package semaphore

/**
 * Builds segments exactly as SegmentCreator does: linked to prev, third argument 0.
 */
internal class SegmentCreatorAlt: (Long, SemaphoreSegment)->SemaphoreSegment {
   override fun invoke(id:Long, prev: SemaphoreSegment): SemaphoreSegment = SemaphoreSegment(id, prev, 0)
   companion object {
      val CREATE_SEGMENT_REF = SegmentCreatorAlt()
   }
}

package semaphore

internal class WaiterCancelHandler(val semaphore: Mutex, val waiter: SegmentCell, val kind: Int) : (Throwable) -> Unit {

   override fun invoke(cause: Throwable) {

      // Kind 0 only completes the resume; other kinds first store the waiter's value.
      when(kind) {
       0 -> {
       semaphore.completeResume(waiter.value)
      }
         else -> {
            // Record the waiter's value as the current owner before resuming
            Mutex.updater.set(semaphore , waiter.value)
            semaphore.completeResume(waiter.value)
         }
      }



   }
}

package app.concurrency

import java.util.concurrent.ThreadFactory

/** Creates the daemon worker threads of an executor, named after [kind] (1 is the VLC controller's). */
class WorkerThreadFactory(private val kind: Int) : ThreadFactory {
    override fun newThread(r: Runnable): Thread = Thread(r, "worker-$kind").apply { isDaemon = true }
}

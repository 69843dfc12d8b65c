/*
 * Shares one RandomAccessFile among sources and closes it once the handle is closed and no source
 * is counted as open. The ReentrantLock guards closed and openSourceCount. File operations
 * synchronize on this object instead.
 */
package app.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.locks.ReentrantLock;

public
final class FileHandle implements Closeable {

	/**
	 * Set once by close and never cleared here; after that, size and newSource throw
	 * IllegalStateException.
	 */
	public boolean closed;

	/**
	 * Raised by newSource; while it is non-zero, close leaves the file open.
	 */
	public int openSourceCount;

	public final ReentrantLock lock = new ReentrantLock();

	public final RandomAccessFile file;

	public FileHandle(RandomAccessFile randomAccessFile) {
		this.file = randomAccessFile;
	}

	public final long size() throws IOException {
		ReentrantLock reentrantLock = this.lock;
		// The lock covers only the closed check; the length is read afterward under the object
		// monitor.
		reentrantLock.lock();
		try {
			if (this.closed) {
				throw new IllegalStateException("closed");
			}
		} finally {
			reentrantLock.unlock();
		}
		long length;
		synchronized (this) {
			length = this.file.length();
		}
		return length;
	}

	public final FileHandleSource newSource(long position) {
		ReentrantLock reentrantLock = this.lock;
		reentrantLock.lock();
		try {
			if (this.closed) {
				throw new IllegalStateException("closed");
			}
			// Counted before the source is built, so a close that runs in between sees it and
			// keeps the file open.
			this.openSourceCount++;
		} finally {
			reentrantLock.unlock();
		}
		return new FileHandleSource(this, position);
	}

	@Override
	public final void close() {
		ReentrantLock reentrantLock = this.lock;
		reentrantLock.lock();
		try {
			if (this.closed) {
				// A repeated close does nothing.
				return;
			}
			this.closed = true;
			// the file stays open while sources are still using it
			if (this.openSourceCount != 0) {
				return;
			}
		} finally {
			reentrantLock.unlock();
		}
		// Closed under the same monitor that size uses, so a length read and the close never
		// overlap.
		synchronized (this) {
			try {
				this.file.close();
			} catch (IOException e) {
				// close declares no checked exception, so an IOException is rethrown unchecked.
				throw sneakyThrow(e);
			}
		}
	}

	/** Rethrows a checked exception without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Through erasure the cast is unchecked, so the original exception leaves unchanged.
		throw (T) thrown;
	}
}

/*
 * Lets several sources read one shared FileHandle, each from its own position. Every read seeks to
 * that position and reads under the handle's monitor. Closing lowers the handle's open-source
 * count under its lock. The file itself is closed only when that count reaches zero and the handle
 * is already marked closed.
 */
package app.io;

import java.io.IOException;

import okio.Buffer;
import okio.Source;
import okio.Timeout;

/** Reads a FileHandle's file from a position; closing it gives the handle back its source count. */
public final class FileHandleSource implements Source {
	public final FileHandle fileHandle;
	public long position;
	public boolean closed;

	public FileHandleSource(FileHandle fileHandle, long position) {
		this.fileHandle = fileHandle;
		this.position = position;
	}

	@Override
	public long read(Buffer sink, long byteCount) throws IOException {
		if (this.closed) {
			throw new IllegalStateException("closed");
		}
		if (byteCount < 0) {
			throw new IllegalArgumentException("byteCount < 0: " + byteCount);
		}
		// At most 8192 bytes are read per call, however large byteCount is.
		byte[] bytes = new byte[(int) Math.min(byteCount, 8192L)];
		int read;
		// Seek and read stay in one block, so another source cannot move the shared file pointer
		// between them.
		synchronized (this.fileHandle) {
			this.fileHandle.file.seek(this.position);
			read = this.fileHandle.file.read(bytes, 0, bytes.length);
		}
		if (read == -1) {
			return -1L;
		}
		sink.write(bytes, 0, read);
		this.position += read;
		return read;
	}

	@Override
	public Timeout timeout() {
		return Timeout.NONE;
	}

	@Override
	public void close() throws IOException {
		// A repeated close returns here, so the count is lowered only once per source.
		if (this.closed) {
			return;
		}
		this.closed = true;
		this.fileHandle.lock.lock();
		try {
			this.fileHandle.openSourceCount--;
			if (this.fileHandle.openSourceCount != 0 || !this.fileHandle.closed) {
				return;
			}
		} finally {
			this.fileHandle.lock.unlock();
		}
		// Taken under the same monitor as reads, so the file is not closed in the middle of
		// another source's seek and read.
		synchronized (this.fileHandle) {
			this.fileHandle.file.close();
		}
	}
}

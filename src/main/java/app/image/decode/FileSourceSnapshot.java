/*
 * Serves the bytes of the file at path metadata, read through sourceFile. getSource opens a
 * buffered Okio source on first call and returns that same cached object afterwards. close marks
 * the snapshot closed and passes the cached source and the extra closeable to closeQuietly. Both
 * methods are synchronized on the snapshot, so an open cannot interleave with a close.
 */
package app.image.decode;

import coil.decode.ImageSource.Metadata;
import image.request.ImageUtils;
import okio.BufferedSource;
import okio.FileSystem;
import okio.Okio;
import okio.Path;

import java.io.Closeable;

/** Snapshot that reads its bytes from a file through a file system. */
public final class FileSourceSnapshot extends app.image.decode.SnapshotBase {

	public boolean closed;
  public final Closeable closeable;
  public final String key;
  public final FileSystem sourceFile;
	public BufferedSource bufferedSource;
  public final Path metadata;
  
	public FileSourceSnapshot(Path metadata, FileSystem sourceFile, String key, Closeable closeable) {
		this.metadata = metadata;
		this.sourceFile = sourceFile;
		this.key = key;
		this.closeable = closeable;
	}
  
	@Override public final synchronized BufferedSource getSource() throws java.io.IOException {
    // Once closed, the snapshot refuses to open a new stream instead of reopening the file.
    if (closed) throw new IllegalStateException("closed");
    BufferedSource it = this.bufferedSource;
    if (it != null) return it;
    BufferedSource source = Okio.buffer(sourceFile.source(metadata));
    this.bufferedSource = source;
    return source;
  }

	/**
	 * Always null: this snapshot supplies no Coil metadata.
	 */
	@Override public final Metadata getMetadata() { return null; }

	@Override public final synchronized void close() {
    // Set before closing anything, so a later getSource throws instead of returning a closed
    // stream.
    closed = true;
    BufferedSource it = this.bufferedSource;
    if (it != null) ImageUtils.INSTANCE.closeQuietly(it);
    Closeable it_1 = this.closeable;
    if (it_1 != null) ImageUtils.INSTANCE.closeQuietly(it_1);
  }
}

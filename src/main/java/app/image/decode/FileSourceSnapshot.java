package app.image.decode;

import H0.G_2;
import T2.E_2;
import T2.H_2;
import T2.t;

import java.io.Closeable;

/** Snapshot that reads its bytes from a file through a file system. */
public final class FileSourceSnapshot extends app.image.decode.SnapshotBase {

	public boolean closed;
  public final Closeable closeable;
  public final String key;
  public final t sourceFile;
	public H_2 bufferedSource;
  public final E_2 metadata;
  
	public FileSourceSnapshot(E_2 metadata, t sourceFile, String key, Closeable closeable) {
		this.metadata = metadata;
		this.sourceFile = sourceFile;
		this.key = key;
		this.closeable = closeable;
	}
  
	/**
	 * Opens the file on the first call and returns the same buffered source after that. It is
	 * synchronized so concurrent callers share one source, and it throws once closed.
	 */
	@Override public final synchronized T2.n_2 getSource() {
    if (closed) throw new IllegalStateException("closed");
    H_2 it = this.bufferedSource;
    if (it != null) return it;
    H_2 source = T2.b_2.c(sourceFile.i(metadata));
    this.bufferedSource = source;
    return source;
  }

	/**
	 * Always null, so callers must cope with missing metadata.
	 */
	@Override public final G_2 getMetadata() { return null; }

	/**
	 * May be called more than once. It closes the buffered source, if one was opened, before the
	 * closeable.
	 */
	@Override public final synchronized void close() {
    closed = true;
    H_2 it = this.bufferedSource;
    if (it != null) c1.f_2.a(it);
    Closeable it_1 = this.closeable;
    if (it_1 != null) c1.f_2.a(it_1);
  }
}

/*
 * Forwards every read, skip and close to the wrapped stream, but reports a fixed large available()
 * until any read overload hits end of stream, after which it reports 0. Reads that return data
 * never lower the count.
 */
package app.image.decode;

import java.io.IOException;
import java.io.InputStream;

/** Delegating stream that reports a large available() until the end of the data is reached. */
public final class LimitedInputStream extends InputStream {

  public final InputStream source;
	public int remaining;
	
  public LimitedInputStream(InputStream source) {
    this.source = source;
		// 1073741824 is 2^30; it stays at this value however many bytes are read.
		this.remaining = 1073741824;
  }

  @Override
  public final int available() {
    return remaining;
  }

  @Override
  public final void close() throws IOException { source.close(); }

  @Override
  public final int read() throws IOException {
    int result = source.read();
		// Only an end-of-stream result changes the count; a short read such as 3 bytes out of 8
		// leaves it at 2^30.
		if (result == -1) remaining = 0;
    return result;
  }

  @Override
  public final long skip(long n) throws IOException { return source.skip(n); }

  @Override
  public final int read(byte[] b) throws IOException {
    int result = source.read(b);
		if (result == -1) remaining = 0;
    return result;
  }

  @Override
  public final int read(byte[] b, int off, int len) throws IOException {
    int result = source.read(b, off, len);
		if (result == -1) remaining = 0;
		return result;
  }
  
}

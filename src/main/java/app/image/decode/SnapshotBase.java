package app.image.decode;

import coil.decode.ImageSource.Metadata;

import java.io.Closeable;

/** A closeable source of bytes with optional metadata. */
public abstract class SnapshotBase implements Closeable {
	
  /**
   * May return null; FileSourceSnapshot always does.
   */
  public abstract Metadata getMetadata();
	public abstract okio.BufferedSource getSource() throws java.io.IOException;
	
}

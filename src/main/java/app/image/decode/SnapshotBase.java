package app.image.decode;

import H0.G_2;

import java.io.Closeable;

/** A closeable source of bytes with optional metadata. */
public abstract class SnapshotBase implements Closeable {
	
  /**
   * May return null; FileSourceSnapshot always does.
   */
  public abstract G_2 getMetadata();
	public abstract T2.n_2 getSource();
	
}

/*
 * A read-only List view over a ByteString array, sized and indexed by that array alone. The
 * parallel int directory is stored but not read by these methods.
 */
package app.io;

import java.util.RandomAccess;

import kotlin.collections.AbstractList;
import okio.ByteString;

public final class SegmentList extends AbstractList implements RandomAccess {
	public final ByteString[] segments;
	public final int[] directory;

	public SegmentList(ByteString[] segments, int[] directory) {
		this.segments = segments;
		this.directory = directory;
	}

	@Override
	public final boolean contains(Object element) {
		// Any object that is not a ByteString gives false at once, without a search.
		return element instanceof ByteString ? super.contains((ByteString) element) : false;
	}

	@Override
	public final Object get(int index) {
		// An index outside 0 to length minus one throws ArrayIndexOutOfBoundsException from the
		// array access.
		return this.segments[index];
	}

	@Override
	public final int getSize() {
		return this.segments.length;
	}

	@Override
	public final int indexOf(Object element) {
		// Non-ByteString arguments give -1 here and in lastIndexOf without scanning.
		return element instanceof ByteString ? super.indexOf((ByteString) element) : -1;
	}

	@Override
	public final int lastIndexOf(Object element) {
		return element instanceof ByteString ? super.lastIndexOf((ByteString) element) : -1;
	}
}

/*
 * Lays fields out in a Parcel as blocks headed by two ints: the block's total size and its field
 * id. writeField opens a block and patches the size of the one before it, while seekField hops
 * from header to header between position and endPosition looking for an id. createChild starts a
 * nested writer on the same Parcel and caches, and every method moves the Parcel's shared data
 * position.
 */
package app.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import collection.CacheMap;

public final class ParcelWriter extends VersionedParcel {
    public final Parcel parcel;
    public final int startPosition;
    public final int endPosition;
    public final String prefix;
    /**
     * Maps a field id to the offset of its size slot so that slot can be rewritten later.
     */
    public final SparseIntArray offsets = new SparseIntArray();
    /**
     * -1 means no field has been written yet, which makes writeField skip back-patching.
     */
    public int lastFieldId = -1;
    public int nextFieldId = -1;
    /**
     * Offset of the next unread block header; seekField advances it by each block's stored size.
     */
    public int position;

    public ParcelWriter(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new CacheMap(0), new CacheMap(0), new CacheMap(0));
    }

    public ParcelWriter(Parcel parcel, int start, int end, String prefix, CacheMap parcelCache, CacheMap readCache, CacheMap writeCache) {
        super(parcelCache, readCache, writeCache);
        this.parcel = parcel;
        this.startPosition = start;
        this.endPosition = end;
        this.position = start;
        this.prefix = prefix;
    }

    @Override
    public final ParcelWriter createChild() {
        Parcel current = this.parcel;
        int pos = current.dataPosition();
        int currPos = this.position;
        // A writer that has not advanced yet hands its own endPosition to the child instead of a
        // zero-length range.
        if (currPos == this.startPosition) {
            currPos = this.endPosition;
        }
        return new ParcelWriter(current, pos, currPos, new StringBuilder().append(this.prefix).append("  ").toString(), this.parcelCache, this.readCache, this.writeCache);
    }

    @Override
    public final boolean seekField(int fieldId) {
        while (true) {
            int currPos = this.position;
            if (currPos < this.endPosition) {
                int currFieldId = this.nextFieldId;
                if (currFieldId == fieldId) {
                    return true;
                }
                // Field ids are compared by their decimal string form
                if (String.valueOf(currFieldId).compareTo(String.valueOf(fieldId)) > 0) {
                    return false;
                }
                int sizePos = this.position;
                Parcel parcel = this.parcel;
                parcel.setDataPosition(sizePos);
                int parcelableSize = parcel.readInt();
                this.nextFieldId = parcel.readInt();
                // Position jumps by the stored size, which counts the header, so it lands on the
                // next block's header.
                this.position += parcelableSize;
            } else {
                return this.nextFieldId == fieldId;
            }
        }
    }

    @Override
    public final void writeField(int fieldId) {
        int last = this.lastFieldId;
        SparseIntArray sparseIntArray = this.offsets;
        Parcel parcel = this.parcel;
        // Back-patch the size of the previously written field
        if (last >= 0) {
            int offset = sparseIntArray.get(last);
            int pos = parcel.dataPosition();
            parcel.setDataPosition(offset);
            // The size includes the 8-byte header: a field started at offset 100 whose data ends
            // at 120 stores 20.
            parcel.writeInt(pos - offset);
            parcel.setDataPosition(pos);
        }
        this.lastFieldId = fieldId;
        sparseIntArray.put(fieldId, parcel.dataPosition());
        parcel.writeInt(0);
        parcel.writeInt(fieldId);
    }
}

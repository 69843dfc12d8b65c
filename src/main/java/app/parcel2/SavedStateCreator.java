/*
 * Parcelable creator whose kind picks between restoring an empty AbsSavedState and delegating to
 * RecyclerView.SavedState.CREATOR. Both createFromParcel overloads follow the same kind switch.
 * They differ only in the class loader passed on, which is null in the overload that takes none.
 */
package app.parcel2;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One creator serves two parcelable types picked by kind. Kind 0 yields the shared
 * AbstractSavedState.EMPTY_STATE, and any other kind builds a RecyclerView.SavedState from the parcel.
 */
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public SavedStateCreator(int i) {
        this.kind = i;
    }

    @Override // android.os.Parcelable.ClassLoaderCreator
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        switch (this.kind) {
            case 0:
                // Kind 0 data must hold a null superState. Any non-null parcelable read here makes
                // restoring fail with IllegalStateException.
                if (parcel.readParcelable(classLoader) != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return AbsSavedState.EMPTY_STATE;
            default:
                // Delegates to RecyclerView's own creator with the given loader, so the parcel
                // layout is whatever that class reads.
                return ((Parcelable.ClassLoaderCreator) RecyclerView.SavedState.CREATOR).createFromParcel(parcel, classLoader);
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        switch (this.kind) {
            case 0:
                // The array type matches the kind, so it can hold the objects this creator
                // returns.
                return new AbsSavedState[i];
            default:
                return new RecyclerView.SavedState[i];
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 0:
                if (parcel.readParcelable(null) != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return AbsSavedState.EMPTY_STATE;
            default:
                return ((Parcelable.ClassLoaderCreator) RecyclerView.SavedState.CREATOR).createFromParcel(parcel, null);
        }
    }
}

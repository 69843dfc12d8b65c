package app.aidl;

import android.os.IInterface;

import internal.AidlMarker;

/**
 * Declares no methods beyond those inherited from IInterface.
 */
@AidlMarker
public interface AidlCallbackA extends IInterface {
}

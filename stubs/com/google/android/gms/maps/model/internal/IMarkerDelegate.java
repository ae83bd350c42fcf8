// Stand-in for Play services' marker binder interface (IMarkerDelegate), which the first commit's
// marker-click and info-window-click listeners (maps/internal/IOnMarkerClickListener,
// maps/internal/IOnInfoWindowClickListener) take.
package com.google.android.gms.maps.model.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IMarkerDelegate extends IInterface {

    /** The binder of a marker in this process. */
    abstract class Stub extends Binder implements IMarkerDelegate {
        private static final String DESCRIPTOR = "com.google.android.gms.maps.model.internal.IMarkerDelegate";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The marker whose binder this is. */
        public static IMarkerDelegate asInterface(IBinder binder) {
            return binder == null ? null : (IMarkerDelegate) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

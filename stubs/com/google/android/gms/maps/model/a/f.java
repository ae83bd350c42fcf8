// Stand-in for Play services' marker binder interface, which the first commit's marker-click and
// info-window-click listeners (maps/a/r, maps/a/x) take.
package com.google.android.gms.maps.model.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface f extends IInterface {

    /** The binder of a marker in this process. */
    abstract class a_2 extends Binder implements f {
        private static final String DESCRIPTOR = "com.google.android.gms.maps.model.a.f";

        public a_2() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The marker whose binder this is. */
        public static f a(IBinder binder) {
            return binder == null ? null : (f) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

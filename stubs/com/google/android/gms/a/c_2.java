// Stand-in for Play services' object-wrapper binder interface, which the first commit's
// location-change listener (maps/a/s) takes.
package com.google.android.gms.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface c_2 extends IInterface {

    /** The binder of a wrapped object in this process. */
    abstract class a_2 extends Binder implements c_2 {
        private static final String DESCRIPTOR = "com.google.android.gms.a.c_2";

        public a_2() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The wrapper whose binder this is. */
        public static c_2 a(IBinder binder) {
            return binder == null ? null : (c_2) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

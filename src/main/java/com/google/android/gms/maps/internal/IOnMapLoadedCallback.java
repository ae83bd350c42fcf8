package com.google.android.gms.maps.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOnMapLoadedCallback extends IInterface {

    public static abstract class Stub extends Binder implements IOnMapLoadedCallback {
        public Stub() {
            this.attachInterface(this, "com.google.android.gms.maps.internal.IOnMapLoadedCallback");
        }

        public static IOnMapLoadedCallback asInterface(IBinder binder) {
            IOnMapLoadedCallback callback;
            if(binder == null) {
                callback = null;
            }
            else {
                IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IOnMapLoadedCallback");
                if(local == null || !(local instanceof IOnMapLoadedCallback)) {
                    callback = new Proxy(binder);
                }
                else {
                    callback = ((IOnMapLoadedCallback)local);
                }
            }

            return callback;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean handled = true;
            switch(code) {
                case 1: {
                    data.enforceInterface("com.google.android.gms.maps.internal.IOnMapLoadedCallback");
                    this.onMapLoaded();
                    reply.writeNoException();
                    break;
                }
                // Interface transaction: report the descriptor
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.google.android.gms.maps.internal.IOnMapLoadedCallback");
                    break;
                }
                default: {
                    handled = super.onTransact(code, data, reply, flags);
                }
            }

            return handled;
        }

        private static class Proxy implements IOnMapLoadedCallback {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onMapLoaded() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.maps.internal.IOnMapLoadedCallback");
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void onMapLoaded() throws RemoteException;
}

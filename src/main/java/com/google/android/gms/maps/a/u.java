package com.google.android.gms.maps.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface u extends IInterface {

    public static abstract class a_2 extends Binder implements u {
        public a_2() {
            super();
            this.attachInterface(this, "com.google.android.gms.maps.internal.IOnMapLoadedCallback");
        }

        public static u a(IBinder binder) {
            u callback;
            if(binder == null) {
                callback = null;
            }
            else {
                IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IOnMapLoadedCallback");
                if(local == null || !(local instanceof u)) {
                    callback = new a_3(binder);
                }
                else {
                    callback = ((u)local);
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
                    this.a();
                    reply.writeNoException();
                    break;
                }
                // Interface transaction: report the descriptor
                case 1598968902: {
                    reply.writeString("com.google.android.gms.maps.internal.IOnMapLoadedCallback");
                    break;
                }
                default: {
                    handled = super.onTransact(code, data, reply, flags);
                }
            }

            return handled;
        }

        private static class a_3 implements u {
            private IBinder remote;

            a_3(IBinder remote) {
                super();
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void a() throws RemoteException {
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

    void a() throws RemoteException;
}

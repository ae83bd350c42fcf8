package com.google.android.gms.maps.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public interface IOnMapClickListener extends IInterface {

    public static abstract class Stub extends Binder implements IOnMapClickListener {
        public static IOnMapClickListener asInterface(IBinder binder) {
            IOnMapClickListener listener;
            if(binder == null) {
                listener = null;
            }
            else {
                IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IOnMapClickListener");
                if(local == null || !(local instanceof IOnMapClickListener)) {
                    listener = new Proxy(binder);
                }
                else {
                    listener = ((IOnMapClickListener)local);
                }
            }

            return listener;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean handled = true;
            LatLng point = null;
            switch(code) {
                case 1: {
                    data.enforceInterface("com.google.android.gms.maps.internal.IOnMapClickListener");
                    if(data.readInt() != 0) {
                        point = LatLng.CREATOR.createFromParcel(data);
                    }

                    this.onMapClick(point);
                    reply.writeNoException();
                    break;
                }
                // Interface transaction: report the descriptor
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.google.android.gms.maps.internal.IOnMapClickListener");
                    break;
                }
                default: {
                    handled = super.onTransact(code, data, reply, flags);
                }
            }

            return handled;
        }

        private static class Proxy implements IOnMapClickListener {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onMapClick(LatLng point) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.maps.internal.IOnMapClickListener");
                    if(point != null) {
                        data.writeInt(1);
                        point.writeToParcel(data, 0);
                    }
                    else {
                        data.writeInt(0);
                    }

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

    void onMapClick(LatLng point) throws RemoteException;
}

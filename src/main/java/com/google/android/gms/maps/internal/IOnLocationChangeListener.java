package com.google.android.gms.maps.internal;

import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOnLocationChangeListener extends IInterface {

    public static abstract class Stub extends Binder implements IOnLocationChangeListener {
        public static IOnLocationChangeListener asInterface(IBinder binder) {
            IOnLocationChangeListener listener;
            if(binder == null) {
                listener = null;
            }
            else {
                IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IOnLocationChangeListener");
                if(local != null && (local instanceof IOnLocationChangeListener)) {
                    listener = ((IOnLocationChangeListener)local);
                } 
                else {
                    listener = new Proxy(binder);
                }
            }

            return listener;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean handled = true;
            Location location = null;
            switch(code) {
                case 1: {
                    data.enforceInterface("com.google.android.gms.maps.internal.IOnLocationChangeListener");
                    this.onLocationChanged(com.google.android.gms.dynamic.IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                }
                case 2: {
                    data.enforceInterface("com.google.android.gms.maps.internal.IOnLocationChangeListener");
                    if(data.readInt() != 0) {
                        location = Location.CREATOR.createFromParcel(data);
                    }

                    this.onLocationChanged(location);
                    reply.writeNoException();
                    break;
                }
                // Interface transaction: report the descriptor
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.google.android.gms.maps.internal.IOnLocationChangeListener");
                    break;
                }
                default: {
                    handled = super.onTransact(code, data, reply, flags);
                }
            }

            return handled;
        }

        private static class Proxy implements IOnLocationChangeListener {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onLocationChanged(Location location) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.maps.internal.IOnLocationChangeListener");
                    if(location != null) {
                        data.writeInt(1);
                        location.writeToParcel(data, 0);
                    }
                    else {
                        data.writeInt(0);
                    }

                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onLocationChanged(com.google.android.gms.dynamic.IObjectWrapper wrapper) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.maps.internal.IOnLocationChangeListener");
                    IBinder binder = wrapper == null ? null : wrapper.asBinder();
                    data.writeStrongBinder(binder);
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

    void onLocationChanged(Location location) throws RemoteException;

    void onLocationChanged(com.google.android.gms.dynamic.IObjectWrapper wrapper) throws RemoteException;
}

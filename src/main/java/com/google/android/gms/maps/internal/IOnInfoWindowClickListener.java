package com.google.android.gms.maps.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOnInfoWindowClickListener extends IInterface {

    public static abstract class Stub extends Binder implements IOnInfoWindowClickListener {
        public static IOnInfoWindowClickListener asInterface(IBinder binder) {
            IOnInfoWindowClickListener listener;
            if(binder == null) {
                listener = null;
            }
            else {
                IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IOnInfoWindowClickListener");
                if(local != null && (local instanceof IOnInfoWindowClickListener)) {
                    listener = ((IOnInfoWindowClickListener)local);
                } 
                else {
                    listener = new Proxy(binder);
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
            switch(code) {
                case 1: {
                    data.enforceInterface("com.google.android.gms.maps.internal.IOnInfoWindowClickListener");
                    this.onInfoWindowClick(com.google.android.gms.maps.model.internal.IMarkerDelegate.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                }
                // Interface transaction: report the descriptor
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.google.android.gms.maps.internal.IOnInfoWindowClickListener");
                    break;
                }
                default: {
                    handled = super.onTransact(code, data, reply, flags);
                }
            }

            return handled;
        }

        private static class Proxy implements IOnInfoWindowClickListener {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onInfoWindowClick(com.google.android.gms.maps.model.internal.IMarkerDelegate delegate) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.maps.internal.IOnInfoWindowClickListener");
                    IBinder binder = delegate == null ? null : delegate.asBinder();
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

    void onInfoWindowClick(com.google.android.gms.maps.model.internal.IMarkerDelegate delegate) throws RemoteException;
}

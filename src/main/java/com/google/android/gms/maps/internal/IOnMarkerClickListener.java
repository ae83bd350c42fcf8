package com.google.android.gms.maps.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOnMarkerClickListener extends IInterface {

    public static abstract class Stub extends Binder implements IOnMarkerClickListener {
        public static IOnMarkerClickListener asInterface(IBinder binder) {
            IOnMarkerClickListener listener;
            if(binder == null) {
                listener = null;
            }
            else {
                IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IOnMarkerClickListener");
                if(local == null || !(local instanceof IOnMarkerClickListener)) {
                    listener = new Proxy(binder);
                }
                else {
                    listener = ((IOnMarkerClickListener)local);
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
                    data.enforceInterface("com.google.android.gms.maps.internal.IOnMarkerClickListener");
                    boolean consumed = this.onMarkerClick(com.google.android.gms.maps.model.internal.IMarkerDelegate.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(consumed ? 1 : 0);
                    break;
                }
                // Interface transaction: report the descriptor
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.google.android.gms.maps.internal.IOnMarkerClickListener");
                    break;
                }
                default: {
                    handled = super.onTransact(code, data, reply, flags);
                }
            }

            return handled;
        }

        private static class Proxy implements IOnMarkerClickListener {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean onMarkerClick(com.google.android.gms.maps.model.internal.IMarkerDelegate delegate) throws RemoteException {
                boolean consumed = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.maps.internal.IOnMarkerClickListener");
                    IBinder binder = delegate == null ? null : delegate.asBinder();
                    data.writeStrongBinder(binder);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    if(reply.readInt() == 0) {
                        consumed = false;
                    }
                    return consumed;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    boolean onMarkerClick(com.google.android.gms.maps.model.internal.IMarkerDelegate delegate) throws RemoteException;
}

package com.google.android.gms.maps.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface r extends IInterface {

    public static abstract class a_2 extends Binder implements r {
        public static r a(IBinder binder) {
            r listener;
            if(binder == null) {
                listener = null;
            }
            else {
                IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IOnInfoWindowClickListener");
                if(local != null && (local instanceof r)) {
                    listener = ((r)local);
                } 
                else {
                    listener = new a_3(binder);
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
                    this.a(com.google.android.gms.maps.model.a.f.a_2.a(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                }
                // Interface transaction: report the descriptor
                case 1598968902: {
                    reply.writeString("com.google.android.gms.maps.internal.IOnInfoWindowClickListener");
                    break;
                }
                default: {
                    handled = super.onTransact(code, data, reply, flags);
                }
            }

            return handled;
        }

        private static class a_3 implements r {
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
            public void a(com.google.android.gms.maps.model.a.f delegate) throws RemoteException {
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

    void a(com.google.android.gms.maps.model.a.f delegate) throws RemoteException;
}

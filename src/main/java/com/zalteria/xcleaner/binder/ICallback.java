/*
 * Binder interface that lets one side push text messages and location fixes across process
 * boundaries. A receiver subclasses CallbackStub and implements both notify methods, and
 * onTransact unpacks each incoming parcel and calls the matching one. A caller gets an ICallback
 * from asInterface: it returns the local object in the same process, or else wraps the binder in
 * Proxy, which writes the arguments into a parcel and sends it with transact. Stub and proxy must
 * agree on the descriptor, the transaction codes and the order of the fields.
 */
package com.zalteria.xcleaner.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICallback extends IInterface {



    public abstract void notifyMessage(String content) throws RemoteException;

    public abstract void notifyLocation(String province, String city,
                                        String address, double latitude, double longitude) throws RemoteException;

    public static abstract class CallbackStub extends android.os.Binder implements
            ICallback {
        /**
         * Proxy writes this as the interface token and onTransact checks it with enforceInterface,
         * which rejects a parcel carrying a different token, so the string must match on both
         * ends.
         */
        private static final String DESCRIPTOR = "com.zalteria.xcleaner.binder.ICallback";

        /** Construct the stub and attach it to the interface. */
        public CallbackStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ICallback interface, generating a
         * proxy if needed.
         */
        public static ICallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface finds an object only when this process attached it, so callers
            // in the same process skip parceling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ICallback))) {
                return ((ICallback) iin);
            }
            return new ICallback.CallbackStub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data,
                                  android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            // Each case reads the arguments in the order Proxy wrote them: three strings and then
            // two doubles for a location, or one string for a message. If either side changes that
            // order, values get mixed up with no error.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_notifyLocation: {
                    data.enforceInterface(DESCRIPTOR);
                    String province = data.readString();
                    String city = data.readString();
                    String address = data.readString();
                    double latitude = data.readDouble();
                    double longitude = data.readDouble();
                    this.notifyLocation(province, city, address, latitude, longitude);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    String content = data.readString();
                    this.notifyMessage(content);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements
                ICallback {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void notifyLocation(String province, String city,
                                       String address, double latitude, double longitude) throws android.os.RemoteException {
                // Parcels come from a pool, and finally recycles them even when transact or
                // readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(province);
                    _data.writeString(city);
                    _data.writeString(address);
                    _data.writeDouble(latitude);
                    _data.writeDouble(longitude);
                    // Flag 0 makes this a blocking two-way call, and readException then rethrows
                    // any exception the receiver wrote into the reply.
                    remote.transact(CallbackStub.TRANSACTION_notifyLocation, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void notifyMessage(String content) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(content);
                    remote.transact(CallbackStub.TRANSACTION_notifyMessage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        /**
         * notifyLocation is FIRST_CALL_TRANSACTION + 0 and notifyMessage is + 1, and both stub and
         * proxy switch on these same constants.
         */
        static final int TRANSACTION_notifyLocation = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_notifyMessage = (IBinder.FIRST_CALL_TRANSACTION + 1);
    }
}

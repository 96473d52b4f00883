/*
 * Binder interface through which a client asks another component to start or stop locating, and
 * registers ICallback objects that receive the results. LocationStub is the receiving side:
 * onTransact checks the interface token, unpacks the call and dispatches it to the subclass's
 * register, unregister, startLocating or stopLocating. LocationProxy is the calling side and turns
 * each method into a parcel sent with transact. asInterface picks between them, returning the
 * local object in the same process and a proxy otherwise.
 */
package com.zalteria.xcleaner.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LocationInterface extends IInterface {

    /**
     * AIDL 注册方法
     *
     * @param cb 回调接口
     * @throws RemoteException 远程调用异常
     */
    void register(ICallback cb) throws RemoteException;

    /**
     * AIDL移除
     *
     * @param cb 回调接口
     * @throws RemoteException 远程调用异常
     */
    void unregister(ICallback cb) throws RemoteException;

    /**
     * AIDL开始定位
     *
     * @throws RemoteException 远程调用异常
     */
    void startLocating() throws RemoteException;

    /**
     * AIDL停止定位
     *
     * @throws RemoteException 远程调用异常
     */
    void stopLocating() throws RemoteException;

    static abstract class LocationStub extends Binder implements
            LocationInterface {
        private final static String DESCRIPTOR = "com.zalteria.xcleaner.binder.LocationInterface";
        /**
         * Four consecutive codes starting at FIRST_CALL_TRANSACTION identify the methods, and both
         * proxy and stub use these values, so they must stay distinct.
         */
        static final int TRANSACTION_register = Binder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregister = Binder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_startLocating = Binder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_stopLocating = Binder.FIRST_CALL_TRANSACTION + 3;

        public LocationStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static LocationInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            // When the binder lives in this process, this yields the stub itself, and calls become
            // direct method calls without parcels.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof LocationInterface) {
                return (LocationInterface) iin;
            }
            return new LocationStub.LocationProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_register: {
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a raw binder and ICallback's asInterface wraps it,
                    // so the service gets either the caller's local object or a Proxy it can call
                    // back through. A null binder gives a null cb.
                    ICallback cb = ICallback.CallbackStub.asInterface(data.readStrongBinder());
                    this.register(cb);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregister: {
                    data.enforceInterface(DESCRIPTOR);
                    // asInterface builds a new Proxy on each call, so for a remote caller the
                    // object passed here is a different instance from the one passed to register.
                    // Comparing instances would not match them.
                    ICallback cb = ICallback.CallbackStub.asInterface(data.readStrongBinder());
                    this.unregister(cb);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_startLocating: {
                    data.enforceInterface(DESCRIPTOR);
                    this.startLocating();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopLocating: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopLocating();
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class LocationProxy implements LocationInterface {
            private IBinder remote;

            LocationProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return LocationStub.DESCRIPTOR;
            }

            @Override
            public void register(ICallback cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(LocationStub.DESCRIPTOR);
                    // A null callback is sent as a null binder, which the stub turns back into a
                    // null cb.
                    _data.writeStrongBinder((cb != null ? (cb.asBinder())
                            : null));
                    // Blocks until the stub returns, and readException rethrows any exception it
                    // reported. finally recycles both parcels even on failure.
                    remote.transact(TRANSACTION_register, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregister(ICallback cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(LocationStub.DESCRIPTOR);
                    _data.writeStrongBinder((cb != null ? (cb.asBinder())
                            : null));
                    remote.transact(TRANSACTION_unregister, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startLocating() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(LocationStub.DESCRIPTOR);
                    // Only the interface token is written, since the stub reads nothing more
                    // before calling startLocating.
                    remote.transact(TRANSACTION_startLocating, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopLocating() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(LocationStub.DESCRIPTOR);
                    remote.transact(TRANSACTION_stopLocating, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

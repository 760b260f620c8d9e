/*
 * Defines a Binder interface with two calls, newSession and warmup, and a Proxy that sends each
 * call as a Parcel transaction to a remote IBinder. Each proxy method writes the interface token
 * and its argument, then transacts with its own code and flag 0. It lets readException rethrow any
 * exception the remote side wrote, and reads an int as the boolean result. Both Parcels are
 * recycled in finally, whether the transaction returns or throws.
 */
package app.customtabs.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of a Custom Tabs service.
 */
public interface CustomTabsService extends IInterface {

    abstract class Stub extends Binder implements CustomTabsService {

        public static class Proxy implements CustomTabsService {
            public IBinder remote;
            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean newSession(CustomTabsCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // The callback must be a CustomTabsCallback.Proxy; any other implementation
                    // fails the cast with ClassCastException before anything is sent.
                    _data.writeStrongBinder((CustomTabsCallback.Proxy) callback);
                    // Code 3 tells the receiving side that this is newSession; warmup uses code 2.
                    this.remote.transact(3, _data, _reply, defaultFlag);
                    _reply.readException();
                    // Any non-zero int counts as true, so 1 gives true and 0 gives false.
                    boolean _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public boolean warmup(long flags) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    _data.writeLong(flags);
                    this.remote.transact(2, _data, _reply, defaultFlag);
                    _reply.readException();
                    boolean _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }


        }


        /**
         * Flag 0 makes transact a two-way call that blocks until the reply arrives.
         */
        public static final int defaultFlag = 0;
    }

    boolean newSession(CustomTabsCallback callback) throws RemoteException;

    boolean warmup(long flags) throws RemoteException;
}

package app.customtabs.aidl;

import android.os.Binder;
import android.os.IInterface;

/**
 * Binder interface of a Custom Tabs session callback. Nothing in the app opens a session.
 */
public interface CustomTabsCallback extends IInterface {

    /**
     * The binder that CustomTabsService.Stub.Proxy.newSession writes into the parcel.
     */
    abstract class Proxy extends Binder implements CustomTabsCallback {
    }
}

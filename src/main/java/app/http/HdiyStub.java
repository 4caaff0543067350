/*
 * Server side of a hand-written binder interface. onTransact unpacks each incoming Parcel, calls
 * the matching IHdiy method and writes the reply. Callers must write this same descriptor string
 * as their interface token.
 */
package app.http;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class HdiyStub extends Binder implements IHdiy {

    public HdiyStub() {
        // Registering the descriptor lets queryLocalInterface in the same process return this
        // object directly.
        attachInterface(this, "hdp.http.Hdiy");
    }

    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {

                reply.writeString("hdp.http.Hdiy");
                return true;
            }
            case TRANSACTION_notifyChannelChanged: {
                // enforceInterface throws SecurityException when the caller's token differs from
                // the descriptor.
                data.enforceInterface("hdp.http.Hdiy");
                int num = data.readInt();
                this.notifyChannelChanged(num);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_importChannels: {
                data.enforceInterface("hdp.http.Hdiy");
                String path = data.readString();
                String typeName = data.readString();
                // The reply carries the no-exception marker first and then the count, so the
                // reader calls readException before readInt.
                int count = this.importChannels(path, typeName);
                reply.writeNoException();
                reply.writeInt(count);
                return true;
            }
            case TRANSACTION_getChannelName: {
                data.enforceInterface("hdp.http.Hdiy");
                int num = data.readInt();
                String result = this.getChannelName(num);
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            default:
        }
        // Codes not handled above fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * Codes are offsets from FIRST_CALL_TRANSACTION: import is 0, name lookup is 1 and
     * notification is 2. A caller must use the same numbering.
     */
    static final int TRANSACTION_notifyChannelChanged = (IBinder.FIRST_CALL_TRANSACTION + 2);

    static final int TRANSACTION_importChannels = (IBinder.FIRST_CALL_TRANSACTION + 0);

    static final int TRANSACTION_getChannelName = (IBinder.FIRST_CALL_TRANSACTION + 1);

}

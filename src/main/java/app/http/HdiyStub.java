package app.http;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class HdiyStub extends Binder implements IHdiy {

    public HdiyStub() {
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
            case TRANSACTION_einfo: {
                data.enforceInterface("hdp.http.Hdiy");
                int path = data.readInt();
                this.notifyChannelChanged(path);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_importChannels: {
                data.enforceInterface("hdp.http.Hdiy");
                String _arg0;
                _arg0 = data.readString();
                String _arg1;
                _arg1 = data.readString();
                int _result = this.importChannels(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_getChannelName: {
                data.enforceInterface("hdp.http.Hdiy");
                int path = data.readInt();
                String result = this.getChannelName(path);
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            default:
        }
        return super.onTransact(code, data, reply, flags);
    }

    static final int TRANSACTION_einfo = (IBinder.FIRST_CALL_TRANSACTION + 2);

    static final int TRANSACTION_importChannels = (IBinder.FIRST_CALL_TRANSACTION + 0);

    static final int TRANSACTION_getChannelName = (IBinder.FIRST_CALL_TRANSACTION + 1);

}

/*
 * Calls the custom-channel binder exposes: change notification, list import returning a count, and
 * name lookup by number.
 */
package app.http;

import android.os.IInterface;

public interface IHdiy extends IInterface {
    public void notifyChannelChanged(int num);

    public int importChannels(String path, String typeName);

    public String getChannelName(int num);
}

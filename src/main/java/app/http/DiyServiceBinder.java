/*
 * Binder handed to DiyService clients. Imports go to the service's importChannels, and name
 * lookups use the application-wide channel database instance.
 */
package app.http;

import app.util.ChannelDatabase;

public class DiyServiceBinder extends HdiyStub {
    final DiyService owner;

    public DiyServiceBinder(DiyService service) {
        this.owner = service;
    }

    @Override
    public void notifyChannelChanged(int num) {

    }

    /**
     * 导入自定义频道节目
     */
    @Override
    public int importChannels(String path, String typeName) {
        return owner.importChannels(path, typeName);
    }

    @Override
    public String getChannelName(int num) {
        return ChannelDatabase.getInstance(owner.getApplicationContext()).getChannelName(num);
    }
}

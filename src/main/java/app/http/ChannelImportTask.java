/*
 * Writes a batch of parsed channels to the channel database, so the import can save them off the
 * calling thread after the old custom entries are deleted.
 */
package app.http;

import app.util.ChannelDatabase;

import java.util.ArrayList;

class ChannelImportTask implements Runnable {
    final DiyService owner;

    private final ChannelDatabase channelDatabase;
    private final ArrayList channels;

    ChannelImportTask(DiyService owner, ChannelDatabase channelDatabase, ArrayList channels) {
        this.owner = owner;
        this.channelDatabase = channelDatabase;
        this.channels = channels;
    }

    public void run() {
        channelDatabase.saveChannels(channels);
    }
}

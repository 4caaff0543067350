package app.http;

import app.util.ChannelDatabase;

import java.util.ArrayList;

class ChannelImportTask implements Runnable {
    private final ChannelDatabase channelDatabase;
    private final ArrayList channels;

    ChannelImportTask(ChannelDatabase channelDatabase, ArrayList channels) {
        this.channelDatabase = channelDatabase;
        this.channels = channels;
    }

    public void run() {
        channelDatabase.saveChannels(channels);
    }
}

package app.http;

import app.util.ChannelDatabase;

import java.util.ArrayList;

class ChannelImportTask implements Runnable {
    final DiyService owner;

    private final ChannelDatabase channelDownloader;
    private final ArrayList channels;

    ChannelImportTask(DiyService owner, ChannelDatabase channelDownloader, ArrayList channels) {
        this.owner = owner;
        this.channelDownloader = channelDownloader;
        this.channels = channels;
    }

    public void run() {
        channelDownloader.saveChannels(channels);
    }
}

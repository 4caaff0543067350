package livetv.player;

/**
 * Number input of the player screens: PlayerActivity previews each typed digit and commits the
 * number two seconds after the last one.
 */
public interface ChannelSwitchListener {
	void showChannelNumber(int num);

	void jumpToChannel(int channelNumber);
}

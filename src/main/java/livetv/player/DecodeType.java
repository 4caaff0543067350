package livetv.player;

/**
 * Decoder of VideoViewLayout, from the stored JieMaType (MyApp.getDecodeType): DEFAULT is the
 * system player, VITAMIO the Vitamio engine, AUTO starts with DEFAULT and toggles on failure.
 */
public enum DecodeType {
	DEFAULT, VITAMIO, AUTO;
}

package video.widget;

/**
 * Receives SoftVideoView's defaultScale value when the scale key is pressed.
 */
public interface ScaleChangeListener {

    void onScaleChange(int scale);
}

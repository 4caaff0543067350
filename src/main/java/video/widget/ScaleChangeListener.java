package video.widget;

/**
 * Receives VideoView2's defaultScale value when the scale key is pressed.
 */
public interface ScaleChangeListener {

    void onScaleChange(int scale);
}

package video.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * TextView whose marquee runs without focus: TextView scrolls a MARQUEE line only while it reports
 * itself focused.
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}

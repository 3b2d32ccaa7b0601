// Stand-in for the emoticon keyboard's EmoticonsIndicatorView (library not served). The callers
// only declare a field of this type; the stand-in's sets scroll in one grid, so it shows nothing.
package sj.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class EmoticonsIndicatorView extends LinearLayout {

    public EmoticonsIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

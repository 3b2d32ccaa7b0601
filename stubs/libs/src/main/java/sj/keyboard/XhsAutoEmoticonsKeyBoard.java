// Stand-in for the emoticon keyboard's XhsAutoEmoticonsKeyBoard (library not served): the same
// input bar as XhsEmoticonsKeyBoard.
package sj.keyboard;

import android.content.Context;
import android.util.AttributeSet;

public class XhsAutoEmoticonsKeyBoard extends XhsEmoticonsKeyBoard {

    public XhsAutoEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for the emoticon keyboard's EmoticonsKeyboardUtils (library not served).
package sj.keyboard.utils;

import android.app.Activity;
import android.view.WindowManager;

public class EmoticonsKeyboardUtils {

    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}

// Stand-in for the emoticon keyboard's FuncLayout (library not served): the panel under the input
// bar that shows one function view (emoticons, apps) at a time and tells its listeners.
package sj.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class FuncLayout extends FrameLayout {

    public interface OnFuncKeyBoardListener {
        void OnFuncPop(int height);

        void OnFuncClose();
    }

    private final SparseArray<View> funcViews = new SparseArray<>();
    private final List<OnFuncKeyBoardListener> listeners = new ArrayList<>();
    private int shownKey = Integer.MIN_VALUE;

    public FuncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void addFuncView(int key, View view) {
        View old = funcViews.get(key);
        if (old != null) {
            removeView(old);
        }
        funcViews.put(key, view);
        view.setVisibility(key == shownKey ? VISIBLE : GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addOnKeyBoardListener(OnFuncKeyBoardListener listener) {
        listeners.add(listener);
    }

    public boolean isFuncShown() {
        return shownKey != Integer.MIN_VALUE;
    }

    /** Shows the view of key, or closes the panel when that view is already shown. */
    public void toggleFuncView(int key) {
        if (key == shownKey) {
            hideAllFuncView();
            return;
        }
        if (funcViews.get(key) == null) {
            return;
        }
        shownKey = key;
        for (int i = 0; i < funcViews.size(); i++) {
            funcViews.valueAt(i).setVisibility(funcViews.keyAt(i) == key ? VISIBLE : GONE);
        }
        setVisibility(VISIBLE);
        for (OnFuncKeyBoardListener l : listeners) {
            l.OnFuncPop(getLayoutParams() != null ? getLayoutParams().height : 0);
        }
    }

    public void hideAllFuncView() {
        if (!isFuncShown()) {
            return;
        }
        shownKey = Integer.MIN_VALUE;
        setVisibility(GONE);
        for (OnFuncKeyBoardListener l : listeners) {
            l.OnFuncClose();
        }
    }
}

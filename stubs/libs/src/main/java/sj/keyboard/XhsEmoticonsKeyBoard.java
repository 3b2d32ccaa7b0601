// Stand-in for the emoticon keyboard's XhsEmoticonsKeyBoard (library not served): an input bar
// (face button, text field, "+" button, send button) over a panel that shows the emoticon sets or
// the view added with addFuncView.
package sj.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.data.PageSetEntity;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.EmoticonsFuncView;
import sj.keyboard.widget.EmoticonsToolBarView;
import sj.keyboard.widget.FuncLayout;

public class XhsEmoticonsKeyBoard extends LinearLayout {

    private static final int FUNC_EMOTICON = 1;
    private static final int FUNC_APPS = 2;

    protected final EmoticonsEditText etChat;
    protected final Button btnSend;
    protected final FuncLayout funcLayout;
    private final TextView btnApps;
    private final EmoticonsFuncView emoticonsFuncView;
    private final EmoticonsToolBarView toolBarView;

    public XhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView btnFace = barButton("\u263A", FUNC_EMOTICON);
        bar.addView(btnFace);
        etChat = new EmoticonsEditText(context, null);
        etChat.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                funcLayout.hideAllFuncView();
                return false;
            }
        });
        bar.addView(etChat, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        btnApps = barButton("+", FUNC_APPS);
        btnApps.setVisibility(GONE);
        bar.addView(btnApps);
        btnSend = new Button(context);
        btnSend.setText("发送");
        bar.addView(btnSend);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        funcLayout = new FuncLayout(context, null);
        // The panel is always 220 dp tall here, while the library's XhsEmoticonsKeyBoard sizes it
        // to the soft keyboard's height once that height is known.
        addView(funcLayout, new LayoutParams(LayoutParams.MATCH_PARENT, dp(220)));
        LinearLayout emoticons = new LinearLayout(context);
        emoticons.setOrientation(VERTICAL);
        emoticonsFuncView = new EmoticonsFuncView(context, null);
        emoticons.addView(emoticonsFuncView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        toolBarView = new EmoticonsToolBarView(context, null);
        toolBarView.setFuncView(emoticonsFuncView);
        emoticons.addView(toolBarView);
        funcLayout.addFuncView(FUNC_EMOTICON, emoticons);
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView barButton(String text, final int key) {
        TextView b = new TextView(getContext());
        b.setText(text);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        b.setPadding(dp(8), 0, dp(8), 0);
        b.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                funcLayout.toggleFuncView(key);
            }
        });
        return b;
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etChat.getWindowToken(), 0);
        }
    }

    public EmoticonsEditText getEtChat() {
        return etChat;
    }

    public Button getBtnSend() {
        return btnSend;
    }

    public void setAdapter(PageSetAdapter pageSetAdapter) {
        for (PageSetEntity pageSetEntity : pageSetAdapter.getPageSetEntityList()) {
            toolBarView.addToolItemView(pageSetEntity);
        }
        emoticonsFuncView.setAdapter(pageSetAdapter);
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener listener) {
        funcLayout.addOnKeyBoardListener(listener);
    }

    /** Adds the panel that the "+" button shows. */
    public void addFuncView(View view) {
        funcLayout.addFuncView(FUNC_APPS, view);
        btnApps.setVisibility(VISIBLE);
    }

    /** Closes the panel and the soft keyboard. */
    public void reset() {
        hideSoftInput();
        funcLayout.hideAllFuncView();
    }

    public void onBackKeyClick() {
        reset();
    }

    /** Back closes an open panel and is consumed; other keys are left to the activity. */
    public boolean dispatchKeyEventInFullScreen(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && funcLayout.isFuncShown()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                reset();
            }
            return true;
        }
        return false;
    }
}

// Stand-in for the FancyButton library (not served): a clickable text button whose background,
// border and pressed colours can be set.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class FancyButton extends TextView {

    private int backgroundColor = Color.TRANSPARENT;
    private int borderColor = Color.TRANSPARENT;
    private Integer focusColor;

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        if (getGravity() == (Gravity.TOP | Gravity.START)) {
            setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        update();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        update();
    }

    /** Colour shown while the button is pressed. */
    public void setFocusBackgroundColor(int color) {
        focusColor = color;
        update();
    }

    private GradientDrawable shape(int fill) {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable d = new GradientDrawable();
        d.setColor(fill);
        // Radius and border width are fixed here (4 dp and at least 1 px), while FancyButton takes
        // them from its fb_radius and fb_borderWidth attributes, which this stub ignores.
        d.setCornerRadius(4 * density);
        d.setStroke(Math.max(1, (int) density), borderColor);
        return d;
    }

    private void update() {
        StateListDrawable states = new StateListDrawable();
        if (focusColor != null) {
            states.addState(new int[]{android.R.attr.state_pressed}, shape(focusColor));
        }
        states.addState(new int[0], shape(backgroundColor));
        setBackground(states);
    }
}

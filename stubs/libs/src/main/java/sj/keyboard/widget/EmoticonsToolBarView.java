// Stand-in for the emoticon keyboard's EmoticonsToolBarView (library not served): one icon per
// emoticon set; tapping an icon shows its set in the func view.
package sj.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import sj.keyboard.data.PageSetEntity;

public class EmoticonsToolBarView extends LinearLayout {

    private EmoticonsFuncView funcView;

    public EmoticonsToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setFuncView(EmoticonsFuncView funcView) {
        this.funcView = funcView;
    }

    public void addToolItemView(final PageSetEntity pageSetEntity) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        ImageView item = new ImageView(getContext());
        item.setPadding(size / 5, size / 5, size / 5, size / 5);
        item.setImageResource(pageSetEntity.getIcon());
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (funcView != null) {
                    funcView.setPageSet(pageSetEntity);
                }
            }
        });
        addView(item, new LayoutParams(size, size));
    }
}

// Stand-in for the emoticon keyboard's EmoticonsFuncView (library not served): a grid showing one
// emoticon set; a tap on a cell goes to that set.
package sj.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.data.PageSetEntity;

public class EmoticonsFuncView extends GridView {

    public EmoticonsFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(7);
        setGravity(Gravity.CENTER);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((PageSetEntity) getAdapter()).onClick(position);
            }
        });
    }

    /** Shows the first set of the adapter. */
    public void setAdapter(PageSetAdapter adapter) {
        if (adapter != null && !adapter.getPageSetEntityList().isEmpty()) {
            setPageSet(adapter.getPageSetEntityList().get(0));
        }
    }

    public void setPageSet(PageSetEntity pageSetEntity) {
        super.setAdapter(pageSetEntity);
    }
}

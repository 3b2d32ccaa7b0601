// Stand-in for the emoticon keyboard's PageSetEntity (library not served): one set of emoticons,
// shown as grid cells followed by a delete key; taps go to the set's EmoticonClickListener.
package sj.keyboard.data;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import sj.keyboard.interfaces.EmoticonClickListener;

public class PageSetEntity extends BaseAdapter {

    private final int icon;
    private final Object[] items;
    private final int[] icons;
    private final int actionType;
    private final EmoticonClickListener listener;

    /** icon stands for the set in the tool bar; icons[i] is the picture of items[i]. */
    public PageSetEntity(int icon, Object[] items, int[] icons, int actionType, EmoticonClickListener listener) {
        this.icon = icon;
        this.items = items;
        this.icons = icons;
        this.actionType = actionType;
        this.listener = listener;
    }

    public int getIcon() {
        return icon;
    }

    /** Reports a tap on the cell at position (the last cell is the delete key). */
    public void onClick(int position) {
        if (listener != null) {
            listener.onEmoticonClick(getItem(position), actionType, position == items.length);
        }
    }

    @Override
    public int getCount() {
        return items.length + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < items.length ? items[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
        int size = (int) (40 * parent.getResources().getDisplayMetrics().density);
        cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
        cell.setPadding(size / 6, size / 6, size / 6, size / 6);
        if (position < items.length) {
            cell.setImageResource(icons[position]);
            cell.clearColorFilter();
        } else {
            cell.setImageResource(android.R.drawable.ic_input_delete);
            cell.setColorFilter(Color.DKGRAY);
        }
        return cell;
    }
}

// Stand-in for the emoticon keyboard's EmoticonClickListener (library not served).
package sj.keyboard.interfaces;

public interface EmoticonClickListener {
    /** o is the tapped emoticon (null for the delete key); actionType is its page's type. */
    void onEmoticonClick(Object o, int actionType, boolean isDelBtn);
}

// Stand-in for the emoticon keyboard's EmojiBean (library not served): an emoji and its picture.
package com.sj.emoji;

public class EmojiBean {
    public int icon;
    public String emoji;

    public EmojiBean(int icon, String emoji) {
        this.icon = icon;
        this.emoji = emoji;
    }
}

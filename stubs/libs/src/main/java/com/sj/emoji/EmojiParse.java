// Stand-in for the emoticon keyboard's EmojiParse (library not served).
package com.sj.emoji;

public class EmojiParse {

    /** The string of one Unicode code point (two chars above 0xFFFF). */
    public static String fromCodePoint(int codePoint) {
        return new String(Character.toChars(codePoint));
    }
}

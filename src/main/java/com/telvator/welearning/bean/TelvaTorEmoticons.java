/*
 * Holds a fixed table that pairs emoji images shipped with the app with emoji text. Each EmojiBean
 * joins a mipmap drawable with the value EmojiParse.fromCodePoint produces for a Unicode code
 * point, and the whole table lives in one shared static array.
 */
package com.telvator.welearning.bean;

import com.telvator.welearning.R;
import com.sj.emoji.EmojiBean;
import com.sj.emoji.EmojiParse;

/**
 * 表情图片映射的表
 */

public class TelvaTorEmoticons {

    /**
     * The table is built once, when the class loads. Index i holds R.mipmap.emj(i+1), so index 0
     * is emj1 and index 29 is emj30, thirty entries in all. Every code point lies between 0x1F601
     * and 0x1F637, and none repeats, so a code point picks at most one image. Entries follow the
     * resource numbers, not the code points, so finding an entry by code point means scanning the
     * array or building a separate index.
     */
    public final static EmojiBean[] sEmojiArray = new EmojiBean[]{
            new EmojiBean(R.mipmap.emj1, EmojiParse.fromCodePoint(0x1F604)),
            new EmojiBean(R.mipmap.emj2, EmojiParse.fromCodePoint(0x1F603)),
            new EmojiBean(R.mipmap.emj3, EmojiParse.fromCodePoint(0x1F60A)),
            new EmojiBean(R.mipmap.emj4, EmojiParse.fromCodePoint(0x1F609)),
            new EmojiBean(R.mipmap.emj5, EmojiParse.fromCodePoint(0x1F60D)),
            new EmojiBean(R.mipmap.emj6, EmojiParse.fromCodePoint(0x1F618)),
            new EmojiBean(R.mipmap.emj7, EmojiParse.fromCodePoint(0x1F61A)),
            new EmojiBean(R.mipmap.emj8, EmojiParse.fromCodePoint(0x1F61C)),
            new EmojiBean(R.mipmap.emj9, EmojiParse.fromCodePoint(0x1F61D)),
            new EmojiBean(R.mipmap.emj10, EmojiParse.fromCodePoint(0x1F633)),
            new EmojiBean(R.mipmap.emj11, EmojiParse.fromCodePoint(0x1F601)),
            new EmojiBean(R.mipmap.emj12, EmojiParse.fromCodePoint(0x1F614)),
            new EmojiBean(R.mipmap.emj13, EmojiParse.fromCodePoint(0x1F60C)),
            new EmojiBean(R.mipmap.emj14, EmojiParse.fromCodePoint(0x1F612)),
            new EmojiBean(R.mipmap.emj15, EmojiParse.fromCodePoint(0x1F61E)),
            new EmojiBean(R.mipmap.emj16, EmojiParse.fromCodePoint(0x1F623)),
            new EmojiBean(R.mipmap.emj17, EmojiParse.fromCodePoint(0x1F622)),
            new EmojiBean(R.mipmap.emj18, EmojiParse.fromCodePoint(0x1F602)),
            new EmojiBean(R.mipmap.emj19, EmojiParse.fromCodePoint(0x1F62D)),
            new EmojiBean(R.mipmap.emj20, EmojiParse.fromCodePoint(0x1F62A)),
            new EmojiBean(R.mipmap.emj21, EmojiParse.fromCodePoint(0x1F625)),
            new EmojiBean(R.mipmap.emj22, EmojiParse.fromCodePoint(0x1F630)),
            new EmojiBean(R.mipmap.emj23, EmojiParse.fromCodePoint(0x1F613)),
            new EmojiBean(R.mipmap.emj24, EmojiParse.fromCodePoint(0x1F628)),
            new EmojiBean(R.mipmap.emj25, EmojiParse.fromCodePoint(0x1F631)),
            new EmojiBean(R.mipmap.emj26, EmojiParse.fromCodePoint(0x1F620)),
            new EmojiBean(R.mipmap.emj27, EmojiParse.fromCodePoint(0x1F621)),
            new EmojiBean(R.mipmap.emj28, EmojiParse.fromCodePoint(0x1F616)),
            new EmojiBean(R.mipmap.emj29, EmojiParse.fromCodePoint(0x1F637)),
            new EmojiBean(R.mipmap.emj30, EmojiParse.fromCodePoint(0x1F632)),
    };
}

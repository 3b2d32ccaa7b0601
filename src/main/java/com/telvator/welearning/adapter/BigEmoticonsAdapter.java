package com.telvator.welearning.adapter;

/**
 * Action types that the emoticon pages report to their EmoticonClickListener: a text emoticon is
 * put into the input, a big-image emoticon is sent at once as a picture message. No page of
 * big-image emoticons is built yet (SimpleCommonUtils.getCommonAdapter makes only the text page).
 */
public class BigEmoticonsAdapter {

    public static final int EMOTICON_CLICK_TEXT = 1;
    public static final int EMOTICON_CLICK_BIGIMAGE = 2;
}

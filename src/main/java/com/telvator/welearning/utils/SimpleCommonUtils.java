package com.telvator.welearning.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.sj.emoji.EmojiBean;
import com.telvator.welearning.adapter.BigEmoticonsAdapter;
import com.telvator.welearning.bean.TelvaTorEmoticons;
import com.telvator.welearning.data.DefXhsEmoticons;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.data.PageSetEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.widget.EmoticonsEditText;

/**
 * Helpers for the emoticon keyboard. Text may hold "[emjN]" tags (DefXhsEmoticons) and the emoji
 * of TelvaTorEmoticons; both are shown as the mipmap pictures emj1 to emj30.
 */
public class SimpleCommonUtils {

    private static final Pattern TAG_BEFORE_CARET = Pattern.compile("\\[emj\\d+\\]$");
    private static Pattern emoticonPattern;

    private static Pattern emoticonPattern() {
        if (emoticonPattern == null) {
            StringBuilder regex = new StringBuilder("\\[emj\\d+\\]");
            for (EmojiBean bean : TelvaTorEmoticons.sEmojiArray) {
                regex.append('|').append(Pattern.quote(bean.emoji));
            }
            emoticonPattern = Pattern.compile(regex.toString());
        }
        return emoticonPattern;
    }

    /** The picture of a tag or emoji, 0 when it has none. */
    private static int iconOf(Context context, String emoticon) {
        String file = DefXhsEmoticons.sXhsEmoticonHashMap.get(emoticon);
        if (file != null) {
            String name = file.substring(0, file.lastIndexOf('.'));
            return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        }
        for (EmojiBean bean : TelvaTorEmoticons.sEmojiArray) {
            if (bean.emoji.equals(emoticon)) {
                return bean.icon;
            }
        }
        return 0;
    }

    /** Puts a picture, sized to the view's text, over every emoticon of text. */
    private static void showEmoticons(TextView view, Spannable text) {
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            text.removeSpan(span);
        }
        int size = Math.round(view.getTextSize() * 1.3f);
        Matcher m = emoticonPattern().matcher(text);
        while (m.find()) {
            int icon = iconOf(view.getContext(), m.group());
            if (icon == 0) {
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(view.getContext(), icon);
            drawable.setBounds(0, 0, size, size);
            text.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Shows the emoticons of whatever is typed or inserted into the field as pictures. */
    public static void initEmoticonsEditText(final EmoticonsEditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showEmoticons(editText, s);
            }
        });
    }

    /** Sets content (null shows nothing) on the view with its emoticons as pictures. */
    public static void spannableEmoticonFilter(TextView view, String content) {
        if (content == null) {
            view.setText(null);
            return;
        }
        SpannableString text = new SpannableString(content);
        showEmoticons(view, text);
        view.setText(text);
    }

    /** One page of the TelvaTorEmoticons emoji, followed by a delete key. */
    public static PageSetAdapter getCommonAdapter(Context context, EmoticonClickListener listener) {
        EmojiBean[] emoji = TelvaTorEmoticons.sEmojiArray;
        int[] icons = new int[emoji.length];
        for (int i = 0; i < emoji.length; i++) {
            icons[i] = emoji[i].icon;
        }
        PageSetAdapter adapter = new PageSetAdapter();
        adapter.add(new PageSetEntity(icons[0], emoji, icons, BigEmoticonsAdapter.EMOTICON_CLICK_TEXT, listener));
        return adapter;
    }

    /** Deletes the selection, or else the character, emoji or "[emjN]" tag before the caret. */
    public static void delClick(EditText editText) {
        Editable text = editText.getText();
        int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
        int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        if (start < 0 || end == 0) {
            return;
        }
        if (start == end) {
            Matcher tag = TAG_BEFORE_CARET.matcher(text.subSequence(0, end));
            start = tag.find() ? tag.start() : end - Character.charCount(Character.codePointBefore(text, end));
        }
        text.delete(start, end);
    }
}

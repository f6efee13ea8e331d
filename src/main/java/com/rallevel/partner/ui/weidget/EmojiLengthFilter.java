package com.rallevel.partner.ui.weidget;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能描述：过滤emoji、字数限制
 */

@SuppressWarnings("unused")
public class EmojiLengthFilter implements InputFilter {

    private int maxLength;
    /**
     * A maxLen of 0 means no length limit, and so does the no-argument constructor; only emoji are
     * filtered.
     */
    public EmojiLengthFilter(int maxLen){
        maxLength = maxLen;
    }

    public EmojiLengthFilter(){
        
    }

    /**
     * This method is called when the buffer is going to replace the range
     * <code>dstart &hellip; dend</code> of <code>dest</code>
     * with the new text from the range <code>start &hellip; end</code>
     * of <code>source</code>.  Return the CharSequence that you would
     * like to have placed there instead, including copying the spans
     * if destination is Spanned.  Return null to keep <code>source</code>
     * as-is instead.
     * <p>
     * Note that if <code>dest.length()</code> is already at the cap
     * for this filter, adding characters anywhere in the buffer will
     * always trigger the return of an empty source string.
     *
     * @param source The text being inserted into the buffer
     * @param start  The beginning of the range of chars in source being inserted
     * @param end    The end of the range of chars in source being inserted
     * @param dest   The existing text which will be replaced where the new text
     *               would be inserted
     * @param dstart The beginning of the range in <code>dest</code> which would
     *               be replaced
     * @param dend   The end of the range in <code>dest</code> which would
     *               be replaced
     * @return either null to keep <code>source</code> as-is, or
     * a <code>CharSequence</code> including the replacement to be spliced
     * into the buffer
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int
            dstart, int dend) {
        // 过滤emoji
        if (containsEmoji(source)) {
            // The whole source is checked, not just start to end, and a single match rejects the
            // entire insertion.
            return "";
        }

        if (maxLength == 0) {
            return null;
        }

        CharSequence keep = null;

        int destLength = dest.length();
        // Length left once the replaced range is gone. For example, with max 10, an 8-char dest
        // and 2 chars replaced, 6 are used and 4 can be kept. Counts are UTF-16 chars.
        int destUsed = destLength - (dend - dstart);

        // 目标已满了
        int keepLength = maxLength - destUsed;
        if (keepLength <= 0) {
            return "";
        }

        // 剩余足够，不需要我们修改字符串
        if (keepLength >= (end - start)){
            return null;
        }

        // 截取到剩余可输入的长度，不拆开代理对
        keepLength += start;
        if (Character.isHighSurrogate(source.charAt(keepLength - 1))) {
            // Cutting after a high surrogate would split a pair, so one char less is kept.
            --keepLength;
            // 字符无效
            if (keepLength == start) {
                return "";
            }
        }

        keep = source.subSequence(start, keepLength);
        return keep;
    }

    public static boolean containsEmoji(CharSequence text) {
        // Matches code points U+1F000 to U+1F7FF and U+2600 to U+27FF; the pattern is compiled
        // again on every call.
        Pattern pattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        Matcher matcher = pattern.matcher(text);
        return matcher.find();
    }
}

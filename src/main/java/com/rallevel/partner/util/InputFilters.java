/*
 * Holds InputFilter implementations for text fields. Each filter returns null to accept the
 * inserted text unchanged, an empty string to reject all of it, or a replacement. Each edit is
 * judged as one inserted chunk, so in the digit, letter-digit and Chinese filters one bad
 * character drops the whole paste.
 */
package com.rallevel.partner.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputFilters {
    /**
     * 屏蔽汉字
     */
    public static class NoChineseFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The whole source is checked, not just start to end, so one Chinese character
            // anywhere in the inserted text rejects all of it.
            if (StringUtils.containsChinese(source.toString())) {
                return "";
            } else {
                // 这句是表示可以录入的意思
                return null;
            }
        }
    }

    /**
     * 屏蔽字符
     */
    public static class SymbolFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String src = source.toString();
            String speRgex = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f\n\t\uff5e\u00b7\uff20\uff03\uff05\uff06\u00d7\uff0d\uff1d\uff0b\uff5b\uff5d\uff3c\uff5c\u300a\u300b\\-_\"]";
            Pattern pattern = Pattern.compile(speRgex);
            Matcher matcher = pattern.matcher(source.toString());
            if (matcher.find()) {
                // Only the matching symbols are removed; for example, typing "a#b" in one edit
                // inserts "ab".
                return src.replaceAll(speRgex, "");
            } else {
                return null;
            }
        }
    }

    /**
     * 非数字过滤
     */
    public static class DigitFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                // Pasting "12a" inserts nothing, because one non-digit returns the empty string
                // for the whole range.
                if (!Character.isDigit(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        }
    }

    /**
     * 非字母数字过滤
     */
    public static class AlphaNumFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                // Same rule with letters allowed; Character.isLetterOrDigit also accepts Chinese
                // and other non-Latin letters.
                if (!Character.isLetterOrDigit(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        }
    }


}

/*
 * Builds coloured text from a pattern: set it up with from(), withSeparator() and the two colour
 * setters, then format() scans the pattern once, cuts it at separator characters into alternating
 * outer and inner runs, and appends each run with its own ForegroundColorSpan.
 */
package com.misanor.youbangbang.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colours a text by markers: with separator "{}", "成功付款{¥12.50}元!" shows "¥12.50" in the inner
 * colour and the rest in the outer colour. The separator characters themselves are dropped.
 */
public class ColorPhrase {
    private final CharSequence mPattern;
    private char mOpen = '{';
    private char mClose = '}';
    private int mInnerColor;
    private int mOuterColor;

    private ColorPhrase(CharSequence pattern) {
        mPattern = pattern;
    }

    public static ColorPhrase from(CharSequence pattern) {
        return new ColorPhrase(pattern);
    }

    /** First character opens an inner part, last character closes it. */
    public ColorPhrase withSeparator(String separator) {
        // A one-character separator such as "|" makes the same character both open and close a
        // part.
        mOpen = separator.charAt(0);
        mClose = separator.charAt(separator.length() - 1);
        return this;
    }

    public ColorPhrase innerColor(int color) {
        mInnerColor = color;
        return this;
    }

    public ColorPhrase outerColor(int color) {
        mOuterColor = color;
        return this;
    }

    public CharSequence format() {
        SpannableStringBuilder out = new SpannableStringBuilder();
        boolean inner = false;
        int start = 0;
        for (int i = 0; i < mPattern.length(); i++) {
            char c = mPattern.charAt(i);
            // Inside a part only the close character counts, outside only the open one, so a stray
            // close outside stays as text; "a{b}c" appends "a" outer at index 1, "b" inner at
            // index 3, then "c" outer.
            if (inner ? c == mClose : c == mOpen) {
                append(out, mPattern.subSequence(start, i), inner ? mInnerColor : mOuterColor);
                inner = !inner;
                start = i + 1;
            }
        }
        // Appends the text after the last separator; an unclosed open leaves this tail in the
        // inner colour.
        append(out, mPattern.subSequence(start, mPattern.length()), inner ? mInnerColor : mOuterColor);
        return out;
    }

    private static void append(SpannableStringBuilder out, CharSequence part, int color) {
        int start = out.length();
        out.append(part);
        out.setSpan(new ForegroundColorSpan(color), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}

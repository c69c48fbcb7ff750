package com.tallalia.assioma.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class used to set a custom filter on a decimal, for example, text can be like 10.07, 0.96, 1.02 etc
 *
 * @param: mMaxIntegerDigits - the max number of digits before the decimal point
 * @param: mMaxDecimalDigits - the max number of digits after the decimal point
 */
public class SingleDecimalInputFilter implements InputFilter {
    private Pattern mPattern;

    public SingleDecimalInputFilter(int mMaxIntegerDigits, int mMaxDecimalDigits) {
        // Each limit is lowered by one because the check runs on the text before the edit. With
        // (3, 2), the pattern allows 2 integer digits and 1 decimal digit, so one more character
        // can still be typed.
        mPattern = Pattern.compile("[0-9]{0," + (mMaxIntegerDigits - 1) + "}+((\\.[0-9]{0," + (mMaxDecimalDigits - 1) + "})?)||(\\.)?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // dest is the current text, not the result. Deletions still work when it fails, since they
        // insert nothing anyway.
        Matcher matcher = mPattern.matcher(dest);
        if (!matcher.matches()) {
            return "";
        }
        // null keeps the typed source unchanged.
        return null;
    }
}

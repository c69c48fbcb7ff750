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
        // The check runs on the text as it would be after the edit, so the limits are used as given.
        mPattern = Pattern.compile("[0-9]{0," + mMaxIntegerDigits + "}+((\\.[0-9]{0," + mMaxDecimalDigits + "})?)||(\\.)?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // dest is the current text: the typed source replaces dstart..dend of it. Deletions still
        // work when it fails, since they insert nothing anyway.
        Matcher matcher = mPattern.matcher(dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length()));
        if (!matcher.matches()) {
            return "";
        }
        // null keeps the typed source unchanged.
        return null;
    }
}

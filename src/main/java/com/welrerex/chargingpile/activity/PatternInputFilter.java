/*
 * InputFilter bound to one regex Pattern that delegates every filter call to
 * MessageBoardActivity's static filterEmoji.
 */
package com.welrerex.chargingpile.activity;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

final class PatternInputFilter implements InputFilter {

    private final Pattern pattern;

    private PatternInputFilter(Pattern pattern) {
        this.pattern = pattern;
    }

    public static InputFilter create(Pattern pattern) {
        return new PatternInputFilter(pattern);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Under the InputFilter contract, a null return keeps the typed text, and any returned
        // sequence replaces source from start to end.
        return MessageBoardActivity.filterEmoji(pattern, source, start, end, dest, dstart, dend);
    }
}

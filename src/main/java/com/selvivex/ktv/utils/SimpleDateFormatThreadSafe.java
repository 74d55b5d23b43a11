/*
 * Delegates formatting and parsing to one SimpleDateFormat per thread, each built lazily from the
 * same pattern; the superclass state set in the constructor is not used by these two overrides.
 */
package com.selvivex.ktv.utils;

import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A SimpleDateFormat that may be shared between threads: each thread formats and parses with its
 * own copy of the pattern.
 */
public class SimpleDateFormatThreadSafe extends SimpleDateFormat {
    private static final long serialVersionUID = 1L;
    private final ThreadLocal<SimpleDateFormat> localFormat;

    public SimpleDateFormatThreadSafe(final String pattern) {
        super(pattern, Locale.getDefault());
        localFormat = new ThreadLocal<SimpleDateFormat>() {
            @Override
            protected SimpleDateFormat initialValue() {
                // Runs on a thread's first get, so the default locale is read then, not at
                // construction.
                return new SimpleDateFormat(pattern, Locale.getDefault());
            }
        };
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        // The inherited format(Date) and parse(String) call these overloads, so they delegate too.
        return localFormat.get().format(date, toAppendTo, pos);
    }

    @Override
    public Date parse(String text, ParsePosition pos) {
        return localFormat.get().parse(text, pos);
    }
}

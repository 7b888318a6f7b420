// Stand-in for the date check of the com.selectdate wheel picker snippet (not served by any
// registry).
package com.selectdate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormatChecker {
    private DateFormatChecker() {
    }

    /** Whether text is a real date written exactly in pattern. */
    public static boolean isValid(String text, String pattern) {
        if (text == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setLenient(false);
        try {
            return format.format(format.parse(text)).equals(text);
        } catch (ParseException e) {
            return false;
        }
    }
}

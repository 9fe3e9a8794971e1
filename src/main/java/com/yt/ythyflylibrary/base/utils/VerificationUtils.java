/*
 * Validates strings against precompiled regular expressions; null never matches.
 */
package com.yt.ythyflylibrary.base.utils;

import java.util.regex.Pattern;

/**
 * Checks of typed input.
 */
public class VerificationUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * At least one ASCII digit is required, so an empty string fails.
     */
    private static final Pattern NUMERIC = Pattern.compile("^[0-9]+$");

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    public static boolean isNumeric(String text) {
        return text != null && NUMERIC.matcher(text).matches();
    }
}

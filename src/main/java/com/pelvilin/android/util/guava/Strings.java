package com.pelvilin.android.util.guava;

public final class Strings {

    private Strings() {
    }

    public static boolean isNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }

    /**
     * Null-safe: two nulls are equal, a null and a non-null are not.
     */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * "Anna" gives "An", "A" gives "A", null or "" gives "".
     */
    public static String getFirstTwoLetters(String string) {
        if (isNullOrEmpty(string)) {
            return "";
        }
        return string.substring(0, Math.min(2, string.length()));
    }
}

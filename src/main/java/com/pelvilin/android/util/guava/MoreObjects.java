package com.pelvilin.android.util.guava;

import java.util.Arrays;

public final class MoreObjects {

    private MoreObjects() {
    }

    /**
     * Returns first unless it is null, else second; unlike Guava, a null second is returned as is.
     */
    public static <T> T firstNonNull(T first, T second) {
        return first != null ? first : second;
    }

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static int hashCode(Object... objects) {
        return Arrays.hashCode(objects);
    }
}

package com.pelvilin.android.util.guava;

/**
 * Compares in the order of the compare calls; the first non-zero result decides.
 */
public final class ComparisonChain {

    private int result;

    private ComparisonChain() {
    }

    public static ComparisonChain start() {
        return new ComparisonChain();
    }

    @SuppressWarnings("unchecked")
    public ComparisonChain compare(Comparable left, Comparable right) {
        if (result == 0) {
            result = left.compareTo(right);
        }
        return this;
    }

    public int result() {
        return result;
    }
}

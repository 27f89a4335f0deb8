package com.belvivio.android.factory;

/**
 * <p>
 * Marker for the payment methods that can be passed to the PMManager. Use {@link PMFactory} to construct one.
 * </p>
 * 
 */
public interface PMPaymentMethod {
}

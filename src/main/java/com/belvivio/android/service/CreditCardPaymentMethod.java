/*
 * Immutable holder for five credit card values. The constructor stores each one as a string
 * exactly as it is passed in, with no checks, trimming or formatting.
 */
package com.belvivio.android.service;

import com.belvivio.android.factory.PMPaymentMethod;

/**
 * Credit card data, built by PMFactory. TokenTask sends the fields as given.
 */
public final class CreditCardPaymentMethod implements PMPaymentMethod {
	/**
	 * The fields are package-private. Code in this package can read the card values, while callers
	 * outside see only the PMPaymentMethod marker type.
	 */
	final String number;
	final String holder;
	final String expireMonth;
	final String expireYear;
	final String verification;

	/**
	 * Null or empty arguments are kept as given; nothing is validated here.
	 */
	public CreditCardPaymentMethod(final String number, final String holder, final String expireMonth,
			final String expireYear, final String verification) {
		this.number = number;
		this.holder = holder;
		this.expireMonth = expireMonth;
		this.expireYear = expireYear;
		this.verification = verification;
	}
}

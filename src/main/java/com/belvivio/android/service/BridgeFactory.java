package com.belvivio.android.service;

import java.util.Locale;

/**
 * Bridge types and formatting shared by the token requests.
 */
final class BridgeFactory {
	/**
	 * The bridge a payment method is sent to; TokenTask picks the endpoint from it.
	 */
	enum BridgeType {
		ELV, CreditCard, DirectDebit
	}

	/**
	 * Formats an amount in cents with two decimals, e.g. 100 gives "1.00".
	 */
	static String formatAmount(final int amount) {
		return String.format(Locale.US, "%d.%02d", amount / 100, amount % 100);
	}
}

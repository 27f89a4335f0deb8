/*
 * Plain holder of bank-transfer fields that TokenTask copies into account.holder, account.iban and
 * account.bic.
 */
package com.belvivio.android.service;

import com.belvivio.android.factory.PMPaymentMethod;

public final class BankTransferPaymentMethod implements PMPaymentMethod {
	public String iban;
	public String bic;
	public String holder;
}

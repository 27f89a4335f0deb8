/*
 * Plain holder of account fields that TokenTask copies into account.holder, number, bank and
 * country for the ELV bridge.
 */
package com.belvivio.android.service;

import com.belvivio.android.factory.PMPaymentMethod;

public final class ElvPaymentMethod implements PMPaymentMethod {
    public String country;
    public String bank;
    public String number;
    public String holder;
}

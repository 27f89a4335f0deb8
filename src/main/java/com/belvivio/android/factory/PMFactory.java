package com.belvivio.android.factory;

import com.belvivio.android.service.CreditCardPaymentMethod;
import com.belvivio.android.service.ServicePaymentParams;

/**
 * <p>
 * This class may be used to construct required objects of BelviVio SDK, like payment methods and
 * payment parameters for the transaction.
 * </p>
 * 
 */
public class PMFactory {
    /**
     * Use this method to construct a credit-card payment method that can be passed to the PMManager.
     * 
     * @param number
     *            Credit-Card number.
     * @param holdername
     *            Name of the credit-card's owner.
     * @param expireMonth
     *            Expire month of the credit-card
     * @param expireYear
     *            Expire year of the credit-card
     * @param cvc
     *            CVC code of the credit-card
     * @return a credit-card payment method that can be passed to the PMManager
     */
    public static PMPaymentMethod genCardPayment(String number, String holdername, String expireMonth,
            String expireYear, String cvc) {
        // The card fields are handed to CreditCardPaymentMethod exactly as given; this factory
        // applies no checks to number, holder, expiry or CVC.
        return new CreditCardPaymentMethod(number, holdername, expireMonth, expireYear, cvc);
    }

    /**
     * Use this method to construct payment parameters for the upcoming transaction. The amount is checked in this
     * method. In case of throwing an {@link RuntimeException} you cannot do more than correct your mistake as this is
     * the result of wrong use and cannot be handled at runtime.
     * 
     * @param description
     *            description of the payment
     * @param amount
     *            amount in integer in cent
     * @param currency
     *            ISO 4217 currency code.
     * @return a ServicePaymentParams object holding the given values
     * @throws RuntimeException
     *             If the amount is not greater than zero.
     */
    public static PMPaymentParams genPaymentParams(String description, int amount, String currency) {
        // Zero and negative amounts are rejected, so every params object built here carries at
        // least 1. The amount is in the smallest currency unit, e.g. 1050 is 10.50 EUR.
        if (amount <= 0) {
            throw new RuntimeException("Amount should be >0");
        }
        return new ServicePaymentParams(description, amount, currency);
    }
}

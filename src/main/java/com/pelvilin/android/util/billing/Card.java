package com.pelvilin.android.util.billing;

import com.pelvilin.android.R;
import com.pelvilin.android.util.datetime.DateUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * The card data of the card screen, with the checks done before it is sent for tokenization.
 */
public class Card {

    private final String number;
    private final String cvc;
    private final String name;
    private final Integer expMonth;
    private final Integer expYear;

    private Card(Builder builder) {
        this.number = builder.number;
        this.cvc = builder.cvc;
        this.name = builder.name;
        this.expMonth = builder.expMonth;
        this.expYear = builder.expYear;
    }

    /**
     * The logo drawable for the server's card type, matched case-insensitively ("Visa",
     * "MasterCard", "American Express"/"amex"); 0 (no image) for any other type.
     */
    public static int resolveCardProvider(String cardType) {
        String type = cardType == null ? "" : cardType.toLowerCase(Locale.US);
        if (type.contains("visa")) {
            return R.drawable.card_visa;
        } else if (type.contains("master")) {
            return R.drawable.card_mastercard;
        } else if (type.contains("amex") || type.contains("american")) {
            return R.drawable.card_american_express;
        }
        return 0;
    }

    /**
     * Only the digits: "4242 4242-4242" gives "424242424242".
     */
    public static String normalizeCardNumber(String number) {
        return number.replaceAll("\\D", "");
    }

    /**
     * False for a missing month or year, a month outside 1..12, or a month already past. A
     * two-digit year is taken as 20YY. The card is valid through its whole expiry month.
     */
    public boolean validateExpiryDate() {
        if (expMonth == null || expYear == null || expMonth < 1 || expMonth > 12) {
            return false;
        }
        int year = DateUtils.normalizeYear(expYear);
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH) + 1;
        return year > currentYear || (year == currentYear && expMonth >= currentMonth);
    }

    public static class Builder {
        private String number;
        private String cvc;
        private String name;
        private Integer expMonth;
        private Integer expYear;

        public Builder() {
        }

        public Builder(String number, Integer expMonth, Integer expYear, String cvc) {
            this.number = number;
            this.expMonth = expMonth;
            this.expYear = expYear;
            this.cvc = cvc;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder expMonth(Integer expMonth) {
            this.expMonth = expMonth;
            return this;
        }

        public Builder expYear(Integer expYear) {
            this.expYear = expYear;
            return this;
        }

        public Card build() {
            return new Card(this);
        }
    }
}

/*
 * Stores a price as an integer count of minor currency units plus an ISO currency code. It
 * converts to and from joda-money Money and formats the price for display with the default
 * locale's currency symbol.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.util.Locale;

import org.joda.money.CurrencyUnit;
import org.joda.money.Money;

@AutoValue
public abstract class Price {
    public abstract Integer amount();

    public abstract String currency();

    public static Price create(Money money) {
        // Minor units are stored, so 12.50 EUR becomes amount 1250 and currency "EUR".
        // getAmountMinorInt throws if the value does not fit in an int.
        return new AutoValue_Price(money.getAmountMinorInt(), money.getCurrencyUnit().getCurrencyCode());
    }

    public static TypeAdapter<Price> typeAdapter(Gson gson) {
        return new AutoValue_Price.GsonTypeAdapter(gson);
    }

    public static Price zero() {
        CurrencyUnit currencyUnit = CurrencyUnit.of(Locale.getDefault());
        Money money = Money.zero(currencyUnit);
        return create(money);
    }

    public String showPrice() {
        Money money = getMoney();
        return money.getCurrencyUnit().getSymbol(Locale.getDefault()) + " " + getAmountString(money);
    }

    public String getAmountString(Money money) {
        // Whole amounts drop the fraction: a minor amount of 1250 EUR gives "12.50", and 1200
        // gives "12".
        return money == null ? "" : (money.getMinorPart() != 0 ? money.getAmount().toPlainString() : "" + money.getAmountMajorInt());
    }

    public Money getMoney() {
        return Money.ofMinor(CurrencyUnit.getInstance(currency()), amount());
    }
}

/*
 * Holds one country: its region code, a display name looked up once from the default locale in the
 * constructor, and a dialling prefix shown with a leading plus sign. Instances order by
 * lower-cased display name.
 */
package com.pelvilin.android.util;

import java.util.Locale;

public class Country implements Comparable {
    private final String name;
    private final String code;
    private final int phonePrefix;

    public Country(String code, int phonePrefix) {
        this.code = code;
        this.name = new Locale("", code).getDisplayName();
        this.phonePrefix = phonePrefix;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getPhonePrefix() {
        return "+" + String.valueOf(phonePrefix);
    }

    @Override
    public int compareTo(Object o) {
        return getName().toLowerCase().compareTo(((Country)o).getName().toLowerCase());
    }
}

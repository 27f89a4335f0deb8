/*
 * Login session data read from JSON through a Gson adapter. isExpired compares the current time
 * against expires, and createEmpty builds a placeholder with blank strings and no strong
 * authentication.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

@AutoValue
public abstract class LoginData {
    public abstract DateTime expires();

    public abstract String uid();

    public abstract String token();

    public abstract String lang();

    public abstract String registrationCountry();

    public abstract Boolean isStronglyAuthenticated();

    /**
     * Instants compare regardless of time zone, so using UTC here does not change the result.
     * isAfter is strict, so the exact expiry millisecond still counts as valid.
     */
    public boolean isExpired() {
        return DateTime.now(DateTimeZone.UTC).isAfter(this.expires());
    }

    public static LoginData createEmpty() {
        // expires is set to the creation moment, so the placeholder reports itself expired as soon
        // as the clock moves past it.
        return new AutoValue_LoginData(new DateTime(), "", "", "", "", false);
    }

    public static TypeAdapter<LoginData> typeAdapter(Gson gson) {
        return new AutoValue_LoginData.GsonTypeAdapter(gson);
    }
}

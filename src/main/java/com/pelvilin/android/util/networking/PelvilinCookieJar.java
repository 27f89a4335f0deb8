/*
 * OkHttp calls saveFromResponse after a response and loadForRequest before a request. Both are
 * synchronized on the jar, as is clear, so the shared list never has two changes running at once.
 */
package com.pelvilin.android.util.networking;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps cookies in memory only. A cookie replaces an earlier one with the same name, domain and
 * path; expired cookies are dropped when requests are matched.
 */
public class PelvilinCookieJar implements CookieJar {

    /**
     * Guarded by the jar's own monitor; every method that reads or writes it is synchronized.
     */
    private final List<Cookie> cookies = new ArrayList<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> newCookies) {
        for (Cookie newCookie : newCookies) {
            // The old list is scanned again for each new cookie, so if one response repeats a
            // name, domain and path, its later cookie wins.
            Iterator<Cookie> iterator = cookies.iterator();
            while (iterator.hasNext()) {
                Cookie cookie = iterator.next();
                if (cookie.name().equals(newCookie.name())
                        && cookie.domain().equals(newCookie.domain())
                        && cookie.path().equals(newCookie.path())) {
                    iterator.remove();
                }
            }
            cookies.add(newCookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> matching = new ArrayList<>();
        long now = System.currentTimeMillis();
        Iterator<Cookie> iterator = cookies.iterator();
        while (iterator.hasNext()) {
            Cookie cookie = iterator.next();
            // A cookie expiring exactly now is still sent; it is removed only once its expiry time
            // is earlier than now.
            if (cookie.expiresAt() < now) {
                iterator.remove();
            } else if (cookie.matches(url)) {
                matching.add(cookie);
            }
        }
        // Returns a fresh list, so callers cannot change the jar's own list through it.
        return matching;
    }

    public synchronized void clear() {
        cookies.clear();
    }
}

/*
 * Payload carrying one image URL string, set only at construction.
 */
package com.pelvilin.android.util.rxevents;

public class RxPramsImageDetail extends RxPrams {
    private String url;

    public RxPramsImageDetail(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

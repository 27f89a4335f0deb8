/*
 * Stand-in for Google Analytics' HitBuilders (com.google.android.gms.analytics.HitBuilders), which build the
 * hits a Tracker sends. The stand-in Tracker sends nothing, so the values are not kept and every hit is
 * empty.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class HitBuilder {

        public Map<String, String> build() {
            return new HashMap<>();
        }
    }

    public static class ScreenViewBuilder extends HitBuilder {
    }

    public static class EventBuilder extends HitBuilder {

        public EventBuilder setCategory(String category) {
            return this;
        }

        public EventBuilder setAction(String action) {
            return this;
        }

        public EventBuilder setLabel(String label) {
            return this;
        }

        public EventBuilder setValue(long value) {
            return this;
        }
    }

    public static class TimingBuilder extends HitBuilder {

        public TimingBuilder(String category, String variable, long value) {
        }
    }
}

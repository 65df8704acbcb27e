// Stand-in for Google Analytics' HitBuilders (com.google.android.gms.analytics): each builder puts
// its fields in a map, which is the hit a Tracker sends.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike Google Analytics, whose builders store its protocol parameter keys, these maps use plain
 * keys such as type and category, so the logged hits differ from real ones.
 */
public class HitBuilders {
    private static Map<String, String> hit(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        return map;
    }

    public static class EventBuilder {
        private final Map<String, String> map = hit("event");

        public EventBuilder setCategory(String category) {
            map.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            map.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            map.put("label", label);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(map);
        }
    }

    public static class ExceptionBuilder {
        private final Map<String, String> map = hit("exception");

        public ExceptionBuilder setDescription(String description) {
            map.put("description", description);
            return this;
        }

        public ExceptionBuilder setFatal(boolean fatal) {
            map.put("fatal", String.valueOf(fatal));
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(map);
        }
    }

    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            return hit("screenview");
        }
    }
}

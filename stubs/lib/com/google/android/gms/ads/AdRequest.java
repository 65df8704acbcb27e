// Stand-in for Google Mobile Ads' AdRequest and its Builder (com.google.android.gms.ads): keeps the
// keywords and test devices it is built with; nothing is sent anywhere.
package com.google.android.gms.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdRequest {
    private final Set<String> keywords;
    private final Set<String> testDevices;

    private AdRequest(Builder builder) {
        keywords = new LinkedHashSet<>(builder.keywords);
        testDevices = new LinkedHashSet<>(builder.testDevices);
    }

    public static class Builder {
        private final Set<String> keywords = new LinkedHashSet<>();
        private final Set<String> testDevices = new LinkedHashSet<>();

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}

// Stand-in for Calligraphy's CalligraphyConfig (uk.co.chrisjenx.calligraphy): the default font path
// in assets and the attribute a view can name its own font with.
package uk.co.chrisjenx.calligraphy;

public class CalligraphyConfig {
    private static CalligraphyConfig defaultConfig = new Builder().build();

    final String fontPath;
    final int attrId;

    private CalligraphyConfig(Builder builder) {
        fontPath = builder.fontPath;
        attrId = builder.attrId;
    }

    public static void initDefault(CalligraphyConfig config) {
        defaultConfig = config;
    }

    static CalligraphyConfig get() {
        return defaultConfig;
    }

    public static class Builder {
        private String fontPath;
        private int attrId;

        public Builder setDefaultFontPath(String fontPath) {
            this.fontPath = fontPath;
            return this;
        }

        public Builder setFontAttrId(int attrId) {
            this.attrId = attrId;
            return this;
        }

        public CalligraphyConfig build() {
            return new CalligraphyConfig(this);
        }
    }
}

// Stand-in for ActiveAndroid (not served here): the database name and version.
package com.activeandroid;

import android.content.Context;

public final class Configuration {
    final Context context;
    final String databaseName;
    final int databaseVersion;

    private Configuration(Builder builder) {
        context = builder.context;
        databaseName = builder.databaseName;
        databaseVersion = builder.databaseVersion;
    }

    public static final class Builder {
        private final Context context;
        /**
         * Fixed defaults; ActiveAndroid takes an unset name and version from manifest meta-data
         * instead.
         */
        private String databaseName = "Application.db";
        private int databaseVersion = 1;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setDatabaseName(String name) {
            databaseName = name;
            return this;
        }

        public Builder setDatabaseVersion(int version) {
            databaseVersion = version;
            return this;
        }

        public Configuration create() {
            return new Configuration(this);
        }
    }
}

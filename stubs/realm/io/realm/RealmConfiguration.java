// Stand-in for Realm Java (not served here): the default configuration; there is only the one
// in-memory store, so it carries no settings.
package io.realm;

public class RealmConfiguration {

    public static class Builder {

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}

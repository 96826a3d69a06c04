package io.realm;

/**
 * Accessors for RealmString, as the model implements them.
 */
public interface re_touchwa_eventup_models_RealmStringRealmProxyInterface {
    public String realmGet$value();
    public void realmSet$value(String value);
}

package io.realm;

/**
 * Accessors for RealmInteger, as the model implements them.
 */
public interface re_touchwa_eventup_models_RealmIntegerRealmProxyInterface {
    public Integer realmGet$value();
    public void realmSet$value(Integer value);
}

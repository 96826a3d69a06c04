package io.realm;

/**
 * Accessors for ParticipantField, as the model implements them. key has a getter but no setter
 * here.
 */
public interface re_touchwa_eventup_models_ParticipantFieldRealmProxyInterface {
    public String realmGet$key();
    public String realmGet$value();
    public void realmSet$value(String value);
}

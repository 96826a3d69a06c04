package io.realm;

/**
 * Accessors for VenueCategory, as the model implements them. id has a getter but no setter here.
 */
public interface re_touchwa_eventup_models_VenueCategoryRealmProxyInterface {
    public int realmGet$id();
    public int realmGet$eventId();
    public void realmSet$eventId(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$color();
    public void realmSet$color(String value);
    public String realmGet$icon();
    public void realmSet$icon(String value);
}

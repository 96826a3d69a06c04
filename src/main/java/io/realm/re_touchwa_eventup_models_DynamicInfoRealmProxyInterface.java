package io.realm;

/**
 * Accessors for DynamicInfo, as the model implements them. id has a getter but no setter here.
 */
public interface re_touchwa_eventup_models_DynamicInfoRealmProxyInterface {
    public int realmGet$id();
    public int realmGet$event_id();
    public void realmSet$event_id(int value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public int realmGet$infoType();
    public void realmSet$infoType(int value);
    public int realmGet$order();
    public void realmSet$order(int value);
    public String realmGet$icon();
    public void realmSet$icon(String value);
    public String realmGet$content();
    public void realmSet$content(String value);
}

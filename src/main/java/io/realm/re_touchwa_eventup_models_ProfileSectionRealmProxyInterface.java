package io.realm;

/**
 * Accessors for ProfileSection, as the model implements them. id has a getter but no setter here.
 */
public interface re_touchwa_eventup_models_ProfileSectionRealmProxyInterface {
    public int realmGet$id();
    public int realmGet$tileId();
    public void realmSet$tileId(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$feature();
    public void realmSet$feature(String value);
    public String realmGet$icon();
    public void realmSet$icon(String value);
    public int realmGet$position();
    public void realmSet$position(int value);
}

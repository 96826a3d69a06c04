package io.realm;

import re.touchwa.eventup.models.ProfileSection;

/**
 * Accessors for ProfileTile, as the model implements them. id, sections have a getter but no
 * setter here.
 */
public interface re_touchwa_eventup_models_ProfileTileRealmProxyInterface {
    public int realmGet$id();
    public int realmGet$position();
    public void realmSet$position(int value);
    public int realmGet$eventId();
    public void realmSet$eventId(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public RealmList<ProfileSection> realmGet$sections();
}

package io.realm;

import re.touchwa.eventup.models.EventImage;

/**
 * Accessors for Location, as the model implements them. id has a getter but no setter here.
 */
public interface re_touchwa_eventup_models_LocationRealmProxyInterface {
    public int realmGet$id();
    public int realmGet$event_id();
    public void realmSet$event_id(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public EventImage realmGet$image();
    public void realmSet$image(EventImage value);
}

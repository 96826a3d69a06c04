/*
 * Declares the accessors an Event proxy implements for its persisted fields: eleven strings, three
 * longs, two floats, an int id and a link to an EventImage. Every field except id has both a
 * getter and a setter.
 */
package io.realm;

import re.touchwa.eventup.models.EventImage;

public interface re_touchwa_eventup_models_EventRealmProxyInterface {
    /**
     * id has a getter but no setter here, so it cannot be changed through this interface.
     */
    public int realmGet$id();
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$location();
    public void realmSet$location(String value);
    /**
     * The only accessor pair whose type is another model, EventImage, rather than a primitive or
     * String.
     */
    public EventImage realmGet$image();
    public void realmSet$image(EventImage value);
    public String realmGet$organization();
    public void realmSet$organization(String value);
    public String realmGet$category();
    public void realmSet$category(String value);
    public long realmGet$updated_at();
    public void realmSet$updated_at(long value);
    public long realmGet$data_inizio();
    public void realmSet$data_inizio(long value);
    public long realmGet$data_fine();
    public void realmSet$data_fine(long value);
    public float realmGet$latitude();
    public void realmSet$latitude(float value);
    public float realmGet$longitude();
    public void realmSet$longitude(float value);
    public String realmGet$managers();
    public void realmSet$managers(String value);
    public String realmGet$twitter_hash();
    public void realmSet$twitter_hash(String value);
    public String realmGet$credits();
    public void realmSet$credits(String value);
    public String realmGet$company_uuid();
    public void realmSet$company_uuid(String value);
    public String realmGet$introduction();
    public void realmSet$introduction(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$scientific();
    public void realmSet$scientific(String value);
}

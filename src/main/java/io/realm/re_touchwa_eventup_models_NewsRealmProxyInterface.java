/*
 * Declares Realm accessors for a news item: title, description, date, featured flag, image link,
 * like count with the user's own like, and comments.
 */
package io.realm;

import re.touchwa.eventup.models.EventImage;

/**
 * Accessors for News, as the model implements them. id, comments have a getter but no setter here.
 */
public interface re_touchwa_eventup_models_NewsRealmProxyInterface {
    public int realmGet$id();
    public int realmGet$event_id();
    public void realmSet$event_id(int value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    /**
     * date is a long and elapsedDate a separate String; neither is computed from the other here.
     */
    public long realmGet$date();
    public void realmSet$date(long value);
    public String realmGet$elapsedDate();
    public void realmSet$elapsedDate(String value);
    public boolean realmGet$featured();
    public void realmSet$featured(boolean value);
    public EventImage realmGet$image();
    public void realmSet$image(EventImage value);
    public int realmGet$likes();
    public void realmSet$likes(int value);
    public boolean realmGet$user_like();
    public void realmSet$user_like(boolean value);
    /**
     * The raw RealmList leaves the element type unstated in this signature; with no setter,
     * comments are changed through the returned list.
     */
    public RealmList realmGet$comments();
}

package io.realm;

/**
 * Accessors for Poster, as the model implements them. id has a getter but no setter here.
 */
public interface re_touchwa_eventup_models_PosterRealmProxyInterface {
    public int realmGet$id();
    public int realmGet$eventId();
    public void realmSet$eventId(int value);
    public int realmGet$number();
    public void realmSet$number(int value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$authors();
    public void realmSet$authors(String value);
    public String realmGet$city();
    public void realmSet$city(String value);
    public String realmGet$speakers();
    public void realmSet$speakers(String value);
    public String realmGet$document();
    public void realmSet$document(String value);
}

/*
 * Declares Realm accessors for a venue of an event: name, description, category, address,
 * coordinates, contact details and six image strings.
 */
package io.realm;

/**
 * Accessors for Venue, as the model implements them. id has a getter but no setter here.
 */
public interface re_touchwa_eventup_models_VenueRealmProxyInterface {
    public int realmGet$id();
    public int realmGet$eventId();
    public void realmSet$eventId(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    /**
     * categoryId is a plain int, the same type as VenueCategory's id.
     */
    public int realmGet$categoryId();
    public void realmSet$categoryId(int value);
    public String realmGet$address();
    public void realmSet$address(String value);
    /**
     * latitude and longitude are stored as doubles, separate from the address text.
     */
    public double realmGet$latitude();
    public void realmSet$latitude(double value);
    public double realmGet$longitude();
    public void realmSet$longitude(double value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public String realmGet$phone();
    public void realmSet$phone(String value);
    /**
     * square, iphone and ipad each come in a plain and a 2x variant, stored as six separate
     * strings.
     */
    public String realmGet$square();
    public void realmSet$square(String value);
    public String realmGet$square2x();
    public void realmSet$square2x(String value);
    public String realmGet$iphone();
    public void realmSet$iphone(String value);
    public String realmGet$iphone2x();
    public void realmSet$iphone2x(String value);
    public String realmGet$ipad();
    public void realmSet$ipad(String value);
    public String realmGet$ipad2x();
    public void realmSet$ipad2x(String value);
}

package io.realm;

/**
 * Accessors for Product, as the model implements them. id has a getter but no setter here.
 */
public interface re_touchwa_eventup_models_ProductRealmProxyInterface {
    public int realmGet$id();
    public int realmGet$eventId();
    public void realmSet$eventId(int value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$image();
    public void realmSet$image(String value);
    public String realmGet$pdf();
    public void realmSet$pdf(String value);
}

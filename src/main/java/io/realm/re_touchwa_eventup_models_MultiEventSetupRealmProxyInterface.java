package io.realm;

/**
 * Accessors for MultiEventSetup, as the model implements them. uuid has a getter but no setter
 * here.
 */
public interface re_touchwa_eventup_models_MultiEventSetupRealmProxyInterface {
    public String realmGet$uuid();
    public String realmGet$background();
    public void realmSet$background(String value);
    public String realmGet$colorPrimary();
    public void realmSet$colorPrimary(String value);
    public String realmGet$colorAccent();
    public void realmSet$colorAccent(String value);
    public String realmGet$textColor();
    public void realmSet$textColor(String value);
    public String realmGet$textColorPrimary();
    public void realmSet$textColorPrimary(String value);
}

/*
 * Declares Realm accessors for a custom field: key, value, fieldKey, fieldType, mandatory,
 * helpBlock, prefill, index, options and three boolean flags.
 */
package io.realm;

import re.touchwa.eventup.models.RealmString;

/**
 * Accessors for CustomField, as the model implements them. fieldKey, options have a getter but no
 * setter here.
 */
public interface re_touchwa_eventup_models_CustomFieldRealmProxyInterface {
    public String realmGet$key();
    public void realmSet$key(String value);
    public String realmGet$value();
    public void realmSet$value(String value);
    public String realmGet$fieldKey();
    public int realmGet$event_id();
    public void realmSet$event_id(int value);
    public String realmGet$fieldType();
    public void realmSet$fieldType(String value);
    /**
     * mandatory is a String rather than a boolean, so any text can be stored in it.
     */
    public String realmGet$mandatory();
    public void realmSet$mandatory(String value);
    public String realmGet$helpBlock();
    public void realmSet$helpBlock(String value);
    public String realmGet$prefill();
    public void realmSet$prefill(String value);
    /**
     * index is a primitive int, so it has no null case and zero is an ordinary stored value.
     */
    public int realmGet$index();
    public void realmSet$index(int value);
    /**
     * options are strings wrapped in RealmString; with no setter, they are edited through the
     * returned list.
     */
    public RealmList<RealmString> realmGet$options();
    public boolean realmGet$yourData();
    public void realmSet$yourData(boolean value);
    public boolean realmGet$registration();
    public void realmSet$registration(boolean value);
    public boolean realmGet$editable();
    public void realmSet$editable(boolean value);
}

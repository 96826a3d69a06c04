/*
 * Declares Realm accessors for an event participant: identity and contact fields, a password,
 * registration state, sessions, custom fields and limits. Boxed Integer and Boolean types mark
 * values that may be absent.
 */
package io.realm;

/**
 * Accessors for Participant, as the model implements them. id, sessions, customFields have a
 * getter but no setter here.
 */
public interface re_touchwa_eventup_models_ParticipantRealmProxyInterface {
    public int realmGet$id();
    /**
     * coupledId is an Integer rather than an int, so null can stand for no value, unlike the
     * primitive id.
     */
    public Integer realmGet$coupledId();
    public void realmSet$coupledId(Integer value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$surname();
    public void realmSet$surname(String value);
    public String realmGet$jobTitle();
    public void realmSet$jobTitle(String value);
    public String realmGet$company();
    public void realmSet$company(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public String realmGet$password();
    public void realmSet$password(String value);
    public String realmGet$avatar();
    public void realmSet$avatar(String value);
    public String realmGet$uuid();
    public void realmSet$uuid(String value);
    public String realmGet$qrcodeUrl();
    public void realmSet$qrcodeUrl(String value);
    /**
     * registered, accredited and invitationPermission are Boolean, so each has three states: true,
     * false and null.
     */
    public Boolean realmGet$registered();
    public void realmSet$registered(Boolean value);
    public Boolean realmGet$accredited();
    public void realmSet$accredited(Boolean value);
    public Boolean realmGet$invitationPermission();
    public void realmSet$invitationPermission(Boolean value);
    public String realmGet$registrationDate();
    public void realmSet$registrationDate(String value);
    public int realmGet$postsToTead();
    public void realmSet$postsToTead(int value);
    /**
     * sessions and customFields are raw RealmLists with no setter; their element types are
     * unstated here and their entries change through the returned lists.
     */
    public RealmList realmGet$sessions();
    public RealmList realmGet$customFields();
    public int realmGet$eventId();
    public void realmSet$eventId(int value);
    public Integer realmGet$maxCollaborators();
    public void realmSet$maxCollaborators(Integer value);
}

package io.realm;

/**
 * Accessors for ConditionRule, as the model implements them.
 */
public interface re_touchwa_eventup_models_ConditionRuleRealmProxyInterface {
    public String realmGet$column();
    public void realmSet$column(String value);
    public String realmGet$operator();
    public void realmSet$operator(String value);
    public String realmGet$value();
    public void realmSet$value(String value);
}

/*
 * Declares Realm accessors for a poll: event, optional pollId, title and question, type, start and
 * end, the user's reply flag, replies, nested polls and condition fields.
 */
package io.realm;

import re.touchwa.eventup.models.ConditionRule;
import re.touchwa.eventup.models.Poll;
import re.touchwa.eventup.models.RealmInteger;
import re.touchwa.eventup.models.Reply;

/**
 * Accessors for Poll, as the model implements them. id, replyIds, replies, polls, rules have a
 * getter but no setter here.
 */
public interface re_touchwa_eventup_models_PollRealmProxyInterface {
    public int realmGet$id();
    public int realmGet$eventId();
    public void realmSet$eventId(int value);
    /**
     * pollId is a nullable Integer, while eventId is a primitive int that can't be null.
     */
    public Integer realmGet$pollId();
    public void realmSet$pollId(Integer value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$question();
    public void realmSet$question(String value);
    public int realmGet$pollType();
    public void realmSet$pollType(int value);
    public long realmGet$startDate();
    public void realmSet$startDate(long value);
    public long realmGet$endDate();
    public void realmSet$endDate(long value);
    public boolean realmGet$userReply();
    public void realmSet$userReply(boolean value);
    /**
     * replyIds keeps reply ids as RealmInteger wrappers, while replies keeps full Reply objects;
     * nothing here keeps the two lists in step.
     */
    public RealmList<RealmInteger> realmGet$replyIds();
    public RealmList<Reply> realmGet$replies();
    /**
     * polls holds Poll objects inside a Poll, so a poll can contain other polls.
     */
    public RealmList<Poll> realmGet$polls();
    /**
     * conditionColumn, conditionOperator and conditionValue mirror ConditionRule's column,
     * operator and value for a single condition; rules holds a list of such rules.
     */
    public String realmGet$conditionType();
    public void realmSet$conditionType(String value);
    public String realmGet$conditionColumn();
    public void realmSet$conditionColumn(String value);
    public String realmGet$conditionOperator();
    public void realmSet$conditionOperator(String value);
    public String realmGet$conditionValue();
    public void realmSet$conditionValue(String value);
    public String realmGet$queryOperator();
    public void realmSet$queryOperator(String value);
    public RealmList<ConditionRule> realmGet$rules();
}

/*
 * Builds and refreshes Realm-persisted polls from JSON, and decides whether a poll is open or
 * locked for a user. The JSON constructor fills the scalar fields first, then fills the three
 * child lists through RealmInteger, Reply and Poll.fromArray. It passes its own id down, so
 * replies and nested polls point back at their parent. updatePollData repeats that work on an
 * existing poll. isPollActive checks the poll's window, stored in seconds, against a Calendar.
 * isLocked reads the condition fields and rules set during parsing, loading Setup from the default
 * Realm when none is given.
 */
package re.touchwa.eventup.models;

import android.content.Context;
import android.text.TextUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.re_touchwa_eventup_models_PollRealmProxyInterface;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.eventup.util.Utils;

public class Poll extends RealmObject implements re_touchwa_eventup_models_PollRealmProxyInterface {
    /**
     * Primary key, taken from the JSON "id". Nested polls in the polls list are Poll rows too, so
     * they share this key space with top-level polls.
     */
    @PrimaryKey
    public int id;
    public int eventId;
    /**
     * Boxed so that top-level polls can hold null. Polls built by the three-argument fromArray get
     * their parent poll's id here.
     */
    public Integer pollId;
    public String title;
    public String question;
    public int pollType;
    /**
     * startDate and endDate are in seconds: isPollActive multiplies them by 1000 before comparing
     * them with milliseconds.
     */
    public long startDate;
    public long endDate;
    public boolean userReply;
    public RealmList<RealmInteger> replyIds;
    public RealmList<Reply> replies;
    public RealmList<Poll> polls;
    /**
     * Defaults to "none". isLocked acts only on "rule", which uses queryOperator and rules to test
     * the user.
     */
    public String conditionType;
    public String conditionColumn;
    public String conditionOperator;
    public String conditionValue;
    public String queryOperator;
    public RealmList<ConditionRule> rules;

    /**
     * These defaults are the same values the JSON constructor keeps when the JSON has no
     * "condition" object: no condition, and "AND" for joining rules.
     */
    public Poll() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$eventId(0);
        realmSet$pollId(null);
        realmSet$title("");
        realmSet$question("");
        realmSet$pollType(0);
        realmSet$startDate(0L);
        realmSet$endDate(0L);
        realmSet$userReply(false);
        realmSet$replyIds(new RealmList<>());
        realmSet$replies(new RealmList<>());
        realmSet$polls(new RealmList<>());
        realmSet$conditionType("none");
        realmSet$conditionColumn("");
        realmSet$conditionOperator("");
        realmSet$conditionValue("");
        realmSet$queryOperator("AND");
        realmSet$rules(new RealmList<>());
    }

    public Poll(JSONObject jsonObject, int eventId) {
        // Delegates with a null pollId, so the poll is treated as top level.
        this(jsonObject, eventId, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Every field is first set to its default and then overwritten from JSON. An absent numeric
     * key yields 0, an absent string yields "", and an absent boolean yields false. An absent
     * array gives an empty list, because each fromArray returns an empty list for null.
     */
    public Poll(JSONObject jsonObject, int eventId, Integer pollId) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$eventId(0);
        realmSet$pollId(null);
        realmSet$title("");
        realmSet$question("");
        realmSet$pollType(0);
        realmSet$startDate(0L);
        realmSet$endDate(0L);
        realmSet$userReply(false);
        realmSet$replyIds(new RealmList<>());
        realmSet$replies(new RealmList<>());
        realmSet$polls(new RealmList<>());
        realmSet$conditionType("none");
        realmSet$conditionColumn("");
        realmSet$conditionOperator("");
        realmSet$conditionValue("");
        realmSet$queryOperator("AND");
        realmSet$rules(new RealmList<>());
        realmSet$id(jsonObject.optInt("id"));
        realmSet$eventId(eventId);
        realmSet$pollId(pollId);
        realmSet$title(jsonObject.optString("title"));
        realmSet$question(jsonObject.optString("question"));
        realmSet$pollType(jsonObject.optInt("poll_type"));
        realmSet$startDate(jsonObject.optLong("start"));
        realmSet$endDate(jsonObject.optLong("end"));
        realmSet$userReply(jsonObject.optBoolean("user_reply"));

        JSONArray repliesId = jsonObject.optJSONArray("replies_id");
        JSONArray replies = jsonObject.optJSONArray("replies");
        JSONArray polls = jsonObject.optJSONArray("polls");

        // The child lists are filled after id is set, because replies and nested polls take
        // realmGet$id() as their parent id. Reading it before the id is set would give 0.
        realmGet$replyIds().addAll(RealmInteger.fromArray(repliesId));
        realmGet$replies().addAll(Reply.fromArray(replies, realmGet$id()));
        realmGet$polls().addAll(Poll.fromArray(polls, eventId, realmGet$id()));

        // When a "condition" object is present, a missing "type" becomes "" rather than "none";
        // isLocked treats both values the same way. A missing "query_operator" keeps "AND".
        JSONObject conditionJsonObject = jsonObject.optJSONObject("condition");
        if (conditionJsonObject != null) {
            realmSet$conditionType(conditionJsonObject.optString("type", ""));
            realmSet$conditionColumn(conditionJsonObject.optString("column", ""));
            realmSet$conditionValue(conditionJsonObject.optString("value", ""));
            realmSet$queryOperator(conditionJsonObject.optString("query_operator", "AND"));

            // conditionOperator stays "" when there is no "operator" object, and becomes "0" when
            // that object has no "key".
            JSONObject operatorJsonObject = conditionJsonObject.optJSONObject("operator");
            if (operatorJsonObject != null) {
                realmSet$conditionOperator(operatorJsonObject.optString("key", "0"));
            }

            JSONArray rulesArray = conditionJsonObject.optJSONArray("rules");
            if (rulesArray != null) {
                // rules is replaced only when the condition carries a "rules" array. Otherwise the
                // empty list from the defaults remains.
                realmGet$rules().clear();
                realmGet$rules().addAll(ConditionRule.fromArray(rulesArray));
            }
        }
    }

    /**
     * Builds top-level polls, whose pollId is null. A null array yields an empty list.
     */
    public static ArrayList<Poll> fromArray(JSONArray jsonArray, int eventId) {
        ArrayList<Poll> polls = new ArrayList<>();

        if (jsonArray == null) return polls;

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            polls.add(new Poll(jsonObject, eventId));
        }

        return polls;
    }

    /**
     * Builds polls nested under a parent: each one gets pollId set to the parent id passed in. For
     * example, the children of poll 7 all carry pollId 7.
     */
    public static ArrayList<Poll> fromArray(JSONArray jsonArray, int eventId, int pollId) {
        ArrayList<Poll> polls = new ArrayList<>();

        if (jsonArray == null) return polls;

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            polls.add(new Poll(jsonObject, eventId, pollId));
        }

        return polls;
    }

    /**
     * Refreshes an existing poll in place and returns the same instance. id, eventId and pollId
     * are kept, so nested polls are rebuilt under the poll's own id and event. Of the condition
     * fields, only type, column, value and operator are rewritten, and only when "condition" is
     * present; queryOperator and rules keep their current values. For a Realm-managed poll, this
     * must run inside a write transaction.
     */
    public static Poll updatePollData(Poll poll, JSONObject jsonObject) {
        poll.realmSet$title(jsonObject.optString("title"));
        poll.realmSet$question(jsonObject.optString("question"));
        poll.realmSet$pollType(jsonObject.optInt("poll_type"));
        poll.realmSet$startDate(jsonObject.optLong("start"));
        poll.realmSet$endDate(jsonObject.optLong("end"));
        poll.realmSet$userReply(jsonObject.optBoolean("user_reply"));

        JSONArray repliesId = jsonObject.optJSONArray("replies_id");
        JSONArray replies = jsonObject.optJSONArray("replies");
        JSONArray polls = jsonObject.optJSONArray("polls");

        // The three lists are cleared before they are refilled, so repeated updates do not pile up
        // duplicates, and entries missing from the new JSON disappear.
        poll.realmGet$replyIds().clear();
        poll.realmGet$replies().clear();
        poll.realmGet$polls().clear();

        poll.realmGet$replyIds().addAll(RealmInteger.fromArray(repliesId));
        poll.realmGet$replies().addAll(Reply.fromArray(replies, poll.realmGet$id()));
        poll.realmGet$polls().addAll(Poll.fromArray(polls, poll.realmGet$eventId(), poll.realmGet$id()));

        JSONObject conditionJsonObject = jsonObject.optJSONObject("condition");
        if (conditionJsonObject != null) {
            poll.realmSet$conditionType(conditionJsonObject.optString("type", ""));
            poll.realmSet$conditionColumn(conditionJsonObject.optString("column", ""));
            poll.realmSet$conditionValue(conditionJsonObject.optString("value", ""));

            JSONObject operatorJsonObject = conditionJsonObject.optJSONObject("operator");
            if (operatorJsonObject != null) {
                poll.realmSet$conditionOperator(operatorJsonObject.optString("key", "0"));
            }
        }

        return poll;
    }

    /**
     * The window is inclusive at both ends. Example: startDate 100 and endDate 200 become 100000
     * to 200000 ms, so a Calendar at 200000 ms is active and one at 200001 ms is not.
     */
    public static boolean isPollActive(Poll poll, Calendar now) {
        long pollStartDate = poll.realmGet$startDate() * 1000;
        long pollEndDate = poll.realmGet$endDate() * 1000;
        return (now.getTimeInMillis() >= pollStartDate && now.getTimeInMillis() <= pollEndDate);
    }

    /**
     * Returns true only when the condition type is "rule" (in any case), at least one rule exists,
     * and Utils.conditionalFieldQuery reports that the user with userId fails the rules joined by
     * queryOperator. Every other path returns false, including when no Setup can be found.
     */
    public static boolean isLocked(Context context, Setup setup, Poll poll, String userId) {
        if (setup == null) {
            // With no caller-supplied Setup, it is looked up by the event id stored through
            // Utils.getEventIdFromShared. The Realm instance is closed in finally, even if the
            // query throws.
            Realm mRealm = Realm.getDefaultInstance();
            try {
                setup = mRealm.where(Setup.class).equalTo("id", Integer.valueOf(Utils.getEventIdFromShared(context))).findFirst();
            } finally {
                mRealm.close();
            }
        }

        // No Setup for the event means the poll is not locked.
        if (setup == null) return false;

        if (poll.realmGet$conditionType().equalsIgnoreCase("none") || TextUtils.isEmpty(poll.realmGet$conditionType()))
            return false;
        else if (poll.realmGet$conditionType().equalsIgnoreCase("rule")) {
            if (poll.realmGet$rules().size() > 0) {
                boolean pollPassed = Utils.conditionalFieldQuery(poll.realmGet$queryOperator(), poll.realmGet$rules(), userId);
                return !pollPassed;
            } else return false;
        }

        return false;
    }

    @Override
    public String realmGet$conditionColumn() {
        return conditionColumn;
    }

    @Override
    public String realmGet$conditionOperator() {
        return conditionOperator;
    }

    @Override
    public String realmGet$conditionType() {
        return conditionType;
    }

    @Override
    public String realmGet$conditionValue() {
        return conditionValue;
    }

    @Override
    public long realmGet$endDate() {
        return endDate;
    }

    @Override
    public int realmGet$eventId() {
        return eventId;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public Integer realmGet$pollId() {
        return pollId;
    }

    @Override
    public int realmGet$pollType() {
        return pollType;
    }

    @Override
    public RealmList<Poll> realmGet$polls() {
        return polls;
    }

    @Override
    public String realmGet$queryOperator() {
        return queryOperator;
    }

    @Override
    public String realmGet$question() {
        return question;
    }

    @Override
    public RealmList<Reply> realmGet$replies() {
        return replies;
    }

    @Override
    public RealmList<RealmInteger> realmGet$replyIds() {
        return replyIds;
    }

    @Override
    public RealmList<ConditionRule> realmGet$rules() {
        return rules;
    }

    @Override
    public long realmGet$startDate() {
        return startDate;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public boolean realmGet$userReply() {
        return userReply;
    }

    @Override
    public void realmSet$conditionColumn(String conditionColumn) {
        this.conditionColumn = conditionColumn;
    }

    @Override
    public void realmSet$conditionOperator(String conditionOperator) {
        this.conditionOperator = conditionOperator;
    }

    @Override
    public void realmSet$conditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    @Override
    public void realmSet$conditionValue(String conditionValue) {
        this.conditionValue = conditionValue;
    }

    @Override
    public void realmSet$endDate(long endDate) {
        this.endDate = endDate;
    }

    @Override
    public void realmSet$eventId(int eventId) {
        this.eventId = eventId;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$pollId(Integer pollId) {
        this.pollId = pollId;
    }

    @Override
    public void realmSet$pollType(int pollType) {
        this.pollType = pollType;
    }

    public void realmSet$polls(RealmList<Poll> polls) {
        this.polls = polls;
    }

    @Override
    public void realmSet$queryOperator(String queryOperator) {
        this.queryOperator = queryOperator;
    }

    @Override
    public void realmSet$question(String question) {
        this.question = question;
    }

    public void realmSet$replies(RealmList<Reply> replies) {
        this.replies = replies;
    }

    public void realmSet$replyIds(RealmList<RealmInteger> replyIds) {
        this.replyIds = replyIds;
    }

    public void realmSet$rules(RealmList<ConditionRule> rules) {
        this.rules = rules;
    }

    @Override
    public void realmSet$startDate(long startDate) {
        this.startDate = startDate;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$userReply(boolean userReply) {
        this.userReply = userReply;
    }
}

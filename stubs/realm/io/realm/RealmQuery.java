// Stand-in for Realm Java (not served here): conditions on model fields, read by name through
// reflection ("speakers.value" reads the value of every element of the speakers list, and matches
// when any of them does). Conditions are joined by AND, or() starts an alternative, not() negates
// the next condition or group, beginGroup()/endGroup() nest.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Conditions are kept as Java predicates and tested on each object when the results are read, so a
 * wrong field name or value type shows up only then, and not at all while nothing is stored; Realm
 * checks both against its schema as each condition is added and throws at once.
 */
public class RealmQuery<E> {

    private static class Group {
        final boolean negated;
        final List<List<Predicate<Object>>> alternatives = new ArrayList<>();
        boolean pendingNot;

        Group(boolean negated) {
            this.negated = negated;
            alternatives.add(new ArrayList<>());
        }

        Predicate<Object> toPredicate() {
            final List<List<Predicate<Object>>> copy = new ArrayList<>();
            for (List<Predicate<Object>> alternative : alternatives) copy.add(new ArrayList<>(alternative));
            Predicate<Object> predicate = object -> {
                for (List<Predicate<Object>> alternative : copy) {
                    boolean all = true;
                    for (Predicate<Object> condition : alternative) {
                        if (!condition.test(object)) {
                            all = false;
                            break;
                        }
                    }
                    if (all) return true;
                }
                return false;
            };
            return negated ? predicate.negate() : predicate;
        }
    }

    /** A sort (orders set) or a distinct (orders null) applied to the matching objects, in call order. */
    static class Step {
        final String[] fieldNames;
        final Sort[] orders;

        Step(String[] fieldNames, Sort[] orders) {
            this.fieldNames = fieldNames;
            this.orders = orders;
        }
    }

    private final Class<E> clazz;
    private final List<E> list;
    private final Deque<Group> groups = new ArrayDeque<>();
    private final List<Step> steps = new ArrayList<>();

    /** Reads the stored objects of clazz, or the given list when it is not null. */
    RealmQuery(Class<E> clazz, List<E> list) {
        this.clazz = clazz;
        this.list = list;
        groups.push(new Group(false));
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        Group group = groups.peek();
        if (group.pendingNot) {
            condition = condition.negate();
            group.pendingNot = false;
        }
        List<List<Predicate<Object>>> alternatives = group.alternatives;
        alternatives.get(alternatives.size() - 1).add(condition);
        return this;
    }

    private RealmQuery<E> anyValue(final String fieldName, final Predicate<Object> test) {
        return add(object -> {
            for (Object value : values(object, fieldName)) {
                if (test.test(value)) return true;
            }
            return false;
        });
    }

    private RealmQuery<E> equal(final String fieldName, final Object value, final Case casing) {
        return anyValue(fieldName, fieldValue -> matches(fieldName, fieldValue, value, casing));
    }

    private RealmQuery<E> in(final String fieldName, final Object[] values, final Case casing) {
        if (values == null || values.length == 0) throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        final List<Object> copy = Arrays.asList(values.clone());
        return anyValue(fieldName, fieldValue -> {
            for (Object value : copy) {
                if (matches(fieldName, fieldValue, value, casing)) return true;
            }
            return false;
        });
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return equal(fieldName, value, casing);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        not();
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Boolean value) {
        not();
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        return in(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        return in(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, Boolean[] values) {
        return in(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, final String value, final Case casing) {
        return anyValue(fieldName, fieldValue -> {
            if (!(fieldValue instanceof String) || value == null) return false;
            if (casing == Case.INSENSITIVE) {
                // Lower-casing here folds every Unicode letter, while Realm's case-insensitive
                // matching covers only Latin-1 letters, so other letters keep their case there.
                return ((String) fieldValue).toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT));
            }
            return ((String) fieldValue).contains(value);
        });
    }

    public RealmQuery<E> isNull(String fieldName) {
        return anyValue(fieldName, Objects::isNull);
    }

    public RealmQuery<E> isEmpty(String fieldName) {
        return anyValue(fieldName, fieldValue -> "".equals(fieldValue)
                || (fieldValue instanceof List && ((List<?>) fieldValue).isEmpty()));
    }

    public RealmQuery<E> beginGroup() {
        Group group = groups.peek();
        boolean negated = group.pendingNot;
        group.pendingNot = false;
        groups.push(new Group(negated));
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) throw new UnsupportedOperationException("Subgroups are not properly closed");
        return add(groups.pop().toPredicate());
    }

    public RealmQuery<E> or() {
        groups.peek().alternatives.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> not() {
        groups.peek().pendingNot = true;
        return this;
    }

    public RealmQuery<E> distinct(String fieldName) {
        steps.add(new Step(new String[]{fieldName}, null));
        return this;
    }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        steps.add(new Step(fieldNames.clone(), sortOrders.clone()));
        return this;
    }

    public RealmResults<E> findAll() {
        if (groups.size() != 1) throw new UnsupportedOperationException("Missing right-parenthesis");
        return new RealmResults<>(clazz, list, groups.peek().toPredicate(), steps);
    }

    public E findFirst() {
        List<E> rows = findAll();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return findAll().size();
    }

    /** Runs a query: the matching objects of the store (or of the list), then the sorts and distincts. */
    static <E> List<E> run(Class<E> clazz, List<E> list, Predicate<Object> condition, List<Step> steps) {
        List<E> rows = new ArrayList<>();
        for (E object : list == null ? Realm.rows(clazz) : new ArrayList<>(list)) {
            if (condition.test(object)) rows.add(object);
        }
        for (final Step step : steps) {
            if (step.orders == null) {
                List<E> distinct = new ArrayList<>();
                Set<Object> seen = new HashSet<>();
                for (E object : rows) {
                    if (seen.add(value(object, step.fieldNames[0]))) distinct.add(object);
                }
                rows = distinct;
            } else {
                Collections.sort(rows, (left, right) -> {
                    for (int i = 0; i < step.fieldNames.length; i++) {
                        int result = compare(value(left, step.fieldNames[i]), value(right, step.fieldNames[i]));
                        if (result != 0) return step.orders[i] == Sort.DESCENDING ? -result : result;
                    }
                    return 0;
                });
            }
        }
        return rows;
    }

    /** The values at the end of the field path; lists met on the way contribute all their elements. */
    private static List<Object> values(Object object, String fieldName) {
        List<Object> values = Collections.singletonList(object);
        String[] names = fieldName.split("\\.");
        for (int i = 0; i < names.length; i++) {
            List<Object> next = new ArrayList<>();
            for (Object value : values) {
                if (value == null) continue;
                Object fieldValue = Realm.read(field(value.getClass(), names[i]), value);
                if (i < names.length - 1 && fieldValue instanceof List) next.addAll((List<?>) fieldValue);
                else next.add(fieldValue);
            }
            values = next;
        }
        return values;
    }

    private static Object value(Object object, String fieldName) {
        List<Object> values = values(object, fieldName);
        return values.isEmpty() ? null : values.get(0);
    }

    private static Field field(Class<?> clazz, String name) {
        for (Field field : Realm.fields(clazz)) {
            if (field.getName().equals(name)) return field;
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    private static boolean matches(String fieldName, Object fieldValue, Object value, Case casing) {
        // A null value here just fails to match a non-null field value; Realm rejects null at once
        // for a field that cannot hold it.
        if (fieldValue == null || value == null) return fieldValue == value;
        if (fieldValue instanceof Number && value instanceof Number) {
            // An Integer or Long value against a double or float field is compared by number here,
            // where Realm throws a type mismatch.
            if (fieldValue instanceof Double || fieldValue instanceof Float || value instanceof Double || value instanceof Float) {
                return ((Number) fieldValue).doubleValue() == ((Number) value).doubleValue();
            }
            return ((Number) fieldValue).longValue() == ((Number) value).longValue();
        }
        if (fieldValue instanceof String && value instanceof String) {
            // Case folding here covers all of Unicode, as in contains, unlike Realm's Latin-1-only
            // matching.
            return casing == Case.INSENSITIVE ? ((String) fieldValue).equalsIgnoreCase((String) value) : fieldValue.equals(value);
        }
        if (fieldValue instanceof Boolean && value instanceof Boolean) return fieldValue.equals(value);
        throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was " + value.getClass().getSimpleName()
                + ", expected " + fieldValue.getClass().getSimpleName() + ".");
    }

    /** Realm's order: null first, numbers by value, strings ignoring case before case. */
    @SuppressWarnings("unchecked")
    private static int compare(Object left, Object right) {
        if (left == null || right == null) return left == null ? (right == null ? 0 : -1) : 1;
        if (left instanceof Number && right instanceof Number) {
            return Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue());
        }
        if (left instanceof String && right instanceof String) {
            int result = ((String) left).compareToIgnoreCase((String) right);
            return result != 0 ? result : ((String) left).compareTo((String) right);
        }
        return ((Comparable<Object>) left).compareTo(right);
    }
}

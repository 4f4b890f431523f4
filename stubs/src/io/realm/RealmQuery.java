// Stand-in for the Realm database API (Realm runs only on a device; its native library has no
// build for this JVM): a query over the stored objects of one class.
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Conditions are ANDed; {@link #or()} starts another group after a condition, and an object matches when all
 * conditions of any non-empty group hold (no conditions match everything). A dotted field name
 * follows links and lists: "category.name", "terms.id" (a list matches if any element does).
 */
public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<List<Predicate<Object>>> groups = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.add(new ArrayList<Predicate<Object>>());
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return where(field, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        // A null value throws NullPointerException here once a numeric field is tested; Realm
        // turns equalTo with null into isNull.
        return where(field, v -> v instanceof Number && ((Number) v).longValue() == value);
    }

    public RealmQuery<E> lessThan(String field, long value) {
        return where(field, v -> v instanceof Number && ((Number) v).longValue() < value);
    }

    public RealmQuery<E> isNotNull(String field) {
        return where(field, Objects::nonNull);
    }

    public RealmQuery<E> or() {
        if (groups.get(groups.size() - 1).isEmpty()) {
            throw new UnsupportedOperationException("Missing left-hand side of OR");
        }
        groups.add(new ArrayList<Predicate<Object>>());
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, this, null);
    }

    /**
     * The Sort argument is ignored, so results always come ascending, while Realm also honours
     * DESCENDING.
     */
    public RealmResults<E> findAllSorted(String field, Sort sort) {
        return new RealmResults<>(realm, this, field);
    }

    /** The first match, or null. */
    public E findFirst() {
        List<E> found = find(null);
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return find(null).size();
    }

    /** Runs the query now; sorted by the field, ascending with nulls first, when one is given. */
    List<E> find(String sortField) {
        synchronized (realm) {
            List<E> found = new ArrayList<>();
            for (RealmObject row : realm.rows(clazz)) {
                if (matches(row)) {
                    found.add(clazz.cast(row));
                }
            }
            if (sortField != null) {
                found.sort((a, b) -> compare(Realm.read(a, sortField), Realm.read(b, sortField)));
            }
            return found;
        }
    }

    private RealmQuery<E> where(String field, Predicate<Object> test) {
        String[] path = field.split("\\.");
        groups.get(groups.size() - 1).add(row -> follow(row, path, 0, test));
        return this;
    }

    private boolean matches(Object row) {
        boolean filtered = false;
        for (List<Predicate<Object>> group : groups) {
            if (!group.isEmpty()) {
                if (group.stream().allMatch(condition -> condition.test(row))) {
                    return true;
                }
                filtered = true;
            }
        }
        return !filtered;
    }

    private static boolean follow(Object value, String[] path, int index, Predicate<Object> test) {
        if (value instanceof RealmList) {
            for (Object element : (RealmList<?>) value) {
                if (follow(element, path, index, test)) {
                    return true;
                }
            }
            return false;
        }
        if (index == path.length) {
            return test.test(value);
        }
        return value != null && follow(Realm.read(value, path[index]), path, index + 1, test);
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}

// Stand-in for the Realm database API (Realm runs only on a device; its native library has no
// build for this JVM): the list type of to-many fields; a plain ArrayList here.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        super(Arrays.asList(objects));
    }
}

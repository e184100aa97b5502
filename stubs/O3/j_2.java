// Stand-in for a renamed Kotlin-stdlib array helper: each member hands on to kotlin-stdlib.
package O3;

import kotlin.collections.ArraysKt;

public final class j_2 {
    private j_2() {
    }

    public static <T> T j0(T[] array) {
        return ArraysKt.last(array);
    }

    public static <T> T M(T[] array) {
        return ArraysKt.first(array);
    }
}

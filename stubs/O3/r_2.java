// Stand-in for a renamed Kotlin-stdlib collections helper: each member hands on to kotlin-stdlib.
package O3;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class r_2 {
    private r_2() {
    }

    public static <T> List<T> k() {
        return CollectionsKt.emptyList();
    }

    public static void u() {
        CollectionsKt.throwIndexOverflow();
    }

    public static <T> T m0(List<? extends T> list) {
        return CollectionsKt.last(list);
    }

    public static <T> T b0(List<? extends T> list) {
        return CollectionsKt.first(list);
    }

    @SafeVarargs
    public static <T> List<T> n(T... elements) {
        return CollectionsKt.listOf(elements);
    }
}

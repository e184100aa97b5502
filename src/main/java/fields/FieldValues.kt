package fields

/** One field's value: its text. */
data class FieldValue(val text: String)

/** Null-tolerant checks on field values and on groups of them. */
object FieldValues {
    @JvmStatic
    fun isEmpty(value: FieldValue?): Boolean = value?.text.isNullOrEmpty()

    @JvmStatic
    fun isBlank(value: FieldValue?): Boolean = value?.text.isNullOrBlank()

    /** Two nulls are the same; null is not the same as any value, not even an empty one. */
    @JvmStatic
    fun same(first: FieldValue?, second: FieldValue?): Boolean = first == second

    /** A null group is an empty one; groups match when their values match by position. */
    @JvmStatic
    fun sameGroup(first: List<FieldValue?>?, second: List<FieldValue?>?): Boolean {
        val a = first.orEmpty()
        val b = second.orEmpty()
        return a.size == b.size && a.indices.all { same(a[it], b[it]) }
    }

    @JvmStatic
    fun isEmptyGroup(group: List<FieldValue?>?): Boolean = group.orEmpty().all { isEmpty(it) }
}

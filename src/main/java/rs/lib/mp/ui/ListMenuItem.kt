package rs.lib.mp.ui

/** A menu entry: the id its click handler dispatches on, and the label that the list shows. */
open class ListMenuItem(val id: String, val label: String) {
    override fun toString(): String = label
}

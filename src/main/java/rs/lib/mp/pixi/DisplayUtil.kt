package rs.lib.mp.pixi

object DisplayUtil {
    /** The names of the node tree, one a line, each indented by its depth. */
    fun dumpTree(root: DisplayObject): String = buildString { dump(root, 0, this) }.trimEnd()

    private fun dump(node: DisplayObject, depth: Int, out: StringBuilder) {
        out.append("  ".repeat(depth)).append(node.name).append('\n')
        node.children.forEach { dump(it, depth + 1, out) }
    }
}

package rs.lib.mp.pixi

import display.Container
import display.DisplayObject

object DisplayUtil {
    /** The names of the display tree, one a line, each indented by its depth. */
    fun dumpTree(root: DisplayObject): String = buildString { dump(root, 0, this) }.trimEnd()

    private fun dump(node: DisplayObject, depth: Int, out: StringBuilder) {
        out.append("  ".repeat(depth)).append(node.name()).append('\n')
        if (node is Container) node.children().forEach { dump(it, depth + 1, out) }
    }
}

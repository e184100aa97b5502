package core

/** Facing directions: 1 faces -x, 2 faces +x. */
object Direction {
    fun fromSign(sign: Int): Int = if (sign > 0) 2 else 1
}

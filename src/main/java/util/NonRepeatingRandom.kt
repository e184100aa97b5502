package util

import kotlin.random.Random

/** Random ints that repeat none of the last [memory] results, unless the bound leaves no other. */
class NonRepeatingRandom(private val memory: Int) {
    private val recent = ArrayDeque<Int>()

    fun nextInt(bound: Int): Int {
        val fresh = (0 until bound).filter { it !in recent }
        val value = fresh.ifEmpty { (0 until bound).toList() }.random(Random)
        recent.addLast(value)
        if (recent.size > memory) recent.removeFirst()
        return value
    }
}

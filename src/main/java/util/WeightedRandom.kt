package util

import kotlin.random.Random

/** Picks one of [items] with a chance in proportion to its weight (the first value). */
class WeightedRandom<T>(private vararg val items: Pair<Float, T>) {
    /** Null when there is nothing to pick: no items, or no weight above 0. */
    fun pick(): T? {
        val total = items.sumOf { it.first.toDouble() }
        if (total <= 0.0) return null
        var roll = Random.nextDouble(total)
        for ((weight, item) in items) {
            roll -= weight
            if (roll < 0.0) return item
        }
        return items.last { it.first > 0f }.second
    }
}

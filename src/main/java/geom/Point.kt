package geom

/** A point or vector; [values] is the live coordinate array. */
class Point(private val values: FloatArray) {
    constructor(x: Float, y: Float) : this(floatArrayOf(x, y))

    constructor(x: Int, y: Int) : this(x.toFloat(), y.toFloat())

    /** Three coordinates (x, y, z), all [v]. */
    constructor(v: Float) : this(floatArrayOf(v, v, v))

    fun values(): FloatArray = values

    fun getCoords(): FloatArray = values

    fun getValues(): FloatArray = values
}

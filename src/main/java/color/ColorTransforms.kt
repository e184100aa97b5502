package color

/** A slot colour transform holding one factor. */
class ColorTransform(val factor: Float)

object ColorTransforms {
    fun create(factor: Float): ColorTransform = ColorTransform(factor)
}

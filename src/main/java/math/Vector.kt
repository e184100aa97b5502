package math

/** The scenes' name for a point or vector: coordinates through getCoords()/getValues(). */
typealias Vector = geom.Point

package w5

class Purchase(private val sku: String) {
    fun sku(): String = sku
}

/** A product's store details; a null or empty intro price means no intro offer. */
class SkuDetails(private val sku: String, private val introPrice: String?) {
    fun sku(): String = sku

    fun introPrice(): String? = introPrice
}

class Offer(private val id: String, private val phases: List<OfferPhase>?) {
    fun id(): String = id

    fun phases(): List<OfferPhase>? = phases
}

/** A pricing phase of an offer; the type "intro" marks an introductory phase. */
class OfferPhase(private val type: String?) {
    fun type(): String? = type
}

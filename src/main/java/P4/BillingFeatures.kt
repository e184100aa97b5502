/*
 * A process-wide billing switch, on by default, read through isBillingEnabled.
 */
package P4

object BillingFeatures {
    var isEnabled = true

    fun isBillingEnabled(): Boolean = isEnabled
}

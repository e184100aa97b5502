/*
 * Gives the fixed ids of three stores' billing services.
 */
package w5

object BillingServiceIds {
    fun play(): String = "play"

    fun rustore(): String = "rustore"

    fun huawei(): String = "huawei"
}

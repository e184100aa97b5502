package config

object Domains {
    /** The root domain of the landscape and radar hosts (a placeholder). */
    fun getRootDomain(): String = "example.com"
}

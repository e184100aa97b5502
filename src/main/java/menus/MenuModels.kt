package menus

/**
 * Holds one surprise menu model, created with it and always returned.
 */
class MenuModels {
    private val surpriseMenu = SurpriseMenuModel()

    fun getSurpriseMenu(): SurpriseMenuModel = surpriseMenu
}

package menus

import rs.lib.mp.ui.ListMenuItem

/** The surprises menu. Its one items list is kept, so a shown menu sees changes made to it. */
class SurpriseMenuModel {
    val items: MutableList<ListMenuItem> = mutableListOf(
        SurpriseItem("amelie", "Amelie"),
        SurpriseItem("snow_globus", "Snow Globus"),
        SurpriseItem("fiesta", "Fiesta"),
        SurpriseItem("football", "Football"),
        SurpriseItem("fillwords", "Fillwords"),
    )
}

/*
 * Gives the surprise list layout and the list menu item layout resources.
 */
package resources

import yo.app.R

object Layouts {
    val listDialog = R.layout.surprise_list_layout
    val listItem = R.layout.list_menu_item
}

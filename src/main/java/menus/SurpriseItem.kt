/*
 * A ListMenuItem type for surprises that adds nothing of its own.
 */
package menus

import rs.lib.mp.ui.ListMenuItem

class SurpriseItem(id: String, label: String) : ListMenuItem(id, label)

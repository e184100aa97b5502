package app.landscape.menu

import android.app.Activity
import android.widget.ArrayAdapter
import resources.Ids
import resources.Layouts
import rs.lib.mp.ui.ListMenuItem

/** Shows the model's own list, in its order, so a position is an index into that list. */
class SurpriseMenuAdapter(activity: Activity, items: MutableList<ListMenuItem>) :
    ArrayAdapter<ListMenuItem>(activity, Layouts.listItem, Ids.label, items)

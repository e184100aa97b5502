package rs.lib.mp.ui

import android.content.Context
import android.widget.ArrayAdapter

/** Shows each item's label in the item layout's label view. */
class ListMenuAdapter(context: Context, itemLayout: Int, labelViewId: Int, items: Array<ListMenuItem>) :
    ArrayAdapter<ListMenuItem>(context, itemLayout, labelViewId, items)

/*
 * Builds, but does not show, a titled list dialog over a caller-supplied adapter and reports the
 * tapped row index to a callback.
 */
package app.landscape.menu

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import i18n.Translator
import yo.app.R

object SurpriseListDialog {
    @JvmStatic
    fun showSurpriseDialog(activity: Activity, adapter: SurpriseMenuAdapter, callback: (Int)->Unit): AlertDialog {
        val layoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val listLayout = layoutInflater.inflate(R.layout.surprise_list_layout, null)
        val listView = listLayout.findViewById<View>(R.id.list) as ListView
        listView.adapter = adapter
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(Translator.translate("Surprises"))
        builder.setView(listLayout)

        // Declared before the listener so the click lambda can capture it. It is assigned after
        // create, and by the time a click can arrive the dialog exists and is dismissed before the
        // callback runs.
        var dialog: AlertDialog? = null
        listView.onItemClickListener = AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View, index: Int, id: Long ->
            dialog?.dismiss()
            callback(index)
        }
        dialog = builder.create()
        return dialog
    }
}

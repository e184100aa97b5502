/*
 * Shows the surprise menu and routes the chosen entry. The first show builds an adapter and dialog
 * over the menu model's items and caches the dialog, and later shows only notify the adapter. A
 * selection logs an analytics action, then opens a surprise scene, the football view or an
 * external link through an ACTION_VIEW intent. Link failures show a translated error toast when no
 * activity can handle the intent, and only log other exceptions.
 */
package app.landscape.menu

import analytics.Analytics
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import base.AppLog
import i18n.Translator
import menus.SurpriseItem
import menus.SurpriseMenuModel

class SurpriseMenuController(private val host: ActivityHost) {
    private lateinit var surpriseMenuAdapter: SurpriseMenuAdapter
    private var surpriseDialog: AlertDialog? = null
    private var pendingParams = mutableMapOf<String, Any>()

    val mainScreen: MainScreen
        get() = host.getFragment().getMainController()

    val menuModel: SurpriseMenuModel
        get() = host.getMenuModels().getSurpriseMenu()

    /**
     * Tries to open a fixed view URI, then logs the analytics event whatever the launch outcome.
     */
    private fun openLink() {
        val activity = mainScreen.getActivity()
        val uri = Uri.parse("VEVMRUdSQU0gaHR0cHM6Ly90Lm1lL3ZhZGpwcm8=")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            activity.startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            Toast.makeText(activity, Translator.translate("Error"), Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            AppLog.error(e)
        }
        val data: MutableMap<String, String> = HashMap()
        data["name"] = "fillwords_menu_item_tap"
        Analytics.logEvent("action", data)
    }

    private fun openStoreListing() {
        val activity = this.mainScreen.getActivity()
        val uri = Uri.parse("https://play.google.com/store/apps/details?id=com.snowglobus.android")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            activity.startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            Toast.makeText(activity, Translator.translate("Error"), Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            AppLog.error(e)
        }
    }

    /**
     * The analytics event is logged before dispatch. Any unlisted id is passed to openSurprise
     * unchanged, so "amelie" and "fiesta" take the same path as the default.
     */
    fun onSurpriseSelected(id: String) {
        val data: MutableMap<String, String> = HashMap()
        data["name"] = "menu_surprise"
        Analytics.logEvent("action", data)
        when(id) {
            "amelie" -> mainScreen.openSurprise("amelie")
            "snow_globus" -> openStoreListing()
            "fiesta" -> mainScreen.openSurprise("fiesta")
            "football" -> mainScreen.openFootball()
            "fillwords" -> openLink()
            else -> mainScreen.openSurprise(id)
        }
    }

    fun show() {
        val items = menuModel.items
        var dialog = surpriseDialog

        // The click lambda and the adapter both keep the list read on this first call, so
        // notifyDataSetChanged only redraws from that list.
        if (dialog == null) {
            surpriseMenuAdapter = SurpriseMenuAdapter(host.getActivity(), items)
            dialog = SurpriseListDialog.showSurpriseDialog(host.getActivity(), surpriseMenuAdapter) { index -> onSurpriseSelected((items[index] as SurpriseItem).id) }
            surpriseDialog = dialog
        }
        else surpriseMenuAdapter.notifyDataSetChanged()
        dialog.show()
    }
}

/*
 * Shows a developer menu as a list dialog and runs the chosen action. DebugMenuItemClickListener
 * looks up each tapped item by its string id, then either acts directly or calls back into the
 * enclosing object for cache cleanup, license reset and URL editing. The list dialog is built
 * lazily on the first show and kept in a field. The URL editor is a separate text dialog,
 * prefilled from the current override or a derived default, and on OK it writes back through
 * saveUrl, where an empty entry clears the override. Screen and activity are looked up through the
 * host on every access.
 */
package app.landscape.menu

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ListView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import base.AppLog
import base.Platform
import config.Domains
import device.DeviceInfo
import files.FileUtil
import fs.StorageUtil
import globals.AppGlobals
import i18n.Translator
import memory.MemoryInfo
import menus.DebugMenuViewModel
import resources.Ids
import resources.Layouts
import rs.core.logText
import rs.lib.mp.pixi.DisplayUtil
import rs.lib.mp.ui.ListMenuAdapter
import rs.lib.mp.ui.ListMenuItem
import screen.ScreenController
import server.ServerConfig
import yo.app.R
import yo.core.options.ServerOptions
import yo.host.worker.CheckShowcaseVersionWorker
import yo.lib.mp.model.YoModel
import yo.lib.mp.model.landscape.LandscapeServer
import yo.lib.mp.model.options.DebugOptions
import yo.tv.TvFragment
import java.io.File

/**
 * Debug menu built from the view model's items. The AlertDialog is created once and reused by
 * show.
 */
class DebugMenuDialog(private val host: ActivityHost) {
    /**
     * Scoped to the host's fragment, so the same view model instance is returned while that
     * fragment lives.
     */
    private val viewModel = ViewModelProvider(host.getFragment())
        .get(DebugMenuViewModel::class.java)
    /**
     * Null until the first show, so the items loaded at creation stay fixed for as long as this
     * dialog is kept.
     */
    private var dialog: AlertDialog? = null

    val screen: ScreenController
        get() = host.getFragment().getMainController()

    private val activity
        get() = screen.getActivity()

    fun onCleanCache() {
        cleanLandscapeCache()
    }

    fun onDiscardUnlimited() {
        discardUnlimited()
    }

    fun openUrlDialog(id: String, title: String) {
        showUrlDialog(id, title)
    }

    /**
     * Deletes the landscape server cache and the appdata folders under internal files and external
     * storage. Only the first deletion's result is logged, and the toast appears whatever the
     * outcomes.
     */
    private fun cleanLandscapeCache() {
        val context: Context = Platform.get().getContext()
        val landscapeCache = File(LandscapeServer.cachePath)
        val result = FileUtil.deleteDirectory(landscapeCache)
        AppLog.info("cleanLandscapeCache(), after deleteDirectory(), dir=$landscapeCache, result=$result")
        val dir = File(context.filesDir, "appdata")
        FileUtil.deleteDirectory(dir)
        val dir2 = File(StorageUtil.getStorageDir(context), "appdata")
        FileUtil.deleteDirectory(dir2)
        Toast.makeText(activity, "Cache cleaned", Toast.LENGTH_SHORT).show()
    }

    /**
     * Inflates the list layout, loads the view model items and copies them into an array for the
     * adapter. The listener receives the created dialog so that each action can dismiss it.
     */
    private fun createDialog(): AlertDialog {
        val fragment = host.getFragment()
        val context = fragment.requireContext()
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val v = layoutInflater.inflate(Layouts.listDialog, null)
        // Must run before the adapter is built, because the adapter gets a snapshot array of the
        // items rather than the live list.
        viewModel.loadItems()
        val builder = AlertDialog.Builder(context)
        builder.setView(v)
        val dialog = builder.create()
        val listView = v.findViewById<View>(R.id.list) as ListView
        val menuAdapter = ListMenuAdapter(context, Layouts.listItem, Ids.label, viewModel.items.toTypedArray())
        listView.adapter = menuAdapter
        listView.onItemClickListener = DebugMenuItemClickListener(listView, this, dialog, fragment)
        return dialog
    }

    fun show() {
        var dialog = this.dialog
        if (dialog == null) {
            dialog = createDialog()
            this.dialog = dialog
        }
        dialog.show()
    }

    /**
     * Clears each billing unlock flag, and the coupon, only when it is set, then discards an
     * active trial. checkNotNull throws IllegalStateException when the license manager has no
     * billing model.
     */
    private fun discardUnlimited() {
        val licenseManager = YoModel.licenseManager
        val billingModel = checkNotNull(licenseManager.billingModel)
        if (billingModel.isUnlimitedSubscribed) {
            billingModel.isUnlimitedSubscribed = false
        }
        if (billingModel.isTemporaryUnlocked) {
            billingModel.isTemporaryUnlocked = false
        }
        if (billingModel.licenseKeyCoupon != null) {
            billingModel.licenseKeyCoupon = null
        }
        if (licenseManager.isTrial) {
            licenseManager.discardTrial()
        }
    }

    /**
     * Dispatches on the tapped item's string id, and an id with no matching branch does nothing.
     * Most branches dismiss the menu, but the dump, gc, crash and old organizer entries leave it
     * open so they can be repeated.
     */
    class DebugMenuItemClickListener(private val listView: ListView, private val menu: DebugMenuDialog, private val dialog: AlertDialog, private val fragment: MainFragment?) : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>?, view: View, index: Int, id: Long) {
            // The adapter was filled with ListMenuItem entries, so this cast yields the id matched
            // below.
            val item = listView.adapter.getItem(index) as ListMenuItem
            when (item.id) {
                DebugMenuViewModel.yoServerItemId() -> {
                    menu.openUrlDialog(DebugMenuViewModel.yoServerItemId(), "yoserver URL")
                    dialog.dismiss()
                }
                DebugMenuViewModel.mapServerItemId() -> {
                    menu.openUrlDialog(DebugMenuViewModel.mapServerItemId(), "Map server URL")
                    dialog.dismiss()
                }
                DebugMenuViewModel.launcherItemId() -> {
                    DebugScreenLauncher.launch(menu.host.getActivity())
                    dialog.dismiss()
                }
                "newLandscapesGuide" -> {
                    // Dismisses before the null check, so the menu closes even when no fragment
                    // was passed.
                    dialog.dismiss()
                    if (fragment == null) return
                    val testController = fragment.getTestController()
                    testController.openTestGuide()
                }
                "timeSwipeTutorial" -> menu.screen.getThreadController().post {
                    resetTimeSwipe()
                }
                "test2" -> {
                    fragment!!.getTestController().touchConfig()
                    dialog.dismiss()
                }
                "dumpOptions" -> dumpOptionsAction()
                "dumpDeviceInfo" -> logText(DeviceInfo.getReport())
                "rainNotification" -> {
                    AppGlobals.getRainNotificationController().showTestNotification()
                    dialog.dismiss()
                }
                "oldLandscapeOrganizer" -> {
                    val tvFragment = fragment as TvFragment
                    tvFragment.openLandscapeOrganizer(null)
                }
                "temperatureLeapNotification" -> {
                    AppGlobals.getTemperatureLeapController().showTestNotification()
                    dialog.dismiss()
                }
                "cleanLandscapeCache" -> {
                    menu.onCleanCache()
                    dialog.dismiss()
                }
                "checkShowcaseUpdates" -> {
                    CheckShowcaseVersionWorker.schedule(1000L, AppGlobals.getContext())
                    dialog.dismiss()
                }
                "discardUnlimited" -> {
                    menu.onDiscardUnlimited()
                    dialog.dismiss()
                }
                "dumpMemory" -> runGc()
                "dumpSpriteTree" -> dumpSpriteTree()
                "gc" -> Runtime.getRuntime().gc()
                "testCrash" -> throw IllegalStateException("test-crash")
            }
        }

        /**
         * Requests collection first, so the memory report can reflect freed objects if the VM
         * honors the request.
         */
        private fun runGc() {
            System.gc()
            AppLog.info(MemoryInfo.getReport())
        }

        private fun dumpOptionsAction() {
            // Options are read and logged on the screen's thread controller rather than on the
            // click thread.
            menu.screen.getThreadController().post { logOptions() }
        }

        private fun logOptions() {
            AppLog.info(YoModel.options.toString())
        }

        private fun dumpSpriteTree() {
            // The sprite tree is walked on the screen's thread controller rather than on the click
            // thread.
            menu.screen.getThreadController().post { logDebugInfo(menu) }
        }

        private fun logDebugInfo(menu: DebugMenuDialog) {
            // Fails fast if the renderer has no stage yet.
            val stage = checkNotNull(menu.screen.getRenderer().getStage())
            AppLog.info(DisplayUtil.dumpTree(stage))
        }

        private fun resetTimeSwipe() {
            menu.screen.getTimeSwipeTutorial().reset()
            dialog.dismiss()
        }
    }

    /**
     * Prefills the field. For yoserver it shows the override, or else the configured server name.
     * For the map server it shows the stored name, or else a host prefix derived from the radar
     * base URL. Any other id throws.
     */
    private fun showUrlDialog(id: String, title: String) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(title)
        val input = EditText(activity)
        input.inputType = InputType.TYPE_CLASS_TEXT
        val s = if (id == DebugMenuViewModel.yoServerItemId()) {
            ServerOptions.getServerOverride() ?: ServerConfig.getServerName()
        } else if (id == DebugMenuViewModel.mapServerItemId()) {
            DebugOptions.mapServerName ?: run {
                var url = YoModel.remoteConfig.buildForecaRadarBaseUrl()
                var i = url.indexOf("://")
                if (i != -1) {
                    url = url.substring(i + 3)
                }
                i = url.indexOf("." + Domains.getRootDomain())
                if (i != -1) {
                    url = url.substring(0, i)
                }
                url
            }
        } else {
            throw IllegalStateException("Unexpected id=$id")
        }
        input.setText(s)
        builder.setView(input)
        builder.setPositiveButton("OK") { dialog, which ->
            onUrlSaved(id, input, dialog, which)
        }
        builder.setNegativeButton(Translator.translate("Cancel")) { dialog, which ->
            onUrlCancelled(dialog, which)
        }
        val dialog = builder.create()
        // Asks for the keyboard to be visible as soon as the dialog window appears.
        checkNotNull(dialog.window).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        dialog.show()
        // The listener is attached after show, so the requestFocus below triggers it while the
        // field is on screen.
        input.onFocusChangeListener = View.OnFocusChangeListener { v: View, hasFocus: Boolean ->
            onUrlFocusChanged(v, hasFocus)
        }
        input.requestFocus()
    }

    private fun onUrlSaved(id: String, input: EditText, dialog: DialogInterface?, which: Int) {
        saveUrl(id, input.text.toString())
    }

    private fun onUrlCancelled(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }

    private fun onUrlFocusChanged(v: View, hasFocus: Boolean) {
        // Posting defers the keyboard call until the view's message queue runs, after the focus
        // change has finished.
        v.post { toggleSoftInput(hasFocus, v) }
    }

    private fun toggleSoftInput(hasFocus: Boolean, v: View) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (hasFocus) {
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
        } else {
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    /**
     * An empty entry becomes null. For yoserver, "x" sets both the override and the name to "x",
     * while "" clears the override and resets the name to android1. For the map server, null makes
     * the next dialog show the derived default again.
     */
    private fun saveUrl(id: String, url: String?) {
        val value = if (url == "") null else url
        if (id == DebugMenuViewModel.yoServerItemId()) {
            ServerOptions.setServerOverride(value)
            ServerConfig.setServerName(value ?: "android1")
        } else if (id == DebugMenuViewModel.mapServerItemId()) {
            DebugOptions.mapServerName = value
        }
    }
}

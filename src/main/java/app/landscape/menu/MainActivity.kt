/*
 * Hosts the main screen: onCreate reuses the fragment restored under FRAGMENT_TAG or adds a new
 * one, the TV form on a television, and then builds the surprise menu controller. The options menu
 * adds Share, Surprises and Debug items, and each item id sends the tap to the fragment's share
 * controller, to the surprise controller or to the debug dialog, which is made on first use. Any
 * other item goes to the superclass.
 */
package app.landscape.menu

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import i18n.Translator
import menus.MenuModels
import yo.tv.TvFragment

/** The main screen's activity: adds the main fragment and owns the options menu. */
class MainActivity : Activity(), ActivityHost {
    private val menuModels = MenuModels()
    private lateinit var fragment: MainFragment
    private lateinit var surpriseMenuController: SurpriseMenuController
    private val debugMenuDialog by lazy { DebugMenuDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Looking up the tag first stops a fragment restored after a configuration change from
        // being added twice. commitNow finishes the add before onCreate returns, so fragment can
        // be used at once.
        fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG) as MainFragment?
            ?: createFragment().also { fragmentManager.beginTransaction().add(android.R.id.content, it, FRAGMENT_TAG).commitNow() }
        surpriseMenuController = SurpriseMenuController(this)
    }

    /** A television gets the main screen's TV form. */
    private fun createFragment(): MainFragment {
        // Masking uiMode keeps only the type bits, so a television still matches when other uiMode
        // bits, such as night mode, are set.
        val tv = resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION
        return if (tv) TvFragment() else MainFragment()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, SHARE_ITEM_ID, Menu.NONE, Translator.translate("Share"))
        menu.add(Menu.NONE, SURPRISES_ITEM_ID, Menu.NONE, Translator.translate("Surprises"))
        menu.add(Menu.NONE, DEBUG_ITEM_ID, Menu.NONE, Translator.translate("Debug"))
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            SHARE_ITEM_ID -> fragment.getShareController().share()
            SURPRISES_ITEM_ID -> surpriseMenuController.show()
            DEBUG_ITEM_ID -> debugMenuDialog.show()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun getFragment(): MainFragment = fragment

    override fun getActivity(): Activity = this

    override fun getMenuModels(): MenuModels = menuModels

    companion object {
        const val FRAGMENT_TAG = "main"
        const val SHARE_ITEM_ID = 1
        const val SURPRISES_ITEM_ID = 2
        const val DEBUG_ITEM_ID = 3
    }
}

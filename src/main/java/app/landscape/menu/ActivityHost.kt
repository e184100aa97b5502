package app.landscape.menu

import android.app.Activity
import menus.MenuModels

/** The screen's host: the Activity that holds the main fragment and the menu models. */
interface ActivityHost {
    fun getFragment(): MainFragment
    fun getActivity(): Activity
    fun getMenuModels(): MenuModels
}

/*
 * Contract for a screen that gives its activity and opens surprises or football.
 */
package app.landscape.menu

import android.app.Activity

interface MainScreen {
    fun getActivity(): Activity
    fun openSurprise(id: String)
    fun openFootball()
}

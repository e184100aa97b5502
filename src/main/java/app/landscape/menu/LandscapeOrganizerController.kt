package app.landscape.menu

import android.app.AlertDialog

class LandscapeOrganizerController(private val fragment: MainFragment) {
    fun getFragment(): MainFragment = fragment

    /** Opens the organizer on the given landscape, or on the one shown. */
    fun open(landscapeId: String?) {
        AlertDialog.Builder(fragment.requireActivity())
            .setTitle("Landscapes")
            .setMessage(landscapeId ?: fragment.getMainController().landscapeId ?: "-")
            .show()
    }
}

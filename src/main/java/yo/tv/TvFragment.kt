package yo.tv

import app.landscape.menu.LandscapeOrganizerController
import app.landscape.menu.MainFragment

/** The main screen on a television. */
class TvFragment : MainFragment() {
    fun openLandscapeOrganizer(landscapeId: String?) {
        LandscapeOrganizerController(this).open(landscapeId)
    }
}

package app.landscape.menu

class LandscapeOrganizerController(private val fragment: MainFragment) {
    fun getFragment(): MainFragment = fragment
}

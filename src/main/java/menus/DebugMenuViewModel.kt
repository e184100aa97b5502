/*
 * Builds the debug menu's list of id and label items. loadItems clears the list first, so calling
 * it again rebuilds the list instead of adding the items twice.
 */
package menus

import androidx.lifecycle.ViewModel
import rs.lib.mp.ui.ListMenuItem

/** The debug menu's items: one for each id that the debug menu's click listener handles. */
class DebugMenuViewModel : ViewModel() {
    /**
     * A mutable list that loadItems fills in place, so anyone holding the list sees each reload.
     */
    val items = mutableListOf<ListMenuItem>()

    fun loadItems() {
        items.clear()
        // The items appear in this order, each made from one id and label pair; the first three
        // ids come from the companion functions.
        listOf(
            yoServerItemId() to "Server URL",
            mapServerItemId() to "Map server URL",
            launcherItemId() to "Launcher",
            "newLandscapesGuide" to "Test guide",
            "timeSwipeTutorial" to "Reset time-swipe tutorial",
            "test2" to "Test 2",
            "dumpOptions" to "Dump options",
            "dumpDeviceInfo" to "Dump device info",
            "rainNotification" to "Rain notification",
            "oldLandscapeOrganizer" to "Old landscape organizer",
            "temperatureLeapNotification" to "Temperature leap notification",
            "cleanLandscapeCache" to "Clean landscape cache",
            "checkShowcaseUpdates" to "Check showcase updates",
            "discardUnlimited" to "Discard unlimited",
            "dumpMemory" to "Dump memory",
            "dumpSpriteTree" to "Dump sprite tree",
            "gc" to "GC",
            "testCrash" to "Test crash",
        ).forEach { (id, label) -> items.add(ListMenuItem(id, label)) }
    }

    /**
     * These return the fixed server, map-server and launcher ids and need no instance.
     */
    companion object {
        fun yoServerItemId() = "yoServer"

        fun mapServerItemId() = "mapServer"

        fun launcherItemId() = "launcher"
    }
}

package app.grandpa

import action.Finish
import action.GoToPoint

/**
 * The plainest form of grandpa's everyday scripts, which the files know only by name: out of home
 * if he is in, a walk to landscape point [pointId], then the end. A variant number is kept in the id.
 */
open class GrandpaWalkScript(id: String, private val pointId: Int) : GrandpaScript(id) {
    override fun onStart() {
        if (!isOutOfHome(1)) leaveHome(1)
        addAction(GoToPoint(pointId))
        addAction(Finish())
    }
}

class GrandpaRoutineScript(variant: Int) : GrandpaWalkScript("grandpa_routine_$variant", 41)

class GrandpaErrandScript : GrandpaWalkScript("grandpa_errand", 43)

class GrandpaChoreScript(variant: Int) : GrandpaWalkScript("grandpa_chore_$variant", 2)

class GrandpaPastimeScript : GrandpaWalkScript("grandpa_pastime", 0)

class GrandpaHobbyScript : GrandpaWalkScript("grandpa_hobby", 5)

class GrandpaLeisureScript : GrandpaWalkScript("grandpa_leisure", 23)

class GrandpaOutingScript : GrandpaWalkScript("grandpa_outing", 40)

class GrandpaBreakScript : GrandpaWalkScript("grandpa_break", 1)

class GrandpaStretchScript : GrandpaWalkScript("grandpa_stretch", 21)

class GrandpaLookoutScript : GrandpaWalkScript("grandpa_lookout", 52)

class GrandpaRestScript : GrandpaWalkScript("grandpa_rest", 0)

class GrandpaTinkerScript(variant: Int) : GrandpaWalkScript("grandpa_tinker_$variant", 3)

class GrandpaTidyScript : GrandpaWalkScript("grandpa_tidy", 33)

class GrandpaRepairScript(variant: Int) : GrandpaWalkScript("grandpa_repair_$variant", 42)

class GrandpaStrollScript : GrandpaWalkScript("grandpa_stroll", 50)

class GrandpaHabitScript : GrandpaWalkScript("grandpa_habit", 24)

class GrandpaMusingScript : GrandpaWalkScript("grandpa_musing", 51)

class GrandpaPotteringScript : GrandpaWalkScript("grandpa_pottering", 22)

class GrandpaVisitScript : GrandpaWalkScript("grandpa_visit", 43)

class GrandpaTaskScript : GrandpaWalkScript("grandpa_task", 2)

class GrandpaWatchScript : GrandpaWalkScript("grandpa_watch", 41)

/*
 * Drops a character into water, swims it around a while and then brings it ashore. setupScene
 * places the hidden actor at landmark 2 and picks a variant. It then either places the actor at
 * landmark 18 (scene state 1), queues a run out of the home, or queues a walk that ends in testing
 * the water; a JumpState follows in every case. Each updateScene call then queues either a
 * surface, swim and dive routine or the come-ashore sequence. The inner states share the splash
 * and splashLoop actors, and SwimState shares targetX and remainingDistance with the scene.
 */
package app.grandpa

import character.Config
import math.Vector
import rs.core.log
import rs.lib.mp.spine.SpineTrackEntry
import script.WalkStates
import sound.Sound
import spine.SpineActor
import spine.TrackOptions
import state.AnimState
import state.DelayState
import state.FinishState
import state.MoveState
import state.State
import state.StopState
import state.TimedState
import kotlin.random.Random

class GrandpaSwimmingScene : BaseScene("grandpa_swimming") {
	// Idle swim rounds left before grandpa comes ashore
	private var idleRoundsLeft = Random.nextInt(5, 10)
	/**
	 * Loaded in setupScene and played once, at the moment JumpState throws its splash.
	 */
	private lateinit var splashSound: Sound
	/**
	 * World X that SwimState.start computes and SwimState.update compares the actor against.
	 */
	private var targetX = 0f
	/**
	 * Signed distance left to swim; only its sign is used, to pick the direction of movement and
	 * of the splash trail.
	 */
	private var remainingDistance = 0f
	/**
	 * Null until setupScene picks "run" or "walk"; while set, it overrides the reported animation
	 * name and selects which animation gets the custom speed.
	 */
	private var currentAnimation: String? = null
	lateinit var splash: SpineActor
	lateinit var splashLoop: SpineActor

	/**
	 * Queues two surface, idle, swim and dive rounds: the first surfaces on layer 2 and swims to
	 * offset 550, the second on layer 1 to offset 120. The random bounds exclude their upper end,
	 * so delays run 3000 to 4999.
	 */
	private fun queueIdleSequence() {
		enqueue(DelayState(getRandom().nextLong(3000, 5000)))
		enqueue(SurfaceState(2))

		enqueue(IdleSwimState(getRandom().nextInt(1000, 5000)))
		enqueue(SwimState(550))
		enqueue(DiveState())

		enqueue(DelayState(getRandom().nextLong(3000, 5000)))
		enqueue(SurfaceState(1))
		enqueue(IdleSwimState(getRandom().nextInt(1000, 5000)))
		enqueue(SwimState(120))
		enqueue(DiveState())
	}

	/**
	 * Surfaces on layer 1, climbs out, moves to landmark 2, stops, reactivates the character's
	 * swim states and ends the scene.
	 */
	private fun queueComeAshoreSequence() {
		enqueue(DelayState(500))
		enqueue(SurfaceState(1))
		enqueue(ComeAshoreState())
		enqueue(MoveState(2, MoveState.Mode.MOVE))
		enqueue(StopState())
		enqueue(SwimStates.Builder(getCharacter()).apply { setActive(true) })
		enqueue(FinishState())
	}

	override fun isReady(): Boolean {
		return super.isReady() && getClimate().isWarm()
	}

	/**
	 * idleRoundsLeft starts between 5 and 9; with 5, the first five calls queue idle rounds and
	 * the sixth queues the come-ashore sequence.
	 */
	override fun updateScene() {
		if (idleRoundsLeft == 0) {
			queueComeAshoreSequence()
		} else {
			queueIdleSequence()
			idleRoundsLeft--
		}
	}

	override fun getCurrentAnimationName(f: Float, localTrackTime: Boolean): String? {
		val name = currentAnimation
		if (name != null) {
			return name
		}
		return super.getCurrentAnimationName(f, localTrackTime)
	}

	override fun setupScene() {
		getMotion().setMode(SpineActor.MoveMode.INERTIA)
		splash = getLandscape().getSpineFactory().createSplash()
		splashLoop = getLandscape().getSpineFactory().createSplashLoop()
		// Only the scene's own animation gets a custom speed, others keep the default
		getBody().setSpeedProvider { name: String, _: Float ->
			if (name == currentAnimation) {
				// Running uses the fixed run speed (set to 8 in the run branch); walking uses the
				// walk speed times the body's speed scale.
				if (name.startsWith("run")) {
					getBody().getRunSpeed()
				} else {
					getBody().getWalkSpeed() * getBody().getSpeedScale()
				}
			} else {
				Float.NaN
			}
		}

		val target = getLandmarks().getLandmark(2).getPosition()
		// The landmark's second coordinate is used as world Z, pushed 2 units back.
		getActor().setWorldX(target.getCoords()[0])
		getActor().setWorldZ(target.getCoords()[1] + 2f)
		// Stays hidden until HomeRunOutState.start makes it visible.
		getActor().setVisible(false)
		splashSound = getLandscape().getSoundManager().loadSound("village/village_splash.ogg")
		getCharacter().setVariant(BaseScene.getVariants().random(Random))

		// In state 1 the actor is placed directly at landmark 18 and only the jump is queued.
		if (isInState(1)) {
			placeAt(18, 0f, 40f)
			setLayer(2)
		} else {
			// About 70% of the time the character runs out of the home; otherwise it walks to the
			// water and tests it.
			if (Random.nextFloat() < 0.7f) {
				getBody().setRunSpeed(8f)
				currentAnimation = "run"
				val start = Vector(-50f, 40f)
				enqueue(StopState())
				enqueue(WalkStates.Idle())
				enqueue(HomeRunOutState())
				enqueue(AnimState("run"))
				enqueue(MoveState(18, start))
				enqueueAction {
					log("after run")
				}
			} else {
				spawn()
				currentAnimation = "walk"
				// Waits first only when the wait condition holds and the group is not busy.
				if (getWaitCondition().isMet() && !getGroup().isBusy()) {
					enqueue(WaitState())
				}
				enqueue(AnimState("walk"))
				val end = Vector(50f, 40f)
				enqueue(MoveState(18, end))
				enqueue(TryWaterState())
			}
		}
		// Queued after whichever branch ran, so the jump always comes last in setup.
		enqueue(JumpState())
	}


	/**
	 * Float, swim and home-out animations cut in with no blend; a swim that turns to idle blends
	 * over half a second.
	 */
	override fun getTransitionTime(cur: String, next: String): Float {
		if (next == "swimming/float") {
			return 0f
		}
		if (next == "swimming/swim_start") {
			return 0.2f
		}
		if (next == "swimming/swim") {
			return 0f
		}
		if (next == "swimming/run") {
			return 0.3f
		}
		if (cur == "swimming/swim" && next == "swimming/idle") {
			return 0.5f
		}
		if (next.startsWith("home_out")) {
			return 0f
		}
		return super.getTransitionTime(cur, next)
	}

	inner class IdleSwimState(duration: Int) : TimedState(duration) {
		private val stateName = "idleSwim"


		override fun getName(): String = stateName

		override fun start() {
			getSpineAnim().setAnimation(0, "swimming/idle", true)
		}
	}


	inner class TryWaterState : State() {
		private val stateName = "try_water"


		override fun getName(): String = stateName


		/**
		 * Ends once track 0 is empty or its testing animation completes.
		 */
		override fun update(f: Float) {
			splashLoop.setAlpha(0.0f)
			val trackEntry = getBody().getTrackEntries()[0]
			if (trackEntry == null || trackEntry.isComplete()) {
				onFinish()
			}
		}


		override fun start() {
			if (getRandom().nextBoolean()) {
				getSpineAnim().setAnimation(0, "swimming/testing_water", false)
			} else {
				getSpineAnim().setAnimation(0, "swimming/testing_water2", false)
			}
		}
	}


	inner class SwimState(private val offset: Int) : State() {
		private val stateName = "swim"


		override fun getName(): String = stateName


		override fun update(f: Float) {
			// Step is sign times f times 50 times the scale 1.5624999 times the speed scale; at f
			// = 0.1 and scale 1 that is about 7.8 units per update.
			getActor().setWorldX(getActor().getWorldX() + (Math.signum(remainingDistance) * f * 50f * 1.5624999f * getBody().getSpeedScale()))
			// The splash trail sits about 54.7 units behind the actor, on the side it came from.
			splashLoop.setWorldX(getActor().getWorldX() - (Math.signum(remainingDistance) * 35f * 1.5624999f))
			splashLoop.setWorldZ(getActor().getWorldZ())
			// Finishes once the actor reaches or passes targetX in its direction of travel, then
			// hides the trail.
			if (remainingDistance > 0.0f && getActor().getWorldX() >= targetX) {
				onFinish()
				splashLoop.setAlpha(0.0f)
			} else if (remainingDistance < 0.0f && getActor().getWorldX() <= targetX) {
				onFinish()
				splashLoop.setAlpha(0.0f)
			}
		}

		override fun start() {
			val target = getLandmarks().getLandmark(18).getPosition()
			// With offset 550 the target lies about 859.4 units right of landmark 18.
			targetX = target.getCoords()[0] + (offset * 1.5624999f)
			remainingDistance = targetX - getActor().getWorldX()
			getSpineAnim().setAnimation(0, "swimming/swim_start", true)
			// The looping swim is queued behind swim_start, so it takes over after the start
			// animation.
			getSpineAnim().addAnimation(0, "swimming/swim", true, true)
			splashLoop.getSpineObject().setAnimation(0, "animation", true, false)
			splashLoop.setAlpha(0.5f)
			splashLoop.getSpineObject().setVisible(true)
		}

	}


	inner class SurfaceState(private val layer: Int) : State() {
		private val stateName = "surface"


		override fun getName(): String = stateName


		override fun update(f: Float) {
			splashLoop.setAlpha(0.0f)
			val trackEntry = getBody().getTrackEntries()[0]
			if (trackEntry == null || trackEntry.isComplete()) {
				onFinish()
			}
		}


		override fun start() {
			// Surfacing also sets the draw layer, so each idle round can come up on a different
			// layer.
			setLayer(layer)
			getSpineAnim().setAnimation(0, "swimming/float", false)
			splash.setWorldX(getActor().getWorldX())
			splash.setWorldY(10.0f)
			splash.setWorldZ(getActor().getWorldZ() - 1.0f)
			// The splash plays at the actor's X, one unit in front of it in Z.
			splash.getSpineObject().getState().setAnimation(0, "animation2", false)
		}
	}


	inner class DiveState : State() {
		private val stateName = "dive"


		override fun getName(): String = stateName


		override fun update(f: Float) {
			splashLoop.setAlpha(0.0f)
			val trackEntry = getBody().getTrackEntries()[0]
			if (trackEntry == null || trackEntry.isComplete()) {
				onFinish()
			}
		}


		override fun start() {
			getSpineAnim().setAnimation(0, "swimming/dive", false)
			splash.setWorldX(getActor().getWorldX())
			splash.setWorldY(10.0f)
			splash.setWorldZ(getActor().getWorldZ() - 1.0f)
			// Clearing first drops any splash still running, so the queued splash begins 0.6
			// seconds into the dive.
			splash.getSpineObject().getState().clearTrack(0)
			splash.getSpineObject().getState().addAnimation(0, "animation2", false, 0.6f)
		}
	}


	inner class ComeAshoreState : State() {
		private val stateName = "comeAshore"


		override fun getName(): String = stateName


		override fun update(f: Float) {
			val currentTrack = getSkeleton().getState().getCurrent(0)
			// While climbing out, the actor slides left about 51.6 units per second.
			if ((currentTrack?.getAnimationName()) == "swimming/get_out_of_water") {
				getActor().setWorldX(getActor().getWorldX() - ((f * 33.0f) * 1.5624999f))
			}
			val trackEntry = getBody().getTrackEntries()[0]
			// Unlike the other states, an empty track does not finish this one; it waits for the
			// shake animation to complete.
			if (trackEntry != null && trackEntry.isComplete()) {
				onFinish()
			}
		}


		override fun start() {
			// Clears only the X and Z parts of the velocity (indices 0 and 2), so the inertia
			// motion stops carrying the actor.
			val velocity = getMotion().getVelocity()
			val zero = Vector(0.0f)
			velocity.getValues()[0] = zero.getCoords()[0]
			velocity.getValues()[2] = zero.getCoords()[1]
			getSpineAnim().setAnimation(0, "swimming/get_out_of_water", false)
			getSpineAnim().addAnimation(0, "swimming/shake_after_water", false, true)
		}
	}


	inner class JumpState : State() {
		private lateinit var track: SpineTrackEntry
		private var jumpFrame = 0
		private var hasJumped = false
		private val stateName = "jump"


		override fun getName(): String = stateName


		override fun update(f: Float) {
			val currentFrame = track.getCurrentFrame()
			// Velocity eases toward zero on every update during the jump.
			getMotion().approachVelocity(Vector(0.0f), 2.0f, f)
			// The splash fires once, when the animation passes the frame where the character hits
			// the water, 250 units ahead of the actor.
			if (!hasJumped && currentFrame > jumpFrame) {
				hasJumped = true
				splash.setWorldX(getActor().getWorldX() + 250.0f)
				splash.setWorldY(10.0f)
				splash.setWorldZ(getActor().getWorldZ())
				splash.setVisible(true)
				splash.getSpineObject().setAnimation(0, "animation", false, false)

				getSoundPlayer().play(this@GrandpaSwimmingScene.splashSound)
			}

			if (track.isComplete()) {
				val spineActor = getActor()
				// Moves the actor forward by 234.37498, which equals 150 scaled units, to its
				// position after the jump.
				spineActor.setWorldX(spineActor.getWorldX() + 234.37498f)
				onFinish()
			}
		}


		override fun start() {
			val trackEntry: SpineTrackEntry?
			if (getBody().getTrackNames()[0].startsWith("run")) {
				jumpFrame = 40
				trackEntry = getSpineAnim().setAnimationOptions(0, TrackOptions("swimming/jump_after_run", false, delay = 0f))
			} else {
				jumpFrame = 70
				trackEntry = getSpineAnim().setAnimation(0, "swimming/jump_water", false)
			}
			// Throws IllegalStateException when no track entry was returned.
			track = checkNotNull(trackEntry)
		}
	}


	inner class HomeRunOutState : State() {
		private val stateName = "homeRunOut"


		override fun getName(): String = stateName


		override fun update(f: Float) {
			val trackEntry = getBody().getTrackEntries()[0]
			if (trackEntry == null) {
				onFinish()
			} else {
				// Total length is elapsed plus remaining time; for a 2-second animation the state
				// finishes once track time passes 1.4.
				val totalTime = trackEntry.getTrackTime() + trackEntry.getTrackRemainingTime()
				// Finish slightly before the run-out animation ends
				if (trackEntry.isComplete() || trackEntry.getTrackTime() > totalTime - 0.6f) {
					onFinish()
				}
			}
		}


		override fun onFinish() {
			super.onFinish()
			// Removes the pseudo depth set in start, once the actor has left the home.
			getActor().setPseudoZ(Float.NaN)
		}

		override fun start() {
			setLayer(2)
			val target = getLandmarks().getLandmark(2).getPosition()
			getActor().setWorldX(target.getCoords()[0])
			getActor().setWorldY(0.0f)
			getActor().setWorldZ(target.getCoords()[1])
			getActor().setPseudoZ(Config.getBaseZ() + 1.0f)
			getActor().setVisible(true)
			getSpineAnim().setAnimation(0, "home_out/home_out_run", false)
			// The home plays its opening animation for this owner, then the looping idle queued
			// next.
			getLandscape().getHome().play("open_home_out_run", getOwner())
			getLandscape().getHome().playNext("idle", getOwner(), true)
		}
	}

	companion object
}

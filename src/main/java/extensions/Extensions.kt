package extensions

import android.app.Activity
import android.content.res.Resources
import android.view.View
import android.view.animation.AnimationUtils
import androidx.annotation.AnimRes
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat
import androidx.transition.Scene
import androidx.transition.TransitionManager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import com.jakewharton.rxbinding3.view.clicks as viewClicks

fun CompositeDisposable.addTo(disposable: Disposable) {
    add(disposable)
}

/** Adds [disposable] when there is one. */
fun CompositeDisposable.addDisposable(disposable: Disposable?) {
    // A null disposable is skipped.
    disposable?.let { add(it) }
}

fun View.clicks(): Observable<Unit> = viewClicks()

/** Clicks, less the repeats of a double tap. */
fun View.throttledClicks(): Observable<Unit> = viewClicks().throttleFirst(500, TimeUnit.MILLISECONDS)

/** Changes to the scene with the default transition while there is an activity, then runs [onEnd]. */
fun transitionTo(scene: Scene, activity: Activity?, onEnd: (() -> Unit)?) {
    // With no activity, nothing changes and onEnd does not run.
    activity ?: return
    // A transition still running on the root would make go() skip this scene and its enter action.
    TransitionManager.endTransitions(scene.sceneRoot)
    TransitionManager.go(scene)
    // Runs right after go(), not when the transition ends.
    onEnd?.invoke()
}

/** Shows the scene; with an animation, its views come in with it. */
fun Scene.enterScene(activity: Activity?, @AnimRes anim: Int?) {
    enter()
    if (activity != null && anim != null) {
        // The animation runs on the whole scene root.
        sceneRoot.startAnimation(AnimationUtils.loadAnimation(activity, anim))
    }
}

/** The colour [id], without a theme, on every Android version. */
fun getColorCompat(resources: Resources, @ColorRes id: Int): Int = ResourcesCompat.getColor(resources, id, null)

/** The same, called on the resources. */
@JvmName("getColorCompatOf")
fun Resources.getColorCompat(@ColorRes id: Int): Int = getColorCompat(this, id)

/** Whether location services (GPS or network) are on. */
fun android.content.Context.isLocationEnabled(): Boolean =
    (getSystemService(android.content.Context.LOCATION_SERVICE) as android.location.LocationManager).isLocationEnabled

/** Lets the app bar's first child scroll away with the list ([scrollable]) or keeps it fixed. */
fun com.google.android.material.appbar.AppBarLayout.setScrollable(scrollable: Boolean) {
    val child = getChildAt(0) ?: return
    val params = child.layoutParams as com.google.android.material.appbar.AppBarLayout.LayoutParams
    // With EXIT_UNTIL_COLLAPSED the child scrolls off down to its minimum height; 0 keeps it
    // fixed.
    params.scrollFlags = if (scrollable) {
        com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
            com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
    } else 0
    // Assigned back so that the new flags are applied.
    child.layoutParams = params
}

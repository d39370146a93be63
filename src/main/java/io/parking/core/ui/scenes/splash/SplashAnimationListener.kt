package io.parking.core.ui.scenes.splash

import android.view.animation.Animation

/** Tells the splash when its logo animation has ended. */
class SplashAnimationListener(private val fragment: SplashFragment) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        // Sends true once per end of the animation; start and repeat send nothing.
        fragment.completionSubject.onNext(true)
    }

    override fun onAnimationRepeat(animation: Animation) {}
}

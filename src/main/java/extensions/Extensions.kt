package extensions

import android.app.Activity
import android.view.View
import android.view.animation.AnimationUtils
import androidx.annotation.AnimRes
import androidx.transition.Scene
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import com.jakewharton.rxbinding3.view.clicks as viewClicks

fun CompositeDisposable.addTo(disposable: Disposable) {
    add(disposable)
}

fun View.clicks(): Observable<Unit> = viewClicks()

/** Shows the scene; with an animation, its views come in with it. */
fun Scene.enterScene(activity: Activity?, @AnimRes anim: Int?) {
    enter()
    if (activity != null && anim != null) {
        sceneRoot.startAnimation(AnimationUtils.loadAnimation(activity, anim))
    }
}

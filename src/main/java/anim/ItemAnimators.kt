package anim

import androidx.recyclerview.widget.RecyclerView
import animator.InitialItemAnimator

/** The item animators that lists start with. */
object ItemAnimators {
    /**
     * Each call returns a new animator, so no two lists share one instance.
     */
    fun create(): RecyclerView.ItemAnimator = InitialItemAnimator()
}

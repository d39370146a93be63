package app.widget

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar

/** Lifts [toolbar] (elevation) once its list has scrolled away from the top. */
class ToolbarElevationScrollListener(private val toolbar: MaterialToolbar, private val activity: Activity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // canScrollVertically(-1) is true while content lies above; then 8 dp, 24 px at density 3,
        // else flat.
        toolbar.elevation = if (recyclerView.canScrollVertically(-1)) 8 * activity.resources.displayMetrics.density else 0f
    }
}

package app.common

import android.app.Activity
import android.app.Dialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import android.widget.LinearLayout
import android.widget.TextView

/** A bottom sheet listing [items]; tapping one reports it and closes the sheet. */
class OptionSheet(private val activity: Activity) {
    private var title: String? = null
    var items: List<String> = emptyList()
        private set
    private var listener: ((Any?, Int) -> Unit)? = null

    fun setTitle(title: String?) { this.title = title }
    fun setItems(items: List<String>) { this.items = items }
    fun setOnOptionSelected(listener: (Any?, Int) -> Unit) { this.listener = listener }

    fun build(): Dialog {
        val dialog = BottomSheetDialog(activity)
        val list = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        title?.let { list.addView(TextView(activity).apply { text = it }) }
        items.forEachIndexed { position, item ->
            list.addView(TextView(activity).apply {
                text = item
                setPadding(48, 36, 48, 36)
                setOnClickListener { dialog.dismiss(); listener?.invoke(item, position) }
            })
        }
        dialog.setContentView(list)
        return dialog
    }
}

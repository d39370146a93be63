/*
 * Shows icon-and-text options in a bottom sheet dialog and reports the picked one through a
 * ViewModel scoped to the host activity. newInstance stores the options in the fragment's
 * arguments, onCreateDialog rebuilds one row per option from them each time the dialog is created,
 * and a tap records the option's text id in BottomSheetOptionsViewModel and dismisses the sheet.
 */
package app.bottomsheet

import android.app.Dialog
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** A bottom sheet of options; the chosen option's text id goes to the activity's [BottomSheetOptionsViewModel]. */
class BottomSheetOptions : BottomSheetDialogFragment() {
    class OptionItem(val icon: Int, val text: Int) : Parcelable {
        override fun describeContents() = 0
        /**
         * The ints are written icon first, then text, and createFromParcel reads them back in that
         * order through left-to-right argument evaluation; the two must stay in step.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(icon)
            dest.writeInt(text)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<OptionItem> {
                override fun createFromParcel(source: Parcel) = OptionItem(source.readInt(), source.readInt())
                override fun newArray(size: Int) = arrayOfNulls<OptionItem>(size)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext())
        val viewModel = ViewModelProvider(requireActivity())[BottomSheetOptionsViewModel::class.java]
        val list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        @Suppress("DEPRECATION")
        requireArguments().getParcelableArrayList<OptionItem>("options").orEmpty().forEach { option ->
            list.addView(TextView(requireContext()).apply {
                setText(option.text)
                setCompoundDrawablesWithIntrinsicBounds(option.icon, 0, 0, 0)
                setPadding(48, 36, 48, 36)
                // Only the text id is recorded, so two options sharing a text cannot be told apart
                // by the observer.
                setOnClickListener { viewModel.choose(option.text); dismiss() }
            })
        }
        dialog.setContentView(list)
        return dialog
    }

    companion object {
        fun newInstance(options: ArrayList<OptionItem>) =
            BottomSheetOptions().apply { arguments = Bundle().apply { putParcelableArrayList("options", options) } }
    }
}

/** The option last chosen in a [BottomSheetOptions] (its text id). */
class BottomSheetOptionsViewModel : ViewModel() {
    private val chosen = MutableLiveData<Int>()
    val chosenOption: LiveData<Int> get() = chosen

    /**
     * setValue must run on the main thread, as the click listener does; the LiveData keeps the
     * last choice, so a new observer receives it at once.
     */
    fun choose(text: Int) {
        chosen.value = text
    }
}

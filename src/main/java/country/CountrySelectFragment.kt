/*
 * Lists every phone-number region by country name with its calling code, opening at the region
 * passed in. A tap publishes the region's ISO code through the activity's CountrySelectViewModel,
 * then pops this fragment off the back stack.
 */
package country

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Locale

/** The list of countries with phone numbers; a tap hands the country's ISO code to [CountrySelectViewModel] and goes back. */
class CountrySelectFragment : Fragment() {
    companion object {
        fun newInstance(iso: String): CountrySelectFragment =
            CountrySelectFragment().apply { arguments = Bundle().apply { putString("KEY_ISO", iso) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Sorted by name in the default locale; isos and names stay index-aligned, so a row's
        // position indexes both.
        val isos = PhoneNumberUtil.getInstance().supportedRegions.sortedBy { Locale("", it).displayCountry }
        val names = isos.map { "${Locale("", it).displayCountry} (+${PhoneNumberUtil.getInstance().getCountryCodeForRegion(it)})" }
        return ListView(inflater.context).apply {
            setBackgroundColor(android.graphics.Color.WHITE)
            adapter = ArrayAdapter(inflater.context, android.R.layout.simple_list_item_1, names)
            // An ISO code not in the list, or no argument, gives -1, which becomes the first row.
            setSelection(isos.indexOf(arguments?.getString("KEY_ISO")).coerceAtLeast(0))
            setOnItemClickListener { _, _, position, _ ->
                ViewModelProvider(requireActivity())[CountrySelectViewModel::class.java].select(isos[position])
                parentFragmentManager.popBackStack()
            }
        }
    }
}

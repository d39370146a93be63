/*
 * Inflates the nearby-zones list layout and exposes its views as typed fields, grouped into three
 * small holders for the search bar, the suggestion row and the empty and failure states. Every
 * holder is filled from the same root, so all ids are looked up in one tree and the whole binding
 * is ready once the constructor returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the nearby-zones list: the search field, the label, the address suggestion row, the
 * list and its loading, empty and failure states.
 */
public final class RecyclerListBinding implements ViewBinding {
    /** The search field and its cancel button. */
    public static final class SearchBar {
        /**
         * The cancel button and the search field are found anywhere below the list's root, not
         * inside a separate search-bar view.
         */
        @NonNull public final View cancelSearchButton;
        @NonNull public final EditText searchZonesEditText;

        /**
         * Each holder takes the list's root rather than a sub-layout, so its ids must be distinct
         * across the whole layout; with duplicates, findViewById returns the first match it meets.
         */
        SearchBar(View root) {
            cancelSearchButton = root.findViewById(R.id.cancel_search_button);
            searchZonesEditText = root.findViewById(R.id.search_zones_edit_text);
        }
    }

    /** The row offering to search for the text typed. */
    public static final class Suggestion {
        @NonNull public final ConstraintLayout searchSuggestionContainer;

        Suggestion(View root) {
            searchSuggestionContainer = root.findViewById(R.id.search_suggestion_container);
        }
    }

    /** The empty state (input, message) and the failure state (empty, failureMessage, retryButton). */
    public static final class States {
        @NonNull public final ConstraintLayout failureEmptyState;
        @NonNull public final View empty;
        @NonNull public final View input;
        @NonNull public final Button retryButton;
        @NonNull public final TextView message;
        @NonNull public final TextView failureMessage;

        States(View root) {
            failureEmptyState = root.findViewById(R.id.failure_empty_state);
            empty = root.findViewById(R.id.empty);
            input = root.findViewById(R.id.input);
            retryButton = root.findViewById(R.id.retry_button);
            message = root.findViewById(R.id.message);
            failureMessage = root.findViewById(R.id.failure_message);
        }
    }

    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView nearbyZonesLabel;
    @NonNull public final View progressBar;
    @NonNull public final RecyclerView recyclerNearbyZones;
    @NonNull public final View frameView;
    @NonNull public final SearchBar includedEmpty;
    @NonNull public final Suggestion includedFooter;
    @NonNull public final States includedHeader;

    /**
     * The holder fields keep their declared names: includedEmpty holds the SearchBar,
     * includedFooter the Suggestion row and includedHeader the States.
     */
    private RecyclerListBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        nearbyZonesLabel = rootView.findViewById(R.id.nearby_zones_label);
        progressBar = rootView.findViewById(R.id.progress_bar);
        recyclerNearbyZones = rootView.findViewById(R.id.recycler_nearby_zones);
        frameView = rootView.findViewById(R.id.frame_view);
        includedEmpty = new SearchBar(rootView);
        includedFooter = new Suggestion(rootView);
        includedHeader = new States(rootView);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // The list is inflated unattached so root is always its LinearLayout, then added only when
        // attachToParent is true and a parent was given; with a null parent the flag has no
        // effect.
        View root = inflater.inflate(R.layout.recycler_list, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new RecyclerListBinding((LinearLayout) root);
    }
}

/*
 * Inflates the picker layout straight into a given parent and keeps typed references to its title,
 * search field and list, with the parent itself as root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of a picker's views (title, search field, list), merged into the picker itself.
 */
public final class ViewCardPickerBinding implements ViewBinding {
    @NonNull
    private final ViewGroup rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final EditText searchField;

    @NonNull
    public final RecyclerView recyclerView;

    private ViewCardPickerBinding(@NonNull ViewGroup rootView, @NonNull TextView title,
                                  @NonNull EditText searchField, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.title = title;
        this.searchField = searchField;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewCardPickerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // With a non-null root and no attach flag, inflate adds the layout's views to parent; the
        // returned view is ignored because parent is already the root.
        inflater.inflate(R.layout.view_card_picker, parent);
        // Ids are searched among all of parent's children, not only the newly inflated ones.
        return new ViewCardPickerBinding(parent, parent.findViewById(R.id.picker_title),
                parent.findViewById(R.id.picker_search), parent.findViewById(R.id.picker_recycler));
    }
}

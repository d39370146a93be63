/*
 * Holds typed references for a ConstraintLayout root containing a card view, a V3ShortcutPicker
 * and two rows, each wrapped in its own CardPairBinding. inflate builds the shortcut_picker layout
 * and passes it to bind. bind resolves the children in lookup order, binds each row through
 * CardPairBinding.bind as soon as it is found, and throws a NullPointerException naming the first
 * missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.parking.core.ui.widgets.picker.shortcut.V3ShortcutPicker;

public final class ShortcutPickerBinding implements ViewBinding {
    public final CardView pickerCard;
    public final V3ShortcutPicker shortcutPicker;
    private final ConstraintLayout rootView;
    /**
     * firstRow and secondRow share the type CardPairBinding. bind and the constructor keep them in
     * the order first_row, picker_card, second_row, so the two must not be swapped in the
     * constructor call.
     */
    public final CardPairBinding firstRow;
    public final CardPairBinding secondRow;

    private ShortcutPickerBinding(ConstraintLayout rootView, CardPairBinding firstRow, CardView pickerCard, CardPairBinding secondRow, V3ShortcutPicker shortcutPicker) {
        this.rootView = rootView;
        this.firstRow = firstRow;
        this.pickerCard = pickerCard;
        this.secondRow = secondRow;
        this.shortcutPicker = shortcutPicker;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates without attaching so the layout's own root is returned, then adds it to parent only
     * when attachToParent is true. A null parent works only when that flag is false.
     */
    public static ShortcutPickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.shortcut_picker, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ShortcutPickerBinding bind(View rootView) {
        int id = R.id.first_row;
        View firstRow = ViewBindings.findChildViewById(rootView, R.id.first_row);
        if (firstRow != null) {
            CardPairBinding firstRowBinding = CardPairBinding.bind(firstRow);
            id = R.id.picker_card;
            CardView pickerCard = ViewBindings.findChildViewById(rootView, id);
            if (pickerCard != null) {
                id = R.id.second_row;
                View secondRow = ViewBindings.findChildViewById(rootView, R.id.second_row);
                if (secondRow != null) {
                    CardPairBinding secondRowBinding = CardPairBinding.bind(secondRow);
                    id = R.id.shortcut_picker;
                    V3ShortcutPicker shortcutPicker = ViewBindings.findChildViewById(rootView, id);
                    if (shortcutPicker != null) {
                        return new ShortcutPickerBinding((ConstraintLayout) rootView, firstRowBinding, pickerCard, secondRowBinding, shortcutPicker);
                    }
                }
            }
        }
        // Example: if first_row is found and bound but picker_card is missing, id is
        // R.id.picker_card here and second_row is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Builds a bottom-sheet dialog of text rows from a list of strings, with a header row first when a
 * title is set. Callers set the title, items and listener, then call build, which makes a new
 * dialog on each call. A tapped row closes the dialog and then passes the listener the row's text
 * and its position.
 */
package app.common;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** A bottom sheet listing its items under an optional title; tapping one reports it and closes the sheet. */
public class OptionSheet {
    private final Context context;
    private String title;
    /**
     * Empty until set, so building without items gives a sheet with only the title, or nothing at
     * all.
     */
    private List<String> items = Collections.emptyList();
    private Function2<Object, Integer, Unit> listener;

    public OptionSheet(Context context) {
        this.context = context;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setOnOptionSelected(Function2<Object, Integer, Unit> listener) {
        this.listener = listener;
    }

    public Dialog build() {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        if (title != null) {
            TextView header = new TextView(context);
            header.setText(title);
            list.addView(header);
        }
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView row = new TextView(context);
            row.setText(items.get(i));
            // These padding values are in pixels, not density-independent units.
            row.setPadding(48, 36, 48, 36);
            row.setOnClickListener(v -> {
                dialog.dismiss();
                // Reads the items field at tap time, so the text matches the built row only while
                // the list is unchanged; with no listener the tap just closes the sheet.
                if (listener != null) listener.invoke(items.get(position), position);
            });
            list.addView(row);
        }
        dialog.setContentView(list);
        return dialog;
    }
}

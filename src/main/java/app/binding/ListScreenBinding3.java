/*
 * Holds typed references to the seventeen child views of a list screen rooted at a
 * CoordinatorLayout: an EmptyViewRecyclerView, header, footer and bottom panel containers, three
 * images, five text views, two buttons and two progress bars. inflate builds the list_screen
 * layout and always ends in bind. bind looks up each child by id in a fixed order and returns a
 * fully populated binding, or throws a NullPointerException naming the first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.parking.core.ui.widgets.AlphaButton;
import io.parking.core.ui.widgets.EmptyViewRecyclerView;

public final class ListScreenBinding3 implements ViewBinding {
    /**
     * Looked up under the id container. It is a child of the root, not the root itself, which is
     * held in rootView.
     */
    public final RelativeLayout container;
    public final ConstraintLayout footer;
    public final TextView footerText;
    /**
     * The screen has three ConstraintLayout children, header, footer and bottomPanel, and bind
     * requires each of them.
     */
    public final ConstraintLayout header;
    public final ImageView icon;
    public final EmptyViewRecyclerView list;
    public final ProgressBar loadingBar;
    public final AlphaButton primaryButton;
    public final ProgressBar progress;
    public final AlphaButton secondaryButton;
    public final ImageView secondaryIcon;
    private final CoordinatorLayout rootView;
    public final TextView title;
    public final ConstraintLayout bottomPanel;
    public final ImageView badge;
    public final TextView subtitle;
    public final TextView caption;
    public final TextView counter;

    /**
     * Several parameters are named by type, not role: image becomes icon, constraintLayout becomes
     * header, alphaButton becomes primaryButton, constraintLayout2 becomes footer and
     * constraintLayout3 becomes bottomPanel. Parameter order follows the lookup order in bind, so
     * footerText comes before footer and bottomPanel.
     */
    private ListScreenBinding3(CoordinatorLayout rootView, RelativeLayout container, TextView title, EmptyViewRecyclerView list, ImageView image, ImageView secondaryIcon, ConstraintLayout constraintLayout, AlphaButton alphaButton, ProgressBar progress, ImageView badge, TextView subtitle, TextView caption, TextView counter, AlphaButton secondaryButton, ProgressBar loadingBar, TextView footerText, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3) {
        this.rootView = rootView;
        this.container = container;
        this.title = title;
        this.list = list;
        this.icon = image;
        this.secondaryIcon = secondaryIcon;
        this.header = constraintLayout;
        this.primaryButton = alphaButton;
        this.progress = progress;
        this.badge = badge;
        this.subtitle = subtitle;
        this.caption = caption;
        this.counter = counter;
        this.footer = constraintLayout2;
        this.bottomPanel = constraintLayout3;
        this.footerText = footerText;
        this.secondaryButton = secondaryButton;
        this.loadingBar = loadingBar;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    /**
     * Passes false to the inflater so the result is the layout root and not parent. When
     * attachToParent is true the root is added to parent afterwards, which requires a non-null
     * parent.
     */
    public static ListScreenBinding3 inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.list_screen, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Seventeen required lookups run one after another, each nested in the previous null check, so
     * a failure stops at the first missing view and skips every later lookup.
     */
    public static ListScreenBinding3 bind(View rootView) {
        // Reassigning id before every lookup keeps it equal to the id being searched, and that id
        // is what the exception at the end reports.
        int id = R.id.container;
        RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
        if (relativeLayout != null) {
            id = R.id.title;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView != null) {
                id = R.id.list;
                EmptyViewRecyclerView emptyViewRecyclerView = ViewBindings.findChildViewById(rootView, id);
                if (emptyViewRecyclerView != null) {
                    id = R.id.icon;
                    ImageView imageView = ViewBindings.findChildViewById(rootView, id);
                    if (imageView != null) {
                        id = R.id.secondary_icon;
                        ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
                        if (imageView2 != null) {
                            id = R.id.header;
                            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
                            if (constraintLayout != null) {
                                id = R.id.primary_button;
                                AlphaButton alphaButton = ViewBindings.findChildViewById(rootView, id);
                                if (alphaButton != null) {
                                    id = R.id.progress;
                                    ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                                    if (progressBar != null) {
                                        id = R.id.badge;
                                        ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
                                        if (imageView3 != null) {
                                            id = R.id.subtitle;
                                            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
                                            if (textView2 != null) {
                                                id = R.id.caption;
                                                TextView textView3 = ViewBindings.findChildViewById(rootView, id);
                                                if (textView3 != null) {
                                                    id = R.id.counter;
                                                    TextView textView4 = ViewBindings.findChildViewById(rootView, id);
                                                    if (textView4 != null) {
                                                        id = R.id.secondary_button;
                                                        AlphaButton alphaButton2 = ViewBindings.findChildViewById(rootView, id);
                                                        if (alphaButton2 != null) {
                                                            id = R.id.loading_bar;
                                                            ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
                                                            if (progressBar2 != null) {
                                                                // footer_text is checked before its footer container
                                                                // and before bottom_panel. The order only changes
                                                                // which id is reported when several are missing.
                                                                id = R.id.footer_text;
                                                                TextView textView5 = ViewBindings.findChildViewById(rootView, id);
                                                                if (textView5 != null) {
                                                                    id = R.id.footer;
                                                                    ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
                                                                    if (constraintLayout2 != null) {
                                                                        id = R.id.bottom_panel;
                                                                        ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
                                                                        if (constraintLayout3 != null) {
                                                                            // Argument order must match the constructor exactly.
                                                                            // Because several views share a type (three
                                                                            // ConstraintLayouts, two AlphaButtons, two
                                                                            // ProgressBars, three ImageViews and five
                                                                            // TextViews), swapping two of the same type would
                                                                            // still compile but assign the wrong views. The
                                                                            // CoordinatorLayout cast is applied only here, after
                                                                            // every child was found.
                                                                            return new ListScreenBinding3((CoordinatorLayout) rootView, relativeLayout, textView, emptyViewRecyclerView, imageView, imageView2, constraintLayout, alphaButton, progressBar, imageView3, textView2, textView3, textView4, alphaButton2, progressBar2, textView5, constraintLayout2, constraintLayout3);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if container, title and list are found but icon is not, the last assignment was
        // id = R.id.icon, so the message names that id in package:id/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        // A binding is never returned partly filled; any missing child ends in this exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

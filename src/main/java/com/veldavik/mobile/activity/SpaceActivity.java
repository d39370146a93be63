/*
 * Lets the user enter a space number for the current zone and passes it on for checking. When the
 * whitelabel has a single zone number, onCreate first fetches that zone from the server and
 * selects it, and only then builds the prompt and input box on the UI thread; otherwise it builds
 * them at once from the session's zone. The next button strips leading zeros, rejects empty or
 * zero numeric input, and then either resolves a child zone from the parent zone and space or
 * checks the space directly. spaceTextBox stays null until initComponents has run.
 */
package com.veldavik.mobile.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veldavik.mobile.R;
import com.veldavik.mobile.i18n.PPTextView;
import com.veldavik.mobile.server.PRestService;
import com.veldavik.mobile.utils.PZone;
import com.veldavik.mobile.utils.ParkingSessionUtils;
import com.veldavik.mobile.utils.Session;
import com.veldavik.mobile.utils.Strings;
import com.veldavik.mobile.utils.Utils;
import com.veldavik.mobile.utils.ViewUtils;
import com.veldavik.mobile.utils.Whitelabel;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is where a user will select their space number (if necessary).
 *
 */
public class SpaceActivity extends PActivity {

    private EditText spaceTextBox;
    private PZone currentlySelectedZone;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_space);
        setupUI(findViewById(R.id.parent));

        // The menu is enabled only in single-zone mode, and the menu and back icons are shown in
        // opposite cases, so exactly one of them is visible.
        setMenuEnabled(Whitelabel.hasSingleZoneNumber());

        setViewVisibility(findViewById(R.id.menuImageView), menuEnabled);

        setViewVisibility(findViewById(R.id.backImageView), !menuEnabled);

        if (Whitelabel.hasSingleZoneNumber()) {
            loadSingleZone();
        } else {
            initComponents();
        }
    }

    /**
     * Initialize the prompt text and spacenumber text box.
     */
    private void initComponents() {
        // A stored parent zone takes precedence: it becomes the session zone and is then cleared,
        // so it is used only once.
        if (Session.getParentZone() != null) {
            currentlySelectedZone = Session.getParentZone();
            Session.setZone(currentlySelectedZone);
            Session.setParentZone(null);
        } else {
            currentlySelectedZone = Session.getZone();
        }

        String promptValue = currentlySelectedZone.getZoneNumber() + " (" + currentlySelectedZone.getName() + ")";
        // With the "name" display setting only the name is shown; otherwise zone number 4021 named
        // "Main St" gives "4021 (Main St)".
        if (currentlySelectedZone.getOperatorSettings().getZoneDisplayField().equals("name")) {
            promptValue = currentlySelectedZone.getName();
        }

        PPTextView promptLabel = findViewById(R.id.mainContainer).findViewById(R.id.spacePromptLabel);
        setViewText(promptLabel, Strings.get(R.string.spw_space_label_2, promptValue));

        spaceTextBox = findViewById(R.id.spaceTextBox);
        spaceTextBox.requestFocus();

        // The phone keypad is the default; the second call replaces it with a text keyboard only
        // when the zone allows alphanumeric spaces.
        spaceTextBox.setInputType(InputType.TYPE_CLASS_PHONE);
        if (currentlySelectedZone.getAlphanumericSpaces()) {
            spaceTextBox.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        TextView zoneInfo = findViewById(R.id.zoneInfoDescription);
        ViewUtils.setTextWithMarkdownLinks(zoneInfo, currentlySelectedZone.getInfo());
    }


    /**
     * Loads information for a single zone if only one zone is associated with this operator.
     */
    private void loadSingleZone() {
        showSpinner(Strings.get(R.string.zw_verifying_zone));

        PRestService.zoneCheck(new HashMap<String, String>() {{
                                   put("zoneNumber", String.valueOf(Whitelabel.getSingleZoneNumber()));
                               }},

                json -> {
                    hideSpinner();
                    try {
                        PZone pzone = new PZone(json.getJSONObject("data"));
                        // initComponents waits until zone selection has finished and is posted to
                        // the UI thread because it touches views.
                        ParkingSessionUtils.selectZone(pzone, () -> runOnUiThread(this::initComponents));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On a parse failure initComponents never runs, so spaceTextBox stays null
                        // and the next button does nothing.
                        ViewUtils.showApiErrorMessage();
                    }
                },
                json -> {
                    hideSpinner();
                    ViewUtils.showApiErrorMessage(json);
                });
    }

    /**
     * Sets the selected space for the user.
     *
     * @param view The next button.
     */
    public void onNextButtonClick(View view) {
        // Without a loaded zone (its lookup failed), there is nothing to check the space against.
        if (spaceTextBox == null) {
            return;
        }
        String spaceNumber = spaceTextBox.getText().toString();

        // Leading zeros are removed, so "0042" becomes "42", while "000" becomes "" and fails the
        // empty check below.
        spaceNumber = spaceNumber.replaceAll("^[0]+", "");

        // Zones without alphanumeric spaces also reject any value that stringToInt turns into 0.
        if (spaceNumber.length() == 0 || (!currentlySelectedZone.getAlphanumericSpaces() && Utils.stringToInt(spaceNumber) == 0)) {
            ViewUtils.alert(SpaceActivity.this, Strings.get(R.string.spw_error_title), Strings.get(R.string.spw_input_error_message));
            return;
        }

        // For a parent zone the entered space decides which child zone applies; otherwise the
        // space is checked against the current zone.
        if (Session.getZone().getHasChildren() == 1) {
            getZoneFromParentAndSpace(spaceNumber);
        } else {
            ParkingSessionUtils.checkSpace(spaceNumber);
        }
    }

    /**
     * Uses the parent zone and space number to find the correct zone information.
     *
     * @param spaceNumber The space number the user entered in.
     */
    private void getZoneFromParentAndSpace(final String spaceNumber) {
        showSpinner(Strings.get(R.string.zw_verifying_zone));

        PRestService.getZoneFromParentAndSpace(new HashMap<String, String>() {{
                                                   put("parentId", currentlySelectedZone.getZoneId());
                                                   put("spaceNumber", spaceNumber);
                                               }},

                json -> {
                    hideSpinner();
                    try {
                        JSONObject jsonData = json.getJSONObject("data");

                        // Only the exact string "1" counts as a duplicate session; a missing key
                        // throws JSONException and shows the generic error.
                        boolean duplicateSession = "1".equals(jsonData.getString("duplicatesession"));

                        PZone pzone = new PZone(jsonData);
                        // The space is confirmed only after the child zone has been selected
                        // against its parent.
                        ParkingSessionUtils.selectZoneFromParent(currentlySelectedZone, pzone,
                                () -> ParkingSessionUtils.confirmSelectSpace(spaceNumber, duplicateSession));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ViewUtils.showApiErrorMessage();
                    }
                },
                json -> {
                    hideSpinner();
                    // Unlike the single-zone lookup, this failure path passes space-specific title
                    // and message strings.
                    ViewUtils.showApiErrorMessage(json, Strings.get(R.string.spw_error_title), Strings.get(R.string.spw_error_message));
                });
    }
}

/*
 * A horizontal compound view that edits a duration held in whole minutes through day, hour and
 * minute columns, each with up and down buttons. Each button moves currentDuration by its column's
 * unit, or by the increment when that is larger, and then clamps it. updateDurationDisplay then
 * splits the total into days, hours and minutes and notifies every registered
 * DurationChangeListener. setDurationDefaults supplies the bounds, increment, starting value and
 * column visibility; until it runs both bounds are 0.
 */
package com.veldavik.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldavik.mobile.R;
import com.veldavik.mobile.utils.PLog;
import com.veldavik.mobile.utils.Strings;
import com.veldavik.mobile.utils.Whitelabel;

import java.util.ArrayList;

public class DurationPicker extends LinearLayout {

    private static final String TAG = "Duration Picker";
    private static final int MINUTES_IN_AN_HOUR = 60;
    private static final int MINUTES_IN_A_DAY = 1440;
    private static final int MINUTE_STEP = 1;
    /**
     * Total in minutes; this is the value that listeners and getValue see.
     */
    private int currentDuration = 0;
    /**
     * Holds minutes after setDurationDefaults divides the given value by 60, rounding up.
     */
    private int maxDuration = 0;
    private int minDuration = 0;
    /**
     * Kept exactly as passed to setDurationDefaults and used as a button's step whenever it
     * exceeds that button's unit.
     */
    private int incrementalMinutes = 0;
    private View minutePicker;
    private View hourPicker;
    private View dayPicker;
    private TextView minuteText;
    private TextView hourText;
    private TextView dayText;
    /**
     * Adds the increment when it is above one minute, otherwise one minute; for example, with an
     * increment of 15, 30 becomes 45, which is then capped at maxDuration.
     */
    private final OnClickListener minutesUp = view -> {
        PLog.i(TAG, "minutes up");
        if (incrementalMinutes > MINUTE_STEP) {
            currentDuration += incrementalMinutes;
        } else {
            currentDuration += MINUTE_STEP;
        }
        if (currentDuration > maxDuration && maxDuration > 0) {
            currentDuration = maxDuration;
        }

        updateDurationDisplay();
    };
    private final OnClickListener minutesDown = view -> {
        Log.i(TAG, "minutes down");
        // A value above the cap snaps down to a multiple of the increment (at least one minute)
        // instead of subtracting. For example, 125 with an increment of 30 becomes 120.
        if (currentDuration > maxDuration && maxDuration > 0) {
            int step = Math.max(incrementalMinutes, MINUTE_STEP);
            currentDuration = (currentDuration / step) * step;
        } else {
            if (incrementalMinutes < MINUTE_STEP) {
                currentDuration -= MINUTE_STEP;
            } else {
                currentDuration -= incrementalMinutes;
            }
            if (currentDuration < minDuration) {
                currentDuration = minDuration;
            }
        }

        updateDurationDisplay();
    };

    /**
     * Adds a full hour unless the increment is larger, so an increment of 15 still moves 30 to 90.
     */
    private final OnClickListener hoursUp = view -> {
        Log.i(TAG, "hours up");
        if (incrementalMinutes > MINUTES_IN_AN_HOUR) {
            currentDuration += incrementalMinutes;
        } else {
            currentDuration += MINUTES_IN_AN_HOUR;
        }

        if (currentDuration > maxDuration && maxDuration > 0) {
            currentDuration = maxDuration;
        }

        updateDurationDisplay();
    };

    /**
     * Below one hour it jumps straight to minDuration. Otherwise it subtracts an hour, or the
     * increment when that is at least an hour, so 150 with an increment of 15 becomes 90, then is
     * lifted to minDuration if that is lower.
     */
    private final OnClickListener hoursDown = view -> {
        Log.i(TAG, "hours down");
        if (currentDuration >= MINUTES_IN_AN_HOUR) {
            if (incrementalMinutes < MINUTES_IN_AN_HOUR) {
                currentDuration -= MINUTES_IN_AN_HOUR;
            } else {
                currentDuration -= incrementalMinutes;
            }

            if (currentDuration < minDuration) {
                currentDuration = minDuration;
            }
            PLog.i("Update duration display hours down");
        } else {
            currentDuration = minDuration;
        }

        updateDurationDisplay();
    };

    /**
     * Works like hoursUp, with a day of 1440 minutes as the unit.
     */
    private final OnClickListener daysUp = view -> {
        Log.i(TAG, "days up");
        if (incrementalMinutes > MINUTES_IN_A_DAY) {
            currentDuration += incrementalMinutes;
        } else {
            currentDuration += MINUTES_IN_A_DAY;
        }

        if (currentDuration > maxDuration && maxDuration > 0) {
            currentDuration = maxDuration;
        }

        updateDurationDisplay();
    };
    /**
     * Has the same shape as hoursDown with a day as the unit: under 1440 minutes it resets to
     * minDuration.
     */
    private final OnClickListener daysDown = view -> {
        Log.i(TAG, "days down");
        if (currentDuration >= MINUTES_IN_A_DAY) {
            if (incrementalMinutes < MINUTES_IN_A_DAY) {
                currentDuration -= MINUTES_IN_A_DAY;
            } else {
                currentDuration -= incrementalMinutes;
            }
            if (currentDuration < minDuration) {
                currentDuration = minDuration;
            }
        } else {
            currentDuration = minDuration;
        }

        updateDurationDisplay();
    };
    private final ArrayList<DurationChangeListener> listeners = new ArrayList<>();

    /**
     * Inflates the layout into this view, wires the three columns, then shows the initial 0 while
     * the listener list is still empty.
     */
    public DurationPicker(Context context, AttributeSet attrs) {
        super(context, attrs);


        setOrientation(HORIZONTAL);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.duration_picker, this);
        initComponents();
        updateDurationDisplay();
    }


    private void initComponents() {
        setupDayPicker();
        setupHourPicker();
        setupMinutePicker();
    }

    /**
     * Every column reuses the same child ids, so they are looked up inside that column's view
     * rather than on the whole picker.
     */
    private void setupMinutePicker() {
        minutePicker = findViewById(R.id.minutePicker);
        minuteText = minutePicker.findViewById(R.id.spinner_text);
        ((TextView) minutePicker.findViewById(R.id.spinner_label)).setText(Strings.get(R.string.minutes));
        ImageButton minuteUp = minutePicker.findViewById(R.id.spinner_up_button);
        ImageButton minuteDown = minutePicker.findViewById(R.id.spinner_down_button);
        minuteDown.setOnClickListener(minutesDown);
        minuteUp.setOnClickListener(minutesUp);
    }

    private void setupHourPicker() {
        hourPicker = findViewById(R.id.hourPicker);
        hourText = hourPicker.findViewById(R.id.spinner_text);
        ((TextView) hourPicker.findViewById(R.id.spinner_label)).setText(Strings.get(R.string.hours));

        ImageButton hourUp = hourPicker.findViewById(R.id.spinner_up_button);
        ImageButton hourDown = hourPicker.findViewById(R.id.spinner_down_button);
        hourDown.setOnClickListener(hoursDown);
        hourUp.setOnClickListener(hoursUp);
    }

    private void setupDayPicker() {
        dayPicker = findViewById(R.id.dayPicker);
        dayText = dayPicker.findViewById(R.id.spinner_text);
        ((TextView) dayPicker.findViewById(R.id.spinner_label)).setText(Strings.get(R.string.days));

        ImageButton dayUp = dayPicker.findViewById(R.id.spinner_up_button);
        ImageButton dayDown = dayPicker.findViewById(R.id.spinner_down_button);
        dayDown.setOnClickListener(daysDown);
        dayUp.setOnClickListener(daysUp);
    }

    /**
     * For example, 1565 minutes gives 1 day with 125 left over, so 2 hours and 5 minutes.
     * Listeners are called on every refresh, including clicks that leave the value unchanged at a
     * bound and every setDurationDefaults call.
     */
    private void updateDurationDisplay() {
        int durationDays;
        int remainingDurationMinutes;
        int durationHours;
        int durationMinutes;

        durationDays = currentDuration / MINUTES_IN_A_DAY;
        dayText.setText("" + durationDays);

        remainingDurationMinutes = currentDuration % MINUTES_IN_A_DAY;
        durationHours = remainingDurationMinutes / MINUTES_IN_AN_HOUR;
        hourText.setText("" + durationHours);

        // For a non-negative total this equals the remainder modulo 60.
        durationMinutes = currentDuration - (durationDays * MINUTES_IN_A_DAY) - (durationHours * MINUTES_IN_AN_HOUR);
        minuteText.setText("" + durationMinutes);

        PLog.i("Calling duration changed - currentDuration = " + currentDuration);
        durationChanged(currentDuration);
    }

    /**
     * Min and max are divided by 60 and rounded up, so 5430 becomes 91 and 5400 becomes 90.
     * incrementAmount and currentDuration are stored unchanged, and currentDuration is not clamped
     * to the new bounds.
     */
    public void setDurationDefaults(int minDuration, int maxDuration, int incrementAmount,
                                    int currentDuration) {

        if (maxDuration % 60 != 0) {
            this.maxDuration = maxDuration / 60 + 1;
        } else {
            this.maxDuration = maxDuration / 60;
        }

        if (minDuration % 60 != 0) {
            this.minDuration = minDuration / 60 + 1;
        } else {
            this.minDuration = minDuration / 60;
        }

        this.currentDuration = currentDuration;
        this.incrementalMinutes = incrementAmount;

        int dayVis = VISIBLE;
        int hourVis = VISIBLE;
        int minVis = VISIBLE;

        // For the one operator id compared here, all three columns stay visible.
        if (Whitelabel.getId() != Whitelabel.ParkWhitePlains.ID) {
            // if zone's max duration is set and shorter than a day -- do not show days
            if (this.maxDuration <= 0 || this.maxDuration >= MINUTES_IN_A_DAY) {
                // do nothing
            } else {
                // Uses the converted max, so a max of 720 hides days while 0 or 1440 keeps them.
                dayVis = GONE;
            }

            // if the increment is divisible by a day -- do not show hours
            if (this.incrementalMinutes % MINUTES_IN_A_DAY != 0) {
                // do nothing
            } else {
                // A zero increment also passes this test and hides hours.
                hourVis = GONE;
            }

            // if the increment is divisible by an hour -- do not show minutes
            if (this.incrementalMinutes % MINUTES_IN_AN_HOUR != 0) {
                // do nothing
            } else {
                // A zero increment hides minutes too, while an increment of 90 keeps them because
                // 90 % 60 is 30.
                minVis = GONE;
            }
        }

        //Now depending on the defaults for the zone hide/show the appropriate
        // row/column x 3
        dayPicker.setVisibility(dayVis);
        hourPicker.setVisibility(hourVis);
        minutePicker.setVisibility(minVis);

        // Runs after the visibility choice, so the visibility choice never sees this clamp. It
        // keeps minDuration from exceeding a set maxDuration; a maxDuration of 0 is uncapped.
        if (this.maxDuration > 0 && this.maxDuration < this.minDuration) {
            this.minDuration = this.maxDuration;
        }
        updateDurationDisplay();
    }

    /**
     * The list has no removal, and a listener added twice is notified twice.
     */
    public void addDurationChangeListener(DurationChangeListener listener) {
        listeners.add(listener);
    }

    private void durationChanged(int durationAmount) {
        for (DurationChangeListener listener : listeners) {
            listener.onDurationChange(durationAmount);
        }
    }

    public int getValue() {
        return currentDuration;
    }

    /**
     * These reflect the visibility that setDurationDefaults applied, and a GONE column reports
     * false.
     */
    public boolean minutesEnabled() {
        return this.minutePicker.getVisibility() == VISIBLE;
    }

    public boolean hoursEnabled() {
        return this.hourPicker.getVisibility() == VISIBLE;
    }

    public boolean daysEnabled() {
        return this.dayPicker.getVisibility() == VISIBLE;
    }

    public interface DurationChangeListener {
        void onDurationChange(int newDuration);
    }
}

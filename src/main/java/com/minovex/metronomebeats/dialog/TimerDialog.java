/*
 * Bottom sheet that edits the stop timer: a mode picker (Off, Bar, Time) plus a bar-count picker
 * and minute and second pickers, with only the current mode's pickers visible. On open it reads
 * the mode from three boolean preferences and the numbers from string preferences. Number changes
 * are written back at once, while the mode flags are written only by applySettings when Done is
 * tapped. In Time mode, applySettings also posts a StartTimerEvent with the minutes and seconds.
 * The context passed to create must be a FragmentContainerActivity, because the mode listener
 * casts it to post visibility changes.
 */
package com.minovex.metronomebeats.dialog;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.minovex.metronomebeats.base.FragmentContainerActivity;
import com.minovex.metronomebeats.event.EventProvider;
import com.minovex.metronomebeats.event.StartTimerEvent;
import com.minovex.metronomebeats.util.SharedPrefs;
import com.minovex.metronomebeats.util.ViewUtils;

import metronome.beat.rythm.tap.bpm.free.R;

public class TimerDialog {

    private BottomSheetDialog dialog;
    private View contentView;
    private NumberPickerView modePicker;
    private NumberPickerView beatsPicker;
    private NumberPickerView minutesPicker;
    private NumberPickerView secondsPicker;
    private TextView doneButton;

    private String[] modeNames = {"Off", "Bar", "Time"};
    /**
     * initView fills these arrays: beat labels "1"–"100" and second and minute labels "0"–"59", so
     * each label equals its picker value.
     */
    private String[] beatNumbers = new String[100];
    private String[] secondValues = new String[60];
    private String[] minuteValues = new String[60];


    public static TimerDialog create(Context context) {
        TimerDialog dialog = new TimerDialog();
        dialog.initView(context);
        return dialog;
    }

    private void initView(Context context) {
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.bottom_dialog_timer, null);
        }

        // Label i+1 sits at index i, matching beatsPicker's 1–100 range: value 8 is at index 7 and
        // shows "8".
        for (int i = 0; i < beatNumbers.length; i++) {
            beatNumbers[i] = String.valueOf(i + 1);
        }

        // Minutes and seconds start at 0, so index and value coincide: value 30 shows "30".
        for (int i = 0; i < secondValues.length; i++) {
            secondValues[i] = String.valueOf(i);
        }

        for (int i = 0; i < minuteValues.length; i++) {
            minuteValues[i] = String.valueOf(i);
        }

        dialog = new BottomSheetDialog(context);
        dialog.setContentView(contentView);
        doneButton = (TextView) ViewUtils.findView(contentView, R.id.done);
        // Settings are applied before the sheet is dismissed; applySettings reads the pickers,
        // which dismiss leaves untouched.
        doneButton.setOnClickListener(v -> {
            applySettings();
            dismiss();
        });


        modePicker = (NumberPickerView) ViewUtils.findView(contentView, R.id.timeoff);
        minutesPicker = (NumberPickerView) ViewUtils.findView(contentView, R.id.secondPicker);
        secondsPicker = (NumberPickerView) ViewUtils.findView(contentView, R.id.thirdPicker);
        beatsPicker = (NumberPickerView) ViewUtils.findView(contentView, R.id.beatPicker);

        // Values 1–3 index modeNames as value − 1; both the mode listener and applySettings depend
        // on this mapping.
        modePicker.setDisplayedValues(modeNames);
        modePicker.setMinValue(1);
        modePicker.setMaxValue(3);

        minutesPicker.setDisplayedValues(minuteValues);
        minutesPicker.setMinValue(0);
        minutesPicker.setMaxValue(59);
        minutesPicker.setHintText("m");


        secondsPicker.setDisplayedValues(secondValues);
        secondsPicker.setMinValue(0);
        secondsPicker.setMaxValue(59);
        secondsPicker.setHintText("s");

        beatsPicker.setDisplayedValues(beatNumbers);
        beatsPicker.setMinValue(1);
        beatsPicker.setMaxValue(100);
        beatsPicker.setHintText("Beats");

        // Captured once for the mode listener, which looks up the label of each new value here.
        String[] values = modePicker.getDisplayedValues();

        // The Off layout is the starting point; INVISIBLE keeps a picker's space in the layout,
        // while GONE frees it.
        minutesPicker.setVisibility(View.INVISIBLE);
        secondsPicker.setVisibility(View.INVISIBLE);
        beatsPicker.setVisibility(View.GONE);


        // The flags are checked in the order Off, Bar, Time, so Off wins when several are true,
        // and choosing Off here also clears the other two. If all three are false, the pickers
        // stay hidden and no mode value is set.
        if (SharedPrefs.getBoolean("rbOff", true)) {
            modePicker.setValue(1);
            SharedPrefs.putBoolean("rbStopAfterBars", false);
            SharedPrefs.putBoolean("rbStopAfterBarsSec", false);
        } else if (SharedPrefs.getBoolean("rbStopAfterBars", false)) {
            modePicker.setValue(2);
            // Bar counts are stored as strings such as "4" and parsed back, so the preference must
            // hold a plain integer string.
            beatsPicker.setValue(Integer.valueOf(SharedPrefs.getString("TimerBars", "4")));
            minutesPicker.setVisibility(View.GONE);
            secondsPicker.setVisibility(View.INVISIBLE);
            beatsPicker.setVisibility(View.VISIBLE);

        } else if (SharedPrefs.getBoolean("rbStopAfterBarsSec", false)) {
            modePicker.setValue(3);
            minutesPicker.setValue(Integer.valueOf(SharedPrefs.getString("TimerMinutes", "0")));
            secondsPicker.setValue(Integer.valueOf(SharedPrefs.getString("TimerSecond", "0")));
            minutesPicker.setVisibility(View.VISIBLE);
            secondsPicker.setVisibility(View.VISIBLE);
            beatsPicker.setVisibility(View.GONE);
        }


        // For newVal 2 the label is values[1], "Bar". Choosing Bar or Time reloads that mode's
        // pickers from the saved strings before showing them, which drops any unsaved scroll
        // position.
        modePicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            String content = values[newVal - 1];
            if (content.equals(modeNames[0])) {
                ((FragmentContainerActivity) context).runOnUiThread(() -> {
                    minutesPicker.setVisibility(View.INVISIBLE);
                    secondsPicker.setVisibility(View.INVISIBLE);
                    beatsPicker.setVisibility(View.GONE);
                });
            } else if (content.equals(modeNames[1])) {
                beatsPicker.setValue(Integer.valueOf(SharedPrefs.getString("TimerBars", "4")));
                ((FragmentContainerActivity) context).runOnUiThread(() -> {
                    minutesPicker.setVisibility(View.GONE);
                    secondsPicker.setVisibility(View.INVISIBLE);
                    beatsPicker.setVisibility(View.VISIBLE);
                });

            } else if (content.equals(modeNames[2])) {
                minutesPicker.setValue(Integer.valueOf(SharedPrefs.getString("TimerMinutes", "0")));
                secondsPicker.setValue(Integer.valueOf(SharedPrefs.getString("TimerSecond", "0")));
                ((FragmentContainerActivity) context).runOnUiThread(() -> {
                    minutesPicker.setVisibility(View.VISIBLE);
                    secondsPicker.setVisibility(View.VISIBLE);
                    beatsPicker.setVisibility(View.GONE);
                });

            }
        });

        // Each number picker saves its value on every change, so the numbers persist even if the
        // sheet is closed without Done; the chosen mode does not.
        beatsPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            SharedPrefs.putString("TimerBars", String.valueOf(newVal));
        });
        minutesPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            SharedPrefs.putString("TimerMinutes", String.valueOf(newVal));
        });
        secondsPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            SharedPrefs.putString("TimerSecond", String.valueOf(newVal));
        });

    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // After this, show does nothing, and reopening needs another create.
        dialog = null;
    }

    private void applySettings() {
        // The mode is taken from the current value's label, not from its number, and matched
        // against modeNames.
        String value = modePicker.getContentByCurrValue();
        // Each branch sets exactly one of the three flags to true, keeping them exclusive for the
        // next initView.
        if (value.equals(modeNames[0])) {
            SharedPrefs.putBoolean("rbOff", true);
            SharedPrefs.putBoolean("rbStopAfterBars", false);
            SharedPrefs.putBoolean("rbStopAfterBarsSec", false);
        } else if (value.equals(modeNames[1])) {
            SharedPrefs.putBoolean("rbOff", false);
            SharedPrefs.putBoolean("rbStopAfterBars", true);
            SharedPrefs.putBoolean("rbStopAfterBarsSec", false);
            // getContentByCurrValue returns the shown label, which equals the value, for example
            // "12" for 12 bars.
            SharedPrefs.putString("TimerBars", beatsPicker.getContentByCurrValue());
        } else if (value.equals(modeNames[2])) {
            SharedPrefs.putBoolean("rbOff", false);
            SharedPrefs.putBoolean("rbStopAfterBars", false);
            SharedPrefs.putBoolean("rbStopAfterBarsSec", true);
            SharedPrefs.putString("TimerMinutes", minutesPicker.getContentByCurrValue());
            SharedPrefs.putString("TimerSecond", secondsPicker.getContentByCurrValue());
            // Only Time mode posts an event: with 2 minutes and 30 seconds picked, it saves "2"
            // and "30" and posts StartTimerEvent(2, 30). Bar and Off only change preferences.
            EventProvider.post(new StartTimerEvent(Integer.valueOf(minutesPicker.getContentByCurrValue())
                    , Integer.valueOf(secondsPicker.getContentByCurrValue())));
        }
    }
}

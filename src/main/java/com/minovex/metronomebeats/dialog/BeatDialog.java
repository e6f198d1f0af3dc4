/*
 * Bottom sheet with two number pickers, both limited to 1–16 and preset from the saved
 * "spnrBeatsPerBar" and "spnrClicksPerBeat" values. Every change posts a BeatNumberChangeEvent or
 * a ClickNumberChangeEvent with the new number; the sheet itself writes no preference. create
 * builds the views at once, show displays the sheet and the Done label closes it.
 */
package com.minovex.metronomebeats.dialog;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.minovex.metronomebeats.event.EventProvider;
import com.minovex.metronomebeats.event.beats.BeatNumberChangeEvent;
import com.minovex.metronomebeats.event.beats.ClickNumberChangeEvent;
import com.minovex.metronomebeats.util.SharedPrefs;
import com.minovex.metronomebeats.util.ViewUtils;

import metronome.beat.rythm.tap.bpm.free.R;

public class BeatDialog {

    private BottomSheetDialog dialog;
    private View contentView;
    private NumberPickerView beatPicker;
    private NumberPickerView clickPicker;
    private TextView doneButton;


    public static BeatDialog create(Context context) {
        BeatDialog dialog = new BeatDialog();
        dialog.initView(context);
        return dialog;
    }

    private void initView(Context context) {
        // contentView is always null here because create uses a fresh instance, so each sheet
        // inflates its own layout.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.bottom_dialog_beat, null);
        }
        dialog = new BottomSheetDialog(context);
        dialog.setContentView(contentView);

        beatPicker = (NumberPickerView) ViewUtils.findView(contentView, R.id.picker);
        clickPicker = (NumberPickerView) ViewUtils.findView(contentView, R.id.Clickpicker);
        // The ranges are set before setValue, so the restored values are placed within the final
        // 1–16 range.
        clickPicker.setMinValue(1);
        beatPicker.setMinValue(1);
        clickPicker.setMaxValue(16);
        beatPicker.setMaxValue(16);

        doneButton = (TextView) ViewUtils.findView(contentView, R.id.done);
        doneButton.setOnClickListener(v -> dismiss());

        beatPicker.setValue(SharedPrefs.getInt("spnrBeatsPerBar", 1));
        clickPicker.setValue(SharedPrefs.getInt("spnrClicksPerBeat", 1));

        // The listeners are attached after the initial values are set, so the saved numbers are
        // restored before any listener exists.
        beatPicker.setOnValueChangedListener((picker, oldVal, newVal) -> EventProvider.getInstance().post(new BeatNumberChangeEvent(newVal)));
        clickPicker.setOnValueChangedListener((picker, oldVal, newVal) -> EventProvider.getInstance().post(new ClickNumberChangeEvent(newVal)));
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
        // Clearing the reference makes the instance single use: show does nothing after dismiss,
        // and a new sheet needs another create.
        dialog = null;
    }


}

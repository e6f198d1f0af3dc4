/*
 * Bottom sheet with one picker, limited to 1–10, that shows and edits the integer preference
 * "key_preference_preset_sounds" (default 1). Each change is saved at once, so Done, or any other
 * way of closing the sheet, has nothing left to apply; no event is posted.
 */
package com.minovex.metronomebeats.dialog;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.minovex.metronomebeats.util.SharedPrefs;
import com.minovex.metronomebeats.util.ViewUtils;

import metronome.beat.rythm.tap.bpm.free.R;

public class ToneDialog {

    private BottomSheetDialog dialog;
    private View contentView;
    private NumberPickerView tonePicker;
    private TextView doneButton;


    public static ToneDialog create(Context context) {
        ToneDialog dialog = new ToneDialog();
        dialog.initView(context);
        return dialog;
    }

    private void initView(Context context) {
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.bottom_dialog_tone, null);
        }
        dialog =   new BottomSheetDialog(context);
        dialog.setContentView(contentView);
        tonePicker = (NumberPickerView) ViewUtils.findView(contentView, R.id.tonePicker);
        // The range is set before the saved value is restored, so a stored value within 1–10
        // appears as it is.
        tonePicker.setMinValue(1);
        tonePicker.setMaxValue(10);

        doneButton = (TextView) ViewUtils.findView(contentView, R.id.done);
        doneButton.setOnClickListener(v -> dismiss());

        tonePicker.setValue(SharedPrefs.getInt("key_preference_preset_sounds", 1));

        // Because every change is saved, scrolling across several numbers writes each one in turn,
        // and the last one stays.
        tonePicker.setOnValueChangedListener((picker, oldVal, newVal) ->
                SharedPrefs.putInt("key_preference_preset_sounds", newVal));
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
        // The cleared reference stops a dismissed instance from being shown again.
        dialog = null;
    }


}

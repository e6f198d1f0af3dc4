/*
 * Bottom sheet with three preset buttons and a Done label. Each preset button posts a PresetEvent
 * carrying its own fixed three numbers and then closes the sheet; Done closes it without posting.
 * The dialog stores nothing, so applying a preset is left to the event's subscribers.
 */
package com.minovex.metronomebeats.dialog;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.minovex.metronomebeats.event.EventProvider;
import com.minovex.metronomebeats.event.beats.PresetEvent;
import com.minovex.metronomebeats.util.ViewUtils;

import metronome.beat.rythm.tap.bpm.free.R;

public class PresetDialog {

    private BottomSheetDialog dialog;
    private View contentView;
    private TextView doneButton;
    private View firstPresetButton;
    private View secondPresetButton;
    private View thirdPresetButton;


    public static PresetDialog create(Context context) {
        PresetDialog dialog = new PresetDialog();
        dialog.initView(context);
        return dialog;
    }

    private void initView(Context context) {
        // This is always true for an instance made by create, so each sheet inflates a new layout.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.bottom_dialog_preset, null);
        }
        dialog = new BottomSheetDialog(context);
        dialog.setContentView(contentView);

        doneButton = (TextView) ViewUtils.findView(contentView, R.id.done);
        firstPresetButton = ViewUtils.findView(contentView, R.id.firstPreset);
        secondPresetButton = ViewUtils.findView(contentView, R.id.secondPreset);
        thirdPresetButton = ViewUtils.findView(contentView, R.id.thirdPreset);
        firstPresetButton.setOnClickListener(v -> {
            // The event is posted first and the sheet closed afterwards; the first and third
            // presets differ only in their second argument.
            EventProvider.post(new PresetEvent(126, 7, 4));
            dismiss();
        });
        secondPresetButton.setOnClickListener(v -> {
            // Same pattern as the first button, with different fixed arguments.
            EventProvider.post(new PresetEvent(74, 8, 4));
            dismiss();
        });
        thirdPresetButton.setOnClickListener(v -> {
            EventProvider.post(new PresetEvent(126, 4, 4));
            dismiss();
        });
        // Done only closes the sheet; no preset is sent.
        doneButton.setOnClickListener(v -> dismiss());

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
        // With dialog null, show does nothing, so a new sheet needs another create.
        dialog = null;
    }


}

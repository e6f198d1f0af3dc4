/*
 * Bottom sheet that lists every speed from BeatSpeedHistory in a vertical list through
 * SpeedHistoryAdapter. Picking a row makes the adapter post the speed and then call back here,
 * which closes the sheet. After that the instance cannot be shown again.
 */
package com.minovex.metronomebeats.dialog;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.minovex.metronomebeats.adapter.SpeedHistoryAdapter;
import com.minovex.metronomebeats.data.BeatSpeedHistory;
import com.minovex.metronomebeats.util.ViewUtils;

import metronome.beat.rythm.tap.bpm.free.R;

public class HistoryDialog {

    private BottomSheetDialog dialog;
    private View contentView;
    private RecyclerView recyclerView;
    private SpeedHistoryAdapter adapter;


    public static HistoryDialog create(Context context) {
        HistoryDialog dialog = new HistoryDialog();
        dialog.initView(context);
        return dialog;
    }

    private void initView(Context context) {
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.bottom_dialog_history, null);
        }
        dialog = new BottomSheetDialog(context);
        dialog.setContentView(contentView);


        recyclerView = (RecyclerView) ViewUtils.findView(contentView, R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The history list is read once, when the dialog is created.
        adapter = new SpeedHistoryAdapter(R.layout.item_speed_all, BeatSpeedHistory.getInstance().getAllSpeeds());
        recyclerView.setAdapter(adapter);

        // The adapter calls this after it has posted SpeedClickEvent, so the choice is sent before
        // the sheet closes.
        adapter.setOnSpeedSelectedListener(this::dismiss);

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
        // With the sheet nulled, later show calls do nothing.
        dialog = null;
    }

}

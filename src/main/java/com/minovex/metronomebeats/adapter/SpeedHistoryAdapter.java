/*
 * Binds a list of speed values to rows, one number per row, and colours the row whose value equals
 * the saved "npNumbers" speed. A row click posts a SpeedClickEvent with that value and redraws
 * every row. It then calls the optional OnSpeedSelectedListener, which the history sheet uses to
 * close itself.
 */
package com.minovex.metronomebeats.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minovex.metronomebeats.event.EventProvider;
import com.minovex.metronomebeats.event.beats.SpeedClickEvent;
import com.minovex.metronomebeats.util.SharedPrefs;

import java.util.List;

import metronome.beat.rythm.tap.bpm.free.R;

public class SpeedHistoryAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    private int selectedPosition;
    private OnSpeedSelectedListener listener;

    public SpeedHistoryAdapter(int layoutResId, List<Integer> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // highlight the entry that matches the saved speed
        if (item == SharedPrefs.getInt("npNumbers", 1)) {
            selectedPosition = helper.getAdapterPosition();
        } else {
            selectedPosition = -1;
        }

        TextView titleTextView = (TextView) helper.getView(R.id.title);
        titleTextView.setText(String.valueOf(item));
        // selectedPosition is recomputed for each row as it is bound, so after
        // notifyDataSetChanged the colour follows the saved speed, not the clicked position; with
        // a saved speed of 120, only the row showing 120 turns blue.
        if (helper.getAdapterPosition() == selectedPosition) {
            titleTextView.setTextColor(Color.parseColor("#00BAFF"));
        } else {
            titleTextView.setTextColor(Color.WHITE);
        }

        // The listener reads the holder's adapter position at click time, and rebinding a recycled
        // view replaces it with a listener for the new item.
        helper.itemView.setOnClickListener(v -> {
            selectedPosition = helper.getAdapterPosition();
            EventProvider.getInstance().post(new SpeedClickEvent(item));
            notifyDataSetChanged();

            // The listener is optional; without one, a click only posts the event and redraws.
            if (listener != null) {
                listener.onSpeedSelected();
            }
        });
    }

    public void setOnSpeedSelectedListener(OnSpeedSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnSpeedSelectedListener {
        void onSpeedSelected();
    }
}

/*
 * Binds speed values to items the same way as the history list, except that an item of -1 is drawn
 * as a "more" button with no text and its own background. The colour follows the saved "npNumbers"
 * speed. A click posts a SpeedClickEvent with the item, -1 included, and redraws all items; there
 * is no selection callback.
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

public class SpeedItemAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    private int selectedPosition;

    public SpeedItemAdapter(int layoutResId, List<Integer> data) {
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
        // The colour is applied to every item, the more button included; that button turns blue
        // only if the saved speed equals -1.
        if (helper.getAdapterPosition() == selectedPosition) {
            titleTextView.setTextColor(Color.parseColor("#00BAFF"));
        } else {
            titleTextView.setTextColor(Color.WHITE);
        }

        // -1 marks the "more" entry
        if (item == -1) {
            titleTextView.setText("");
            titleTextView.setBackgroundResource(R.drawable.selector_more);
        } else {
            titleTextView.setText(String.valueOf(item));
            titleTextView.setBackgroundResource(R.drawable.selector_speed_item);
        }

        helper.itemView.setOnClickListener(v -> {
            selectedPosition = helper.getAdapterPosition();
            // Clicking the more item posts SpeedClickEvent(-1), so subscribers must tell it apart
            // from a real speed.
            EventProvider.getInstance().post(new SpeedClickEvent(item));
            notifyDataSetChanged();
        });
    }
}

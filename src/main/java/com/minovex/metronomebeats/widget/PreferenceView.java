/*
 * A settings row that inflates view_preference and then shows or hides its parts according to a
 * PreferenceData's type and texts. Call setPreferenceData after construction: it loads the saved
 * checkbox state from SharedPrefs and installs a click listener that writes the new state back
 * under the same key. Type 2 shows a seek bar with a bpm label that follows its progress. Types 3,
 * 4 and 5 each bind the checkbox to one boolean preference, and type 4 also posts a ScreenOnEvent
 * when it changes.
 */
package com.minovex.metronomebeats.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.minovex.metronomebeats.bean.PreferenceData;
import com.minovex.metronomebeats.listener.SimpleSeekBarListener;
import com.minovex.metronomebeats.event.EventProvider;
import com.minovex.metronomebeats.event.beats.ScreenOnEvent;
import com.minovex.metronomebeats.util.SharedPrefs;
import com.minovex.metronomebeats.util.StringUtils;
import com.minovex.metronomebeats.util.ViewUtils;
import com.minovex.metronomebeats.util.DisplayUtils;

import metronome.beat.rythm.tap.bpm.free.R;

public class PreferenceView extends LinearLayout {
	private TextView commonTypeView;
	private TextView titleView;
	private TextView descView;
	private CheckBox checkBox;
	private SeekBar seekBar;
	private TextView bpmView;

	public PreferenceView(Context context) {
		super(context);
		initViews();
	}

	public PreferenceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public PreferenceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}


	/**
	 * Every constructor runs this. The lookups happen after addView, so the fields are set before
	 * setPreferenceData touches them.
	 */
	private void initViews() {
		View view = DisplayUtils.inflate(getContext(), this, R.layout.view_preference);
		addView(view);

		commonTypeView = (TextView) ViewUtils.findView(this, R.id.type);
		titleView = (TextView) ViewUtils.findView(this, R.id.settingTitle);
		descView = (TextView) ViewUtils.findView(this, R.id.settingDesc);
		checkBox = (CheckBox) ViewUtils.findView(this, R.id.checkbox);
		seekBar = (SeekBar) ViewUtils.findView(this, R.id.seekBar);
		bpmView = (TextView) ViewUtils.findView(this, R.id.bpm);

		seekBar.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The label changes only when progress changes; for example, progress 120 shows
				// "120bpm".
				bpmView.setText(progress + "bpm");
			}
		});
	}


	public void setPreferenceData(PreferenceData data) {

		// The saved flag is loaded only for checkbox types and defaults to false when nothing is
		// stored. For other types the checkbox state is left untouched.
		if (3 == data.type) {
			boolean check = SharedPrefs.getBoolean("key_preference_flash_screen_to_beat", false);
			checkBox.setChecked(check);
		} else if (4 == data.type) {
			boolean check = SharedPrefs.getBoolean("key_preference_keep_screen_unlocked", false);
			checkBox.setChecked(check);
		} else if (5 == data.type) {
			boolean check = SharedPrefs.getBoolean("key_preference_stop_on_screen_lock", false);
			checkBox.setChecked(check);
		}

		// An empty text sets its view to GONE so it takes no space in the row; otherwise the view
		// is shown with that text.
		if (StringUtils.isEmpty(data.commontype)) {
			commonTypeView.setVisibility(GONE);
		} else {
			commonTypeView.setVisibility(VISIBLE);
			commonTypeView.setText(data.commontype);
		}

		if (StringUtils.isEmpty(data.title)) {
			titleView.setVisibility(GONE);
		} else {
			titleView.setVisibility(VISIBLE);
			titleView.setText(data.title);
		}

		if (StringUtils.isEmpty(data.desc)) {
			descView.setVisibility(GONE);
		} else {
			descView.setVisibility(VISIBLE);
			descView.setText(data.desc);
		}

		if (2 == data.type) {
			seekBar.setVisibility(VISIBLE);
		} else {
			seekBar.setVisibility(GONE);
		}

		// Types 0, 1 and 2 have no checkbox
		if (1 == data.type || 0 == data.type || 2 == data.type) {
			// INVISIBLE rather than GONE keeps the checkbox's space in the layout.
			checkBox.setVisibility(INVISIBLE);
		} else {
			checkBox.setVisibility(VISIBLE);
		}

		if (2 == data.type) {
			bpmView.setVisibility(VISIBLE);
		} else {
			bpmView.setVisibility(GONE);
		}

		// The box has already toggled when this runs, so getCheckState returns the new value.
		// Calling setPreferenceData again replaces this listener.
		checkBox.setOnClickListener(v -> {
			switch (data.type) {
				case 3:
					SharedPrefs.putBoolean("key_preference_flash_screen_to_beat", getCheckState());
					break;
				case 4:
					SharedPrefs.putBoolean("key_preference_keep_screen_unlocked", getCheckState());
					// Posting the new state lets subscribers apply it at once instead of reading
					// the preference later.
					EventProvider.getInstance().post(new ScreenOnEvent(getCheckState()));
					break;
				case 5:
					SharedPrefs.putBoolean("key_preference_stop_on_screen_lock", getCheckState());
					break;
			}
		});
	}

	/**
	 * Returns false if the checkbox was not found.
	 */
	public boolean getCheckState() {
		return checkBox != null && checkBox.isChecked();
	}
}

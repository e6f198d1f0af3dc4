/*
 * Tempo trainer settings screen that binds three groups of controls to SharedPrefs, each switched
 * on or off by its own Switch. Each switch shows or hides its panel, the It and Dt groups each
 * have a bars-or-seconds radio pair kept exclusive by hand, and every text field is saved on each
 * edit. Each max-BPM field is kept in step with a seek bar in both directions. setupViews attaches
 * the switch and radio listeners, then loads stored text and switch states, then adds the text
 * watchers, then sets up the seek bars, then loads the radios. That order decides which stored
 * values get written back while the screen loads.
 */
package com.minovex.metronomebeats.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;

import com.minovex.metronomebeats.base.BaseFragment;
import com.minovex.metronomebeats.listener.SimpleSeekBarListener;
import com.minovex.metronomebeats.listener.SimpleTextWatcher;
import com.minovex.metronomebeats.util.SharedPrefs;
import com.minovex.metronomebeats.util.ViewUtils;

import metronome.beat.rythm.tap.bpm.free.R;

public class TempoTrainerFragment extends BaseFragment {
    public static TempoTrainerFragment newInstance() {
        // Unlike PreferenceFragment.newInstance, no arguments bundle is set.
        return new TempoTrainerFragment();
    }

    /**
     * Each field's text is saved under a key equal to its view id without the "et" prefix, for
     * example etItBars under "ItBars".
     */
    private EditText itBpmEveryInput,itBarsInput,itMaxBpmInput,itSecondsInput;
    private EditText dtBpmEveryInput,dtBarsInput,dtMaxBpmInput,dtSecondsInput;
    private EditText playBarsInput,muteBarsInput;

    private SeekBar itSeekBar, dtSeekBar;
    private AppCompatRadioButton itBarsRadio, itSecondsRadio, dtBarsRadio, dtSecondsRadio;
    private Switch increaseTempoSwitch, decreaseTempoSwitch ,muteBarsSwitch;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tempo_trainer, container, false);
    }

    @Override
    protected void setupViews(@Nullable Bundle savedInstanceState, View view) {
        itBpmEveryInput=(EditText)ViewUtils.findView(view,R.id.etItBPMEvery);
        itBarsInput=(EditText)ViewUtils.findView(view,R.id.etItBars);
        itMaxBpmInput=(EditText)ViewUtils.findView(view,R.id.etItMaxBPM);
        itSecondsInput=(EditText)ViewUtils.findView(view,R.id.etItSeconds);

        dtBpmEveryInput=(EditText)ViewUtils.findView(view,R.id.etDtBPMEvery);
        dtBarsInput=(EditText)ViewUtils.findView(view,R.id.etDtBars);
        dtMaxBpmInput=(EditText)ViewUtils.findView(view,R.id.etDtMaxBPM);
        dtSecondsInput=(EditText)ViewUtils.findView(view,R.id.etDtSeconds);

        playBarsInput=(EditText)ViewUtils.findView(view,R.id.etPlay);
        muteBarsInput=(EditText)ViewUtils.findView(view,R.id.etMute);

        itSeekBar=(SeekBar)ViewUtils.findView(view,R.id.sbIt);
        dtSeekBar=(SeekBar)ViewUtils.findView(view,R.id.sbDt);

        itBarsRadio=(AppCompatRadioButton)ViewUtils.findView(view,R.id.rbItBars);
        itSecondsRadio=(AppCompatRadioButton)ViewUtils.findView(view,R.id.rbItSeconds);
        dtBarsRadio=(AppCompatRadioButton)ViewUtils.findView(view,R.id.rbDtBars);
        dtSecondsRadio=(AppCompatRadioButton)ViewUtils.findView(view,R.id.rbDtSeconds);

        increaseTempoSwitch=(Switch)ViewUtils.findView(view,R.id.swIncreaseTempo);
        decreaseTempoSwitch=(Switch)ViewUtils.findView(view,R.id.swDecreaseTempo);
        muteBarsSwitch=(Switch)ViewUtils.findView(view,R.id.swMuteBars);


        // Each radio click sets both buttons of its pair explicitly and stores both flags. After
        // any click, exactly one of "rbItBars" and "rbItSeconds" is true, and the same holds for
        // the Dt pair below.
        itBarsRadio.setOnClickListener(v -> {
            itBarsRadio.setChecked(true);
            itSecondsRadio.setChecked(false);
            SharedPrefs.putBoolean("rbItBars",itBarsRadio.isChecked());
            SharedPrefs.putBoolean("rbItSeconds",itSecondsRadio.isChecked());
        });

        itSecondsRadio.setOnClickListener(v -> {
            itBarsRadio.setChecked(false);
            itSecondsRadio.setChecked(true);
            SharedPrefs.putBoolean("rbItBars",itBarsRadio.isChecked());
            SharedPrefs.putBoolean("rbItSeconds",itSecondsRadio.isChecked());
        });

        dtBarsRadio.setOnClickListener(v -> {
            dtBarsRadio.setChecked(true);
            dtSecondsRadio.setChecked(false);
            SharedPrefs.putBoolean("rbDtBars",dtBarsRadio.isChecked());
            SharedPrefs.putBoolean("rbDtSeconds",dtSecondsRadio.isChecked());
        });

        dtSecondsRadio.setOnClickListener(v -> {
            dtBarsRadio.setChecked(false);
            dtSecondsRadio.setChecked(true);
            SharedPrefs.putBoolean("rbDtBars",dtBarsRadio.isChecked());
            SharedPrefs.putBoolean("rbDtSeconds",dtSecondsRadio.isChecked());
        });

        // This listener is attached before the stored state is loaded, so the setChecked calls
        // further down fire it when the stored value is true, showing the panel and writing the
        // same value back. When the stored value is false, no change occurs, so no callback fires
        // and the panel keeps its layout visibility.
        increaseTempoSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
             if (isChecked) {
                 ViewUtils.findView(view,R.id.llIncreaseTempo).setVisibility(View.VISIBLE);
             } else {
                 ViewUtils.findView(view,R.id.llIncreaseTempo).setVisibility(View.GONE);
             }
            SharedPrefs.putBoolean("IncreaseTempo",isChecked);
        });

        decreaseTempoSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                ViewUtils.findView(view,R.id.llDecreaseTempo).setVisibility(View.VISIBLE);
            } else {
                ViewUtils.findView(view,R.id.llDecreaseTempo).setVisibility(View.GONE);
            }
            SharedPrefs.putBoolean("DecreaseTempo",isChecked);
        });

        muteBarsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                ViewUtils.findView(view,R.id.llMuteBars).setVisibility(View.VISIBLE);
            } else {
                ViewUtils.findView(view,R.id.llMuteBars).setVisibility(View.GONE);
            }
            SharedPrefs.putBoolean("MuteBars",isChecked);
        });

        // Text is loaded before any watcher is attached, so these setText calls store nothing.
        // Defaults: a 5 BPM step, 4 bars, 20 seconds, max 200 for It and 60 for Dt, playing 3 bars
        // and muting 1.
        itBpmEveryInput.setText(SharedPrefs.getString("ItBPMEvery","5"));
        itMaxBpmInput.setText(SharedPrefs.getString("ItMaxBPM","200"));
        itBarsInput.setText(SharedPrefs.getString("ItBars","4"));
        itSecondsInput.setText(SharedPrefs.getString("ItSeconds","20"));

        dtBpmEveryInput.setText(SharedPrefs.getString("DtBPMEvery","5"));
        dtMaxBpmInput.setText(SharedPrefs.getString("DtMaxBPM","60"));
        dtBarsInput.setText(SharedPrefs.getString("DtBars","4"));
        dtSecondsInput.setText(SharedPrefs.getString("DtSeconds","20"));

        playBarsInput.setText(SharedPrefs.getString("Play","3"));
        muteBarsInput.setText(SharedPrefs.getString("Mute","1"));

        // The switch listeners are already attached, so a stored true here also makes the matching
        // panel visible.
        increaseTempoSwitch.setChecked(SharedPrefs.getBoolean("IncreaseTempo",false));
        decreaseTempoSwitch.setChecked(SharedPrefs.getBoolean("DecreaseTempo",false));
        muteBarsSwitch.setChecked(SharedPrefs.getBoolean("MuteBars",false));


        // An empty field is stored as "0" rather than as empty text. The bars and seconds watchers
        // below follow the same pattern.
        itBpmEveryInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if(!itBpmEveryInput.getText().toString().equals("")){
                    SharedPrefs.putString("ItBPMEvery",itBpmEveryInput.getText().toString());
                }else{
                    SharedPrefs.putString("ItBPMEvery","0");
                }
            }
        });
        itMaxBpmInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if(!itMaxBpmInput.getText().toString().equals("")){
                    // Moving the bar fires its onProgressChanged, which sets this field's text
                    // again and re-enters this watcher. The repeated setProgress with the same
                    // value fires nothing more, so the loop ends. Example: typing 350 gets clamped
                    // by the bar's max of 300, the field is rewritten to "300", and both the inner
                    // and outer passes store "300" and 300.
                    itSeekBar.setProgress(Integer.valueOf(itMaxBpmInput.getText().toString()));

                    SharedPrefs.putString("ItMaxBPM",itMaxBpmInput.getText().toString());
                    SharedPrefs.putInt("sbIt",itSeekBar.getProgress());
                }else{
                    // Clearing the field sets the bar to 1. If that changes the progress,
                    // onProgressChanged writes "1" back into the field, so the user sees "1"
                    // instead of an empty box.
                    itSeekBar.setProgress(1);
                    SharedPrefs.putString("ItMaxBPM","1");
                }
            }
        });
        itBarsInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if(!itBarsInput.getText().toString().equals("")){
                    SharedPrefs.putString("ItBars",itBarsInput.getText().toString());
                }else{
                    SharedPrefs.putString("ItBars","0");
                }
            }
        });
        itSecondsInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if(!itSecondsInput.getText().toString().equals("")){
                    SharedPrefs.putString("ItSeconds",itSecondsInput.getText().toString());
                }else{
                    SharedPrefs.putString("ItSeconds","0");
                }
            }
        });

        dtBpmEveryInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if(!dtBpmEveryInput.getText().toString().equals("")){
                    SharedPrefs.putString("DtBPMEvery",dtBpmEveryInput.getText().toString());
                }else{
                    SharedPrefs.putString("DtBPMEvery","");
                }
            }
        });
        dtMaxBpmInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if(!dtMaxBpmInput.getText().toString().equals("")){
                    // Same two-way sync as the It max field, including the clamp to 300 and the
                    // "1" written back on empty.
                    dtSeekBar.setProgress(Integer.valueOf(dtMaxBpmInput.getText().toString()));
                    SharedPrefs.putString("DtMaxBPM",dtMaxBpmInput.getText().toString());
                    SharedPrefs.putInt("sbDt",dtSeekBar.getProgress());
                }else{
                    dtSeekBar.setProgress(1);
                    SharedPrefs.putString("DtMaxBPM","1");
                }
            }
        });
        dtBarsInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if(!dtBarsInput.getText().toString().equals("")){
                    SharedPrefs.putString("DtBars",dtBarsInput.getText().toString());
                }else{
                    SharedPrefs.putString("DtBars","0");
                }
            }
        });
        dtSecondsInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if(!dtSecondsInput.getText().toString().equals("")){
                    SharedPrefs.putString("DtSeconds",dtSecondsInput.getText().toString());
                }else{
                    SharedPrefs.putString("DtSeconds","0");
                }
            }
        });

        // Each progress change is copied into the max-BPM field, whose watcher then stores both
        // "ItMaxBPM" and "sbIt". Releasing the bar stores both values once more.
        itSeekBar.setOnSeekBarChangeListener(new SimpleSeekBarListener(){
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                itMaxBpmInput.setText(seekBar.getProgress() + "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SharedPrefs.putString("ItMaxBPM",itMaxBpmInput.getText().toString());
                SharedPrefs.putInt("sbIt",itSeekBar.getProgress());
            }
        });

        dtSeekBar.setOnSeekBarChangeListener(new SimpleSeekBarListener(){
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                dtMaxBpmInput.setText(seekBar.getProgress() + "");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SharedPrefs.putString("DtMaxBPM",dtMaxBpmInput.getText().toString());
                SharedPrefs.putInt("sbDt",dtSeekBar.getProgress());
            }
        });

        // The max is raised from the SeekBar default of 100 before the progress is restored, so
        // the stored 200 is not clamped to 100.
        itSeekBar.setMax(300);
        dtSeekBar.setMax(300);
        // The defaults 200 and 60 match the text defaults for ItMaxBPM and DtMaxBPM. When the
        // restored progress differs from the bar's current value, onProgressChanged rewrites the
        // field, and its watcher stores the bar's value over the text loaded earlier.
        itSeekBar.setProgress(SharedPrefs.getInt("sbIt",200));
        dtSeekBar.setProgress(SharedPrefs.getInt("sbDt",60));

        // setChecked does not fire the click listeners, so loading the radios writes nothing. With
        // nothing stored, both radios of a pair end up unchecked.
        itBarsRadio.setChecked(SharedPrefs.getBoolean("rbItBars",false));
        itSecondsRadio.setChecked(SharedPrefs.getBoolean("rbItSeconds",false));
        dtBarsRadio.setChecked(SharedPrefs.getBoolean("rbDtBars",false));
        dtSecondsRadio.setChecked(SharedPrefs.getBoolean("rbDtSeconds",false));

        // default to bars when neither option is stored
        if (!itBarsRadio.isChecked()&&!itSecondsRadio.isChecked()) {
            // Only "rbItBars" is written. "rbItSeconds" stays absent and keeps reading as false.
            itBarsRadio.setChecked(true);
            SharedPrefs.putBoolean("rbItBars",itBarsRadio.isChecked());
        }

       if (!dtBarsRadio.isChecked()&&!dtSecondsRadio.isChecked()) {
            // Same bars default for the Dt pair, storing only "rbDtBars".
            dtBarsRadio.setChecked(true);
            SharedPrefs.putBoolean("rbDtBars",dtBarsRadio.isChecked());
        }
    }
}

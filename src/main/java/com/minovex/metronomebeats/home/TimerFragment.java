/*
 * Lets the user pick one of three timer stop modes and enter bars, minutes and seconds, saving
 * each change to shared preferences as it happens. setupViews binds the views, restores the saved
 * text and radio states, and registers listeners that write changes back. The radio listener and
 * resetRadioButtons together keep one mode key true at a time. Touching any non-text view in the
 * layout hides the soft keyboard.
 */
package com.minovex.metronomebeats.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.minovex.metronomebeats.base.BaseFragment;
import com.minovex.metronomebeats.listener.SimpleTextWatcher;
import com.minovex.metronomebeats.util.KeyboardUtils;
import com.minovex.metronomebeats.util.SharedPrefs;
import com.minovex.metronomebeats.util.ViewUtils;

import metronome.beat.rythm.tap.bpm.free.R;

public class TimerFragment extends BaseFragment {
  private AppCompatRadioButton rbOff;
  private AppCompatRadioButton rbStopAfterBars;
  private AppCompatRadioButton rbStopAfterBarsSec;
  private EditText etBars;
  private EditText etMinutes;
  private EditText etSeconds;

  public static TimerFragment newInstance() {
    Bundle args = new Bundle();
    TimerFragment fragment = new TimerFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_timer, container, false);
  }

  @Override protected void setupViews(Bundle savedInstanceState, View view) {
    etBars = ViewUtils.findView(view, R.id.etBars);
    etMinutes = ViewUtils.findView(view, R.id.etMinutes);
    etSeconds = ViewUtils.findView(view, R.id.etSeconds);
    rbOff = ViewUtils.findView(view, R.id.rbOff);
    rbStopAfterBars = ViewUtils.findView(view, R.id.rbStopAfterBars);
    rbStopAfterBarsSec = ViewUtils.findView(view, R.id.rbStopAfterBarsSec);

    // Clearing all three buttons and their keys first, then checking the tapped one and saving
    // true for it, makes the buttons act as one exclusive group with one true key.
    View.OnClickListener rbCheckedListener = (View v) -> {
      resetRadioButtons();
      ((AppCompatRadioButton) v).setChecked(true);
      if (v == rbOff) {
        SharedPrefs.putBoolean("rbOff", ((AppCompatRadioButton) v).isChecked());
      }
      if (v == rbStopAfterBars) {
        SharedPrefs.putBoolean("rbStopAfterBars",
            ((AppCompatRadioButton) v).isChecked());
      }
      if (v == rbStopAfterBarsSec) {
        SharedPrefs.putBoolean("rbStopAfterBarsSec",
            ((AppCompatRadioButton) v).isChecked());
      }
    };
    rbOff.setOnClickListener(rbCheckedListener);
    rbStopAfterBars.setOnClickListener(rbCheckedListener);
    rbStopAfterBarsSec.setOnClickListener(rbCheckedListener);
    // This default is overridden below by the saved states, which decide the final selection.
    rbOff.setChecked(true);

    // Text is restored before the watchers are added, so loading the saved values does not write
    // them back; the defaults are 4 bars, 0 minutes and 20 seconds.
    etBars.setText(SharedPrefs.getString("TimerBars", "4"));
    etMinutes.setText(SharedPrefs.getString("TimerMinutes", "0"));
    etSeconds.setText(SharedPrefs.getString("TimerSecond", "20"));

    //TextWatchers
    etBars.addTextChangedListener(new SimpleTextWatcher() {
      @Override public void afterTextChanged(Editable s) {
        // An emptied field is stored as "0" rather than as an empty string, so after an edit the
        // saved value is never blank.
        if (!etBars.getText().toString().equals("")) {
          SharedPrefs.putString("TimerBars", etBars.getText().toString());
        } else {
          SharedPrefs.putString("TimerBars", "0");
        }
      }
    });

    etMinutes.addTextChangedListener(new SimpleTextWatcher() {
      @Override public void afterTextChanged(Editable s) {
        if (!etMinutes.getText().toString().equals("")) {
          SharedPrefs.putString("TimerMinutes", etMinutes.getText().toString());
        } else {
          SharedPrefs.putString("TimerMinutes", "0");
        }
      }
    });

    etSeconds.addTextChangedListener(new SimpleTextWatcher() {
      @Override public void afterTextChanged(Editable s) {
        if (!etSeconds.getText().toString().equals("")) {
          SharedPrefs.putString("TimerSecond", etSeconds.getText().toString());
        } else {
          SharedPrefs.putString("TimerSecond", "0");
        }
      }
    });

    // Each button reads its own saved key; on the first run all keys are absent and read as false.
    rbOff.setChecked(SharedPrefs.getBoolean("rbOff", false));
    rbStopAfterBarsSec.setChecked(
        SharedPrefs.getBoolean("rbStopAfterBarsSec", false));
    rbStopAfterBars.setChecked(
        SharedPrefs.getBoolean("rbStopAfterBars", false));

    // Falls back to off when nothing is selected, and saves that so the next load finds a
    // selection.
    if (!rbOff.isChecked() && !rbStopAfterBars.isChecked() && !rbStopAfterBarsSec.isChecked()) {
      rbOff.setChecked(true);
      SharedPrefs.putBoolean("rbOff", rbOff.isChecked());
    }

    TimerFragment.hideKeyboardOnTouch(rootView, activity);
  }

  /**
   * Unchecks all three buttons and writes false for each key; the caller must then check and save
   * the chosen button.
   */
  private void resetRadioButtons() {
    rbOff.setChecked(false);
    rbStopAfterBars.setChecked(false);
    rbStopAfterBarsSec.setChecked(false);
    SharedPrefs.putBoolean("rbOff", rbOff.isChecked());
    SharedPrefs.putBoolean("rbStopAfterBars", rbStopAfterBars.isChecked());
    SharedPrefs.putBoolean("rbStopAfterBarsSec",
        rbStopAfterBarsSec.isChecked());
  }

  @SuppressLint("ClickableViewAccessibility")
  public static void hideKeyboardOnTouch(View view, Context context) {

    //Set up touch listener for non-text box views to hide keyboard.
    if (!(view instanceof EditText)) {

      // Returning false leaves the touch unconsumed, so clicks and scrolling on the view still
      // work after the keyboard is hidden.
      view.setOnTouchListener((v, event) -> {
        KeyboardUtils.hideKeyboard(context, v);
        return false;
      });
    }

    //If a layout container, iterate over children and seed recursion.
    if (view instanceof ViewGroup) {

      // Containers also receive the listener above, and then each child is visited; only children
      // present at call time are covered.
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

        View innerView = ((ViewGroup) view).getChildAt(i);

        hideKeyboardOnTouch(innerView, context);
      }
    }
  }
}

/*
 * Settings screen that loads three on/off options (vibrate, LED flash, screen flash) from
 * SharedPrefs into check boxes and saves each one whenever its row or its box is clicked. The
 * fragment is the single click listener and handles every clickable view by id. The LED option is
 * gated on camera permission: while it is denied, a click requests it with code 2001, and the
 * toggle happens in onRequestPermissionsResult once it is granted. Two more rows receive fixed
 * PreferenceData. A rate row opens the store page for this app's package.
 */
package com.minovex.metronomebeats.home;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.minovex.metronomebeats.base.App;
import com.minovex.metronomebeats.base.BaseFragment;
import com.minovex.metronomebeats.bean.PreferenceData;
import com.minovex.metronomebeats.util.CameraPermissionUtils;
import com.minovex.metronomebeats.util.SharedPrefs;
import com.minovex.metronomebeats.util.UrlLauncher;
import com.minovex.metronomebeats.util.ViewUtils;
import com.minovex.metronomebeats.widget.PreferenceView;

import metronome.beat.rythm.tap.bpm.free.R;

public class PreferenceFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The arguments bundle is created empty.
     */
    public static PreferenceFragment newInstance() {
        Bundle args = new Bundle();
        PreferenceFragment fragment = new PreferenceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ImageView backImageView;
    private View vibrateRow,flashLedRow,flashScreenRow,rateUsRow;
    private CheckBox vibrateCheckBox,flashLedCheckBox,flashScreenCheckBox;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated here because BaseFragment.onCreateView only defers to the base
        // Fragment. The view reaches setupViews through onViewCreated.
        return inflater.inflate(R.layout.fragment_preference,container,false);
    }

    @Override
    protected void setupViews(@Nullable Bundle savedInstanceState, View view) {
        backImageView=(ImageView)ViewUtils.findView(view, R.id.backImg);
        vibrateRow=ViewUtils.findView(view,R.id.Vibrate);
        flashLedRow=ViewUtils.findView(view,R.id.FlashLED);
        flashScreenRow=ViewUtils.findView(view,R.id.FlashScreen);
        rateUsRow=ViewUtils.findView(view,R.id.Rateus);
        vibrateCheckBox=(CheckBox)ViewUtils.findView(view,R.id.cbVibrate);
        flashLedCheckBox=(CheckBox)ViewUtils.findView(view,R.id.cbFlashLed);
        flashScreenCheckBox=(CheckBox)ViewUtils.findView(view,R.id.cbFlashScreen);

        // Rows and their boxes share this listener. A row click flips its box in code, while a box
        // click has already flipped itself, so onClick only stores the box's new state.
        backImageView.setOnClickListener(this);
        vibrateRow.setOnClickListener(this);
        flashLedRow.setOnClickListener(this);
        flashScreenRow.setOnClickListener(this);
        rateUsRow.setOnClickListener(this);
        vibrateCheckBox.setOnClickListener(this);
        flashLedCheckBox.setOnClickListener(this);
        flashScreenCheckBox.setOnClickListener(this);

        // Defaults when nothing is stored: vibrate on, screen flash off, LED off. These keys must
        // match the ones written in onClick.
        vibrateCheckBox.setChecked(SharedPrefs.getBoolean("key_preference_vibrator",true));
        flashScreenCheckBox.setChecked(SharedPrefs.getBoolean("key_preference_flash_screen_to_beat",false));
        flashLedCheckBox.setChecked(SharedPrefs.getBoolean("key_preference_flash_led",false));

        ((PreferenceView)ViewUtils.findView(view,R.id.keepScreenOn)).setPreferenceData(new PreferenceData(4,"","Keep screen on",""));
        ((PreferenceView)ViewUtils.findView(view,R.id.stopOnScreenLock)).setPreferenceData(new PreferenceData(5,"","Stop playback when the screen locks",""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backImg:{
                finishActivity();
            }break;
            case R.id.Vibrate:{
                // Example: a checked box becomes unchecked, and then "key_preference_vibrator" is
                // stored as false.
                vibrateCheckBox.setChecked(!vibrateCheckBox.isChecked());
                SharedPrefs.putBoolean("key_preference_vibrator",vibrateCheckBox.isChecked());
            }break;
            case R.id.FlashLED:{
                // With the permission denied, the box and the stored value are left unchanged
                // until the permission result arrives.
                if (CameraPermissionUtils.isCameraPermissionDenied(getActivity())) {
                    CameraPermissionUtils.requestCameraPermission(this, 2001);
                } else {
                    flashLedCheckBox.setChecked(!flashLedCheckBox.isChecked());
                    SharedPrefs.putBoolean("key_preference_flash_led",flashLedCheckBox.isChecked());
                }

            }break;
            case R.id.FlashScreen:{
                flashScreenCheckBox.setChecked(!flashScreenCheckBox.isChecked());
                SharedPrefs.putBoolean("key_preference_flash_screen_to_beat",flashScreenCheckBox.isChecked());
            }break;
            case R.id.Rateus:{
                UrlLauncher.openUrl(getContext(),"market://details?id=" + App.getAppPackageName(),true);
            }break;
            // A CheckBox toggles itself before its click listener runs, so this reads the already
            // changed state.
            case R.id.cbVibrate:{
                SharedPrefs.putBoolean("key_preference_vibrator",vibrateCheckBox.isChecked());
            }break;
            case R.id.cbFlashLed:{
                // Same permission gate as the LED row. The value is stored only while the camera
                // permission is held; without it the box's own flip is undone, so that the toggle
                // is left to onRequestPermissionsResult as for the row.
                if (CameraPermissionUtils.isCameraPermissionDenied(getActivity())) {
                    flashLedCheckBox.setChecked(!flashLedCheckBox.isChecked());
                    CameraPermissionUtils.requestCameraPermission(this, 2001);
                } else {
                    SharedPrefs.putBoolean("key_preference_flash_led",flashLedCheckBox.isChecked());
                }
            }break;
            case R.id.cbFlashScreen:{
                SharedPrefs.putBoolean("key_preference_flash_screen_to_beat",flashScreenCheckBox.isChecked());
            }break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as for an interrupted request, is ignored.
        if(grantResults.length>=1){
            // 2001: camera permission request made for the LED flash
            if(requestCode==2001){
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The box is flipped rather than set to true, because it was held at its old
                    // state when the request went out. Example: unchecked becomes checked, and
                    // true is stored. A denial leaves both the box and the stored value as they
                    // were.
                    flashLedCheckBox.setChecked(!flashLedCheckBox.isChecked());
                    SharedPrefs.putBoolean("key_preference_flash_led",flashLedCheckBox.isChecked());
                }
            }

        }
    }
}

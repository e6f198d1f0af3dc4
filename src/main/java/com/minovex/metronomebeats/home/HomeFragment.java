/*
 * Runs the metronome's home screen: a speed control, a row of accent balls, a play box and buttons
 * that open dialogs. When the play box is checked, stopPlayback loads fresh beat and click
 * players, then restartBeats plays the first beat and starts a Handler chain in which scheduleBeat
 * plays one beat or subdivision click per tick and posts the next. The speed, beats per bar and
 * clicks per beat live in SharedPrefs, and scheduleBeat rereads them as it runs. EventBus events
 * from the dialogs change these values, apply presets and start a countdown timer driven by a
 * second Handler.
 */
package com.minovex.metronomebeats.home;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quatetia.log.Logger;
import com.minovex.metronomebeats.activity.CommonActivity;
import com.minovex.metronomebeats.adapter.SpeedItemAdapter;
import com.minovex.metronomebeats.base.App;
import com.minovex.metronomebeats.base.BaseFragment;
import com.minovex.metronomebeats.dialog.BeatDialog;
import com.minovex.metronomebeats.dialog.HistoryDialog;
import com.minovex.metronomebeats.dialog.PresetDialog;
import com.minovex.metronomebeats.dialog.TimerDialog;
import com.minovex.metronomebeats.dialog.ToneDialog;
import com.minovex.metronomebeats.event.EventProvider;
import com.minovex.metronomebeats.event.StartTimerEvent;
import com.minovex.metronomebeats.event.beats.BeatNumberChangeEvent;
import com.minovex.metronomebeats.event.beats.ClickNumberChangeEvent;
import com.minovex.metronomebeats.event.beats.PlayStateEvent;
import com.minovex.metronomebeats.event.beats.PresetEvent;
import com.minovex.metronomebeats.event.beats.SpeedClickEvent;
import com.minovex.metronomebeats.listener.SimpleAnimationListener;
import com.minovex.metronomebeats.listener.SpeedControlAdapter;
import com.minovex.metronomebeats.data.BeatSpeedHistory;
import com.minovex.metronomebeats.util.DeviceUtils;
import com.minovex.metronomebeats.util.DisplayUtils;
import com.minovex.metronomebeats.util.SharedPrefs;
import com.minovex.metronomebeats.util.ViewUtils;
import com.minovex.metronomebeats.widget.SpeedControlView;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import metronome.beat.rythm.tap.bpm.free.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Delay in milliseconds between two ticks, where a tick is either a beat or a click.
     * computeBeatInterval derives it; the start value of 60000 holds only until the first
     * computation.
     */
    private float beatIntervalMs = 60000.0f;
    /**
     * Seconds per tick before the tempoPercent scaling is applied.
     */
    private float beatPeriodSec = 1.0f;
    /**
     * Divisor in percent applied to the interval. At 100 the interval is unchanged, and nothing in
     * this class assigns another value.
     */
    private int tempoPercent = 100;
    private CheckBox playCheckBox;
    private ImageView voiceButton;
    private SpeedItemAdapter speedAdapter;
    private TextView tempoNameView;
    private RecyclerView speedRecycler;
    private ImageView settingButton;
    private LinearLayout ballContainer;
    private SpeedControlView speedControl;
    private Vibrator vibrator;
    private TextView beatLabel;
    private ImageView tapButton;
    private TextView speedValueView;
    private View centerView;
    private View speedContainer;
    /**
     * Played on each ball step. Both players are released and created anew in stopPlayback.
     */
    private MediaPlayer beatPlayer;
    /**
     * Played for the subdivision clicks between beats.
     */
    private MediaPlayer clickPlayer;
    /**
     * Set by the play box listener. scheduleBeat returns without reposting when it is false, which
     * ends the tick chain.
     */
    private boolean playing;
    /**
     * Flipped on each beat and set back to true by stopPlayback.
     */
    private boolean isOffBeat;
    /**
     * Owns the tick chain. Clearing its callbacks and nulling it stops further ticks, because
     * scheduleBeat only reposts through a non-null handler.
     */
    private Handler beatHandler;
    private int beatCount;
    /**
     * Compared against the "TimerBars" limit in shouldKeepPlaying. restartBeats sets it to 1, each
     * wrap of the ball index adds one, and stopPlayback sets it to 0.
     */
    private int barCount;
    /**
     * Index into ballViews of the ball now sounding. It wraps to 0 once it reaches the stored
     * beats per bar.
     */
    private int currentBallIndex;
    /**
     * Clicks still to play before the next beat. Each tick stores the value that scheduleBeat
     * returns back into this field.
     */
    private int currentClicksPerBeat;
    /**
     * Each ball's tag holds the drawable id of its accent, plain or lit, and every volume and
     * highlight decision reads that tag.
     */
    private ArrayList<ImageView> ballViews = new ArrayList<>();
    /**
     * Start of playback, which the seconds limit in shouldKeepPlaying measures from.
     */
    private Date playStartDate;
    private Date beatStartDate;
    private ImageView flashView;
    private SeekBar timerSeek;
    private TextView totalTimeView;
    private TextView startTimeView;
    /**
     * Runs timerTask. It is separate from beatHandler, so stopping the beats does not remove the
     * countdown.
     */
    private Handler uiHandler = new Handler();
    /**
     * Runs once a second while posted. When elapsed reaches timerTotalSec it shows the total,
     * stops playback, unchecks the play box and does not post itself again, which ends the
     * countdown.
     */
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            timerSeek.setVisibility(View.VISIBLE);
            totalTimeView.setVisibility(View.VISIBLE);
            startTimeView.setVisibility(View.VISIBLE);
            timerElapsedSec++;
            startTimeView.setText(formatTime(timerElapsedSec * 1000L));
            timerSeek.setProgress(timerElapsedSec);
            if (timerElapsedSec >= timerTotalSec) {
                startTimeView.setText(formatTime(timerTotalSec * 1000L));
                stopPlayback();
                playCheckBox.setChecked(false);
                return;
            }
            uiHandler.postDelayed(this, 1000);
        }
    };
    /**
     * Seconds counted so far and the target, both set by startTimerEvent.
     */
    private int timerElapsedSec;
    private int timerTotalSec;
    /**
     * Only cancelled, ended and cleared in stopPlayback within this class.
     */
    private ValueAnimator tempoAnimator;
    /**
     * Tap tempo state: time of the last tap, the taps in the current series and the sum of their
     * gaps in ms.
     */
    private long lastTapTime;
    private int tapCount;
    private long tapIntervalSum;

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy.
        EventProvider.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState, View view) {
        ballContainer = (LinearLayout) ViewUtils.findView(view, R.id.llBalls);
        tempoNameView = (TextView) ViewUtils.findView(view, R.id.tvTitleGrave);
        playCheckBox = (CheckBox) ViewUtils.findView(view, R.id.cbPlay);
        tapButton = (ImageView) ViewUtils.findView(view, R.id.tap);
        tapButton.setOnClickListener(this);
        beatLabel = (TextView) ViewUtils.findView(view, R.id.beat);
        beatLabel.setOnClickListener(this);
        settingButton = (ImageView) ViewUtils.findView(view, R.id.settingImg);
        voiceButton = (ImageView) ViewUtils.findView(view, R.id.voiceImg);
        settingButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        speedValueView = (TextView) ViewUtils.findView(view, R.id.SpeedTv);
        centerView = ViewUtils.findView(view, R.id.center);
        speedContainer = ViewUtils.findView(view, R.id.speedContainer);
        speedControl = (SpeedControlView) ViewUtils.findView(view, R.id.speedControlView);
        // 300 matches the cap used by tap tempo and the top of the tempo name ranges.
        speedControl.setMax(300);
        speedControl.setProgressChangeListener(new SpeedControlAdapter() {
            @Override
            public void onStateChanged(boolean value, int progress) {
                // Forwards the new value to recompute the interval, update the labels and save the
                // speed.
                HomeFragment.this.onSpeedChanged(progress);
            }

            @Override
            public void onSpeedChanged(SpeedControlView speedControlView, int speed) {
                super.onSpeedChanged(speedControlView, speed);
                // speedAdapter is assigned further down in this method, so it is null until then.
                speedAdapter.notifyDataSetChanged();

            }
        });
        // A null listener still makes the view clickable, so taps on the center are absorbed and
        // do nothing.
        centerView.setOnClickListener(null);
        ViewUtils.findView(view, R.id.cbTimer).setOnClickListener(this);
        ViewUtils.findView(view, R.id.songList).setOnClickListener(this);
        // On screens narrower than 720 px, the speed block is shrunk to 80% and its bottom margin
        // is set to 6 dp.
        if (DeviceUtils.getScreenWidth(getContext()) < 720) {
            speedContainer.setScaleX(0.8f);
            speedContainer.setScaleY(0.8f);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) speedContainer.getLayoutParams();
            params.bottomMargin = DisplayUtils.dpToPx(getContext(), 6);
            speedContainer.setLayoutParams(params);
        }
        playCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Runs first on both paths. It removes any running chain and loads new players, which
            // restartBeats then needs to be non-null.
            stopPlayback();

            if (isChecked) {
                playCheckBox.setButtonDrawable(R.drawable.selector_pause);
                playing = true;
                // Each start records the current speed in both the recent and the full history
                // lists.
                BeatSpeedHistory.getInstance().addRecentSpeed(speedControl.getProgress());
                BeatSpeedHistory.getInstance().addSpeedToAll(speedControl.getProgress());
                restartBeats(speedControl.getProgress(), SharedPrefs.getInt("spnrClicksPerBeat", 1));

            } else {
                playCheckBox.setButtonDrawable(R.drawable.selector_play);
                playing = false;
                // Returns any lit ball to its plain look once playback stops.
                resetBallHighlights();
            }
        });
        vibrator = (Vibrator) App.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        playing = false;
        flashView = (ImageView) ViewUtils.findView(view, R.id.ivFlash);
        flashView.setVisibility(View.INVISIBLE);
        // Names the tempo from the control's progress before the saved value is applied. The next
        // two lines set the saved speed and its number text.
        updateTempoLabel(speedControl.getProgress(), tempoNameView);
        speedControl.setProgress(SharedPrefs.getInt("npNumbers", 1));
        speedValueView.setText(String.valueOf(SharedPrefs.getInt("npNumbers", 1)));

        // Shows the meter as beats per bar over clicks per beat, for example "4/2".
        beatLabel.setText(String.valueOf(SharedPrefs.getInt("spnrBeatsPerBar", 1)) + "/" + String.valueOf(SharedPrefs.getInt("spnrClicksPerBeat", 1)));

        // The container is still empty at this point, so the full count is added and stored as the
        // last count.
        setBallCount(SharedPrefs.getInt("spnrBeatsPerBar", 1), ballContainer);

        speedRecycler = (RecyclerView) ViewUtils.findView(view, R.id.recycleView);
        speedRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Backed by the history's list of recent speeds.
        speedAdapter = new SpeedItemAdapter(R.layout.item_speed, BeatSpeedHistory.getInstance().getRecentSpeeds());
        speedRecycler.setAdapter(speedAdapter);

        timerSeek = (SeekBar) ViewUtils.findView(view, R.id.timerSeek);
        totalTimeView = (TextView) ViewUtils.findView(view, R.id.totalTime);
        startTimeView = (TextView) ViewUtils.findView(view, R.id.startTime);

    }

    /**
     * Example: a progress of 120 with 1 stored click gives an interval of 500 ms, the name
     * "Allegro", and 120 saved under "npNumbers".
     */
    private void onSpeedChanged(int progress) {
        computeBeatInterval(progress, SharedPrefs.getInt("spnrClicksPerBeat", 1));
        updateTempoLabel(progress, tempoNameView);
        SharedPrefs.putInt("npNumbers", progress);
    }

    /**
     * Adds or removes balls by the difference from the last stored count. Example: going from 4 to
     * 3 gives a delta of -1, which drops the last ImageView and the last wrapper child. A delta of
     * 0 changes nothing, and removals stop early once the list is empty.
     */
    private void syncBallCount(int count, LinearLayout container) {
        int oldCount = SharedPrefs.getInt("key_last_add_ball_count", 0);
        SharedPrefs.putInt("key_last_add_ball_count", count);
        int delta = count - oldCount;
        if (delta > 0) {
            addBallViews(container, delta);
        } else {
            for (int i = 0; i < Math.abs(delta); i++) {
                if (ballViews.size() > 0) {
                    ballViews.remove(ballViews.size() - 1);
                    container.removeViewAt(container.getChildCount() - 1);
                }
            }
        }
    }

    /**
     * Stores the count without comparing it to the old one, then appends that many balls.
     */
    private void setBallCount(int count, LinearLayout container) {
        SharedPrefs.putInt("key_last_add_ball_count", count);
        addBallViews(container, count);
    }

    /**
     * Wraps each ball in a centered horizontal LinearLayout with weight 1 and a height of 80 dp.
     * The side margins are 6 px on screens narrower than 720 px and 10 px otherwise. New balls
     * start as strong.
     */
    private void addBallViews(LinearLayout container, int count) {
        for (int i = 0; i < count; i++) {
            LinearLayout linear = new LinearLayout(activity);
            ImageView imageView = new ImageView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1.0f;
            params.height = DisplayUtils.dpToPx(getContext(), 80);
            if (DeviceUtils.getScreenWidth(getContext()) < 720) {
                params.setMargins(6, 0, 6, 0);
            } else {
                params.setMargins(10, 0, 10, 0);
            }
            linear.setLayoutParams(params);
            linear.setOrientation(LinearLayout.HORIZONTAL);
            linear.setGravity(Gravity.CENTER);
            imageView.setBackgroundResource(0);
            imageView.setImageResource(R.drawable.indictor_strong);
            // The drawable id is kept as the tag because every accent check compares against it.
            imageView.setTag(R.drawable.indictor_strong);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ballViews.add(imageView);
            // Tapping a ball cycles its accent: weak -> mid -> strong -> empty -> weak
            imageView.setOnClickListener(v -> {
                ImageView imageView1 = (ImageView) v;
                // A ball that is lit at the moment of the tap matches no branch, so its accent
                // does not change.
                if ((int) imageView1.getTag() == R.drawable.indictor_weak) {
                    imageView1.setBackgroundResource(0);
                    imageView1.setImageResource(R.drawable.indictor_mid);
                    imageView1.setTag(R.drawable.indictor_mid);
                } else if ((int) imageView1.getTag() == R.drawable.indictor_mid) {
                    imageView1.setBackgroundResource(0);
                    imageView1.setImageResource(R.drawable.indictor_strong);
                    imageView1.setTag(R.drawable.indictor_strong);
                } else if ((int) imageView1.getTag() == R.drawable.indictor_strong) {
                    imageView1.setBackgroundResource(0);
                    imageView1.setImageResource(R.drawable.indictor_empty);
                    imageView1.setTag(R.drawable.indictor_empty);
                } else if ((int) imageView1.getTag() == R.drawable.indictor_empty) {
                    imageView1.setBackgroundResource(0);
                    imageView1.setImageResource(R.drawable.indictor_weak);
                    imageView1.setTag(R.drawable.indictor_weak);
                }
            });
            linear.addView(imageView);
            container.addView(linear);
        }
    }

    /**
     * Recomputes the interval and, only while playing, resets the counters and timestamps. It
     * plays the current ball's beat at once, posts the first scheduleBeat one interval later, then
     * flashes and vibrates. beatPlayer must already exist, which the play box listener ensures by
     * calling stopPlayback first.
     */
    private void restartBeats(int bpm, int clicksPerBeat) {
        Log.d("Speed", beatIntervalMs + "_" + clicksPerBeat);
        computeBeatInterval(bpm, clicksPerBeat);
        if (playing) {
            beatCount = 1;
            barCount = 1;
            beatStartDate = new Date();
            playStartDate = new Date();
            if (shouldKeepPlaying()) {
                // The beat itself counts as the first tick of the beat. Example: 3 clicks per beat
                // gives the beat now and then 2 clicks.
                currentClicksPerBeat = clicksPerBeat - 1;
                if (beatHandler != null) {
                    // Drops any chain still queued from an earlier start so that two chains never
                    // tick together.
                    beatHandler.removeCallbacksAndMessages(null);
                    beatHandler = null;
                }
                beatHandler = new Handler();
                resetBallHighlights();
                // All lights are cleared first, so only the current ball is lit once this delayed
                // post runs 50 ms later.
                new Handler().postDelayed(() -> highlightBall(currentBallIndex), 50);
                ImageView currentBall = ballViews.get(currentBallIndex);
                // Volume follows the accent: 0.5 for weak, 0.8 for mid and 1.0 for strong. An
                // empty ball plays nothing.
                if ((int) currentBall.getTag() == R.drawable.indictor_weak) {
                    beatPlayer.start();
                    beatPlayer.setVolume(0.5f, 0.5f);
                } else if ((int) currentBall.getTag() == R.drawable.indictor_mid) {
                    beatPlayer.start();
                    beatPlayer.setVolume(0.8f, 0.8f);
                } else if ((int) currentBall.getTag() == R.drawable.indictor_strong) {
                    beatPlayer.start();
                    beatPlayer.setVolume(1.0f, 1.0f);
                } else if ((int) currentBall.getTag() == R.drawable.indictor_empty) {
                }
                // The returned count of remaining clicks is written back for the next tick.
                beatHandler.postDelayed(() -> {
                    currentClicksPerBeat = scheduleBeat(currentClicksPerBeat);
                    Logger.logDebug("clicksPerBeatCurrent", currentClicksPerBeat);
                }, (long) beatIntervalMs);
                flashScreen(500);
                // Vibrates for 200 ms when the preference, which defaults to on, allows it.
                if (SharedPrefs.getBoolean("key_preference_vibrator", true) && vibrator != null) {
                    vibrator.vibrate(200);
                }
            }
        }
    }

    // Plays the next click (or the next beat once the clicks are used up) and schedules the following tick.
    // Returns the number of clicks left in the current beat.
    private int scheduleBeat(int remainingClicks) {
        // Returns the count unchanged and posts nothing, which ends the chain once playback is
        // off.
        if (!playing) {
            return remainingClicks;
        }

        // Click branch. The volume comes from the current ball, and the lit tags are checked too
        // because the ball stays lit during its beat.
        if (remainingClicks > 0) {
            if (clickPlayer != null) {
                if (currentBallIndex >= ballViews.size()) {
                    // With an index past the list, the click plays at whatever volume was last
                    // set.
                    clickPlayer.start();
                } else {
                    Object tag = ballViews.get(currentBallIndex).getTag();
                    if ((int) tag == R.drawable.indictor_weak || (int) tag == R.drawable.indictor_weak_light) {
                        clickPlayer.start();
                        clickPlayer.setVolume(0.5f, 0.5f);
                    } else if ((int) tag == R.drawable.indictor_mid || (int) tag == R.drawable.indictor_mid_light) {
                        clickPlayer.start();
                        clickPlayer.setVolume(0.8f, 0.8f);
                    } else if ((int) tag == R.drawable.indictor_strong || (int) tag == R.drawable.indictor_strong_light) {
                        clickPlayer.start();
                        clickPlayer.setVolume(1.0f, 1.0f);
                    } else if ((int) tag == R.drawable.indictor_empty || (int) tag == R.drawable.indictor_empty_light) {
                    }
                }
                // Counts down only when a click player exists.
                remainingClicks--;
            }
        } else if (beatPlayer != null) {
            // Beat branch: the lights are cleared and the ball index advances before its sound is
            // chosen.
            resetBallHighlights();
            currentBallIndex++;
            if (currentBallIndex >= ballViews.size()) {
                beatPlayer.start();
            } else {
                ImageView currentBall = ballViews.get(currentBallIndex);
                if ((int) currentBall.getTag() == R.drawable.indictor_weak) {
                    beatPlayer.start();
                    beatPlayer.setVolume(0.5f, 0.5f);
                } else if ((int) currentBall.getTag() == R.drawable.indictor_mid) {
                    beatPlayer.start();
                    beatPlayer.setVolume(0.8f, 0.8f);
                } else if ((int) currentBall.getTag() == R.drawable.indictor_strong) {
                    beatPlayer.start();
                    beatPlayer.setVolume(1.0f, 1.0f);
                } else if ((int) currentBall.getTag() == R.drawable.indictor_empty) {
                }
            }
            // Reloads the clicks from prefs, so a change of clicks per beat takes effect at the
            // next beat.
            remainingClicks = SharedPrefs.getInt("spnrClicksPerBeat", 1) - 1;
            isOffBeat = !isOffBeat;
            // Example with 4 beats per bar: indices 0 to 3 play, then index 4 wraps to 0 and both
            // counters go up.
            if (currentBallIndex >= SharedPrefs.getInt("spnrBeatsPerBar", 1)) {
                currentBallIndex = 0;
                barCount++;
                beatCount++;
            }
            // This check may stop playback, and in that case there is no flash, vibration or
            // highlight.
            if (shouldKeepPlaying()) {
                Logger.logDebug("HomeFragment", "1111");
                flashScreen(500);
                if (SharedPrefs.getBoolean("key_preference_vibrator", true) && vibrator != null) {
                    vibrator.vibrate(200);
                }
                new Handler().postDelayed(() -> highlightBall(currentBallIndex), 50);
            }
        }

        // Reposts itself, reading beatIntervalMs at each post, so a speed change applies from the
        // next tick. Example at 120 bpm with 2 clicks: the interval is 250 ms, giving a beat at 0
        // ms, a click at 250 ms and the next beat at 500 ms.
        if (shouldKeepPlaying()) {
            Logger.logDebug("HomeFragment", "2222");
            if (beatHandler != null) {
                beatHandler.postDelayed(() -> currentClicksPerBeat = scheduleBeat(currentClicksPerBeat), (long) beatIntervalMs);
            }
        }
        return remainingClicks;
    }

    /**
     * Tears down the animator, the tick chain and both players, resets the position, and then
     * loads new players from the preset sounds preference. It therefore also serves as the loader
     * used before each start.
     */
    private void stopPlayback() {
        if (tempoAnimator != null) {
            tempoAnimator.cancel();
            tempoAnimator.end();
        }
        if (beatHandler != null) {
            beatHandler.removeCallbacksAndMessages(null);
            beatHandler = null;
        }
        if (clickPlayer != null) {
            // The players are stopped, reset and released, then nulled below so that the switch
            // creates new instances.
            clickPlayer.stop();
            clickPlayer.reset();
            clickPlayer.release();
        }
        if (beatPlayer != null) {
            beatPlayer.stop();
            beatPlayer.reset();
            beatPlayer.release();
        }
        tempoAnimator = null;
        clickPlayer = null;
        beatPlayer = null;
        isOffBeat = true;
        currentBallIndex = 0;
        // Values 1 to 10 pick a pair of sounds. Any other value leaves both players null.
        switch (SharedPrefs.getInt("key_preference_preset_sounds", 1)) {
            case 1:
                clickPlayer = MediaPlayer.create(activity, R.raw.click);
                beatPlayer = MediaPlayer.create(activity, R.raw.beat);
                break;
            case 2:
                clickPlayer = MediaPlayer.create(activity, R.raw.sound1);
                beatPlayer = MediaPlayer.create(activity, R.raw.sound1_1);
                break;
            case 3:
                clickPlayer = MediaPlayer.create(activity, R.raw.sound2_1);
                beatPlayer = MediaPlayer.create(activity, R.raw.sound2);
                break;
            case 4:
                clickPlayer = MediaPlayer.create(activity, R.raw.sound3_1);
                beatPlayer = MediaPlayer.create(activity, R.raw.sound3);
                break;
            case 5:
                clickPlayer = MediaPlayer.create(activity, R.raw.sound5);
                beatPlayer = MediaPlayer.create(activity, R.raw.sound5_1);
                break;
            case 6:
                clickPlayer = MediaPlayer.create(activity, R.raw.sound6_1);
                beatPlayer = MediaPlayer.create(activity, R.raw.sound6);
                break;
            case 7:
                clickPlayer = MediaPlayer.create(activity, R.raw.sound7_1);
                beatPlayer = MediaPlayer.create(activity, R.raw.sound7);
                break;
            case 8:
                clickPlayer = MediaPlayer.create(activity, R.raw.sound8_1);
                beatPlayer = MediaPlayer.create(activity, R.raw.sound8);
                break;
            case 9:
                clickPlayer = MediaPlayer.create(activity, R.raw.sound9_1);
                beatPlayer = MediaPlayer.create(activity, R.raw.sound9);
                break;
            case 10:
                clickPlayer = MediaPlayer.create(activity, R.raw.sound10);
                beatPlayer = MediaPlayer.create(activity, R.raw.sound10_1);
                break;
        }
        barCount = 0;
    }

    /**
     * Turns each lit tag back into its plain tag. Balls that are not lit stay as they are.
     */
    private void resetBallHighlights() {
        for (int i = 0; i < ballViews.size(); i++) {
            ImageView imageView = ballViews.get(i);
            if ((int) imageView.getTag() == R.drawable.indictor_weak_light) {
                imageView.setBackgroundResource(0);
                imageView.setImageResource(R.drawable.indictor_weak);
                imageView.setTag(R.drawable.indictor_weak);
            } else if ((int) imageView.getTag() == R.drawable.indictor_mid_light) {
                imageView.setBackgroundResource(0);
                imageView.setImageResource(R.drawable.indictor_mid);
                imageView.setTag(R.drawable.indictor_mid);
            } else if ((int) imageView.getTag() == R.drawable.indictor_strong_light) {
                imageView.setBackgroundResource(0);
                imageView.setImageResource(R.drawable.indictor_strong);
                imageView.setTag(R.drawable.indictor_strong);
            } else if ((int) imageView.getTag() == R.drawable.indictor_empty_light) {
                imageView.setBackgroundResource(0);
                imageView.setImageResource(R.drawable.indictor_empty);
                imageView.setTag(R.drawable.indictor_empty);
            }
        }
    }

    /**
     * Turns the plain tag at index into its lit tag. The index must lie inside ballViews, or
     * ArrayList.get throws.
     */
    private void highlightBall(int index) {
        ImageView imageView = ballViews.get(index);
        if ((int) imageView.getTag() == R.drawable.indictor_weak) {
            imageView.setBackgroundResource(0);
            imageView.setImageResource(R.drawable.indictor_weak_light);
            imageView.setTag(R.drawable.indictor_weak_light);
        } else if ((int) imageView.getTag() == R.drawable.indictor_mid) {
            imageView.setBackgroundResource(0);
            imageView.setImageResource(R.drawable.indictor_mid_light);
            imageView.setTag(R.drawable.indictor_mid_light);
        } else if ((int) imageView.getTag() == R.drawable.indictor_strong) {
            imageView.setBackgroundResource(0);
            imageView.setImageResource(R.drawable.indictor_strong_light);
            imageView.setTag(R.drawable.indictor_strong_light);
        } else if ((int) imageView.getTag() == R.drawable.indictor_empty) {
            imageView.setBackgroundResource(0);
            imageView.setImageResource(R.drawable.indictor_empty_light);
            imageView.setTag(R.drawable.indictor_empty_light);
        }
    }

    private void flashScreen(long currentBeatTimeMs) {
        // Only when the flash preference is on: shows the overlay, fades its alpha from 0.8 to 0
        // over 300 ms, then hides it again.
        if (SharedPrefs.getBoolean("key_preference_flash_screen_to_beat", false)) {
            flashView.setVisibility(View.VISIBLE);
            Animation fadeOut = new AlphaAnimation(0.8f, 0.0f);
            fadeOut.setDuration(300);
            fadeOut.setInterpolator(new LinearInterpolator());
            fadeOut.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    flashView.setVisibility(View.INVISIBLE);
                }
            });
            flashView.startAnimation(fadeOut);
        }
    }

    private void computeBeatInterval(int beatsPerMinute, int clicksPerBeat) {
        // Example at 120 bpm with 1 click: 60 / 120 = 0.5 s, which is 500 ms, and scaling by 100 /
        // 100 leaves 500 ms.
        beatPeriodSec = 60.0f / (beatsPerMinute * clicksPerBeat);
        beatIntervalMs = beatPeriodSec * 1000.0f;
        beatIntervalMs = (beatIntervalMs * 100.0f) / tempoPercent;
    }

    @SuppressLint("SetTextI18n")
    private void updateTempoLabel(int beatsPerMinute, TextView textView) {
        speedValueView.setText(String.valueOf(beatsPerMinute));
        if (beatsPerMinute >= 1 && beatsPerMinute <= 19) {
            textView.setText("Larghissimo");
        } else if (beatsPerMinute >= 20 && beatsPerMinute <= 39) {
            textView.setText("Grave");
        } else if (beatsPerMinute >= 40 && beatsPerMinute <= 59) {
            textView.setText("Lento/Largo");
        } else if (beatsPerMinute >= 60 && beatsPerMinute <= 65) {
            textView.setText("Larghetto");
        } else if (beatsPerMinute >= 66 && beatsPerMinute <= 75) {
            textView.setText("Adagio");
        } else if (beatsPerMinute >= 76 && beatsPerMinute <= 107) {
            textView.setText("Andante");
        } else if (beatsPerMinute >= 100 && beatsPerMinute <= 119) {
            textView.setText("Moderato");
        } else if (beatsPerMinute >= 120 && beatsPerMinute <= 139) {
            textView.setText("Allegro");
        } else if (beatsPerMinute >= 140 && beatsPerMinute <= 167) {
            textView.setText("Vivace");
        } else if (beatsPerMinute >= 168 && beatsPerMinute <= 199) {
            textView.setText("Presto");
        } else if (beatsPerMinute >= 200 && beatsPerMinute <= 300) {
            textView.setText("Prestissimo");
        }
    }

    /**
     * Also ends playback when a limit is reached. Returns false as soon as the fragment no longer
     * has its activity or the check through isAdded() fails.
     */
    private boolean shouldKeepPlaying() {
        if (activity == null || !isAdded()) {
            Logger.logDebug("HomeFragment", "stopAfterBarsTimeCheck");
            return false;
        }
        // With TimerBars at its default of "4", barCount reaches 5 after four full bars and
        // playback stops. performClick toggles the box, and if it was checked the listener runs
        // the stop path.
        if (SharedPrefs.getBoolean("rbStopAfterBars", false)) {
            Logger.logDebug("HomeFragment", "rbStopAfterBars");
            if (barCount > Integer.valueOf(SharedPrefs.getString("TimerBars", "4"))) {
                Logger.logDebug("HomeFragment", "rbStopAfterBars_1");
                playCheckBox.performClick();
                return false;
            }
        }
        if (SharedPrefs.getBoolean("rbStopAfterBarsSec", false)) {
            Logger.logDebug("HomeFragment", "rbStopAfterBarsSec");
            // Both strings must parse as integers, or Integer.valueOf throws. The defaults give 0
            // * 60 + 20 = 20 s.
            long sec = Integer.valueOf(SharedPrefs.getString("TimerMinutes", "0")) * 60L + Integer.valueOf(SharedPrefs.getString("TimerSecond", "20"));
            Date now = new Date();
            long difference = playStartDate.getTime() - now.getTime();
            // The start minus now is negative, so negating it gives the elapsed whole seconds.
            long diff = -TimeUnit.MILLISECONDS.toSeconds(difference);
            Log.d("Difference", "" + diff);
            if (diff >= sec) {
                Logger.logDebug("HomeFragment", "rbStopAfterBarsSec_1");
                stopPlayback();
                // Unchecking also fires the play box listener, which runs stopPlayback a second
                // time.
                playCheckBox.setChecked(false);
                playCheckBox.setButtonDrawable(R.drawable.selector_play);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.beat:
                BeatDialog.create(getContext()).show();
                return;
            case R.id.cbTimer:
                TimerDialog.create(getContext()).show();
                return;
            case R.id.settingImg:
                CommonActivity.launchPreferences(getContext());
                return;
            case R.id.songList:
                PresetDialog.create(getContext()).show();
                return;
            case R.id.tap:
                // Tap tempo: average the intervals of taps that come less than 2 s apart
                tapCount++;
                long currentTimeMillis = System.currentTimeMillis();
                long tapInterval = currentTimeMillis - lastTapTime;
                lastTapTime = currentTimeMillis;
                // A pause of 2 s or more clears the sum and makes that tap the first of a new
                // series. The very first tap always lands here because lastTapTime starts at 0.
                if (tapInterval < 2000) {
                    tapIntervalSum += tapInterval;
                    if (tapCount > 1) {
                        // Example: three taps 500 ms apart. The first resets the series, the
                        // second gives 60000 / (500 / 1) = 120, and the third gives 60000 / (1000
                        // / 2) = 120. Taps 100 ms apart would give 600, which is capped to 300.
                        int bpm = (int) (60000 / (tapIntervalSum / (long) (tapCount - 1)));
                        if (bpm > 300) {
                            bpm = 300;
                        }
                        onSpeedChanged(bpm);
                        // Updates both the saved speed and the control so that they agree.
                        speedControl.setProgress(bpm);
                    }
                } else {
                    tapIntervalSum = 0;
                    tapCount = 1;
                }
                return;
            case R.id.voiceImg:
                // Playback stops before the tone dialog opens. The next start calls stopPlayback
                // again, which reloads the players from the preset sounds preference.
                stopPlayback();
                playCheckBox.setChecked(false);
                playCheckBox.setButtonDrawable(R.drawable.selector_play);
                resetBallHighlights();
                ToneDialog.create(getContext()).show();
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventProvider.getInstance().unregister(this);
        // The tick chain and the countdown end here, so that nothing plays or loads the players
        // again after they are released.
        if (beatHandler != null) {
            beatHandler.removeCallbacksAndMessages(null);
        }
        uiHandler.removeCallbacks(timerTask);
        // The players are released here, and the handler posts were cleared above so that no tick
        // can start them afterwards.
        if (clickPlayer != null) {
            clickPlayer.release();
        }
        if (beatPlayer != null) {
            beatPlayer.release();
        }
    }

    @Subscribe
    public void playState(PlayStateEvent event) {
        if (SharedPrefs.getBoolean("key_preference_stop_on_screen_lock", false)) {
            playCheckBox.setChecked(false);
            stopPlayback();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBeatNumberChanged(BeatNumberChangeEvent event) {
        if (event != null) {
            beatLabel.setText(event.beat + "/" + SharedPrefs.getInt("spnrClicksPerBeat", 1));
            syncBallCount(event.beat, ballContainer);
            SharedPrefs.putInt("spnrBeatsPerBar", event.beat);
            computeBeatInterval(speedControl.getProgress(), SharedPrefs.getInt("spnrClicksPerBeat", 1));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickNumberChanged(ClickNumberChangeEvent event) {
        if (event != null) {
            beatLabel.setText(SharedPrefs.getInt("spnrBeatsPerBar", 1) + "/" + event.click);
            SharedPrefs.putInt("spnrClicksPerBeat", event.click);
            computeBeatInterval(speedControl.getProgress(), event.click);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void speedChangeEvent(SpeedClickEvent event) {
        if (event != null) {
            if (event.speed == -1) {
                HistoryDialog.create(getContext()).show();
            } else {
                speedControl.setProgress(event.speed);
                onSpeedChanged(event.speed);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void presetEvent(PresetEvent event) {
        // Applies the beats, clicks and speed of a preset in turn.
        if (event != null) {
            beatLabel.setText(event.beats + "/" + event.click);
            syncBallCount(event.beats, ballContainer);
            SharedPrefs.putInt("spnrBeatsPerBar", event.beats);
            computeBeatInterval(speedControl.getProgress(), event.beats);
            SharedPrefs.putInt("spnrClicksPerBeat", event.click);
            computeBeatInterval(speedControl.getProgress(), event.click);
            speedControl.setProgress(event.speed);
            // Recomputes the interval from the new speed and the stored clicks, so this is the
            // interval that stays in place.
            onSpeedChanged(event.speed);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startTimerEvent(StartTimerEvent event) {
        timerTotalSec = event.mins * 60 + event.second;
        timerElapsedSec = 0;
        timerSeek.setMax(timerTotalSec);
        totalTimeView.setText(formatTime(timerTotalSec * 1000L));
        uiHandler.removeCallbacks(timerTask);
        uiHandler.postDelayed(timerTask, 1000);
    }

    public String formatTime(long millis) {
        // Shows mm:ss within the hour, since hours are dropped by the modulo. Example: 150000 ms
        // gives "02:30", and 3725000 ms gives "02:05".
        int minutes = (int) ((millis % 3600000) / 60000);
        int seconds = ((int) (((millis % 3600000) % 60000) / 1000));
        String minutes1 = minutes < 10 ? "0" + minutes : "" + minutes;
        String seconds1 = seconds < 10 ? "0" + seconds : "" + seconds;
        return minutes1 + ":" + seconds1;
    }

}

/*
 * Turns SeekBar progress into tempo callbacks for one listener. Every constructor installs a
 * single anonymous change listener. It keeps progress at 1 or more and remembers the last reported
 * progress to tell speed-ups from slow-downs. It also forwards the start and end of a touch drag
 * with the current progress.
 */
package com.minovex.metronomebeats.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.minovex.metronomebeats.listener.SimpleSeekBarListener;

/**
 * Tempo control of the home screen. Every progress change, from a drag or from code, reports
 * onStateChanged; a drag also reports onSpeedChangeStarted when it begins and onSpeedChanged when
 * it ends.
 */
public class SpeedControlView extends SeekBar {
    /**
     * Null until setProgressChangeListener is called; every callback checks it, so events before
     * then are dropped.
     */
    private OnSpeedChangeListener listener;
    /**
     * Progress last passed to onStateChanged, seeded from the progress at construction.
     */
    private int lastProgress;

    public SpeedControlView(Context context) {
        super(context);
        initListener();
    }

    public SpeedControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    public SpeedControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListener();
    }

    private void initListener() {
        lastProgress = getProgress();
        // SeekBar keeps one change listener, so calling setOnSeekBarChangeListener on this view
        // again would replace this one and end all three reports.
        setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Tempos start at 1: a drag to the bottom stops there (setMin needs API 26).
                if (progress < 1) {
                    // setProgress(1) makes a new change of 1, which is then reported. A drag from
                    // 50 to 0 thus ends as onStateChanged(false, 1), and 0 itself is never stored
                    // or reported.
                    setProgress(1);
                    return;
                }
                boolean isSpeedUp = progress > lastProgress;
                lastProgress = progress;
                if (listener != null) {
                    listener.onStateChanged(isSpeedUp, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onSpeedChangeStarted(SpeedControlView.this, getProgress());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onSpeedChanged(SpeedControlView.this, getProgress());
                }
            }
        });
    }

    public void setProgressChangeListener(OnSpeedChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSpeedChangeListener {
        void onSpeedChangeStarted(SpeedControlView speedControlView, int speed);

        void onSpeedChanged(SpeedControlView speedControlView, int speed);

        void onStateChanged(boolean isSpeedUp, int progress);
    }
}

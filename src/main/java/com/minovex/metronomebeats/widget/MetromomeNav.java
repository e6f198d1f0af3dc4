/*
 * A NavigationView whose constructors each inflate the view_nav layout through DisplayUtils, with
 * this view as parent, and add the result as a child, so the drawer gets the same content however
 * it is created.
 */
package com.minovex.metronomebeats.widget;

import android.content.Context;
import android.support.design.widget.NavigationView;
import android.util.AttributeSet;
import android.view.View;

import com.minovex.metronomebeats.util.DisplayUtils;

import metronome.beat.rythm.tap.bpm.free.R;

public class MetromomeNav extends NavigationView {
	public MetromomeNav(Context context) {
		super(context);
		inflateView();
	}

	public MetromomeNav(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateView();
	}

	public MetromomeNav(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflateView();
	}

	/**
	 * Each constructor calls this once after super(), so a second call would add a second copy of
	 * the layout.
	 */
	private void inflateView() {
		View view = DisplayUtils.inflate(getContext(), this, R.layout.view_nav);
		addView(view);
	}
}

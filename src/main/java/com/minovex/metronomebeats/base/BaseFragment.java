/*
 * Abstract fragment base in which each subclass inflates its own view in onCreateView. Once that
 * view exists, onViewCreated stores it in rootView and passes it to setupViews, so widget wiring
 * lives in one method per screen. The host activity is cached in activity during onCreate and
 * again in onActivityCreated. finishActivity closes the host only when it is attached and not
 * already finishing.
 */
package com.minovex.metronomebeats.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

@SuppressLint("ValidFragment")
public abstract class BaseFragment extends Fragment {

    protected View rootView;
    protected FragmentActivity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is assigned before setupViews runs, so subclasses can use either the parameter
        // or the field inside it.
        this.rootView = view;
        setupViews(savedInstanceState, view);
    }

    protected abstract void setupViews(@Nullable Bundle savedInstanceState, View view);


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        activity = getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host is read again here, after the host activity's own onCreate has completed.
        activity = getActivity();
    }

    public void finishActivity() {
        // Returns silently when the fragment is detached or the activity is already finishing.
        if (null == getActivity() || getActivity().isFinishing())
            return;
        getActivity().finish();
    }
}

/*
 * Inflates the main screen's content layout and exposes a refresh hook that MainActivity can call
 * through ContainerCallback.
 */
package com.jalnevel.sale.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.ui.MainActivity;

/**
 * The content pane of the main screen: the nine function buttons (their clicks name MainActivity's
 * onX handlers) and the extra functions below them.
 */
public class MainContainerFragment extends Fragment implements MainActivity.ContainerCallback {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_container, container, false);
    }

    @Override
    public void refresh() {
        // Only requests a redraw of the existing views; getView() is null before onCreateView and
        // after the view is destroyed, so this may only be called while the view exists.
        getView().invalidate();
    }
}

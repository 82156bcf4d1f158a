package com.jalnevel.sale.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnevel.kdjl.R;

/**
 * A small dialog with a spinner and a message; a bar shows the progress of a long job once
 * {@link #updateProgress} is called.
 */
public class LoadingDialog extends Dialog {

    private final TextView messageText;
    private final ProgressBar progressBar;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_loading);
        messageText = (TextView) findViewById(R.id.tv_loading_message);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading_progress);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void updateProgress(long transferred, long total) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress((int) (transferred * 100 / total));
    }
}

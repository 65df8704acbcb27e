/*
 * Switches one area among a progress bar, an error panel and a warning panel, each panel with its
 * own title and text. Each public show or hide method sets the visibility of all three views, so
 * at most one is visible afterwards and the result never depends on the previous call. The warning
 * and error methods also write the given title and text through private setters. hideAll leaves
 * any earlier text in place.
 */
package com.sydano.lolhistory.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydano.lolhistory.R;

public class ProgressSplashViewHolder {

    public ProgressBar progressBar;

    public RelativeLayout errorSplash;
    public TextView errorTitle;
    public TextView errorText;

    public RelativeLayout warningSplash;
    public TextView warningTitle;
    public TextView warningText;

    public ProgressSplashViewHolder(View root) {
        progressBar = (ProgressBar) root.findViewById(R.id.progress_bar);

        errorSplash = (RelativeLayout) root.findViewById(R.id.error_splash);
        // Title and text are searched inside their own panel, so the panel must be found first; if
        // error_splash is missing, this line throws NullPointerException.
        errorTitle = (TextView) errorSplash.findViewById(R.id.error_title);
        errorText = (TextView) errorSplash.findViewById(R.id.error_text);

        warningSplash = (RelativeLayout) root.findViewById(R.id.warning_splash);
        warningTitle = (TextView) warningSplash.findViewById(R.id.warning_title);
        warningText = (TextView) warningSplash.findViewById(R.id.warning_text);
    }

    private void setErrorTitle(String errorTitle) {
        this.errorTitle.setText(errorTitle);
    }

    private void setErrorText(String errorText) {
        this.errorText.setText(errorText);
    }

    private void setWarningTitle(String warningTitle) {
        this.warningTitle.setText(warningTitle);
    }

    private void setWarningText(String warningText) {
        this.warningText.setText(warningText);
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        errorSplash.setVisibility(View.GONE);
        warningSplash.setVisibility(View.GONE);
    }

    /**
     * For example, calling showWarning after showError hides the error panel, shows the warning
     * panel and replaces only the warning texts; the error texts stay as they were.
     */
    public void showWarning(String title, String text) {
        progressBar.setVisibility(View.GONE);
        errorSplash.setVisibility(View.GONE);
        warningSplash.setVisibility(View.VISIBLE);

        setWarningTitle(title);
        setWarningText(text);
    }

    public void showError(String title, String text) {
        progressBar.setVisibility(View.GONE);
        errorSplash.setVisibility(View.VISIBLE);
        warningSplash.setVisibility(View.GONE);

        setErrorTitle(title);
        setErrorText(text);
    }

    public void hideAll() {
        progressBar.setVisibility(View.GONE);
        errorSplash.setVisibility(View.GONE);
        warningSplash.setVisibility(View.GONE);
    }
}

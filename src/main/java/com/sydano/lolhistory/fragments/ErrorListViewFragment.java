/*
 * Base fragment that inflates a swipe layout around a content frame, plus a detached messages view
 * holding progress, warning and error splashes. Its show methods swap either the subclass's main
 * content or the messages view into the frame. Subclasses call super.onCreateView first, register
 * their view with setMainContent, and override refreshData. When the fragment is not added, each
 * show method only sends an analytics event.
 */
package com.sydano.lolhistory.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sydano.lolhistory.LoLHistory;
import com.sydano.lolhistory.R;
import com.sydano.lolhistory.ui.ProgressSplashViewHolder;

public class ErrorListViewFragment extends Fragment {

    private FrameLayout contentFrame;
    private ScrollView messagesView;
    public SwipeRefreshLayout swipeLayout;
    private Tracker tracker;

    private View mainContent;

    /**
     * Set in onCreateView, so it is null until then.
     */
    public FragmentActivity activity;

    private ProgressSplashViewHolder messageHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (FragmentActivity) getActivity();
        View layout = inflater.inflate(R.layout.fragment_error_listview, container, false);
        tracker = ((LoLHistory)activity.getApplication()).getTracker();

        swipeLayout = (SwipeRefreshLayout) layout.findViewById(R.id.swipe_layout);
        contentFrame = (FrameLayout) layout.findViewById(R.id.swipe_content);
        // Inflated unattached; it appears only when showContent adds it to the frame.
        messagesView = (ScrollView) inflater.inflate(R.layout.fragment_error_listview_messages, container, false);
        messageHolder = new ProgressSplashViewHolder(messagesView);

        return layout;
    }

    public void setMainContent(View view) {
        mainContent = view;
    }

    private void showContent(View view) {
        // Emptying the frame first keeps exactly one view in it at a time.
        contentFrame.removeAllViews();
        contentFrame.addView(view);
    }

    //hides all splash layouts, then shows the given one if it is not null
    public void showOnly(View splash) {
        messageHolder.progressBar.setVisibility(View.GONE);
        messageHolder.warningSplash.setVisibility(View.GONE);
        messageHolder.errorSplash.setVisibility(View.GONE);
        if (splash != null) {
            splash.setVisibility(View.VISIBLE);
        }
    }

    public void showMainContent() {
        if(isAdded()) {
            swipeLayout.setRefreshing(false);
            if(mainContent == null ) throw new RuntimeException("mMainContent is null when it should not be. Make sure you call setSwipeContent(view) in your onCreate");
            showContent(mainContent);
            showOnly(null);
        } else {
            reportNotAdded();
        }
    }

    public void showError(String title, String detail) {
        if(isAdded()) {
            swipeLayout.setRefreshing(false);
            // The analytics event label is the title passed in.
            tracker.send(new HitBuilders.EventBuilder().setCategory("EVENT").setAction("EmptyError").setLabel(title).build());
            messageHolder.showError(title, detail);
            showContent(messagesView);
            showOnly(messageHolder.errorSplash);
        } else {
            reportNotAdded();
        }
    }

    public void showWarning(String title, String detail) {
        if(isAdded()) {
            swipeLayout.setRefreshing(false);
            tracker.send(new HitBuilders.EventBuilder().setCategory("EVENT").setAction("EmptyWarning").setLabel(title).build());
            messageHolder.showWarning(title, detail);
            showContent(messagesView);
            showOnly(messageHolder.warningSplash);
        } else {
            reportNotAdded();
        }
    }

    public void showLoading() {
        if(isAdded()) {
            swipeLayout.setRefreshing(false);
            showContent(messagesView);
            showOnly(messageHolder.progressBar);
        } else {
            reportNotAdded();
        }
    }

    /**
     * The label is the first child's simple class name, such as ListView or ScrollView, or "no
     * content".
     */
    private void reportNotAdded() {
        //logs which content was showing when the fragment was not added
        if (contentFrame.getChildCount() > 0 ) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("EVENT")
                    .setAction("notAdded")
                    .setLabel(contentFrame.getChildAt(0).getClass().getSimpleName()).build());
        } else {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("EVENT")
                    .setAction("notAdded")
                    .setLabel("no content").build());
        }
    }

    //derivatives should override this
    public void refreshData(int count) {

    }
}

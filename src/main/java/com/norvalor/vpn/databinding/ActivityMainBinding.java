/*
 * Inflates activity_main without a parent and resolves each child view once into a final field.
 * Some fields are extra names for one view: noticeButton and triggerView are the same object as
 * connectButton, and regionList is the same object as serverList, so a change made through one
 * name shows through the others.
 */
package com.norvalor.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.norvalor.vpn.R;

/** Binding of layout/activity_main.xml (the main screen). */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * The inflated root; the layout's root element must be a FrameLayout for inflate's cast to
     * succeed.
     */
    public final FrameLayout root;
    /**
     * Holds the main content below the root frame.
     */
    public final LinearLayout contentRoot;
    public final MaterialToolbar toolbar;
    /**
     * Typed only as View, so callers can set listeners and visibility but need a cast for anything
     * more specific.
     */
    public final View buttonSearch;
    public final View buttonSort;
    public final View buttonConnectionOptions;
    /**
     * Same object as noticeButton and triggerView.
     */
    public final View connectButton;
    public final View buttonStartupPrefs;
    /** Other names of connectButton and serverList. */
    public final View noticeButton, triggerView;
    /**
     * Assigned together with serverList in the constructor, so both always point at one layout.
     */
    public final LinearLayout regionList;
    public final TextView textOfflineBanner;
    public final TextView textOtherVpn;
    public final ScrollView scrollView;
    public final TextView statusText;
    public final ProgressBar progressBar;
    public final TextView textLocation;
    public final LinearLayout columnVpnThroughput;
    public final TextView textVpnStats;
    public final TextView textPortForward;
    /**
     * A TextView, so its label can be changed directly.
     */
    public final TextView buttonPauseVpn;
    public final LinearLayout layoutRegionSearch;
    public final TextInputEditText searchInput;
    public final View buttonCloseSearch;
    public final LinearLayout layoutFavorites;
    public final LinearLayout favoritesList;
    public final LinearLayout serverList;
    /**
     * Sticky status bar with its text in textStickyStatus.
     */
    public final LinearLayout stickyBar;
    public final TextView textStickyStatus;

    /**
     * Each lookup searches the whole tree under root; an ID the layout lacks leaves its field
     * null.
     */
    private ActivityMainBinding(FrameLayout root) {
        this.root = root;
        contentRoot = ViewBindings.findChildViewById(root, R.id.contentRoot);
        toolbar = ViewBindings.findChildViewById(root, R.id.toolbar);
        buttonSearch = ViewBindings.findChildViewById(root, R.id.buttonSearch);
        buttonSort = ViewBindings.findChildViewById(root, R.id.buttonSort);
        buttonConnectionOptions = ViewBindings.findChildViewById(root, R.id.buttonConnectionOptions);
        connectButton = ViewBindings.findChildViewById(root, R.id.connectButton);
        // A chained assignment gives both final fields the same connectButton view.
        noticeButton = triggerView = connectButton;
        buttonStartupPrefs = ViewBindings.findChildViewById(root, R.id.buttonStartupPrefs);
        textOfflineBanner = ViewBindings.findChildViewById(root, R.id.textOfflineBanner);
        textOtherVpn = ViewBindings.findChildViewById(root, R.id.textOtherVpn);
        scrollView = ViewBindings.findChildViewById(root, R.id.scrollView);
        statusText = ViewBindings.findChildViewById(root, R.id.statusText);
        progressBar = ViewBindings.findChildViewById(root, R.id.progressBar);
        textLocation = ViewBindings.findChildViewById(root, R.id.textLocation);
        columnVpnThroughput = ViewBindings.findChildViewById(root, R.id.columnVpnThroughput);
        textVpnStats = ViewBindings.findChildViewById(root, R.id.textVpnStats);
        textPortForward = ViewBindings.findChildViewById(root, R.id.textPortForward);
        buttonPauseVpn = ViewBindings.findChildViewById(root, R.id.buttonPauseVpn);
        layoutRegionSearch = ViewBindings.findChildViewById(root, R.id.layoutRegionSearch);
        searchInput = ViewBindings.findChildViewById(root, R.id.searchInput);
        buttonCloseSearch = ViewBindings.findChildViewById(root, R.id.buttonCloseSearch);
        layoutFavorites = ViewBindings.findChildViewById(root, R.id.layoutFavorites);
        favoritesList = ViewBindings.findChildViewById(root, R.id.favoritesList);
        // One lookup fills both serverList and regionList; a null result leaves both null.
        serverList = regionList = ViewBindings.findChildViewById(root, R.id.serverList);
        stickyBar = ViewBindings.findChildViewById(root, R.id.stickyBar);
        textStickyStatus = ViewBindings.findChildViewById(root, R.id.textStickyStatus);
    }

    /**
     * The root is not attached to a parent, so the caller has to set it as content.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return new ActivityMainBinding((FrameLayout) inflater.inflate(R.layout.activity_main, null, false));
    }

    /**
     * Returns the same FrameLayout that inflate created.
     */
    @Override
    public FrameLayout getRoot() {
        return root;
    }
}

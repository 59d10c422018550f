package com.elmetia.core;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The SDK's state over the game: whether the floating entry to the community shows, and
 * whether a user is logged in.
 */
public class CoreManager {
    private static CoreManager instance;
    private boolean floatingEntryEnabled = true;
    private boolean loggedIn;
    private TextView floatingEntry;

    public static synchronized CoreManager getInstance() {
        if (instance == null) {
            instance = new CoreManager();
        }
        return instance;
    }

    /**
     * Shows or hides the floating entry over the activity the SDK is bound to; a tap on it opens
     * the community window.
     */
    public void setFloatingEntryEnabled(boolean enabled) {
        // The flag is stored first, so with no activity bound the call only records it.
        floatingEntryEnabled = enabled;
        Activity activity = CoreContext.getActivity();
        if (activity == null) {
            return;
        }
        // While the activity stays the same, the one view is reused and no second entry is added.
        // A new activity gets a new view; the old one stays with the old activity.
        if (floatingEntry == null || floatingEntry.getContext() != activity) {
            floatingEntry = new TextView(activity);
            floatingEntry.setText("社区");
            floatingEntry.setTextColor(Color.WHITE);
            floatingEntry.setGravity(Gravity.CENTER);
            floatingEntry.setBackgroundResource(com.dralevo.run.activity.R.drawable.lanvotec_icon_elmetia);
            floatingEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The window opens on the tabs; if they are already built, it only shows
                    // again.
                    CoreContext.showTabs();
                }
            });
            // Laid over the activity's content, at its right edge, centred vertically.
            activity.addContentView(floatingEntry, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        }
        floatingEntry.setVisibility(floatingEntryEnabled ? View.VISIBLE : View.GONE);
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void onLogin() {
        setLoggedIn(true);
    }

    public void onLogout() {
        setLoggedIn(false);
    }
}

package com.elmetia.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmetia.controller.BaseController;
import com.elmetia.friend.BasePage;
import com.elmetia.friend.FriendRequestListPage;
import com.elmetia.friend.FriendRoutePage;
import com.elmetia.friend.LoginPage;
import com.elmetia.friend.PageManager;
import com.elmetia.friend.UserProfilePage;
import com.elmetia.friend.UserTopicPage;
import com.elmetia.login.LoginSettings;
import com.elmetia.model.UserProfile;
import com.elmetia.res.R;
import com.elmetia.tab.AvatarTabPage;
import com.elmetia.tab.BadgeTabPage;
import com.elmetia.tab.NewsTabPage;
import com.elmetia.tab.TabManager;
import com.elmetia.tab.TabPage;
import com.elmetia.user.UserManager;
import com.lanvotec.notification.Notification;
import com.lanvotec.notification.NotificationCenter;

import java.util.Observable;
import java.util.Observer;

/**
 * The SDK's UI host: the activity the SDK is bound to, and one full-screen window over it. The
 * window's root view holds the pages' container (root_container, which holds the popup anchor)
 * and, above it, the controllers of the login flow. Back goes to the top controller, else to the
 * top page; a tab's own page leaves the window, and so does the back icon of its title bar. A
 * tab never stays empty: after a login, or when the tab's own page closes, the current tab shows
 * its page again, built afresh.
 */
public class CoreContext {
    /**
     * All state is static; the instance serves only getCurrentUser.
     */
    private static CoreContext instance = new CoreContext();
    private static Activity activity;
    private static Dialog window;
    private static FrameLayout rootView;
    private static FrameLayout container;
    private static View tabs;
    /**
     * Work posted here runs on the UI thread, after the event being handled returns.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The index is read before releaseTabs so the same tab is selected again, with its page built
     * anew. It does nothing while the tabs are not shown or no tab is selected (index below 0).
     */
    private static final Runnable showTabPage = new Runnable() {
        @Override
        public void run() {
            TabManager manager = TabManager.getInstance();
            if (tabs != null && manager.getCurrentIndex() >= 0) {
                int index = manager.getCurrentIndex();
                manager.releaseTabs();
                manager.selectTabAt(index);
            }
        }
    };

    // a login whose change of status the pages have yet to hear of
    private static volatile boolean loginToShow;

    private static final Observer onLogin = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            // Only the login notification sets the mark, so a status change with no login before
            // it, such as a logout, rebuilds nothing here.
            if ("elmetia.notification.account.login".equals(((Notification) data).name)) {
                loginToShow = true;
            } else if (loginToShow) {
                // observers hear newest first: the pages, made after this observer, have already
                // queued their own handling of the login, which runs before the page is rebuilt;
                // a rebuild still pending is dropped, so the page is rebuilt once, after them all
                loginToShow = false;
                handler.removeCallbacks(showTabPage);
                handler.post(showTabPage);
            }
        }
    };

    public static CoreContext getInstance() {
        return instance;
    }

    /**
     * Binds the SDK's UI to the activity; a window of an earlier activity is closed.
     */
    public static void init(Activity a) {
        // The same activity again keeps the window and its views. For a new one, the old window
        // closes first, and the views made with the old activity's context are dropped so
        // getRootView builds them anew.
        if (a != activity) {
            if (activity != null) {
                dismiss();
            }
            activity = a;
            rootView = null;
            container = null;
        }
    }

    public static Activity getActivity() {
        return activity;
    }

    public static Context getContext() {
        return activity;
    }

    /**
     * Built on first use with the bound activity, so init must have run. The anchor is one pixel
     * tall, full width, at the container's bottom.
     */
    public static ViewGroup getRootView() {
        if (rootView == null) {
            rootView = new FrameLayout(activity);
            container = new FrameLayout(activity);
            container.setId(R.id.root_container);
            View anchor = new View(activity);
            anchor.setId(R.IdRes.popupAnchor);
            container.addView(anchor, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
            rootView.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return rootView;
    }

    /**
     * Where the pages are attached.
     */
    public static ViewGroup getContainer() {
        // getRootView builds the container along with the root view, so it is not null once an
        // activity is bound.
        getRootView();
        return container;
    }

    /**
     * Shows the window over the activity, if it is not showing.
     */
    public static void show() {
        if (window == null) {
            window = new Dialog(activity, R.style.ykpl_full_screen_dailog);
            ViewGroup root = getRootView();
            // A root view left in an earlier, dismissed window still has a parent, and Android
            // refuses to add a view that has one.
            if (root.getParent() != null) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
            window.setContentView(root);
            window.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back acts on key up only.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        onBack();
                    }
                    // Every back event, down and up, is consumed, so the dialog never cancels
                    // itself; other keys pass through.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
            window.show();
            SdkState.active = true;
        }
    }

    /**
     * Shows the window on the community's tabs, opened on the profile tab. The tabs of home (0)
     * and topics (1) show the pages their bubbles tell of: the friend requests and the user's
     * own topics.
     */
    public static void showTabs() {
        // show runs first so the container exists. Once the tabs are built, a later call only
        // shows the window.
        show();
        if (tabs != null) {
            return;
        }
        tabs = activity.getLayoutInflater().inflate(com.dralevo.run.activity.R.layout.lanvotec_tabpage_layout,
                getContainer(), false);
        // Index 0 puts the tabs under the popup anchor and under any page added to the container
        // later.
        container.addView(tabs, 0);
        ViewGroup indicators = (ViewGroup) tabs.findViewById(com.dralevo.run.activity.R.id.lanvotec_tabpage_indicator_parentview);
        final ViewGroup content = (ViewGroup) tabs.findViewById(com.dralevo.run.activity.R.id.lanvotec_tabpage_content_parentview);
        content.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, final View child) {
                // the title bar is set up while the page attaches
                handler.post(new Runnable() {
                    // Only the current tab's open page gets the back handler; a page closed or
                    // replaced before this ran keeps its own.
                    @Override
                    public void run() {
                        TabPage tab = TabManager.getInstance().getCurrentTab();
                        if (tab != null && tab.getPage() != null && !tab.getPage().isClosed()
                                && tab.getPage().getPageView() == child) {
                            View.OnClickListener back = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onBack();
                                }
                            };
                            // Both ids lead to onBack, which closes the window when the tab's own
                            // page is on top.
                            for (int id : new int[] { R.IdRes.titleLeftButton, R.IdRes.titleLeftLayout }) {
                                View button = child.findViewById(id);
                                if (button != null) {
                                    button.setOnClickListener(back);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                // Checked after the pass, so a page swapped in during the same pass keeps the tab
                // from being rebuilt.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (content.getChildCount() == 0) {
                            showTabPage.run();
                        }
                    }
                });
            }
        });
        // One observer hears both notifications; dismiss removes it.
        NotificationCenter.addObserver(onLogin, "elmetia.notification.account.login");
        NotificationCenter.addObserver(onLogin, "elmetia.notification.account.loginstatuschanged");
        TabManager manager = TabManager.getInstance();
        manager.init(activity, indicators, content);
        // Positions follow the order of addTab below. The user is read each time a page is built,
        // so a rebuild after login gets that user's pages. Topics with no user gives a login page.
        manager.setPageFactory(new TabManager.PageFactory() {
            @Override
            public BasePage createPage(int position) {
                UserProfile user = UserManager.getInstance().getCurUser();
                if (position == 0) {
                    return new FriendRequestListPage();
                } else if (position == 1) {
                    return user != null ? new UserTopicPage(user, true, null) : new LoginPage(true, new LoginSettings());
                } else if (position == 2) {
                    return new FriendRoutePage(false);
                }
                return new UserProfilePage(true, user, true);
            }
        });
        // The tabs must be added in factory order: 0 friend requests, 1 topics, 2 friends, 3
        // profile.
        manager.addTab(new NewsTabPage(activity, indicator(indicators,
                com.dralevo.run.activity.R.drawable.lanvotec_tabindicator_button_hot, R.StringRes.elmetia_new_friends_list_view_title)));
        manager.addTab(new BadgeTabPage(activity, indicator(indicators,
                com.dralevo.run.activity.R.drawable.lanvotec_tabindicator_button_topic, com.dralevo.run.activity.R.string.s_kt_profileview_btndiscussion)));
        manager.addTab(new TabPage(activity, indicator(indicators,
                com.dralevo.run.activity.R.drawable.lanvotec_tabindicator_button_users, com.dralevo.run.activity.R.string.s_kt_frindlist_title)));
        manager.addTab(new AvatarTabPage(activity, indicator(indicators,
                R.drawable.kpl_algorithm_icon_user_inactive, R.StringRes.myself), null));
        // 3 is the profile tab.
        manager.selectTabAt(3);
    }

    /**
     * Inflated against the parent for its layout params, but not attached here.
     */
    private static ViewGroup indicator(ViewGroup parent, int icon, int label) {
        ViewGroup indicator = (ViewGroup) activity.getLayoutInflater().inflate(
                com.dralevo.run.activity.R.layout.lanvotec_tabindicator, parent, false);
        ((ImageView) indicator.findViewById(R.id.kt_imageView)).setImageResource(icon);
        ((TextView) indicator.findViewById(android.R.id.title)).setText(label);
        return indicator;
    }

    /**
     * A controller takes back first, then a page above the tab's own page. With the tab's own page
     * on top, or nothing open, the window closes.
     */
    private static void onBack() {
        BaseController controller = topController();
        BasePage page = PageManager.getTopPage();
        TabPage tab = TabManager.getInstance().getCurrentTab();
        if (controller != null) {
            controller.onBack(activity);
        } else if (page != null && (tab == null || tab.getPage() != page)) {
            page.onBackPressed();
        } else {
            dismiss();
        }
    }

    /**
     * The container is the root view's first child and carries no controller tag, so with no
     * controller open this returns null.
     */
    private static BaseController topController() {
        if (rootView == null) {
            return null;
        }
        Object tag = rootView.getChildAt(rootView.getChildCount() - 1).getTag();
        return tag instanceof BaseController ? (BaseController) tag : null;
    }

    /**
     * Closes every controller and page, and the window.
     */
    public static void dismiss() {
        BaseController controller;
        // closeDialog must take the controller's view off the root view, or this loop never ends.
        while ((controller = topController()) != null) {
            controller.closeDialog(activity);
        }
        PageManager.closeAll();
        if (tabs != null) {
            NotificationCenter.removeObserver(onLogin);
            TabManager.getInstance().reset();
            // tabs becomes null here, before the removal handler's posted check runs, so that
            // check rebuilds nothing.
            container.removeView(tabs);
            tabs = null;
        }
        // The floating entry is shown again whenever the window closes.
        if (window != null) {
            window.dismiss();
            window = null;
            SdkState.active = false;
            // the pages that hide the floating entry hide it while they show
            CoreManager.getInstance().setFloatingEntryEnabled(true);
        }
    }

    /**
     * Closes every page; the window goes when no controller is left on it.
     */
    public static void closeAll() {
        PageManager.closeAll();
        // An open controller keeps the window.
        if (topController() == null) {
            dismiss();
        }
    }

    /**
     * Stops the loading spinner of the top page. May be called off the UI thread.
     */
    public static void hideProgress() {
        // An activity must be bound; the page is stopped on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BasePage page = PageManager.getTopPage();
                if (page != null) {
                    page.stopLoading();
                }
            }
        });
    }

    public UserProfile getCurrentUser() {
        return UserManager.getInstance().getCurUser();
    }
}

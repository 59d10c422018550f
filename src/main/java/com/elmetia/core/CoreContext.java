package com.elmetia.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elmetia.controller.BaseController;
import com.elmetia.friend.BasePage;
import com.elmetia.friend.PageManager;
import com.elmetia.model.UserProfile;
import com.elmetia.res.R;
import com.elmetia.user.UserManager;

/**
 * The SDK's UI host: the activity the SDK is bound to, and one full-screen window over it. The
 * window's root view holds the pages' container (root_container, which holds the popup anchor)
 * and, above it, the controllers of the login flow. Back goes to the top controller, else to the
 * top page.
 */
public class CoreContext {
    private static CoreContext instance = new CoreContext();
    private static Activity activity;
    private static Dialog window;
    private static FrameLayout rootView;
    private static FrameLayout container;

    public static CoreContext getInstance() {
        return instance;
    }

    /**
     * Binds the SDK's UI to the activity; a window of an earlier activity is closed.
     */
    public static void init(Activity a) {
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
            if (root.getParent() != null) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
            window.setContentView(root);
            window.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        onBack();
                    }
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
            window.show();
            SdkState.active = true;
        }
    }

    private static void onBack() {
        BaseController controller = topController();
        BasePage page = PageManager.getTopPage();
        if (controller != null) {
            controller.onBack(activity);
        } else if (page != null) {
            page.onBackPressed();
        } else {
            dismiss();
        }
    }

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
        while ((controller = topController()) != null) {
            controller.closeDialog(activity);
        }
        PageManager.closeAll();
        if (window != null) {
            window.dismiss();
            window = null;
            SdkState.active = false;
        }
    }

    /**
     * Closes every page; the window goes when no controller is left on it.
     */
    public static void closeAll() {
        PageManager.closeAll();
        if (topController() == null) {
            dismiss();
        }
    }

    /**
     * Stops the loading spinner of the top page. May be called off the UI thread.
     */
    public static void hideProgress() {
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

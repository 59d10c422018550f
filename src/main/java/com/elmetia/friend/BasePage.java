/*
 * Base class for screens that are built as plain views and shown either inside a parent ViewGroup
 * or as a Dialog's content. The constructor puts the page on PageManager's list, builds its root
 * FrameLayout and subscribes to the token-expired notification. Content is inflated lazily on the
 * first attachTo or showInDialog; onFirstShow fires once, and onVisibilityChanged fires on every
 * display. goNextPage stacks a new page on the same parent and marks this one covered, and closing
 * that page detaches it, unregisters it and resumes this one. A closed page returns null from
 * getPageView and ignores further close and navigation calls.
 */
package com.elmetia.friend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvotec.notification.Notification;
import com.lanvotec.notification.NotificationCenter;
import com.lanvotec.util.KTLog;
import com.lanvotec.util.Util;
import com.elmetia.analytics.Analytics;
import com.elmetia.core.CoreContext;
import com.elmetia.core.SessionManager;
import com.elmetia.dialog.WaitDialog;
import com.elmetia.res.R.ColorRes;
import com.elmetia.res.R.DimenRes;
import com.elmetia.res.R.DrawableRes;
import com.elmetia.res.R.IdRes;
import com.elmetia.res.R.LayoutRes;
import com.elmetia.widget.ButtonTouchListener;
import com.elmetia.widget.PullRefreshView;

import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

/**
 * 所有页面的基类
 * <p/>
 * 1.页面生命周期的定义
 * 2.页面相关的方法
 */
public abstract class BasePage implements
        Handler.Callback, View.OnClickListener, PullRefreshView.OnRefreshListener, Observer {
    /**
     * Every view this class builds is created from this activity, so CoreContext must hold one
     * before any page is constructed.
     */
    public static Activity getCurrentActivity() {
        return CoreContext.getActivity();
    }

    // BasePage是否已被关闭
    private boolean closed;

    // 定义页面是否为子页面
    private boolean subPage;

    // 标题栏描述信息
    private TitleBarInfo titleBarInfo;

    // 标题栏的view
    private View titleBarView;

    // 页面根布局
    private FrameLayout pageLayout;

    // 页面第一次被显示
    private boolean firstDisplayed;

    // 页面内容被初始化
    private boolean contentInited;

    // 页面中显示的对话框
    private Dialog dialog;

    // 页面上的handler
    private Handler handler;

    // 加载页面内容时使用的对话框
    private WaitDialog loader;

    // 打开当前页面的上级页面
    protected BasePage previousPage;

    /**
     * True while a page opened through goNextPage sits on top of this one, and cleared when that
     * page closes without ignorePreviousPageEvents. Only uncovered pages react to the
     * token-expired notification in update.
     */
    protected boolean pageCovered;

    /**
     * initFields runs before any view is built. The page joins PageManager's list at once, before
     * it is ever shown, and leaves it only through closePage.
     */
    public BasePage(boolean isSubPage) {
        PageManager.addPage(this);
        subPage = isSubPage;
        initFields();
        createPageLayout();
        NotificationCenter.addObserver(this, "com.elmetia.notification.usertoken.expired");
    }


    // -------------------以下方法需要子类进行重写以定制页面行为-----------------------------
    // ------------------------------------------------------------------------------

    /**
     * 初始化BasePage的字段。保证子类在执行初始化逻辑时，所有字段的引用都不为空。
     */
    protected void initFields() {
    }

    /**
     * 获取布局
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 初始化页面内容
     */
    protected abstract void initContentView(View contentView);

    /**
     * 当View创建完成的时候的回调
     */
    protected void onViewCreated(Activity activity, View rootView) {
    }

    /**
     * 获取需要注册点击事件的子控件id
     */
    abstract public int[] getClickViewIds();

    /**
     * 页面首次创建时，通过HashTable向页面中插入一些额外参数；返回非空时页面上显示更多游戏按钮。
     *
     * @return
     */
    protected Hashtable<String, Object> getExtraConfig() {
        // The default null keeps the more-games button off; initContent only checks for non-null
        // and never reads the table's entries.
        return null;
    }

    /**
     * 只在第一次visibility为true时执行，子类可重写此方法。
     * 该方法中可执行加载少量数据的逻辑，如登录状态检查
     */
    protected abstract void onFirstShow();

    /**
     * 页面显示时
     */
    public void onDisplayed() {
        // Runs on every attachTo and showInDialog after content is built, and on the previous page
        // when a page above it closes normally.
        KTLog.d(getClass().getSimpleName() + "(" + hashCode() + ")", "onDisplayed");
    }

    /**
     * 页面显示状态发生变化时
     */
    public void onVisibilityChanged(boolean isDisplay) {
    }

    /**
     * 显示下一页，默认是全屏显示。显示后，当前界面被下一页覆盖
     *
     * @param nextPage 下一页
     */
    public void goNextPage(BasePage nextPage) {
        // The two-argument form attaches through attachTo(ViewGroup), so the next page gets no
        // frame background.
        goNextPage(nextPage, true);
    }

    /**
     * Does nothing once this page is closed, or when this page's view has no parent, because the
     * next page is attached to that same parent. nextPage here is the page being opened; after the
     * call its previousPage field points back to this page so closing it can resume this one.
     */
    public void goNextPage(final BasePage nextPage, boolean animated) {
        KTLog.d(getClass().getSimpleName() + "(" + hashCode() + ")",
                "goNextPage(" + nextPage.getClass().getSimpleName() + ")");
        if (!this.isClosed()) {
            View pageView = nextPage.getPageView();
            ViewGroup vg = (ViewGroup) this.getPageView()
                    .getParent();
            if (vg != null) {
                // addView throws when the view already has a parent, so an instance already shown
                // in this parent is detached first and re-added on top.
                if (vg.indexOfChild(pageView) != -1) {
                    vg.removeView(nextPage.getPageView());
                }
                nextPage.setPreviousPage(this);
                // 显示到上级页面
                this.pageCovered = true;
                nextPage.attachTo
                        ((ViewGroup) this.getPageView()
                                .getParent());
            }
        }
    }

    /**
     * Adds the root as the last child of p, so it draws over earlier siblings, then builds content
     * (first call only) before firing onDisplayed. Example: the first attach calls onFirstShow and
     * then onVisibilityChanged(true); each later attach, such as one after removeFromParent, calls
     * only onVisibilityChanged(true).
     */
    public void attachTo(final ViewGroup p, boolean fillBg) {
        final ViewGroup view = getPageView();
        if (fillBg)
            view.setBackgroundResource(DrawableRes.pageFrameBackground);
        p.addView(view);

        Util.syncFonts(view);
        initContent();
        onDisplayed();


        if (!this.firstDisplayed) {
            this.firstDisplayed = true;
            notifyFirstDisplayed();
        } else {
            onVisibilityChanged(true);
        }

    }

    /**
     * Keeps the dialog so closePage can cancel it while it is showing. Content is built before
     * setContentView, and dialog.show() runs last, after the display hooks.
     */
    public void showInDialog(Dialog dialog, boolean fillBg) {
        this.dialog = dialog;
        ViewGroup view = getPageView();
        if (fillBg)
            view.setBackgroundResource(DrawableRes.pageFrameBackground);
        initContent();

        dialog.setContentView(view);

        onDisplayed();


        if (!this.firstDisplayed) {
            this.firstDisplayed = true;
            notifyFirstDisplayed();
        } else {
            onVisibilityChanged(true);
        }

        dialog.show();
    }

    /**
     * Shared by attachTo and showInDialog, so onFirstShow always precedes the first
     * onVisibilityChanged(true).
     */
    private void notifyFirstDisplayed() {
        KTLog.d(getClass().getSimpleName(), "onFirstDisplayed");
        // 执行一些首次创建时的配置，如登录检测
        onFirstShow();
        onVisibilityChanged(true);
    }

    /**
     * 提供视图，让视图能够被显示
     *
     * @param parentView
     */
    public void attachTo(ViewGroup parentView) {
        attachTo(parentView, false);
    }

    /**
     * 检查当前页面是否为关闭状态
     *
     * @return true 页面已关闭，无法显示；false 页面非关闭状态
     */
    public boolean isClosed() {
        return closed;
    }

    /**
     * 关闭当前页面, 需要时拉起上级页面
     */
    public void close() {
        this.closePage(false);
    }

    /**
     * 关闭页面
     *
     * @param ignorePreviousPageEvents true 不触发上级页面的Resume等事件；false 触发上级页面的Resume等事件
     */
    public void closePage(boolean ignorePreviousPageEvents) {
        KTLog.d("LanvotecPage",
                "page closed: type="
                        + getClass()
                        .getSimpleName()
                        + ", hash="
                        + hashCode());
        // The closed flag turns repeated calls into no-ops after the log line. It is set only at
        // the very end, so getPageView still returns the layout during the teardown steps below.
        if (!closed) {
            if (this.dialog != null && this.dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }

            // Removed from PageManager first, so this page is already off the list when the
            // previous page's onResume and onDisplayed run.
            PageManager.removePage(this);
            View view = getPageView();
            Util.syncFonts(view);
            // removeFromParent fires onVisibilityChanged(false) before onPreClose, so subclasses
            // see the page hidden first.
            removeFromParent();
            onPreClose();
            // PageManager closes pages with true, so pages closed together do not resume one
            // another. A plain close passes false and hands the screen back to previousPage unless
            // that page is already closed.
            if (!ignorePreviousPageEvents) {
                if (previousPage != null && !previousPage.isClosed()) {
                    previousPage.pageCovered = false;
                    previousPage.onResume();
                    previousPage.onDisplayed();
                }
            }
            // release runs while closed is still false; once closed is true, getPageView returns
            // null instead of rebuilding the layout that release cleared.
            release();
            closed = true;
        }
    }

    /**
     * 关闭页面前，先调用前置回调方法
     */
    protected void onPreClose() {
    }

    /**
     * 关闭页面后，则清理资源
     */
    protected void release() {
        // Undoes the wiring from the constructor and initContent: the observer, the loader, and
        // the click and touch listeners on the ids from getClickViewIds. It then drops the view
        // and page references.
        NotificationCenter.removeObserver(this);
        stopLoading();

        int[] viewsHasClickEvent = getClickViewIds();
        if (viewsHasClickEvent != null) {
            View v;
            final int len = viewsHasClickEvent.length;
            for (int i = 0; i < len; i++) {
                // Looked up from pageLayout, which holds the whole content tree, so the ids bound
                // in bindClickListeners are found here; ids that are missing are skipped.
                v = pageLayout.findViewById(viewsHasClickEvent[i]);
                if (v != null) {
                    v.setOnClickListener(null);
                    v.setOnTouchListener(null);
                }
            }
        }

        titleBarInfo = null;
        titleBarView = null;
        pageLayout = null;
        previousPage = null;
        loader = null;
    }

    /**
     * 页面被还原/拉起时的回调方法
     */
    protected void onResume() {
    }

    /**
     * 页面被隐藏，为了把页面再次显示出来，则适用attachTo方法
     */
    public void removeFromParent() {
        // When the view has no parent nothing is removed, yet onVisibilityChanged(false) still
        // fires.
        View pageView = getPageView();
        if (pageView.getParent() != null)
            ((ViewGroup) pageView.getParent()).removeView(pageView);
        onVisibilityChanged(false);
    }

    /**
     * 将当前页面标记为某指定页面之后所有页面。
     * <p/>
     * 见goNextPage(BasePage nextPage)
     *
     * @param page 上级页面
     */
    private void setPreviousPage(BasePage page) {
        this.previousPage = page;
    }

    /**
     * 填充子页面的视图。
     *
     * @param layoutId 页面的布局
     */
    protected View inflateLayout(int layoutId, ViewGroup root) {
        // With a non-null root the layout is attached to root and root itself is returned, which
        // is why initContent's contentView is the container rather than the layout's own top view.
        return getCurrentActivity().getLayoutInflater().inflate(layoutId, root);
    }

    /**
     * 返回页面视图
     *
     * @return 页面根布局，页面已关闭时为null
     */
    public ViewGroup getPageView() {
        // After close this returns null. If pageLayout is null on an open page, a new empty layout
        // is built and setupTitleBar is reapplied, but content is not inflated again because
        // contentInited stays true.
        ViewGroup root = null;
        if (!isClosed()) {
            if (pageLayout == null) {
                createPageLayout();
                setupTitleBar();
            }
            root = pageLayout;
        }
        return root;
    }

    /**
     * 给布局中所有带有click点击事件的view一一注册点击方法
     */
    private void bindClickListeners(View contentView) {
        // Each id that is found gets this page as its click listener, so clicks arrive in onClick,
        // plus a new ButtonTouchListener. Ids not in the tree are skipped, and a null array binds
        // nothing.
        int[] viewsHasClickEvent = getClickViewIds();
        if (viewsHasClickEvent != null) {
            View v;
            final int len = viewsHasClickEvent.length;
            for (int i = 0; i < len; i++) {
                v = contentView.findViewById(viewsHasClickEvent[i]);
                if (v != null) {
                    v.setOnClickListener(this);
                    v.setOnTouchListener(new ButtonTouchListener());
                }
            }
        }
    }

    /**
     * 初始化显示于页面内容区的View，初始化子页面的显示回调。
     */
    private void initContent() {
        // contentInited makes this run once per page, even though attachTo and showInDialog call
        // it on every display.
        if (!contentInited) {
            contentInited = true;
            // 加载内容所需的xml文件
            View contentView = null;
            // Sub pages stack the title bar above the content in a vertical LinearLayout inside
            // pageLayout; other pages inflate straight into pageLayout and have no title bar.
            if (subPage) {
                LinearLayout layout = new LinearLayout(getCurrentActivity());
                layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                layout.setOrientation(LinearLayout.VERTICAL);
                titleBarView = createTitleBarView();
                layout.addView(titleBarView);

                contentView = inflateLayout(getLayoutId(), layout);
                pageLayout.addView(layout);
            } else {
                contentView = inflateLayout(getLayoutId(), pageLayout);
            }


            // 设置标题
            if (subPage)
                setupTitleBar();

            // setupTitleBar has just run now that titleBarView exists, so updateTitleBar can fill
            // it. onViewCreated receives the root pageLayout, not contentView.
            onViewCreated(getCurrentActivity(), getPageView());

            // The pull-refresh view is optional; when the layout has one, its refreshes go to
            // onRefresh.
            PullRefreshView pullRefreshView = (PullRefreshView) pageLayout
                    .findViewById(IdRes.pullRefreshView);

            if (pullRefreshView != null) {
                pullRefreshView.setOnRefreshListener(this);
            }

            // Bound both before and after initContentView. Views created by initContentView are
            // covered only by the second pass, and views found in both passes get a fresh touch
            // listener each time.
            bindClickListeners(contentView);

            // 初始化页面的内容
            initContentView(contentView);

            bindClickListeners(contentView);

            // A non-null table adds a more-games button on top of the content; tapping it logs an
            // analytics event and opens MoreGamesListPage as the next page.
            Hashtable<String, Object> mgCofig = getExtraConfig();
            if (mgCofig != null) {
                View mgButton = getCurrentActivity().getLayoutInflater().inflate
                        (LayoutRes.moreGamesButton, pageLayout, false);
                pageLayout.addView(mgButton);
                mgButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.logEvent
                                (getCurrentActivity(), "elmetia_community_more_game_click", null);
                        MoreGamesListPage page = new MoreGamesListPage();
                        goNextPage(page);
                    }
                });
                mgButton.setOnTouchListener(new ButtonTouchListener());
            }

        }
    }

    /**
     * 构建页面的父布局
     */
    @SuppressLint("NewApi")
    private void createPageLayout() {
        // Called from the constructor, and again from getPageView if the layout was cleared.
        // Example: portrait always gets the portrait background; in landscape,
        // SessionManager.layoutMode 2 picks the alternate background, while any other value, such
        // as 1, gives landscapeBackground.
        Activity activity = getCurrentActivity();
        pageLayout = new FrameLayout(activity);
        // With motion event splitting off, a multi-touch gesture stays on one child instead of
        // being spread across siblings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // android api level 11 = Honeycomb
            pageLayout.setMotionEventSplittingEnabled(false);
        }

        // A clickable root consumes touches, so taps on empty areas do not reach pages below it in
        // the same parent.
        pageLayout.setClickable(true);
        // 设置布局背景
        int orientation = activity.getResources()
                .getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            pageLayout.setBackgroundResource(DrawableRes.portraitBackground);
        } else if (SessionManager.layoutMode == 2) {
            pageLayout.setBackgroundResource(DrawableRes.alternateLandscapeBackground);
        } else {
            pageLayout.setBackgroundResource(DrawableRes.landscapeBackground);
        }
        pageLayout.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        pageLayout.invalidate();
    }

    /**
     * 构建标题栏View
     */
    @SuppressLint("NewApi")
    private View createTitleBarView() {
        Activity activity = getCurrentActivity();
        int layoutId = LayoutRes.titleBar;
        // Inflated with no parent; initContent adds it to the vertical container itself.
        View v = activity.getLayoutInflater().inflate(layoutId, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ((ViewGroup) v).setMotionEventSplittingEnabled(false);
        }
        return v;
    }

    /**
     * Plain holder read by updateTitleBar; it treats icon and background ids of 0 or less as
     * absent, and null or empty strings as unset.
     */
    class TitleBarInfo {
        String title;

        int titleRes;
        int leftIconRes;
        String leftText;

        /** the callback of left button */
        View.OnClickListener leftClickListener;

        /** the resource id of right button */
        int rightIconRes;

        /** the resource id of right button's background */
        int rightBgRes;

        /** the callback of right button */
        View.OnClickListener rightClickListener;

        /** the text of right button */
        String rightText;
    }

    /**
     * 初始化标题
     */
    private void setupTitleBar() {
        // Only sub pages get a title bar info: a back icon, a title image resource and a left
        // click that closes this page. Non-sub pages keep titleBarInfo null.
        if (subPage) {
            TitleBarInfo info = new TitleBarInfo();
            info.leftIconRes = DrawableRes.backIcon;
            info.titleRes = DrawableRes.titleImage;
            info.leftClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasePage.this.close();
                }
            };
            setTitleBarInfo(info);
        }
    }

    public TitleBarInfo getTitleBarInfo() {
        return titleBarInfo;
    }

    /**
     * 设置标题栏信息
     *
     * @param titleBarInfo
     */
    public void setTitleBarInfo(TitleBarInfo titleBarInfo) {
        // Ignored on non-sub pages and for null. Otherwise the info is stored and applied at once
        // if titleBarView exists.
        if (subPage) {
            if (titleBarInfo != null) {
                this.titleBarInfo = titleBarInfo;
                updateTitleBar(titleBarInfo);
            }
        }
    }

    /**
     * Only edits the stored TitleBarInfo, so the change shows at the next updateTitleBar call.
     * titleBarInfo is non-null only on sub pages after setupTitleBar has run.
     */
    public void setRightButton(int rightResId, int rightBgId, View.OnClickListener rightButtonListener) {
        TitleBarInfo titleBarInfo = getTitleBarInfo();
        titleBarInfo.rightIconRes = rightResId;
        titleBarInfo.rightBgRes = rightBgId;
        titleBarInfo.rightClickListener = rightButtonListener;
    }

    /**
     * Shares rightClickListener with setRightButton, so whichever call comes last sets the
     * listener; the text also appears only at the next updateTitleBar.
     */
    public void setRightText(String action, View.OnClickListener listener) {
        TitleBarInfo titleBarInfo = getTitleBarInfo();
        titleBarInfo.rightText = action;
        titleBarInfo.rightClickListener = listener;
    }

    /**
     * Example: empty text with a listener still shows the caution view with its earlier text,
     * while empty text with a null listener hides it. Clearing title makes updateTitleBar hide the
     * title. titleBarView must exist, so this works only on sub pages after initContent.
     */
    public void setCautionText(String cautionText, View.OnClickListener cautionListener) {
        boolean hideCaution = (TextUtils.isEmpty(cautionText) && cautionListener == null);
        getTitleBarInfo().title = null;
        final TextView cautionView = (TextView) titleBarView.findViewById(IdRes.titleCaution);
        if (!TextUtils.isEmpty(cautionText)) {
            cautionView.setText(cautionText);
        }
        cautionView.setVisibility(hideCaution ? View.GONE : View.VISIBLE);
        cautionView.setOnClickListener(cautionListener);
    }

    @SuppressLint("ResourceAsColor")
    /**
     * 更新标题栏
     */
    protected void updateTitleBar(TitleBarInfo titleBarInfo) {
        // Does nothing until initContent has created titleBarView. The left side hides when there
        // is no icon and no text, the right icon hides when rightIconRes is 0 or less, and a
        // visible caution view blanks the title text.
        if (titleBarView != null) {
            Activity activity = getCurrentActivity();
            // 返回/关闭按钮
            final ImageView leftButton = (ImageView) titleBarView.findViewById(IdRes.titleLeftButton);
            // 功能按钮
            final ImageView rightButton = (ImageView) titleBarView.findViewById(IdRes.titleRightButton);
            // 标题
            final TextView title = (TextView) titleBarView.findViewById(IdRes.titleText);
            title.setVisibility(TextUtils.isEmpty(titleBarInfo.title) ? View.GONE : View.VISIBLE);

            // 返回/关闭按钮的父布局
            LinearLayout left_layout = (LinearLayout) titleBarView.findViewById(IdRes.titleLeftLayout);
            // 返回/关闭按钮字样标题
            final TextView left_text = (TextView) titleBarView.findViewById(IdRes.titleLeftText);
            if (titleBarInfo.leftIconRes <= 0
                    && (titleBarInfo.leftText == null || titleBarInfo.leftText.length() == 0)) {
                leftButton.setVisibility(View.GONE);
                left_text.setVisibility(View.GONE);
            } else {
                left_text.setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.VISIBLE);
                if (titleBarInfo.leftIconRes > 0) {
                    leftButton.setImageResource(titleBarInfo.leftIconRes);
                    int padding = activity.getResources()
                            .getDimensionPixelSize(DimenRes.titleButtonPadding);
                    leftButton.setPadding(0, 0, padding, 0);
                }
                if (titleBarInfo.leftClickListener != null) {
                    leftButton.setOnClickListener(titleBarInfo.leftClickListener);
                    leftButton.setOnTouchListener(new ButtonTouchListener());
                    left_layout.setOnClickListener(titleBarInfo.leftClickListener);
                    left_layout.setOnTouchListener(new ButtonTouchListener());
                }
            }

            if (!TextUtils.isEmpty(titleBarInfo.rightText)) {
                final TextView tv = (TextView) titleBarView.findViewById(IdRes.titleRightText);
                tv.setVisibility(View.VISIBLE);
                tv.setText(titleBarInfo.rightText);
                tv.setOnClickListener(titleBarInfo.rightClickListener);
            }
            if (titleBarInfo.rightIconRes <= 0) {
                rightButton.setVisibility(View.GONE);
            } else {
                rightButton.setVisibility(View.VISIBLE);
                if (titleBarInfo.rightIconRes > 0) {
                    rightButton.setImageResource(titleBarInfo.rightIconRes);
                    int padding = activity.getResources()
                            .getDimensionPixelSize(DimenRes.titleButtonPadding);
                    rightButton.setPadding(padding, padding, padding, padding);
                }
                if (titleBarInfo.rightBgRes > 0) {
                    rightButton.setBackgroundResource(titleBarInfo.rightBgRes);
                }
                if (titleBarInfo.rightClickListener != null) {
                    rightButton.setOnClickListener(titleBarInfo.rightClickListener);
                    rightButton.setOnTouchListener(new ButtonTouchListener());
                }
            }

            final TextView cautionView = (TextView) titleBarView.findViewById(IdRes.titleCaution);
            if (cautionView.getVisibility() == View.VISIBLE) {
                title.setText("");
            } else if (titleBarInfo.title != null && titleBarInfo.title.length() > 0) {
                title.setText(titleBarInfo.title);
                // 标题字体大小
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize
                        (DimenRes.titleTextSize));
                title.setTextColor(activity.getResources().getColor(ColorRes.titleTextColor));
            }

        }
    }


    /**
     * Sub pages close themselves, which resumes previousPage; top-level pages call
     * CoreContext.dismiss instead.
     */
    public void onBackPressed() {
        if (subPage)
            close();
        else
            CoreContext.dismiss();
    }

   
    //--------------------------------------------其他-----------------------------------
    // -------------------------------------------------------------------------

    /**
     * This hook method is invoked when a view is clicked.
     * You can handle the onClick event
     */
    @Override
    public void onClick(View v) {

    }


    /**
     * Get Handler
     */
    protected Handler getHandler() {
        // Created lazily on the main looper with this page as its callback, so posted messages
        // reach handleMessage on the UI thread.
        if (this.handler == null) {
            this.handler = new Handler(
                    Looper.getMainLooper(), this);
        }
        return handler;
    }

    @Override
    /**
     * This hook method is invoke when a handler message
     */
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler fall back to its own handling; an override returns true
        // to mark a message consumed.
        return false;
    }

    /**
     * This handler method is invoke when the list view is pull down to refresh
     */
    @Override
    public void onRefresh() {
    }

    protected PullRefreshView getPullRefreshView() {
        return (PullRefreshView) pageLayout.findViewById(IdRes.pullRefreshView);
    }

    /**
     * Reuses one WaitDialog until stopLoading drops it, and attaches it over this page's root
     * view.
     */
    public void startLoading() {
        if (loader == null)
            loader = new WaitDialog();
        Util.syncFonts(getPageView());
        loader.attachTo(getPageView());
    }

    /**
     * Also called by release, so a closing page removes its wait dialog.
     */
    public void stopLoading() {
        if (loader != null) {
            loader.dismiss();
            loader = null;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only the token-expired notification is handled, and only by pages that are not covered.
        // Example: A opens B, so A.pageCovered is true and only B opens the login page; B is then
        // covered as well, so a repeated notification is no longer handled by A or B.
        if (data != null && data instanceof Notification) {
            Notification notification = (Notification) data;
            if ("com.elmetia.notification.usertoken.expired".equals(notification.name) && !this.pageCovered) {
                PageUtils.handleUserTokenExpired(this, 2);
            }
        }
    }
}

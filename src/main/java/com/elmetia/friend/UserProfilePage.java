/*
 * Shows one user's profile page: header details, a horizontal list of that user's games, friend
 * controls, and buttons that open the user's topics and likes. The constructor registers this page
 * with several caches, choosing them by whether the profile is the viewer's own, and onDetach
 * removes the same set. onViewCreated runs findViews and then updateViews, which calls
 * loadUserInfo. Its response copies fresh values into the shared UserProfile and calls
 * updateUserInfo, which checks friendship and calls requestList; showGames then renders the game
 * list. Login-status notifications reach update, which posts message 1 so that handleMessage can
 * rebind the page.
 */
package com.elmetia.friend;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvotec.notification.Notification;
import com.lanvotec.notification.NotificationCenter;
import com.lanvotec.util.KTLog;
import com.lanvotec.util.bitmap.BitmapLoadCallback;
import com.elmetia.adapter.GameItem;
import com.elmetia.analytics.Analytics;
import com.elmetia.api.GameApi;
import com.elmetia.callback.ActionCallback;
import com.elmetia.core.AdapterItem;
import com.elmetia.core.AppContext;
import com.elmetia.core.BadgeStatus;
import com.elmetia.core.ErrorHelper;
import com.elmetia.core.ListItemAdapter;
import com.elmetia.core.SessionManager;
import com.elmetia.dialog.ConfirmDialog;
import com.elmetia.login.LoginManager;
import com.elmetia.login.LoginSettings;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.FeedItem;
import com.elmetia.model.GameModel;
import com.elmetia.model.TopicSummary;
import com.elmetia.model.UserProfile;
import com.elmetia.request.ResponseListener;
import com.elmetia.request.ResponseObject;
import com.elmetia.res.R.DrawableRes;
import com.elmetia.res.R.IdRes;
import com.elmetia.res.R.LayoutRes;
import com.elmetia.res.R.StringRes;
import com.elmetia.response.parse.FriendshipStatus;
import com.elmetia.response.parse.GamePagination;
import com.elmetia.response.parse.Pagination;
import com.elmetia.tools.ImageDisplayer;
import com.elmetia.tools.ToastUtil;
import com.elmetia.user.DataChange;
import com.elmetia.user.ImageLoaderHolder;
import com.elmetia.user.BadgeManager;
import com.elmetia.user.ModelCacheManager;
import com.elmetia.user.PaginationCache;
import com.elmetia.user.RefreshCache;
import com.elmetia.user.ReplyCache;
import com.elmetia.user.TopicCache;
import com.elmetia.user.UserManager;
import com.elmetia.widget.ButtonTouchListener;
import com.elmetia.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

/**
 * 用户信息页面,包括所玩游戏的列表、个人贴子以及赞过的内容.
 */
public class UserProfilePage extends BaseListPage implements PaginationCache.Listener, ReplyCache.Listener,
        RefreshCache.Listener, TopicCache.ChangeListener, ModelCacheManager.UserChangeListener, Observer {
    /**
     * Set by the constructor, replaced with the current user in handleMessage and nulled in
     * release. A null value makes onViewCreated and onVisibilityChanged open the login page.
     * loadUserInfo updates this object's fields in place, so any page handed the same instance
     * sees the new values.
     */
    private UserProfile userModel;                                    // 显示的用户信息
    private ImageView avatarView;                                   // 用户头像
    private TextView nicknameText;                                   // 用户昵称
    private TextView regionText;                                    // 用户性别和地区
    private TextView introText;                                    // 用户介绍
    private TextView extraText;                                    // 追加信息
    private TextView fansCountText;                                  // 粉丝数
    private TextView topicCountText;                                 // 动态数
    private View topicButton;                                 // 个人动态
    private View praiseButton;                                 // 赞过的
    private View mapButton;                                 // 收藏
    private View loadingView;                                 // 正在加载的视图
    private View emptyView;                                 // 没有数据的视图
    /**
     * Fixed at construction. It picks the layout, which caches are listened to, the title bar
     * setup, whether badges are shown and whether fetched data is saved through UserManager.
     */
    private boolean isMyProfile;                                    // 是否自己的用户信息
    private TextView titleText;
    private HorizontalListView gameListView;
    private TextView firstActionText;
    private TextView secondActionText;
    private ImageView addFriendButton;                                       // 加好友
    private ImageView messageButton;                                         // 已是好友时显示，点击删除好友
    private View editView;
    private TextView friendActionText;                                      // 下面的按钮，不停转换加好友和删除好友
    /**
     * Last known friendship state, set only through updateFriendState or the checkFriendship
     * answer. onClick uses it to route taps on friendAction. It starts at the int default 0, so a
     * tap before the answer arrives goes to addFriend.
     */
    private int friendState;
    /**
     * Static, so every instance shares it. The own-profile constructor clears it and sets it again
     * when a model is supplied. Opening the topic or likes page from the own profile clears it,
     * and login-status handling sets it on login and clears it on logout.
     */
    public static boolean needsRefresh;
    private ImageView genderIcon;

    /**
     * @param userModel
     * @param isMyProfile 是否自己的信息
     */
    public UserProfilePage(boolean isSubPage, UserProfile userModel, boolean isMyProfile) {
        // The two branches register different listener sets, and onDetach removes exactly these,
        // so a listener added here must also be removed there.
        super(isSubPage);
        this.userModel = userModel;
        this.isMyProfile = isMyProfile;
        if (this.isMyProfile) {
            needsRefresh = false;
            // This name must match the string compared in update, or login changes never reach
            // handleMessage.
            NotificationCenter.addObserver(this, "elmetia.notification.account.loginstatuschanged");
            ReplyCache.getInstance().addListener(this);
            ModelCacheManager.getInstance().addListener(this);
            PaginationCache.getInstance().addListener(this);
            RefreshCache.getInstance().addListener(this);
            if (this.userModel != null) {
                needsRefresh = true;
            }
        } else {
            HashMap<String, String> extraData = new HashMap<String, String>();
            extraData.put("from", "others");
            Analytics.logEvent(BasePage.getCurrentActivity(), "elmetia_community_view_userprofile", extraData);
            // Other users' profiles listen only for topic changes, which onActionResult turns into
            // a rebind when the creator is this user.
            TopicCache.getInstance().addListener(this);
        }
    }

    /**
     * Always builds a profile of another user, because isMyProfile is passed as false.
     */
    public UserProfilePage(boolean isSubPage, UserProfile userModel) {
        this(isSubPage, userModel, false);
    }

    @Override
    protected void onViewCreated(Activity activity, View parentView) {
        if (parentView != null) {
            // onViewCreated is also called again from onUserDataChanged, onActionResult,
            // handleMessage and the UserTopicPage callback. Each call looks the views up again and
            // reloads the profile and the games.
            ViewGroup profileView = (ViewGroup) parentView.findViewById(IdRes.profileContent);
            // A null user means nobody is logged in. The login page is opened unless it is already
            // on top, so repeated calls from onVisibilityChanged and notifications do not stack
            // several login pages. The profile content stays hidden in that case.
            if (userModel == null) {
                if (!PageManager.isTopPageOf(LoginPage.class)) {
                    LoginPage loginPage = new LoginPage(true, new LoginSettings());
                    goNextPage(loginPage, false);
                }
            } else {
                profileView.setVisibility(View.VISIBLE);
                bindLayout(profileView);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // Both layouts must contain the ids used in findViews, because topicButton and
        // praiseButton are dereferenced there without null checks.
        return isMyProfile ? LayoutRes.myProfilePage : LayoutRes.userProfilePage;
    }

    @Override
    protected void onEmptyLoaded() {
    }

    /**
     * Sets the fixed visibility and title text for the chosen mode, then starts
     * loadUserInfo(false), which ends in requestList. Everything runs synchronously on the UI
     * thread, so loadingView, made visible in the own-profile branch, is hidden again at the end
     * of this same call, before any response arrives.
     */
    private void updateViews() {
        final Activity mActivity = BasePage.getCurrentActivity();
        this.updateBadges(BadgeManager.getInstance().getStatus());

        if (isMyProfile) {
            setupTitleBar();
            // Uses the same test as setupTitleBar: an empty email shows editView and also gives
            // the right title text a settings click handler.
            editView.setVisibility(TextUtils.isEmpty(userModel.email) ? View.VISIBLE : View.GONE);
            praiseButton.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            addFriendButton.setVisibility(View.GONE);
            messageButton.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            String title = mActivity.getString(StringRes.profileTitleFormat);
            titleText.setText(String.format(title, mActivity.getString(StringRes.myself)));

            firstActionText.setText(mActivity.getString(StringRes.myFirstAction));
            secondActionText.setText(mActivity.getString(StringRes.mySecondAction));
            loadUserInfo(false);// 载入用户信息
        } else {
            setupOtherTitleBar();
            loadingView.setVisibility(View.INVISIBLE);
            editView.setVisibility(View.GONE);
            praiseButton.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);

            String title = mActivity.getString(StringRes.profileTitleFormat);
            titleText.setText(String.format(title, mActivity.getString(StringRes.otherUser)));

            firstActionText.setText(mActivity.getString(StringRes.otherFirstAction));
            secondActionText.setText(mActivity.getString(StringRes.otherSecondAction));
            loadUserInfo(false);// 载入用户信息
        }
        // The icon is set here from the model already held, and loadUserInfo sets it again from
        // the fetched data. A gender of 1 uses genderMale and 2 uses genderFemale. Any other value
        // leaves whatever background the icon had.
        if (userModel.gender == 1) {
            genderIcon.setBackgroundResource(DrawableRes.genderMale);
        } else if (userModel.gender == 2) {
            genderIcon.setBackgroundResource(DrawableRes.genderFemale);
        }
        loadingView.setVisibility(View.GONE);
        mapButton.setVisibility(View.GONE);
    }

    /**
     * findViews has to run first, because updateViews and the callbacks it triggers dereference
     * the fields findViews fills.
     */
    private void bindLayout(ViewGroup layout) {
        findViews(layout);
        updateViews();
    }

    /**
     * Each pollChanges call returns a pending DataChange or null. A non-null result goes to the
     * same handler the listener interface would call, which covers changes that arrived while the
     * page was not resumed. The result of UserManager's poll is not used. Badges are refreshed on
     * every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        UserManager.getInstance().pollChanges(this);
        DataChange loginData = ModelCacheManager.getInstance().pollChanges(this);
        if (loginData != null) {
            onUserDataChanged(loginData);
        }

        DataChange topicData = TopicCache.getInstance().pollChanges(this);
        if (topicData != null) {
            // Passes the stored action and payload unchanged, so onActionResult decides from the
            // creator's id whether to rebind.
            onActionResult(topicData.action, topicData.data);
        }
        DataChange cData = RefreshCache.getInstance().pollChanges(this);
        if (cData != null) {
            onRefreshData();
        }
        this.updateBadges(BadgeManager.getInstance().getStatus());

        DataChange pageData = PaginationCache.getInstance().pollChanges(this);
        if (pageData != null) {
            onPaginationLoaded((Pagination) pageData.data);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isDisplay) {
        if (isDisplay) {
            if (userModel == null && !PageManager.isTopPageOf(LoginPage.class)) {
                LoginPage loginPage = new LoginPage(true, new LoginSettings());
                goNextPage(loginPage, false);
            }
        }
    }

    /**
     * Clears the left side, then, for the own profile, chooses the right-text behaviour from the
     * email: with an email the title is "myself" and the right text gets no handler; without one
     * the title is null and the right text opens SettingsPage. The own profile's title info is
     * applied twice, once through updateTitleBar and once at the end.
     */
    private void setupTitleBar() {
        final Activity mActivity = BasePage.getCurrentActivity();
        TitleBarInfo titleInfo = this.getTitleBarInfo();
        titleInfo.leftIconRes = 0;
        titleInfo.leftText = null;
        titleInfo.rightText = "";
        if (isMyProfile) {
            if (!TextUtils.isEmpty(userModel.email)) {
                setRightText(null, null);
                titleInfo.title = mActivity.getString(StringRes.myself);
            } else {
                setRightText(null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.logEvent(BasePage.getCurrentActivity(), "elmetia_community_profile_click_setting",
                                null);
                        SettingsPage settings = new SettingsPage(true);
                        goNextPage(settings);
                    }
                });
                titleInfo.title = null;
            }
            super.updateTitleBar(titleInfo);
        } else if (isMyProfile) {
            titleInfo.title = mActivity.getString(StringRes.myself);
        } else {
            titleInfo.title = mActivity.getString(StringRes.userProfileTitle);

        }
        // The settings button is installed in every branch, so SettingsPage stays reachable even
        // when the right text has no click handler.
        setRightButton(DrawableRes.settingsIcon, DrawableRes.settingsIconPressed, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.logEvent(BasePage.getCurrentActivity(), "elmetia_community_profile_click_setting", null);
                SettingsPage settings = new SettingsPage(true);
                goNextPage(settings);
            }
        });
        setTitleBarInfo(titleInfo);
    }

    /**
     * Only the title changes here. The rest of the title bar info is kept as getTitleBarInfo
     * returned it.
     */
    private void setupOtherTitleBar() {
        final Activity mActivity = BasePage.getCurrentActivity();
        final TitleBarInfo titleInfo = this.getTitleBarInfo();
        if (isMyProfile) {
            titleInfo.title = mActivity.getString(StringRes.myself);
        } else {
            titleInfo.title = mActivity.getString(StringRes.userProfileTitle);
        }
        setTitleBarInfo(titleInfo);
    }

    /**
     * 查找要显示的views
     * 
     * @param layout
     */
    private void findViews(ViewGroup layout) {
        // Each lookup returns null when the layout lacks the id. The two buttons below get their
        // touch listeners at once, so a layout without those ids fails here.
        avatarView = (ImageView) layout.findViewById(IdRes.avatar);
        nicknameText = (TextView) layout.findViewById(IdRes.nickname);
        regionText = (TextView) layout.findViewById(IdRes.region);
        introText = (TextView) layout.findViewById(IdRes.intro);
        extraText = (TextView) layout.findViewById(IdRes.extra);
        topicCountText = (TextView) layout.findViewById(IdRes.topicCount);
        otherText = (TextView) layout.findViewById(IdRes.other);
        fansCountText = (TextView) layout.findViewById(IdRes.fansCount);
        firstActionText = (TextView) layout.findViewById(IdRes.firstAction);
        secondActionText = (TextView) layout.findViewById(IdRes.secondAction);

        gameListView = (HorizontalListView) layout.findViewById(IdRes.gameList);

        topicButton = layout.findViewById(IdRes.topicButton);
        topicButton.setOnTouchListener(new ButtonTouchListener());

        praiseButton = layout.findViewById(IdRes.praiseButton);
        praiseButton.setOnTouchListener(new ButtonTouchListener());

        mapButton = layout.findViewById(IdRes.mapButton);
        loadingView = layout.findViewById(IdRes.loading);
        emptyView = layout.findViewById(IdRes.empty);

        titleText = (TextView) layout.findViewById(IdRes.title);
        addFriendButton = (ImageView) layout.findViewById(IdRes.addFriendButton);
        messageButton = (ImageView) layout.findViewById(IdRes.messageButton);

        editView = layout.findViewById(IdRes.editButton);
        friendActionText = (TextView) layout.findViewById(IdRes.friendAction);

        genderIcon = (ImageView) layout.findViewById(IdRes.genderIcon);
        // The signature views are filled only by loadUserInfo, and only for the own profile.
        signatureContainer = layout.findViewById(IdRes.signatureContainer);
        signatureText = (TextView) layout.findViewById(IdRes.signatureText);

    }

    /**
     * 更新用户信息
     * 
     * @param isUpData
     */
    private void updateUserInfo(final boolean isUpData) {
        // The avatar is reset to the default before the asynchronous load, so a bitmap from an
        // earlier bind does not linger while the new one loads. The game list is requested only
        // when isUpData is false.
        final Activity context = BasePage.getCurrentActivity();
        avatarView.setImageResource(DrawableRes.defaultAvatar);
        if (!TextUtils.isEmpty(userModel.headUrl)) {
            avatarView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ScreenshotPreviewPage previewPage = new ScreenshotPreviewPage(false, null, userModel.headUrl);
                    PageDialogLauncher.show(previewPage);
                }
            });
            // init is called before getBitmapLoader on every bind. The request asks for a 120 by
            // 120 thumbnail URL built from headUrl.
            ImageLoaderHolder.init();
            ImageLoaderHolder.getBitmapLoader().loadBitmap(ImageDisplayer.buildThumbnailUrl(userModel.headUrl, 120, 120),
                    new BitmapLoadCallback() {
                
                @Override
                public void onLoadFailed() {
                }

                @Override
                public void onLoaded(Bitmap bitmap) {
                    // The load can finish after the page has closed. A closed page or a null
                    // bitmap leaves the default avatar in place, and a failed load does the same
                    // through the empty onLoadFailed.
                    if (bitmap != null && !isClosed()) {
                        avatarView.setImageBitmap(bitmap);
                    }
                }
            });
        } else {
            // Clears any preview handler left from an earlier bind, so a user without a head URL
            // cannot open a stale picture.
            avatarView.setOnClickListener(null);
        }
        nicknameText.setText(userModel.nickname);
        // regionText receives the gender label, and introText below receives the city. A label
        // equal to the genderNotSet string is shown as empty text.
        if (userModel.getGenderLabel(context).equals(context.getString(StringRes.genderNotSet))) {
            regionText.setText("");
        } else {
            regionText.setText(userModel.getGenderLabel(context));
        }
        // Both a null city and the literal text "null" are shown as empty.
        if (userModel.city == null || "null".equals(userModel.city)) {
            introText.setText("");
        } else {
            introText.setText(userModel.city);
        }
        // The counts are wrapped in parentheses: a topicFollowCount of 7 shows "(7)".
        // fansCountText shows beLikedCount.
        final int topicCount = userModel.topicFollowCount;
        topicCountText.setText("(" + topicCount + ")");
        fansCountText.setText("(" + userModel.beLikedCount + ")");

        if (isMyProfile) {
            addFriendButton.setVisibility(View.GONE);
            messageButton.setVisibility(View.GONE);
        } else {
            // The friendship check needs a logged-in current user. Without one the add button is
            // simply shown, and friendState keeps its previous value.
            if (userModel != null && UserManager.getInstance().getCurUser() != null) {
                GameApi.getInstance().checkFriendship(BaseInfo.gameId, UserManager.getInstance().getCurUser().userId,
                        userModel.userId, new ResponseListener() {

                            @Override
                            public void onResponse(final ResponseObject retObj) {
                                // The buttons are views, so they change on the UI thread.
                                BasePage.getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        String errorMsg = null;
                                        // A failed request shows its error as an empty answer does.
                                        FriendshipStatus model = retObj.isSuccess() ? (FriendshipStatus) retObj.getData() : null;
                                        if (model != null) {
                                            // The server's state becomes friendState, and
                                            // updateFriendState turns it into button visibility
                                            // and text.
                                            friendState = model.getState();
                                            updateFriendState(friendState);
                                        } else {
                                            KTLog.d("YpUserProfilePage",
                                                    "denny all friend request, errorCode = " + retObj.getErrorCode());
                                            // Error code 10101 has its own string resource; every
                                            // other code goes through ErrorHelper. A null message
                                            // shows no toast.
                                            switch (retObj.getErrorCode()) {
                                                case 10101:
                                                    errorMsg = BasePage.getCurrentActivity()
                                                            .getString(StringRes.errorCode10101);
                                                    break;
                                                default:
                                                    errorMsg = ErrorHelper.getErrorMessage(retObj);
                                                    break;
                                            }
                                            if (errorMsg != null) {
                                                ToastUtil.show(errorMsg);
                                            }
                                        }
                                    }
                                });
                            }
                        });
            } else {
                addFriendButton.setVisibility(View.VISIBLE);
            }
        }

        if (!isUpData) {
            requestList();
        }
    }

    /**
     * Chooses button visibility and text for the state. Case 0 re-enables the add button because
     * case 2 disables it. setOnTouchListener replaces any earlier listener, so entering case 1
     * repeatedly does not stack listeners.
     */
    private void updateFriendState(int state) {

        friendState = state;
        switch (state) {
            case 0: {
                // 加好友
                addFriendButton.setVisibility(View.VISIBLE);
                addFriendButton.setEnabled(true);
                messageButton.setVisibility(View.GONE);

                addFriendButton.setBackgroundResource(DrawableRes.addFriendBackground);
                friendActionText.setBackgroundResource(DrawableRes.addFriendBackground);
                friendActionText.setText(StringRes.addFriend);
            }
                break;
            // Case 1 leaves the add button's background and enabled flag as they were; only its
            // visibility changes.
            case 1: {
                // 删除好友
                addFriendButton.setVisibility(View.GONE);
                messageButton.setVisibility(View.VISIBLE);

                friendActionText.setBackgroundResource(DrawableRes.removeFriendBackground);
                friendActionText.setText(StringRes.removeFriend);
                friendActionText.setOnTouchListener(new ButtonTouchListener());
            }
                break;
            // followUser success leads here, so the button stays visible but disabled, showing the
            // pending text until a later friendship check says otherwise.
            case 2: {
                // 禁止添加好友
                addFriendButton.setVisibility(View.VISIBLE);
                addFriendButton.setEnabled(false);
                messageButton.setVisibility(View.GONE);

                addFriendButton.setBackgroundResource(DrawableRes.friendPendingBackground);
                friendActionText.setBackgroundResource(DrawableRes.friendPendingBackground);
                friendActionText.setText(StringRes.friendRequestPending);
            }
                break;

            // An unknown state hides both buttons but leaves friendActionText with whatever text
            // and background it had.
            default: {
                addFriendButton.setVisibility(View.GONE);
                messageButton.setVisibility(View.GONE);
            }
                break;
        }
    }

    /**
     * 更新游戏列表
     * 
     * @param games
     * @param curPage 加载的页码
     */
    private void showGames(ArrayList<GameModel> games, int curPage) {
        // Wraps each GameModel in a GameItem. A null list counts as zero items, so a first page
        // with no data installs an empty adapter.
        Activity context = BasePage.getCurrentActivity();
        ArrayList<AdapterItem> array = new ArrayList<AdapterItem>();
        // The list view is looked up again from the page view rather than trusting the field,
        // because release may have nulled the field while a response was still in flight.
        gameListView = (HorizontalListView) getPageView().findViewById(IdRes.gameList);
        array.clear();

        int len = (games == null) ? 0 : games.size();
        for (int i = 0; i < len; i++) {
            GameItem tempItem = new GameItem(games.get(i));
            array.add(tempItem);
        }

        // For a page index that isFirstPage rejects, the existing adapter is emptied and refilled
        // rather than appended to. The list therefore holds one page at a time. This needs an
        // adapter already set by an earlier first-page call; otherwise getAdapter has nothing
        // to cast.
        if (!isFirstPage(curPage)) {
            // The refilled adapter shows only the newest page: after page 1 and then page 2, only
            // page 2's items remain.
            ListItemAdapter adapter = (ListItemAdapter) gameListView.getAdapter();
            adapter.clearItems();
            adapter.addItems(array);
        } else {
            ListItemAdapter listAdapter = new ListItemAdapter(context, gameListView, array);
            gameListView.setAdapter(listAdapter);
        }
        // Safe to call on every response because initGameItemClick installs its listener only
        // once.
        initGameItemClick();
    }

    /**
     * Created lazily by initGameItemClick and nulled in release, which lets the next showGames
     * attach a fresh listener to the list view found again.
     */
    private AdapterView.OnItemClickListener gameItemClickListener;
    private TextView signatureText;
    private View signatureContainer;
    private TextView otherText;

    /**
     * 初始化游戏的点击事件
     */
    private void initGameItemClick() {
        // The null test keeps setOnItemClickListener to one call per listener created.
        if (gameItemClickListener == null) {
            gameItemClickListener = new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item comes from the current adapter at the tapped position. Only a model
                    // with a non-null download URL opens anything, and analytics tags the source
                    // as "self" or "others".
                    GameItem adapterItem = (GameItem) gameListView.getAdapter().getItem(position);
                    if (adapterItem != null) {
                        GameModel gm = (GameModel) adapterItem.getModel();
                        if (gm != null) {
                            String url = gm.getDownloadUrl();
                            if (url != null) {
                                HashMap<String, String> dat = new HashMap<String, String>();
                                if (isMyProfile) {
                                    dat.put("from", "self");
                                } else {
                                    dat.put("from", "others");
                                }
                                Analytics.logEvent(AppContext.getContext(), "elmetia_cross_promotion_profile", dat);
                                // ACTION_VIEW with the raw URL lets the system choose the app that
                                // opens it.
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(url));
                                BasePage.getCurrentActivity().startActivity(intent);
                            }
                        }
                    }
                }
            };
            gameListView.setOnItemClickListener(gameItemClickListener);
        }

    }

    @Override
    protected void requestList() {
        // The page index is captured before the asynchronous call, so showGames receives the page
        // that was requested, not the one current when the answer arrives.
        final int curPage = this.getCurrentPage();
        // Integer.valueOf throws NumberFormatException when userId is not a decimal integer. Ten
        // games are requested per page.
        GameApi.getInstance().listUserGames(Integer.valueOf(userModel.userId), BaseInfo.gameId,
                SessionManager.appKey,
                curPage, 10, 0, 0, 0L, new ResponseListener() {

                    @Override
                    public void onResponse(final ResponseObject retObj) {
                        // This check runs on the network callback before the hop to the UI thread.
                        if (isClosed()) {
                            return;
                        }
                        BasePage.getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                String errorMsg = null;
                                // A response that is not successful is dropped without a toast
                                // here. The error branch below is reached only when a successful
                                // response carries no data.
                                if (retObj.isSuccess()) {
                                    GamePagination data = (GamePagination) retObj.getData();
                                    if (data != null) {
                                        ArrayList<GameModel> gameList = data.getGames();
                                        showGames(gameList, curPage);
                                    } else {
                                        KTLog.d("YpUserProfilePage",
                                                "denny all friend request, errorCode = " + retObj.getErrorCode());
                                        switch (retObj.getErrorCode()) {
                                            case 10101:
                                                errorMsg = BasePage.getCurrentActivity()
                                                        .getString(StringRes.errorCode10101);
                                                break;
                                            default:
                                                errorMsg = ErrorHelper.getErrorMessage(retObj);
                                                break;
                                        }
                                        if (errorMsg != null) {
                                            ToastUtil.show(errorMsg);
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Fetches the profile by userModel's id. The activity captured at call time is the one used to
     * post back to the UI thread.
     */
    protected void loadUserInfo(final boolean isUpData) {
        final Activity mActivity = BasePage.getCurrentActivity();
        GameApi.getInstance().getUserProfile(BaseInfo.gameId, userModel.userId,
                new ResponseListener() {
                    @Override
                    public void onResponse(final ResponseObject retObj) {
                        if (isClosed()) {
                            return;
                        }

                        mActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                String errorMsg = null;
                                if (retObj.isSuccess()) {
                                    UserProfile newModel = (UserProfile) retObj.getData();
                                    // The response can come back after release has set userModel
                                    // to null. The isClosed check above is made on the network
                                    // thread, before the hop to the UI thread, so this second null
                                    // check guards the window between the two.
                                    if (newModel == null || userModel == null) {
                                        return;
                                    }
                                    // The fields are copied one by one into the existing model
                                    // instead of replacing the reference. Other pages may have
                                    // been given the same UserProfile instance, such as
                                    // UserTopicPage and UserLikesPage, and they see the new
                                    // values too. The username field is not copied here, so the
                                    // signature below shows whatever username the model already
                                    // held.
                                    userModel.userId = newModel.userId;
                                    userModel.email = newModel.email;
                                    userModel.nickname = newModel.nickname;
                                    userModel.headUrl = newModel.headUrl;
                                    userModel.city = newModel.city;
                                    userModel.gender = newModel.gender;
                                    userModel.replyCount = newModel.replyCount;
                                    userModel.topicCount = newModel.topicCount;
                                    userModel.beLikedCount = newModel.beLikedCount;
                                    userModel.snsCount = newModel.snsCount;
                                    userModel.topicFollowCount = newModel.topicFollowCount;
                                    // For the own profile the refreshed model is stored as the
                                    // current user, keeping UserManager in step with what is
                                    // shown.
                                    if (isMyProfile) {
                                        UserManager.getInstance().saveUser(userModel);
                                    }
                                    // requestList only runs when isUpData is false, so a refresh
                                    // that passes true updates the profile text but keeps the
                                    // current game list.
                                    updateUserInfo(isUpData);
                                    // Repeats the gender mapping from updateViews with the fetched
                                    // value: 1 gives genderMale and 2 gives genderFemale.
                                    if (genderIcon != null) {
                                        if (userModel.gender == 1) {
                                            genderIcon.setBackgroundResource(DrawableRes.genderMale);
                                        } else if (userModel.gender == 2) {
                                            genderIcon.setBackgroundResource(DrawableRes.genderFemale);
                                        }
                                    }
                                    // The signature row appears only for the own profile with a
                                    // non-empty username; every other case hides it.
                                    if (isMyProfile && !TextUtils.isEmpty(userModel.username)) {
                                        signatureContainer.setVisibility(View.VISIBLE);
                                        signatureText.setText(userModel.username);
                                    } else {
                                        signatureContainer.setVisibility(View.GONE);
                                    }
                                } else {
                                    KTLog.d("YpUserProfilePage",
                                            "denny all friend request, errorCode = " + retObj.getErrorCode());
                                    switch (retObj.getErrorCode()) {
                                        case 10101:
                                            errorMsg = mActivity.getString(StringRes.errorCode10101);
                                            break;
                                        default:
                                            errorMsg = ErrorHelper.getErrorMessage(retObj);
                                            break;
                                    }
                                    if (errorMsg != null) {
                                        ToastUtil.show(errorMsg);
                                    }
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public boolean updateBadges(BadgeStatus status) {
        if (isMyProfile && topicButton != null && praiseButton != null && mapButton != null
                && UserManager.getInstance().getCurUser() != null) {
            View topicImageview = topicButton.findViewById(IdRes.topicBadge);
            View praiseImageview = praiseButton.findViewById(IdRes.praiseBadge);
            View mapImageview = mapButton.findViewById(IdRes.mapBadge);

            if (status.hasTopicBadge()) {
                topicImageview.setVisibility(View.VISIBLE);
            } else {
                topicImageview.setVisibility(View.GONE);
            }
            if (status.hasMapBadge()) {
                mapImageview.setVisibility(View.VISIBLE);
            } else {
                mapImageview.setVisibility(View.GONE);
            }
            if (status.hasPraiseBadge()) {
                praiseImageview.setVisibility(View.VISIBLE);
            } else {
                praiseImageview.setVisibility(View.GONE);
            }
        }
        return false;
    }

    @Override
    protected boolean isRefreshEnabled() {
        // With refresh and load-more both off, the list is loaded once per bind through
        // requestList.
        return false;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public boolean onUserDataChanged(DataChange data) {
        if (isMyProfile) {
            onViewCreated(getCurrentActivity(), this.getPageView());
            UserManager.getInstance().saveUser(UserManager.getInstance().getCurUser());
        }
        return false;
    }

    @Override
    protected void onDetach() {
        if (isMyProfile) {
            PaginationCache.getInstance().removeListener(this);
            ReplyCache.getInstance().removeListener(this);
            ModelCacheManager.getInstance().removeListener(this);
            RefreshCache.getInstance().removeListener(this);
        } else {
            TopicCache.getInstance().removeListener(this);
        }
        super.onDetach();
    }

    @Override
    protected void release() {
        gameListView = null;
        userModel = null;
        avatarView = null;
        nicknameText = null;
        titleText = null;
        regionText = null;
        introText = null;
        extraText = null;
        fansCountText = null;
        topicCountText = null;
        topicButton = null;
        praiseButton = null;
        mapButton = null;
        emptyView = null;
        secondActionText = null;
        firstActionText = null;
        gameItemClickListener = null;
        super.release();
    }

    @Override
    public boolean onActionResult(int action, Object params) {
        String userId = null;
        if (action == 4) {
            FeedItem topicModel = (FeedItem) params;
            userId = topicModel.getCreator().userId;
        } else if (action == 5) {
            TopicSummary imageModel = (TopicSummary) params;
            userId = imageModel.getCreator().userId;
        }
        if (this.userModel.userId.equals(userId)) {
            onViewCreated(getCurrentActivity(), this.getPageView());
        }
        return false;
    }

    @Override
    public boolean onPaginationLoaded(Pagination pagination) {

        return false;
    }

    @Override
    public boolean onRefreshData() {
        return false;
    }

    @Override
    public int[] getClickViewIds() {
        int[] ids = {
                IdRes.topicButton,
                IdRes.loading,
                IdRes.praiseButton,
                IdRes.addFriendButton,
                IdRes.messageButton,
                IdRes.editButton,
                IdRes.friendAction,
        };
        return ids;
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == IdRes.topicButton) {
            String eventId = "elmetia_community_profile_click_topic";
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("from", isMyProfile ? "myself" : "others");
            Analytics.logEvent(BasePage.getCurrentActivity(), eventId, data);

            // The callback lets the topic page trigger a full rebind of this profile when it
            // reports an action.
            UserTopicPage topicPage = new UserTopicPage(userModel, isMyProfile, new ActionCallback() {

                @Override
                public void onAction() {
                    UserProfilePage.this.onViewCreated(getCurrentActivity(), getPageView());
                }
            });
            goNextPage(topicPage);

            if (isMyProfile) {
                needsRefresh = false;
            }
        } else if (id == IdRes.loading) {
            // 加载视图不响应点击
        } else if (id == IdRes.praiseButton) {
            String eventId = "elmetia_community_profile_click_like";
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("from", isMyProfile ? "myself" : "others");
            Analytics.logEvent(BasePage.getCurrentActivity(), eventId, data);

            UserLikesPage likeListPage = new UserLikesPage(
                    userModel, isMyProfile);
            goNextPage(likeListPage);
            if (isMyProfile) {
                needsRefresh = false;
            }
        } else if (id == IdRes.addFriendButton) {
            addFriend();
        } else if (id == IdRes.messageButton) {

            confirmRemoveFriend();

        } else if (id == IdRes.editButton) {
            SettingsPage settings = new SettingsPage(true);
            goNextPage(settings);
        } else if (id == IdRes.friendAction) {
            // friendAction doubles as the add or remove control according to the last state. State
            // 2, a pending request, does nothing.
            if (friendState == 0) {
                addFriend();
            } else if (friendState == 1) {
                confirmRemoveFriend();
            } else if (friendState == 2) {

            }
        }
    }

    /**
     * The analytics event is logged before the login check, so taps are counted even when login is
     * required first. A successful follow moves the state to 2 and shows the request-sent toast.
     */
    private void addFriend() {
        Analytics.logEvent(getCurrentActivity(), "elmetia_community_profile_click_add_friend", null);
        if (PageUtils.checkLogin(this)) {
            GameApi.getInstance().followUser(String.valueOf(BaseInfo.gameId),
                    UserManager.getInstance().getToken(),
                    userModel.userId, new ResponseListener() {

                        @Override
                        public void onResponse(ResponseObject retObj) {
                            if (retObj.isSuccess()) {
                                updateFriendState(2);
                                ToastUtil.show(StringRes.friendRequestSent);
                            } else {
                                KTLog.d("YpUserProfilePage",
                                        "denny all friend request, errorCode = " + retObj.getErrorCode());
                                String errorMsg = null;
                                switch (retObj.getErrorCode()) {
                                    case 10101:
                                        errorMsg = BasePage.getCurrentActivity().getString(StringRes.errorCode10101);
                                        break;
                                    default:
                                        errorMsg = ErrorHelper.getErrorMessage(retObj);
                                        break;
                                }
                                if (errorMsg != null) {
                                    ToastUtil.show(errorMsg);
                                }
                            }
                        }

                    });
        }

    }

    /**
     * The confirmation text is formatted with the nickname. The login check and removal run only
     * after the dialog is confirmed, and success returns the state to 0 so the add control comes
     * back.
     */
    private void confirmRemoveFriend() {
        final Activity mActivity = BasePage.getCurrentActivity();
        String message = mActivity.getString(StringRes.confirmRemoveFriend, userModel.nickname);
        ConfirmDialog.showConfirm(mActivity, message, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PageUtils.checkLogin(UserProfilePage.this)) {
                    GameApi.getInstance().removeFriend(String.valueOf(BaseInfo.gameId),
                            UserManager.getInstance().getToken(),
                            userModel.userId, new ResponseListener() {

                                @Override
                                public void onResponse(ResponseObject retObj) {

                                    if (retObj.isSuccess()) {
                                        updateFriendState(0);
                                        ToastUtil.show(StringRes.friendRemoved);
                                    } else {
                                        KTLog.d("YpUserProfilePage",
                                                "denny all friend request, errorCode = " + retObj.getErrorCode());
                                        String errorMsg = null;
                                        switch (retObj.getErrorCode()) {
                                            case 10101:
                                                errorMsg = BasePage.getCurrentActivity()
                                                        .getString(StringRes.errorCode10101);
                                                break;
                                            default:
                                                errorMsg = ErrorHelper.getErrorMessage(retObj);
                                                break;
                                        }
                                        if (errorMsg != null) {
                                            ToastUtil.show(errorMsg);
                                        }
                                    }

                                }
                            });

                }
            }

        }, true);

    }

    /**
     * 获得上报的参数以及其对应的值
     * 
     * @return
     */
    @Override
    protected Hashtable<String, Object> getExtraConfig() {
        // Extra reporting data exists only when BaseInfo.isModuleEnabled(3) is true: a table
        // holding "analytics" mapped to "profile". Otherwise null is returned.
        if (BaseInfo.isModuleEnabled(3)) {
            Hashtable<String, Object> extraInfo = new Hashtable<String, Object>();
            extraInfo.put("analytics", "profile");
            return extraInfo;
        }

        return null;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (!isMyProfile) {
            super.update(observable, data);
        }
        // instanceof is already false for null, so the null test adds nothing beyond readability.
        if (data != null && data instanceof Notification) {
            String name = ((Notification) data).name;
            if ("elmetia.notification.account.loginstatuschanged".equals(name)) {
                this.getHandler().sendEmptyMessage(1);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                if (isMyProfile) {

                    userModel = UserManager.getInstance().getCurUser();
                    if (LoginManager.isLoggedIn()) {
                        needsRefresh = true;
                        setupTitleBar();
                    } else {
                        needsRefresh = false;
                        // On logout every badge is hidden. Each lookup is null-checked because the
                        // views may not have been bound yet.
                        if (topicButton != null && topicButton.findViewById(IdRes.topicBadge) != null) {
                            topicButton.findViewById(IdRes.topicBadge).setVisibility(View.GONE);
                        }
                        if (praiseButton != null && praiseButton.findViewById(IdRes.praiseBadge) != null) {
                            praiseButton.findViewById(IdRes.praiseBadge).setVisibility(View.GONE);
                        }
                        if (mapButton != null && mapButton.findViewById(IdRes.mapBadge) != null) {
                            mapButton.findViewById(IdRes.mapBadge).setVisibility(View.GONE);
                        }
                    }
                    onViewCreated(getCurrentActivity(), this.getPageView());
                }
                break;
            }
            default:
                break;
        }
        return super.handleMessage(msg);
    }

}

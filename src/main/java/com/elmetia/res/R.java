package com.elmetia.res;

/**
 * The SDK's one resource table: each name the SDK's code uses for a resource, mapped to the
 * entry of the app's R that holds it. R.layout, R.id, R.string, R.drawable and R.dimen are
 * the same tables as R.LayoutRes, R.IdRes, R.StringRes, R.DrawableRes and R.DimenRes.
 */
public final class R {
    public static class LayoutRes {
        public static final int titleBar = com.dralevo.run.activity.R.layout.lanvotec_layout_titlebar;
        public static final int moreGamesButton = com.dralevo.run.activity.R.layout.lanvotec_mg_button;
        public static final int defaultDialog = com.dralevo.run.activity.R.layout.lanvotec_dialog;
        public static final int wait_dialog = com.dralevo.run.activity.R.layout.lanvotec_dialog_wait_layout;
        public static final int topic_details_header = com.dralevo.run.activity.R.layout.lanvotec_topic_detail;
        public static final int forgot_password = com.dralevo.run.activity.R.layout.lanvotec_user_forgot_password_layout;
        public static final int email_page = com.dralevo.run.activity.R.layout.lanvotec_user_forgot_password_layout;
        public static final int register_account = com.dralevo.run.activity.R.layout.lanvotec_user_register_layout;
        public static final int sns_nickname = com.dralevo.run.activity.R.layout.lanvotec_sns_register_layout;
        public static final int loginPage = com.dralevo.run.activity.R.layout.lanvotec_user_login_layout;
        public static final int login_page = com.dralevo.run.activity.R.layout.lanvotec_user_login_layout;
        public static final int snsLoginPage = com.dralevo.run.activity.R.layout.lanvotec_user_login_channel;
        public static final int login_channel_page = com.dralevo.run.activity.R.layout.lanvotec_user_login_channel;
        public static final int reloginPage = com.dralevo.run.activity.R.layout.lanvotec_user_login_game;
        public static final int login_compact_page = com.dralevo.run.activity.R.layout.lanvotec_user_login_game;
        public static final int snsGridItem = com.dralevo.run.activity.R.layout.lanvotec_shareto_sns_item;
        public static final int sns_grid_item = com.dralevo.run.activity.R.layout.lanvotec_shareto_sns_item;
        public static final int terms_page = com.dralevo.run.activity.R.layout.lanvotec_info_page;
        public static final int moreGamesPage = com.dralevo.run.activity.R.layout.lanvotec_game_store_layout;
        public static final int publish_reply = com.dralevo.run.activity.R.layout.lanvotec_create_topicreply_layout;
        public static final int publish_topic = com.dralevo.run.activity.R.layout.lanvotec_createtopic_layout;
        public static final int image_item = com.dralevo.run.activity.R.layout.lanvotec_add_image_thumbnail_item_layout;
        public static final int ykpl_pages_routepage = com.dralevo.run.activity.R.layout.lanvotec_friend_route;
        public static final int ykpl_friend_prompt_login = com.dralevo.run.activity.R.layout.lanvotec_friends_login_layout;
        public static final int ykpl_share_screenshot_preview = com.dralevo.run.activity.R.layout.lanvotec_imagepreview_layout;
        public static final int ykpl_recommend_recommended_users = com.dralevo.run.activity.R.layout.lanvotec_friend_recommendation_kt;
        public static final int ykpl_friends_friendrequestlist = com.dralevo.run.activity.R.layout.lanvotec_friendship_request_layout;
        public static final int ykpl_logout_view = com.dralevo.run.activity.R.layout.lanvotec_loingout_dialog;
        public static final int logoutConfirmDialog = com.dralevo.run.activity.R.layout.lanvotec_loingout_dialog;
        public static final int edit_profile_page = com.dralevo.run.activity.R.layout.lanvotec_user_set_info_layout;
        public static final int user_topic_page = com.dralevo.run.activity.R.layout.lanvotec_topic_layout_own;
        public static final int settingsPage = com.dralevo.run.activity.R.layout.lanvotec_user_profile_setting_layout;
        public static final int myProfilePage = com.dralevo.run.activity.R.layout.lanvotec_user_profile_layout;
        public static final int userProfilePage = com.dralevo.run.activity.R.layout.lanvotec_user_other_profile_layout;
        public static final int avatarItemLayout = com.dralevo.run.activity.R.layout.lanvotec_hot_item_player_layout;
        public static final int userItemLayout = com.dralevo.run.activity.R.layout.lanvotec_adapter_item_friend;
        public static final int checkableUserItemLayout = com.dralevo.run.activity.R.layout.lanvotec_adapter_item_friends_recommendation_kt;
        public static final int selectableUserItemLayout = com.dralevo.run.activity.R.layout.lanvotec_adapter_item_select_friend;
        public static final int sectionTitleItemLayout = com.dralevo.run.activity.R.layout.lanvotec_adapter_item_friend_title;
    }

    public static final class layout extends LayoutRes {
    }

    public static class IdRes {
        // page frame and title bar
        public static final int pullRefreshView = com.dralevo.run.activity.R.id.lanvotec_pull_refresh_viewgroup;
        public static final int titleCaution = com.dralevo.run.activity.R.id.lanvotec_caution;
        public static final int titleLeftButton = com.dralevo.run.activity.R.id.lanvotec_titlebar_left;
        public static final int titleLeftLayout = com.dralevo.run.activity.R.id.lanvotec_titlebar_left_layout;
        public static final int titleLeftText = com.dralevo.run.activity.R.id.lanvotec_titlebar_left2;
        public static final int titleText = com.dralevo.run.activity.R.id.lanvotec_titlebar_title;
        public static final int titleRightButton = com.dralevo.run.activity.R.id.lanvotec_titlebar_right;
        public static final int titleRightText = com.dralevo.run.activity.R.id.lanvotec_titlebar_right_text;
        public static final int root_container = com.dralevo.run.activity.R.id.lanvotec_frame_content;
        public static final int popupAnchor = com.dralevo.run.activity.R.id.lanvotec_top_layout;
        public static final int wait_message = com.dralevo.run.activity.R.id.lanvotec_dialog_wait_text;

        // login, relogin and sns login
        public static final int title_bar = com.dralevo.run.activity.R.id.lanvotec_login_title;
        public static final int emailEdit = com.dralevo.run.activity.R.id.lanvotec_login_email;
        public static final int login_email = com.dralevo.run.activity.R.id.lanvotec_login_email;
        public static final int passwordEdit = com.dralevo.run.activity.R.id.lanvotec_login_password;
        public static final int login_password = com.dralevo.run.activity.R.id.lanvotec_login_password;
        public static final int loginButton = com.dralevo.run.activity.R.id.lanvotec_login_login_button;
        public static final int login_submit = com.dralevo.run.activity.R.id.lanvotec_login_login_button;
        public static final int registerButton = com.dralevo.run.activity.R.id.lanvotec_login_register_button;
        public static final int register_button = com.dralevo.run.activity.R.id.lanvotec_login_register_button;
        public static final int register_text = com.dralevo.run.activity.R.id.lanvotec_login_register_link;
        public static final int forgotPasswordButton = com.dralevo.run.activity.R.id.lanvotec_login_forget_password;
        public static final int forgot_password_button = com.dralevo.run.activity.R.id.lanvotec_login_forget_password;
        public static final int cancelButton = com.dralevo.run.activity.R.id.lanvotec_login_cancel;
        public static final int link_arrow = com.dralevo.run.activity.R.id.lanvotec_login_linkarrow_right;
        public static final int kt_logo = com.dralevo.run.activity.R.id.lanvotec_login_ktlogo;
        public static final int terms_info_button = com.dralevo.run.activity.R.id.lanvotec_login_message_info;
        public static final int snsTitle = com.dralevo.run.activity.R.id.lanvotec_login_other_logintypes;
        public static final int sns_title = com.dralevo.run.activity.R.id.lanvotec_login_other_logintypes;
        public static final int snsGrid = com.dralevo.run.activity.R.id.lanvotec_login_sns_grid;
        public static final int sns_grid = com.dralevo.run.activity.R.id.lanvotec_login_sns_grid;
        public static final int snsContainer = com.dralevo.run.activity.R.id.lanvotec_logincontainer_sns;
        public static final int sns_login_layout = com.dralevo.run.activity.R.id.lanvotec_logincontainer_sns;
        public static final int snsLoginImage = com.dralevo.run.activity.R.id.lanvotec_login_channel_imageview;
        public static final int sns_login_icon = com.dralevo.run.activity.R.id.lanvotec_login_channel_imageview;
        public static final int snsLoginButton = com.dralevo.run.activity.R.id.lanvotec_login_channel_imageview_textview;
        public static final int sns_login_button = com.dralevo.run.activity.R.id.lanvotec_login_channel_imageview_textview;
        public static final int snsIcon = com.dralevo.run.activity.R.id.lanvotec_shareto_sns_item_icon;
        public static final int sns_item_icon = com.dralevo.run.activity.R.id.lanvotec_shareto_sns_item_icon;
        public static final int reloginButton = com.dralevo.run.activity.R.id.lanvotec_game_relogin;
        public static final int reloginTip = com.dralevo.run.activity.R.id.lanvotec_game_relogin_info;

        // forgot password, register, sns nickname, terms
        public static final int forgot_password_desc = com.dralevo.run.activity.R.id.lanvotec_title_describe;
        public static final int description_text = com.dralevo.run.activity.R.id.lanvotec_title_describe;
        public static final int forgot_password_email_edit = com.dralevo.run.activity.R.id.lanvotec_users_forget_password_email;
        public static final int email_input = com.dralevo.run.activity.R.id.lanvotec_users_forget_password_email;
        public static final int forgot_password_submit = com.dralevo.run.activity.R.id.lanvotec_forget_button;
        public static final int email_submit = com.dralevo.run.activity.R.id.lanvotec_forget_button;
        public static final int back_to_login = com.dralevo.run.activity.R.id.lanvotec_forgetpassword_back2login_button;
        public static final int common_question_link = com.dralevo.run.activity.R.id.lanvotec_forgetpassword_back2login;
        public static final int service_clause_text = com.dralevo.run.activity.R.id.lanvotec_register_policy;
        public static final int register_nickname_edit = com.dralevo.run.activity.R.id.lanvotec_user_register_nickname;
        public static final int register_password_edit = com.dralevo.run.activity.R.id.lanvotec_user_register_password;
        public static final int register_submit_button = com.dralevo.run.activity.R.id.lanvotec_user_register_button;
        public static final int register_account_type_button = com.dralevo.run.activity.R.id.lanvotec_register_back2login_button;
        public static final int sns_nickname_edit = com.dralevo.run.activity.R.id.lanvotec_sns_register_nickname;
        public static final int sns_nickname_confirm_button = com.dralevo.run.activity.R.id.lanvotec_sns_register_confirm;
        public static final int terms_close = com.dralevo.run.activity.R.id.lanvotec_info_page_close;
        public static final int terms_content = com.dralevo.run.activity.R.id.lanvotec_info_page_text;

        // profile editing
        public static final int primary_input = com.dralevo.run.activity.R.id.lanvotec_user_change_edit_one;
        public static final int secondary_input = com.dralevo.run.activity.R.id.lanvotec_user_change_edit_two;
        public static final int secondary_container = com.dralevo.run.activity.R.id.lanvotec_user_change_line_one;
        public static final int confirm_button = com.dralevo.run.activity.R.id.lanvotec_confrim;
        public static final int caution_text = com.dralevo.run.activity.R.id.lanvotec_flag_caution_text;

        // settings
        public static final int logoutButton = com.dralevo.run.activity.R.id.lanvotec_profile_button_logout;
        public static final int usernameItem = com.dralevo.run.activity.R.id.lanvotec_profile_setting_username_linearlayout;
        public static final int usernameText = com.dralevo.run.activity.R.id.lanvotec_profile_setting_username;
        public static final int nicknameItem = com.dralevo.run.activity.R.id.lanvotec_profile_setting_nickname_linearlayout;
        public static final int nicknameText = com.dralevo.run.activity.R.id.lanvotec_profile_setting_nickname;
        public static final int nicknameArrow = com.dralevo.run.activity.R.id.lanvotec_profile_setting_nickname_arrow;
        public static final int genderItem = com.dralevo.run.activity.R.id.lanvotec_profile_setting_gender_layout;
        public static final int genderText = com.dralevo.run.activity.R.id.lanvotec_profile_setting_sex_status;
        public static final int headImageItem = com.dralevo.run.activity.R.id.lanvotec_profile_setting_head_image_linearlayout;
        public static final int headImage = com.dralevo.run.activity.R.id.lanvotec_profile_setting_head_image;
        public static final int passwordItem = com.dralevo.run.activity.R.id.lanvotec_profile_setting_pass_linearlayout;
        public static final int passwordStatus = com.dralevo.run.activity.R.id.lanvotec_profile_setting_pass_status;
        public static final int setEmailItem = com.dralevo.run.activity.R.id.lanvotec_profile_setting_email_linearlayout;
        public static final int emailStatus = com.dralevo.run.activity.R.id.lanvotec_profile_setting_email_status;
        public static final int emailFlag = com.dralevo.run.activity.R.id.lanvotec_profile_setting_email_flag;
        public static final int emailText = com.dralevo.run.activity.R.id.lanvotec_profile_setting_email;
        public static final int emailNotice = com.dralevo.run.activity.R.id.lanvotec_arrow_flag;
        public static final int privacyPolicyItem = com.dralevo.run.activity.R.id.lanvotec_profile_setting_privacypolicy_layout;
        public static final int receiveNewStatusItem = com.dralevo.run.activity.R.id.lanvotec_slipButton_LL;
        public static final int receiveNewStatusCheckbox = com.dralevo.run.activity.R.id.lanvotec_profile_setting_is_always_send_messige;
        public static final int footerItem = com.dralevo.run.activity.R.id.lanvotec_include_show_rl;

        // user profile
        public static final int profileContent = com.dralevo.run.activity.R.id.lanvotec_profile_parentview_login;
        public static final int avatar = com.dralevo.run.activity.R.id.lanvotec_profile_head_image;
        public static final int nickname = com.dralevo.run.activity.R.id.lanvotec_profile_nickname;
        public static final int region = com.dralevo.run.activity.R.id.lanvotec_profile_sex;
        public static final int intro = com.dralevo.run.activity.R.id.lanvotec_profile_city;
        public static final int genderIcon = com.dralevo.run.activity.R.id.lanvotec_profile_sex_image;
        public static final int title = com.dralevo.run.activity.R.id.lanvotec_profile_games_list_title;
        public static final int gameList = com.dralevo.run.activity.R.id.lanvotec_profile_games_list;
        public static final int firstAction = com.dralevo.run.activity.R.id.lanvotec_profile_topic_count_textview_title;
        public static final int topicCount = com.dralevo.run.activity.R.id.lanvotec_profile_topic_count_textview;
        public static final int secondAction = com.dralevo.run.activity.R.id.lanvotec_profile_praise_count_textview_title;
        public static final int fansCount = com.dralevo.run.activity.R.id.lanvotec_profile_praise_count_textview;
        public static final int extra = com.dralevo.run.activity.R.id.lanvotec_profile_map_count_textview_title;
        public static final int other = com.dralevo.run.activity.R.id.lanvotec_profile_map_count_textview;
        public static final int topicButton = com.dralevo.run.activity.R.id.lanvotec_profile_topic_follow_button;
        public static final int praiseButton = com.dralevo.run.activity.R.id.lanvotec_profile_praise_follow_button;
        public static final int mapButton = com.dralevo.run.activity.R.id.lanvotec_profile_map_follow_button;
        public static final int topicBadge = com.dralevo.run.activity.R.id.lanvotec_profile_topic_new_msg;
        public static final int praiseBadge = com.dralevo.run.activity.R.id.lanvotec_profile_praise_new_msg;
        public static final int mapBadge = com.dralevo.run.activity.R.id.lanvotec_profile_map_new_msg;
        public static final int addFriendButton = com.dralevo.run.activity.R.id.lanvotec_profile_friend_add;
        public static final int messageButton = com.dralevo.run.activity.R.id.lanvotec_profile_friend_delete;
        public static final int friendAction = com.dralevo.run.activity.R.id.lanvotec_profile_friend_status;
        public static final int editButton = com.dralevo.run.activity.R.id.lanvotec_profile_username_layout;
        public static final int signatureContainer = com.dralevo.run.activity.R.id.lanvotec_user_info_rl;
        public static final int signatureText = com.dralevo.run.activity.R.id.lanvotec_user_profile_username;
        public static final int loading = com.dralevo.run.activity.R.id.s_kt_loading_progressbar;
        public static final int empty = com.dralevo.run.activity.R.id.lanvotec_textview_info;

        // topics and replies
        public static final int topic_list = com.dralevo.run.activity.R.id.lanvotec_topic_listview;
        public static final int empty_hint = com.dralevo.run.activity.R.id.lanvotec_textview_info;
        public static final int topic_avatar = com.dralevo.run.activity.R.id.lanvotec_topic_detail_creator_head;
        public static final int topic_creator_name = com.dralevo.run.activity.R.id.lanvotec_topic_detail_creator_name;
        public static final int topic_create_time = com.dralevo.run.activity.R.id.lanvotec_topic_detail_create_time;
        public static final int topic_like_count = com.dralevo.run.activity.R.id.lanvotec_topic_detail_like_num;
        public static final int topic_content = com.dralevo.run.activity.R.id.lanvotec_topic_detail_content;
        public static final int topic_report_label = com.dralevo.run.activity.R.id.lanvotec_topic_detail_text_report;
        public static final int topic_delete_label = com.dralevo.run.activity.R.id.lanvotec_topic_detail_text_delete;
        public static final int topic_report_button = com.dralevo.run.activity.R.id.lanvotec_topic_detail_button_report;
        public static final int topic_delete_button = com.dralevo.run.activity.R.id.lanvotec_topic_detail_button_delete;
        public static final int topic_like_button = com.dralevo.run.activity.R.id.lanvotec_topic_detail_button_like;
        public static final int topic_image_container = com.dralevo.run.activity.R.id.lanvotec_topic_detail_image_group;
        public static final int topic_first_image = com.dralevo.run.activity.R.id.lanvotec_topic_detail_image;
        public static final int topic_add_image = com.dralevo.run.activity.R.id.lanvotec_createtopic_addbutton;
        public static final int topic_image_group = com.dralevo.run.activity.R.id.lanvotec_createtopic_image_group;
        public static final int reply_content = com.dralevo.run.activity.R.id.lanvotec_create_topicreply_content;
        public static final int reply_add_image = com.dralevo.run.activity.R.id.lanvotec_create_topicreply_addbutton;
        public static final int reply_image_actions = com.dralevo.run.activity.R.id.lanvotec_create_topicreply_image_open_group;
        public static final int reply_image_group = com.dralevo.run.activity.R.id.lanvotec_create_topicreply_image_group;
        public static final int surplus_character = com.dralevo.run.activity.R.id.s_kt_input_surplus_characters;
        public static final int item_image = com.dralevo.run.activity.R.id.lanvotec_image_thumbnail;
        public static final int item_delete = com.dralevo.run.activity.R.id.lanvotec_image_thumbnail_delete;
        public static final int elmetia_screenshot_preview_image = com.dralevo.run.activity.R.id.lanvotec_fullscreen_image;

        // friends, games, list rows and tabs
        public static final int elmetia_friends_login1_btn = com.dralevo.run.activity.R.id.lanvotec_friends_login_button;
        public static final int elmetia_recomment_users_list = com.dralevo.run.activity.R.id.lanvotec_friends_listview;
        public static final int elmetia_friends_friend_request_list = com.dralevo.run.activity.R.id.lanvotec_friendrequest_listview;
        public static final int gamesList = com.dralevo.run.activity.R.id.lanvotec_show_listview;
        public static final int backButton = com.dralevo.run.activity.R.id.lanvotec_hot_game_close;
        public static final int avatarImage = com.dralevo.run.activity.R.id.lanvotec_hot_item_player_iv;
        public static final int avatarView = com.dralevo.run.activity.R.id.lanvotec_users_head_id;
        public static final int nameView = com.dralevo.run.activity.R.id.lanvotec_users_nickname_id;
        public static final int rowView = com.dralevo.run.activity.R.id.lanvotec_friend_kt_item_layout;
        public static final int checkBox = com.dralevo.run.activity.R.id.lanvotec_friend_invite_flag;
        public static final int selectIcon = com.dralevo.run.activity.R.id.lanvotec_friend_sns_invite_flag;
        public static final int containerLayout = com.dralevo.run.activity.R.id.lanvotec_friend_kt_invite_finish_layout;
        public static final int hintView = com.dralevo.run.activity.R.id.lanvotec_friend_kt_invite_finish;
        public static final int titleView = com.dralevo.run.activity.R.id.lanvotec_text_title;
        public static final int kt_bubble = com.dralevo.run.activity.R.id.lanvotec_tabindicator_new_msg;
        public static final int kt_imageView = com.dralevo.run.activity.R.id.lanvotec_tabindicator_image;
    }

    public static final class id extends IdRes {
    }

    public static class StringRes {
        // common
        public static final int confirmOk = com.dralevo.run.activity.R.string.s_kt_ok;
        public static final int elmetia_confirm = com.dralevo.run.activity.R.string.s_kt_confirm;
        public static final int confirmCancel = com.dralevo.run.activity.R.string.s_kt_cancel;
        public static final int elmetia_cancel = com.dralevo.run.activity.R.string.s_kt_cancel;
        public static final int loginPromptCancel = com.dralevo.run.activity.R.string.s_kt_cancel;
        public static final int operation_succeeded = com.dralevo.run.activity.R.string.success;
        public static final int text_count_format = com.dralevo.run.activity.R.string.s_kt_input_surplus;
        public static final int errorMessage10101 = com.dralevo.run.activity.R.string.elmetia_disabled;
        public static final int errorCode10101 = com.dralevo.run.activity.R.string.elmetia_disabled;
        public static final int elmetia_user_cancelled = com.dralevo.run.activity.R.string.elmetia_disabled;
        public static final int module_forbidden = com.dralevo.run.activity.R.string.elmetia_disabled;
        public static final int errorMessage10102 = com.dralevo.run.activity.R.string.s_kt_error;
        public static final int errorDefault = com.dralevo.run.activity.R.string.s_kt_error_code_defult;
        public static final int userTokenExpired = com.dralevo.run.activity.R.string.s_kt_kt_auth_fail;
        public static final int error_restricted = com.dralevo.run.activity.R.string.s_kt_limit_user_tip;
        public static final int user_banned = com.dralevo.run.activity.R.string.s_kt_limit_user_tip;
        public static final int reply_too_frequent = com.dralevo.run.activity.R.string.s_kt_limit_user_tip;
        public static final int elmetia_request_too_frequent = com.dralevo.run.activity.R.string.s_kt_limit_user_tip;
        public static final int error_restricted_until = com.dralevo.run.activity.R.string.s_kt_limit_date_format;
        public static final int user_banned_until = com.dralevo.run.activity.R.string.s_kt_limit_date_format;
        public static final int reply_too_frequent_until = com.dralevo.run.activity.R.string.s_kt_limit_date_format;
        public static final int elmetia_request_exceed_rate_limit = com.dralevo.run.activity.R.string.s_kt_limit_date_format;
        public static final int accountBannedUntil = com.dralevo.run.activity.R.string.s_kt_limit_date_format;
        public static final int accountBannedForever = com.dralevo.run.activity.R.string.s_kt_blacklist_user;

        // login, sns and sign-up
        public static final int loginPromptMessage = com.dralevo.run.activity.R.string.s_kt_login_fail_retrieve_password;
        public static final int loginPromptConfirm = com.dralevo.run.activity.R.string.s_kt_retrieve_password;
        public static final int loginSucceeded = com.dralevo.run.activity.R.string.s_kt_login_success;
        public static final int login_success = com.dralevo.run.activity.R.string.s_kt_login_success;
        public static final int loginWithSnsFormat = com.dralevo.run.activity.R.string.s_kt_login_channel_text;
        public static final int login_with_sns_format = com.dralevo.run.activity.R.string.s_kt_login_channel_text;
        public static final int snsLoginRejected = com.dralevo.run.activity.R.string.s_kt_sns_auth_failed;
        public static final int sns_login_error = com.dralevo.run.activity.R.string.s_kt_sns_auth_failed;
        public static final int snsAuthNoUserId = com.dralevo.run.activity.R.string.s_kt_sns_auth_failed;
        public static final int loginCanceled = com.dralevo.run.activity.R.string.s_kt_auth_fail;
        public static final int third_party_error = com.dralevo.run.activity.R.string.s_kt_auth_fail;
        public static final int snsAuthError = com.dralevo.run.activity.R.string.s_kt_auth_fail;
        public static final int snsAuthError11001 = com.dralevo.run.activity.R.string.s_kt_no_install_client_prompt;
        public static final int snsAuthError11008 = com.dralevo.run.activity.R.string.s_kt_sns_app_unavailable;
        public static final int snsAuthError11009 = com.dralevo.run.activity.R.string.s_kt_network_unavailable;
        public static final int credentialsRequired = com.dralevo.run.activity.R.string.s_kt_register_nickname_pwd_null;
        public static final int account_or_password_empty = com.dralevo.run.activity.R.string.s_kt_register_nickname_pwd_null;
        public static final int passwordLengthFormat = com.dralevo.run.activity.R.string.s_kt_pwd_lenth_err;
        public static final int password_length_format = com.dralevo.run.activity.R.string.s_kt_pwd_lenth_err;
        public static final int password_length_invalid = com.dralevo.run.activity.R.string.s_kt_pwd_lenth_err;
        public static final int loginInfoTip = com.dralevo.run.activity.R.string.s_kt_login_from_game_title;
        public static final int reloginTip = com.dralevo.run.activity.R.string.s_kt_relogin_tip;
        public static final int reloginFailed = com.dralevo.run.activity.R.string.s_kt_kt_ligin_failure;
        public static final int terms_text = com.dralevo.run.activity.R.string.s_kt_elmetia_info;
        public static final int forgot_password_title = com.dralevo.run.activity.R.string.s_kt_title_reset_password;
        public static final int email_page_title = com.dralevo.run.activity.R.string.s_kt_title_reset_password;
        public static final int forgot_password_description = com.dralevo.run.activity.R.string.s_kt_getpassword_setdescription;
        public static final int email_page_description = com.dralevo.run.activity.R.string.s_kt_getpassword_setdescription;
        public static final int forgot_password_sent = com.dralevo.run.activity.R.string.s_kt_check_email;
        public static final int email_sent = com.dralevo.run.activity.R.string.s_kt_check_email;
        public static final int email_empty = com.dralevo.run.activity.R.string.s_kt_email_null;
        public static final int email_invalid = com.dralevo.run.activity.R.string.s_kt_input_valid_email;
        public static final int register_title = com.dralevo.run.activity.R.string.s_kt_title_sign_up;
        public static final int register_terms_clause = com.dralevo.run.activity.R.string.s_kt_register_clause;
        public static final int register_terms_full = com.dralevo.run.activity.R.string.s_kt_registerview_legal;
        public static final int register_nickname_hint = com.dralevo.run.activity.R.string.s_kt_register_textfield_nickname;
        public static final int register_password_hint = com.dralevo.run.activity.R.string.s_kt_register_textfield_password;
        public static final int register_success = com.dralevo.run.activity.R.string.s_kt_finish_registeration;
        public static final int nickname_empty = com.dralevo.run.activity.R.string.s_kt_register_username_null;
        public static final int nickname_hint = com.dralevo.run.activity.R.string.s_kt_youmeng_nickname_length_limit;
        public static final int nickname_length_invalid = com.dralevo.run.activity.R.string.s_kt_youmeng_nickname_length_limit;
        public static final int nickname_hint_format = com.dralevo.run.activity.R.string.s_kt_sns_reg_nickname_hint;
        public static final int nickname_invalid_characters = com.dralevo.run.activity.R.string.s_kt_input_nickname_noformat;
        public static final int password_empty = com.dralevo.run.activity.R.string.s_kt_modifyprofileview_nullpwd;
        public static final int password_invalid_characters = com.dralevo.run.activity.R.string.s_kt_error_code_150204;
        public static final int password_invalid = com.dralevo.run.activity.R.string.s_kt_input_password_format_error;

        // profile editing and settings
        public static final int edit_nickname_title = com.dralevo.run.activity.R.string.s_kt_title_set_nickname;
        public static final int nickname_caution = com.dralevo.run.activity.R.string.s_kt_build_nickname_describe;
        public static final int edit_success = com.dralevo.run.activity.R.string.s_kt_update_success;
        public static final int profileUpdated = com.dralevo.run.activity.R.string.s_kt_update_success;
        public static final int change_password_title = com.dralevo.run.activity.R.string.s_kt_change_login_password;
        public static final int old_password_hint = com.dralevo.run.activity.R.string.s_kt_modifyprofileview_inputoldpwd;
        public static final int new_password_hint = com.dralevo.run.activity.R.string.s_kt_modifyprofileview_inputnewpwd;
        public static final int password_hint = com.dralevo.run.activity.R.string.s_kt_modifyprofileview_inputpwd;
        public static final int error_password_incorrect = com.dralevo.run.activity.R.string.s_kt_error_code_150214;
        public static final int set_password_title = com.dralevo.run.activity.R.string.s_kt_title_set_password;
        public static final int set_password_success = com.dralevo.run.activity.R.string.s_kt_setting_pass_success;
        public static final int email_title = com.dralevo.run.activity.R.string.s_kt_title_set_email;
        public static final int email_caution_primary = com.dralevo.run.activity.R.string.s_kt_emaileditview_setdescription;
        public static final int email_caution_default = com.dralevo.run.activity.R.string.s_kt_security_create_email;
        public static final int email_hint = com.dralevo.run.activity.R.string.s_kt_modifyprofileview_inputemail;
        public static final int email_success = com.dralevo.run.activity.R.string.s_kt_email_set_success;
        public static final int settingsTitle = com.dralevo.run.activity.R.string.s_kt_title_setting;
        public static final int genderMale = com.dralevo.run.activity.R.string.s_kt_male;
        public static final int gender_male = com.dralevo.run.activity.R.string.s_kt_male;
        public static final int genderFemale = com.dralevo.run.activity.R.string.s_kt_female;
        public static final int gender_female = com.dralevo.run.activity.R.string.s_kt_female;
        public static final int notSet = com.dralevo.run.activity.R.string.s_kt_no_setting;
        public static final int genderNotSet = com.dralevo.run.activity.R.string.s_kt_no_setting;
        public static final int gender_unknown = com.dralevo.run.activity.R.string.s_kt_no_setting;
        public static final int passwordSet = com.dralevo.run.activity.R.string.s_kt_username_set;
        public static final int emailLinked = com.dralevo.run.activity.R.string.s_kt_user_setting_email_bind;
        public static final int emailUnlinked = com.dralevo.run.activity.R.string.s_kt_no_binding;
        public static final int linkEmail = com.dralevo.run.activity.R.string.s_kt_bind_email;
        public static final int avatarUploadFailed = com.dralevo.run.activity.R.string.s_kt_settingview_plsredo;
        public static final int logoutDialogTitle = com.dralevo.run.activity.R.string.s_kt_exit_complete_bind_email;
        public static final int logoutDialogConfirm = com.dralevo.run.activity.R.string.s_kt_exit_confirm;
        public static final int logoutDialogCancel = com.dralevo.run.activity.R.string.s_kt_exit_complete_btnprompt;

        // user profile and friends
        public static final int userProfileTitle = com.dralevo.run.activity.R.string.s_kt_title_user_profile;
        public static final int profileTitleFormat = com.dralevo.run.activity.R.string.s_kt_profileview_isplay;
        public static final int myself = com.dralevo.run.activity.R.string.s_kt_profileview_me_btn;
        public static final int otherUser = com.dralevo.run.activity.R.string.s_kt_profileview_other_btn;
        public static final int myFirstAction = com.dralevo.run.activity.R.string.s_kt_mydiscView_mydisc;
        public static final int mySecondAction = com.dralevo.run.activity.R.string.s_kt_otheruserlikeview_wholikeme;
        public static final int otherFirstAction = com.dralevo.run.activity.R.string.s_kt_mydiscView_othersdisc;
        public static final int otherSecondAction = com.dralevo.run.activity.R.string.s_kt_otheruserlikeview_wholikeher;
        public static final int addFriend = com.dralevo.run.activity.R.string.s_kt_profile_add_friend;
        public static final int removeFriend = com.dralevo.run.activity.R.string.s_kt_profile_delete_friend;
        public static final int friendRequestPending = com.dralevo.run.activity.R.string.s_kt_profile_friend_request_check;
        public static final int friendRequestSent = com.dralevo.run.activity.R.string.s_kt_friendship_rquest_success;
        public static final int confirmRemoveFriend = com.dralevo.run.activity.R.string.s_kt_chat_conform_unfriend;
        public static final int friendRemoved = com.dralevo.run.activity.R.string.s_kt_friendShip_reomve_friend_success;
        public static final int elmetia_button_recommend_friends = com.dralevo.run.activity.R.string.s_kt_recommend_friend_title;
        public static final int elmetia_follow_hint = com.dralevo.run.activity.R.string.s_kt_import_recommend_anybody;
        public static final int elmetia_request_guest = com.dralevo.run.activity.R.string.s_kt_login_or_register;
        public static final int elmetia_new_friends_list_view_title = com.dralevo.run.activity.R.string.s_kt_friends_request_title;
        public static final int elmetia_cancel_all_followers_hint = com.dralevo.run.activity.R.string.s_kt_is_refuse_all_friend_requests;
        public static final int elmetia_remove_all = com.dralevo.run.activity.R.string.s_kt_clear;

        // topics and replies
        public static final int my_topics_title = com.dralevo.run.activity.R.string.s_kt_mydiscView_mydisc;
        public static final int user_topics_title = com.dralevo.run.activity.R.string.s_kt_mydiscView_othersdisc;
        public static final int my_topics_empty = com.dralevo.run.activity.R.string.s_kt_mydiscView_mynodisc;
        public static final int user_topics_empty = com.dralevo.run.activity.R.string.s_kt_mydiscView_othernodisc;
        public static final int topic_content_hint = com.dralevo.run.activity.R.string.s_kt_input_discussion_tip;
        public static final int topic_publish_success = com.dralevo.run.activity.R.string.s_kt_create_discussion_success;
        public static final int content_empty = com.dralevo.run.activity.R.string.s_kt_content_empty_limit;
        public static final int reply_success = com.dralevo.run.activity.R.string.s_kt_reply_success;
        public static final int like_count_format = com.dralevo.run.activity.R.string.s_kt_discussion_praise;
        public static final int like_succeeded = com.dralevo.run.activity.R.string.s_kt_likesuccess_discussion;
        public static final int report_confirm = com.dralevo.run.activity.R.string.s_kt_confirm_report;
        public static final int report_succeeded = com.dralevo.run.activity.R.string.s_kt_report_success;
        public static final int cannot_report_self = com.dralevo.run.activity.R.string.s_kt_report_error;
        public static final int delete_confirm = com.dralevo.run.activity.R.string.s_kt_confirm_discussion;
    }

    public static final class string extends StringRes {
    }

    public static class DrawableRes {
        public static final int pageFrameBackground = com.dralevo.run.activity.R.drawable.lanvotec_frame_fullscreen_bg;
        public static final int portraitBackground = com.dralevo.run.activity.R.drawable.lanvotec_frame_contex_port;
        public static final int landscapeBackground = com.dralevo.run.activity.R.drawable.lanvotec_frame_contex_right;
        public static final int alternateLandscapeBackground = com.dralevo.run.activity.R.drawable.lanvotec_frame_contex_left;
        public static final int backIcon = com.dralevo.run.activity.R.drawable.lanvotec_titlebar_button_back_icon;
        public static final int titleImage = com.dralevo.run.activity.R.drawable.lanvotec_icon_elmetia;
        public static final int defaultAvatar = com.dralevo.run.activity.R.drawable.lanvotec_default_icon_head;
        public static final int default_avatar = com.dralevo.run.activity.R.drawable.lanvotec_default_icon_head;
        public static final int kpl_user_avatar_male_big = com.dralevo.run.activity.R.drawable.lanvotec_default_icon_head;
        public static final int kpl_algorithm_icon_user_inactive = com.dralevo.run.activity.R.drawable.lanvotec_tabindicator_button_profile_login;
        public static final int defaultImage = com.dralevo.run.activity.R.drawable.lanvotec_default_icon_image;
        public static final int topic_image_background = com.dralevo.run.activity.R.drawable.lanvotec_colorbg_adapter_item_image;
        public static final int genderMale = com.dralevo.run.activity.R.drawable.lanvotec_male;
        public static final int genderFemale = com.dralevo.run.activity.R.drawable.lanvotec_female;
        public static final int settingsIcon = com.dralevo.run.activity.R.drawable.lanvotec_setting_btn_icon;
        public static final int settingsIconPressed = com.dralevo.run.activity.R.drawable.lanvotec_button_title_n;
        public static final int send_button_icon = com.dralevo.run.activity.R.drawable.lanvotec_title_next;
        public static final int send_button_background = com.dralevo.run.activity.R.drawable.lanvotec_button_title_n;
        public static final int ykpl_share_function = com.dralevo.run.activity.R.drawable.lanvotec_send_to_sns_btn_icon;
        public static final int ykpl_titlebar_share_normal_bg = com.dralevo.run.activity.R.drawable.lanvotec_button_title_n;
        public static final int ykpl_titlebar_btn_delete_all_normal = com.dralevo.run.activity.R.drawable.lanvotec_button_clear_icon;
        public static final int ykpl_titlebar_delete_normal_bg = com.dralevo.run.activity.R.drawable.lanvotec_button_title_n;
        public static final int addFriendBackground = com.dralevo.run.activity.R.drawable.lanvotec_button_blue_n;
        public static final int removeFriendBackground = com.dralevo.run.activity.R.drawable.lanvotec_button_red_n;
        public static final int friendPendingBackground = com.dralevo.run.activity.R.drawable.lanvotec_colorbg_gray;
        public static final int iconUnselected = com.dralevo.run.activity.R.drawable.lanvotec_flag_friend_invite_normal;
        public static final int iconSelected = com.dralevo.run.activity.R.drawable.lanvotec_flag_friend_invite_selected;
        public static final int iconDisabled = com.dralevo.run.activity.R.drawable.lanvotec_flag_friend_invite_already;
        public static final int info_dark = com.dralevo.run.activity.R.drawable.lanvotec_standalone_login_tip;
        public static final int forgot_password_dark = com.dralevo.run.activity.R.drawable.lanvotec_standalone_login_help;
        public static final int link_arrow_dark = com.dralevo.run.activity.R.drawable.lanvotec_standalone_login_arrow_right;
        public static final int kt_logo_dark = com.dralevo.run.activity.R.drawable.lanvotec_standalone_login_ktlogo;
        public static final int darkFieldBackground = com.dralevo.run.activity.R.drawable.lanvotec_standlone_login_input;
        public static final int darkButtonBackground = com.dralevo.run.activity.R.drawable.lanvotec_standlone_login_button;
    }

    public static final class drawable extends DrawableRes {
    }

    public static class DimenRes {
        public static final int titleButtonPadding = com.dralevo.run.activity.R.dimen.lanvotec_title_button_padding;
        public static final int titleTextSize = com.dralevo.run.activity.R.dimen.lanvotec_text_size_large;
        public static final int snsItemWidth = com.dralevo.run.activity.R.dimen.lanvotec_user_login_sns_icon_size_w;
        public static final int sns_icon_width = com.dralevo.run.activity.R.dimen.lanvotec_user_login_sns_icon_size_w;
        public static final int image_thumbnail_size = com.dralevo.run.activity.R.dimen.lanvotec_thumbnailimage_wh;
        public static final int draft_image_size = com.dralevo.run.activity.R.dimen.lanvotec_topic_add_image_wh;
        public static final int topic_image_size = com.dralevo.run.activity.R.dimen.lanvotec_topic_image_wh;
        public static final int topic_image_margin = com.dralevo.run.activity.R.dimen.lanvotec_topic_detail_imageview_margin;
        public static final int kp_inc_tab_item_width = com.dralevo.run.activity.R.dimen.lanvotec_tab_head_w;
        public static final int kp_inc_tab_item_height = com.dralevo.run.activity.R.dimen.lanvotec_tab_head_h;
        public static final int kp_tab_item_icon_width = com.dralevo.run.activity.R.dimen.lanvotec_tab_frame_image_width_height;
        public static final int kp_tab_item_icon_height = com.dralevo.run.activity.R.dimen.lanvotec_tab_frame_image_width_height;
    }

    public static final class dimen extends DimenRes {
    }

    public static class ColorRes {
        public static final int titleTextColor = com.dralevo.run.activity.R.color.lanvotec_text_white;
        public static final int darkFieldText = com.dralevo.run.activity.R.color.lanvotec_standalone_login_input_text;
        public static final int darkButtonText = com.dralevo.run.activity.R.color.lanvotec_standalone_login_button_text;
        public static final int darkLabelText = com.dralevo.run.activity.R.color.lanvotec_standalone_login_label_text;
        public static final int darkLinkText = com.dralevo.run.activity.R.color.lanvotec_standalone_login_link_text;
    }

    public static class style {
        public static final int wait_dialog_theme = com.dralevo.run.activity.R.style.lanvotec_dialog_style;
        public static final int ykpl_full_screen_dailog = com.dralevo.run.activity.R.style.lanvotec_dialog_fullscreen_style;
    }
}

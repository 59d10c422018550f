/*
 * Registers an account from a nickname and password, and can fetch and show the registration
 * terms. initContentView turns the terms clause inside the agreement text into a link and sets
 * hints on both input fields. Tapping the submit button, dispatched through onClick for the ids
 * from getClickViewIds, reads the fields, validates them and calls SnsLoginHelper.emailRegister.
 * On success the session is marked logged in, the page closes and the RegisterListener given to
 * the constructor is told; on failure an error toast is shown.
 */
package com.elmetia.friend;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.lanvotec.util.KTLog;
import com.elmetia.api.GameApi;
import com.elmetia.core.ErrorHelper;
import com.elmetia.core.SessionManager;
import com.elmetia.dialog.SnsLoginHelper;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.Content;
import com.elmetia.request.ResponseListener;
import com.elmetia.request.ResponseObject;
import com.elmetia.res.R.IdRes;
import com.elmetia.res.R.LayoutRes;
import com.elmetia.res.R.StringRes;
import com.elmetia.tools.ToastUtil;
import com.elmetia.tools.Tools;
import com.elmetia.user.OperationListener;
import com.elmetia.user.RegisterListener;
import com.elmetia.widget.KTLinkableTextView;

/**
 * Page for registering an account with a nickname and a password.
 */
public class RegisterAccountPage extends BasePage {
    /**
     * Filled by readInputs just before validation on each submit, so they hold the last submitted
     * text rather than live field contents.
     */
    private String nickname;
    private String password;
    /**
     * Told once after a successful registration; set to null by release.
     */
    private RegisterListener resultListener;

    public RegisterAccountPage(boolean isSubPage, RegisterListener resultListener) {
        super(isSubPage);
        this.resultListener = resultListener;
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.register_account;
    }

    @Override
    protected void initContentView(final View parentView) {
        Activity activity = getCurrentActivity();
        KTLinkableTextView itemServiceClauseTextView = (KTLinkableTextView) parentView
                .findViewById(IdRes.service_clause_text);
        final String clause = activity.getString(StringRes.register_terms_clause);
        String full = activity.getString(StringRes.register_terms_full);

        // The callback receives the clicked link text, which is compared with the clause before
        // the terms are requested.
        itemServiceClauseTextView.addLinkText(clause);
        itemServiceClauseTextView.setOnLinkClickListener(new KTLinkableTextView.OnLinkClickListener() {
            @Override
            public void onLinkClick(View view, String url) {
                if (clause.equals(url)) {
                    requestTerms(activity);
                }
            }
        });
        itemServiceClauseTextView.setLinkableText(full);

        String nickHint = activity.getString(StringRes.register_nickname_hint);

        String passHint = activity.getString(StringRes.register_password_hint);

        EditText nicknameEdit = (EditText) parentView
                .findViewById(IdRes.register_nickname_edit);
        EditText passwordEdit = (EditText) parentView
                .findViewById(IdRes.register_password_edit);
        passwordEdit.setHint(passHint);
        nicknameEdit.setHint(nickHint);
    }

    @Override
    protected void onFirstShow() {
        // do nothing
    }

    @Override
    protected void release() {
        super.release();
        this.resultListener = null;
    }

    /**
     * Overwrites both fields with the current edit-box text without trimming. Surrounding spaces
     * therefore count toward length and fail the password pattern.
     */
    private void readInputs() {
        View parentView = this.getPageView();
        EditText nicknameEdit = (EditText) parentView
                .findViewById(IdRes.register_nickname_edit);
        EditText passwordEdit = (EditText) parentView
                .findViewById(IdRes.register_password_edit);
        nickname = nicknameEdit.getEditableText().toString();
        password = passwordEdit.getEditableText().toString();
    }

    /**
     * Checks run in order and stop at the first failure with one toast: empty nickname, empty
     * password, nickname length 2 to 30, password length 6 to 18, then password characters.
     * Lengths come from Tools.getTextLength, not String.length.
     */
    private boolean validateInputs(String nickname, String password) {
        Activity mActivity = getCurrentActivity();
        if (nickname == null || nickname.length() < 1) {
            ToastUtil.show(StringRes.nickname_empty);
            return false;
        }
        if (password == null || password.length() < 1) {
            ToastUtil.show(StringRes.password_empty);
            return false;
        }
        if (Tools.getTextLength(nickname) > 30 || Tools.getTextLength(nickname) < 2) {
            ToastUtil.show(StringRes.nickname_length_invalid);
            return false;
        }
        if (Tools.getTextLength(password) > 18 || Tools.getTextLength(password) < 6) {
            String temp = mActivity.getString(StringRes.password_length_format);
            // The bounds are passed as format arguments, so the message shows the same 6 and 18
            // used in the check above.
            ToastUtil.show(String.format(temp, 6, 18));
            return false;
        }

        // Only letters, digits and underscore pass. For example, "pass_123" passes and "pass-123"
        // fails with the invalid-characters toast.
        if (!password.matches("^[a-zA-Z0-9_]+$")) {
            ToastUtil.show(StringRes.password_invalid_characters);
            return false;
        }
        return true;
    }

    @Override
    protected void onViewCreated(Activity activity, View parentView) {
        Activity mActivity = getCurrentActivity();
        TitleBarInfo titleBarInfo = this.getTitleBarInfo();
        titleBarInfo.title = mActivity.getString(StringRes.register_title);
        setTitleBarInfo(titleBarInfo);
    }

    @Override
    protected void onPreClose() {
        super.onPreClose();
    }

    /**
     * Requests the terms of the registration and shows them on a new page.
     */
    private void requestTerms(final Context context) {
        // Loading is stopped in the UI-thread callback whatever the outcome. A failure only logs
        // the error code and shows nothing to the user.
        startLoading();
        GameApi.getInstance().getTerms("" + BaseInfo.gameId, new ResponseListener() {
            @Override
            public void onResponse(final ResponseObject responseObject) {
                // If the page closed before the answer arrived, nothing runs, including
                // stopLoading.
                if (isClosed()) {
                    return;
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopLoading();

                        if (responseObject.isSuccess()) {
                            Content content = (Content) responseObject.getData();
                            // The data of a successful response is taken as Content, and its text
                            // is handed to a new TermsPage.
                            BasePage page = new TermsPage(content.getText());
                            goNextPage(page);
                        } else {
                            KTLog.d("YpRegisterPage", "setEvent.netUserAccountTerms failed, errorCode = " + responseObject.getErrorCode());
                        }
                    }
                });
            }
        });
    }

    @Override
    public int[] getClickViewIds() {
        return new int[]{IdRes.register_account_type_button, IdRes.register_submit_button};
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Declared final because the registration callback uses it after onClick returns.
        final Activity activity = getCurrentActivity();
        if (id == IdRes.register_submit_button) {
            this.readInputs();
            if (this.validateInputs(nickname, password)) {
                this.startLoading();
                SnsLoginHelper.emailRegister(activity, nickname, password, new OperationListener() {
                    @Override
                    public void onResult(boolean success, int errorCode, String error) {
                        // Loading stops before either branch, so the spinner ends on success and
                        // failure alike.
                        stopLoading();
                        if (success) {
                            ToastUtil.show(StringRes.register_success);
                            // The session is marked logged in before the page closes and before
                            // the listener hears of success.
                            SessionManager.onLoginSuccess(activity);
                            // close() releases the page, which drops the listener
                            RegisterListener listener = resultListener;
                            close();
                            if (listener != null) {
                                listener.onResult(true, 0, null);
                            }
                        } else {
                            String errorMessage;

                            // This one error code is shown with the same invalid-characters
                            // message used by local validation. Any other code goes through
                            // ErrorHelper with the server's text.
                            if (errorCode == 150204) {
                                errorMessage = activity.getString(StringRes.password_invalid_characters);
                            } else {
                                errorMessage = ErrorHelper.getErrorMessage(errorCode, error);
                            }
                            ToastUtil.show(errorMessage);
                        }
                    }
                });
            }
        } else if (id == IdRes.register_account_type_button) {
        }
    }
}

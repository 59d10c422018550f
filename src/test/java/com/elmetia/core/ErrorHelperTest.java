/*
 * Checks how ErrorHelper turns a failed response, or a bare code and message, into text for the
 * user, and that ResponseToast shows the success text for a succeeded response. Each test runs
 * after AppContext is started on the Robolectric application, and toasts are read back through
 * ShadowToast.
 */
package com.elmetia.core;

import static org.junit.Assert.assertEquals;

import com.elmetia.dialog.ResponseToast;
import com.elmetia.request.ResponseObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The text of a failed request: the app's string for its code, else the server's, else the default;
 * a succeeded one toasts its success text.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorHelperTest {

    @Before
    public void startSdk() {
        // Runs before every test, so each one starts from an initialised AppContext.
        AppContext.init(RuntimeEnvironment.getApplication(), "key", "secret");
    }

    /**
     * Builds a failed response that carries the given code and server text; a null message lets a
     * test reach the default text.
     */
    private static ResponseObject failure(int code, String message) {
        ResponseObject response = new ResponseObject(false);
        response.setErrorCode(code);
        response.setMessage(message);
        return response;
    }

    @Test
    public void knownCodeGetsTheAppsText() {
        assertEquals("密码错误", ErrorHelper.getErrorMessage(failure(150214, "wrong password")));
        assertEquals("网络连接失败，请检查网络", ErrorHelper.getErrorMessage(-1009, "java.net.ConnectException"));
    }

    @Test
    public void unknownCodeGetsTheServersTextElseTheDefault() {
        assertEquals("服务器维护中", ErrorHelper.getErrorMessage(failure(150999, "服务器维护中")));
        // A null server text and an empty one both fall through to the default text, once through
        // the response overload and once through the code-and-message overload.
        assertEquals("未知错误", ErrorHelper.getErrorMessage(failure(150999, null)));
        assertEquals("未知错误", ErrorHelper.getErrorMessage(150999, ""));
    }

    @Test
    public void aSucceededRequestToastsItsSuccessText() {
        ResponseToast.toastResult(RuntimeEnvironment.getApplication(), new ResponseObject(true));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        ResponseToast.toastReport(RuntimeEnvironment.getApplication(), new ResponseObject(true));
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
    }
}

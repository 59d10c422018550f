package com.elmetia.friend;

import android.app.Dialog;

import com.elmetia.core.CoreContext;
import com.elmetia.res.R;

public class PageDialogLauncher {

    /**
     * Shows a page inside a full-screen dialog without the page-frame background.
     */
    public static void show(BasePage page) {
        Dialog dialog = new Dialog(CoreContext.getContext(), R.style.ykpl_full_screen_dailog);
        attachToDialog(dialog, page, false);
    }
    
    private static void attachToDialog(Dialog dialog, BasePage page, boolean fillBg) {
        page.showInDialog(dialog, fillBg);
    }

}

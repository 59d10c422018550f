/*
 * Maps a few server error codes to localized messages, optionally shows the message as a toast,
 * and reports whether the code was recognized.
 */
package com.elmetia.dialog;

import android.content.Context;

import com.elmetia.res.R.StringRes;
import com.elmetia.tools.ToastUtil;

public class ErrorTips{
	public static boolean showErrorTip(Context context , int errorCode ,boolean isShowTip) {
		String msg = null;
           if (errorCode == 10101) {
			msg = context.getString(StringRes.errorMessage10101);
    	} else if (errorCode == 10102 || errorCode == 10104) {
			msg = context.getString(StringRes.errorMessage10102);
    	}
           if(msg != null && msg.length() > 0 ){
               if(isShowTip){
            	   ToastUtil.show(msg);
               }
               return true;
           }
           // Any other code yields false and shows nothing.
           return false;
       }
    	
}

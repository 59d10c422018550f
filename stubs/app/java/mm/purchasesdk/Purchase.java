package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for the MM billing SDK (outside code, not served by Maven Central): only the members
 * MainActivity calls. No money is ever taken here, so every order answers unpaid through
 * onBillingFinish, on the main thread as the SDK does; only a test's own call to payNextOrder()
 * makes the next order answer paid (102).
 */
public class Purchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int ORDER_UNPAID = 401;

	private static Purchase instance;
	private static boolean payNext;

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	/** For tests only: the next order answers paid. */
	public static void payNextOrder() {
		payNext = true;
	}

	/**
	 * This stub ignores both arguments, unlike the MM SDK, which keeps them to bill orders with.
	 */
	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, final OnPurchaseListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInitFinish(INIT_OK);
			}
		});
	}

	public String order(Context context, String paycode, final OnPurchaseListener listener) {
		final int code = payNext ? ORDER_OK : ORDER_UNPAID;
		payNext = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onBillingFinish(code, new HashMap<String, String>());
			}
		});
		return null;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case ORDER_OK:
			return "订购成功";
		default:
			return "未支付";
		}
	}
}

/*
 * Hosts the libGDX game and links it to Android dialogs and in-app purchase. onCreate keeps the
 * screen on, builds MainGame with a MyHandler so game code can post what-codes, and initialises
 * the Purchase singleton with MyPurchaseListener. MyHandler turns those codes into alert dialogs
 * or a purchase order. MyPurchaseListener reacts to the billing result: it either credits diamonds
 * and gold in local storage and resumes the game screen or ends it, in both cases through
 * Gdx.app.postRunnable.
 */
package com.dralevo.run.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.dralevo.run.game.MainGame;
import com.dralevo.run.untils.GameContext;
import com.dralevo.run.untils.Mymusic;
import com.dralevo.run.untils.SmipleMethod;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class MainActivity extends AndroidApplication {
	public static float CAMERAL_SPEED = 120.0f;
	private MyHandler mainHandler;
	public static Purchase purchase;
	private MainGame m_mainGame;
	private MyPurchaseListener mMyPurchaseListener;
	private static final String APPKEY = "YOUR_APP_KEY";
	private static final String APPID = "YOUR_APP_ID";
	public static final String LEASE_PAYCODE = "30000871614701";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_main);
		// GameContext.m_music is static and so keeps its value across activity instances; it is
		// reset here before the game and Mymusic.init run.
		GameContext.m_music = 0;

		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		// The handler must exist before MainGame, which takes it in its constructor; initialize
		// then starts the libGDX loop with that game.
		mainHandler = new MyHandler();
		m_mainGame = new MainGame(this, mainHandler);
		initialize(m_mainGame, cfg);
		Mymusic.init();

		purchase = Purchase.getInstance();
		// Each purchase setup step has its own try, so a failing setAppInfo does not keep init
		// from running.
		try {
			purchase.setAppInfo(APPID, APPKEY);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		mMyPurchaseListener = new MyPurchaseListener();
		try {
			purchase.init(MainActivity.this, mMyPurchaseListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Left empty, so the back key does nothing while the game runs.
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * Created on the main thread in onCreate, so handleMessage runs on the main thread whichever
	 * thread sends the message.
	 */
	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 500:// 钻石不足
				AlertDialog dialog0 = new AlertDialog.Builder(MainActivity.this)
						.setTitle("提示").setMessage("当前钻石不足")
						.setPositiveButton("确定", null).create();
				Window window0 = dialog0.getWindow();
				window0.setGravity(Gravity.CENTER);
				dialog0.show();
				break;
			case 600:// 金币不足

				AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
						.setTitle("提示").setMessage("当前金币不足")
						.setPositiveButton("确定", null).create();
				Window window = dialog.getWindow();
				window.setGravity(Gravity.CENTER);
				dialog.show();
				break;

			case 800:// 简介
				AlertDialog dialog3 = new AlertDialog.Builder(MainActivity.this)
						.setTitle("简介")
						.setMessage(
								"《大神快跳》是一款竖板跳跃游戏，玩家在这款游戏中通过手势控制游戏主角并不断的往上跳。一路避开各种障碍物，同时要避免主角跑到屏幕以外的区域，以挑战自己的极限。你可以通过跳跃、滑行、走位来避开障碍物，通过收集和使用道具提升你的战斗力来获得更好的分数。\r\n"
										+ "玩法说明：\r\n" + "- 玩家通过手势控制游戏主角并不断的往上跳，避开各种障碍物。\r\n"
										+ "- 只需通过重力感应控制主角左右跑动。\r\n" + "-通过向上滑动手势控制主角向上跳动。\r\n"
										+ "-通过向下滑动手势控制主角滑行。").setPositiveButton("确定", null)
						.create();

				Window window3 = dialog3.getWindow();
				window3.setGravity(Gravity.CENTER);
				dialog3.show();
				break;
			case 888:// buy
				// The game screen's panel is cleared before the order is placed. The billing
				// result later calls goOn or finish on that same screen.
				m_mainGame.m_gameScreen.m_panel = null;
				purchase.order(MainActivity.this, LEASE_PAYCODE,
						mMyPurchaseListener);

				break;

			default:
				break;
			}
		}
	}

	/**
	 * Receives purchase callbacks. Only onBillingFinish changes game state; the other methods show
	 * a toast or do nothing.
	 */
	class MyPurchaseListener implements OnPurchaseListener {

		@Override
		public void onAfterApply() {
			Toast.makeText(MainActivity.this, "apply", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onAfterDownload() {
			Toast.makeText(MainActivity.this, "afterload", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onBeforeApply() {
			Toast.makeText(MainActivity.this, "beforeapply", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onBeforeDownload() {
		}

		@Override
		public void onBillingFinish(int code, HashMap arg1) {
			// Any of these three codes counts as success. It adds 10 diamonds and 10000 gold to
			// the stored counts, so 5 diamonds and 200 gold become 15 and 10200.
			if (code == 102 || code == 104 || code == 1001) {
				int j = SmipleMethod.getNum(MainActivity.this, "dia");
				j = j + 10;
				SmipleMethod.updateNum(MainActivity.this, j, "dia");
				j = SmipleMethod.getNum(MainActivity.this, "gold");
				j = j + 10000;
				SmipleMethod.updateNum(MainActivity.this, j, "gold");
				// goOn() and finish() build textures and change the stage, so they run on the GL thread.
				Gdx.app.postRunnable(new Runnable() { public void run() { m_mainGame.m_gameScreen.goOn(); } });
			} else {
				// Every other code ends the game screen through finish, also on the GL thread.
				Gdx.app.postRunnable(new Runnable() { public void run() { m_mainGame.m_gameScreen.finish(); } });
			}
		}

		@Override
		public void onInitFinish(int code) {
			String s = "初始化结果：" + Purchase.getReason(code);
		}

		@Override
		public void onQueryFinish(int code, HashMap arg1) {
		}

		@Override
		public void onUnsubscribeFinish(int code) {
		}

	}

}

/*
 * Drives the game end to end under Robolectric through a Device helper. Each test launches
 * MainActivity with libGDX's random seeded to 7, then taps, swipes, tilts and advances frames. It
 * then checks the screen shown, the hero's state, the counts stored through SmipleMethod, and the
 * static fields of GameContext and Mymusic. The helpers build on each other: launch sets the
 * device, game reads the MainGame from the foreground activity, run taps into a run and lets it
 * settle, and die builds on run to leave the revive panel up. Stored counts are written before
 * launch, and the menu shows them at start.
 */
package com.dralevo.run;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dralevo.run.activity.KTLeaderboardSampleActivity;
import com.dralevo.run.activity.MainActivity;
import com.dralevo.run.game.MainGame;
import com.dralevo.run.screen.GameScreen;
import com.dralevo.run.screen.MenueScreen;
import com.dralevo.run.ui.PanelBuy;
import com.dralevo.run.ui.PanelTip2;
import com.dralevo.run.ui.PanelTip3;
import com.dralevo.run.ui.PanelUpdate;
import com.dralevo.run.untils.GameContext;
import com.dralevo.run.untils.HeroState;
import com.dralevo.run.untils.Mymusic;
import com.dralevo.run.untils.SmipleMethod;
import com.elmetia.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import device.Device;
import mm.purchasesdk.Purchase;
import stub.SdkServer;

/** Each job of the game, from MainActivity, driven as a person does on the device. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
	/**
	 * Application context, used only to read and write stored values through SmipleMethod.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Set by launch; every helper that touches the device needs launch to have run first.
	 */
	private Device device;

	private void launch() {
		// Seeding before the launch keeps libGDX's random draws the same in every test.
		MathUtils.random.setSeed(7);
		device = Device.launch();
	}

	private MainGame game() {
		// The casts expect MainActivity in the foreground; while another activity is in front, the
		// cast throws ClassCastException.
		return (MainGame) ((MainActivity) device.foreground()).getApplicationListener();
	}

	private GameScreen run() {
		// On the menu, the tap at (220,185) starts a run; 70 frames let the hero land, so the
		// callers find it idle on the block.
		device.tap(220, 185);
		device.frames(70);
		return game().m_gameScreen;
	}

	private int num(String id) {
		return SmipleMethod.getNum(context, id);
	}

	private String dialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Gives null when no dialog has been shown or the latest one is closed, so comparing its
		// message also checks that the dialog is on screen.
		return d != null && d.isShowing() ? shadowOf(d).getMessage().toString() : null;
	}

	/** Runs until the hero, standing still, falls behind the camera; gives the run's stage with the revive panel. */
	private Stage die() {
		GameScreen screen = run();
		// The stage is taken while the hero is still alive, because m_hero is null after the death
		// and callers search this stage for panels.
		Stage stage = screen.m_hero.getStage();
		// Steps one frame at a time until the screen sets m_panel; the cap of 400 frames stops a
		// run that never ends from looping forever.
		for (int i = 0; i < 400 && screen.m_panel == null; i++) device.frames(1);
		// 30 more frames let the death finish, after which m_hero is cleared.
		device.frames(30);
		assertNull(screen.m_hero);
		return stage;
	}

	private static Actor find(Stage stage, Class<?> type) {
		// Only the stage's top-level actors are searched, in stage order; the first instance wins,
		// and actors nested in groups are not found.
		for (Actor a : stage.getActors()) if (type.isInstance(a)) return a;
		return null;
	}

	private static float screenY(Actor a) {
		// Gives y relative to the camera's y minus 400, so panels that move with the camera can be
		// tapped; e.g. an actor at 1300 with the camera at 1200 gives 500.
		return a.getY() - (a.getStage().getCamera().position.y - 400);
	}

	@Test
	public void launchShowsStoredCountsAndPlaysMusic() {
		SmipleMethod.updateNum(context, 12, "dia");
		SmipleMethod.updateNum(context, 345, "gold");
		launch();
		assertTrue(game().getScreen() instanceof MenueScreen);
		// GameContext keeps one array entry per decimal digit: dia 12 shows as {1,2} and gold 345
		// as {3,4,5}.
		assertArrayEquals(new int[] { 1, 2 }, GameContext.m_numdia);
		assertArrayEquals(new int[] { 3, 4, 5 }, GameContext.m_numgold);
		assertTrue(Mymusic.m_bgm1.isPlaying());
	}

	@Test
	public void playLandsSlidesSteersAndJumpsTwice() {
		launch();
		GameScreen screen = run();
		assertTrue(game().getScreen() instanceof GameScreen);
		// Once landed on the block, the hero stands in idleR at y 375.
		assertEquals(HeroState.idleR, screen.m_hero.getHeroState());
		assertEquals(375, screen.m_hero.getY(), 0.01);
		// This swipe, with x growing by 50, turns idleR into slidR; the later swipe with x falling
		// by 50 gives jumpL.
		device.swipe(300, 400, 350, 300);
		assertEquals(HeroState.slidR, screen.m_hero.getHeroState());
		// 30 frames let the slide end before the tilt.
		device.frames(30);
		// A tilt of 5 steers the hero: within 5 frames its state is left and its x has fallen.
		device.tilt(5);
		float x = screen.m_hero.getX();
		device.frames(5);
		assertEquals(HeroState.left, screen.m_hero.getHeroState());
		assertTrue(screen.m_hero.getX() < x);
		device.swipe(300, 300, 250, 400);
		assertEquals(HeroState.jumpL, screen.m_hero.getHeroState());
		device.frames(10);
		// A second jumpL swipe, 10 frames into the first jump, is the double jump.
		device.swipe(300, 300, 250, 400);
		float top = 0;
		// The highest y is sampled over 40 frames, because the peak falls between frames rather
		// than at a known one.
		for (int i = 0; i < 40; i++) {
			device.frames(1);
			top = Math.max(top, screen.m_hero.getY());
		}
		assertTrue("double jump reaches above one jump's 535: " + top, top > 560);
	}

	@Test
	public void pauseStopsTheRunAndAnyTouchResumes() {
		launch();
		GameScreen screen = run();
		// (430,50) is the pause button during a run.
		device.tap(430, 50);
		assertTrue(screen.m_isstop);
		float y = screen.m_hero.getStage().getCamera().position.y;
		// While m_isstop is set, the camera keeps its y over 10 frames.
		device.frames(10);
		assertEquals(y, screen.m_hero.getStage().getCamera().position.y, 0.01);
		device.tap(240, 600);
		assertFalse(screen.m_isstop);
		device.frames(5);
		assertTrue(screen.m_hero.getStage().getCamera().position.y > y);
	}

	@Test
	public void powerUpSlotsUseOneAndStartTheEffect() {
		SmipleMethod.updateNum(context, 1, "dun");
		SmipleMethod.updateNum(context, 1, "ci");
		SmipleMethod.updateNum(context, 1, "fei");
		launch();
		GameScreen screen = run();
		// (44,44) is the first slot, holding dun; using it takes the dun count from 1 to 0.
		device.tap(44, 44);
		assertEquals(0, num("dun"));
		// the slots close up: the rocket is now in the second slot
		device.tap(144, 44);
		assertEquals(0, num("fei"));
		assertEquals(1, num("ci"));
		// Using fei puts the hero in fly and sets the camera speed to 1000.
		assertEquals(HeroState.fly, screen.m_hero.getHeroState());
		assertEquals(1000f, screen.m_camSpeed, 0.01);
	}

	@Test
	public void paidReviveAddsDiamondsAndGoldAndGoesOn() {
		launch();
		die();
		GameScreen screen = game().m_gameScreen;
		int dia = num("dia"), gold = num("gold");
		// Called before the revive tap at (240,315); the unpaid test leaves it out and gets no
		// reward.
		Purchase.payNextOrder();
		device.tap(240, 315);
		assertNull("the revive waits for the GL thread's next frame", screen.m_hero);
		// One frame brings the reward of 10 dia and 10000 gold, and a new hero.
		device.frames(1);
		assertEquals(dia + 10, num("dia"));
		assertEquals(gold + 10000, num("gold"));
		assertNotNull(screen.m_hero);
		assertFalse(screen.m_isstop);
	}

	@Test
	public void unpaidReviveEndsTheRunAndTheMenuKeepsTheBest() {
		launch();
		Stage stage = die();
		GameScreen screen = game().m_gameScreen;
		int dia = num("dia"), gold = num("gold");
		// Without payNextOrder, the revive tap ends the run: two frames later PanelTip3 is on the
		// stage and dia is unchanged.
		device.tap(240, 315);
		device.frames(2);
		assertEquals(dia, num("dia"));
		assertNotNull(find(stage, PanelTip3.class));
		// m_point and m_mi are strings; they are read here because the tap at (314,290) leaves the
		// run for the menu.
		int points = Integer.parseInt(screen.m_point), best = Integer.parseInt(screen.m_mi);
		device.tap(314, 290);
		assertTrue(game().getScreen() instanceof MenueScreen);
		// Leaving stores m_mi as the best score and adds the run's points to gold; e.g. 40 points
		// on 345 gold gives 385.
		assertEquals(best, SmipleMethod.getScore(context, "score"));
		assertEquals(gold + points, num("gold"));
	}

	@Test
	public void closeShowsTheEndPanelAndAgainStartsANewRun() {
		launch();
		Stage stage = die();
		// PanelTip2 moves with the camera, so its close button is tapped at x 450 and at its
		// screen y plus 240.
		float y = screenY(find(stage, PanelTip2.class));
		device.tap(450, y + 240);
		Actor end = find(stage, PanelTip3.class);
		assertNotNull(end);
		assertNull(find(stage, PanelTip2.class));
		// The button that starts again sits at x 164, at PanelTip3's screen y plus 84.
		device.tap(164, screenY(end) + 84);
		GameScreen screen = game().m_gameScreen;
		assertTrue(game().getScreen() instanceof GameScreen);
		assertNotNull(screen.m_hero);
		assertFalse(screen.m_isstop);
		// The new run starts with m_point at "0".
		assertEquals("0", screen.m_point);
	}

	@Test
	public void shopBuysForTwoDiamondsUntilTooFew() {
		// 3 dia buys one item at 2 and leaves 1, too few for a second.
		SmipleMethod.updateNum(context, 3, "dia");
		launch();
		Stage menu = game().m_menueScreen.getMyStage();
		// (230,345) opens the shop panel, and (371,588) buys dun in it.
		device.tap(230, 345);
		device.tap(371, 588);
		assertEquals(1, num("dia"));
		assertEquals(1, num("dun"));
		device.tap(371, 588);
		assertEquals("当前钻石不足", dialogMessage());
		assertEquals(1, num("dia"));
		// The dialog's positive button closes it; then (449,664) closes the shop panel.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		device.tap(449, 664);
		assertFalse(find(menu, PanelBuy.class) != null);
	}

	@Test
	public void upgradePaysGoldUntilTooLittle() {
		// 1100 gold pays the first dun upgrade of 1024 and leaves 76, below the next cost of 2500.
		SmipleMethod.updateNum(context, 1100, "gold");
		launch();
		Stage menu = game().m_menueScreen.getMyStage();
		// (110,350) opens the upgrade panel, and (361,590) upgrades dun in it.
		device.tap(110, 350);
		device.tap(361, 590);
		assertEquals(1100 - 1024, num("gold"));
		assertEquals(2, SmipleMethod.getLevel(context, "dun"));
		device.tap(361, 590);
		assertEquals("当前金币不足", dialogMessage());
		assertEquals(2, SmipleMethod.getLevel(context, "dun"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		device.tap(449, 664);
		assertFalse(find(menu, PanelUpdate.class) != null);
	}

	@Test
	public void musicToggleAboutAndBackFromARun() {
		launch();
		// In the menu, (430,48) toggles music: m_music drops to 0 and the background music stops.
		device.tap(430, 48);
		assertEquals(0, GameContext.m_music);
		assertFalse(Mymusic.m_bgm1.isPlaying());
		// (50,50) opens the about dialog, and back closes it.
		device.tap(50, 50);
		assertEquals("简介", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		device.back();
		run();
		// Back during a run returns to the menu.
		device.back();
		assertTrue(game().getScreen() instanceof MenueScreen);
	}

	@Test
	public void rankOpensTheLeaderboardAndBackReturns() throws Exception {
		SdkServer server = new SdkServer().start();
		// The SDK takes its base URL from this property, so requests go to the local SdkServer;
		// the finally block clears it so it does not leak into other tests.
		System.setProperty("elmetia.server.url", server.getBaseUrl());
		LoginManager.setUser(null); // a new player: nobody logged in yet
		try {
			launch();
			// (340,340) is the rank button; it brings KTLeaderboardSampleActivity to the
			// foreground.
			device.tap(340, 340);
			assertTrue(device.foreground() instanceof KTLeaderboardSampleActivity);
			// the login view over it ignores back: its close button takes it away
			device.dialog().findViewById(com.elmetia.res.R.IdRes.titleLeftButton).performClick();
			// With the login view closed, back leaves the leaderboard activity.
			device.back();
			assertTrue(device.foreground() instanceof MainActivity);
			assertTrue(game().getScreen() instanceof MenueScreen);
		} finally {
			server.stop();
			System.clearProperty("elmetia.server.url");
		}
	}

	@Test
	public void addButtonOpensTheDiamondShopAndReturnGoesBack() {
		launch();
		Stage menu = game().m_menueScreen.getMyStage();
		// (173,770) switches to m_shopDiaScreen, and (77,43) is its return button.
		device.tap(173, 770);
		assertEquals(game().m_shopDiaScreen, game().getScreen());
		device.tap(77, 43);
		assertTrue(game().getScreen() instanceof MenueScreen);
		// the menu of the first visit is released
		assertEquals(0, menu.getActors().size);
	}
}

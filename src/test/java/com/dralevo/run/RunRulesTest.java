/*
 * Checks single game rules inside a live run. landedHero launches with a fixed seed and starts a
 * run. The tests then put actors next to the hero, force its private m_heroState and jcnt through
 * reflection, and call setHeroState to apply a request. The asserts right after each setHeroState
 * call show that pickups, bombs and the magnet take effect within that call. The menu tests tap
 * fixed points on the upgrade panel and read the stored values back.
 */
package com.dralevo.run;

import static com.dralevo.run.untils.HeroState.downL;
import static com.dralevo.run.untils.HeroState.downR;
import static com.dralevo.run.untils.HeroState.fly;
import static com.dralevo.run.untils.HeroState.idleL;
import static com.dralevo.run.untils.HeroState.idleR;
import static com.dralevo.run.untils.HeroState.jumpL;
import static com.dralevo.run.untils.HeroState.jumpR;
import static com.dralevo.run.untils.HeroState.left;
import static com.dralevo.run.untils.HeroState.right;
import static com.dralevo.run.untils.HeroState.slidL;
import static com.dralevo.run.untils.HeroState.slidR;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dralevo.run.activity.MainActivity;
import com.dralevo.run.actor.Bomb;
import com.dralevo.run.actor.Diamond;
import com.dralevo.run.actor.Golden;
import com.dralevo.run.actor.Hero;
import com.dralevo.run.game.MainGame;
import com.dralevo.run.screen.GameScreen;
import com.dralevo.run.ui.PanelTip;
import com.dralevo.run.ui.PanelTip2;
import com.dralevo.run.untils.CancelInterface;
import com.dralevo.run.untils.GameContext;
import com.dralevo.run.untils.HeroState;
import com.dralevo.run.untils.Mymusic;
import com.dralevo.run.untils.SmipleMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

import device.Device;

/** The rules a run rests on: swipes per hero state, pickups and hazards, upgrade costs, the menu's counts. */
@RunWith(RobolectricTestRunner.class)
public class RunRulesTest {
	/**
	 * Heights the hero is placed at: 375 stands on the block, and 600 is above it, for the states
	 * that occur only in the air.
	 */
	private static final float ON_BLOCK = 375, IN_AIR = 600;
	private final Context context = RuntimeEnvironment.getApplication();
	private Device device;

	private MainGame launch() {
		MathUtils.random.setSeed(7);
		device = Device.launch();
		return (MainGame) ((MainActivity) device.foreground()).getApplicationListener();
	}

	/** The run's hero, landed on the block at (240,350) and standing at (310,375). */
	private Hero landedHero() {
		MainGame game = launch();
		device.tap(220, 185);
		device.frames(70);
		return game.m_gameScreen.m_hero;
	}

	/**
	 * Reflection reaches Hero's private fields; a name that does not match makes getDeclaredField
	 * throw NoSuchFieldException.
	 */
	private static void set(Hero hero, String field, Object value) throws Exception {
		Field f = Hero.class.getDeclaredField(field);
		f.setAccessible(true);
		f.set(hero, value);
	}

	private static Object get(Hero hero, String field) throws Exception {
		Field f = Hero.class.getDeclaredField(field);
		f.setAccessible(true);
		return f.get(hero);
	}

	/** The hero's state after a swipe's request in the given state. */
	private static HeroState after(Hero hero, HeroState state, float y, HeroState request) throws Exception {
		// Actions are cleared and the position reset so nothing from the previous check moves the
		// hero.
		hero.clearActions();
		hero.setPosition(310, y);
		set(hero, "m_heroState", state);
		set(hero, "jcnt", 0);
		hero.setHeroState(request);
		// Gives the request if it was accepted, and otherwise the state that was forced.
		return hero.getHeroState();
	}

	private static void assertAccepts(Hero hero, HeroState state, float y, HeroState... accepted) throws Exception {
		for (HeroState swipe : new HeroState[] { jumpL, jumpR, slidL, slidR }) {
			// A swipe not listed must leave the state as it was; e.g. for left with jumpL and
			// slidL accepted, jumpR and slidR must both give left.
			HeroState expected = Arrays.asList(accepted).contains(swipe) ? swipe : state;
			assertEquals(state + " + " + swipe, expected, after(hero, state, y, swipe));
		}
	}

	@Test
	public void swipesTheHeroAcceptsInEachState() throws Exception {
		Hero hero = landedHero();
		assertAccepts(hero, left, ON_BLOCK, jumpL, slidL);
		assertAccepts(hero, idleL, ON_BLOCK, jumpL, slidL);
		assertAccepts(hero, right, ON_BLOCK, jumpR, slidR);
		assertAccepts(hero, idleR, ON_BLOCK, jumpR, slidR);
		// A slide accepts no swipe, and neither do downL, downR and fly in the air.
		assertAccepts(hero, slidL, ON_BLOCK);
		assertAccepts(hero, slidR, ON_BLOCK);
		assertAccepts(hero, downL, IN_AIR);
		assertAccepts(hero, downR, IN_AIR);
		assertAccepts(hero, fly, IN_AIR);
		// a jump takes only the same jump, once: the double jump
		after(hero, jumpR, IN_AIR, jumpL);
		// jumpL during jumpR is refused and leaves jcnt at 0, while jumpR is taken and counts 1;
		// after resets jcnt, so jumpL during jumpL also counts 1.
		assertEquals(0, get(hero, "jcnt"));
		after(hero, jumpR, IN_AIR, jumpR);
		assertEquals(1, get(hero, "jcnt"));
		after(hero, jumpL, IN_AIR, jumpL);
		assertEquals(1, get(hero, "jcnt"));
	}

	@Test
	public void pickupsAndHazardsWithAndWithoutAShield() throws Exception {
		Hero hero = landedHero();
		MainGame game = (MainGame) ((MainActivity) device.foreground()).getApplicationListener();
		GameScreen screen = game.m_gameScreen;
		Stage stage = hero.getStage();
		// Counts are read first so that each pickup shows as a change of one.
		int gold = SmipleMethod.getNum(context, "gold"), dia = SmipleMethod.getNum(context, "dia");
		int points = Integer.parseInt(screen.m_point);

		// The sound is stopped and music turned off first, so isPlaying shows only what the pickup
		// itself starts.
		Mymusic.m_gold.stop();
		GameContext.m_music = 0;
		// 15 to the right of the hero at the same y is close enough for the coin to be taken.
		Actor coin = new Golden(hero.getX() + 15, hero.getY(), game);
		stage.addActor(coin);
		// setHeroState runs the pickup check: the coin leaves the stage, and gold and points each
		// rise by 1.
		hero.setHeroState(idleR);
		assertNull(coin.getStage());
		assertEquals(gold + 1, SmipleMethod.getNum(context, "gold"));
		assertEquals(points + 1, Integer.parseInt(screen.m_point));
		assertFalse("no pickup sound with music off", Mymusic.m_gold.isPlaying());

		GameContext.m_music = 1;
		stage.addActor(new Diamond(hero.getX() + 15, hero.getY(), game));
		hero.setHeroState(idleR);
		assertEquals(dia + 1, SmipleMethod.getNum(context, "dia"));
		// A diamond adds to dia but not to points, which stay at the value they had after the
		// coin.
		assertEquals(points + 1, Integer.parseInt(screen.m_point));
		assertTrue(Mymusic.m_gold.isPlaying());

		// the run's hero starts with a shield: a bomb does nothing
		stage.addActor(new Bomb(hero.getX() + 10, hero.getY(), game));
		hero.setHeroState(idleR);
		assertNull(screen.m_panel);
		// a hero without one dies: the revive panel shows
		Hero bare = new Hero(hero.getX(), hero.getY(), game, stage, device.foreground());
		stage.addActor(bare);
		bare.setHeroState(idleR);
		assertNotNull(screen.m_panel);
	}

	@Test
	public void aMagnetPullsDiamondsNearTheHero() throws Exception {
		Hero hero = landedHero();
		MainGame game = (MainGame) ((MainActivity) device.foreground()).getApplicationListener();
		// 100 to the right and 60 up is near enough, with setLight on, for the diamond to get one
		// action, the pull.
		Diamond near = new Diamond(hero.getX() + 100, hero.getY() + 60, game);
		hero.getStage().addActor(near);
		hero.setLight(true);
		hero.setHeroState(idleR);
		assertEquals(1, near.getActions().size);
	}

	@Test
	public void aTipPanelsConfirmWhereItMeetsCancelConfirmsOnce() {
		MainGame game = launch();
		int[] confirmed = new int[1];
		// PanelTip sits at (0,100) on the menu stage; counting the doBack calls shows how often
		// the confirm fires.
		game.m_menueScreen.getMyStage().addActor(new PanelTip(0, 100, game, context, "gold", "12", new CancelInterface() {
			public void doBack(String str) {
				confirmed[0]++;
			}

			public void doCharge() {
			}
		}));
		// (215,145) is where the confirm and cancel buttons overlap; one tap must call doBack
		// exactly once.
		device.tap(215, 145);
		assertEquals(1, confirmed[0]);
	}

	@Test
	public void aPressThatSlidesOffTheReviveButtonLeavesThePanelPulsing() {
		MainGame game = launch();
		PanelTip2 panel = new PanelTip2(44, 242, game, context);
		game.m_menueScreen.getMyStage().addActor(panel);
		// The press starts on the revive button at (240,315) and ends off it at (240,450).
		device.swipe(240, 315, 240, 450);
		device.frames(1);
		assertNotNull(panel.getStage());
		assertEquals(1, panel.getActions().size);
	}

	@Test
	public void upgradeCostsPerLevelAndTheLevelCap() {
		// 1,000,000 gold covers all eight dun upgrades, which cost 421,377 in total and leave
		// 578,623.
		SmipleMethod.updateNum(context, 1000000, "gold");
		launch();
		device.tap(110, 350);
		int gold = 1000000;
		for (int cost : new int[] { 1024, 2500, 6000, 10020, 24310, 52103, 110210, 215210 }) {
			device.tap(361, 590);
			gold -= cost;
			assertEquals(gold, SmipleMethod.getNum(context, "gold"));
		}
		// Level 9 is the cap: one more tap charges nothing and shows no dialog.
		assertEquals(9, SmipleMethod.getLevel(context, "dun"));
		device.tap(361, 590);
		assertEquals(9, SmipleMethod.getLevel(context, "dun"));
		assertEquals(gold, SmipleMethod.getNum(context, "gold"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// (361,523) and (361,456) are two other upgrade buttons at level 1, costing 1050 and 1057.
		device.tap(361, 523);
		assertEquals(gold -= 1050, SmipleMethod.getNum(context, "gold"));
		device.tap(361, 456);
		assertEquals(gold -= 1057, SmipleMethod.getNum(context, "gold"));
	}

	@Test
	public void menuShowsDiamondCountsOfHundredAndMore() {
		SmipleMethod.updateNum(context, 100, "dia");
		launch();
		device.frames(2);
		// 100 shows as {1,0,0}: one entry per digit, with the zeros kept.
		assertArrayEquals(new int[] { 1, 0, 0 }, GameContext.m_numdia);
		SmipleMethod.updateNum(context, 1234, "dia");
		// After updateDia and two frames, 1234 shows as four digits.
		SmipleMethod.updateDia(context);
		device.frames(2);
		assertArrayEquals(new int[] { 1, 2, 3, 4 }, GameContext.m_numdia);
	}
}

/*
 * Checks stored values through SmipleMethod on a fresh Robolectric application, so each test
 * starts from the seeded rows: counts 0, level 1, score 0. Each getter is paired with its update
 * call as a round trip. The score update keeps only a higher value, and the count update stores a
 * negative as 0.
 */
package com.dralevo.run.jdbc;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dralevo.run.untils.SmipleMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game's stored values: mi_store, mi_level and mi_score through SmipleMethod and the DBManager_ classes. */
@RunWith(RobolectricTestRunner.class)
public class StoredValuesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void seededRows() {
		assertEquals(0, SmipleMethod.getNum(context, "dia"));
		assertEquals(0, SmipleMethod.getNum(context, "gold"));
		assertEquals(0, SmipleMethod.getNum(context, "dun"));
		assertEquals(1, SmipleMethod.getLevel(context, "fei"));
		assertEquals(0, SmipleMethod.getScore(context, "score"));
		// The raw query gives the stored text, "0" for the row ph.
		assertEquals("0", new DBManager_score(context).query("select va from mi_score where id='ph'"));
	}

	@Test
	public void updateScoreKeepsOnlyAHigherScore() {
		SmipleMethod.updateScore(context, 120, "score");
		// 80 does not replace 120.
		SmipleMethod.updateScore(context, 80, "score");
		assertEquals(120, SmipleMethod.getScore(context, "score"));
		SmipleMethod.updateScore(context, 300, "score");
		assertEquals(300, SmipleMethod.getScore(context, "score"));
	}

	@Test
	public void updateNumStoresANegativeAsZero() {
		SmipleMethod.updateNum(context, 7, "gold");
		assertEquals(7, SmipleMethod.getNum(context, "gold"));
		SmipleMethod.updateNum(context, -3, "gold");
		assertEquals(0, SmipleMethod.getNum(context, "gold"));
	}

	@Test
	public void levelRoundTrip() {
		SmipleMethod.updateLevel(context, 4, "ci");
		assertEquals(4, SmipleMethod.getLevel(context, "ci"));
		// A level written for ci leaves dun at its seeded 1.
		assertEquals(1, SmipleMethod.getLevel(context, "dun"));
	}
}

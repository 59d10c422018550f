/*
 * Shows a results panel with this run's points, this run's distance and the best distance drawn
 * digit by digit, plus two buttons. The constructor copies the point and distance strings from the
 * game screen. show() splits them and the best distance into digit arrays, and draw renders the
 * sprites and then the digit rows on every frame. Releasing on either button saves the best
 * distance, adds the points to the stored gold, and switches to the game screen or the menu
 * screen. Every value must be a string of decimal digits only, because each character is parsed
 * separately.
 */
package com.dralevo.run.ui;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Array;
import com.dralevo.run.actor.IActor;
import com.dralevo.run.game.MainGame;
import com.dralevo.run.untils.GameContext;
import com.dralevo.run.untils.Mymusic;
import com.dralevo.run.untils.Numbers;
import com.dralevo.run.untils.SmipleMethod;

import java.util.HashMap;

public class PanelTip3 extends IActor {
	private Sprite m_tipSp;
	private Sprite m_cancelSp;
	private Sprite m_sureSp;
	private Sprite m_titleSp;
	private Sprite m_fenSp;
	private Sprite m_miSp;
	private MainGame m_mainGame;
	private float m_stateTime = 0;
	private TextureRegion[] m_yellowNumRgs;
	private TextureRegion[] m_blueNumRgs;
	/**
	 * Each digit array holds values from 0 to 9, most significant digit first, and each value
	 * indexes a number-region array.
	 */
	private int[] m_scoreNum;
	/**
	 * Loop counter shared by show() and drawNumber(); each loop resets it, so it carries no state
	 * between calls.
	 */
	private int m_i = 0;
	private String m_hscore;
	private String m_point;
	private String m_juli;
	private Context m_context;
	private int[] m_pointNum;
	private int[] m_juliNum;

	public PanelTip3(final float x, final float y, MainGame mainGame,
			Context context) {
		setY(y);
		setX(x);
		m_mainGame = mainGame;
		m_context = context;
		// These are read before show(), which parses them.
		m_point = m_mainGame.m_gameScreen.m_point;
		m_juli = m_mainGame.m_gameScreen.m_mi;
		show();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		m_stateTime += Gdx.graphics.getDeltaTime();
		m_tipSp.draw(batch);
		m_cancelSp.draw(batch);
		m_sureSp.draw(batch);
		m_titleSp.draw(batch);
		drawNumber(batch);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// The local hit box is 360x229 and exclusive at the edges; touches outside it pass to
		// actors below.
		if ((x > 0 && x < 360) && (y > 0 && y < 229))
			return this;
		else
			return null;
	}

	private void show() {
		m_actorType = "ui";
		setSize(360, 229);

		Texture tipTr = SmipleMethod.getTexture2("img/ui/panel6.png",
				m_mainGame.m_manager);
		TextureRegion tipRg = new TextureRegion(tipTr, 0, 0, 380, 361);
		m_tipSp = new Sprite(tipRg);
		m_tipSp.setPosition(getX(), getY());

		Texture sureTr = SmipleMethod
				.getTexture2("img/ui/cl.png", m_mainGame.m_manager);
		TextureRegion sureRg = new TextureRegion(sureTr, 0, 0, 72, 72);
		m_sureSp = new Sprite(sureRg);
		m_sureSp.setPosition(getX() + 78, getY() + 48);

		Texture cancelTr = SmipleMethod.getTexture2("img/ui/mu.png",
				m_mainGame.m_manager);
		TextureRegion cancelRg = new TextureRegion(cancelTr, 0, 0, 72, 72);
		m_cancelSp = new Sprite(cancelRg);
		m_cancelSp.setPosition(getX() + 228, getY() + 48);

		Texture toptitleTr = SmipleMethod.getTexture2("img/ui/toptitle.png",
				m_mainGame.m_manager);
		TextureRegion toptitleRg = new TextureRegion(toptitleTr, 0, 0, 444,
				204);
		m_titleSp = new Sprite(toptitleRg);
		m_titleSp.setPosition(getX() - 32, getY() + 210);

		Texture defenTr = SmipleMethod.getTexture2("img/ui/defen.png",
				m_mainGame.m_manager);
		TextureRegion defenRg = new TextureRegion(defenTr, 31, 0, 29, 31);
		m_fenSp = new Sprite(defenRg);
		// This position does not last: drawNumber moves the sprite beside the points row on every
		// frame.
		m_fenSp.setPosition(400, 754);

		Texture miTr = SmipleMethod.getTexture2("img/ui/mi.png",
				m_mainGame.m_manager);
		TextureRegion miRg = new TextureRegion(miTr, 0, 0, 30, 31);
		m_miSp = new Sprite(miRg);
		m_miSp.setPosition(150, 754);

		// best distance: stored record or this run, whichever is higher
		m_hscore = SmipleMethod.getScore(m_context, "score") + "";
		// The values are compared as integers, not strings, so "95" against "120" keeps 120; a
		// non-numeric string throws NumberFormatException here.
		if (Integer.parseInt(m_juli) > Integer.parseInt(m_hscore)) {
			m_hscore = m_juli;
		}

		m_scoreNum = new int[m_hscore.length()];
		// Splits "305" into {3,0,5}; a sign or any other non-digit character would throw.
		for (m_i = 0; m_i < m_hscore.length(); m_i++) {
			Character c = m_hscore.charAt(m_i);
			m_scoreNum[m_i] = Integer.parseInt(c.toString());
		}

		m_pointNum = new int[m_point.length()];
		for (m_i = 0; m_i < m_point.length(); m_i++) {
			Character c = m_point.charAt(m_i);
			m_pointNum[m_i] = Integer.parseInt(c.toString());
		}

		m_juliNum = new int[m_juli.length()];
		for (m_i = 0; m_i < m_juli.length(); m_i++) {
			Character c = m_juli.charAt(m_i);
			m_juliNum[m_i] = Integer.parseInt(c.toString());
		}
		// The regions are looked up from the asset manager; drawNumber indexes them directly by
		// the digits built above.
		m_yellowNumRgs = new Numbers().getYellowNumbers(m_mainGame.m_manager);
		m_blueNumRgs = new Numbers().getBlueNumbers(m_mainGame.m_manager);

		addListener(new MyInputListener());
	}

	class MyInputListener extends InputListener {

		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			// This rectangle matches m_sureSp: offset 78,48 plus its 72x72 region. The second
			// button uses the same box 150 further right, at 228.
			if ((x >= 78 && x < 150) && (y >= 48 && y <= 120)) {
				m_sureSp.setScale(1.1f);
			}
			if ((x >= 228 && x < 300) && (y >= 48 && y <= 120)) {
				m_cancelSp.setScale(1.1f);
			}
			// Claims the touch, so touchUp reaches this listener even when the press began outside
			// both buttons.
			return true;
		}

		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			super.touchDragged(event, x, y, pointer);
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			m_sureSp.setScale(1.0f);
			m_cancelSp.setScale(1.0f);
			if ((x >= 78 && x < 150) && (y >= 48 && y <= 120)) {
				if (GameContext.m_music == 1) {
					Mymusic.m_clickSound.setLooping(0, false);
					Mymusic.m_clickSound.play(); // 播放
				}
				// Both branches write the stored values before switching screens.
				update();
				m_mainGame.setScreen(m_mainGame.m_gameScreen);

			}
			if ((x >= 228 && x < 300) && (y >= 48 && y <= 120)) {
				if (GameContext.m_music == 1) {
					Mymusic.m_clickSound.setLooping(0, false);
					Mymusic.m_clickSound.play(); // 播放
				}
				update();
				m_mainGame.setScreen(m_mainGame.m_menueScreen);

			}
		}
	}

	@Override
	public HashMap<String, String> getExperience() {
		return null;
	}

	/**
	 * Each row starts at x+188 with digits 20 apart, so "123" lands at 188, 208 and 228. The unit
	 * sprite stays at x+288 whatever the digit count. Points are drawn in yellow at y+175, the
	 * distance in blue at y+215, and the best distance in blue at y+250.
	 */
	private void drawNumber(final Batch batch) {

		for (m_i = 0; m_i < m_pointNum.length; m_i++) {
			m_yellowNumRgs[m_pointNum[m_i]].getTexture().setFilter(
					Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			batch.draw(m_yellowNumRgs[m_pointNum[m_i]], getX() + 188 + m_i
					* 20, getY() + 175);
		}
		m_fenSp.setPosition(getX() + 100 + 188, getY() + 175);
		m_fenSp.draw(batch);

		for (m_i = 0; m_i < m_juliNum.length; m_i++) {
			m_blueNumRgs[m_juliNum[m_i]].getTexture().setFilter(
					Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			batch.draw(m_blueNumRgs[m_juliNum[m_i]], getX() + 188 + m_i * 20,
					getY() + 215);
		}
		// The single m_miSp serves both distance rows; it is moved and drawn once for each row.
		m_miSp.setPosition(getX() + 100 + 188, getY() + 215);
		m_miSp.draw(batch);

		for (m_i = 0; m_i < m_scoreNum.length; m_i++) {
			m_blueNumRgs[m_scoreNum[m_i]].getTexture().setFilter(
					Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			batch.draw(m_blueNumRgs[m_scoreNum[m_i]], getX() + 188 + m_i * 20,
					getY() + 250);
		}
		m_miSp.setPosition(getX() + 100 + 188, getY() + 250);
		m_miSp.draw(batch);
	}

	// saves the best distance and adds this run's points to the gold total
	private void update() {
		// The value passed here is already the larger of the stored record and this run's
		// distance.
		SmipleMethod.updateScore(m_context, Integer.parseInt(m_hscore), "score");
		int g = SmipleMethod.getNum(m_context, "gold");
		// If the stored gold is 200 and m_point is "35", 235 is written back.
		g += Integer.parseInt(m_point);
		SmipleMethod.updateNum(m_context, g, "gold");
		SmipleMethod.updateGold(m_context);
	}

	@Override
	public void hide() {
	}

	@Override
	public String getActorType() {
		return m_actorType;
	}

	@Override
	public Array<Rectangle> getRectangle() {
		return null;
	}

	@Override
	public void BoundaryCheck() {

	}
}

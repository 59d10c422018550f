/*
 * Draws one leaderboard row: a background strip, a place marker, the player name and the points.
 * Ranks 1 to 3 show a medal sprite, while any other rank is printed as text with the first font.
 * The three fonts come from the caller, and the constructor switches their textures to linear
 * filtering once. getpx picks an x offset for the points from their digit count, so numbers of
 * different widths end near the same right edge.
 */
package com.dralevo.run.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.utils.Array;
import com.dralevo.run.actor.IActor;
import com.dralevo.run.game.MainGame;
import com.dralevo.run.untils.SmipleMethod;

import java.util.HashMap;

public class PanelRank extends IActor {
	private Sprite m_phSp;
	private Sprite m_p1Sp;
	private Sprite m_p2Sp;
	private Sprite m_p3Sp;
	RepeatAction m_forever;
	MainGame m_mainGame;
	float m_stateTime = 0;
	private BitmapFont m_font1;
	private BitmapFont m_font2;
	private BitmapFont m_font3;
	String m_pname;
	int m_ph;
	int m_points;

	public PanelRank(float x, float y, String pname, int ph, int points,
			BitmapFont font1, BitmapFont font2, BitmapFont font3) {
		setY(y);
		setX(x);
		m_pname = pname;
		m_ph = ph;
		m_points = points;
		m_font1 = font1;
		m_font2 = font2;
		m_font3 = font3;
		// Linear filtering is set here rather than in draw because the font textures do not change
		// between frames.
		m_font1.getRegion().getTexture()
				.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		m_font2.getRegion().getTexture()
				.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		m_font3.getRegion().getTexture()
				.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		show();
	}

	@Override
	public void draw(Batch batch, float alpha) {
		m_stateTime += Gdx.graphics.getDeltaTime();
		m_phSp.draw(batch);
		// All three medal sprites share one position, so exactly one marker appears: a medal for
		// ranks 1 to 3, otherwise the rank as text.
		if (m_ph == 1) {
			m_p1Sp.draw(batch);
		} else if (m_ph == 2) {
			m_p2Sp.draw(batch);
		} else if (m_ph == 3) {
			m_p3Sp.draw(batch);
		}else{
			m_font1.draw(batch,""+m_ph, getX()+13, getY() + 34);
		}
		m_font2.draw(batch,m_pname, getX()+45, getY() + 35);
		// The points string is built twice, once to draw and once to measure; both must stay the
		// same text, or the offset will not match.
		m_font3.draw(batch,""+m_points, getX()+getpx(""+m_points), getY() + 10);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Only the left 91 px of the row accept touches, in local coordinates.
		if ((x > 0 && x < 91 && y > 0 && y < 110)) {
			return this;
		}
		return null;
	}

	private void show() {
		m_actorType = "ui";
		setSize(325, 48);
		// 排行背景
		Texture texture = SmipleMethod.getTexture("img/ui/phb_kg.png");
		TextureRegion region = new TextureRegion(texture, 0, 0, 340, 48);
		m_phSp = new Sprite(region);
		m_phSp.setPosition(getX(), getY());
		// 排行名次
		texture = SmipleMethod.getTexture("img/ui/p1.png");
		region = new TextureRegion(texture, 0, 0, 33, 37);
		m_p1Sp = new Sprite(region);
		m_p1Sp.setPosition(getX()+5, getY() + 5);
		
		texture = SmipleMethod.getTexture("img/ui/p2.png");
		region = new TextureRegion(texture, 0, 0, 33, 37);
		m_p2Sp = new Sprite(region);
		m_p2Sp.setPosition(getX()+5, getY() + 5);
		
		texture = SmipleMethod.getTexture("img/ui/p3.png");
		region = new TextureRegion(texture, 0, 0, 33, 37);
		m_p3Sp = new Sprite(region);
		m_p3Sp.setPosition(getX()+5, getY() + 5);
		
	}

	@Override
	public String getActorType() {
		return m_actorType;
	}

	@Override
	public HashMap<String, String> getExperience() {
		return null;
	}

	/**
	 * Shorter strings start further right: 1234 has length 4 and is drawn at x+248, while 7 goes
	 * to x+293. Lengths above 5 or of 0 fall back to 293.
	 */
	private float getpx(String str) {
		float px = 293;
		if (str.length() == 5) {
			px = 238;
		} else if (str.length() == 4) {
			px = 248;
		} else if (str.length() == 3) {
			px = 265;
		} else if (str.length() == 2) {
			px = 281;
		} else if (str.length() == 1) {
			px = 293;
		}
		return px;
	}

	@Override
	public void hide() {
	}
	
	@Override
	public Array<Rectangle> getRectangle() {
		return null;
	}
	
	@Override
	public void BoundaryCheck() {
	}
}

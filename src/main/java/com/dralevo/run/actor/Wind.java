/*
 * Hazard actor tagged "bomb" whose animation takes one 40 by 48 frame from each of three separate
 * wind textures and loops them in place. Draw advances the elapsed time, runs the boundary check,
 * which can remove the actor from its stage, then draws the current frame at the actor's position.
 */
package com.dralevo.run.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.dralevo.run.game.MainGame;
import com.dralevo.run.untils.SmipleMethod;

import java.util.HashMap;

public class Wind extends IActor {
	private Animation<TextureRegion> m_animation;
	private TextureRegion[] m_rgs;
	private TextureRegion m_curFr;
	private float m_stateTime = 0;
	private float c_y = 0;
	private MainGame m_game;

	public Wind(float x, float y, MainGame game) {

		this.m_game = game;
		this.setY(y);
		this.setX(x);
		show();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		m_stateTime += Gdx.graphics.getDeltaTime();
		BoundaryCheck();
		m_curFr = m_animation.getKeyFrame(m_stateTime);
		m_curFr.getTexture().setFilter(Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);
		batch.draw(m_curFr, getX(), getY());
	}

	private void show() {
		this.m_actorType = "bomb";
		this.setSize(40, 48);
		Texture w0Tr=SmipleMethod.getTexture2("img/actor/wind_0.png", m_game.m_manager);
		TextureRegion w0Rg = new TextureRegion(w0Tr, 0, 0, 40, 48);
		Texture w1Tr=SmipleMethod.getTexture2("img/actor/wind_1.png", m_game.m_manager);
		TextureRegion w1Rg = new TextureRegion(w1Tr, 0, 0, 40, 48);
		Texture w2Tr=SmipleMethod.getTexture2("img/actor/wind_2.png", m_game.m_manager);
		TextureRegion w2Rg = new TextureRegion(w2Tr, 0, 0, 40, 48);
		// Frame order follows the array, wind_0 then wind_1 then wind_2; at 0.333 seconds each, a
		// loop lasts about one second.
		m_rgs = new TextureRegion[3];
		m_rgs[0]=w0Rg;

		m_rgs[1]=w1Rg;

		m_rgs[2]=w2Rg;

		m_animation = new Animation(0.333f, m_rgs);
		m_animation.setPlayMode(Animation.PlayMode.LOOP);
	}

	@Override
	public String getActorType() {
		return m_actorType;
	}

	@Override
	public HashMap<String, String> getExperience() {
		return null;
	}

	@Override
	public void hide() {
		this.remove();
	}

	@Override
	public Array<Rectangle> getRectangle() {
		Array<Rectangle> ls = new Array<Rectangle>();
		// The hit box is a narrow 10 by 30 strip starting 10 units in from the left, much smaller
		// than the 40 by 48 frame.
		Rectangle rectangle = new Rectangle(getX() + 10, getY(), 10, 30);
		ls.add(rectangle);
		return ls;
	}

	@Override
	public void BoundaryCheck() {
		this.c_y = this.getStage().getCamera().position.y;
		// With the camera at y 900 and the actor at y 390 the gap is 510, so it is removed.
		if ((c_y - this.getY()) > 500) {
			hide();
		}
	}
}

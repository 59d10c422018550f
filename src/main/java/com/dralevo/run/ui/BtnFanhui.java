/*
 * Draws a back button that, when a press on it is released, switches the game to the screen named
 * by the target string passed to the constructor. show() loads an 84x46 region, pins the sprite to
 * the actor's position and attaches the listener. touchDown enlarges the sprite and plays the
 * click sound when the music flag is 1; touchUp restores the size and then does the switch. Only
 * the target "menue" leads anywhere; any other string leaves the current screen showing.
 */
package com.dralevo.run.ui;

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
import com.dralevo.run.untils.SmipleMethod;

import java.util.HashMap;

/*
 * 返回按钮，根据传进来的目标值target，切换到对应的屏幕
 */
public class BtnFanhui extends IActor {

	private Sprite m_fanhuiSp;
	private float m_stateTime = 0;
	private MainGame m_mainGame;
	/**
	 * touchUp calls equals() on this value, so it must not be null.
	 */
	private String m_target;

	public BtnFanhui(float x, float y, MainGame game, String target) {
		this.setY(y);
		this.setX(x);
		m_mainGame = game;
		m_target = target;
		show();
	}

	@Override
	public void draw (Batch batch, float parentAlpha) {
		m_stateTime += Gdx.graphics.getDeltaTime();
		m_fanhuiSp.draw(batch);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// The hit area matches the 84x46 size exactly, in local coordinates, with the edges
		// themselves excluded.
		if (x > 0 && x < 84 && y > 0 && y < 46) {
			return this;
		} else {
			return null;
		}
	}

	private void show() {
		m_actorType = "ui";

		this.setSize(84, 46);

		Texture fanhuiTr = SmipleMethod.getTexture("img/ui/fanhui.png");
		TextureRegion fanhuiRg = new TextureRegion(fanhuiTr, 0, 0, 84, 46);
		m_fanhuiSp = new Sprite(fanhuiRg);
		m_fanhuiSp.setPosition(this.getX(), this.getY());
		
		
		this.addListener(new MyInputListener());
	}

	@Override
	public void BoundaryCheck() {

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
		return null;
	}
	
	class MyInputListener extends InputListener{
		public MyInputListener(){
		
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			m_fanhuiSp.setScale(1.1f);
			if(GameContext.m_music==1){
				Mymusic.m_clickSound.setLooping(0, false);
				Mymusic.m_clickSound.play();
			}
			// Returning true keeps the touch focus here, so touchUp is called for this same press.
			return true;
		}

		@Override
		public void touchDragged(InputEvent event, float x, float y,
				int pointer) {
			
			
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			// Resets the scale before switching, so the button looks normal if its screen is shown
			// again later.
			m_fanhuiSp.setScale(1.0f);
			if(m_target.equals("menue")){
				m_mainGame.setScreen(m_mainGame.m_menueScreen);
			}
		}
		
	}

}

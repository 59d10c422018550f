/*
 * Draws a small plus button and, when a press on it is released, switches the game to the shop
 * screen. The constructor stores the position and the game, then show() loads the 34x30 image
 * region, pins the sprite to the actor's position and attaches the touch listener. The sprite's
 * position is set only once, so moving the actor later does not move the image. A press plays the
 * shared click sound only when GameContext.m_music is 1.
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
 * “+”号按钮，点击后切换到商城界面
 */
public class BtnAdd extends IActor {

	private Sprite m_addSp;
	float m_stateTime = 0;
	MainGame m_mainGame;

	public BtnAdd(float x, float y, MainGame game) {
		this.setY(y);
		this.setX(x);
		m_mainGame = game;
		show();
	}

	@Override
	public void draw (Batch batch, float parentAlpha) {
		m_stateTime += Gdx.graphics.getDeltaTime();
		m_addSp.draw(batch);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Accepts touches only strictly inside the 34x30 box in local coordinates; returning null
		// lets the stage pass the touch on to actors underneath.
		if (x > 0 && x < 34 && y > 0 && y < 30) {
			return this;
		} else {
			return null;
		}
	}

	private void show() {
		m_actorType = "ui";

		this.setSize(34, 30);

		Texture addTr = SmipleMethod.getTexture("img/ui/add.png");
		TextureRegion addRg = new TextureRegion(addTr, 0, 0, 34, 30);
		m_addSp = new Sprite(addRg);
		m_addSp.setPosition(this.getX(), this.getY());
		this.setScale(1.1f);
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
			// Enlarges only the sprite; touchUp sets it back.
			m_addSp.setScale(1.1f);
			if(GameContext.m_music==1){
				Mymusic.m_clickSound.setLooping(0, false);
				Mymusic.m_clickSound.play();
			}
			// Returning true claims the touch, so scene2d delivers the matching touchUp below to
			// this listener.
			return true;
		}

		@Override
		public void touchDragged(InputEvent event, float x, float y,
				int pointer) {
			
			
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			m_addSp.setScale(1.0f);
			// Runs on any release of a press that began here, even if the finger slid off the
			// button first, so the screen changes anyway.
			m_mainGame.setScreen(m_mainGame.m_shopDiaScreen);
		}
		
	}

}

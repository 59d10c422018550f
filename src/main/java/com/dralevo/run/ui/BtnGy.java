/*
 * Draws a 63x63 icon inside an 86x86 touch area and, on release, posts an Android Message with
 * what set to 800 through MainGame's handler. The actor's own scale is the press feedback:
 * touchDown sets it to 1.1, touchUp sets it back to 1.0, and draw() copies it onto the sprite
 * every frame. The click sound plays only when GameContext.m_music is 1.
 */
package com.dralevo.run.ui;

import android.content.Context;
import android.os.Message;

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

public class BtnGy extends IActor{
	private Sprite m_gySp;
	float m_stateTime = 0f;
	MainGame m_mainGame;
	private Context m_context;
	
	public BtnGy(float x, float y, MainGame game, Context context) {
		m_context = context;
		this.setY(y);
		this.setX(x);
		m_mainGame = game;
		show();
	}

	@Override
	public Array<Rectangle> getRectangle() {
		return null;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		m_stateTime += Gdx.graphics.getDeltaTime();
		// Because the sprite follows the actor scale, the setScale calls in the listener show up
		// on the next frame.
		m_gySp.setScale(this.getScaleX(), this.getScaleY());
		m_gySp.draw(batch);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// The touch area is the full 86x86 actor size, larger than the 63x63 image, which sits at
		// its lower-left corner.
		if (x > 0 && x < 86 && y > 0 && y < 86) {
			return this;
		}
		return null;
	}

	private void show() {
		m_actorType = "ui";

		this.setSize(86, 86);
		Texture gyTr = SmipleMethod.getTexture("img/ui/gy.png");
		TextureRegion gyRg = new TextureRegion(gyTr, 0, 0, 63, 63);
		m_gySp = new Sprite(gyRg);
		m_gySp.setPosition(this.getX(), this.getY());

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
	
	//点击按钮后，通过MainGame对象的Handler将what为800的MESSAGE发送给主线程处理
	class MyInputListener extends InputListener {
		public MyInputListener() {

		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			BtnGy.this.setScale(1.1f);
			if(GameContext.m_music==1){
				Mymusic.m_clickSound.setLooping(0, false);
				Mymusic.m_clickSound.play();
			}
			return true;
		}

		@Override
		public void touchDragged(InputEvent event, float x, float y,
				int pointer) {

		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			BtnGy.this.setScale(1.0f);
			
			// sendMessage queues the message for the thread that owns the handler's looper, so the
			// work it triggers does not run inside this touch callback.
			Message msg = new Message();
			msg.what = 800;
			
			m_mainGame.mHandler.sendMessage(msg);
		}

	}

}

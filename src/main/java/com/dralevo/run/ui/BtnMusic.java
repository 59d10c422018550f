/*
 * Toggles the global music flag GameContext.m_music between 1 and 0, and shows it both in the icon
 * and in the menu screen's background music. draw() reads the flag every frame. With 1 it shows
 * music0 and calls playbgm(); with 0 it shows music1 and calls stopbgm(). The music therefore
 * follows the flag even when other code changes it. The listener only flips the flag on release,
 * and the next frame does the rest.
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
 * 控制音乐的按钮， 当处于打开状态，再次点击会变成关闭状态，并且关闭主要对象应用的音乐资源
 */
public class BtnMusic extends IActor {

	private Sprite m_musicSp0;
	private Sprite m_musicSp1;
	float m_stateTime = 0;
	MainGame m_mainGame;

	public BtnMusic(float x, float y, MainGame game) {
		this.setY(y);
		this.setX(x);
		m_mainGame = game;
		show();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		m_stateTime += Gdx.graphics.getDeltaTime();
		// A flag value other than 0 or 1 matches neither branch, so nothing is drawn and the music
		// is left as it is.
		if(GameContext.m_music==1){
			// Position and scale are set again every frame, so the icon follows the actor,
			// including the 1.1 scale while it is pressed.
			m_musicSp0.setPosition(this.getX(), this.getY());
			m_musicSp0.setScale(this.getScaleX(), this.getScaleY());
			m_musicSp0.draw(batch);
			m_mainGame.m_menueScreen.playbgm();
		}
		
		if(GameContext.m_music==0){
			m_musicSp1.setPosition(this.getX(), this.getY());
			m_musicSp1.setScale(this.getScaleX(), this.getScaleY());
			m_musicSp1.draw(batch);
			m_mainGame.m_menueScreen.stopbgm();
		}
		
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		if (x > 0 && x < 80 && y > 0 && y < 80) {
			return this;
		} else {
			return null;
		}
	}

	private void show() {
		m_actorType = "ui";

		this.setSize(80, 80);
		Texture musicTr0 = SmipleMethod.getTexture("img/ui/music0.png");
		TextureRegion musicRg0 = new TextureRegion(musicTr0, 0, 0, 63, 63);
		m_musicSp0 = new Sprite(musicRg0);
		m_musicSp0.setPosition(this.getX(), this.getY());
		
		Texture musicTr1 = SmipleMethod.getTexture("img/ui/music1.png");
		TextureRegion musicRg1 = new TextureRegion(musicTr1, 0, 0, 63, 63);
		m_musicSp1 = new Sprite(musicRg1);
		m_musicSp1.setPosition(this.getX(), this.getY());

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

	class MyInputListener extends InputListener {
		public MyInputListener() {

		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			BtnMusic.this.setScale(1.1f);
			// The flag is read before touchUp flips it, so turning music off still plays a click
			// and turning it on is silent.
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
			// The else-if keeps the toggle to one step: with 1 the first branch sets 0 and the
			// second test is skipped. Any value other than 0 or 1 stays unchanged.
			if(GameContext.m_music==1){
				GameContext.m_music = 0;
			}
			else if(GameContext.m_music==0){
				GameContext.m_music=1;
			}
			BtnMusic.this.setScale(1.0f);
			
		}

	}

}

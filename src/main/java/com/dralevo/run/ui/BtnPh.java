/*
 * Shows a pulsing leaderboard button that, on release, starts KTLeaderboardSampleActivity through
 * the Android Context passed in. show() builds the 60x54 icon, inset by (5, 7), and the 68x68 ring
 * sprite, then starts an endless scale action. draw() copies the actor scale onto the icon only,
 * so the icon pulses while the ring changes size only when pressed. A press plays the click sound
 * when the music flag is 1.
 */
package com.dralevo.run.ui;

import android.content.Context;
import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.dralevo.run.activity.KTLeaderboardSampleActivity;
import com.dralevo.run.actor.IActor;
import com.dralevo.run.game.MainGame;
import com.dralevo.run.untils.GameContext;
import com.dralevo.run.untils.Mymusic;
import com.dralevo.run.untils.SmipleMethod;

import java.util.HashMap;

/*
 * 分数排行榜按钮
 */
public class BtnPh extends IActor {

	private Sprite m_phSp;
	private Sprite m_ppSp;
	float m_stateTime = 0;
	MainGame m_mainGame;
	Context m_context;
	/**
	 * The endless 0.8 to 0.9 pulse; like any actor action, it advances only while the actor's
	 * act() is being called.
	 */
	RepeatAction m_forever;
	
	public BtnPh(float x, float y, MainGame game, Context context) {
		this.setY(y);
		this.setX(x);
		m_mainGame = game;
		m_context = context;
		show();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		m_stateTime += Gdx.graphics.getDeltaTime();
		m_phSp.setScale(this.getScaleX(), this.getScaleY());
		m_phSp.draw(batch);
		m_ppSp.draw(batch);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Touches count only inside the 60x54 box in local coordinates, the size of the icon
		// region, not the 68x68 ring.
		if (x > 0 && x < 60 && y > 0 && y < 54) {
			return this;
		} else {
			return null;
		}
	}

	private void show() {
		m_actorType = "ui";

		this.setSize(60, 54);

		Texture phTr = SmipleMethod.getTexture("img/ui/btnph.png");
		TextureRegion phRg = new TextureRegion(phTr, 0, 0, 60, 54);
		m_phSp = new Sprite(phRg);
		m_phSp.setPosition(this.getX() + 5, this.getY() + 7);

		Texture ppTr = SmipleMethod.getTexture("img/ui/pp.png");
		TextureRegion ppRg = new TextureRegion(ppTr, 0, 0, 68, 68);
		m_ppSp = new Sprite(ppRg);
		m_ppSp.setPosition(this.getX(), this.getY());

		// Each step lasts 1.0 s, so a full cycle takes 2 s, slower than BtnBuy's 1.6 s pulse.
		ScaleToAction scale0 = Actions.scaleTo(0.8f, 0.8f, 1.0f);
		ScaleToAction scale1 = Actions.scaleTo(0.9f, 0.9f, 1.0f);
		SequenceAction sequence = Actions.sequence(scale0, scale1);
		m_forever = Actions.forever(sequence);
		this.addAction(m_forever);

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
			m_ppSp.setScale(1.1f);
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
			// Undoes the 1.1 ring scale from touchDown before leaving for the other activity.
			m_ppSp.setScale(1.0f);
			
			// Builds an explicit Intent for the leaderboard activity class; each release calls
			// startActivity on m_context again.
			Intent intent = new Intent(m_context, KTLeaderboardSampleActivity.class);
    		m_context.startActivity(intent);
			
		}

	}
}

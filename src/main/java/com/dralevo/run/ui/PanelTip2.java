/*
 * Shows a panel with a pulsing button and a close button, builds its sprites once in show(), and
 * handles touches through MyInputListener. The pulse is a forever scale action on the actor. Draw
 * copies the actor's scale onto the button sprite only, so the background and the close button
 * stay still. Releasing on the button sends message 888 to the game's handler and closes the
 * panel. Releasing on the close button adds a PanelTip3 to the same stage and closes this one.
 */
package com.dralevo.run.ui;

import android.content.Context;
import android.os.Message;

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
import com.dralevo.run.actor.IActor;
import com.dralevo.run.game.MainGame;
import com.dralevo.run.untils.GameContext;
import com.dralevo.run.untils.Mymusic;
import com.dralevo.run.untils.SmipleMethod;

import java.util.HashMap;

public class PanelTip2 extends IActor {
	private Sprite m_tipSp;
	private Sprite m_cancelSp;
	private Sprite m_fhSp;
	private MainGame m_mainGame;
	/**
	 * Kept so touchDown can remove this exact action and touchUp can check whether it is still
	 * attached.
	 */
	private RepeatAction m_foreverAction;
	private Context m_context;

	public PanelTip2(final float x, final float y, final MainGame mainGame,
			Context context) {
		// Position must be set before show(), because show() places every sprite at fixed offsets
		// from getX()/getY(); moving the actor later does not move the sprites.
		setY(y);
		setX(x);
		m_mainGame = mainGame;
		m_context = context;
		show();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		m_tipSp.draw(batch);
		m_cancelSp.draw(batch);
		m_fhSp.setScale(getScaleX(), getScaleY());
		m_fhSp.draw(batch);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Bounds are local and exclusive at both edges; returning null lets touches outside the
		// 415x264 box reach actors beneath.
		if ((x > 0 && x < 415) && (y > 0 && y < 264))
			return this;
		else
			return null;
	}

	private void show() {
		m_actorType = "ui";
		setSize(415, 264);

		Texture tipTr = SmipleMethod.getTexture("img/ui/panel.png");
		TextureRegion tipRg = new TextureRegion(tipTr, 0, 0, 392, 242);
		m_tipSp = new Sprite(tipRg);
		m_tipSp.setPosition(getX(), getY());

		Texture fhTr = SmipleMethod.getTexture("img/ui/btnfh.png");
		TextureRegion fhRg = new TextureRegion(fhTr, 0, 0, 158, 66);
		m_fhSp = new Sprite(fhRg);
		m_fhSp.setPosition(getX() + 117, getY() + 30);

		Texture cancelTr = SmipleMethod.getTexture("img/ui/close.png");
		TextureRegion cancelRg = new TextureRegion(cancelTr, 0, 0, 54, 54);
		m_cancelSp = new Sprite(cancelRg);
		m_cancelSp.setPosition(getX() + 360, getY() + 210);

		addListener(new MyInputListener());

		// pulse the panel (and the revive button with it) until it is pressed
		ScaleToAction scale0 = Actions.scaleTo(1.1f, 1.1f, 0.5f);
		ScaleToAction scale1 = Actions.scaleTo(1f, 1f, 0.5f);
		SequenceAction sq = Actions.sequence(scale0, scale1);
		m_foreverAction = Actions.forever(sq);
		addAction(m_foreverAction);
	}

	class MyInputListener extends InputListener {

		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			// This local rectangle matches the button sprite: offset 117,30 plus its 158x66 region
			// gives x up to 275 and y up to 96.
			if ((x >= 117 && x < 275) && (y >= 30 && y <= 96)) {
				// Stop the pulse so the pressed scale is not overwritten by the animation; draw
				// copies the actor's scale onto the button.
				removeAction(m_foreverAction);
				setScale(1.1f);
				if (GameContext.m_music == 1) {
					Mymusic.m_clickSound.setLooping(0, false);
					Mymusic.m_clickSound.play(); // 播放
				}
			}

			// The close rectangle is offset 360,210 plus the 54x54 close region.
			if ((x >= 360 && x < 415) && (y >= 210 && y <= 264)) {
				m_cancelSp.setScale(1.1f);
				if (GameContext.m_music == 1) {
					Mymusic.m_clickSound.setLooping(0, false);
					Mymusic.m_clickSound.play(); // 播放
				}
			}

			// Returning true claims the touch, so touchUp is delivered here even when the press
			// hit neither button.
			return true;
		}

		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			super.touchDragged(event, x, y, pointer);
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			// Both scales reset on every release, including one outside both buttons.
			setScale(1.0f);
			m_cancelSp.setScale(1.0f);
			// A press that slid off the button pulses again: the removed pulse went back to its
			// pool, so a new one is built as show() builds it.
			if (!getActions().contains(m_foreverAction, true)) {
				m_foreverAction = Actions.forever(Actions.sequence(
						Actions.scaleTo(1.1f, 1.1f, 0.5f), Actions.scaleTo(1f, 1f, 0.5f)));
				addAction(m_foreverAction);
			}
			if ((x >= 117 && x < 275) && (y >= 30 && y <= 96)) {
				Message msg = new Message();
				msg.what = 888;
				m_mainGame.mHandler.sendMessage(msg);
				hide();
			}

			if ((x >= 360 && x < 415) && (y >= 210 && y <= 264)) {
				if (GameContext.m_music == 1) {
					Mymusic.m_end.setLooping(false);
					Mymusic.m_end.play();
				}
				// The new panel is added through getStage() before hide(), because remove()
				// detaches this actor and getStage() would then return null.
				PanelTip3 p = new PanelTip3(50, getY() - 50, m_mainGame,
						m_context);
				getStage().addActor(p);
				hide();
			}

		}
	}

	@Override
	public void hide() {

		remove();
		// Clears the game screen's reference, so the screen no longer holds this panel once it
		// leaves the stage.
		m_mainGame.m_gameScreen.m_panel = null;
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

	@Override
	public HashMap<String, String> getExperience() {
		return null;
	}
}

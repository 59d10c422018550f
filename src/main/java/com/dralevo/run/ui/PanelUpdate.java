/*
 * Draws a 430x255 dialog frame with a close button and, when that button is released, removes it
 * together with the upgrade panels that sit on it. The frame is built from a top strip, a bottom
 * strip and a 4 px wide middle strip stretched to fill the gap between them. Those three pieces
 * are repositioned on every draw, so they follow the actor. The close sprite is placed once in
 * show and does not. Only the close button area is hit-testable.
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
import com.dralevo.run.untils.SmipleMethod;

import java.util.HashMap;

public class PanelUpdate extends IActor {

	private Sprite m_topSp;
	private Sprite m_bottomSp;
	private Sprite m_middleSp;
	private Sprite m_closeSp;
	private float m_stateTime = 0;


	private MainGame m_mainGame;
	private Context m_context;


	public PanelUpdate(float x, float y, MainGame mainGame, Context context) {
		setY(y);
		setX(x);
		m_mainGame = mainGame;
		m_context = context;
		show();
	}


	@Override
	public void draw(Batch batch, float parentAlpha) {
		m_stateTime += Gdx.graphics.getDeltaTime();
		// Vertical layout: the bottom strip covers 0..22, the middle covers 22..220 and the 52 px
		// top strip starts at 220, so the frame reaches y+272, above the 255 px actor size.
		m_topSp.setPosition(getX(), getY() + 220);
		m_topSp.draw(batch);
		
		m_bottomSp.setPosition(getX(), getY());
		m_bottomSp.draw(batch);
		
		m_middleSp.setPosition(getX(), getY() + 22);
		m_middleSp.setSize(430, 198);
		m_middleSp.draw(batch);
		
		m_closeSp.draw(batch);
		

	}

	// only the close button area reacts to touches
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// The box is the 54 px square of the close sprite at offset (397, 237); it extends past
		// the actor's 430 px width.
		if (x > 397 && x < 397+54 && y > 237 && y < 237+54) {
			return this;
		} else {
			return null;
		}
	}

	@Override
	public void hide() {
		// Each of the four fields on m_btnUpdate must still be set, because remove() is called on
		// each of them before any is cleared.
		m_mainGame.m_menueScreen.m_btnUpdate.m_upDunPanel.remove();
		m_mainGame.m_menueScreen.m_btnUpdate.m_panelUpCi.remove();
		m_mainGame.m_menueScreen.m_btnUpdate.m_panelUpFei.remove();
		m_mainGame.m_menueScreen.m_btnUpdate.m_panel.remove();
		// Clearing the fields after removing the actors keeps the menu screen from reaching actors
		// that have already left the stage.
		m_mainGame.m_menueScreen.m_btnUpdate.m_upDunPanel=null;
		m_mainGame.m_menueScreen.m_btnUpdate.m_panelUpCi=null;
		m_mainGame.m_menueScreen.m_btnUpdate.m_panelUpFei=null;
		m_mainGame.m_menueScreen.m_btnUpdate.m_panel=null;
	}


	@Override
	public void BoundaryCheck() {
	}

	private void show() {
		
		m_actorType = "ui";
		setSize(430, 255);

		
		Texture topTr = SmipleMethod.getTexture("img/ui/top.png");
		TextureRegion topRg = new TextureRegion(topTr, 0, 0, 452, 42);
		m_topSp = new Sprite(topRg);
		m_topSp.setSize(430, 52);
		
		Texture bottomTr = SmipleMethod.getTexture("img/ui/bottom.png");
		TextureRegion bottomRg = new TextureRegion(bottomTr, 0, 0, 452, 22);
		m_bottomSp = new Sprite(bottomRg);
		m_bottomSp.setSize(430, 22);
		
		Texture middleTr = SmipleMethod.getTexture("img/ui/middle.png");
		// The 4x500 region is scaled to 430x198 at draw time, so the image is stretched sideways
		// into the middle band.
		TextureRegion middleRg = new TextureRegion(middleTr, 0, 0, 4, 500);
		m_middleSp = new Sprite(middleRg);
		
		Texture closeTr = SmipleMethod.getTexture("img/ui/close.png");
		TextureRegion closeRg = new TextureRegion(closeTr, 0, 0, 54, 54);
		m_closeSp = new Sprite(closeRg);
		// Positioned once from the constructor's x and y; the close sprite does not follow later
		// moves of the actor.
		m_closeSp.setPosition(getX()+397,getY()+237);
		
		
		addListener(new MyInputListener());
	}

	
	@Override
	public String getActorType() {
		return m_actorType;
	}


	@Override
	public HashMap<String, String> getExperience() {
		return null;
	}


	class MyInputListener extends InputListener {
		public MyInputListener() {

		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			
			// Enlarges the close button while it is pressed; touchUp returns it to full scale
			// before hiding.
			m_closeSp.setScale(1.1f);
			
			if(GameContext.m_music==1){
        		Mymusic.m_clickSound.setLooping(0,false);
        		Mymusic.m_clickSound.play();
        	}
			
			// Returning true claims the touch, so touchUp is delivered and can close the panel.
			return true;
		}

		@Override
		public void touchDragged(InputEvent event, float x, float y,
				int pointer) {

		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			m_closeSp.setScale(1.0f);
			hide();
		}
	}

	@Override
	public Array<Rectangle> getRectangle() {
		return null;
	}

}

/*
 * Shows the pulsing shop button and, on release, opens the shop panel and its three item rows by
 * adding them to the button's own stage. show() builds two sprites: an icon inset by (4, 8) and a
 * 68x68 ring at the actor's origin. It also starts an endless scale action, and draw() copies its
 * value onto the icon each frame, so only the icon pulses. The public panel fields are shared
 * state: while m_panel is non-null, a second set of panels is not built.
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
import com.badlogic.gdx.scenes.scene2d.Stage;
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

/*
 * 商店按钮，首次点击时新建商店面板及其选项对象并加入舞台
 */
public class BtnBuy extends IActor{
	private Sprite m_buySp;
	private Sprite m_ppSp;
	private Stage m_stage;
	private float m_stateTime = 0;
	private MainGame m_mainGame;
	private Context m_context;
	public RepeatAction m_foreverAction;
	/**
	 * Null while no shop panel is open. PanelBuy.hide() clears it again.
	 */
	public PanelBuy m_panel;
	public PanelBuyDun m_panelBuyDun;
	public PanelBuyCi m_panelBuyCi;
	public PanelBuyFei m_panelBuyFei;
	public BtnBuy(float x, float y, MainGame game, Context context){
		this.setY(y);
		this.setX(x);
		m_mainGame = game;
		m_context = context;
		show();
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		m_stateTime += Gdx.graphics.getDeltaTime();
		// Copies the actor scale, which m_foreverAction moves between 0.8 and 0.9, onto the icon;
		// the ring keeps its own scale, which only the listener changes.
		m_buySp.setScale(this.getScaleX(), this.getScaleY());
		m_buySp.draw(batch);
		m_ppSp.draw(batch);
	}
	
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Only the lower-left 75x68 area in local coordinates takes touches; anywhere else, null
		// lets the touch fall through.
		if (x > 0 && x<75 && y > 0 && y<68) {
			return this;
		}
		return null;
	}
	
	private void show() {
		m_actorType = "ui";
		
		this.setSize(127, 111);
		
		Texture buyTr = SmipleMethod.getTexture("img/ui/btnbuy0.png");
		TextureRegion buyRg = new TextureRegion(buyTr, 0, 0, 60, 52);
		m_buySp = new Sprite(buyRg);
		m_buySp.setPosition(this.getX() + 4, this.getY() + 8);
		
		Texture ppTr = SmipleMethod.getTexture("img/ui/pp.png");
		TextureRegion ppRg = new TextureRegion(ppTr, 0, 0, 68, 68);
		m_ppSp = new Sprite(ppRg);
		m_ppSp.setPosition(this.getX(), this.getY());
		
		this.addListener(new MyInputListener());
		
		// Each step of the pulse takes 0.8 s, so one shrink-and-grow cycle lasts 1.6 s; the first
		// step starts from the actor's default scale of 1.
		ScaleToAction scale0 = Actions.scaleTo(0.8f, 0.8f, 0.8f);
		ScaleToAction scale1 = Actions.scaleTo(0.9f, 0.9f, 0.8f);
		SequenceAction sq = Actions.sequence(scale0,scale1);
		m_foreverAction = Actions.forever(sq);
		this.addAction(m_foreverAction);
	}

	@Override
	public void BoundaryCheck() {
		
	}

	@Override
	public String getActorType() {
		return  m_actorType;
	}

	@Override
	public HashMap<String, String> getExperience() {
		return null;
	}

	@Override
	public void hide() {
		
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
			// Undoes the 1.1 ring scale set in touchDown, whether or not a panel gets built.
			m_ppSp.setScale(1.0f);
			m_stateTime = 0;
			
			// Builds the panels when none are open.
			if(m_panel == null){
			// The rows are added after the panel, so the stage draws them on top of it; their y
			// values of 556, 489 and 422 step down by 67 each, all inside a panel placed at y 400.
			m_panel = new PanelBuy(25, 400, m_mainGame, m_context);
			BtnBuy.this.getStage().addActor(m_panel);
			
			//新建做为商店对象选项存在的对象
			m_panelBuyDun = new PanelBuyDun(40, 556, m_mainGame, m_context);
			BtnBuy.this.getStage().addActor(m_panelBuyDun);
			
			m_panelBuyCi = new PanelBuyCi(40, 489, m_mainGame, m_context);
			BtnBuy.this.getStage().addActor(m_panelBuyCi);
			
			m_panelBuyFei = new PanelBuyFei(40, 422, m_mainGame, m_context);
			BtnBuy.this.getStage().addActor(m_panelBuyFei);
			}
		}
		
	}

}

/*
 * Draws one gold purchase offer: a panel background, a gold icon under a slowly turning shine, a
 * price and a gold count built from digit images, and a buy button. The constructor parses the
 * amount string and then calls show, which loads every sprite and picks the gold digit sequence
 * for that amount. draw then paints the pieces back to front each frame, and drawNums lays out
 * both figures. Touch input is limited to the buy button: hit accepts only its rectangle, and the
 * inner listener gives press feedback and a click sound.
 */
package com.dralevo.run.ui;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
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
import com.dralevo.run.untils.Numbers;
import com.dralevo.run.untils.SmipleMethod;

import java.util.HashMap;

public class PanelBuyGold extends IActor {
	private Sprite m_panelSp;
	private Sprite m_goldSp;
	private Sprite m_shineSp;
	private Sprite m_buySp;
	private Sprite m_rmbSp;
	private TextureRegion[] rmbNums;
	private TextureRegion[] goldNums;
	private MainGame m_mainGame;
	private Context m_context;
	private int m_amount;
	/**
	 * Seconds summed from frame deltas in draw; it drives the shine rotation.
	 */
	float m_stateTime = 0;
	private int m_i = 0;
	/**
	 * Indices into goldNums for the shown gold count, most significant first; show sets it only
	 * for amounts 2, 4, 8 and 10.
	 */
	private int[] gold = null;
	/**
	 * x position of the second and later gold digits. drawNums picks it from the first digit and
	 * reuses it to place the trailing region.
	 */
	private float m_base = 0;
	public PanelBuyGold(float x, float y, MainGame mainGame,Context context,String amount) {
		setY(y);
		setX(x);
		m_mainGame = mainGame;
		m_context  = context;
		// amount must be a decimal integer string, or Integer.parseInt throws
		// NumberFormatException before any sprite is built.
		m_amount = Integer.parseInt(amount);
		show();
	}

	@Override
	public void draw(Batch batch, float alpha) {
		m_stateTime += Gdx.graphics.getDeltaTime();
		m_panelSp.draw(batch);
		// Rotation grows by 10 degrees per second of summed time, so the shine turns at a steady
		// rate.
		m_shineSp.setRotation(m_stateTime * 10);
		m_shineSp.draw(batch);
		m_goldSp.draw(batch);
		drawNums(batch);
		m_buySp.draw(batch);
	}
	
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Local bounds of the 99x49 buy button placed at offset (310, 20); touches elsewhere
		// return null and reach actors beneath.
		if ((x > 310 && x < 409 && y > 20 && y < 69)) {
			return this;
		}
		return null;
	}

	private void show() {
		m_actorType = "ui";
		setSize(447, 131);
		// 背景
		Texture texture = SmipleMethod.getTexture("img/ui/goldpanel.png");
		TextureRegion region = new TextureRegion(texture, 0, 0, 447, 131);
		m_panelSp = new Sprite(region);
		m_panelSp.setPosition(getX(), getY());
		// 金币
		texture = SmipleMethod.getTexture("img/ui/gold4.png");
		region = new TextureRegion(texture, 0, 0, 86, 76);
		m_goldSp = new Sprite(region);
		m_goldSp.setPosition(getX()+20, getY() +25);
		// 光环
		texture = SmipleMethod.getTexture("img/ui/shine.png");
		region = new TextureRegion(texture, 0, 0, 117, 117);
		m_shineSp = new Sprite(region);
		m_shineSp.setPosition(getX()+8, getY() +2);
		//人民币
		texture = SmipleMethod.getTexture("img/ui/rmb.png");
		region = new TextureRegion(texture, 0, 0, 34, 34);
		m_rmbSp = new Sprite(region);
		rmbNums = new Numbers().getLevelNumbers(m_mainGame.m_manager);
		goldNums = new Numbers().getGoldNumbers(m_mainGame.m_manager);
		// 购买按钮
		texture = SmipleMethod.getTexture("img/ui/btnbuy.png");
		region = new TextureRegion(texture, 0, 0, 99, 49);
		m_buySp = new Sprite(region);
		m_buySp.setPosition(getX()+310, getY() +20);
		addListener(new MyInputListener());
		// Index sequences: amount 2 gives {1,0}, 4 gives {4,0}, 8 gives {8,0} and 10 gives
		// {1,0,0}; any other amount leaves gold null.
		if(m_amount == 2){
			gold = new int[2];
			gold[0] = 1;
			gold[1] = 0;
		}
		if(m_amount == 4){
			gold = new int[2];
			gold[0] = 4;
			gold[1] = 0;
		}
		if(m_amount == 8){
			gold = new int[2];
			gold[0] = 8;
			gold[1] = 0;
		}
		if(m_amount == 10){
			gold = new int[3];
			gold[0] = 1;
			gold[1] = 0;
			gold[2] = 0;
		}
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
		
	}

	@Override
	public Array<Rectangle> getRectangle() {
		return null;
	}
	
	@Override
	public void BoundaryCheck() {
	}

	private void drawNums(Batch batch){
		// A price below 10 draws the single rmbNums region indexed by the amount itself, so
		// m_amount must be a valid index into that array.
		if(m_amount < 10){
			m_rmbSp.setPosition(getX() + 326, getY() + 72);
			m_rmbSp.draw(batch);
			rmbNums[m_amount].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			batch.draw(rmbNums[m_amount], getX()+360, getY() + 68);
		}
		// Prices of 10 or more always draw regions 1 then 0, 32 px apart, with the icon moved 11
		// px left to make room; a larger amount does not change these digits.
		if(m_amount >= 10){
			m_rmbSp.setPosition(getX() + 315, getY() + 72);
			m_rmbSp.draw(batch);
			rmbNums[1].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			batch.draw(rmbNums[1], getX()+349, getY() + 68);
			rmbNums[0].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			batch.draw(rmbNums[0], getX()+381, getY() + 68);
		}
		goldNums[10].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		batch.draw(goldNums[10], getX()+156, getY() + 47);
		// The first digit is fixed at x+180, and its value picks m_base for the rest. For amount
		// 10, gold {1,0,0} puts 1 at 180, sets m_base to 195, and puts the zeros at 195 and 216.
		for(m_i = 0;m_i < gold.length;m_i++){
			goldNums[gold[m_i]].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			if(m_i == 0){
				if(gold[m_i] == 1){
					m_base = getX()+195;
				}else if(gold[m_i] == 4){
					m_base = getX()+203;
				}else if(gold[m_i] == 8){
					m_base = getX()+201;
				}else{
					m_base = getX()+195;
				}
				batch.draw(goldNums[gold[m_i]], getX()+180, getY() + 45);
			}
			if(m_i >= 1)
				batch.draw(goldNums[gold[m_i]], m_base+(m_i-1)*21, getY() + 45);
		}
		// Region 11 sits one 21 px step past the last digit: amount 4 puts it at x+224, and amount
		// 10 at x+237.
		if(gold.length == 2){
			goldNums[11].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			batch.draw(goldNums[11], m_base+21, getY() + 47);
		}else{
			goldNums[11].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			batch.draw(goldNums[11], m_base+42, getY() + 47);
		}
	}
	class MyInputListener extends InputListener {

		/**
		 * Returning true claims the touch, so touchUp is delivered later to restore the button
		 * scale.
		 */
		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			m_buySp.setScale(1.1f);
			if (GameContext.m_music == 1) {
				Mymusic.m_clickSound.setLooping(0L, false);
				Mymusic.m_clickSound.play();
			}
			return true;
		}

		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			m_buySp.setScale(1.0f);
		}
	}
}

/*
 * Draws a fixed-price pack panel with a background, a rotating shine behind an icon, a price built
 * from rmbNums digit images, the pack size built from diaNums digit images, and a buy button. The
 * constructor stores the position, game and parsed amount and then calls show. show places every
 * sprite from getX and getY at that moment and picks the digit list for the amount. Each frame,
 * draw advances the shine angle and stacks the layers. hit limits touches to the button, and the
 * listener only gives press feedback and a click sound.
 */
package com.dralevo.run.ui;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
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
import com.dralevo.run.untils.Numbers;
import com.dralevo.run.untils.SmipleMethod;

import java.util.HashMap;

public class PanelBuyDia extends IActor{
    /**
     * Seconds of drawing summed from frame deltas; the shine angle is this value times 10, so it
     * turns 10 degrees per second.
     */
    float m_stateTime = 0;
	private Sprite m_panelSp;//面板
    private Sprite m_shineSp;
	private Sprite m_diaSp;
	private TextureRegion[] diaNums;
	private Sprite m_rmbSp;
	private TextureRegion[] rmbNums;
	private Sprite m_buySp;//买东西
	
	private float m_base;
	private int m_amount;
	/**
	 * Digits of the pack size for m_amount, most significant first: amount 4 gives {4,0} and
	 * amount 10 gives {1,0,0}. Only amounts 2, 4, 8 and 10 fill it, and drawNums reads its length
	 * every frame.
	 */
	private int[] dia=null;
	private int m_i=0;
	private MainGame m_mainGame;
	private Context m_context;
	
	public PanelBuyDia(float x, float y, MainGame mainGame,
                       Context context, String amount){
		setY(y);
		setX(x);
		m_mainGame=mainGame;
		m_context=context;
		// Integer.parseInt throws NumberFormatException for text that is not a plain integer.
		m_amount = Integer.parseInt(amount);
		show();
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		m_stateTime += Gdx.graphics.getDeltaTime();
		// Later draws cover earlier ones, so the shine sits over the panel and under the icon,
		// digits and button.
		m_panelSp.draw(batch);
        m_shineSp.setRotation(m_stateTime * 10);
        m_shineSp.draw(batch);
		m_diaSp.draw(batch);
		drawNums(batch);
		m_buySp.draw(batch);
	}
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Coordinates are local to the actor, and the box matches the button drawn at offset 310,
		// 20 with size 99 by 49. Touches elsewhere return null and pass to other actors.
		if(x>310 && x<409 && y>20 && y<69){
			return this;
		}else{
			return null;
		}
	}
	private void show(){
		m_actorType="ui";
		setSize(448,130);
		Texture tr=SmipleMethod.getTexture("img/ui/diapanel.png");
		TextureRegion reg=new TextureRegion(tr,0,0,448,130);
		m_panelSp=new Sprite(reg);
		// Sprites get absolute positions only here, so moving the actor later leaves them in place
		// while the digits drawn in drawNums follow getX and getY.
		m_panelSp.setPosition(getX(), getY());

		Texture tr2=SmipleMethod.getTexture("img/ui/dia2.png");
		TextureRegion reg2=new TextureRegion(tr2,0,0,106,106);
		m_diaSp=new Sprite(reg2);
		m_diaSp.setPosition(getX()+30, getY());

        Texture tr3=SmipleMethod.getTexture("img/ui/shine.png");
        TextureRegion reg3=new TextureRegion(tr3,0,0,117,117);
        m_shineSp=new Sprite(reg3);
        m_shineSp.setPosition(getX()+8, getY()+2);

		Texture tr4=SmipleMethod.getTexture("img/ui/rmb.png");
		TextureRegion reg4=new TextureRegion(tr4,0,0,34,34);
		m_rmbSp=new Sprite(reg4);
		rmbNums=new Numbers().getLevelNumbers(m_mainGame.m_manager);
		diaNums=new Numbers().getDiaNumbers(m_mainGame.m_manager);

		Texture btntr=SmipleMethod.getTexture("img/ui/btnbuy.png");
		TextureRegion btnreg=new TextureRegion(btntr,0,0,99,49);
		m_buySp=new Sprite(btnreg);
		m_buySp.setPosition(getX()+310, getY()+20);
		
		if(m_amount==2){
			dia=new int[2];
			dia[0]=1;
			dia[1]=0;
		}
		if(m_amount==4){
			dia=new int[2];
			dia[0]=4;
			dia[1]=0;
		}
		if(m_amount==8){
			dia=new int[2];
			dia[0]=8;
			dia[1]=0;
		}
		if(m_amount==10){
			dia=new int[3];
			dia[0]=1;
			dia[1]=0;
			dia[2]=0;
		}
		addListener(new MyInputListener());
	}
	class MyInputListener extends InputListener{

		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			m_buySp.setScale(1.1f);
			if(GameContext.m_music==1){
				Sound m= Mymusic.m_clickSound;
				m.setLooping(0, false);
				m.play();
			}
			// Returning true makes this listener receive the matching touchUp, which puts the
			// button back to scale 1.
			return true;
		}

		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			m_buySp.setScale(1);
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
		// A single-digit amount is its own index into rmbNums, so 4 draws rmbNums[4] at offset
		// 360. An amount of 10 or more draws the images at indexes 1 and 0 whatever the value.
		if(m_amount<10){
			m_rmbSp.setPosition(getX()+326, getY()+72);
			m_rmbSp.draw(batch);
			rmbNums[m_amount].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			batch.draw(rmbNums[m_amount], getX()+360, getY()+68);
		}
		if(m_amount>=10){
			m_rmbSp.setPosition(getX()+315, getY()+72);
			m_rmbSp.draw(batch);
			rmbNums[1].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			batch.draw(rmbNums[1], getX()+349, getY()+68);
			rmbNums[0].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			batch.draw(rmbNums[0], getX()+381, getY()+68);
		}
		diaNums[10].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		batch.draw(diaNums[10], getX()+156, getY()+47);
		for(m_i=0;m_i<dia.length;m_i++){
			diaNums[dia[m_i]].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			// The first digit is drawn at offset 180, and its value picks the base x for the
			// digits after it: 195 after 1, 203 after 4 and 201 after 8.
			if(m_i==0){
				if(dia[m_i]==1){
					m_base=getX()+195;
				}else if(dia[m_i]==4){
					m_base=getX()+203;
				}else if(dia[m_i]==8){
					m_base=getX()+201;
				}else{
					m_base=getX()+195;
				}
				batch.draw(diaNums[dia[m_i]], getX()+180, getY()+45);
			}
			if(m_i>=1){
				// Each later digit steps 21 pixels from that base, so for {1,0,0} the zeros land
				// at offsets 195 and 216.
				batch.draw(diaNums[dia[m_i]], m_base+((m_i-1)*21), getY()+45);
			}
		}
	}
}

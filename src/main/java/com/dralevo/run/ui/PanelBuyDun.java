/*
 * Sells one unit of the count stored under "dun" for 2 of the count stored under "dia", and shows
 * the current dun count with the price. The constructor sets the position, game and context before
 * show, which needs m_mainGame.m_manager to load the digit images and then calls loadCounts.
 * loadCounts reads both counts through SmipleMethod and splits the dun count into the digits that
 * drawNumber renders each frame. Releasing a press on the buy button reloads the counts. It then
 * either posts a message to the game's handler or writes the new counts back and reloads them.
 */
package com.dralevo.run.ui;

import android.content.Context;
import android.os.Message;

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

public class PanelBuyDun extends IActor {
    float m_stateTime = 0;

	private Sprite m_panelSp;//面板
	private Sprite m_dunSp;
	private Sprite m_buySp;//买东西
	private Sprite m_diaSp;
	private Sprite m_redbgSp;
	
	/**
	 * Both are copies taken by loadCounts, and touchUp refreshes them before it checks the price,
	 * so values changed elsewhere are counted.
	 */
	private int m_dun=0;
	private int m_dia=0;
	/**
	 * Decimal digits of m_dun, most significant first, each used as an index into m_whiteNumRgs.
	 */
	private int[] m_num=null;
	private int m_i=0;
	private int m_offset=72;
	private MainGame m_mainGame;
	private Context m_context;
	private TextureRegion[] m_whiteNumRgs;
	private TextureRegion[] m_diaNumRgs;
	public PanelBuyDun(float x, float y,MainGame game,Context context){
		setY(y);
		setX(x);
		m_mainGame=game;
		m_context=context;
		show();
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		m_stateTime += Gdx.graphics.getDeltaTime();
		m_panelSp.draw(batch);
		m_dunSp.draw(batch);
		m_buySp.draw(batch);
		m_redbgSp.draw(batch);
		drawNumber(batch);
		m_diaSp.draw(batch);
	}
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Local box of the buy button at offset 280, 6, sized 103 by 52. It reaches past the width
		// of 340 set in show because this override ignores the actor's size.
		if(x>280 && x<383 && y>6 && y<58){
			return this;
		}else{
			return null;
		}
	}
	private void show(){
		m_actorType="ui";

		setSize(340,64);

		Texture tr=SmipleMethod.getTexture("img/ui/bank.png");
		TextureRegion reg=new TextureRegion(tr,0,0,430,100);
		m_panelSp=new Sprite(reg);
		// The 430 by 100 region is stretched to 400 by 64 when drawn.
		m_panelSp.setSize(400,64);
		m_panelSp.setPosition(getX(), getY());

		Texture dun=SmipleMethod.getTexture("img/ui/d-5.png");
		TextureRegion dunreg=new TextureRegion(dun,0,0,40,40);
		m_dunSp=new Sprite(dunreg);
		m_dunSp.setScale(1.2f);
		m_dunSp.setPosition(getX()+20, getY()+15);

		Texture btntr=SmipleMethod.getTexture("img/ui/btnbuy1.png");
		TextureRegion btnreg=new TextureRegion(btntr,0,0,103,52);
		m_buySp=new Sprite(btnreg);
		m_buySp.setPosition(getX()+280, getY()+6);
		
		Texture redbgtr=SmipleMethod.getTexture("img/ui/start_rw1.png");
		TextureRegion redbgreg=new TextureRegion(redbgtr,0,0,37,38);
		m_redbgSp=new Sprite(redbgreg);
		// Placed just before the digits, which drawNumber draws from offset 86 or 92, and drawn
		// before them so they appear on top.
		m_redbgSp.setPosition(getX()+80, getY()+14);
		
		Texture diatr=SmipleMethod.getTexture("img/ui/diamond2.png");
		TextureRegion diareg=new TextureRegion(diatr,0,0,34,28);
		m_diaSp=new Sprite(diareg);
		m_diaSp.setPosition(getX()+140, getY()+17);

		m_whiteNumRgs=new Numbers().getWhiteNumbers(m_mainGame.m_manager);
		m_diaNumRgs=new Numbers().getDiaNumbers(m_mainGame.m_manager);
		loadCounts();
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
			return true;
		}

		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			m_buySp.setScale(1);
			loadCounts();
			if(m_dia<2){
				//如果钻石不够
				initTip();
			}else{
				m_dia=m_dia-2;
				m_dun=m_dun+1;
				// Both new counts are written before updateDia runs, and loadCounts then rebuilds
				// m_num so the next frame shows the new total.
				SmipleMethod.updateNum(m_context, m_dun, "dun");
				SmipleMethod.updateNum(m_context, m_dia, "dia");
				SmipleMethod.updateDia(m_context);
				loadCounts();
			}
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
	private void loadCounts(){
		m_dun= SmipleMethod.getNum(m_context,"dun");
		m_dia=SmipleMethod.getNum(m_context,"dia");
		String temp=""+m_dun;
		// Example: a count of 15 becomes "15" and then {1,5}, and zero gives {0}.
		m_num=new int[temp.length()];
		for(m_i=0;m_i<temp.length();m_i++){
			Character c=temp.charAt(m_i);
			m_num[m_i]=Integer.parseInt(c.toString());
		}
		
	}
	private void drawNumber(Batch batch){
		if(m_num.length==2){
			// Two digits start at offset 86 and any other length at 92, with 11 pixels per digit:
			// 15 draws at 86 and 97, and 7 draws at 92.
			m_offset=86;
		}else{
			m_offset=92;
		}
		for(m_i=0;m_i<m_num.length;m_i++){
			m_whiteNumRgs[m_num[m_i]].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			batch.draw(m_whiteNumRgs[m_num[m_i]], getX()+m_offset+m_i*11, getY()+25);
		}
		m_diaNumRgs[10].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		m_diaNumRgs[2].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// The fixed price is drawn as image 10 followed by digit 2, which matches the 2 taken in
		// touchUp.
		batch.draw(m_diaNumRgs[10], getX()+180, getY()+18);
		batch.draw(m_diaNumRgs[2], getX()+200, getY()+16);
	}
	private void initTip(){
		Message msg=new Message();
		msg.what=500;//表示提示
		m_mainGame.mHandler.sendMessage(msg);
	}
	@Override
	public void BoundaryCheck() {
		
	}
}

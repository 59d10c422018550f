/*
 * A scene2d actor that draws one upgrade row for the stored "dun" level and raises that level when
 * its button is tapped. show() loads the background, icon, "lv" label, gold icon and button
 * sprites, then reads the level and gold and derives the cost and its digits. draw() paints them
 * every frame. On release the listener rereads storage and either posts message 600 to the game's
 * handler or deducts the cost and saves the next level. getLevel feeds getNeedGold, getNeedGold
 * feeds getNums, and getLevelSprite reads the level, so they run in that order.
 */
package com.dralevo.run.ui;

import android.content.Context;
import android.os.Message;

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

public class PanelUpDun extends IActor{

	private TextureRegion[] m_yellow2NumRgs;
	private TextureRegion[] m_lvNumRgs;
	private Sprite m_lvSp;
	private Sprite m_panelSp,m_imgSp,m_goldSp,m_addupSp;
	private Sprite m_levelSp;
	float m_stateTime = 0;
	/**
	 * m_i is shared by the loops in getNums and drawNumber.
	 */
	private int m_level=0,m_i=0,m_gold=0,m_needgold=0;
	private int [] m_num = null;
	private String needGoldText="";
	private Context m_context;

	MainGame m_mainGame; 

	public PanelUpDun(float x, float y,MainGame game,Context context) {

		this.setY(y);
		this.setX(x);
		m_mainGame = game;
		this.m_context = context;
		show();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		m_stateTime += Gdx.graphics.getDeltaTime();

		m_panelSp.draw(batch);
		m_imgSp.draw(batch);
		m_goldSp.draw(batch);
		m_addupSp.draw(batch);
		drawNumber(batch);
	}

	@Override
	public void BoundaryCheck() {


	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {

		// The test uses actor-local coordinates around the button drawn at +280,+8, which is
		// 104x52. Taps on the rest of the panel return null and reach actors underneath.
		if(x > 280 && x < 382 && y > 8 && y < 60){
			return this;
		}
		return null;
	}

	private void show() {

		this.m_actorType = "ui";

		// The actor is 430x65, while the background sprite is 400x64.
		setSize(430 , 65);

		Texture panelTr = SmipleMethod.getTexture("img/ui/bank.png");
		TextureRegion panelRg = new TextureRegion(panelTr,0,0,430,100);
		m_panelSp = new Sprite(panelRg);
		m_panelSp.setSize(400, 64);
		m_panelSp.setPosition(this.getX(), this.getY());


		Texture imgTr = SmipleMethod.getTexture("img/ui/d-5.png");
		TextureRegion imgRg = new TextureRegion(imgTr,0,0,40,40);
		m_imgSp = new Sprite(imgRg);
		m_imgSp.setScale(1.2f);
		m_imgSp.setPosition(this.getX()+20, this.getY()+15);

		Texture lvTr = SmipleMethod.getTexture("img/ui/lv.png");
		TextureRegion lvRg = new TextureRegion(lvTr,0,0,41,26);
		m_lvSp = new Sprite(lvRg);
		m_lvSp.setScale(0.8f, 1f);
		m_lvSp.setPosition(this.getX()+65, this.getY()+16);

		Texture goldTr = SmipleMethod.getTexture("img/ui/gold2.png");
		TextureRegion goldRg = new TextureRegion(goldTr,0,0,34,34);
		m_goldSp = new Sprite(goldRg);
		m_goldSp.setPosition(this.getX()+130, this.getY()+16);

		Texture addupTr = SmipleMethod.getTexture("img/ui/addup.png");
		TextureRegion addupRg = new TextureRegion(addupTr,0,0,104,52);
		m_addupSp = new Sprite(addupRg);
		m_addupSp.setPosition(this.getX()+280, this.getY()+8);

		// m_yellow2NumRgs is indexed by decimal digit and m_lvNumRgs by the stored level, so both
		// must cover those ranges.
		m_yellow2NumRgs = new Numbers().getYellow2Numbers(m_mainGame.m_manager);
		m_lvNumRgs = new Numbers().getLvNumbers(m_mainGame.m_manager);
		// The cost needs m_level, the digit array needs the cost, and the level glyph needs
		// m_lvNumRgs loaded above, so this order must hold.
		getLevel();
		getGold();
		getNeedGold();
		getNums();
		getLevelSprite();
		this.addListener(new MyInputListener());
	}

	@Override
	public String getActorType() {
		return this.m_actorType;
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

	private void getLevel(){
		m_level = SmipleMethod.getLevel(m_context, "dun");
	}
	private void getGold(){
		m_gold = SmipleMethod.getNum(m_context, "gold");
	}
	private void getNeedGold(){

		// Levels 1 to 9 have a cost. Level 0 or any out-of-table value gives 0, which is drawn as
		// a single 0.
		if(m_level == 1){
			m_needgold=1024;
		}else if(m_level==2){
			m_needgold=2500;
		}else if(m_level==3){
			m_needgold=6000;
		}else if(m_level==4){
			m_needgold=10020;
		}else if(m_level==5){
			m_needgold=24310;
		}else if(m_level==6){
			m_needgold=52103;
		}else if(m_level==7){
			m_needgold=110210;
		}else if(m_level==8){
			m_needgold=215210;
		}else if(m_level==9){
			m_needgold=515260;
		}else{
			m_needgold = 0;
		}
	}
	private void getLevelSprite(){
		// m_lvNumRgs is indexed by the raw stored level.
		TextureRegion levRg = m_lvNumRgs[m_level];
		levRg.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		m_levelSp = new Sprite(levRg);
		m_levelSp.setScale(0.8f, 1f);
		m_levelSp.setPosition(this.getX() +98,this.getY()+16);
	}
	class MyInputListener extends InputListener {

		public MyInputListener() {

		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// The button grows while held and is reset in touchUp.
			m_addupSp.setScale(1.1f);
			if(GameContext.m_music == 1){
				Mymusic.m_clickSound.setLooping(0, false);
				Mymusic.m_clickSound.play();
			}
			// Claiming the touch here is what makes touchUp reach this listener.
			return true;
		}

		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			// The fields are refreshed from storage before comparing, so the check uses the stored
			// gold and level.
			getLevel();
			getGold();
			getNeedGold();
			getNums();
			getLevelSprite();
			m_addupSp.setScale(1);
			if(m_level < 9){
				// Example: at level 2 with 3000 gold, 3000 ≥ 2500, so 500 gold is stored, the
				// level becomes 3 and the next cost is 6000. With 2000 gold, only message 600 is
				// posted.
				if(m_gold < m_needgold){
					initTip();
				}else{
					// Level 9 is the last upgradable level; at 9 or above a tap does nothing
					// beyond the refresh.
					m_level = m_level + 1;
					SmipleMethod.updateNum(m_context, m_gold - m_needgold, "gold");
					SmipleMethod.updateLevel(m_context, m_level, "dun");
					SmipleMethod.updateGold(m_context);
					// The fields are recomputed after saving so the row shows the new level and
					// its cost.
					getGold();
					getNeedGold();
					getNums();
					getLevelSprite();
					SmipleMethod.updateGold(m_context);
				}
			}
		}
	}

	private void  drawNumber(Batch batch){
		m_lvSp.draw(batch);
		m_levelSp.draw(batch);
		// Each digit is drawn 15 px to the right of the previous one, starting at x+170.
		for(m_i = 0; m_i<m_num.length; m_i++){
			m_yellow2NumRgs[m_num[m_i]].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			batch.draw(m_yellow2NumRgs[m_num[m_i]], this.getX()+170+m_i*15,this.getY()+18);
		}
	}
	private void getNums(){
		// Table costs are non-negative, so every character parses to 0..9.
		needGoldText= "" + m_needgold;
		m_num=new int[needGoldText.length()];
		for(m_i=0;m_i<needGoldText.length();m_i++){
			Character c = needGoldText.charAt(m_i);
			m_num[m_i] = Integer.parseInt(c.toString());
		}
	}
	private void initTip(){
		// The message's what value is 600; MainGame's handler decides what to show.
		Message msg = new Message();
		msg.what = 600;
		m_mainGame.mHandler.sendMessage(msg);
	}
}

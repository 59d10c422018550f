/*
 * Shows an upgrade row as a scene2d actor: a background, an icon, a level badge, a gold icon, the
 * gold cost of the next upgrade drawn as digit sprites, and an upgrade button. Construction loads
 * the textures and the digit regions, reads the stored "fei" level and the gold count through
 * SmipleMethod, maps the level to its cost, splits that cost into digits and builds the level
 * sprite. Releasing the button repeats those reads, then either sends message 600 to the game
 * handler when gold is short or pays the cost and stores the raised level. Upgrades stop at level
 * 9.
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
import com.dralevo.run.untils.Numbers;
import com.dralevo.run.untils.SmipleMethod;

import java.util.HashMap;

public class PanelUpFei extends IActor {
    private Sprite m_panelSp;
    private Sprite m_imgSp;
    private Sprite m_levelSp;
    private Sprite m_goldSp;
    private Sprite m_addupSp;
    private Sprite m_lvSp;

    private TextureRegion[] m_yellow2NumRgs;
    private TextureRegion[] m_lvNumRgs;

    /**
     * Advanced every frame in draw but not read anywhere else in this class.
     */
    float m_stateTime = 0;



    private int m_level = 0;
	private int m_i = 0;
	private int m_gold = 0;
	private int m_needgold = 0;
	/**
	 * Decimal digits of m_needgold, most significant first; filled by getNums and read by
	 * drawNumber.
	 */
	private int[] m_num =null;
	private String numberText = "";


    MainGame m_mainGame;
    private Context m_context;

    public PanelUpFei(float x, float y, MainGame mainGame, Context context){
        setY(y);
        setX(x);
        m_mainGame = mainGame;
        m_context = context;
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


    // only the upgrade button area reacts to touches
    @Override
    public Actor hit(float x, float y, boolean touchable) {
    	// Coordinates are local to the actor; this box matches the upgrade button placed at offset
    	// (280, 8), so touches elsewhere on the row pass through.
    	if (x > 280 && x < 382 && y > 8 && y < 60) {
    		return this;
		} else {
			return null;
		}
    }


    @Override
    public void hide() {
    }


    @Override
    public void BoundaryCheck() {
    }


    private void show(){
    	m_actorType = "ui";
        setSize(430, 65);

        // Every sprite is placed once here from getX()/getY(), so moving the actor later leaves
        // these sprites where they were; only the cost digits in drawNumber follow the current
        // position.
        Texture panelTr  = SmipleMethod.getTexture("img/ui/bank.png");
        TextureRegion panelRg = new TextureRegion(panelTr,0,0,430,100);
        m_panelSp = new Sprite(panelRg);
        m_panelSp.setSize(400, 64);
        m_panelSp.setPosition(getX(), getY());
        
        Texture imgTr  = SmipleMethod.getTexture("img/ui/d-3.png");
        TextureRegion imgRg = new TextureRegion(imgTr,0,0,40,40);
        m_imgSp = new Sprite(imgRg);
        m_imgSp.setScale(1.2f);
        m_imgSp.setPosition(getX()+20, getY()+15);
        
        Texture lvTr  = SmipleMethod.getTexture("img/ui/lv.png");
        TextureRegion lvRg = new TextureRegion(lvTr,0,0,41,26);
        m_lvSp = new Sprite(lvRg);
        m_lvSp.setScale(0.8f, 1.0f);
        m_lvSp.setPosition(getX()+65, getY()+16);
        
        
        Texture goldTr  = SmipleMethod.getTexture("img/ui/gold2.png");
        TextureRegion goldRg = new TextureRegion(goldTr,0,0,34,34);
        m_goldSp = new Sprite(goldRg);
        m_goldSp.setPosition(getX()+130, getY()+16);
        
        Texture addupTr  = SmipleMethod.getTexture("img/ui/addup.png");
        TextureRegion addupRg = new TextureRegion(addupTr,0,0,104,52);
        m_addupSp = new Sprite(addupRg);
        m_addupSp.setPosition(getX()+280, getY()+8);
        
        m_yellow2NumRgs = new Numbers().getYellow2Numbers(m_mainGame.m_manager);
        m_lvNumRgs = new Numbers().getLvNumbers(m_mainGame.m_manager);
        

        // The order matters: the cost depends on the level just read, and the digits depend on
        // that cost.
        getLevel();
        getGold();
        getNeedGold();
        getNums();
        getLevelSprite();
        addListener(new MyInputListener());
    }


    @Override
    public Array<Rectangle> getRectangle() {
        return null;
    }
    
    
    @Override
	public String getActorType() {
		return m_actorType;
	}


	@Override
	public HashMap<String, String> getExperience() {
		return null;
	}
	
	private void getLevel(){
		m_level = SmipleMethod.getLevel(m_context,"fei");
	}
	
	private void getGold(){
		m_gold = SmipleMethod.getNum(m_context,"gold");
	}
	
	// gold cost of the upgrade from the current level
	private void getNeedGold(){
		// Any level outside 1..9 gives a cost of 0, which getNums turns into the single digit {0}.
		if(m_level==1){
			m_needgold=1057;
		}else if(m_level==2){
			m_needgold=2568;
		}else if(m_level==3){
			m_needgold=6257;
		}else if(m_level==4){
			m_needgold=10529;
		}else if(m_level==5){
			m_needgold=24563;
		}else if(m_level==6){
			m_needgold=52362;
		}else if(m_level==7){
			m_needgold=113215;
		}else if(m_level==8){
			m_needgold=215237;
		}else if(m_level==9){
			m_needgold=515269;
		}else{
			m_needgold=0;
		} 
	}
	
	private void getLevelSprite(){
		// The level is used directly as an index, so it must fall inside the range of the lv
		// number regions.
		TextureRegion levRg = m_lvNumRgs[m_level];
		levRg.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		m_levelSp = new Sprite(levRg);
		m_levelSp.setScale(0.8f,1.0f);
		m_levelSp.setPosition(getX()+98, getY()+16);
	}
	
	private void drawNumber(Batch batch){
		m_lvSp.draw(batch);
		m_levelSp.draw(batch);
		// Each digit advances 15 px, so a cost of 6257 draws 6, 2, 5 and 7 at x+170, x+185, x+200
		// and x+215.
		for(m_i=0;m_i<m_num.length;m_i++){
			m_yellow2NumRgs[m_num[m_i]].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			batch.draw(m_yellow2NumRgs[m_num[m_i]], getX()+170+m_i*15, getY()+18);
		}
	}
	
	// splits the needed gold into its decimal digits
	private void getNums(){
		// Example: a cost of 6257 becomes the text "6257" and then m_num = {6, 2, 5, 7}.
		numberText ="" + m_needgold;
        m_num = new int[numberText.length()];
        for (m_i = 0; m_i < numberText.length(); m_i++) {
            Character ch = numberText.charAt(m_i);
            m_num[m_i] = Integer.parseInt(ch.toString());
        }
	}
	
	private void initTip(){
		Message msg = new Message();
		msg.what =600;
		m_mainGame.mHandler.sendMessage(msg);
		
	}

    class MyInputListener extends InputListener{


        public MyInputListener(){

        }
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

        	// Enlarges the button while it is pressed; touchUp sets the scale back to 1.
        	m_addupSp.setScale(1.1f);

            if(GameContext.m_music==1){
        		Mymusic.m_clickSound.setLooping(0,false);
        		Mymusic.m_clickSound.play();
        	}
            // Returning true claims the touch, so scene2d also delivers touchUp to this listener.
            return true;
        }


        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {

        }


        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        	// Reloads the stored state so the check below uses current values rather than those
        	// from construction.
        	getLevel();
        	getGold();
        	getNeedGold();
        	getNums();
        	getLevelSprite();
        	m_addupSp.setScale(1.0f);
        	if(m_level<9){
        		if(m_gold<m_needgold){
        			initTip();
        		}else{
        			// Example: at level 2 with 3000 gold, the cost is 2568, so the level becomes
        			// 3, the stored gold becomes 432, and the cost shown switches to the level 3
        			// value of 6257.
        			m_level = m_level + 1;
        			SmipleMethod.updateNum(m_context,(m_gold-m_needgold),"gold");
        			SmipleMethod.updateLevel(m_context,m_level,"fei");
        			SmipleMethod.updateGold(m_context);
        			// Reread after the store so that m_gold shows the balance left after paying.
        			getGold();
        			getNeedGold();
        			getNums();
        			getLevelSprite();
        			SmipleMethod.updateGold(m_context);
        		}
        	}
        }
    }
}

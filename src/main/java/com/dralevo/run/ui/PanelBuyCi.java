/*
 * Shows one shop row where one ci item is bought for two diamonds, with the player's current ci
 * count drawn as digits. loadCounts reads the counts through SmipleMethod.getNum under the keys
 * "ci" and "dia". It also splits the ci count into the digit array that draw uses each frame.
 * Releasing a touch on the buy button reloads the counts. If diamonds are short, it posts a
 * message to the game's Android handler; otherwise it writes the new counts back and reloads them
 * so the display follows.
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

public class PanelBuyCi extends IActor{
    
	/**panel 精灵*/
	private Sprite m_panelSp;
	/**购买按钮*/
	private Sprite m_buySp;
	/**钻石精灵*/
	private Sprite m_diaSp;
	/**buy ci精灵*/
	private Sprite m_ciSp;
	/**buy bg精灵*/
	private Sprite m_redbgSp; 
	/**ci道具数量*/
	private int m_ci=0;
	/**钻石数量*/
	private int m_dia=0;	 
	 /**白色数字组*/
	private TextureRegion[] m_whiteNumRgs;
	/**钻石数字组*/
	private TextureRegion[] m_diaNumRgs;
	/**数字拆分数组*/
	private int[] m_num=null;
	/**循环计数*/
	private int m_i=0;
	 /**时间跟踪*/
	float m_stateTime = 0f;
	/**显示位移*/
	private int m_offset=72;
	/**Android上下文*/
	private Context m_context;
	/**MainGame对象*/
	private MainGame m_mainGame;
	
	
	/**
	 * 构造函数
	 * @param x  对话框x轴
	 * @param y  对话框y轴
	 * @param game  MainGame对象
	 * @param context  上下文
	 */
	public PanelBuyCi(float x,float y,MainGame game,Context context){
		this.setY(y);
		this.setX(x);
		this.m_mainGame=game;
		this.m_context=context;
		this.show();
	}
	
	/*
	 * 方法功能说明：重写draw方法，绘制元素
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		m_stateTime += Gdx.graphics.getDeltaTime();
		m_panelSp.draw(batch);
		m_ciSp.draw(batch);
		m_buySp.draw(batch);
		m_redbgSp.draw(batch);
		
		drawNumber(batch);
		m_diaSp.draw(batch);
	}

	/**
	 * 方法功能说明：碰撞检测
	 */
	@Override
	public void BoundaryCheck() {
		
	}
	
	/*
	 * 方法功能说明：修改点击范围（仅购买按钮）
	 */
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		 // The hit box matches the buy sprite, placed at 280, 6 with a 103 by 52 region: 280+103
		 // gives 383 and 6+52 gives 58.
		 if (x > 280 && x < 383 && y > 6 && y < 58) {
	            return this;
	        } else {
	            return null;
	     }
	}
    /**
     * 方法功能说明：初始化变量和资源
     */
	private void show() {
		m_actorType="ui";
		this.setSize(340,64);
		Texture panelTr=SmipleMethod.getTexture("img/ui/bank.png");
		TextureRegion panelRg=new TextureRegion(panelTr,0,0,430,100);
		m_panelSp=new Sprite(panelRg);
		m_panelSp.setSize(400,64);
		m_panelSp.setPosition(this.getX(),this.getY());
		
		Texture ciTr=SmipleMethod.getTexture("img/ui/d-1.png");
		TextureRegion ciRg=new TextureRegion(ciTr,0,0,40,40);
		m_ciSp=new Sprite(ciRg);
		m_ciSp.setScale(1.2f);
		m_ciSp.setPosition(this.getX()+20,this.getY()+15);
		
		Texture buyTr=SmipleMethod.getTexture("img/ui/btnbuy1.png");
		TextureRegion buyRg=new TextureRegion(buyTr,0,0,103,52);
		m_buySp=new Sprite(buyRg);
		m_buySp.setPosition(this.getX()+280,this.getY()+6);
		
		Texture redbgTr=SmipleMethod.getTexture("img/ui/start_rw1.png");
		TextureRegion redbgRg=new TextureRegion(redbgTr,0,0,37,38);
		m_redbgSp=new Sprite(redbgRg);
		m_redbgSp.setPosition(this.getX()+80,this.getY()+14);
		
		Texture diaTr=SmipleMethod.getTexture("img/ui/diamond2.png");
		TextureRegion diaRg=new TextureRegion(diaTr,0,0,34,28);
		m_diaSp=new Sprite(diaRg);
		m_diaSp.setPosition(this.getX()+140,this.getY()+17);
		 
		// The white glyph array is indexed by digit value in drawNumber, so it must hold at least
		// ten entries.
		m_whiteNumRgs=new Numbers().getWhiteNumbers(m_mainGame.m_manager);
		m_diaNumRgs=new Numbers().getDiaNumbers(m_mainGame.m_manager);
		
		// loadCounts must run before the first draw, because drawNumber reads m_num's length and
		// m_num starts as null.
		loadCounts();
		
		this.addListener(new MyInputListener());
	}
		
	/**
	 * 类功能说明：购买按钮的输入监听类
	 */
	class MyInputListener extends InputListener{
		   public MyInputListener(){
			   
		   }
           
    	   @Override
    	   public boolean touchDown(InputEvent event, float x, float y,
    	    		int pointer, int button) {
    		   m_buySp.setScale(1.1f);
    		   //按钮音乐
    		   if(GameContext.m_music==1){
    			   Mymusic.m_clickSound.setLooping(0,false);
        		   Mymusic.m_clickSound.play();
    		   }
	    	   return true;
	       }
	    		
	       @Override
	       public void touchDragged(InputEvent event, float x, float y,int pointer) {
	       }
	    	
	       @Override
	       public void touchUp(InputEvent event, float x, float y,int pointer, int button) {
	    	   //用2个钻石购买1个ci道具
	    	    		m_buySp.setScale(1);
	    	    		// The counts are read again first, so the purchase uses the stored values
	    	    		// rather than those cached when the panel was shown.
	    	    		loadCounts();
	    	    		if(m_dia<2){
	    	    			initTip();
	    	    		}else{
	    	    			// For example, 5 diamonds and 3 ci become 3 and 4; both are written
	    	    			// back, then reloaded so m_num becomes [4].
	    	    			m_dia=m_dia-2;
	    	    			m_ci=m_ci+1;
	    	    			SmipleMethod.updateNum(m_context, m_ci,"ci");
	    	    			SmipleMethod.updateNum(m_context, m_dia,"dia");
	    	    			SmipleMethod.updateDia(m_context);
	    	    			loadCounts();
	    	    		}
	    	    		
	    	      
	    		} 
	}
	/**
	 * 方法功能说明：读取ci道具和钻石数量，并拆分ci数量的各位数字
	 */
	private void loadCounts() {
		m_ci=SmipleMethod.getNum(m_context,"ci");
	    m_dia=SmipleMethod.getNum(m_context,"dia");
	    // The count is split through its decimal string: 15 gives "15" and then [1, 5]. Counts are
	    // expected to be zero or more, since a '-' character cannot be parsed as a digit.
	    String temp=m_ci+"";
	    m_num=new int[temp.length()];
    	// m_i is a field shared with drawNumber, so each loop resets it to 0 before use.
    	m_i=0;
    	while(m_i<temp.length()) {  
	    	   Character ch=temp.charAt(m_i); 
	    	   m_num[m_i]=Integer.parseInt(ch.toString());
	    	    m_i++;
	    		}
	}
	/**
	 * 方法功能说明：绘制ci道具数量和钻石价格
	 */
	private void drawNumber(Batch batch) {
		// Two-digit counts start 6 units further left than any other length, and each digit takes
		// 11 units: 15 is drawn at x+86 and x+97, while 7 is drawn at x+92.
		if(m_num.length==2){
			m_offset=86;
		}else{
			m_offset=92;
		}
		m_i=0;
    	while(m_i<m_num.length) { 
	    	    m_whiteNumRgs[m_num[m_i]].getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
				batch.draw(m_whiteNumRgs[m_num[m_i]], this.getX()+m_offset+m_i*11, this.getY()+25); 
	    	    m_i++;
	    		} 
  	m_diaNumRgs[10].getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
	m_diaNumRgs[2].getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
	// The price is drawn from the diamond glyphs at indices 10 and 2, at fixed offsets that do not
	// depend on the counts.
	batch.draw(m_diaNumRgs[10], this.getX()+180, this.getY()+18);
	batch.draw(m_diaNumRgs[2], this.getX()+200, this.getY()+16);
	}
	/**
	 * 方法功能说明： 钻石不足时，发送提示消息
	 */
	private void initTip() {
		Message msg=new Message();
		// The code 500 goes to the game's handler, which decides how the player is told that
		// diamonds are short.
		msg.what=500;
		m_mainGame.mHandler.sendMessage(msg);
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
	public void hide() {
		
	}
	@Override
	public HashMap<String, String> getExperience() {
		return null;
	}
	
	
}

/*
 * Draws the frame of the buy dialog from three stretched strips plus a close button. Releasing a
 * touch on that button removes the whole buy dialog from the stage. The dialog's parts are held by
 * the menu screen's buy button, and hide reaches all four through m_mainGame to remove and clear
 * them. Closing therefore depends on those fields having been filled first.
 */
package com.dralevo.run.ui;

import android.content.Context;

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

public class PanelBuy extends IActor{
    
	/**panel顶部*/
	private Sprite m_topSp;
	/**panel底部*/
	private Sprite m_bottomSp;
	/**panel中间*/
	private Sprite m_middleSp;
	/**关闭按钮*/
	private Sprite m_closeSp;
	/**MainGame对象*/
	private MainGame m_mainGame;
	/**上下文对象*/
	private Context m_context;
	
	/**
	 * 构造函数PanelBuy
	 * @param x  buy panel x轴
	 * @param y  buy panel y轴
	 * @param game MainGame对象
	 * @param context 上下文对象
	 */
	public PanelBuy(float x,float y,MainGame game,Context context){
		this.setY(y);
		this.setX(x);
		m_mainGame=game;
		m_context=context;
		this.show();
	}
	
	/*
	 * 方法功能说明：绘制四张精灵图，组成buy panel
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		// The strips stack upward from the actor's y: the bottom covers 0 to 22, the middle is
		// stretched over 22 to 220, and the 52-high top covers 220 to 272.
		m_topSp.setPosition(this.getX(), this.getY()+220);
		m_topSp.draw(batch);
		
		m_bottomSp.setPosition(this.getX(), this.getY());
		m_bottomSp.draw(batch);
		
		m_middleSp.setPosition(this.getX(),this.getY()+22);
		// The middle region is only 4 by 500 pixels, so on each draw it is stretched to 430 by 198
		// to fill the gap between the bottom and top strips.
		m_middleSp.setSize(430,198);
		m_middleSp.draw(batch);
		
		// The close sprite's position was fixed in show and does not follow the actor, unlike the
		// strips, which are repositioned every frame.
		m_closeSp.draw(batch);
	}

	

	/**
	 * 方法功能说明：碰撞检测
	 */
	@Override
	public void BoundaryCheck() {
		
	}
	
	/*
	 * 方法功能说明：修改点击范围（仅关闭按钮）
	 */
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// The hit box matches the close sprite placed at 397, 237 with a 54 square region, so x
		// runs from 397 to 451 and y from 237 to 291; touches elsewhere on the panel pass through.
		if(x>397&&x<451&&y>237&&y<291){
			return this;
		}else
		return null;
	}
	
	 /**
     * 方法功能说明：初始化变量和资源
     */
	
	private void show() {
		m_actorType="ui";
		this.setSize(430,255);
		
		Texture topTr=SmipleMethod.getTexture("img/ui/top.png");
		TextureRegion topRg=new TextureRegion(topTr,0,0,452,42);
		m_topSp=new Sprite(topRg);
		// The 452 by 42 region is drawn at 430 by 52, so it shrinks in width and stretches in
		// height.
		m_topSp.setSize(430,52);	
		
		Texture bottomTr=SmipleMethod.getTexture("img/ui/bottom.png");
		TextureRegion bottomRg=new TextureRegion(bottomTr,0,0,452,22);
		m_bottomSp=new Sprite(bottomRg);
		m_bottomSp.setSize(430,22);
		
		Texture middleTr=SmipleMethod.getTexture("img/ui/middle.png");
		TextureRegion middleRg=new TextureRegion(middleTr,0,0,4,500);
		m_middleSp=new Sprite(middleRg);
		
		Texture closeTr=SmipleMethod.getTexture("img/ui/close.png");
		TextureRegion closeRg=new TextureRegion(closeTr,0,0,54,54);
		m_closeSp=new Sprite(closeRg);
		m_closeSp.setPosition(this.getX()+397,this.getY()+237);
		
		this.addListener(new MyInputListener());
	}
	/**
	 * 类功能说明：关闭按钮的输入监听类
	 */
	class MyInputListener extends InputListener{
		   public MyInputListener(){
			   
		   }
           
    	   @Override
    	   public boolean touchDown(InputEvent event, float x, float y,
    	    		int pointer, int button) {
    		   m_closeSp.setScale(1.1f);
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
	    		   m_closeSp.setScale(1);
	    		   PanelBuy.this.hide();
	    	   
	    		} 
	}
	@Override
	public String getActorType() {
		return m_actorType;
	}
	@Override
	public void hide() {
		 m_mainGame.m_menueScreen.m_btnBuy.m_panelBuyDun.remove();
		 m_mainGame.m_menueScreen.m_btnBuy.m_panelBuyCi.remove();
		 m_mainGame.m_menueScreen.m_btnBuy.m_panelBuyFei.remove();
		 m_mainGame.m_menueScreen.m_btnBuy.m_panel.remove();
		 // Each field is set to null after its actor is removed, so the buy button no longer
		 // points to detached actors; all four must be set before hide runs, because remove is
		 // called on each directly.
		 m_mainGame.m_menueScreen.m_btnBuy.m_panelBuyDun=null;
		 m_mainGame.m_menueScreen.m_btnBuy.m_panelBuyCi=null;
		 m_mainGame.m_menueScreen.m_btnBuy.m_panelBuyFei=null;
		 m_mainGame.m_menueScreen.m_btnBuy.m_panel=null;
	}
	@Override
	public Array<Rectangle> getRectangle() {
		return null;
	}

	@Override
	public HashMap<String, String> getExperience() {
		return null;
	}
}

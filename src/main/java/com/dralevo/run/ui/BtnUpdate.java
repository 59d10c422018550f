/*
 * Shows a pulsing update button and, on the first release of a touch, opens the update panel with
 * its three upgrade panels on the same stage. The button draws two sprites. The inner icon takes
 * the actor's scale, which a never-ending action swings between 0.8 and 0.9. The outer ring keeps
 * its own scale and grows to 1.1 only while pressed. The four panels are created together once and
 * kept in public fields, and a later tap does nothing until m_panel is set back to null.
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

public class BtnUpdate extends IActor{
	
	/**更新按钮的精灵图*/
    private Sprite m_updateSp;
    /**pp精灵图*/
    private Sprite m_ppSp;
    /**时间跟踪*/
	private float m_stateTime=0;
	/**游戏对象*/
	private MainGame m_mainGame;
	/**更新对话框*/
	public PanelUpdate m_panel;
	/**重复动作*/
	public RepeatAction m_foreverAction;
	/**Android上下文*/
	private Context m_context;
	/**Dun升级面板*/
	public PanelUpDun m_upDunPanel;
	/**Ci升级面板*/
	public PanelUpCi m_panelUpCi;
	/**Fei升级面板*/
	public PanelUpFei m_panelUpFei;
	
	/**
	 * 构造函数
	 * @param x  坐标x
	 * @param y  坐标y
	 * @param game 游戏类
	 * @param ctx  Android上下文
	 */
	public BtnUpdate(float x,float y,MainGame game,Context ctx){
		this.setY(y);
		this.setX(x);
		this.m_mainGame=game;
		this.m_context=ctx;
		this.show();
	}
	
	/*
	 * 方法功能说明：重写draw方法
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		m_stateTime += Gdx.graphics.getDeltaTime();
		// Only the icon follows the actor's scale, so the pulse started in show and the press
		// scale set on the ring act on different sprites.
		m_updateSp.setScale(this.getScaleX(),this.getScaleY());
		m_updateSp.draw(batch);
		m_ppSp.draw(batch);
	}

	

	/**
	 * 方法功能说明： 碰撞检测
	 */
	@Override
	public void BoundaryCheck() {
		
	}
	
	/*
	 * 方法功能说明：修改点击范围
	 */
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		 // The hit box is the full 78 by 76 actor size set in show.
		 if (x > 0 && x < 78 && y > 0 && y < 76) {
	            return this;
	     } else {
	            return null;
	     }
	}
    /**
     * 方法功能说明： 初始化变量和资源
     */
	private void show() {
		m_actorType="ui";
		this.setSize(78,76);
		Texture updateTr=SmipleMethod.getTexture("img/ui/btnupdate.png");
		TextureRegion updateRg=new TextureRegion(updateTr,0,0,60,58);
		m_updateSp=new Sprite(updateRg);
		// The icon sits 4 and 5 units inside the ring's corner; both positions are fixed here from
		// the constructor's x and y and do not follow later moves.
		m_updateSp.setPosition(this.getX()+4,this.getY()+5);
		
		Texture ppTr=SmipleMethod.getTexture("img/ui/pp.png");
		TextureRegion ppRg=new TextureRegion(ppTr,0,0,68,68);
		m_ppSp=new Sprite(ppRg);
		m_ppSp.setPosition(this.getX(),this.getY());
		
		this.addListener(new MyInputListener());
		
		// Each step takes 0.8 seconds, so one pulse, shrinking to 0.8 and then growing to 0.9,
		// lasts 1.6 seconds; the scale does not return to 1 while the action runs.
		ScaleToAction scale0=Actions.scaleTo(0.8f,0.8f,0.8f);
		ScaleToAction scale1=Actions.scaleTo(0.9f,0.9f,0.8f);
		SequenceAction sa=Actions.sequence(scale0, scale1);
		m_foreverAction=Actions.forever(sa);
		this.addAction(m_foreverAction);
		
	}
	/**
	 * 类功能说明：更新按钮的输入监听类
	 */
	class MyInputListener extends InputListener{
		   public MyInputListener(){
			   
		   }
           
    	   @Override
    	   public boolean touchDown(InputEvent event, float x, float y,
    	    		int pointer, int button) {
    		   m_ppSp.setScale(1.1f);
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
	    		   m_ppSp.setScale(1);
	    		   //点击更新按钮弹出更新界面
	    		  
	    			   if(m_panel==null){
	    				    m_panel=new PanelUpdate(25,400,m_mainGame,m_context);
				    		// getStage is set here because the button receives input only while on
				    		// a stage; actors added later are drawn above earlier ones, so the
				    		// upgrade panels appear over the update panel.
				    		BtnUpdate.this.getStage().addActor(m_panel);
				    		
				    		m_upDunPanel=new PanelUpDun(40,556,m_mainGame,m_context);
				    		BtnUpdate.this.getStage().addActor(m_upDunPanel);
				    		
				    		m_panelUpCi=new PanelUpCi(40,489,m_mainGame,m_context);
		    				BtnUpdate.this.getStage().addActor(m_panelUpCi);
				    		
				    		m_panelUpFei=new PanelUpFei(40,422,m_mainGame,m_context);
		    				BtnUpdate.this.getStage().addActor(m_panelUpFei);
	    			   }  
	    		   
	    	   
	    		} 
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

/*
 * Shows the play button on a menu stage as one sprite cut from the play image, and switches the
 * game to its game screen when a touch on it is released. The constructor stores the position and
 * the game, then show loads the sprite and attaches the listener. Each frame, draw copies the
 * actor's scale onto the sprite. So the listener changes only the actor's scale, and that is what
 * makes the button grow on press and shrink back on release.
 */
package com.dralevo.run.ui;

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

public class BtnPlay extends IActor{
    
	/**播放按钮的精灵图*/
	private Sprite m_playSp;
	/**时间跟踪*/
	float m_stateTime = 0f;
	/**游戏对象*/
	MainGame m_mainGame;
	
	
	/**
	 * 构造函数
	 * @param x  播放按钮x轴
	 * @param y  播放按钮y轴
	 * @param game 游戏对象
	 */
	public BtnPlay(float x,float y,MainGame game){
		this.setY(y);
		this.setX(x);
		m_mainGame=game;
		// show reads getX and getY, so the position must be set before it runs; the sprite takes
		// that position once and does not follow later moves of the actor.
		this.show();
	}
	
	/*
	 * 方法功能说明：重写draw方法，绘制元素
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		m_stateTime += Gdx.graphics.getDeltaTime();
		// The sprite has no link to the actor, so its scale is copied here each frame; the
		// sprite's origin is at its centre, so a scale of 1.1 grows it around its middle.
		m_playSp.setScale(this.getScaleX(),this.getScaleY());
		m_playSp.draw(batch);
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
		 // Only touches inside a 176 by 58 box in local coordinates, measured from the actor's
		 // bottom-left corner, reach the listener; others fall through to actors beneath.
		 if (x > 0 && x < 176 && y > 0 && y < 58) {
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
		this.setSize(280,85);
		Texture playTr=SmipleMethod.getTexture("img/ui/play.png");
		TextureRegion playRg=new TextureRegion(playTr,0,0,209,86);
		m_playSp=new Sprite(playRg);
		m_playSp.setPosition(this.getX(),this.getY());
		
		this.addListener(new MyInputListener());
	}
	/**
	 * 类功能说明：播放按钮的输入监听类
	 */
	class MyInputListener extends InputListener{
		   public MyInputListener(){
			   
		   }
           
    	   @Override
    	   public boolean touchDown(InputEvent event, float x, float y,
    	    		int pointer, int button) {
    		   BtnPlay.this.setScale(1.1f);
    		   //按钮音乐
    		   if(GameContext.m_music==1){
    			   Mymusic.m_clickSound.setLooping(0,false);
        		   Mymusic.m_clickSound.play();
    		   }
	    	   // Returning true claims the touch, so touchUp is later delivered to this listener.
	    	   return true;
	       }
	    		
	       @Override
	       public void touchDragged(InputEvent event, float x, float y,int pointer) {
	       }
	    	
	       @Override
	       public void touchUp(InputEvent event, float x, float y,int pointer, int button) {
	    		   BtnPlay.this.setScale(1);
	    		   //播放游戏
	    		   BtnPlay.this.m_mainGame.setScreen(BtnPlay.this.m_mainGame.m_gameScreen);
	    	   
	    		} 
	}
	@Override
	public String getActorType() {
		return m_actorType;
	}
	@Override
	public void hide() {
		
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

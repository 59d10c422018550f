/*
 * Shows a toast image for about two and a half seconds of drawn frames, then replaces itself with
 * a PanelTip3 placed below and to the left of it. Time is counted in draw, so the clock runs only
 * while the toast is being drawn.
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
import com.badlogic.gdx.utils.Array;
import com.dralevo.run.actor.IActor;
import com.dralevo.run.game.MainGame;
import com.dralevo.run.untils.SmipleMethod;

import java.util.HashMap;

public class MyToast extends IActor{

	   /**toast精灵图*/
	   private Sprite m_toastSp;   
	   /**
	    * Seconds summed from frame deltas in draw; once past 2.5 the toast hands over to the tip
	    * panel.
	    */
	   float m_stateTime=0f;
	   MainGame m_game;
	   Context m_context;
	   /**
		 * 构造函数
		 * @param x  
		 * @param y  
		 */
		public MyToast(float x,float y,MainGame game,Context context){
			this.setY(y);
			this.setX(x);
			this.m_game=game;
			this.m_context=context;
			this.show();
		}
		
		/*
		 * 方法功能说明：重写draw方法，绘制元素；2.5秒后弹出PanelTip3并移除自身
		 */
		@Override
		public void draw(Batch batch, float parentAlpha) {
			m_stateTime += Gdx.graphics.getDeltaTime();
			m_toastSp.draw(batch);
			if(m_stateTime>2.5f){
				// The tip is placed 50 units left of and 200 units below the toast's corner.
				PanelTip3 p=new PanelTip3(this.getX()-50,this.getY()-200,m_game,m_context);
				// The tip is added before hide, because remove detaches the toast and getStage
				// would then return null.
				this.getStage().addActor(p);
				this.hide();
			}
			
		}

		
	    /**
		 * 方法功能说明：碰撞检测
		 */
		@Override
		public void BoundaryCheck() {
			
		}
		
		/*
		 * 方法功能说明：修改点击范围
		 */
		@Override
		public Actor hit(float x, float y, boolean touchable) {
			   // Every point counts as a hit and no listener is attached, so while it is present
			   // the toast takes any touch that no actor above it claims.
			   return this;      
		}
	    /**
	     * 方法功能说明：初始化变量和资源
	     */
		private void show() {
			m_actorType="ui";
			this.setSize(252,56);
			Texture toastTr=SmipleMethod.getTexture("img/ui/toast.png");
			TextureRegion toastRg=new TextureRegion(toastTr,0,0,252,56);
			m_toastSp=new Sprite(toastRg);
			m_toastSp.setPosition(this.getX(),this.getY());
			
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
		@Override
		public void hide() {
			this.remove();
		}
}

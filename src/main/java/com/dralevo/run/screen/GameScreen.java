/*
 * Runs one play session of a vertical scroller on a 480x800 stretched view. show builds the stage,
 * camera, batch, HUD sprites, starting blocks and hero, and routes input through a multiplexer
 * with the stage first and this screen second. Each render draws two wrapping background copies.
 * While not stopped and a hero exists, it then turns accelerometer tilt into hero states, raises
 * the camera, spawns blocks ahead of it and acts the stage. HUD digits, the pause button and tool
 * slots are drawn last in screen space. Tool counts are read through SmipleMethod and rebuilt by
 * updateTool after each use.
 */
package com.dralevo.run.screen;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.dralevo.run.activity.MainActivity;
import com.dralevo.run.actor.Block1;
import com.dralevo.run.actor.Block2;
import com.dralevo.run.actor.Block3;
import com.dralevo.run.actor.Block4;
import com.dralevo.run.actor.Hero;
import com.dralevo.run.actor.IActor;
import com.dralevo.run.game.MainGame;
import com.dralevo.run.ui.PanelTip2;
import com.dralevo.run.ui.PanelTip3;
import com.dralevo.run.untils.GameContext;
import com.dralevo.run.untils.HeroState;
import com.dralevo.run.untils.Mymusic;
import com.dralevo.run.untils.Numbers;
import com.dralevo.run.untils.SmipleMethod;

public class GameScreen implements Screen, InputProcessor
{
	private MainGame m_mainGame;
	private Context m_context;
	private Stage m_stage;
	private SpriteBatch m_spriteBatch;
	/**
	 * Seconds of the current frame, refreshed at the start of render and read by cameraMoveLogic
	 * and the panel's act.
	 */
	private float m_frameDelta = 0;
	private float m_sTime = 0;
	private Sprite m_pauseSp;
	private Sound m_sound;
	private Sprite m_panelSp;
	private Sprite m_defenSp;
	private Sprite m_miSp;	
	private Sprite m_dunSp;
	private Sprite m_ciSp;
	private Sprite m_feiSp;
	private Sprite m_ppdunSp;
	private Sprite m_ppciSp;
	private Sprite m_ppfeiSp;
	private Sprite m_redbgSp;
	public PanelTip2 m_panel;
	private TextureRegion bg1Rg;
	private TextureRegion bg2Rg;
    // scrolling backgrounds
	private float bg1x;
	private float bg1y;
	private float bg2x;
	private float bgd2y;
	 
	/**
	 * Camera rise per second in world units; show and goOn reset it to MainActivity.CAMERAL_SPEED.
	 */
	public float m_camSpeed = MainActivity.CAMERAL_SPEED;
	 
	/**
	 * Score as a decimal digit string drawn in yellow; drawNumber indexes digit regions with each
	 * character, so it must hold only the digits 0-9.
	 */
	public String m_point = "0";
	/**
	 * Distance as a digit string, rebuilt by cameraMoveLogic from the camera height and drawn in
	 * blue.
	 */
	public String m_mi;
	private String m_dun;
	private String m_ci;
	private String m_fei;
	/**
	 * When true, render skips input tilt, camera motion, spawning and stage acting, and only the
	 * panel acts.
	 */
	public boolean m_isstop = false;
	private TextureRegion[] m_blueNumRgs;
	private TextureRegion[] m_yellowNumRgs;
	private TextureRegion[] m_whiteNumRgs;
	private int[] digits;
	/**
	 * Shared loop counter reused by updateTool, drawTool and drawNumber; none of them call each
	 * other while looping, so the reuse does not clash.
	 */
	private int m_i=0;
	 //当前移动的基准位置
	private IActor m_lastActor = null;
	private float m_lastH =0;
	private float m_lastW =0;
	private float m_lastX = 0;
	private float m_lastY = 0;
	
	private float m_curH =0;
	private float m_curW =0;
	private float m_curX = 0;
	private float m_curY = 0;
	private float m_y;
	 
	public Hero m_hero;
	 
	private int m_randomActor = 0 ;
	private float m_random2 = 0f;
	private float m_tmp = 0f;
	
	private float m_rh1;
	private float m_rh2;
	
	/**
	 * Codes of tools whose stored count is above zero, in the order 1, 2, 3; the character at
	 * position n is the tool shown in HUD slot n. For example, counts 0, 2, 1 give "23".
	 */
	private String tools = "";
	private int m_offset = 0;
	
	/**
	 * Accelerometer X last accepted by autoInstuct; readings within 0.15 of it are treated as no
	 * change.
	 */
	private float m_lastG;
	private float m_curG;
	
	private int[] m_dunnum;
	private int[] m_cinum;
	private int[] m_feinum;
	
	/**
	 * Tool code picked by the last touch down on a slot, or empty; touchUp consumes it.
	 */
	private String tp = "";
	
	/**
	 * Touch-down point in stage coordinates, compared with the touch-up point to get the swipe
	 * direction.
	 */
	private float m_touchBaseX;
	private float m_touchBaseY;
	
	
	private float m_touch_X;
	private float m_touch_Y;
	public GameScreen(final MainGame mainGame,Context context)
	{
		this.m_mainGame = mainGame;
		this.m_context = context;
		
	  
	  }
	
	@Override
	public void dispose()
	{
		
		m_stage.dispose();
		m_sound.dispose();
	} 
	
	@Override
	public void hide()
	{
		

	}

	@Override
	public void pause()
	{

	}

	@Override
	public void render(float delta)
	{
		// cameraMoveLogic multiplies it by speed, so scrolling is frame-rate independent.
		m_frameDelta =  Gdx.graphics.getDeltaTime();
		m_sTime +=  Gdx.graphics.getDeltaTime();

		// The background is drawn first, so it sits under the stage; its own begin/end keeps it
		// separate from the stage's batch.
		m_spriteBatch.begin();
		 m_spriteBatch.draw(bg1Rg, bg1x, bg1y,480,800);
		 m_spriteBatch.draw(bg2Rg, bg2x, bgd2y,480,800);
		m_spriteBatch.end();
        // With no hero, play is frozen the same way as when stopped.
        if(!m_isstop&&m_hero!=null){
        //逻辑代码
        autoInstuct();
        
      //摄像头移动计算  
        cameraMoveLogic();
	
       //自动生产代码
        generate();
        
        // Actors act after spawning, so a block made this frame also acts this frame.
        m_stage.act();
        }else{
         
        	if(m_panel!=null){
        	//panel 的行为代码
        		m_panel.act(m_frameDelta);
         }
        }
		m_stage.draw();
		// The batch's projection was copied from the camera when show ran, so the HUD stays fixed
		// on screen while the stage camera rises.
		m_spriteBatch.begin();// 绘游戏UI
       // One panel sprite is drawn twice, behind the distance at the left and behind the score at
       // the right.
       m_panelSp.setPosition(10f, 745f);
       m_panelSp.draw(m_spriteBatch);
       m_panelSp.setPosition(287f, 745f);
       m_panelSp.draw(m_spriteBatch);
		m_defenSp.draw(m_spriteBatch);
		m_miSp.draw(m_spriteBatch);
		drawNumber();
		//暂停的sp
		m_pauseSp.draw(m_spriteBatch);
		//道具的sp
		drawTool(m_spriteBatch);
		m_spriteBatch.end();
	}
	
	
	/**
	 * Reloads the three stored tool counts, splits each into digit arrays for drawTool, rebuilds
	 * the slot sprites and recomputes tools; it runs at the end of show and after each tool use.
	 */
	private void updateTool(){
		 m_dun =""+SmipleMethod.getNum(m_context, "dun");
		 m_ci =""+SmipleMethod.getNum(m_context, "ci");
		 m_fei =""+SmipleMethod.getNum(m_context, "fei");
		 // Each count is split into one array entry per decimal character, for example 12 becomes
		 // {1, 2}, which index the white digit regions.
		 m_dunnum = new int[m_dun.length()];
      for (m_i = 0; m_i < m_dun.length(); m_i++) {
         Character c = m_dun.charAt(m_i);
         m_dunnum[m_i] = Integer.parseInt(c.toString());
           }
      m_cinum = new int[m_ci.length()];
    				  for (m_i = 0; m_i < m_ci.length(); m_i++) {
    				         Character c = m_ci.charAt(m_i);
    				         m_cinum[m_i] = Integer.parseInt(c.toString());
    				          }
     m_feinum = new int[m_fei.length()];
    						  for (m_i = 0; m_i < m_fei.length(); m_i++) {
    						         Character c = m_fei.charAt(m_i);
    						         m_feinum[m_i] = Integer.parseInt(c.toString());
    						          }
		 
		Texture ppTr = SmipleMethod.getTexture("img/ui/pp.png");
		TextureRegion ppRg = new TextureRegion(ppTr, 0, 0, 68, 68);
		
		Texture redbgTr = SmipleMethod.getTexture("img/ui/start_rw1.png");
		TextureRegion redbgRg = new TextureRegion(redbgTr, 0, 0, 37, 38);
		
		Texture dunTr = SmipleMethod.getTexture("img/ui/d-5.png");
		TextureRegion dunRg = new TextureRegion(dunTr, 0, 0, 40, 40);
		m_dunSp = new Sprite(dunRg);
		
		Texture ciTr = SmipleMethod.getTexture("img/ui/d-1.png");
		TextureRegion ciRg = new TextureRegion(ciTr, 0, 0, 40, 40);
		m_ciSp = new Sprite(ciRg);
		
		Texture feiTr = SmipleMethod.getTexture("img/ui/d-3.png");
		TextureRegion feiRg = new TextureRegion(feiTr, 0, 0, 40, 40);
		m_feiSp = new Sprite(feiRg);
		
		//白色数字
				m_whiteNumRgs = new Numbers().getWhiteNumbers(m_mainGame.m_manager);
		m_redbgSp = new Sprite(redbgRg);
		
		m_ppdunSp = new Sprite(ppRg);
		m_ppciSp = new Sprite(ppRg);
		m_ppfeiSp = new Sprite(ppRg);
		
		// Slot order follows tools, so an owned tool takes the next free slot and a tool at zero
		// leaves no gap.
		tools = "";
         if(Integer.parseInt(m_dun)>0){
        	 tools = tools +"1";
         }
         if(Integer.parseInt(m_ci)>0){
        	 tools = tools +"2";
         }
         if(Integer.parseInt(m_fei)>0){
        	 tools = tools +"3";
         }
	}
	/**
	 * Draws owned tools left to right in 100-unit slots starting at x 10. Each slot has a 68x68
	 * base, a small badge at +55 and a 40x40 icon at +25. The count is drawn over the badge in
	 * white digits 11 apart, starting at +66 for one digit or +60.5 for two.
	 */
	private void drawTool(Batch spriteBatch){
		
		if(tools.length()>0){
			// m_offset moves to the next slot only after a tool is drawn, so with tools "3" the
			// third tool is drawn in the first slot at x 10.
			m_offset = 0;
			if(tools.indexOf("1")>-1){
		m_ppdunSp.setPosition(m_offset+10, 10);
		// A single badge sprite is moved and drawn again for each slot.
		m_redbgSp.setPosition(m_offset+55, 55);
		m_dunSp.setPosition(m_offset+25, 25);
		m_ppdunSp.draw(spriteBatch);
		m_redbgSp.draw(spriteBatch);
		m_dunSp.draw(spriteBatch);
		
		  for (m_i = 0; m_i < m_dunnum.length; m_i++) {

            m_whiteNumRgs[m_dunnum[m_i]].getTexture()
                  .setFilter(TextureFilter.Linear, TextureFilter.Linear);
            spriteBatch.draw(m_whiteNumRgs[m_dunnum[m_i]], m_offset+(m_dunnum.length==1?66:60.5f) + m_i * 11, 67);
      }
		  // The first slot is always at offset 0, so this sets 100 outright where the later slots
		  // add 100.
		  m_offset = 100;}
			
			if(tools.indexOf("2")>-1){
				m_ppciSp.setPosition(m_offset+10, 10);
				m_redbgSp.setPosition(m_offset+55, 55);
				m_ciSp.setPosition(m_offset+25, 25);
				m_ppciSp.draw(spriteBatch);
				m_redbgSp.draw(spriteBatch);
				m_ciSp.draw(spriteBatch);
				
				  for (m_i = 0; m_i < m_cinum.length; m_i++) {

		            m_whiteNumRgs[m_cinum[m_i]].getTexture()
		                  .setFilter(TextureFilter.Linear, TextureFilter.Linear);
		            spriteBatch.draw(m_whiteNumRgs[m_cinum[m_i]], m_offset+(m_cinum.length==1?66:60.5f) + m_i * 11, 67);
		      }
				  
				  
				  m_offset +=100;}
			
			if(tools.indexOf("3")>-1){
			m_ppfeiSp.setPosition(m_offset+10, 10);
			m_redbgSp.setPosition(m_offset+55, 55);
			m_feiSp.setPosition(m_offset+25, 25);
			m_ppfeiSp.draw(spriteBatch);
			m_redbgSp.draw(spriteBatch);
			m_feiSp.draw(spriteBatch);
			
			  for (m_i = 0; m_i < m_feinum.length; m_i++) {

	            m_whiteNumRgs[m_feinum[m_i]].getTexture()
	                  .setFilter(TextureFilter.Linear, TextureFilter.Linear);
	            spriteBatch.draw(m_whiteNumRgs[m_feinum[m_i]], m_offset+(m_feinum.length==1?66:60.5f) + m_i * 11, 67);
	            
	      }
			  m_offset +=100;
			  
			}
			
		}
	}

	@Override
	public void resize(int width, int height)
	{

	}

	@Override
	public void resume()
	{

	}
	/**
	 * Maps tilt on the accelerometer X axis to hero states: 2 or more gives left, -2 or less gives
	 * right, (-2, 0] gives idleR and (0, 2) gives idleL. A reading of 2.5 gives left; 0.4 gives
	 * idleL. When the change from the last accepted reading is 0.15 or less, the state is set
	 * again from the last accepted value, so setHeroState is called every frame.
	 */
	void autoInstuct()
	{
		m_curG = Gdx.input.getAccelerometerX();
		if(m_hero!=null){
		if(Math.abs(m_curG-m_lastG)>0.15){
			m_lastG = m_curG;
			if(m_curG>=2){
				m_hero.setHeroState(HeroState.left);
			}
			if(m_curG<=-2){
				//正值和负值是要对换的
				m_hero.setHeroState(HeroState.right);
			}
			if(m_curG>-2&&m_curG<=0){
				m_hero.setHeroState(HeroState.idleR);
			}
			if(m_curG<2&&m_curG>0){
				m_hero.setHeroState(HeroState.idleL);
			}
			
		}else{
			//正值和负值是要对换的
           	if(m_lastG>=2){
				m_hero.setHeroState(HeroState.left);
			}
			if(m_lastG<=-2){
				m_hero.setHeroState(HeroState.right);
			}
			if(m_lastG>-2&&m_lastG<=0){
				m_hero.setHeroState(HeroState.idleR);
			}
			if(m_lastG<2&&m_lastG>0){
				m_hero.setHeroState(HeroState.idleL);
			}
		}}
	}
	/**
	 * Raises the camera by speed times frame time and scrolls the two screen-space backgrounds
	 * down at a quarter of that rate. A copy that has fallen fully below the screen is placed on
	 * top of the other one, so the pair leapfrogs without a seam.
	 */
	void cameraMoveLogic(){
		this.m_stage.getCamera().position.y+=m_frameDelta*m_camSpeed;
		// The camera starts at y 400, so distance is the rise divided by 15 and truncated; a
		// camera at 1900 gives "100".
		m_mi =""+(int) (( this.m_stage.getCamera().position.y-400f)/15f);
	 	
		//背景移动
		bg1y-= m_frameDelta*(m_camSpeed/4f);
		bgd2y-= m_frameDelta*(m_camSpeed/4f);
		 
		m_rh1 = bg1Rg.getRegionHeight();
		m_rh2 = bg2Rg.getRegionHeight();
	
		 
		// Example: starting at 0 and 800, once bg1y passes -800, bgd2y is near 0 and bg1y jumps to
		// about 800.
		if(bg1y<-m_rh1)
		{
			 bg1y=bgd2y+bg1Rg.getRegionHeight();
		}
		 
		if(bgd2y<-m_rh2)
		{
			bgd2y=bg1y+bg2Rg.getRegionHeight();
		}
	}
	@Override
	public void show()
	{
		// The stage, batch and sound of the previous run are released before new ones are made.
		if (m_stage != null) {
			m_stage.dispose();
			m_spriteBatch.dispose();
			m_sound.dispose();
		}
		m_point = "0";
		m_isstop = false;
		// Both tilt values start at the current reading, so the first frame sees no change and
		// keeps the matching state.
		m_lastG =  m_curG=Gdx.input.getAccelerometerX();
		m_camSpeed = MainActivity.CAMERAL_SPEED;
		
		float     w                 = 480;
        float     h                 = 800;
		OrthographicCamera     camera          = new OrthographicCamera();
		// With a height of 800 the camera centre starts at y 400; the touch tests later subtract
		// 400 from the camera y to get the world y of the screen's bottom edge.
		camera.setToOrtho(false,w,h);// 摄像机视角
		StretchViewport           viewport        = new StretchViewport(w, h);
	
		viewport.setCamera(camera);
		m_stage=new Stage(viewport);//游戏舞台
	   
		 // The stage sees input first. Events it does not handle, such as the back key, fall
		 // through to this screen's InputProcessor methods.
		 InputMultiplexer input = new InputMultiplexer();
         input.addProcessor(m_stage);
         input.addProcessor(this);
         Gdx.input.setInputProcessor(input);
		m_spriteBatch= new SpriteBatch();
		m_spriteBatch.setProjectionMatrix(camera.combined);
		//图片资源初始化
		 Texture bg1Tr = SmipleMethod.getTexture("img/bg/bg2.png");
		 Texture bg2Tr = SmipleMethod.getTexture("img/bg/bg2.png");
		 Texture panelTr = SmipleMethod.getTexture("img/ui/panel3.png");
		 TextureRegion panelRg = new TextureRegion(panelTr, 0, 0, 183, 45);
		 m_panelSp = new Sprite(panelRg);
		 m_panelSp.setScale(0.9f);
		 
		 Texture defenTr = SmipleMethod.getTexture("img/ui/defen.png");
		 TextureRegion defenRg = new TextureRegion(defenTr, 31, 0, 29, 31);
		 m_defenSp = new Sprite(defenRg);
		 m_defenSp.setPosition(429, 754);
		 
		 Texture miTr = SmipleMethod.getTexture("img/ui/mi.png");
		 TextureRegion miRg = new TextureRegion(miTr, 0, 0, 30, 31);
		 m_miSp = new Sprite(miRg);
		 m_miSp.setPosition(150, 754);
		 
		 Texture pauseTr = SmipleMethod.getTexture("img/ui/pause.png");
		 TextureRegion pauseRg = new TextureRegion(pauseTr, 0, 0, 80, 80);
		 m_pauseSp = new Sprite(pauseRg);
		 m_pauseSp.setPosition(390, 10);
		 
		 bg1Rg = new TextureRegion(bg1Tr, 0, 0, 480,800);
		 bg2Rg = new TextureRegion(bg2Tr, 0, 0, 480,800);
		 
		//蓝色数字
		m_blueNumRgs = new Numbers().getBlueNumbers(m_mainGame.m_manager);
		m_yellowNumRgs = new Numbers().getYellowNumbers(m_mainGame.m_manager);
	
		this.bg1x = 0;
		this.bg2x = 0;
		this.bg1y = 0;
		// The second background copy starts right above the first.
		this.bgd2y = bg1y + bg1Rg.getRegionHeight();  
		
		//实现游戏物体 ,通过构造函数 传入 美术资源
		//记录起始位置
		initData();
		// The hero starts invincible at (310, 700), above the starting blocks.
		m_hero = new Hero(310, 700, this.m_mainGame,this.m_stage,m_context);
		m_hero.setName("hero");
		this.m_stage.addActor(m_hero);
		m_hero.setZIndex(100);
		m_hero.setInivincible(true);
		
		m_sound = Gdx.audio.newSound(Gdx.files.internal("music/click_button.mp3"));
        this.m_stage.addListener(new InputListener() {
    		// Only the first pointer is handled, and nothing is handled while stopped. Returning
    		// true keeps the later touchUp coming to this listener. Hit boxes use the screen's
    		// bottom in world coordinates: with the camera at 1000 the pause box is x 390-470, y
    		// 610-690.
    		public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                if (pointer > 0||m_isstop) return false;
        m_touchBaseX = x;
		m_touchBaseY = y;
		m_y = m_stage.getCamera().position.y;
		if(m_touchBaseX>=390&&m_touchBaseX<=470&&m_touchBaseY>=m_y+10-400&&m_touchBaseY<=m_y+90-400){
			m_pauseSp.setScale(1.1f);
			//播放音
			if(GameContext.m_music==1){
	    		   m_sound.setLooping(0, false);
	    		   m_sound.play();
	    		   }
		}
		
		// tp is cleared on every press, so a touch outside the slots cannot reuse an earlier pick.
		tp = "";
		// The three slot boxes match where drawTool places slots 0, 1 and 2; pressing a slot
		// beyond tools' length leaves tp empty.
		if(m_touchBaseX>=10&&m_touchBaseX<=78&&m_touchBaseY>=m_y+10-400&&m_touchBaseY<=m_y+78-400){
			if(tools.length()>=1){
			tp = tools.substring(0, 1);
			//播放音
			if(GameContext.m_music==1){
	    		   m_sound.setLooping(0, false);
	    		   m_sound.play();
	    		   }
			}else{
				tp="";
			}
		}
		if(m_touchBaseX>=100&&m_touchBaseX<=178&&m_touchBaseY>=m_y+10-400&&m_touchBaseY<=m_y+78-400){
			if(tools.length()>=2){
			tp = tools.substring(1, 2);
			//播放音
			if(GameContext.m_music==1){
	    		   m_sound.setLooping(0, false);
	    		   m_sound.play();
	    		   }
			}else{
				tp="";
			}
		}
		
		if(m_touchBaseX>=210&&m_touchBaseX<=278&&m_touchBaseY>=m_y+10-400&&m_touchBaseY<=m_y+78-400){
			if(tools.length()>=3){
			tp = tools.substring(2, 3);
			//播放音
			if(GameContext.m_music==1){
	    		   m_sound.setLooping(0, false);
	    		   m_sound.play();
	    		   }
			}else{
				tp="";
			}
		}
		
		if(tp.equals("1")){
			m_ppdunSp.setScale(1.1f);
		}
		if(tp.equals("2")){
			m_ppciSp.setScale(1.1f);
		}
		if(tp.equals("3")){
			m_ppfeiSp.setScale(1.1f);
		}
        return true;
    		}

    		// Release first spends a picked tool: it decrements the stored count, restores the
    		// icon scale, calls the matching hero setter and rebuilds the HUD through updateTool.
    		public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
    			if (pointer > 0) return ;
    			super.touchUp(event, x, y, pointer, button);
		
				m_pauseSp.setScale(1f);
    			m_touch_X = x;
    			m_touch_Y = y;
    			if("1".equals(tp)&&m_hero!=null){
    				int num = SmipleMethod.getNum(m_context, "dun");
    				num--;
    				SmipleMethod.updateNum(m_context, num, "dun");
    				m_ppdunSp.setScale(1f);
    				m_hero.setInivincible(true);
    				updateTool();
    			}
    			if("2".equals(tp)&&m_hero!=null){
    				int num = SmipleMethod.getNum(m_context, "ci");
    				num--;
    				SmipleMethod.updateNum(m_context, num, "ci");
    				m_ppciSp.setScale(1f);
    				m_hero.setLight(true);
    				updateTool();
    			}
    			if("3".equals(tp)&&m_hero!=null){
    				int num = SmipleMethod.getNum(m_context, "fei");
    				num--;
    				SmipleMethod.updateNum(m_context, num, "fei");
    				m_ppfeiSp.setScale(1f);
    				m_hero.setFly(true);
    				updateTool();
    			}
    			
    			// Uses the camera y saved at touch down. A release on the pause button toggles
    			// stop; any other release is read as a swipe.
    			if(m_touch_X>=390&&m_touch_X<=470&&m_touch_Y>=10+m_y-400&&m_touch_Y<=90+m_y-400){
    				
    				m_pauseSp.setScale(1f);
    				  if(!m_isstop){	
    					  m_isstop = true;
    				  }
    				  else{
    					  m_isstop = false;
    					  }
    			}else{
    			// y grows upward in stage coordinates: up-right gives jumpR, up-left jumpL,
    			// down-right slidR and down-left slidL. If either delta is exactly zero, no state
    			// is set.
    			if((x-m_touchBaseX)>0&&(y-m_touchBaseY)>0&&m_hero!=null){
    				m_hero.setHeroState(HeroState.jumpR);
    			}
    			
    			if((x-m_touchBaseX)<0&&(y-m_touchBaseY)>0&&m_hero!=null){
    				m_hero.setHeroState(HeroState.jumpL);
    			}
    			if((x-m_touchBaseX)>0&&(y-m_touchBaseY)<0&&m_hero!=null){
    				m_hero.setHeroState(HeroState.slidR);
    			}
    			
    			if((x-m_touchBaseX)<0&&(y-m_touchBaseY)<0&&m_hero!=null){
    				m_hero.setHeroState(HeroState.slidL);
    			}}

    		}
    });
        // Builds the tool HUD for the current stored counts once the sprites and listener exist.
        updateTool();
	}
	
	/**
	 * Places six fixed blocks across the first screen and records the top one as the anchor that
	 * generate continues from.
	 */
	private void  initData(){
		 Block1 block1 = new Block1(0,10,this.m_stage,this.m_mainGame);
		 Block2 block2 = new Block2(190,130,this.m_stage,this.m_mainGame);
		 Block4 block3 = new Block4(0,220,this.m_stage,this.m_mainGame);
		 Block4 block4 = new Block4(240,350,this.m_stage,this.m_mainGame);
		 Block3 block5 = new Block3(0,570,this.m_stage,this.m_mainGame);
		 Block2 block6 = new Block2(230,700,this.m_stage,this.m_mainGame);
		
         m_stage.addActor(block1);
         m_stage.addActor(block2);
         m_stage.addActor(block5);
         m_stage.addActor(block4);
         m_stage.addActor(block3);
         m_stage.addActor(block6);
		
         // Blocks stay at z index 0 so the hero, given index 100 afterwards, draws over them.
         block1.setZIndex(0);
         block2.setZIndex(0);
         block5.setZIndex(0);
         block4.setZIndex(0);
         block3.setZIndex(0);
         block6.setZIndex(0);
         
		 // This block at x 230, width 245 ends at 475, not past 478 and not at the left edge, so
		 // the first generated block uses the middle case.
		 m_lastActor = block6;
	}
	
	private void generate(){		
		// Spawns at most one block per frame, only while the last block is less than 1600 above
		// the camera centre. Each new block becomes the anchor for the next.
		if(m_lastActor!=null&&m_lastActor.getY()-this.m_stage.getCamera().position.y<1600f){
			
			m_lastW = m_lastActor.getWidth();
			m_lastH = m_lastActor.getHeight();
			m_lastX = m_lastActor.getX();
			m_lastY = m_lastActor.getY();	
			// pick the next block type and x from where the last block sits
			if(m_lastX<=2){
				m_random2=MathUtils.random(0, 3);
				if(m_random2<=1){
					m_randomActor = 0;
					m_curW=168;
					m_curH=18;
					m_curX = (m_lastX+m_lastW+15);
				}else if(m_random2>2){
					m_curX = (m_lastX+m_lastW+15);
					m_randomActor = 3;
					m_curW=200;
					m_curH=25;
					
				}else{
					// The wide choices are right-aligned at 480: 261 + 219 and 235 + 245.
					if(m_lastW>=240f)
					{
						m_randomActor = 2;
						m_curW=219;
						m_curH=22;
						m_curX = 261f;
					}else
					{
						m_randomActor = 1;
						m_curW=245;
						m_curH=19;
						m_curX = 235f;
					}
				}
				
			}else{
				// For a block touching the right edge, the narrow choices go 15 to its left; for
				// example a block at 235 gives Block1 at 235 - 15 - 168 = 52. The wide choices go
				// to x 0.
				if((m_lastX+m_lastW)>(478f)){
					m_random2=MathUtils.random(0, 3);
					if(m_random2<=1){
						m_randomActor = 0;
						m_curW=168;
						m_curH=18;
						m_curX = (m_lastX-15f-168f);
					}else
						if(m_random2>2){
							m_randomActor = 3;
							m_curW=200;
							m_curH=25;
							m_curX = (m_lastX-15f-200f);						
						}else{
							if(m_lastW>=240f)
							{
								m_randomActor = 2;
								m_curW=219;
								m_curH=22;
								m_curX = 0;
							}else
							{
								m_randomActor = 1;
								m_curW=245;
								m_curH=19;
								m_curX = 0;
							}
						}
				}else{
					// For a block in between, a 1-in-3 roll prefers the right-side Block2 at 235;
					// otherwise it prefers Block3 at 0. Each falls back to the other side when its
					// spot would overlap the last block.
					m_random2=MathUtils.random(0, 2);
					if(m_random2>1){
							if(235f-m_lastX-m_lastW>0)
							{
								m_curX = 235f;
								m_randomActor = 1;
								m_curW=245;
								m_curH=19;
						
							}else
							{
								m_curX = 0;
								m_randomActor = 2;
								m_curW=219;
								m_curH=22;
						
							}
					}else{
							if(m_lastX-219f>0)
							{
								m_curX = 0;
								m_randomActor = 2;
								m_curW=219;
								m_curH=22;
							}else
							{
								m_curX = 235f;
								m_randomActor = 1;
								m_curW=245;
								m_curH=19;
						
							}
					}
				}
			}
			
			// In every branch the final y puts the new block's top 110 or 200 above the last
			// block's top, with even odds. For example, a last top at 719 and a Block1 of height
			// 18 give y 811 or 901.
			if(
					(m_lastX>m_curX&&(m_lastX-m_curX-m_curW>10))||
					(m_curX>m_lastX&&(m_curX-m_lastX-m_lastW>10))
					){
				m_random2=MathUtils.random(0f, m_lastH+200f-m_curH);				
				//这里要考虑跳跃的 难度了
				m_curY =m_lastY+m_random2;
				m_random2=MathUtils.random(0f, 10f);				
				if(m_random2<=5f){
				m_curY =(m_lastY+m_lastH+110f-m_curH);
				}else{
				m_curY =(m_lastY+m_lastH+200f-m_curH);
					
				}
			}
			
			
			
			else{
			m_random2=MathUtils.random(0f, 10f);				
			//这里要考虑跳跃的 难度了
			if(m_random2<=5f){
			m_curY =(m_lastY+m_lastH+110f-m_curH);
			}else{
			m_curY =(m_lastY+m_lastH+200f-m_curH);
				
			}
			}
			
			
			
			 // Each new block gets index 50 and is then sent to the back, so it draws behind
			 // existing actors; the hero is brought to the front after it.
			 if(m_randomActor==0){
					m_lastActor = new Block1(m_curX,m_curY,this.m_stage,this.m_mainGame);
					m_stage.addActor(m_lastActor);
					m_lastActor.setZIndex(50);
					m_lastActor.toBack();
				}if(m_randomActor==1){
				m_lastActor = new Block2(m_curX,m_curY,this.m_stage,this.m_mainGame);
				m_stage.addActor(m_lastActor);
				m_lastActor.setZIndex(50);
				m_lastActor.toBack();
			}
			 if(m_randomActor==2){
					m_lastActor = new Block3(m_curX,m_curY,this.m_stage,this.m_mainGame);
					m_stage.addActor(m_lastActor);
					m_lastActor.setZIndex(50);
					m_lastActor.toBack();
				}if(m_randomActor==3){
				m_lastActor = new Block4(m_curX,m_curY,this.m_stage,this.m_mainGame);
				m_stage.addActor(m_lastActor);
				m_lastActor.setZIndex(50);
				m_lastActor.toBack();
			}
			
			m_hero.setZIndex(100);
			m_hero.toFront();
		}
	}
	
   /**
    * Draws the distance from x 30 and the score from x 300, 20 units per digit, at y 754.
    * Subtracting 48, the character code of '0', turns each character into the digit that indexes
    * the 0-9 region arrays.
    */
   private void drawNumber() {

      m_blueNumRgs[0].getTexture()
            .setFilter(TextureFilter.Linear, TextureFilter.Linear);
      digits = new int[m_mi.length()];

     
      for (m_i = 0; m_i < m_mi.length(); m_i++) {
         digits[m_i] = m_mi.charAt(m_i) - 48;
        	  m_blueNumRgs[digits[m_i]].getTexture()
                  .setFilter(TextureFilter.Linear, TextureFilter.Linear);
                  m_spriteBatch.draw(m_blueNumRgs[digits[m_i]], 50 + (m_i-1) * 20, 754f);
      }
      
      digits = new int[m_point.length()];

      for (m_i = 0; m_i < m_point.length(); m_i++) {
          digits[m_i] = m_point.charAt(m_i) - 48;
         	  m_yellowNumRgs[digits[m_i]].getTexture()
                   .setFilter(TextureFilter.Linear, TextureFilter.Linear);
                   m_spriteBatch.draw(m_yellowNumRgs[digits[m_i]], 320 + (m_i-1) * 20, 754f);
       }

   }
   
   /**
    * Resumes after a stop by placing a new invincible hero at x 310 at the top edge of the view
    * and clearing the stop flag.
    */
   public void goOn(){
	   m_camSpeed =  MainActivity.CAMERAL_SPEED;
	     m_hero = new Hero(310f, m_stage.getCamera().position.y+400f, this.m_mainGame,this.m_stage,m_context);
			m_hero.setName("hero");
			m_hero.setInivincible(true);
			this.m_stage.addActor(m_hero);
			m_hero.setZIndex(100);
			m_isstop = false;
   }
   
   public void finish(){
	    if(GameContext.m_music==1){
	    	Mymusic.m_end.setLooping(false);
	    	Mymusic.m_end.play();
	    	}
		// The end panel is added to the stage 180 below the camera centre, so it appears in the
		// current view.
		PanelTip3 p = new PanelTip3(50f,this.m_stage.getCamera().position.y-180f,m_mainGame,m_context);
	  	  m_stage.addActor(p);
   }

   @Override
   public boolean keyDown(int keycode) {

      // Back returns to the menu screen; false leaves the key unclaimed.
      if (keycode == Keys.BACK) {
         m_mainGame.setScreen(m_mainGame.m_menueScreen);
      }

      return false;
   }

   @Override
   public boolean keyTyped(char charater) {
      return false;
   }

   @Override
   public boolean keyUp(int keycode) {
      return false;
   }

   @Override
   public boolean mouseMoved(int x, int y) {
      return false;
   }

   @Override
   public boolean scrolled(float amountX, float amountY) {
      return false;
   }

   @Override
   public boolean touchDown(int x, int y, int pointer, int button) {
      // Reached only when the stage has not handled the press. While stopped, the stage's listener
      // returns false, so a touch here resumes play if a hero exists.
      if (m_isstop) {
         if (m_hero != null) {
        	 m_isstop=false;
         }

      }
      return false;
   }

   @Override
   public boolean touchDragged(int x, int y, int pointer) {
      return false;
   }

   @Override
   public boolean touchUp(int x, int y, int pointer, int button) {
      
	return false;
   }
	
	
	
}

/*
 * Sets up the game. The constructor stores the Android context and handler. create() queues the
 * textures on one shared AssetManager and blocks until they are all loaded. It then builds the
 * menu, game and two shop screens once, and shows the menu. Screens receive this instance and
 * switch between each other through its public screen fields. The loading has to finish before any
 * screen is built, because the menu's show() passes m_manager to Numbers.
 */
package com.dralevo.run.game;

import android.content.Context;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.dralevo.run.activity.MainActivity;
import com.dralevo.run.screen.GameScreen;
import com.dralevo.run.screen.MenueScreen;
import com.dralevo.run.screen.ShopScreen;

public class MainGame extends Game{
	/**
	 * Each screen is built once in create() and reused on every visit, so these fields stay null
	 * until create() has run.
	 */
	public GameScreen m_gameScreen;
	public MenueScreen m_menueScreen;
	/**
	 * The two shop screens differ only in the type string, "dia" or "gold", which decides what
	 * kind of buy panels they show.
	 */
	public ShopScreen m_shopDiaScreen;
	public ShopScreen m_shopGoldScreen;
	public MainActivity.MyHandler mHandler;
	private Context m_context;

	public MainGame(Context context,MainActivity.MyHandler handle) {
		m_context = context;
		mHandler=handle;
	}
	
	/**
	 * Set in create(). Every screen reads its textures through this single manager.
	 */
	public AssetManager m_manager;

	@Override
	public void create() {
		m_manager = new AssetManager();
		load();
		while(!m_manager.update());
		m_menueScreen = new MenueScreen(this, m_context);
		m_gameScreen = new GameScreen(this, m_context);
		m_shopDiaScreen = new ShopScreen(this, m_context,"dia");
		m_shopGoldScreen = new ShopScreen(this, m_context,"gold");
		// setScreen calls the menu's show(), which builds its stage and reads assets from
		// m_manager.
		setScreen(m_menueScreen);
	}
	
	/**
	 * Only queues the paths. None of these textures can be fetched until update() has reported
	 * completion.
	 */
	private void load(){
		m_manager.load("img/ui/panel6.png", Texture.class);
		m_manager.load("img/ui/cl.png", Texture.class);
		m_manager.load("img/ui/mu.png", Texture.class);
		m_manager.load("img/ui/toptitle.png", Texture.class);
		m_manager.load("img/ui/defen.png", Texture.class);
		m_manager.load("img/ui/mi.png", Texture.class);
		m_manager.load("img/ui/n2.png", Texture.class);
		m_manager.load("img/ui/n6.png", Texture.class);
		m_manager.load("img/ui/nb2.png", Texture.class);
		m_manager.load("img/ui/start_rw2.png", Texture.class);
		m_manager.load("img/ui/ziy.png", Texture.class);
		m_manager.load("img/ui/zib.png", Texture.class);
		m_manager.load("img/ui/level_big.png", Texture.class);
		m_manager.load("img/ui/lv2.png", Texture.class);
		m_manager.load("img/ui/lvnb.png", Texture.class);

		  //加载人物动画
		  m_manager.load("img/hero/run/1.png", Texture.class);
		  m_manager.load("img/hero/run/2.png", Texture.class);
		  m_manager.load("img/hero/run/3.png", Texture.class);
		  m_manager.load("img/hero/run/4.png", Texture.class);
		  m_manager.load("img/hero/run/5.png", Texture.class);
		  m_manager.load("img/hero/jump/1.png", Texture.class);
		  m_manager.load("img/hero/jump2/1.png", Texture.class);
		  m_manager.load("img/hero/jump2/2.png", Texture.class);
		  m_manager.load("img/hero/jump2/3.png", Texture.class);
		  m_manager.load("img/hero/jump2/4.png", Texture.class);
		  m_manager.load("img/hero/jump2/5.png", Texture.class);
		  m_manager.load("img/hero/down/1.png", Texture.class);
		  m_manager.load("img/hero/slide/1.png", Texture.class);
		  m_manager.load("img/hero/idle/1.png", Texture.class);
          m_manager.load("img/hero/fly/1.png", Texture.class);
        //加载技能图片
		  m_manager.load("img/effect/lightning.png", Texture.class);
		  m_manager.load("img/effect/shield.png", Texture.class);
		
		  m_manager.load("img/ui/f1.png", Texture.class);
		  m_manager.load("img/ui/f2.png", Texture.class);
		
		  //加载所有碰撞体图片
		  m_manager.load("img/block/block1.png", Texture.class);
		  m_manager.load("img/block/block2.png", Texture.class);
		  m_manager.load("img/block/block3.png", Texture.class);
		  m_manager.load("img/block/block4.png", Texture.class);
		
		  //加载道具图片
		  m_manager.load("img/actor/wind_0.png", Texture.class);
		  m_manager.load("img/actor/wind_1.png", Texture.class);
		  m_manager.load("img/actor/wind_2.png", Texture.class);
		  m_manager.load("img/actor/golden.png", Texture.class);
		  m_manager.load("img/actor/fire.png", Texture.class);
		  m_manager.load("img/actor/explosive.png", Texture.class);
		  m_manager.load("img/actor/bomb.png", Texture.class);
		  m_manager.load("img/actor/diamond.png", Texture.class);

	}
	
}

/*
 * Runs a shop screen. One instance exists per currency type, chosen by the type string given in
 * the constructor. Each show() rebuilds the stage and batch in 480x800 stretched coordinates and
 * makes the stage the only input processor. It also adds four buy panels and a back button. render
 * draws the background, the top bar and its title image with the batch, then draws the stage above
 * them.
 */
package com.dralevo.run.screen;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.dralevo.run.game.MainGame;
import com.dralevo.run.ui.BtnFanhui;
import com.dralevo.run.ui.PanelBuyDia;
import com.dralevo.run.ui.PanelBuyGold;
import com.dralevo.run.untils.SmipleMethod;

public class ShopScreen implements Screen{
	private MainGame m_mainGame;
	private Context m_context;
	private Stage m_stage;
	private SpriteBatch m_batch;
	private TextureRegion m_bgRg;
	private Sprite m_topSp;
	private Sprite m_sdSp;
	/**
	 * This is compared only with "gold". "dia" or any other value produces diamond panels.
	 */
	private String m_type;
	
	public ShopScreen(MainGame game,Context context,String type) {
		m_mainGame = game;
		m_context=context;
		m_type=type;
	}
	@Override
	public void dispose() {
		
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0,0,0,0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		m_batch.begin();
		m_batch.draw(m_bgRg, 0, 0);
		m_topSp.draw(m_batch);
		m_sdSp.draw(m_batch);
		m_batch.end();
		m_stage.act();
		m_stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void show() {
		// The stage and batch of the previous visit are released before new ones are made.
		if (m_stage != null) {
			m_stage.dispose();
			m_batch.dispose();
		}
		OrthographicCamera camera = new OrthographicCamera();
		camera.setToOrtho(false, 480, 800);
		StretchViewport view = new StretchViewport(480, 800);
		view.setCamera(camera);
		m_stage = new Stage(view);
		// There is no InputProcessor on this screen itself, so unlike the menu, key events go only
		// to the stage.
		Gdx.input.setInputProcessor(m_stage);
		m_batch = new SpriteBatch();
		m_batch.setProjectionMatrix(camera.combined);
		Texture bg1Tr=SmipleMethod.getTexture("img/bg/bg1.png");
		m_bgRg=new TextureRegion(bg1Tr, 0, 0, 480, 800);
		Texture topTr=SmipleMethod.getTexture("img/ui/top.png");
		TextureRegion topRg=new TextureRegion(topTr,0,0,480,80);
        m_topSp=new Sprite(topRg);
        // The 80-high bar placed at y 720 reaches exactly to the top edge at 800.
        m_topSp.setPosition(0, 720);
        Texture sdTr=SmipleMethod.getTexture("img/ui/sd.png");
		TextureRegion sdRg=new TextureRegion(sdTr,0,0,103,52);
        m_sdSp=new Sprite(sdRg);
        // 188.5 = (480 - 103) / 2, which centres the 103-wide image.
        m_sdSp.setPosition(188.5f, 735);
        if(m_type.equals("gold")){
        	// The panels step down by 140 from y 520 to 100 and differ only in their last
        	// argument: "2", "4", "8", "10".
        	m_stage.addActor(new PanelBuyGold(20,520,m_mainGame,m_context,"2"));
    		m_stage.addActor(new PanelBuyGold(20,380,m_mainGame,m_context,"4"));
    		m_stage.addActor(new PanelBuyGold(20,240,m_mainGame,m_context,"8"));
    		m_stage.addActor(new PanelBuyGold(20,100,m_mainGame,m_context,"10"));
        }else{
        	m_stage.addActor(new PanelBuyDia(20,520,m_mainGame,m_context,"2"));
    		m_stage.addActor(new PanelBuyDia(20,380,m_mainGame,m_context,"4"));
    		m_stage.addActor(new PanelBuyDia(20,240,m_mainGame,m_context,"8"));
    		m_stage.addActor(new PanelBuyDia(20,100,m_mainGame,m_context,"10"));
        }     
		
		
        // This is added last, so it is drawn above the panels.
        m_stage.addActor(new BtnFanhui(35,20,m_mainGame,"menue"));
        
	}

}

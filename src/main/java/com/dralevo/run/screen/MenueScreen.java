/*
 * Runs the main menu. Each show() rebuilds a stage and a sprite batch in 480x800 virtual
 * coordinates stretched to the screen. Input goes to the stage's buttons first and then to this
 * screen, which only handles the back key. render draws the background, the panels and the diamond
 * and gold digits from the GameContext arrays with the batch, then draws the stage on top. Looping
 * background music starts in show() when GameContext.m_music is 1.
 */
package com.dralevo.run.screen;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.dralevo.run.game.MainGame;
import com.dralevo.run.ui.BtnAdd;
import com.dralevo.run.ui.BtnBuy;
import com.dralevo.run.ui.BtnGy;
import com.dralevo.run.ui.BtnMusic;
import com.dralevo.run.ui.BtnPh;
import com.dralevo.run.ui.BtnPlay;
import com.dralevo.run.ui.BtnUpdate;
import com.dralevo.run.untils.GameContext;
import com.dralevo.run.untils.Mymusic;
import com.dralevo.run.untils.Numbers;
import com.dralevo.run.untils.SmipleMethod;

public class MenueScreen implements Screen,InputProcessor{
	
	public  BtnBuy m_btnBuy;
	public  BtnUpdate m_btnUpdate;
	private Stage m_stage;
	private SpriteBatch m_batch;
	private MainGame m_mainGame;
	private Context m_context;
	private TextureRegion m_bgRg;
	private TextureRegion[] m_blueNumRgs;
	private TextureRegion[] m_yellowNumRgs;
	/**
	 * This single index is shared by both loops in drawNumber.
	 */
	private int m_i=0;
	private Sprite m_panelSp;
	private Sprite m_hmSp;
	private Sprite m_diaSp;
	private Sprite m_goldSp;
	private Sprite m_panel2Sp;
	public MenueScreen(MainGame game,Context context) {
		m_mainGame = game;
		m_context=context;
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
		// The stage is drawn after the batch ends, so the buttons appear above these sprites.
		m_batch.draw(m_bgRg, 0, 0);
		m_panelSp.draw(m_batch);	
		m_diaSp.draw(m_batch);
		m_panel2Sp.draw(m_batch);
		m_goldSp.draw(m_batch);
		m_hmSp.draw(m_batch);
		drawNumber();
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
		// false puts y = 0 at the bottom, so y values near 752 place items at the top of the
		// 800-high view.
		camera.setToOrtho(false, 480, 800);
		StretchViewport view = new StretchViewport(480, 800);
		view.setCamera(camera);
		m_stage = new Stage(view);
		// The stage is added first, so this screen only receives events the stage leaves
		// unhandled, such as the back key.
		InputMultiplexer multiplexer=new InputMultiplexer();
		multiplexer.addProcessor(m_stage);
		multiplexer.addProcessor(this);
		// This replaces whatever processor was active before, for example a shop screen's stage.
		Gdx.input.setInputProcessor(multiplexer);
		m_batch = new SpriteBatch();
		m_batch.setProjectionMatrix(camera.combined);
		
		Texture bg1Tr=SmipleMethod.getTexture("img/bg/bg3.png");
		m_bgRg=new TextureRegion(bg1Tr, 0, 0, 480, 800);	
		
		Texture panelTr=SmipleMethod.getTexture("img/ui/panel2.png");
		// This single region is used by both panel sprites, one at x 10 and one at x 286.
		TextureRegion m_panelRg=new TextureRegion(panelTr,0,0,184,36);
		m_panelSp=new Sprite(m_panelRg);
		m_panelSp.setPosition(10, 752);
		Texture hmTr=SmipleMethod.getTexture("img/ui/hm.png");
		TextureRegion m_hmRg=new TextureRegion(hmTr,0,0,375,215);
		m_hmSp=new Sprite(m_hmRg);
		// 52.5 = (480 - 375) / 2, which centres the 375-wide image horizontally.
		m_hmSp.setPosition(52.5f, 480);
		
		m_panel2Sp=new Sprite(m_panelRg);
		m_panel2Sp.setPosition(286,752);
		Texture diaTr=SmipleMethod.getTexture("img/ui/diamond2.png");
		TextureRegion diaRg=new TextureRegion(diaTr,0,0,32,28);
		m_diaSp=new Sprite(diaRg);
		m_diaSp.setPosition(17, 757);
		
		Texture goldTr=SmipleMethod.getTexture("img/ui/gold3.png");
		TextureRegion goldRg=new TextureRegion(goldTr,0,0,30,30);
		m_goldSp=new Sprite(goldRg);
		m_goldSp.setPosition(292, 757);
		// Each entry of GameContext.m_numdia or m_numgold is used as an index into these arrays.
		m_blueNumRgs=new Numbers().getBlueNumbers(m_mainGame.m_manager);
		m_yellowNumRgs=new Numbers().getYellowNumbers(m_mainGame.m_manager);
		m_stage.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Returning true claims the touch, which the stage needs before it will deliver
				// the matching touchUp to this listener.
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				// Releasing inside x 135..342, y 200..293 also starts the game. The area only partly
				// overlaps the play button at (135,160), whose touch area is x 135..311, y 160..218.
				if(x>135&&x<342&&y>200&&y<293)m_mainGame.setScreen(m_mainGame.m_gameScreen);
			}
		});
		
		BtnPh ph=new BtnPh(320,320,m_mainGame,m_context);
		BtnPlay play=new  BtnPlay(135,160,m_mainGame);
		BtnGy sz=new BtnGy(10,8,m_mainGame,m_context);
		BtnMusic mu=new BtnMusic(390, 8, m_mainGame);
		m_stage.addActor(ph);
		m_stage.addActor(play);
		m_stage.addActor(sz);
		m_stage.addActor(mu);
		this.m_btnUpdate=new BtnUpdate(80,320,m_mainGame,m_context);
		m_stage.addActor(m_btnUpdate);
		this.m_btnBuy=new BtnBuy(200,320,m_mainGame,m_context);
		m_stage.addActor(m_btnBuy);
		m_stage.addActor(new BtnAdd(156,755,m_mainGame));
		SmipleMethod.updateDia(m_context);
		SmipleMethod.updateGold(m_context);
		// Music plays only when m_music is 1. playbgm repeats this check, but stopbgm pauses
		// without checking.
		if(GameContext.m_music==1){
			Mymusic.m_bgm1.setLooping(true);
			Mymusic.m_bgm1.play();
		}
	}
	public void playbgm(){
		if(GameContext.m_music==1){
			Mymusic.m_bgm1.setLooping(true);
			Mymusic.m_bgm1.play();
		}
	}
	public void stopbgm(){
		Mymusic.m_bgm1.pause();
	}
	private void drawNumber(){
		// Nothing is drawn while either digit array is unset.
		if(GameContext.m_numdia==null||GameContext.m_numgold==null){
			return;
		}
		for(m_i=0;m_i<GameContext.m_numdia.length;m_i++){
			// The Linear filter is set again on each digit's texture every frame.
			m_blueNumRgs[GameContext.m_numdia[m_i]].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			// Digits are 20 units apart. For example, the third diamond digit (i = 2) sits at x =
			// 110 and the third gold digit at x = 370, both at y = 756.
			m_batch.draw(m_blueNumRgs[GameContext.m_numdia[m_i]], 70+m_i*20, 756);
		}
		for(m_i=0;m_i<GameContext.m_numgold.length;m_i++){
			m_yellowNumRgs[GameContext.m_numgold[m_i]].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			m_batch.draw(m_yellowNumRgs[GameContext.m_numgold[m_i]], 330+m_i*20, 756);
		}
	}
	/**
	 * Returns null before the first show().
	 */
	public Stage getMyStage(){
		return m_stage;		
	}

	@Override
	public boolean keyDown(int keycode) {
		// back key exits the game
		if(keycode==Keys.BACK){
			 // The game is disposed before System.exit ends the process. Every other key returns
			 // false, so it passes on unhandled.
			 m_mainGame.dispose();
			 System.exit(0);
		}
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

}

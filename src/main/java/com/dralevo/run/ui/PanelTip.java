/*
 * Shows a modal confirm box that asks the player to spend gold or diamonds, or to revive, for a
 * given digit count. The box has a stretched frame, a caption picked by type, an icon with its
 * digits, and confirm and cancel buttons. The constructor turns the num string into digit indices
 * and a centring offset before show builds and places the sprites, so that order is required. On
 * release over either button, the inner listener calls the optional CancelInterface with null and
 * removes the panel.
 */
package com.dralevo.run.ui;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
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
import com.dralevo.run.untils.CancelInterface;
import com.dralevo.run.untils.GameContext;
import com.dralevo.run.untils.Mymusic;
import com.dralevo.run.untils.Numbers;
import com.dralevo.run.untils.SmipleMethod;

import java.util.HashMap;

public class PanelTip extends IActor {
	private Sprite m_topSp;
	private Sprite m_bottomSp;
	private Sprite m_wenzi1Sp;
	private Sprite m_wenzi2Sp;
	private Sprite m_wenzi3Sp;
	private Sprite m_sureSp;
	private Sprite m_cancelSp;
	private Sprite m_diaSp;
	private Sprite m_goldSp;
	private Sprite m_middleSp;
	private Sprite m_x1Sp;
	private Sprite m_x2Sp;
	private TextureRegion[] numYellowRgs;
	private TextureRegion[] numBlueRgs;
	private MainGame m_mainGame;
	private Context m_context;
	private String m_type;
	private int m_i;
	private int[] m_num = null;
	/**
	 * Shift applied to the icon, the x sign and the digits: each digit beyond the first moves the
	 * group 10 px left, which keeps it near the centre.
	 */
	private float offset = 0;
	private CancelInterface m_callback;
	float m_stateTime = 0;

	public PanelTip(float x, float y, MainGame mainGame,Context context,String type,String num,CancelInterface callback) {
		setY(y);
		setX(x);
		m_type = type;
		m_mainGame = mainGame;
		m_context  = context;
		// Each character minus '0' becomes an index into the digit region arrays, so num must
		// contain only decimal digits.
		m_num = new int[num.length()];
		for(m_i = 0;m_i < num.length();m_i++ ){
			m_num[m_i] = num.charAt(m_i)-'0';
		}
		// For "150", offset is -10*(3-1) = -20.
		offset = 0-10*(m_num.length-1);
		m_callback = callback;
		// show reads offset when it places sprites, so it must run after the lines above.
		show();
	}

	@Override
	public void draw(Batch batch, float alpha) {
		m_stateTime += Gdx.graphics.getDeltaTime();
		// The frame pieces are repositioned every frame from the current actor position. Every
		// other sprite keeps the place set once in show.
		m_topSp.setPosition(getX(), getY() + 100);
		m_topSp.draw(batch);
		m_bottomSp.setPosition(getX(), getY());
		m_bottomSp.draw(batch);
		m_middleSp.setPosition(getX(), getY() + 22);
		// The 4x500 middle region is stretched to 452x78 to fill the gap between the bottom piece
		// (height 22) and the top piece at +100.
		m_middleSp.setSize(452, 78);
		m_middleSp.draw(batch);
		// A type other than fuhuo, gold or dia draws only the frame and the two buttons, with no
		// caption, icon or digits.
		if ("fuhuo".equals(m_type)) {
			m_wenzi3Sp.draw(batch);
		}
		if ("gold".equals(m_type)) {
			m_wenzi1Sp.draw(batch);
			m_goldSp.draw(batch);
			m_x1Sp.draw(batch);
		}
		// Revive has its own caption, with the diamond icon and blue digits.
		if ("dia".equals(m_type)||"fuhuo".equals(m_type)) {
			if ("dia".equals(m_type)) {
				m_wenzi2Sp.draw(batch);
			}
			m_diaSp.draw(batch);
			m_x2Sp.draw(batch);
		}
		drawNumber(batch);
		m_sureSp.draw(batch);
		m_cancelSp.draw(batch);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// The whole 360x255 area returns this, so the panel absorbs every touch inside it and
		// actors behind it get none.
		if ((x > 0 && x < 360 && y > 0 && y < 255)) {
			return this;
		}
		return null;
	}

	private void show() {
		m_actorType = "ui";
		setSize(360, 255);
		// 背景顶部
		Texture texture = SmipleMethod.getTexture("img/ui/top.png");
		TextureRegion region = new TextureRegion(texture, 0, 0, 452, 42);
		m_topSp = new Sprite(region);
		// 背景底部
		texture = SmipleMethod.getTexture("img/ui/bottom.png");
		region = new TextureRegion(texture, 0, 0, 452, 22);
		m_bottomSp = new Sprite(region);
		// 背景中间
		texture = SmipleMethod.getTexture("img/ui/middle.png");
		region = new TextureRegion(texture, 0, 0, 4, 500);
		m_middleSp = new Sprite(region);
		// 确定按钮
		texture = SmipleMethod.getTexture("img/ui/btnsure.png");
		region = new TextureRegion(texture, 0, 0, 88, 32);
		m_sureSp = new Sprite(region);
		// 1.1 is the resting scale; a press raises it to 1.2, and touchUp restores 1.1.
		m_sureSp.setScale(1.1f);
		m_sureSp.setPosition(getX() + 136, getY() + 30);
		// 文字1
		texture = SmipleMethod.getTexture("img/ui/wenzi1.png");
		region = new TextureRegion(texture, 0, 0, 360, 28);
		m_wenzi1Sp = new Sprite(region);
		m_wenzi1Sp.setPosition(getX() + 3, getY() + 170);
		// 文字2
		texture = SmipleMethod.getTexture("img/ui/wenzi2.png");
		region = new TextureRegion(texture, 0, 0, 360, 28);
		m_wenzi2Sp = new Sprite(region);
		m_wenzi2Sp.setPosition(getX() + 3, getY() + 170);
		// 文字3
		texture = SmipleMethod.getTexture("img/ui/wenzi3.png");
		region = new TextureRegion(texture, 0, 0, 360, 28);
		m_wenzi3Sp = new Sprite(region);
		m_wenzi3Sp.setPosition(getX() + 10, getY() + 170);
		// x1
		texture = SmipleMethod.getTexture("img/ui/x1.png");
		region = new TextureRegion(texture, 0, 0, 33, 32);
		m_x1Sp = new Sprite(region);
		// The gold and diamond layouts use different anchors: x1 sits at 190 and x2 at 170, each
		// moved left by offset.
		m_x1Sp.setPosition(getX() + 190 + offset, getY() +97);
		// x2
		texture = SmipleMethod.getTexture("img/ui/x2.png");
		region = new TextureRegion(texture, 0, 0, 33, 32);
		m_x2Sp = new Sprite(region);
		m_x2Sp.setPosition(getX() + 170+ offset, getY() +97);
		// gold
		texture = SmipleMethod.getTexture("img/ui/gold.png");
		region = new TextureRegion(texture, 0, 0, 82, 70);
		m_goldSp = new Sprite(region);
		m_goldSp.setPosition(getX() + 110+ offset, getY() + 70);
		// dia
		texture = SmipleMethod.getTexture("img/ui/dia.png");
		region = new TextureRegion(texture, 0, 0, 60, 60);
		m_diaSp = new Sprite(region);
		m_diaSp.setPosition(getX() + 100+ offset, getY() + 90);
		numYellowRgs = new Numbers().getYellowNumbers(m_mainGame.m_manager);
		numBlueRgs = new Numbers().getBlueNumbers(m_mainGame.m_manager);
		// 取消按钮
		texture = SmipleMethod.getTexture("img/ui/btncancel.png");
		region = new TextureRegion(texture, 0, 0, 88, 32);
		m_cancelSp = new Sprite(region);
		m_cancelSp.setScale(1.1f);
		m_cancelSp.setPosition(getX() + 210, getY() + 30);
		addListener(new MyInputListener());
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
		// Detaches the actor from its parent, so it is no longer drawn or hit.
		this.remove();
	}
	
	@Override
	public Array<Rectangle> getRectangle() {
		return null;
	}
	
	@Override
	public void BoundaryCheck() {
	}

	private void drawNumber(Batch batch) {
		if ("gold".equals(m_type)) {
			// Digits advance 20 px each: for gold "150" with offset -20, they land at x+290, 310
			// and 330. The dia and fuhuo layouts start 10 px further left, at 300.
			for(m_i = 0;m_i < m_num.length;m_i++){
				numYellowRgs[m_num[m_i]].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
				batch.draw(numYellowRgs[m_num[m_i]], getX()+310+offset+ m_i*20,
						getY() + 97);
			}
		}
		if ("dia".equals(m_type)||"fuhuo".equals(m_type)) {
			for(m_i = 0;m_i < m_num.length;m_i++){
				numBlueRgs[m_num[m_i]].getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
				batch.draw(numBlueRgs[m_num[m_i]], getX()+300+offset+ m_i*20,
						getY() + 97);
			}
		}
	}

	class MyInputListener extends InputListener {

		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			// The confirm and cancel hit areas overlap for x 210..223; a press there is confirm.
			if(x >= 136 && x < 224 && y >= 30 && y <= 62){
				m_sureSp.setScale(1.2f);
				if (GameContext.m_music == 1) {
					Mymusic.m_clickSound.setLooping(0L, false);
					Mymusic.m_clickSound.play();
				}
			}
			else if(x >= 210 && x < 298 && y >= 30 && y <= 62){
				m_cancelSp.setScale(1.2f);
				if (GameContext.m_music == 1) {
					Mymusic.m_clickSound.setLooping(0L, false);
					Mymusic.m_clickSound.play();
				}
			}
			return true;
		}

		@Override
		public void touchDragged(InputEvent event, float x, float y,
				int pointer) {
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			// Both buttons are reset, because the press may have enlarged either one.
			m_sureSp.setScale(1.1f);
			m_cancelSp.setScale(1.1f);
			// The release point alone decides the action, so a press on cancel that ends on
			// confirm runs confirm. A release outside both buttons leaves the panel open.
			if(x >= 136 && x < 224 && y >= 30 && y <= 62){
				if(m_callback != null){
					m_callback.doBack(null);
					hide();
				}else{
					hide();
				}
			}
			// In the overlap only confirm runs.
			else if(x >= 210 && x < 298 && y >= 30 && y <= 62){
				// Cancel passes the same null argument as confirm, so the callback gets no sign of
				// which button was used.
				if(m_callback != null){
					m_callback.doBack(null);
				}
				hide();
			}
		}
	}
}

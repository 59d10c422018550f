/*
 * Hazard actor tagged "bomb" that loops a six-frame animation while bobbing 25 units below its
 * spawn point and back, forever. The constructor records the spawn position before calling show,
 * since the bobbing actions are built from m_baseX and m_baseY; calling show earlier would aim
 * them at zero. Each draw checks the camera distance, then picks the frame for the elapsed time.
 */
package com.dralevo.run.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.dralevo.run.game.MainGame;
import com.dralevo.run.untils.SmipleMethod;

import java.util.HashMap;

public class Exploseive extends IActor {
	private Animation<TextureRegion> m_animation;
	private TextureRegion[] m_rgs;
	private TextureRegion m_curFr;
	float m_stateTime = 0;
	private float c_y = 0;
	private float m_baseX;
	private float m_baseY;
	private MainGame m_game;

	public Exploseive(float x, float y, MainGame game) {
		this.m_game = game;
		this.setY(y);
		this.setX(x);
		this.m_baseX=x;
		this.m_baseY=y;
		show();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		m_stateTime += Gdx.graphics.getDeltaTime();
		BoundaryCheck();
		m_curFr = m_animation.getKeyFrame(m_stateTime);
		m_curFr.getTexture().setFilter(Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);
		// Drawn at the region's own 32 by 48 size from the actor's lower-left corner; the linear
		// filter is set on the texture each frame.
		batch.draw(m_curFr, getX(), getY());
	}

	private void show() {
		this.m_actorType = "bomb";
		this.setSize(32, 48);
		Texture expTr=SmipleMethod.getTexture2("img/actor/explosive.png", m_game.m_manager);
		
		m_rgs = new TextureRegion[6];
		m_rgs[0] = new TextureRegion(expTr, 0, 0, 32, 48);
		m_rgs[1] = new TextureRegion(expTr, 33, 0, 32, 48);
		m_rgs[2] = new TextureRegion(expTr, 66, 0, 32, 48);
		m_rgs[3] = new TextureRegion(expTr, 100, 0, 32, 48);
		m_rgs[4] = new TextureRegion(expTr, 134, 0, 32, 48);
		m_rgs[5] = new TextureRegion(expTr, 167, 0, 32, 48);
		// At 0.137 seconds per frame the six frames cycle in about 0.82 seconds.
		m_animation = new Animation(0.137f, m_rgs);
		m_animation.setPlayMode(Animation.PlayMode.LOOP);
		// Bob up and down around the starting position forever.
		MoveToAction moveto1=Actions.moveTo(m_baseX, m_baseY - 25, 1.2f);
		MoveToAction moveto2=Actions.moveTo(m_baseX, m_baseY , 1.2f);
		// Each leg takes 1.2 seconds, so one full bob lasts 2.4 seconds.
		SequenceAction sequence=Actions.sequence(moveto1, moveto2);
		RepeatAction forever=Actions.forever(sequence);
		this.addAction(forever);
		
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

	@Override
	public Array<Rectangle> getRectangle() {
		Array<Rectangle> ls = new Array<Rectangle>();
		// The hit box is inset 5 units from the left and 10 from the bottom, a 22 by 28 area
		// inside the 32 by 48 frame.
		Rectangle rectangle = new Rectangle(getX() + 5, getY() + 10, 22, 28);
		ls.add(rectangle);
		return ls;
	}

	@Override
	public void BoundaryCheck() {
		this.c_y = this.getStage().getCamera().position.y;
		if ((c_y - this.getY()) > 500) {
			hide();
		}
	}
}

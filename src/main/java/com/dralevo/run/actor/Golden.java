/*
 * Collectible actor tagged "cion" that draws one 50 by 50 sprite from the golden texture, so the
 * drawn image and the hit rectangle match the actor's size. Draw runs the boundary check first,
 * then places the sprite at the actor's position, so moves queued by xi appear on screen.
 */
package com.dralevo.run.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.utils.Array;
import com.dralevo.run.game.MainGame;
import com.dralevo.run.untils.SmipleMethod;

import java.util.HashMap;

public class Golden extends IActor {
	private Sprite m_goldSp;
	
	private float m_stateTime = 0;
	private float c_y = 0;
	private MainGame m_game;

	public Golden(float x, float y, MainGame game) {
		this.m_game = game;
		this.setY(y);
		this.setX(x);
		show();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		m_stateTime += Gdx.graphics.getDeltaTime();
		BoundaryCheck();
		m_goldSp.setPosition(getX(), getY());
		m_goldSp.draw(batch);
	}

	private void show() {
		this.m_actorType = "cion";
		this.setSize(50, 50);
		Texture goldTr=SmipleMethod.getTexture2("img/actor/golden.png", m_game.m_manager);
		TextureRegion goldRg = new TextureRegion(goldTr, 0, 0, 50, 50);
		m_goldSp = new Sprite(goldRg);
		m_goldSp.setPosition(getX(), getY());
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
		Rectangle rectangle = new Rectangle(getX(), getY(), getWidth(),
				getHeight());
		ls.add(rectangle);
		return ls;
	}

	@Override
	public void BoundaryCheck() {
		this.c_y = this.getStage().getCamera().position.y;
		// Removal happens once the camera's y exceeds the actor's by more than 500; a gap of
		// exactly 500 keeps it.
		if ((c_y - this.getY()) > 500) {
			hide();
		}
	}

	// Pulls the item towards the given point; quicker when fast is set.
	public void xi(float x, float y, boolean fast) {
		MoveToAction moveto;
		// Duration is fixed whatever the distance, so a point 50 units away is approached at 500
		// units per second, or 2500 when fast.
		if(fast){
			moveto = Actions.moveTo(x, y, 0.02f);
		}else {
			moveto = Actions.moveTo(x, y, 0.1f);
		}	
		this.addAction(moveto);
	}
}

/*
 * Abstract scene2d actor base that gives each game object a type tag, hit rectangles, an
 * experience map, a removal hook and an off-screen check.
 */
package com.dralevo.run.actor;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

public abstract class IActor extends Actor {
	protected String m_actorType;
	protected HashMap<String, String> m_experience;
	public abstract String getActorType();
	public abstract HashMap<String, String> getExperience();
	public abstract void hide();
	public abstract Array<Rectangle> getRectangle();
	public abstract void BoundaryCheck();
	
}

/*
 * Static bomb hazard: a 50x52 sprite placed once at its position, removed by BoundaryCheck once
 * the camera is more than 500 units above it, with a collision box smaller than the image.
 */
package com.dralevo.run.actor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.dralevo.run.game.MainGame;
import com.dralevo.run.untils.SmipleMethod;

import java.util.HashMap;

public class Bomb extends IActor {
    private float c_y;
    private Sprite m_bombSp;
    private MainGame m_game;

    public Bomb(float x, float y,MainGame game) {
        m_game=game;
        setY(y);
        setX(x);
        show();
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        BoundaryCheck();
        m_bombSp.draw(batch);

    }

    private void show() {
        m_actorType = "bomb";
        setSize(50, 52);
        Texture bombTr = SmipleMethod.getTexture2("img/actor/bomb.png",m_game.m_manager);
        TextureRegion bombRg = new TextureRegion(bombTr, 0, 0, 50, 52);
        m_bombSp = new Sprite(bombRg);
        // The sprite is positioned only here, so it does not follow later changes to x or y.
        m_bombSp.setPosition(getX(), getY());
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
        remove();

    }

    @Override
    public Array<Rectangle> getRectangle() {
        Array<Rectangle> ls = new Array<Rectangle>();
        // The hitbox is 30x35, inset 10 from each side of the 50 width, and covers only the lower
        // 35 of the 52 height. For a bomb at (100, 200) it spans x 110 to 140 and y 200 to 235.
        Rectangle rectangle = new Rectangle(getX() + 10, getY(), 30, 35);
        ls.add(rectangle);
        return ls;
    }

    @Override
    public void BoundaryCheck() {
        c_y = getStage().getCamera().position.y;
        if (c_y - getY() > 500) hide();
    }
}

/*
 * Builds a 168x18 platform that, when constructed, loads its texture, places a sprite at its
 * position and adds either one randomly chosen hazard or a row of coins to the stage it was given.
 * The constructor stores the stage and game first because show reads both, and it sets x and y
 * before show so that the sprite and every spawned actor are placed relative to them. Each frame,
 * draw first runs BoundaryCheck, which removes the platform once the camera has moved more than
 * 500 units above it, and then draws the sprite.
 */
package com.dralevo.run.actor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.dralevo.run.game.MainGame;
import com.dralevo.run.untils.SmipleMethod;

import java.util.HashMap;

public class Block1 extends IActor {
    private Sprite m_block1Sp;
    private float c_y;
    /**
     * Stage that receives the spawned actors; getStage() cannot be used in show because the
     * platform has not yet been added to any stage while its constructor runs.
     */
    private Stage m_stage;
    private  MainGame m_game;

    public Block1(float x, float y, Stage stage,MainGame game) {
        m_stage = stage;
        m_game=game;
        setY(y);
        setX(x);
        show();
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Runs before drawing, so a platform that has scrolled out of range is taken off the
        // stage; the sprite is still drawn for this one frame.
        BoundaryCheck();
        m_block1Sp.draw(batch);

    }

    private void show() {
        m_actorType = "block";
        setSize(168, 18);
        Texture yellowTr = SmipleMethod.getTexture2("img/block/block1.png",m_game.m_manager);
        TextureRegion yellowRg = new TextureRegion(yellowTr, 0, 0, 168, 18);
        m_block1Sp = new Sprite(yellowRg);
        // The sprite is positioned only here, so moving the actor later shifts the box from
        // getRectangle but not the drawn image.
        m_block1Sp.setPosition(getX(), getY());

        // Half of the platforms (roll 0) get exactly one of four hazards, each with chance 1/4,
        // placed 64 units in from the left edge; the rest get coins below.
        int random = MathUtils.random(0, 1);
        if (random==0){
            int random2 = MathUtils.random(0, 3);
            if(random2==0){
                // Exploseive sits at y+110, well above the surface, while the other hazards rest
                // just on top of the 18-high platform.
                Exploseive e = new Exploseive(getX() + 64, getY() + 110,m_game);
                m_stage.addActor(e);
                // setZIndex only reorders an actor that already has a parent, so it must follow
                // addActor.
                e.setZIndex(50);
            }
            if(random2==1){
                Bomb w = new Bomb(getX() + 64, getY() + 16,m_game);
                m_stage.addActor(w);
                w.setZIndex(50);
            }
            if(random2==2){
                Wind w = new Wind(getX() + 64, getY() + 18,m_game);
                m_stage.addActor(w);
                w.setZIndex(50);
            }
            if(random2==3){
                Fire w = new Fire(getX() + 64, getY() + 16,m_game);
                m_stage.addActor(w);
                w.setZIndex(50);
            }
        }
        // This roll is made on every platform but is used only when no hazard was placed: 0 gives
        // a left row of three coins, 1 a right row of three, and 2 a row of five, all spaced 35
        // apart. At x=100 the right row puts coins at 233, 198 and 163.
        int random2 = MathUtils.random(0, 2);
        if (random2==0&&random!=0){
            Golden g = new Golden(getX() - 15, getY() + 18,m_game);
            m_stage.addActor(g);
            g.setZIndex(50);
            Golden g1 = new Golden(getX() + 20, getY() + 18,m_game);
            m_stage.addActor(g1);
            g1.setZIndex(50);
            Golden g2 = new Golden(getX() + 55, getY() + 18,m_game);
            m_stage.addActor(g2);
            g2.setZIndex(50);
        }
        if (random2==1&&random!=0){
            Golden g = new Golden(getX() + 133, getY() + 18,m_game);
            m_stage.addActor(g);
            g.setZIndex(50);
            Golden g1 = new Golden(getX() + 98, getY() + 18,m_game);
            m_stage.addActor(g1);
            g1.setZIndex(50);
            Golden g2 = new Golden(getX() + 63, getY() + 18,m_game);
            m_stage.addActor(g2);
            g2.setZIndex(50);
        }
        // The full row runs from x-15 to x+125 and overhangs the left edge by 15.
        if (random2==2&&random!=0){
            Golden g = new Golden(getX() - 15, getY() + 18,m_game);
            m_stage.addActor(g);
            g.setZIndex(50);
            Golden g1 = new Golden(getX() + 20, getY() + 18,m_game);
            m_stage.addActor(g1);
            g1.setZIndex(50);
            Golden g2 = new Golden(getX() + 55, getY() + 18,m_game);
            m_stage.addActor(g2);
            g2.setZIndex(50);
            Golden g3 = new Golden(getX() + 90, getY() + 18,m_game);
            m_stage.addActor(g3);
            g3.setZIndex(50);
            Golden g4 = new Golden(getX() + 125, getY() + 18,m_game);
            m_stage.addActor(g4);
            g4.setZIndex(50);
        }
    }

    @Override
    public String getActorType() {
        return m_actorType;
    }

    @Override
    public HashMap<String, String> getExperience() {
        // Platforms carry no experience map, so this returns null and callers must check for it.
        return null;
    }

    @Override
    public void hide() {
        remove();

    }

    @Override
    public Array<Rectangle> getRectangle() {
        // Builds a new Array and Rectangle on each call from the current position and the 168x18
        // size set in show.
        Array<Rectangle> ls = new Array<Rectangle>();
        Rectangle rectangle = new Rectangle(getX(), getY(), getWidth(), getHeight());
        ls.add(rectangle);
        return ls;
    }

    @Override
    public void BoundaryCheck() {
        c_y = getStage().getCamera().position.y;
        // Removal happens once the camera centre is more than 500 units above the platform's
        // bottom edge. With the camera at 900, a platform at y=350 (gap 550) is removed, but one
        // at y=450 (gap 450) stays.
        if (c_y - getY() > 500)  hide();
    }
}

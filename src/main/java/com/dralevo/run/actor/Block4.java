/*
 * Builds a 200x25 platform that, when constructed, textures itself and spawns either one random
 * hazard or a row of three coins on the stage it was given. The constructor sets the stage, the
 * game and the position before show, because show uses all of them and positions the sprite only
 * once. Each frame, draw calls BoundaryCheck, which removes the platform when the camera is more
 * than 500 units above it, and then draws the sprite.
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

public class Block4 extends IActor {
    private Sprite m_block4Sp;
    private float c_y = 0;
    /**
     * The stage comes from the constructor because getStage() is still null during construction.
     */
    private Stage m_stage;
    private  MainGame m_game;

    public Block4(float x, float y, Stage stage,MainGame game) {
        m_stage = stage;
        m_game=game;
        setY(y);
        setX(x);
        show();
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        BoundaryCheck();
        m_block4Sp.draw(batch);

    }

    private void show() {
        m_actorType = "block";
        setSize(200, 25);
        Texture greenTr = SmipleMethod.getTexture2("img/block/block4.png",m_game.m_manager);
        TextureRegion greenRg = new TextureRegion(greenTr, 0, 0, 200, 25);
        m_block4Sp = new Sprite(greenRg);
        m_block4Sp.setPosition(getX(), getY());
        // There are three outcomes, so one platform in three gets a hazard 80 units in and the
        // other two in three get a coin row.
        int random = MathUtils.random(0, 2);
        if (random==0){
            int random2 = MathUtils.random(0, 3);
            if(random2==0){
                  // Exploseive sits 110 above the platform rather than on its surface.
                  Exploseive e = new Exploseive(getX() + 80, getY() + 110,m_game);
                m_stage.addActor(e);
                // setZIndex only reorders an actor that already has a parent, so it follows
                // addActor.
                e.setZIndex(50);
            }
            if(random2==1){
                 Bomb w = new Bomb(getX() + 80, getY() + 18,m_game);
                m_stage.addActor(w);
                w.setZIndex(50);
            }
            if(random2==2){
                 Wind w = new Wind(getX() + 80, getY() + 18,m_game);
                m_stage.addActor(w);
                w.setZIndex(50);
            }
            if(random2==3){
                 Fire w = new Fire(getX() + 80, getY() + 18,m_game);
                m_stage.addActor(w);
                w.setZIndex(50);
            }
        }
        // This roll is used only when the first roll was not 0. Outcome 0 gives a left row at
        // x-15, x+20 and x+55, and outcome 1 a right row at x+150, x+115 and x+80. At x=60 the
        // right row lands at 210, 175 and 140.
        int random2 = MathUtils.random(0, 1);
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
            Golden g = new Golden(getX() + 150, getY() + 18,m_game);
            m_stage.addActor(g);
            g.setZIndex(50);
            Golden g1 = new Golden(getX() + 115, getY() + 18,m_game);
            m_stage.addActor(g1);
            g1.setZIndex(50);
            Golden g2 = new Golden(getX() + 80, getY() + 18,m_game);
            m_stage.addActor(g2);
            g2.setZIndex(50);
        }
    }

    @Override
    public String getActorType() {
        return m_actorType;
    }

    @Override
    public HashMap<String, String> getExperience() {
        // Platforms carry no experience map, so this returns null.
        return null;
    }

    @Override
    public void hide() {
          remove();

    }

    @Override
    public Array<Rectangle> getRectangle() {
        Array<Rectangle> ls = new Array<Rectangle>();
        // One box covering the full 200x25 platform, rebuilt on each call.
        Rectangle rectangle = new Rectangle(getX(), getY(), getWidth(), getHeight());
        ls.add(rectangle);
        return ls;
    }

    @Override
    public void BoundaryCheck() {
        c_y = getStage().getCamera().position.y;
        if (c_y - getY() > 500) hide();
    }
}

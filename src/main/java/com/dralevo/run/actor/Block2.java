/*
 * Builds a 245x19 platform that, on construction, textures itself and fills the stage around it
 * with hazards, diamonds and coins. The layout depends on two random rolls and on the platform's x
 * position. The fields are set before show because show reads the stage, the game and the
 * position, and the sprite is placed only once, there. Each frame, draw calls BoundaryCheck, which
 * removes the platform after the camera climbs more than 500 units above it, and then draws the
 * sprite; getRectangle returns one box of full size.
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

/**
 * Platform 245x19 px. Hazard placement depends on x. The hazard layouts bring their own coins; the
 * separate coin rows are rolled only when the hazard roll fails.
 */
public class Block2 extends IActor {
    private Sprite m_block2Sp;
    private float c_y = 0;
    /**
     * The stage is passed in because getStage() is still null while the constructor runs, and show
     * needs it to add the spawned actors.
     */
    private Stage m_stage;
    private  MainGame m_game;
    public Block2(float x, float y, Stage stage,MainGame game) {
        m_stage=stage;
        m_game=game;
        setY(y);
        setX(x);
        show();
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        BoundaryCheck();
        m_block2Sp.draw(batch);

    }

    private void show() {
        m_actorType = "block";
        setSize(245, 19);
        Texture greenTr = SmipleMethod.getTexture2("img/block/block2.png",m_game.m_manager);
        TextureRegion greenRg = new TextureRegion(greenTr, 0, 0, 245, 19);
        m_block2Sp = new Sprite(greenRg);
        m_block2Sp.setPosition(getX(), getY());
        // A roll of 0 (half the time) chooses one of the hazard layouts below; a roll of 1 chooses
        // a plain coin row further down.
        int random = MathUtils.random(0, 1);
        if (random==0){
            // For x above 50, the hazard goes 95 units in, one coin goes at x-10 and, with chance
            // 1/2, a diamond goes at x+35 between them.
            if (getX()>50){
                int random2 = MathUtils.random(0, 3);
                if(random2==0){
                    Exploseive e = new Exploseive(getX() + 95, getY() + 110,m_game);
                    m_stage.addActor(e);
                    e.setZIndex(50);
                }
                if(random2==1){
                    Bomb w = new Bomb(getX() + 95, getY() + 16,m_game);
                    m_stage.addActor(w);
                    w.setZIndex(50);
                }
                if(random2==2){
                    Wind w = new Wind(getX() + 95, getY() + 18,m_game);
                    m_stage.addActor(w);
                    w.setZIndex(50);
                }
                if(random2==3){
                    Fire w = new Fire(getX() + 95, getY() + 14,m_game);
                    m_stage.addActor(w);
                    w.setZIndex(50);
                }

                // This coin is added whichever hazard was rolled.
                Golden g = new Golden(getX() - 10, getY() + 18,m_game);
                m_stage.addActor(g);
                g.setZIndex(50);
                int rand = MathUtils.random(0, 1);
                if(rand==0){
                    Diamond b = new Diamond(getX() + 35, getY() + 18,m_game);
                    // Diamonds get no setZIndex, so they keep the place addActor gives them, last
                    // among the stage's children at that moment.
                    m_stage.addActor(b);
                }
            }
            // For x below 20, the hazard goes 50 units in, an optional diamond at x+85 and three
            // coins at x+130, x+165 and x+200. For x from 20 to 50 inclusive neither branch runs,
            // and because the roll was 0 the coin rows below are skipped too, so such a platform
            // spawns nothing.
            if (getX()<20){
                int random2 = MathUtils.random(0, 3);
                if(random2==0){
                    Exploseive e = new Exploseive(getX() + 50, getY() + 110,m_game);
                    m_stage.addActor(e);
                    e.setZIndex(50);
                }
                if(random2==1){
                    Bomb w = new Bomb(getX() + 50, getY() + 16,m_game);
                    m_stage.addActor(w);
                    w.setZIndex(50);
                }
                if(random2==2){
                    Wind w = new Wind(getX() + 50, getY() + 18,m_game);
                    m_stage.addActor(w);
                    w.setZIndex(50);
                }
                if(random2==3){
                    Fire w = new Fire(getX() + 50, getY() + 18,m_game);
                    m_stage.addActor(w);
                    w.setZIndex(50);
                }
                int rand = MathUtils.random(0, 1);
                if(rand==0){
                    Diamond b = new Diamond(getX() + 85, getY() + 18,m_game);
                    m_stage.addActor(b);
                }
                Golden g=new Golden(getX()+130,getY()+18,m_game);
                m_stage.addActor(g);
                g.setZIndex(50);
                Golden g1=new Golden(getX()+165,getY()+18,m_game);
                m_stage.addActor(g1);
                g1.setZIndex(50);
                Golden g2=new Golden(getX()+200,getY()+18,m_game);
                m_stage.addActor(g2);
                g2.setZIndex(50);
            }
        }
        // This roll is made on every platform but is used only when the first roll was 1. Outcome
        // 0 puts four coins on the right (x+95 to x+200), 1 puts four on the left (x-10 to x+95),
        // and 2 puts seven across the whole 245 width, 35 apart. At x=10, outcome 1 gives coins at
        // 0, 35, 70 and 105.
        int random2 = MathUtils.random(0, 2);
        if (random2==0&&random!=0){
            Golden g = new Golden(getX() + 95, getY() + 18,m_game);
            m_stage.addActor(g);
            g.setZIndex(50);
            Golden g1 = new Golden(getX() + 130, getY() + 18,m_game);
            m_stage.addActor(g1);
            g1.setZIndex(50);
            Golden g2 = new Golden(getX() + 165, getY() + 18,m_game);
            m_stage.addActor(g2);
            g2.setZIndex(50);
            Golden g3 = new Golden(getX() + 200, getY() + 18,m_game);
            m_stage.addActor(g3);
            g3.setZIndex(50);
        }
        if (random2==1&&random!=0){
            Golden g = new Golden(getX() - 10, getY() + 18,m_game);
            m_stage.addActor(g);
            g.setZIndex(50);
            Golden g1 = new Golden(getX() + 25, getY() + 18,m_game);
            m_stage.addActor(g1);
            g1.setZIndex(50);
            Golden g2 = new Golden(getX() + 60, getY() + 18,m_game);
            m_stage.addActor(g2);
            g2.setZIndex(50);
            Golden g3 = new Golden(getX() + 95, getY() + 18,m_game);
            m_stage.addActor(g3);
            g3.setZIndex(50);
        }
        if (random2==2&&random!=0){
            Golden g = new Golden(getX() - 10, getY() + 18,m_game);
            m_stage.addActor(g);
            g.setZIndex(50);
            Golden g1 = new Golden(getX() + 25, getY() + 18,m_game);
            m_stage.addActor(g1);
            g1.setZIndex(50);
            Golden g2 = new Golden(getX() + 60, getY() + 18,m_game);
            m_stage.addActor(g2);
            g2.setZIndex(50);
            Golden g3 = new Golden(getX() + 95, getY() + 18,m_game);
            m_stage.addActor(g3);
            g3.setZIndex(50);
            Golden g4 = new Golden(getX() + 130, getY() + 18,m_game);
            m_stage.addActor(g4);
            g4.setZIndex(50);
            Golden g5 = new Golden(getX() + 165, getY() + 18,m_game);
            m_stage.addActor(g5);
            g5.setZIndex(50);
            Golden g6 = new Golden(getX() + 200, getY() + 18,m_game);
            m_stage.addActor(g6);
            g6.setZIndex(50);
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
        // The box matches the 245x19 size from show, and a new Array is allocated on each call.
        Array<Rectangle> ls = new Array<Rectangle>();
        Rectangle rectangle = new Rectangle(getX(), getY(), getWidth(), getHeight());
        ls.add(rectangle);
        return ls;
    }

    @Override
    public void BoundaryCheck() {
        c_y = getStage().getCamera().position.y;
        // This uses the same 500-unit rule as the other platforms: with the camera at y=1000, a
        // platform at y=480 (gap 520) is removed.
        if (c_y - getY() > 500) hide();
    }
}

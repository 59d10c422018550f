/*
 * Builds a 219x22 platform that, when constructed, textures itself and spawns either a hazard with
 * up to two diamonds or a row of coins on the stage it was given. The constructor sets the stage,
 * the game and the position before show, which reads all of them and places the sprite once. Each
 * frame, draw removes the platform through BoundaryCheck once the camera is more than 500 units
 * above it, and then draws the sprite.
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

public class Block3 extends IActor {
    private Sprite m_block3Sp;
    private float c_y = 0;
    /**
     * The stage comes from the constructor because getStage() is still null during construction.
     */
    private Stage m_stage;
    private  MainGame m_game;

    public Block3(float x, float y, Stage stage,MainGame game) {
        m_stage = stage;
        m_game=game;
        setY(y);
        setX(x);
        show();
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        BoundaryCheck();
        m_block3Sp.draw(batch);

    }

    private void show() {
        m_actorType = "block";
        setSize(219, 22);
        Texture greenTr = SmipleMethod.getTexture2("img/block/block3.png",m_game.m_manager);
        TextureRegion greenRg = new TextureRegion(greenTr, 0, 0, 219, 22);
        m_block3Sp = new Sprite(greenRg);
        m_block3Sp.setPosition(getX(), getY());
        // There is a half chance of the hazard layout. The coin rows below require this roll to be
        // 1, so each platform gets the hazard set or coins, never both.
        int random2 = MathUtils.random(0, 1);
        if (random2==0){
            // The hazard sits 110 units in, near the middle of the 219 width; here outcome 1 is
            // Wind and outcome 2 is Bomb.
            int random3 = MathUtils.random(0, 3);
            if(random3==0){
                Exploseive e = new Exploseive(getX() + 110, getY() + 110,m_game);
                m_stage.addActor(e);
                // setZIndex must come after addActor, because it only takes effect once the actor
                // has a parent.
                e.setZIndex(50);
            }
            if(random3==1){
                Wind w = new Wind(getX() + 110, getY() + 21,m_game);
                m_stage.addActor(w);
                w.setZIndex(50);
            }
            if(random3==2){
                Bomb w = new Bomb(getX() + 110, getY() + 22,m_game);
                m_stage.addActor(w);
                w.setZIndex(50);
            }
            if(random3==3){
                Fire w = new Fire(getX() + 110, getY() + 18,m_game);
                m_stage.addActor(w);
                w.setZIndex(50);
            }
            // There are five outcomes: 0 puts a diamond at x+55, 1 a diamond at x+150, 2 both, and
            // 3 and 4 none. So 2 in 5 hazard platforms carry no diamond.
            int random4 = MathUtils.random(0, 4);
            if (random4==0) {
                Diamond b = new Diamond(getX() + 55, getY() + 22,m_game);
                m_stage.addActor(b);
            }
            if (random4==1) {
                Diamond b2 = new Diamond(getX() + 150, getY() + 22,m_game);
                m_stage.addActor(b2);
            }
            if (random4==2){
                Diamond b2 = new Diamond(getX() + 150, getY() + 22,m_game);
                m_stage.addActor(b2);
                Diamond b = new Diamond(getX() + 55, getY() + 22,m_game);
                m_stage.addActor(b);
            }
        }
        // Both outcomes spawn coins spaced 35 apart: 0 gives four from x-10 to x+95, and 1 gives
        // three from x+60 to x+130. At x=40, outcome 1 puts coins at 100, 135 and 170.
        int random = MathUtils.random(0, 1);
        if (random==0&&random2!=0){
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
        if (random==1&&random2!=0){
            Golden g = new Golden(getX() + 60, getY() + 18,m_game);
            m_stage.addActor(g);
            g.setZIndex(50);
            Golden g1 = new Golden(getX() + 95, getY() + 18,m_game);
            m_stage.addActor(g1);
            g1.setZIndex(50);
            Golden g2 = new Golden(getX() + 130, getY() + 18,m_game);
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
        Rectangle rectangle = new Rectangle(getX(), getY(), getWidth(), getHeight());
        ls.add(rectangle);
        return ls;
    }

    @Override
    public void BoundaryCheck() {
        c_y = getStage().getCamera().position.y;
        // The platform is removed once the camera centre is more than 500 above its bottom edge,
        // for example camera 800 against y=290.
        if (c_y - getY() > 500) hide();
    }
}

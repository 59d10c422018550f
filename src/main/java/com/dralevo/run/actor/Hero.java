/*
 * Implements the player character as a scene2d actor. On construction it builds the run, jump,
 * double-jump, slide, fall and idle animations, plus the shield, magnet-lightning and rocket
 * overlays, from textures fetched through the game's asset manager. Each setHeroState call first
 * applies the requested input under rules that depend on the current HeroState, then runs one
 * update pass in a fixed order: clamp to the 0 to 425 horizontal band, test overlaps with the
 * other stage actors, start a fall or land depending on whether a supporting block was found, and
 * finally move and choose the frame. draw() only renders, advances the shared timers, ends timed
 * power-ups and kills the hero once the camera is more than 420 units above it. Jumps and slides
 * are MoveToAction sequences whose last runnable switches the state, and hide() plays the death
 * spin before removing the actor and flagging the game screen as stopped.
 */
package com.dralevo.run.actor;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.dralevo.run.activity.MainActivity;
import com.dralevo.run.game.MainGame;
import com.dralevo.run.ui.PanelTip2;
import com.dralevo.run.untils.GameContext;
import com.dralevo.run.untils.HeroState;
import com.dralevo.run.untils.Mymusic;
import com.dralevo.run.untils.SmipleMethod;

import java.util.HashMap;

public class Hero extends IActor{
    private Context m_context;
    private MainGame m_mainGame;
    private Stage m_stage;
    /**
     * Frame shown while dying. show() builds it from the right-facing idle frame, and hide()
     * positions it once at the spot of death.
     */
    private Sprite m_dSp;
    private Sprite m_lightSp;
    /**
     * Current lightning frame. draw() wraps a new Sprite around it on every frame while the magnet
     * is active.
     */
    private TextureRegion m_lightCurFr;
    private TextureRegion[] m_lightRgs;
    private Sprite m_rushSp;
    private TextureRegion[] m_rushRgs;
    /**
     * Current exhaust frame. Like the lightning, it gets a fresh Sprite each frame while flying.
     */
    private TextureRegion m_rushCurFr;
    private Sprite m_inviSp;
    private Sprite m_flySp;
    private Animation<TextureRegion> m_aniLeft;
    private Animation<TextureRegion> m_aniRight;
    private Animation<TextureRegion> m_aniDownL;
    private Animation<TextureRegion> m_aniDownR;
    private Animation<TextureRegion> m_aniJumpL;
    private Animation<TextureRegion> m_aniJump2L;
    private Animation<TextureRegion> m_aniJump2R;
    private Animation<TextureRegion> m_aniJumpR;
    private Animation<TextureRegion> m_aniSlideL;
    private Animation<TextureRegion> m_aniSlideR;
    private Animation<TextureRegion> m_aniIdleL;
    private Animation<TextureRegion> m_aniIdleR;
    private Animation<TextureRegion> m_aniLight;
    private Animation<TextureRegion> m_aniRush;
    /**
     * Frame chosen by moveLogic() for the current state. draw() renders it unless flying, so
     * nothing is drawn until the first setHeroState call has set it.
     */
    private TextureRegion m_curFr;
    /**
     * Null until the first setHeroState call, which adopts the requested state outright. The
     * width, height and offset getters fall back to defaults while it is null.
     */
    private HeroState m_heroState;
    /**
     * Scratch reference reused by collision() for the stage actor currently being examined.
     */
    private IActor m_actor;
    private Array<Actor> m_actors;
    /**
     * Scratch copies of the block's and the hero's position and size, used only by the support
     * test in collision().
     */
    private float m_actorX;
    private float m_actorY;
    private float m_actorH;
    private float m_actorW;
    private float m_heroX;
    private float m_heroY;
    /**
     * Overlap flag for the actor collision() is examining; it is reset to false before each actor
     * is tested.
     */
    private boolean m_iscis=false;
    /**
     * Horizontal distance moved per update while running. A fall moves m_heroDownSpeed, 5 units,
     * per update.
     */
    private float m_heroRunSpeed=2.5f;
    private float m_heroDownSpeed=5.0f;
    /**
     * Tolerance of the support test: the hero's y counts as resting on a block when it lies
     * strictly within 5.5 units above or below the block's top edge.
     */
    private float m_offset=5.5f;
    /**
     * Scratch y value shared by autoFly() and BoundaryCheck(); each writes it before reading it.
     */
    private float c_y;
    private boolean m_isInviable=false;
    private boolean m_isFly=false;
    private boolean m_isDead=false;
    private boolean m_isLight=false;

    /**
     * Timers in seconds, each grown by the frame delta in draw(). A power-up setter resets its own
     * timer, and every state change resets m_stateTime so the new animation starts at its first
     * frame.
     */
    private float m_inviableTime=0;
    private float m_flyTime=0;
    private float m_lightTime=0;
    private float m_stateTime=0;
    /**
     * 0 during a first jump and 1 during a double jump. A second jump is accepted only while it is
     * 0, so each airborne phase allows at most one extra jump.
     */
    private int jcnt=0;
    /**
     * Rebuilt on each collision() pass. Its only key is "down", the block the hero stands on,
     * which check() and moveLogic() read.
     */
    private HashMap<String,IActor> m_cisActor;
    private String m_actorType;
    private String m_tmpType="";
    /**
     * Holds the running jump sequence, single or double, so that a new jump or a wall hit can
     * cancel it with removeAction.
     */
    private SequenceAction m_jump2Action;
    /**
     * Holds the running slide sequence, so a wall hit can cancel it before its runnable restores
     * the run state.
     */
    private SequenceAction m_slidAction;
    private Sound m_soundci;
    private Sound m_soundfly;
    private Sound m_soundshell;
    private Sound m_soundjump;
    private Sound m_soundjump2;
    /**
     * Game-over panel, created on the first hide() call and reused by any later one.
     */
    private PanelTip2 m_panel=null;


    /**
     * show() loads every texture and sound through m_mainGame, so the game and its asset manager
     * must be ready before construction. The state stays null until setHeroState is first called.
     */
    public Hero(float x,float y, MainGame m_mainGame, Stage m_stage,Context m_context){
        this.m_mainGame=m_mainGame;
        this.m_stage=m_stage;
        this.m_context=m_context;
        setX(x);
        setY(y);
        show();
    }
    public HeroState getHeroState(){
        return m_heroState;
    }
    /**
     * Renders the hero and its overlays; it also ends timed effects and calls BoundaryCheck(), so
     * it has game effects beyond drawing. Once the hero is dead, only the spinning death sprite is
     * drawn.
     */
    @Override
    public void draw(Batch batch,float parentAlpha){
        // All four timers advance on every frame, even while their effect is off. This is harmless
        // because each setter zeroes its timer when the effect starts.
        m_stateTime=m_stateTime + Gdx.graphics.getDeltaTime();
        m_inviableTime=m_inviableTime+Gdx.graphics.getDeltaTime();
        m_lightTime=m_lightTime+Gdx.graphics.getDeltaTime();
        m_flyTime=m_flyTime+Gdx.graphics.getDeltaTime();


        // Once hide() has set m_isDead, BoundaryCheck is no longer run, so the death actions are
        // not started a second time.
        if (!m_isDead){
            BoundaryCheck();
        }else{
            if(m_dSp!=null) {
                // act() advances this actor's actions, the spin and shrink started by hide(), by
                // the accumulated m_stateTime, which hide() reset to zero. The rotation and scale
                // those actions produce are then copied onto the death sprite.
                act(m_stateTime);
                m_dSp.setScale(getScaleX(), getScaleY());
                m_dSp.setRotation(getRotation());
                m_dSp.draw(batch);
                return;
            }
        }
        // While flying, the rocket sprite and its exhaust replace the normal frame. Linear
        // filtering is set on the frame's texture each time it is drawn.
        if(!m_isFly&&m_curFr!=null) {
            m_curFr.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            batch.draw(m_curFr, getX(), getY());
        }else if(m_flySp!=null) {
            // Flight lasts 5 seconds of m_flyTime. endFly() then restores the camera speed, puts
            // the hero into a right-facing fall and grants the shield. autoFly still runs on that
            // same frame.
            if(m_flyTime>5){
                m_isFly=false;
                endFly();
            }
            autoFly();
            // The two exhaust frames alternate every 0.01 s. The exhaust is drawn 11 units right
            // of and 4 units below the rocket sprite's corner.
            m_rushCurFr=m_aniRush.getKeyFrame(m_flyTime, false);
            m_rushCurFr.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            m_rushSp=new Sprite(m_rushCurFr);
            m_flySp.setPosition(getX(),getY());
            m_flySp.draw(batch);
            m_rushSp.setPosition(getX()+11,getY()-4);
            m_rushSp.draw(batch);
        }

        // The shield lasts 10 seconds. Its 200 by 200 region is scaled by 0.6 about its centre,
        // the Sprite's default origin. With the default offsets (x-65, y-54) its centre lands at
        // (x+35, y+46). While flying it shifts 20 left and 55 up to follow the taller rocket
        // sprite.
        if(m_isInviable&&m_inviSp!=null){
            if(m_inviableTime>10){
                m_isInviable=false;
            }
            if(m_isFly){
               m_inviSp.setPosition(getInviX()-20,getInviY()+55);
           }else{
               m_inviSp.setPosition(getInviX(),getInviY());
           }
            m_inviSp.draw(batch);
        }
        // The magnet also lasts 10 seconds. Its 180 by 170 frames are scaled by 0.6 about their
        // centre. The default offsets (x-55, y-40) put that centre at (x+35, y+45), next to the
        // shield's, with the same shift while flying.
        if(m_isLight){
            if(m_lightTime>10){
                m_isLight=false;
            }
            if(m_isFly){
                m_lightCurFr=m_aniLight.getKeyFrame(m_lightTime, false);
                if(m_lightCurFr==null){
                    return;
                }
                m_lightCurFr.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                m_lightSp=new Sprite(m_lightCurFr);
                m_lightSp.setScale(0.6f);
                m_lightSp.setPosition(getLightX()-20,getLightY()+55);
                m_lightSp.draw(batch);
            }else{
                m_lightCurFr=m_aniLight.getKeyFrame(m_lightTime, false);
                if(m_lightCurFr==null){
                    return;
                }
                m_lightCurFr.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                m_lightSp=new Sprite(m_lightCurFr);
                m_lightSp.setScale(0.6f);
                m_lightSp.setPosition(getLightX(),getLightY());
                m_lightSp.draw(batch);
            }
        }

    }
    @Override
    public Actor hit(float x, float y, boolean touchable) {
        return super.hit(x, y, touchable);
    }
    @Override
    public String getActorType(){
        return m_actorType;
    }
    @Override
    public HashMap<String, String> getExperience() {
        return null;
    }

    /**
     * Loads every texture through SmipleMethod.getTexture2 with the game's asset manager, builds
     * all animations and overlay sprites, and creates the five sound effects.
     */
    private void show(){
        // collision() skips actors whose type is "hero", so this value keeps the hero from
        // colliding with itself.
        m_actorType="hero";
        Texture runL1 =SmipleMethod.getTexture2("img/hero/run/1.png",m_mainGame.m_manager);
        // Each frame region is built twice over the same texture. TextureRegion.flip changes the
        // region itself, so the second copy is flipped for the left-facing animation while the
        // first stays right-facing.
        TextureRegion runRgL1 = new TextureRegion(runL1, 0, 0, 78, 80);
        TextureRegion mrunRgL1=new TextureRegion(runL1, 0, 0, 78, 80);

        Texture runL2 =SmipleMethod.getTexture2("img/hero/run/2.png",m_mainGame.m_manager);
        TextureRegion runRgL2 = new TextureRegion(runL2, 0, 0,78, 80);
        TextureRegion mrunRgL2=new TextureRegion(runL2, 0, 0, 78, 80);

        Texture runL3 =SmipleMethod.getTexture2("img/hero/run/3.png",m_mainGame.m_manager);
        TextureRegion runRgL3 = new TextureRegion(runL3, 0, 0, 78, 80);
        TextureRegion mrunRgL3=new TextureRegion(runL3, 0, 0, 78, 80);

        Texture runL4 =SmipleMethod.getTexture2("img/hero/run/4.png",m_mainGame.m_manager);
        TextureRegion runRgL4 = new TextureRegion(runL4, 0, 0, 78, 80);
        TextureRegion mrunRgL4=new TextureRegion(runL4, 0, 0, 78, 80);

        Texture runL5 =SmipleMethod.getTexture2("img/hero/run/5.png",m_mainGame.m_manager);
        TextureRegion runRgL5 = new TextureRegion(runL5, 0, 0, 78, 80);
        TextureRegion mrunRgL5=new TextureRegion(runL5, 0, 0, 78, 80);

        Texture jumpL1 =SmipleMethod.getTexture2("img/hero/jump/1.png",m_mainGame.m_manager);
        TextureRegion jumpRgL1 = new TextureRegion( jumpL1, 0, 0, 53, 80);
        TextureRegion mjumpRgL1 = new TextureRegion( jumpL1, 0, 0, 53, 80);

        Texture jump2L1 =SmipleMethod.getTexture2("img/hero/jump2/1.png",m_mainGame.m_manager);
        TextureRegion jump2RgL1 = new TextureRegion( jump2L1, 0, 0, 62, 70);
        TextureRegion mjump2RgL1 =new TextureRegion( jump2L1, 0, 0, 62, 70);

        Texture jump2L2 =SmipleMethod.getTexture2("img/hero/jump2/2.png",m_mainGame.m_manager);
        TextureRegion jump2RgL2 = new TextureRegion( jump2L2, 0, 0, 62, 70);
        TextureRegion mjump2RgL2 =new TextureRegion( jump2L2, 0, 0, 62, 70);

        Texture jump2L3 =SmipleMethod.getTexture2("img/hero/jump2/3.png",m_mainGame.m_manager);
        TextureRegion jump2RgL3 = new TextureRegion( jump2L3, 0, 0, 62, 70);
        TextureRegion mjump2RgL3 =new TextureRegion( jump2L3, 0, 0, 62, 70);

        Texture jump2L4 =SmipleMethod.getTexture2("img/hero/jump2/4.png",m_mainGame.m_manager);
        TextureRegion jump2RgL4 = new TextureRegion( jump2L4, 0, 0, 62, 70);
        TextureRegion mjump2RgL4 =new TextureRegion( jump2L4, 0, 0, 62, 70);

        Texture jump2L5 =SmipleMethod.getTexture2("img/hero/jump2/5.png",m_mainGame.m_manager);
        TextureRegion jump2RgL5 = new TextureRegion( jump2L5, 0, 0, 53, 80);
        TextureRegion mjump2RgL5 =new TextureRegion( jump2L5, 0, 0, 53, 80);

        Texture downL1 =SmipleMethod.getTexture2("img/hero/down/1.png",m_mainGame.m_manager);
        TextureRegion downRgL1 = new TextureRegion( downL1, 0, 0, 52, 80);
        TextureRegion mdownRgL1 = new TextureRegion( downL1, 0, 0, 52, 80);

        Texture slideL1 =SmipleMethod.getTexture2("img/hero/slide/1.png",m_mainGame.m_manager);
        TextureRegion slideRgL1 = new TextureRegion( slideL1, 0, 0, 71, 40);
        TextureRegion mslideRgL1 = new TextureRegion( slideL1, 0, 0, 71, 40);



        Texture idleL1 =SmipleMethod.getTexture2("img/hero/idle/1.png",m_mainGame.m_manager);
        TextureRegion idleRgL1 = new TextureRegion( idleL1, 0, 0, 50, 80);
        TextureRegion midleRgL1 = new TextureRegion( idleL1, 0, 0, 50, 80);

        //死亡当前截图
        m_dSp=new Sprite(idleRgL1);

        TextureRegion[]  m_rgR = new TextureRegion[5];
        m_rgR[0] = runRgL1;
        m_rgR[1] = runRgL2;
        m_rgR[2] = runRgL3;
        m_rgR[3] = runRgL4;
        m_rgR[4] = runRgL5;


        // Five run frames at 0.07 s each give a looping 0.35 s stride.
        m_aniRight = new Animation( 0.07f,m_rgR);
        m_aniRight.setPlayMode(Animation.PlayMode.LOOP);

        TextureRegion[]  m_rgL = new TextureRegion[5];
        m_rgL[0] = mrunRgL1;
        m_rgL[0].flip(true, false);

        m_rgL[1] = mrunRgL2;
        m_rgL[1].flip(true,false);

        m_rgL[2] = mrunRgL3;
        m_rgL[2].flip(true,false);

        m_rgL[3] = mrunRgL4;
        m_rgL[3].flip(true,false);

        m_rgL[4] = mrunRgL5;
        m_rgL[4].flip(true,false);

        m_aniLeft = new Animation( 0.07f,m_rgL);
        m_aniLeft.setPlayMode(Animation.PlayMode.LOOP);

        TextureRegion[]  m_rgIL = new TextureRegion[1];
        m_rgIL[0] = midleRgL1;
        m_rgIL[0].flip(true,false);

        // This is a single-frame animation: every state time returns its one frame, so the 2.0 s
        // duration and NORMAL mode make no visible difference. The same applies to the fall, jump
        // and slide animations below.
        m_aniIdleL = new Animation( 2.0f,m_rgIL);
        m_aniIdleL.setPlayMode(Animation.PlayMode.NORMAL);

        TextureRegion[]  m_rgIR = new TextureRegion[1];
        m_rgIR[0] = idleRgL1;

        m_aniIdleR = new Animation( 2.0f,m_rgIR);
        m_aniIdleR.setPlayMode(Animation.PlayMode.NORMAL);

        TextureRegion[]  m_rgDownL = new TextureRegion[1];
        m_rgDownL[0] = mdownRgL1;
        m_rgDownL[0].flip(true,false);

        m_aniDownL = new Animation( 2.0f,m_rgDownL);
        m_aniDownL.setPlayMode(Animation.PlayMode.NORMAL);

        TextureRegion[]  m_rgDownR = new TextureRegion[1];
        m_rgDownR[0] = downRgL1;

        m_aniDownR = new Animation( 2.0f,m_rgDownR);
        m_aniDownR.setPlayMode(Animation.PlayMode.NORMAL);

        TextureRegion[]  m_rgJumpL = new TextureRegion[1];
        m_rgJumpL[0] = mjumpRgL1;
        m_rgJumpL[0].flip(true,false);

        m_aniJumpL = new Animation( 2.0f,m_rgJumpL);
        m_aniJumpL.setPlayMode(Animation.PlayMode.NORMAL);

        TextureRegion[]  m_rgJumpR = new TextureRegion[1];
        m_rgJumpR[0] = jumpRgL1;

        m_aniJumpR = new Animation( 2.0f,m_rgJumpR);
        m_aniJumpR.setPlayMode(Animation.PlayMode.NORMAL);

        TextureRegion[]  m_rgJump2L = new TextureRegion[5];
        m_rgJump2L[0] = mjump2RgL1;
        m_rgJump2L[0].flip(true, false);

        m_rgJump2L[1] = mjump2RgL2;
        m_rgJump2L[1].flip(true,false);

        m_rgJump2L[2] = mjump2RgL3;
        m_rgJump2L[2].flip(true,false);

        m_rgJump2L[3] = mjump2RgL4;
        m_rgJump2L[3].flip(true,false);

        m_rgJump2L[4] = mjump2RgL5;
        m_rgJump2L[4].flip(true,false);


        // The five double-jump frames play once over 0.35 s. For the rest of the 0.45 s jump, the
        // NORMAL mode holds the last frame.
        m_aniJump2L = new Animation( 0.07f,m_rgJump2L);
        m_aniJump2L.setPlayMode(Animation.PlayMode.NORMAL);


        TextureRegion[]  m_rgJump2R = new TextureRegion[5];
        m_rgJump2R[0] = jump2RgL1;
        m_rgJump2R[1] = jump2RgL2;
        m_rgJump2R[2] = jump2RgL3;
        m_rgJump2R[3] = jump2RgL4;
        m_rgJump2R[4] = jump2RgL5;


        m_aniJump2R = new Animation( 0.07f,m_rgJump2R);
        m_aniJump2R.setPlayMode(Animation.PlayMode.NORMAL);


        TextureRegion[]  m_rgSlideL = new TextureRegion[1];
        m_rgSlideL[0] = mslideRgL1;
        m_rgSlideL[0].flip(true, false);

        m_aniSlideL = new Animation( 2.0f,m_rgSlideL);
        m_aniSlideL.setPlayMode(Animation.PlayMode.NORMAL);


        TextureRegion[]  m_rgSlideR = new TextureRegion[1];
        m_rgSlideR[0] = slideRgL1;

        m_aniSlideR = new Animation( 2.0f,m_rgSlideR);
        m_aniSlideR.setPlayMode(Animation.PlayMode.NORMAL);

        //飞行
        Texture flyTr=SmipleMethod.getTexture2("img/hero/fly/1.png",m_mainGame.m_manager);
        // The rocket sprite is 55 by 160, twice the height of the 80-unit body frames. This is why
        // the overlays move up while flying.
        TextureRegion m_flyRg=new TextureRegion(flyTr,0,0,55,160);
        m_flySp=new Sprite(m_flyRg);

        //无敌效果
        Texture inviTr=SmipleMethod.getTexture2("img/effect/shield.png",m_mainGame.m_manager);
        TextureRegion m_inviRg=new TextureRegion(inviTr,0,0,200,200);
        m_inviSp=new Sprite(m_inviRg);
        m_inviSp.setScale(0.6f);

        //闪电效果
        Texture lightTr=SmipleMethod.getTexture2("img/effect/lightning.png",m_mainGame.m_manager);
        // The lightning texture is split into its left and right 180 by 170 halves, which
        // alternate every 0.3 s in a loop.
        m_lightRgs=new TextureRegion[2];
        m_lightRgs[0]=new TextureRegion(lightTr,0,0,180,170);
        m_lightRgs[1]=new TextureRegion(lightTr,180,0,180,170);

        m_aniLight = new Animation( 0.3f,m_lightRgs);
        m_aniLight.setPlayMode(Animation.PlayMode.LOOP);

        //火箭喷射
        m_rushRgs=new TextureRegion[2];
        // The exhaust uses two separate 40 by 78 textures as its two frames.
        Texture f1Tr=SmipleMethod.getTexture2("img/ui/f1.png",m_mainGame.m_manager);
        TextureRegion rushRg0=new TextureRegion(f1Tr,0,0,40,78);
        m_rushRgs[0]=rushRg0;

        Texture f2Tr=SmipleMethod.getTexture2("img/ui/f2.png",m_mainGame.m_manager);
        TextureRegion rushRg1= new TextureRegion(f2Tr,0,0,40,78);
        m_rushRgs[1]=rushRg1;

        m_aniRush= new Animation(0.01f,m_rushRgs);
        m_aniRush.setPlayMode(Animation.PlayMode.LOOP);

        // The sounds are loaded straight from internal files with Gdx.audio rather than through
        // the asset manager. Each is played once, and only when GameContext.m_music is 1.
        m_soundci= Gdx.audio.newSound(Gdx.files.internal("music/ci.ogg"));
        m_soundfly=Gdx.audio.newSound(Gdx.files.internal("music/fly.ogg"));
        m_soundshell=Gdx.audio.newSound(Gdx.files.internal("music/shell.mp3"));
        m_soundjump=Gdx.audio.newSound(Gdx.files.internal("music/jump.mp3"));
        m_soundjump2=Gdx.audio.newSound(Gdx.files.internal("music/jump2.mp3"));
    }
    /**
     * Applies an input request and then runs the full update pass. The pass runs on every call,
     * whether or not the request was accepted, so each call moves a running hero 2.5 units and a
     * falling one 5 units.
     */
    public void setHeroState(HeroState heroState){
        //在跑步时可以操作下列动作
        if(m_heroState==null){
           // On the first call the request is adopted outright. The switch below then tests it
           // against itself, which every case rejects, so the first request starts no jump or
           // slide action.
           m_heroState=heroState;
        }
       // The switch is on the state held before the request, and each case decides which requests
       // it accepts. States without a case, such as the falls and fly, ignore input until an
       // action runnable, check() or endFly() moves them on.
       switch (m_heroState){
           case left:
               //向左跑时不能切换到右跳、右滑或再次向左
               if(heroState!=HeroState.jumpR&&heroState!=HeroState.slidR&&heroState!=HeroState.left){
                   // A right request passes these tests, so running left can reverse straight into
                   // running right. jumpL and slidL requests also start their movement actions
                   // here.
                   m_heroState=heroState;
                   m_stateTime=0;
                   if(heroState==HeroState.jumpL){
                       jumpL();
                   }
                   if(heroState==HeroState.slidL){
                       slidL();
                   }
               }
               break;
           case right:
               //向右跑时不能切换到左跳、左滑或再次向右
               if(heroState!=HeroState.jumpL&&heroState!=HeroState.slidL&&heroState!=HeroState.right){
                   m_heroState=heroState;
                   m_stateTime=0;
                   if(heroState==HeroState.jumpR){
                       jumpR();
                   }
                   if(heroState==HeroState.slidR){
                       slidR();
                   }
               }
               break;
           case jumpL:
               //在左跳跃时，点击左则进入2次跳跃
               if(heroState==HeroState.jumpL&&jcnt==0){
                   // jcnt is 0 during a first jump, so repeating jumpL starts jump2L once. jcnt
                   // then stays 1 until that jump's runnable or a wall resets it. The inner test
                   // is always true here.
                   m_heroState=heroState;
                   m_stateTime=0;
                   if(heroState==HeroState.jumpL){
                       jump2L();
                   }
               }
               break;
           case jumpR:
               //在右跳跃时，点击右侧进入2次跳跃
               if(heroState==HeroState.jumpR&&jcnt==0){
                   m_heroState=heroState;
                   m_stateTime=0;
                   if(heroState==HeroState.jumpR){
                       jump2R();
                   }
               }
               break;
           case idleL:
               //左空闲时不能切换到左空闲、右跳或右滑
               if(heroState!=HeroState.idleL&&heroState!=HeroState.jumpR&&heroState!=HeroState.slidR){
                   // Example: while idling left, a right request passes all three tests, so the
                   // hero starts running right. A jumpR request is refused until the hero faces
                   // right.
                   m_heroState=heroState;
                   m_stateTime=0;
                   if(heroState==HeroState.jumpL){
                       jumpL();
                   }
                   if(heroState==HeroState.slidL){
                       slidL();
                   }

               }
               break;
           case idleR:
               //右空闲时不能切换到右空闲、左跳或左滑
               if(heroState!=HeroState.idleR&&heroState!=HeroState.jumpL&&heroState!=HeroState.slidL){
                   m_heroState=heroState;
                   m_stateTime=0;
                   if(heroState==HeroState.jumpR){
                       jumpR();
                   }
                   if(heroState==HeroState.slidR){
                       slidR();
                   }
               }
               break;
       }
        // The order matters. check() reads the "down" entry that collision() has just rebuilt.
        // moveLogic() reads that entry for running and idle states, and check() has already turned
        // those states into falls if the entry is missing.
        checkBoundary();
        collision();
        check();
        moveLogic();

    }
    /**
     * Tests the hero's box against every other stage actor. It collects pickups, ends the run on a
     * bomb, pulls nearby pickups while the magnet is on, and records the supporting block under
     * "down".
     */
    void collision() {
        // A fresh map is made on each pass, so a support found on an earlier pass never carries
        // over.
        m_cisActor=new HashMap<>();

        // Without a stage the map stays empty, and check() then treats every grounded state as
        // having no support.
        if (getStage()!=null){

            m_actors = getStage().getActors();

            for (int i=0;i<m_actors.size;i++){
                // Every stage actor is cast to IActor, so each one must extend it. Actors of type
                // "hero" or "ui" are skipped.
                m_actor = (IActor)m_actors.get(i);
                m_tmpType=m_actor.getActorType();
                if("hero".equals(m_tmpType)||"ui".equals(m_tmpType))
                    continue;
                // Any overlap between any hero rectangle and any actor rectangle counts as a hit,
                // and both loops stop at the first one found.
                Array<Rectangle> heroRects=getRectangle();
                Array<Rectangle> actorRects=m_actor.getRectangle();
                m_iscis=false;
                for(Rectangle m_heroRect:heroRects){
                    for (Rectangle m_actorRect:actorRects) {
                        if(m_heroRect.overlaps(m_actorRect)){
                            m_iscis=true;
                            break;
                        }
                    }
                    if(m_iscis){
                        break;
                    }
                }
                //主角与道具碰撞检测
                if(m_iscis){
                    // A bomb ends the run unless the shield or flight is active. Returning at once
                    // leaves the remaining actors untested on this pass, and hide() starts the
                    // death sequence.
                    if("bomb".equals(m_tmpType)&&!m_isInviable&&!m_isFly){
                            hide();
                            return;
                    }else if("dia".equals(m_tmpType)){
                        // A diamond adds one to the count SmipleMethod stores under "dia" and is
                        // hidden. continue then skips the magnet and block tests for it.
                        int d=SmipleMethod.getNum(m_context,"dia");
                        d++;
                        SmipleMethod.updateNum(m_context,d,"dia");
                        m_actor.hide();
                        if(GameContext.m_music==1) Mymusic.m_gold.play();
                        continue;
                    }else if("cion".equals(m_tmpType)){
                        int d=SmipleMethod.getNum(m_context,"gold");
                        d++;
                        SmipleMethod.updateNum(m_context,d,"gold");
                        m_actor.hide();
                        // The score is kept as a string, so it is parsed, incremented and written
                        // back: "12" becomes "13". A value that is not an integer makes parseInt
                        // throw.
                        m_mainGame.m_gameScreen.m_point=(Integer.parseInt(m_mainGame.m_gameScreen.m_point)+1)+"";
                        if(GameContext.m_music==1) Mymusic.m_gold.play();
                        continue;
                    }
                }

                //吸锭子
                if(!m_iscis&&m_isLight){
                    // The magnet pull applies only to pickups not yet touched. The distance runs
                    // from the pickup's position to the corner of the hero's collision box. The
                    // casts require "dia" actors to be Diamond and "cion" actors to be Golden.
                    if("dia".equals(m_tmpType)){
                        Vector2 v1=new Vector2(m_actor.getX(),m_actor.getY());
                        Vector2 v2=new Vector2(getHeroX(),getHeroY());
                        // Diamonds are pulled within 200 units; coins below within 250.
                        if(v1.dst(v2)<200f)
                        {
                            // xi receives the hero's box corner and the fly flag; how the pickup
                            // moves is up to Diamond.
                            Diamond d=(Diamond)m_actor;
                            d.xi(getHeroX(),getHeroY(),m_isFly);
                        }
                    }
                    if("cion".equals(m_tmpType)){
                        Vector2 v1=new Vector2(m_actor.getX(),m_actor.getY());
                        Vector2 v2=new Vector2(getHeroX(),getHeroY());
                        if(v1.dst(v2)<250f)
                        {
                            Golden d=(Golden)m_actor;
                            d.xi(getHeroX(),getHeroY(),m_isFly);
                        }
                    }

                 }

                // A block supports the hero when the hero's y is within 5.5 of the block's top and
                // the hero overlaps it horizontally. Example: block at (100,100), 200 wide and 100
                // high, hero at (70,203): 203-200=3 is inside ±5.5, 70+45-100=15 exceeds 5.5, and
                // 100+200-70=230 exceeds 15.5. A 5-unit fall step is narrower than this 11-unit
                // band, so one step cannot pass over the top edge.
                if ("block".equals(m_tmpType)){

                    //障碍物碰撞检测
                    m_actorX = m_actor.getX();
                    m_actorY = m_actor.getY();
                    m_actorH = m_actor.getHeight();
                    m_actorW = m_actor.getWidth();
                    m_heroX=getX();
                    m_heroY=getY();
                    //底部
                    if ((m_heroY -m_actorY-m_actorH) < m_offset
                            &&(m_heroY -m_actorY-m_actorH)>-m_offset
                            && (m_heroX +45- m_actorX) >  m_offset
                            && (m_actorX+ m_actorW-m_heroX)>10+ m_offset) {
                        // put overwrites, so when several blocks qualify, the last one in stage
                        // order becomes the support.
                        m_cisActor.put("down",m_actor);
                    }
                }
            }
        }
    }
    /**
     * Keeps the hero inside x 0 to 425. A hero pushed into a wall stops there, and any jump or
     * slide is cut short.
     */
    private void checkBoundary(){
        switch (m_heroState){
            case left:
                //左临界点
                if(getX()<=0){
                    // Running into the left wall clamps to 0 and turns into idling left. The right
                    // case mirrors this at 425.
                    setX(0);
                    m_heroState=HeroState.idleL;
                    m_stateTime=0;
                }
                break;
            case right:
                //右临界点
                if(getX()>=425){
                    setX(425);
                    m_heroState=HeroState.idleR;
                    m_stateTime=0;
                }
                break;
            case jumpL:
                //左临界点
                if(getX()<=-5){
                    // A jump that reaches -5 is clamped to 0, its pending action is removed and
                    // jcnt is cleared, so the hero falls instead of finishing the arc. jumpR does
                    // the same at 425.
                    setX(0);
                    if(m_jump2Action!=null)
                        removeAction(m_jump2Action);
                    jcnt=0;
                    m_heroState=HeroState.downL;
                    m_stateTime=0;
                }
                break;
            case jumpR:
                //右临界点
                if(getX()>=425){
                    setX(425);
                    if(m_jump2Action!=null)
                        removeAction(m_jump2Action);
                    jcnt=0;
                    m_heroState=HeroState.downR;
                    m_stateTime=0;

                }
                break;
            case slidR:
                //右临界点
                if(getX()>=425){
                    // A slide hitting a wall loses its action before the runnable can restore
                    // running, so the hero idles facing the wall instead.
                    setX(425);
                    if(m_slidAction!=null)
                        removeAction(m_slidAction);
                    m_heroState=HeroState.idleR;
                    m_stateTime=0;
                }
                break;
            case slidL:
                //左临界点
                if(getX()<=-5){
                    setX(0);
                    if(m_slidAction!=null)
                        removeAction(m_slidAction);
                    m_heroState=HeroState.idleL;
                    m_stateTime=0;
                }
                break;
        }
    }
    //离开跑道后触发的事件
    private void check(){
        // Grounded states (running, idle, sliding) start a fall in their facing direction when
        // collision() found no support. Falls land into idle once support appears. Jump and fly
        // states are left alone here, because their actions and endFly() end them.
        switch (m_heroState){
            case left:
                if(m_cisActor.get("down")==null){
                    m_heroState=HeroState.downL;
                    m_stateTime=0;
                }
                break;
            case right:
                if(m_cisActor.get("down")==null){
                    m_heroState=HeroState.downR;
                    m_stateTime=0;
                }
                break;
            case downL:
                if(m_cisActor.get("down")!=null){
                    m_heroState=HeroState.idleL;
                    m_stateTime=0;
                }
                break;
            case downR:
                if(m_cisActor.get("down")!=null){
                    m_heroState=HeroState.idleR;
                    m_stateTime=0;
                }
                break;
            case idleL:
                if(m_cisActor.get("down")==null){
                    m_heroState=HeroState.downL;
                    m_stateTime=0;
                }
                break;
            case idleR:
                if(m_cisActor.get("down")==null){
                    m_heroState=HeroState.downR;
                    m_stateTime=0;
                }
                break;
            case slidR:
                if(m_cisActor.get("down")==null){
                    m_heroState=HeroState.downR;
                    m_stateTime=0;
                }
                break;
            case slidL:
                if(m_cisActor.get("down")==null){
                    m_heroState=HeroState.downL;
                    m_stateTime=0;
                }
                break;

        }
    }
    //动作逻辑
    private void moveLogic(){
        // Applies per-call movement and picks the frame for the state. Jumps and slides only pick
        // frames, because their MoveToAction moves the actor.
        switch (m_heroState){

            case left:
                // Running moves 2.5 units per call and snaps the feet onto the support's top: a
                // block at y 100 with height 100 puts the hero at y 200. check() guarantees the
                // "down" entry exists in this state.
                setX(getX()-m_heroRunSpeed);
                float y=m_cisActor.get("down").getY();
                setY(m_cisActor.get("down").getHeight()+y);
                m_curFr=m_aniLeft.getKeyFrame(m_stateTime, false);
                break;
            case right:
                setX(getX()+m_heroRunSpeed);
                float y2=m_cisActor.get("down").getY();
                setY(m_cisActor.get("down").getHeight()+y2);
                m_curFr=m_aniRight.getKeyFrame(m_stateTime, false);
                break;
            case downL:
                // Falls drop 5 units per call with no acceleration, until collision() finds a
                // block and check() lands the hero into idle.
                setY(getY()-m_heroDownSpeed);
                m_curFr=m_aniDownL.getKeyFrame(m_stateTime, false);
                break;
            case downR:
                setY(getY()-m_heroDownSpeed);
                m_curFr=m_aniDownR.getKeyFrame(m_stateTime, false);
                break;
            case jumpL:
                // Double-jump frames are used while jcnt is 1, and single-jump frames otherwise.
                if(jcnt==0) {
                    m_curFr = m_aniJumpL.getKeyFrame(m_stateTime, false);
                }else{
                    m_curFr = m_aniJump2L.getKeyFrame(m_stateTime, false);
                }
                break;
            case jumpR:
                if(jcnt==0) {
                    m_curFr = m_aniJumpR.getKeyFrame(m_stateTime, false);
                }else{
                    m_curFr = m_aniJump2R.getKeyFrame(m_stateTime, false);
                }
                break;
            case idleL:
                float yidle=m_cisActor.get("down").getY();
                setY(m_cisActor.get("down").getHeight()+yidle);
                m_curFr=m_aniIdleL.getKeyFrame(m_stateTime, false);
                break;
            case idleR:
                float yidle2=m_cisActor.get("down").getY();
                setY(m_cisActor.get("down").getHeight()+yidle2);
                m_curFr=m_aniIdleR.getKeyFrame(m_stateTime, false);
                break;
            case slidR:
                // Slides keep a single frame. The slide action moves the actor, and its runnable
                // ends the slide.
                m_curFr=m_aniSlideR.getKeyFrame(m_stateTime, false);
                break;
            case slidL:
                m_curFr=m_aniSlideL.getKeyFrame(m_stateTime, false);
                break;
        }
    }
    //无敌效果
    public void setInivincible(boolean isinvi){
        // Any call restarts the 10-second shield timer and plays the shield sound. Passing false
        // switches the shield off at once, because draw() checks the flag.
        if(GameContext.m_music==1) {
            m_soundshell.setLooping(0, false);
            m_soundshell.play();
        }
         m_isInviable=isinvi;
        m_inviableTime=0;
    }
    //吸铁效果
    public void setLight(boolean islight){
        // Any call restarts the 10-second magnet timer. While the flag is on, collision() pulls
        // pickups and draw() shows the lightning.
        if(GameContext.m_music==1){
            m_soundci.setLooping(0,false);
            m_soundci.play();
        }
        m_isLight=islight;
        m_lightTime=0;
    }
    //飞行
    public void setFly(boolean isfly){
        // The fly state has no case in setHeroState or check(), so input is ignored until endFly()
        // sets downR. The camera speed is raised to 1000 while flying.
        if(GameContext.m_music==1) {
            m_soundfly.setLooping(0, false);
            m_soundfly.play();
        }
        m_isFly=isfly;
        m_flyTime=0;
        m_stateTime=0;
        m_heroState=HeroState.fly;
        m_mainGame.m_gameScreen.m_camSpeed=1000f;

    }
    /**
     * Raises the hero by m_stateTime times the camera speed, but never above the camera centre.
     * Example: y 300, state time 0.1 s and speed 1000 give 400, and with the camera at 350 the
     * hero is placed at 350.
     */
    private void autoFly(){
         c_y=getY()+m_stateTime*m_mainGame.m_gameScreen.m_camSpeed;
        if(c_y>getStage().getCamera().position.y){
            c_y=getStage().getCamera().position.y;
        }
        setY(c_y);
    }
    /**
     * Restores the camera speed constant from MainActivity and starts a right-facing fall.
     * setInivincible(true) then grants a fresh 10-second shield, which covers the hero while it
     * drops back onto the blocks.
     */
    private void endFly(){
        m_mainGame.m_gameScreen.m_camSpeed= MainActivity.CAMERAL_SPEED;
        m_heroState=HeroState.downR;
        m_stateTime=0;
        setInivincible(true);
    }
    /**
     * Cancels any pending jump, then moves 120 left and 160 up over 0.6 s: from (200,300) the
     * target is (80,460). The runnable then switches to downL, and moveLogic() lowers the hero 5
     * units per call until check() finds support.
     */
    private void jumpL(){
        if(m_jump2Action!=null)
            removeAction(m_jump2Action);
        MoveToAction moveto=Actions.moveTo(this.getX()-120f,this.getY()+160f,0.6f);
        Action endAction=Actions.run(new Runnable() {
            @Override
            public void run() {
                m_heroState=HeroState.downL;
            }
        });
        m_jump2Action=Actions.sequence(moveto,endAction);
        if(GameContext.m_music==1) {
            m_soundjump.setLooping(0, false);
            m_soundjump.play();
        }
        addAction(m_jump2Action);
    }
    /**
     * Sets jcnt to 1 before cancelling the first jump, so moveLogic() shows double-jump frames.
     * The same 120 by 160 arc runs over 0.45 s from wherever the hero is mid-air, which takes it
     * higher than a single jump.
     */
    private void jump2L(){
        jcnt=1;
        if(m_jump2Action!=null)
            removeAction(m_jump2Action);
        MoveToAction moveto=Actions.moveTo(this.getX()-120f,this.getY()+160f,0.45f);
        Action endAction=Actions.run(new Runnable() {
            @Override
            public void run() {
                jcnt=0;
                m_heroState=HeroState.downL;
            }
        });
        m_jump2Action=Actions.sequence(moveto,endAction);
        if(GameContext.m_music==1) {
            m_soundjump2.setLooping(0, false);
            m_soundjump2.play();
        }
        addAction(m_jump2Action);
    }
    /**
     * Mirror of jumpL moving 120 right. Here the action is added before the sound plays, which
     * does not change the result.
     */
    private void jumpR(){
        if(m_jump2Action!=null)
            removeAction(m_jump2Action);
        MoveToAction moveto=Actions.moveTo(this.getX()+120f,this.getY()+160f,0.6f);
        Action endAction=Actions.run(new Runnable() {
            @Override
            public void run() {
                m_heroState=HeroState.downR;
            }
        });
        m_jump2Action=Actions.sequence(moveto,endAction);
        addAction(m_jump2Action);
        if(GameContext.m_music==1) {
            m_soundjump.setLooping(0, false);
            m_soundjump.play();
        }
    }
    /**
     * Mirror of jump2L to the right. The runnable clears jcnt and starts a right-facing fall.
     */
    private void jump2R(){
        jcnt=1;
        if(m_jump2Action!=null)
            removeAction(m_jump2Action);
        MoveToAction moveto=Actions.moveTo(this.getX()+120f,this.getY()+160f,0.45f);
        Action endAction=Actions.run(new Runnable() {
            @Override
            public void run() {
                jcnt=0;
                m_heroState=HeroState.downR;
            }
        });
        m_jump2Action=Actions.sequence(moveto,endAction);
        if(GameContext.m_music==1) {
            m_soundjump2.setLooping(0, false);
            m_soundjump2.play();
        }
        addAction(m_jump2Action);
    }
    /**
     * Moves 80 left at the same height over 0.35 s, then its runnable sets running left, whatever
     * state the hero is in by then. The right slide covers 100 units.
     */
    private void slidL(){
        MoveToAction moveto=Actions.moveTo(this.getX()-80f,this.getY(),0.35f);
        Action endAction=Actions.run(new Runnable() {
            @Override
            public void run() {
                m_heroState=HeroState.left;
            }
        });
        m_slidAction=Actions.sequence(moveto,endAction);
        addAction(m_slidAction);
    }
    private void slidR(){
        MoveToAction moveto=Actions.moveTo(this.getX()+100f,this.getY(),0.35f);
        Action endAction=Actions.run(new Runnable() {
            @Override
            public void run() {
                m_heroState=HeroState.right;
            }
        });
        m_slidAction=Actions.sequence(moveto,endAction);
        addAction(m_slidAction);
    }
    /**
     * Width of the collision box for each state. Idle uses 20, running 35, jumping 33 and falling
     * 22. Slides use 1, which with the 2-unit height leaves a tiny box, and fly and null states
     * keep the 50 default.
     */
    float getHeroW(){
        float w=50f;
        if(m_heroState!=null) {
            if(m_heroState==HeroState.idleL||m_heroState==HeroState.idleR){
                w=20f;
            }else if(m_heroState==HeroState.slidL||m_heroState==HeroState.slidR){
                w=1f;
            }
            else if(m_heroState==HeroState.right||m_heroState==HeroState.left){
                w=35f;
            }else if(m_heroState==HeroState.jumpL||m_heroState==HeroState.jumpR){
                w=33;
            }else if(m_heroState==HeroState.downL||m_heroState==HeroState.downR){
                w=22;
            }
        }
        return w;
    }
    /**
     * Height of the collision box. Running and null states keep 70, jumps and falls use 40, and
     * fly falls through to 80.
     */
    float getHeroH(){
        float h=70f;
        if(m_heroState!=null) {
            if(m_heroState==HeroState.idleL||m_heroState==HeroState.idleR){
                h=70f;
            }else if(m_heroState==HeroState.slidL||m_heroState==HeroState.slidR){
                h=2f;
            }
            else if(m_heroState==HeroState.right||m_heroState==HeroState.left){
                // 跑步时保持默认高度
            }else if(m_heroState==HeroState.jumpL||m_heroState==HeroState.jumpR){
                h=40f;
            }else if(m_heroState==HeroState.downL||m_heroState==HeroState.downR){
                h=40f;
            }else {
                h=80f;
            }
        }

        return h;
    }
    /**
     * Left edge of the collision box, inset from the actor's x by state. A hero running at
     * (100,200) gives the box (115,200,35,70) through getRectangle(). The magnet distance is also
     * measured from this point.
     */
    float getHeroX(){
        if(m_heroState==null){
            return getX();

        }else{
            if(m_heroState==HeroState.idleL||m_heroState==HeroState.idleR){
                return getX()+15f;
            }else if(m_heroState==HeroState.slidL||m_heroState==HeroState.slidR){
                return getX()+35f;
            }
            else if(m_heroState==HeroState.right||m_heroState==HeroState.left){
                return getX()+15;
            }else if(m_heroState==HeroState.jumpL||m_heroState==HeroState.jumpR){
                return getX()+15;
            }else if(m_heroState==HeroState.downL||m_heroState==HeroState.downR){
                return getX()+15;
            }else {
                return getX();
            }
        }
    }
    /**
     * Jumps and falls raise the box 15 units above the actor's y; the other states use y
     * unchanged.
     */
    float getHeroY(){
        if(m_heroState==null){
            return getY();

        }else{
            if(m_heroState==HeroState.idleL||m_heroState==HeroState.idleR){
              return getY();
            }else if(m_heroState==HeroState.slidL||m_heroState==HeroState.slidR){
             return getY();
           }
            else if(m_heroState==HeroState.right||m_heroState==HeroState.left){
                return getY();
            }else if(m_heroState==HeroState.jumpL||m_heroState==HeroState.jumpR){
                return getY()+15;
            }else if(m_heroState==HeroState.downL||m_heroState==HeroState.downR){
                return getY()+15;
            }else {
                return getY();
            }
        }
    }
    /**
     * Left edge of the shield sprite. The offsets shift it for a few left- and right-facing
     * states, and fall back to x-65 otherwise.
     */
    float getInviX(){
        if(m_heroState==null){
            return getX()-65;
        }else{
            if(m_heroState==HeroState.idleL){
                return  getX()-85;
            }else if(m_heroState==HeroState.slidL){
                return  getX()-85;
            }
            else if(m_heroState==HeroState.slidR){
                return  getX()-45;
            }
            else if(m_heroState==HeroState.jumpR){
                return   getX()-85;
            }else if(m_heroState==HeroState.downR){
                return   getX()-85;
            }else {
                return   getX()-65;
            }
        }
    }
    /**
     * The shield always sits 54 below the actor's y, which centres it 46 above that y.
     */
    float getInviY(){
        return getY()-54;
    }
    /**
     * Left edge of the lightning sprite. These offsets are the shield's offsets shifted 10 units
     * right, because the lightning region is 20 units narrower.
     */
    float getLightX(){
        if(m_heroState==null){
            return getX()-55;
        }else{
            if(m_heroState==HeroState.idleL){
                return  getX()-75;
            }else if(m_heroState==HeroState.slidL){
                return  getX()-75;
            }
            else if(m_heroState==HeroState.slidR){
                return  getX()-35;
            }
            else if(m_heroState==HeroState.jumpR){
                return   getX()-75;
            }else if(m_heroState==HeroState.downR){
                return   getX()-75;
            }else {
                return   getX()-55;
            }
        }
    }
    /**
     * The lightning always sits 40 below the actor's y, which centres its 170-high frame 45 above
     * that y.
     */
    float getLightY(){
        return getY()-40;
    }

    /**
     * Starts the death sequence. It plays the death music, shows a game-over panel, marks the hero
     * dead so draw() shows only the death sprite, and schedules removal after 2 seconds.
     */
    @Override
    public void hide() {
        if(GameContext.m_music==1) {
            Mymusic.m_dead.setLooping(false);
            Mymusic.m_dead.play();
        }
        if(m_panel==null){
            // The panel is placed 127.5 below the camera centre and registered with both the stage
            // and the game screen. The null check means a repeated call adds no second panel.
            m_panel=new PanelTip2(44,m_stage.getCamera().position.y-127.5f,m_mainGame,m_context);
            m_panel.setName("myonlypanel");
            m_stage.addActor(m_panel);
            m_mainGame.m_gameScreen.m_panel=m_panel;
        }
        m_isDead=true;
        m_stateTime=0;
        m_dSp.setPosition(getX(),getY());
        // The actor turns towards 900 degrees over 2 s, the forever action repeating that
        // rotation, while shrinking to a tenth. draw() copies this rotation and scale onto the
        // death sprite.
        RotateToAction rotateto=Actions.rotateTo(900,2);
        RepeatAction foreverAction=Actions.forever(rotateto);
        ScaleToAction scaleto=Actions.scaleTo(0.1f,0.1f,2);
        ParallelAction paction=Actions.parallel(foreverAction,scaleto);
        addAction(paction);
        DelayAction delay=Actions.delay(2);
        Action endAction=Actions.run(new Runnable() {
            @Override
            public void run() {
                // After the 2-second delay the actor leaves the stage, the game screen is flagged
                // stopped and its hero reference is cleared.
                remove();
                m_mainGame.m_gameScreen.m_isstop=true;
                m_mainGame.m_gameScreen.m_hero=null;

            }
        });
        SequenceAction removeAfterDelay=Actions.sequence(delay,endAction);
        addAction(removeAfterDelay);

    }

    /**
     * Returns a single rectangle built from the state-dependent box getters. collision() tests
     * every returned rectangle, so adding more boxes would need no other change.
     */
    @Override
    public Array<Rectangle> getRectangle() {
        Array<Rectangle> ls=new Array<>();
        Rectangle rectangle=new Rectangle(getHeroX(),getHeroY(),getHeroW(),getHeroH());
        ls.add(rectangle);
        return ls;
    }

    @Override
    public void BoundaryCheck() {
        //底部临界
        c_y=getStage().getCamera().position.y;
        // The hero dies once the camera centre is more than 420 units above its y. Example: with
        // the camera at 800, a hero at 379 gives 421 and dies, while one at 380 survives.
        if ((c_y-getY())>420f) {
           hide();
           return;
        }
    }
}

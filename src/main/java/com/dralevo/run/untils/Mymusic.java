/*
 * Holds the click sound and music tracks as static libGDX audio objects. They are loaded from
 * internal files when the class is first used, so Gdx.audio must exist by then. init() rebuilds
 * them and turns the GameContext music switch back on.
 */
package com.dralevo.run.untils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class Mymusic {
	public static Sound m_clickSound=Gdx.audio.newSound
			(Gdx.files.internal("music/click_button.mp3"));//按钮声音
	public static Music m_bgm1=Gdx.audio.newMusic
			(Gdx.files.internal("music/bgm1.mp3"));
	public static Music m_dead=Gdx.audio.newMusic
			(Gdx.files.internal("music/spring.mp3"));//人物死了的声音
	public static Music m_end=Gdx.audio.newMusic
			(Gdx.files.internal("music/end.mp3"));
	public static Music m_gold=Gdx.audio.newMusic
			(Gdx.files.internal("music/gold.ogg"));//金币声音
	/**
	 * Replaces every field with a newly created object; references taken earlier still point at
	 * the previous instances.
	 */
	public static void init(){
		m_clickSound=Gdx.audio.newSound
				(Gdx.files.internal("music/click_button.mp3"));//按钮声音
		m_dead=Gdx.audio.newMusic
				(Gdx.files.internal("music/spring.mp3"));//人物死了的声音
		m_end=Gdx.audio.newMusic
				(Gdx.files.internal("music/end.mp3"));
		m_bgm1=Gdx.audio.newMusic
				(Gdx.files.internal("music/bgm1.mp3"));
		m_gold=Gdx.audio.newMusic
				(Gdx.files.internal("music/gold.ogg"));
		GameContext.m_music=1;
	}
}

/*
 * Shared static game state: a music switch, plus the gold and diamond digit arrays that
 * SmipleMethod.updateGold and updateDia fill.
 */
package com.dralevo.run.untils;

public class GameContext {
	public static int m_music = 1;//音乐控制，1是开，0是关
	public static int[] m_numgold = null;//数组,金币数
	public static int[] m_numdia = null;//数组,钻石数
	
}

package com.dralevo.run.untils;

/*
 * 人物助手类
 * 决定人物的状态
 */
public enum HeroState {
	/**
	 * Each direction has its own state so the matching facing sprite can be chosen.
	 */
	left,//向左跑
	right,//向右跑
	downL,//向左下落
	downR,//向右下落
	jumpL,//向左跳
	jumpR,//向右跳
	idleL,//向左站
	idleR,//向右站
	slidR,//下滑向右
	slidL,//下滑向左
	fly,//飞行
}

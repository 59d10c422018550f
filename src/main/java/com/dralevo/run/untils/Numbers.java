/*
 * Builds arrays of digit images from UI textures that an AssetManager has already loaded, since
 * AssetManager.get throws for a texture that is not loaded. Each getter fetches one texture and
 * returns regions indexed so a caller can pick a glyph by position. Most getters cut the texture
 * into a grid with TextureRegion.split and keep row 0, while getLevelNumbers, getDiaNumbers and
 * getGoldNumbers use hand-set rectangles. No state is kept between calls, so each call allocates a
 * new array of regions over the same shared texture.
 */
package com.dralevo.run.untils;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * 
 * 数字图片
 *
 */
public class Numbers {
	public  TextureRegion[] getBlueNumbers(AssetManager manage){
		TextureRegion numRgs[] = null;
		// split cuts the texture into 20x30 tiles row by row; only row 0 is used, so the texture
		// must hold at least ten tiles across or tmp[0][9] throws ArrayIndexOutOfBoundsException.
		TextureRegion [][] tmp = TextureRegion.split(manage.get("img/ui/n6.png",Texture.class),
				20, 30);
		numRgs = new TextureRegion[]{tmp[0][0],tmp[0][1],tmp[0][2],tmp[0][3],tmp[0][4],tmp[0][5],
				tmp[0][6],tmp[0][7],tmp[0][8],tmp[0][9]};
		
		return numRgs;	
	}
	public  TextureRegion[] getYellowNumbers(AssetManager manage){
		TextureRegion numRgs[] = null;
		TextureRegion [][] tmp = TextureRegion.split(manage.get("img/ui/n2.png",Texture.class),
				20, 30);
		numRgs = new TextureRegion[]{tmp[0][0],tmp[0][1],tmp[0][2],tmp[0][3],tmp[0][4],tmp[0][5],
				tmp[0][6],tmp[0][7],tmp[0][8],tmp[0][9]};
		
		return numRgs;	
	}
	public  TextureRegion[] getYellow2Numbers(AssetManager manage){
		TextureRegion numRgs[] = null;
		TextureRegion [][] tmp = TextureRegion.split(manage.get("img/ui/nb2.png",Texture.class),
				15, 24);
		// Tiles 1 to 10 fill indices 0 to 9 and tile 0 goes last, so the array has eleven entries
		// and index 10 holds the sheet's first tile; the sheet needs eleven 15-pixel columns.
		numRgs = new TextureRegion[]{tmp[0][1],tmp[0][2],tmp[0][3],tmp[0][4],tmp[0][5],
				tmp[0][6],
				tmp[0][7],tmp[0][8],tmp[0][9],tmp[0][10],tmp[0][0]};
		
		return numRgs;	
	}
	public  TextureRegion[] getLvNumbers(AssetManager manage){
		TextureRegion numRgs[] = null;
		TextureRegion [][] tmp = TextureRegion.split(manage.get("img/ui/lvnb.png",Texture.class),
				20, 27);
		numRgs = new TextureRegion[]{tmp[0][0],tmp[0][1],tmp[0][2],tmp[0][3],tmp[0][4],
		tmp[0][5],tmp[0][6],tmp[0][7],tmp[0][8],tmp[0][9]};
		
		return numRgs;	
	}
	public  TextureRegion[] getLv2Numbers(AssetManager manage){
		TextureRegion numRgs[] = null;
		TextureRegion [][] tmp = TextureRegion.split(manage.get("img/ui/lv2.png",Texture.class),
				15, 21);
		numRgs = new TextureRegion[]{tmp[0][0],tmp[0][1],tmp[0][2],tmp[0][3],tmp[0][4],
		tmp[0][5],tmp[0][6],tmp[0][7],tmp[0][8],tmp[0][9]};
		
		return numRgs;	
	}
	public  TextureRegion[] getLevelNumbers(AssetManager manage){
		TextureRegion numRgs[] = null;
		Texture numTr = manage.get("img/ui/level_big.png",Texture.class);
		// Regions are cut at fixed x offsets that do not follow sheet order: index 0 starts at
		// x=284 and index 7 at x=33, so the array order, not the texture layout, decides which
		// image each index gives.
		numRgs = new TextureRegion[]{
				new TextureRegion(numTr,284,0,32,38),
				new TextureRegion(numTr,315,0,30,38),
				new TextureRegion(numTr,252,0,32,38),
				new TextureRegion(numTr,128,0,32,38),
				new TextureRegion(numTr,64,0,32,38),
				new TextureRegion(numTr,159,0,32,38),
				new TextureRegion(numTr,190,0,32,38),
				new TextureRegion(numTr,33,0,32,38),
				new TextureRegion(numTr,221,0,32,38),
				new TextureRegion(numTr,96,0,32,38)
		};
		return numRgs;
	}
	public  TextureRegion[] getDiaNumbers(AssetManager manage){
		TextureRegion numRgs[] = null;
		Texture numTr = manage.get("img/ui/zib.png",Texture.class);
		// Twelve regions of varying width along one 32-pixel-high strip; indices 10 and 11 are
		// extra entries at x=218 and x=238, the last one 34 pixels wide.
		numRgs = new TextureRegion[]{
				new TextureRegion(numTr,0,0,21,32),
				new TextureRegion(numTr,22,0,15,32),
				new TextureRegion(numTr,39,0,21,32),
				new TextureRegion(numTr,61,0,21,32),
				new TextureRegion(numTr,83,0,23,32),
				new TextureRegion(numTr,106,0,21,32),
				new TextureRegion(numTr,129,0,21,32),
				new TextureRegion(numTr,151,0,21,32),
				new TextureRegion(numTr,173,0,21,32),
				new TextureRegion(numTr,195,0,21,32),
				new TextureRegion(numTr,218,0,20,32),
				new TextureRegion(numTr,238,0,34,32)
		};
		return numRgs;
	}
	public  TextureRegion[] getGoldNumbers(AssetManager manage){
		TextureRegion numRgs[] = null;
		Texture numTr = manage.get("img/ui/ziy.png",Texture.class);
		// Uses the same rectangles as getDiaNumbers over a different texture, so both sheets must
		// share one layout.
		numRgs = new TextureRegion[]{
				new TextureRegion(numTr,0,0,21,32),
				new TextureRegion(numTr,22,0,15,32),
				new TextureRegion(numTr,39,0,21,32),
				new TextureRegion(numTr,61,0,21,32),
				new TextureRegion(numTr,83,0,23,32),
				new TextureRegion(numTr,106,0,21,32),
				new TextureRegion(numTr,129,0,21,32),
				new TextureRegion(numTr,151,0,21,32),
				new TextureRegion(numTr,173,0,21,32),
				new TextureRegion(numTr,195,0,21,32),
				new TextureRegion(numTr,218,0,20,32),
				new TextureRegion(numTr,238,0,34,32)
		};
		return numRgs;
	}
	public  TextureRegion[] getWhiteNumbers(AssetManager manage){
		TextureRegion numRgs[] = null;
		TextureRegion [][] tmp = TextureRegion.split(manage.get("img/ui/start_rw2.png",Texture.class),
				11, 17);
		// Eleven 11x17 tiles from row 0, so index 10 is valid here, unlike the ten-entry getters.
		numRgs = new TextureRegion[]{tmp[0][0],tmp[0][1],tmp[0][2],tmp[0][3],tmp[0][4],
				tmp[0][5],
				tmp[0][6],tmp[0][7],tmp[0][8],tmp[0][9],tmp[0][10]};
		
		return numRgs;	
	}
}

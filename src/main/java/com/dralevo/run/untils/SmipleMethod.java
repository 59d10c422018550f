/*
 * Static helpers that read and write integer values by id in the mi_store, mi_level and mi_score
 * tables, plus texture loading with linear filtering. Each call opens its own DB manager and
 * builds an SQL string. Values are stored as text and parsed back with Integer.parseInt.
 * updateGold and updateDia read the gold or dia count and split it into single digits in
 * GameContext, so they must be called again after updateNum for the cached arrays to match the
 * stored count.
 */
package com.dralevo.run.untils;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.dralevo.run.jdbc.DBManager_level;
import com.dralevo.run.jdbc.DBManager_score;
import com.dralevo.run.jdbc.DBManager_store;

/**
 * 
 * 一些简单方法
 *
 */
public class SmipleMethod {
	/**
	 * 获得当前钻石或金币数量
	 * @param m_context
	 * @param id
	 * @return 当前钻石或金币数量
	 */
	public static int getNum(Context m_context,String id){
		String sql = "select va from mi_store where id='"+id+"'";
		DBManager_store db = new DBManager_store(m_context);
		String g=db.query(sql);
		// parseInt throws NumberFormatException when the stored text is not a decimal integer.
		return Integer.parseInt(g);
	}
	/**
	 * 更新钻石或金币数量
	 * @param m_context
	 * @param num
	 * @param id
	 */
	public static void updateNum(Context m_context,int num,String id){
		// A negative count is stored as 0, so num -20 writes va='0'.
		if(num<0)num=0;
		String sql = "update mi_store set va='"+num+"' where id='"+id+"'";
		DBManager_store db = new DBManager_store(m_context);
		   db.exesql(sql);
	}
	/**
	 * 获得关卡
	 * @param m_context
	 * @param id
	 * @return 关卡
	 */
	public static int getLevel(Context m_context,String id){
		String sql = "select va from mi_level where id='"+id+"'";
		DBManager_level db = new DBManager_level(m_context);
		String g=db.query(sql);
		return Integer.parseInt(g);
	}
	/**
	 * 更新关卡
	 * @param m_context
	 * @param num
	 * @param id
	 */
	public static void updateLevel(Context m_context,int num,String id){
		String sql = "update mi_level set va='"+num+"' where id='"+id+"'";
		DBManager_level db = new DBManager_level(m_context);
		   db.exesql(sql);
	}
	/**
	 * 更新历史分数
	 * @param m_context
	 * @param num
	 * @param id
	 */
	public static void updateScore(Context m_context,int num,String id){
		String sql = "update mi_score set va='"+num+"' where id='"+id+"'";
		// For the "score" id only a higher value is written: a stored 300 and a num of 250 leave
		// 300. Any other id is overwritten without a check.
		if(id.equals("score")){
			int j=getScore(m_context,"score");
			if(j<num){
				DBManager_score db = new DBManager_score(m_context);
				db.exesql(sql);
			}
		}else{
			DBManager_score db = new DBManager_score(m_context);
			   db.exesql(sql);
			
		}
	}
	/**
	 * 获得历史分数
	 * @param m_context
	 * @param id
	 * @return
	 */
	   public static int getScore(Context m_context,String id){
			String sql="select  va from mi_score  where id='"+id+"'";
			DBManager_score db=new DBManager_score(m_context);
			  String v=db.query(sql);
				return Integer.parseInt(v);
				
			}
	    	   /**
	    	    * 带路径的获得纹理
	    	    * @param path
	    	    * @return
	    	    */
	    	   public static Texture getTexture(String path){
				   // Creates a new Texture owned by the caller, who must dispose it.
				   Texture t= new Texture(Gdx.files.internal(path));
				   t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				   return t;
			   }
	    	   public static Texture getTexture2(String path,AssetManager manage){
				   // The asset must already be loaded in the manager; setting the filter here
				   // changes it for every user of that shared texture.
				   Texture t= manage.get(path,Texture.class);
				   t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				   return t;
			   }
	    	   /**
	    	    * 更新m_numgold
	    	    * @param context
	    	    */
	    	   public static void updateGold(Context context){
		   			int m_gold = SmipleMethod.getNum(context,"gold");/*更新金币临时变量*/
		   		    String t=m_gold+"";
		   			// One entry per decimal digit, most significant first: 1205 gives {1,2,0,5},
		   			// and 0 gives {0}.
		   			GameContext.m_numgold=new int[t.length()];
		   			for(int i=0;i<t.length();i++){
		   				Character ch=t.charAt(i);
		   				GameContext.m_numgold[i]=Integer.parseInt(ch.toString());
		   				
							}
	    	   }
	    	   /**
	    	    * 更新m_numdia
	    	    * @param context
	    	    */
	    	   public static void updateDia(Context context){
		   			int m_dia = SmipleMethod.getNum(context,"dia");/*更新钻石临时变量*/
		   		    String t=m_dia+"";
		   		// One digit per array entry, most significant first, as updateGold does.
		   		GameContext.m_numdia=new int[t.length()];
		   		for(int i=0;i<t.length();i++){
		   			GameContext.m_numdia[i]=t.charAt(i)-'0';
		   		}
	    	   }
}

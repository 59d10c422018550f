/*
 * Shows a leaderboard screen: on creation it starts the ElmeTia service, then a background thread
 * makes sure a user is signed in through KTAccountManager, reports the locally stored score and
 * fetches the first ten entries of a global leaderboard. The listeners only fill shared fields
 * (leaderboardRows, myrank, myscore, myname, myurl) and post a what-code to myhandler. The handler
 * runs on the main thread because it is created during activity construction. It hides the loading
 * view and either binds those fields to the list and header views or shows a toast. The chain runs
 * in a fixed order: login, then uploadScore, then showGetGlobalLeaderboard, then the handler's
 * case 100.
 */
package com.dralevo.run.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dralevo.run.untils.PhItemAdapter;
import com.dralevo.run.untils.SmipleMethod;
import com.dralevo.run.untils.SyncImageLoader;
import com.dralevo.run.untils.SyncImageLoader.OnImageLoadListener;
import com.elmetia.open.KTAccountManager;
import com.elmetia.open.KTAccountManager.KTLoginListener;
import com.elmetia.open.KTError;
import com.elmetia.open.KTLeaderboard;
import com.elmetia.open.KTLeaderboard.OnGetLeaderboardListener;
import com.elmetia.open.KTLeaderboard.OnReportScoreListener;
import com.elmetia.open.KTLeaderboardPaginator;
import com.elmetia.open.ElmeTia;
import com.elmetia.open.KTUser;

import java.util.ArrayList;
import java.util.HashMap;

public class KTLeaderboardSampleActivity extends Activity {

    /**
     * Backs mListView; it is cleared and refilled from leaderboardRows each time the handler
     * receives code 100.
     */
    private PhItemAdapter adapter;

    private ListView mListView;
    
    /**
     * Progress view that stays visible until the handler gets code 100, 300 or 500, each of which
     * hides it.
     */
    private View loading;

    /**
     * Header for the signed-in user: nickname, rank as text and score; paiming2 stands in for the
     * text rank with a medal image for ranks 1 to 3.
     */
    private TextView name,paiming,defen;
    private ImageView paiming2;
    private ImageView img;
    
    /**
     * One map per user with keys name, rank, score, uid and url, as PhItemAdapter receives them.
     * The leaderboard listener replaces the whole list rather than appending, so a second fetch
     * does not duplicate rows.
     */
    private ArrayList<HashMap<String, String>> leaderboardRows = new ArrayList<HashMap<String, String>>();

    /**
     * Written by the login and leaderboard callbacks off the main thread and read by the handler.
     * They are strings so they can go straight into TextViews. myrank holds the paginator rank
     * concatenated to a string, which is why the handler compares it with "1", "2" and "3".
     */
    private String myrank="0",myscore="0",myname="",myurl="";
    private final Handler myhandler = new Handler() {

    	/**
    	 * 显示排行榜
    	 */
    	@Override
    	public void handleMessage(Message msg) {
    		// Only this class posts these codes: 100 after a successful fetch, 300 after a failed
    		// fetch and 500 after a failed login.
    		switch (msg.what) {
    		case 100:
    			loading.setVisibility(View.GONE);
    			adapter.clean();
    			adapter.setRows(leaderboardRows);
    			adapter.notifyDataSetChanged();
    			
    			name.setText(myname);
        		// Ranks 1 to 3 hide the text and show a medal drawable; any other value, including
        		// "0", shows the number as text and hides the image. For example, myrank "2" uses
        		// gamebox_rank2, while myrank "15" shows "15".
        		if("1".equals(myrank)){
        			paiming.setVisibility(View.GONE);
        			paiming2.setBackgroundResource(R.drawable.gamebox_rank1);
        		}else if("2".equals(myrank)){
        			paiming.setVisibility(View.GONE);
        			paiming2.setBackgroundResource(R.drawable.gamebox_rank2);
        		}else if("3".equals(myrank)){
        			paiming.setVisibility(View.GONE);
        			paiming2.setBackgroundResource(R.drawable.gamebox_rank3);
        		}else{
        			paiming2.setVisibility(View.GONE);
        			paiming.setText(myrank);
        		}
        		
        		defen.setText(myscore);
        		// The avatar is loaded asynchronously with position 0, since there is only one
        		// image here; on error the fallback drawable ig is set instead.
        		SyncImageLoader syn=new SyncImageLoader();
				syn.loadImage(0, myurl, new OnImageLoadListener() {

					@Override
					public void onImageLoad(Integer position, Drawable drawable) {
						img.setBackgroundDrawable(drawable);
					}

					@Override
					public void onError(Integer position) {
						img.setBackgroundResource(R.drawable.ig);
					}
					
				});
    			break;
    		case 300:
    			loading.setVisibility(View.GONE);
    			Toast.makeText(KTLeaderboardSampleActivity.this, "获取排行数据失败。", Toast.LENGTH_SHORT).show();
    			break;
    		case 500:
    			loading.setVisibility(View.GONE);
    			Toast.makeText(KTLeaderboardSampleActivity.this, "登陆失败，请稍后重试。", Toast.LENGTH_SHORT).show();
    			break;
    		default:
    			break;
    		}
    	}
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Both window changes come before setContentView, which requestWindowFeature requires.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    			WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead);
  
        // The service is started before the thread below makes any KTAccountManager or
        // KTLeaderboard call.
        ElmeTia.startWithAppKey(this, "YOUR_APP_KEY", "YOUR_APP_SECRET");

        mListView = (ListView)findViewById(R.id.ph_listview);
        adapter = new PhItemAdapter(KTLeaderboardSampleActivity.this,mListView);
        mListView.setAdapter(adapter);
        
        loading = findViewById(R.id.gs_loading);

        name=(TextView)findViewById(R.id.ph_name_v);
        paiming=(TextView)findViewById(R.id.ph_paiming_v);
        paiming2=(ImageView)findViewById(R.id.ph_paiming_v2);
        defen=(TextView)findViewById(R.id.ph_defen_v);
        img=(ImageView)findViewById(R.id.ph_img);
        
        // 现在将评分，上传到玩咖上面
        new Thread() {
        	// Only fields are written on this thread and no view is touched; results reach the UI
        	// solely through myhandler.
        	public void run() {
        		super.run();
        		// A user who is already signed in skips the login view. Otherwise the login
        		// listener continues the same chain on success or posts code 500.
        		if (KTAccountManager.isLoggedIn()) {
        			KTUser user = KTAccountManager.currentAccount();
        			myname = user.getNickname();
        			myurl = user.getHeaderUrl();
        			uploadScore();
        		} else {
        			KTAccountManager.showLoginView(true, new KTLoginListener() {

        				@Override
        				public void onLoginResult(boolean isSuccess, KTUser user, KTError error) {
        					if (isSuccess == true) {
        						// 登陆成功，上传分数并显示排行榜
        						myname = user.getNickname();
        						myurl = user.getHeaderUrl();
        						uploadScore();
        					} else {
        						// 登陆失败
        						Message msg = new Message();
        						msg.what = 500;
        						// Every posted code, whether 100, 300 or 500, uses the same 500 ms
        						// delay before the handler runs.
        						myhandler.sendMessageDelayed(msg, 500);
        					}
        				}
        			});
        		}
        		
        	};
        }.start();
    }

    /**
     * 上传分数，然后显示排行榜
     */
    private void uploadScore() {
    	// getScore's result for key "score" is concatenated to a string and parsed back to a long,
    	// which reportScore takes.
    	String myscore1 = SmipleMethod.getScore(KTLeaderboardSampleActivity.this, "score")+"";
    	String leaderboardId = "0988166";
    	long lscore = Long.parseLong(myscore1);
            // The leaderboard is fetched whatever the report result is, so the board is still
            // shown after a failed upload.
            KTLeaderboard.reportScore(lscore, leaderboardId, new OnReportScoreListener() {
                
                @Override
                public void onReportScoreResult(boolean result, String leaderboardId, long score, KTError error) {
                        // 提交分数回调
                	showGetGlobalLeaderboard();
                }
        });		
    }

    /**
     * 显示排行榜
     */
    private void showGetGlobalLeaderboard() {
    	// Uses the same leaderboard id as uploadScore. The page starts at index 0 and holds 10
    	// entries, both parsed from strings into ints.
    	String loaderbordId = "0988166";
    	String startIndex = "0";
    	String count = "10";
        KTLeaderboard.globalLeaderboard(loaderbordId, Integer.parseInt(startIndex), Integer.parseInt(count), new OnGetLeaderboardListener() {

            @Override
            public void onGetLeaderboardResult(boolean isSuccess, String leaderboardId, KTLeaderboardPaginator leaderboard, final KTError error) {
                if (isSuccess) {
                    // 请求成功返回
                    leaderboardRows = new ArrayList<HashMap<String, String>>();
                    ArrayList<KTUser> users = leaderboard.getUsers();
                    int size = users.size();
                    // The current user's own rank and score come from the paginator rather than
                    // from the rows and fill the header.
                    myrank = leaderboard.getMyRank()+"";
                    myscore = leaderboard.getMyScore()+"";
                    for(int i=0;i<size;i++){
                    	HashMap<String, String> mp = new HashMap<String, String>();
                    	KTUser u = users.get(i);
                    	mp.put("name", u.getNickname());// 昵称
                    	mp.put("rank", u.getRank()+"");// 排名
                    	mp.put("score", u.getScore());// 分数
                    	mp.put("uid", u.getUserId());// id
                    	mp.put("url", u.getHeaderUrl());// 头像
                    	leaderboardRows.add(mp);
                    }
                    
                    Message msg = new Message();
    				msg.what = 100;
    				myhandler.sendMessageDelayed(msg, 500);
                } else {
                    // 请求失败
                	Message msg = new Message();
    				msg.what = 300;
    				myhandler.sendMessageDelayed(msg, 500);
                }
            }
        });
    }

    /**
     * Appends nine fixed rows, ranked 2 to 10, to leaderboardRows, each using the current user's
     * avatar url myurl.
     */
    private void fillSampleData() {
    	HashMap<String, String> mp = new HashMap<String, String>();
    	mp.put("name", "张三");// 昵称
    	mp.put("rank", "2");// 排名
    	mp.put("score", "3000");// 分数
    	mp.put("uid", "10122121");// id
    	mp.put("url", myurl);// 头像
    	leaderboardRows.add(mp);
    	
    	HashMap<String, String> mp1 = new HashMap<String, String>();
    	mp1.put("name", "里斯");// 昵称
    	mp1.put("rank", "3");// 排名
    	mp1.put("score", "304650");// 分数
    	mp1.put("uid", "101221421");// id
    	mp1.put("url", myurl);// 头像
    	leaderboardRows.add(mp1);
    	
    	
    	HashMap<String, String> mp2 = new HashMap<String, String>();
    	mp2.put("name", "闸阀复古风");// 昵称
    	mp2.put("rank", "4");// 排名
    	mp2.put("score", "304650");// 分数
    	mp2.put("uid", "101221421");// id
    	mp2.put("url", myurl);// 头像
    	leaderboardRows.add(mp2);
    	
    	HashMap<String, String> mp3 = new HashMap<String, String>();
    	mp3.put("name", "更多符合的话");// 昵称
    	mp3.put("rank", "5");// 排名
    	mp3.put("score", "304650");// 分数
    	mp3.put("uid", "101221421");// id
    	mp3.put("url", myurl);// 头像
    	leaderboardRows.add(mp3);
    	
    	HashMap<String, String> mp4 = new HashMap<String, String>();
    	mp4.put("name", "和法规和规范防护服");// 昵称
    	mp4.put("rank", "6");// 排名
    	mp4.put("score", "304650");// 分数
    	mp4.put("uid", "101221421");// id
    	mp4.put("url", myurl);// 头像
    	leaderboardRows.add(mp4);
    	
    	
    	HashMap<String, String> mp5 = new HashMap<String, String>();
    	mp5.put("name", "规范化个太阳");// 昵称
    	mp5.put("rank", "7");// 排名
    	mp5.put("score", "304650");// 分数
    	mp5.put("uid", "101221421");// id
    	mp5.put("url", myurl);// 头像
    	leaderboardRows.add(mp5);
    	
    	HashMap<String, String> mp6 = new HashMap<String, String>();
    	mp6.put("name", "凤凰股份法规和规范化");// 昵称
    	mp6.put("rank", "8");// 排名
    	mp6.put("score", "304650");// 分数
    	mp6.put("uid", "101221421");// id
    	mp6.put("url", myurl);// 头像
    	leaderboardRows.add(mp6);
    	
    	
    	HashMap<String, String> mp7 = new HashMap<String, String>();
    	mp7.put("name", "结果集");// 昵称
    	mp7.put("rank", "9");// 排名
    	mp7.put("score", "304650");// 分数
    	mp7.put("uid", "101221421");// id
    	mp7.put("url", myurl);// 头像
    	leaderboardRows.add(mp7);

    	HashMap<String, String> mp8 = new HashMap<String, String>();
    	mp8.put("name", "干活人同意体验");// 昵称
    	mp8.put("rank", "10");// 排名
    	mp8.put("score", "304650");// 分数
    	mp8.put("uid", "101221421");// id
    	mp8.put("url", myurl);// 头像
    	leaderboardRows.add(mp8);
    }
    
    /**
     * ElmeTia is paused before the platform's onPause and resumed after onResume, so the two calls
     * mirror each other.
     */
    @Override
    public void onPause() {
        ElmeTia.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ElmeTia.onResume(this);
    }
}

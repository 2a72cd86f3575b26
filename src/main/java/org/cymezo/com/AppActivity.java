/*
 * Hosts the Cocos2d-x game screen and opens MainActivity with an item's details when showFlashList
 * is called. It reports resume and pause to MobclickAgent and requires a second back press within
 * one second to exit. onCreate stores the instance in static fields that showFlashList relies on,
 * so showFlashList only works after onCreate has run.
 */
package org.cymezo.com;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import leqi.app.twod.edu.GetLocation;
import leqi.app.twod.edu.ui.MainActivity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class AppActivity extends Cocos2dxActivity {

    public static final int NONE_PLANET = 0;
    public static final int SONG_PLANET = 1;

    long mkeyTime =0 ;
    static AppActivity mThis;
    static Context mContext;
    

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.setAppIndex(this);
        GetLocation.getInstance().GetAppShowCommand();

    	mContext = this;
    	mThis = this;

    }
    
    /**
     * Opens MainActivity with the given item's details.
     */
    public static void showFlashList(int id , int type , String title , String cover , String des){
		Log.e("title is",title);
		Log.e("id is",id+"");
		
    	// The extras keys aid, type, title, cover and des are the names the receiving activity
    	// must read.
    	Intent upIntent = new Intent(mThis, MainActivity.class);
    	upIntent.putExtra("aid",id);
    	upIntent.putExtra("type",type);
    	upIntent.putExtra("title",title);
    	upIntent.putExtra("cover",cover);
    	upIntent.putExtra("des",des);
        mContext.startActivity(upIntent);
    }

    public static native void returnMainScene();
    
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);  
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
    	boolean ret=false;
	    if (keyCode == KeyEvent.KEYCODE_BACK) {  
	    	// press back twice within one second to exit
	    	if(System.currentTimeMillis()-mkeyTime>1000){
	    		mkeyTime = System.currentTimeMillis();
	    		Toast.makeText(this, "再按一次,退出动画屋", Toast.LENGTH_SHORT).show();
	    	}else{
	    		finish();  
	    		System.exit(0);	  
			} 	
	    }else{
	    	
	    	ret= super.onKeyDown(keyCode, event);
	    }
	    
	     return ret;
	    } 
    
}

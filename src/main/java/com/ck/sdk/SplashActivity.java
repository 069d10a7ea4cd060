/*
 * Shows a full-screen splash built from the drawable "ck_splash" when it exists, then starts a
 * next activity named by a fixed class string. For the "CMCC_ANDGAME" carrier suffix, a missing
 * splash falls back to a landscape or portrait default, and the native library megjb is loaded on
 * a worker thread before the launch is posted 500 ms later. Otherwise the launch runs at once when
 * there is no splash image, or after 2000 ms when there is one. The back key does nothing, so the
 * user cannot leave while the splash is showing.
 */
package com.ck.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ck.sdk.utils.CommonUtil;
import com.ck.sdk.utils.LogUtil;

public class SplashActivity extends Activity {
	private final static String TAG=SplashActivity.class.getSimpleName();
	private String activityName;
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		//去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

		showSplash();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void showSplash(){
		ImageView view = new ImageView(this);
		// Bound to the main looper so that the launch posted from the worker thread runs on the UI
		// thread.
		final Handler handler = new Handler(getMainLooper());
		int idSplash = this.getResources().getIdentifier("ck_splash", "drawable", this.getPackageName());
		// `getIdentifier` returns 0 for a missing drawable, and the helper then leaves the window
		// without content.
		setContentView(view, idSplash);
		if("CMCC_ANDGAME".equals(CKSDK.getInstance().getCarriersSubfix())){
			if(idSplash == 0){//未配置启动界面,用默认界面
				if(CommonUtil.isLandscape(this)){//横屏
					idSplash = this.getResources().getIdentifier("common_splash_lan", "drawable", this.getPackageName());
				}else{
					idSplash = this.getResources().getIdentifier("common_splash_por", "drawable", this.getPackageName());
				}
				setContentView(view, idSplash);
			}
			activityName = "cn.cmgame.billing.api.GameOpenActivity";
			try {
				new Thread(){
					@Override
					public void run() {
						// 加载megjb库后再进入下一个界面
						LogUtil.iT(TAG, "System.loadLibrary(megjb)");
						System.loadLibrary("megjb");
						// The launch is posted only after `loadLibrary` returns on this thread.
						handler.postDelayed(runnable , 500);
					}
				}.start();
			} catch (Throwable e) {
				Log.e("CKSDK","AndGameProxyApplication load megjb error",e);
			}
		}else{
			activityName = "com.jalrenia.mhtlck.MainActivity";
			if(idSplash == 0){
				handler.post(runnable);
			}else{
				handler.postDelayed(runnable , 2000);
			}
		}
	}


	/**
	 * 设置启动图片
	 * @param view
	 * @param idSplash
	 */
	private void setContentView(ImageView view , int idSplash){
		// Does nothing for id 0, so callers can pass a lookup result without checking it first.
		if(idSplash != 0){//有配置启动图片
			Drawable d = getResources().getDrawable(idSplash);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setImageDrawable(d);
			setContentView(view);
		}
	}
	/**
	 * The same runnable serves every launch path, so each path ends in `startNextActivity`.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			startNextActivity();
		}
	};
	/**
	 * 进入游戏项目
	 */
	private void startNextActivity(){
		Class<?> activity;
		try {
			// The target is resolved from the class name set in `showSplash`; if that fails, the
			// exception is printed and the splash stays open, because `finish` only follows a
			// successful `startActivity`.
			activity = Class.forName(activityName);
			Intent intent = new Intent(this,activity);
			startActivity(intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//屏蔽物理返回键
	@Override
	public void onBackPressed() {
	}
}

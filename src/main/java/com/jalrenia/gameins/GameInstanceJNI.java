/*
 * Bridges the native game engine and the Android activity. Loading the class loads the native
 * libraries. The native methods carry lifecycle, input, login, payment and video events into the
 * engine, and the static methods forward requests to the activity held in m_mActivityl. Some of
 * these post their work to the UI thread with runOnUiThread; the others call the activity directly
 * on the caller's thread.
 */
package com.jalrenia.gameins;

import android.content.res.AssetManager;

import com.jalrenia.mhtlck.MainActivity;

import org.json.JSONException;

/**
 * 游戏引擎jni接口
 */
public class GameInstanceJNI {
	static {
		// The libraries load once, in this order, when the class is first initialised; if one
		// cannot be found, UnsatisfiedLinkError is thrown and the class cannot be used.
		System.loadLibrary("zip");
		System.loadLibrary("ft2");
		System.loadLibrary("theora");
		System.loadLibrary("bullet");
		System.loadLibrary("openal");
		System.loadLibrary("lua");
		System.loadLibrary("DigitalSharkEngine");
		System.loadLibrary("GameInstanceJNI");
	}

	/**应用交互*/
	//应用初始化
	public native void init(boolean isDebug,AssetManager assetManager,String strPath,String apkPath,String timeZone,String channel,String device_info,String sys_info,String game_version,String channel_type);
	//关闭游戏
	public native void exit();
	//帧更新
	public native void update(long curTime,long delta);
	//创建游戏场景
	public native void create(AssetManager assetManager,int width,int height,long this_plugin);
	//游戏隐藏
	public native void pause();
	//游戏显示
	public native void resume();
	//软键盘改变
	public native void editTextChange(String text, boolean isChange);
	//屏幕点击——按下事件
	public native void touchdown(float xPos,float yPos,int input_id);
	//屏幕点击——移动事件
	public native void touchmove(float xPos,float yPos,int input_id);
	//屏幕点击——取消事件
	public native void touchcancle(float xPos,float yPos,int input_id);
	//屏幕点击——抬起事件
	public native void touchup(float xPos,float yPos,int input_id);
	//登录回调
	public native void LoginCallBack(String fpass,String fsname,String uid);
	//登出回调
	public native void LogoutCallBack();
	//支付回调
	public native void PayResultCallBack(int cmd,String statusName,int code,String message);
	//webview 加载完成
	public native void onWebViewLoadFinished(int state);
	//视频播放中
	public native void onVideoBeginPlay(int state);
	//视频播放完成
	public native void onVideoFinish(int state);
	//显示更多游戏
	public native  void setMoreShow();
	/**数据更新接口*/
	/**
	 * 隐藏页面
	 */
	public static void hieWebHtml(final int fnId)
	{
		// The call is posted to the UI thread and this method returns at once, so the page is
		// hidden some time after the return, not during the call.
		m_mActivityl.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	m_mActivityl.hideWebHtml(fnId);
                }
		});
	}
	/**
	 *	获取int值
	 */
	public static int GetIntValueByKey(String fkey)throws JSONException
	{
		// Any exception from the activity is swallowed and 0 is returned, so a result of 0 can
		// mean either a real 0 or a failure.
		int value = 0;
		 try
		 {
			value =  m_mActivityl.GetIntValueByKey(fkey);
		 }
		 catch(Exception e)
	 	{
		 }
		 return value;
	}
	/**
	 * 显示页面
	 */
	public static void showWebHtml(String fstrHtml,int fx,int fy,int fw,int fh,final int fnId)
	{
		// The position, size, id and HTML are captured by the runnable and handed to the activity
		// on the UI thread in a different order: x, y, width, height, id, then HTML.
		m_mActivityl.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	m_mActivityl.showWebHtml(fx,fy,fw,fh,fnId,fstrHtml);
                }
		});
	}
	
	/**
	 * 游戏登录回调
	 */
	public static void onGameLogin() {
		m_mActivityl.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	m_mActivityl.onGameLogin();
                }
		});
	}
	/**
	 * 游戏登出回调
	 */
	public static void onGameLogout() {
		m_mActivityl.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	m_mActivityl.onGameLogout();
                }
		});
	}
	/**
	 * 退出游戏
	 */
	public static void onExit() {
		m_mActivityl.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	m_mActivityl.onExit();
                }
		});
	}
	/**
	 * 游戏暂停方法
	 */
	public static void onGamePause(int fPause) {
		m_mActivityl.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                }
		});
	}
	/**
	 * 软件盘隐藏
	 */
	public static void onKeyBoardWillHide() {
		// Runs on the caller's thread; unlike showWebHtml, it is not posted to the UI thread.
		m_mActivityl.KeyBoardWillHide();
	}
	/**
	 * 软件盘显示
	 */
	public static void onKeyBoardWillShow(String fDefaultText,int dstx,int dsty) {
		m_mActivityl.KeyBoardWillShow(fDefaultText,dstx,dsty);
	}

	public static void onMiguPay(String fParam) {
		m_mActivityl.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                }
		});
		
	}
	/**
	 * 打开网页
	 */
	public static void onOpenUrl(String furl,int fbit) {
		m_mActivityl.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	m_mActivityl.onOpenUrl(furl,fbit);
                }
		});
	}
	/**
	 * 加载视频文件
	 */
	public static void onPlayVedio(String ffile,int skipFlag) {
		final boolean fSkip;

		// Any nonzero skipFlag allows skipping: 0 gives false, while 1 or 2 give true.
		if(skipFlag==0)
			fSkip = false;
		else
			fSkip = true;
		m_mActivityl.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	m_mActivityl.playVideo(ffile,fSkip);
                }
		});
	}
	/**
	 * 调用支付接口
	 */
	public static void onGamePay(String fUnitID,String fsItemName,String fcp,int fRmb) {
		m_mActivityl.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            		m_mActivityl.doPay(fUnitID,fsItemName,fcp, fRmb);
                }
		});
	}
	public static void startlepay(String payId, String fParam) {
				
		m_mActivityl.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                }
		});
		
	}
	/**
	 * 游戏初始化完毕
	 */
	public static void onInitFinish() {	
		m_mActivityl.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                }
		});
		
	}
	/**
	 * 设置游戏数据方法
	 */
	public static void onSetExtData(String fParam) {	
		m_mActivityl.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	
            	// The parameter string is passed through unparsed.
            	m_mActivityl.doSetExtData(fParam);
                }
		});
		
	}
	/**
	 * The enter and exit calls for copies, store, settlement and main view all go straight to the
	 * activity on the calling thread.
	 */
	public static void EnterCopy(int CopyId)
	{
		m_mActivityl.EnterCopy(CopyId);
	}
	public static void ExitCopy(int CopyId, int success)
	{
		// Only 1 counts as success; 0, 2 or any other value reports failure.
		if(success == 1)
		{
			m_mActivityl.ExitCopy(CopyId, true);
		}
		else
		{
			m_mActivityl.ExitCopy(CopyId, false);
		}
	}
	public static void GetEquipment(int itemId ,int reason)
	{
		m_mActivityl.GetEquipment(itemId, reason);
	}
	public static void UPopupSale(int storeId)
	{
		m_mActivityl.UPopupSale(storeId);
	}
	public static void EnterStore()
	{
		m_mActivityl.EnterStore();
	}
	public static void ExitStore()
	{
		m_mActivityl.ExitStore();
	}
	
	//进入结算页
	public static void EnterSettlement()
	{
		m_mActivityl.EnterSettlement();
	}
	//离开结算页
	public static void ExitSettlement()
	{
		m_mActivityl.ExitSettlement();
	}
	//进入主界面
	public static void EnterMainView()
	{
		m_mActivityl.EnterMainView();
	}
	//退出主界面
	public static void ExitMainView()
	{
		m_mActivityl.ExitMainView();
	}
	//是否显示更多游戏
	public static int IsShowOrange() throws JSONException
	{
		int value = 0;
		try
		{
			// As in GetIntValueByKey, any exception yields 0.
			value = m_mActivityl.IsShowOrange();
		}
		catch(Exception e)
		{
			
		}
		return value;
	}
	//显示更多游戏
	public static void ShowMoreGame() 
	{
		m_mActivityl.ShowMoreGame();
	}
	public static void UseEquipment(int type, int id)
	{
		m_mActivityl.UseEquipment(type, id);
	}

	//add notification
	public static void addNotification(String title, int time, int id, int interval_time)
	{
		// Forwarded directly on the calling thread, not through runOnUiThread.
		m_mActivityl.addNotification(title, time, id, interval_time);
	}
	//remove notification
	public static void removeNotification(int id)
	{
		m_mActivityl.removeNotification(id);
	}

	//CPA上报注册
	public static void cpaOnRegister(String jRegistJson)
	{
		m_mActivityl.cpaOnRegister(jRegistJson);
	}

	//CPA上报创角
	public static void cpaOnCreateRole(String jRoleJson)
	{
		m_mActivityl.cpaOnCreateRole(jRoleJson);
	}

	//CPA上报登录
	public static void cpaOnLogin(String jLoginJson)
	{
		m_mActivityl.cpaOnLogin(jLoginJson);
	}

	//CPA上报支付成功
	public static void cpaOnOrderPaySucc(String jLoginJson,String coinName,int pay_amount,String currency_type)
	{
		m_mActivityl.cpaOnOrderPaySucc(jLoginJson, coinName, pay_amount, currency_type);
	}

	//CPA上报下单
	public static void cpaOnPlaceOrder(String jLoginJson,String productName,int product_count,String currency_type)
	{
		m_mActivityl.cpaOnPlaceOrder(jLoginJson, productName, product_count, currency_type);
	}

	//CPA上报支付
	public static void cpaOnPay(String paymentType,String orderid,String currency,int cash)
	{
		// Passes cash third and currency last, swapping the order of this method's last two
		// parameters.
		m_mActivityl.cpaOnPay(paymentType, orderid, cash, currency);
	}
	/**
	 *变量 
	 */
	public static MainActivity m_mActivityl;
}

/*
 * Application object that stores itself in a static field on creation and holds session-wide state
 * for the screens. That state is the user, the lazily created preferences, and references to the
 * main activity, customer activity and orders dialog. On start it begins push work, sets up the
 * image loader, starts periodic location updates and ensures CallService runs. Each location fix
 * is written as strings into ClientInfo.headMap, a shared map that other code can read.
 */
package com.ixvenor.agent;

import android.content.Intent;

import com.baidu.android.pushservice.PushManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalronor.base.AppContextBase;
import com.jalronor.utils.GetManifest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvenor.agent.activity.MainActivity;
import com.ixvenor.agent.activity.MyCustomerActivity;
import com.ixvenor.agent.annotaction.AnnotationsPreference_;
import com.ixvenor.agent.bean.UserInfo;
import com.ixvenor.agent.dialog.ShowOrdersDialog;
import com.ixvenor.agent.reader.ClientInfo;
import com.ixvenor.agent.service.CallService;
import com.ixvenor.agent.utils.Utils;

public class AppContext extends AppContextBase {

	/**
	 * Set only in onCreate; every getApp() caller sees null before that, which is why the base
	 * classes check it.
	 */
	private static AppContext app;
	AnnotationsPreference_ myPreferrece;
	private UserInfo userInfo;
	private MainActivity mainActivity;
	private ShowOrdersDialog showOrdersDialog;
	private MyCustomerActivity customerActivity;
	private LocationClient mLocClient;
	private LocationClientOption option;
	private double Latitude;
	private double Longitude;
	
	public MyCustomerActivity getCustomerActivity() {
		return customerActivity;
	}

	public void setCustomerActivity(MyCustomerActivity customerActivity) {
		this.customerActivity = customerActivity;
	}

	public ShowOrdersDialog getShowOrdersDialog() {
		return showOrdersDialog;
	}

	public void setShowOrdersDialog(ShowOrdersDialog showOrdersDialog) {
		this.showOrdersDialog = showOrdersDialog;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setMainActivity(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public MainActivity getMainActivity() {
		return mainActivity;
	}
	public static AppContext getApp() {
		return app;
	}
	
	/**
	 * Created on first request against the application context, then reused for all later calls.
	 */
	public AnnotationsPreference_ getMyPreferrece() {
		if(myPreferrece != null)
			return myPreferrece;
		else{
			myPreferrece = new AnnotationsPreference_(this);
			return myPreferrece;
		}
	}
	public void setMyPreferrece(AnnotationsPreference_ myPreferrece) {
		this.myPreferrece = myPreferrece;
	}
	
	/**
	 * Login state is just whether a user object is held, so setUserInfo(null) counts as logging
	 * out.
	 */
	public boolean isLogin(){
		return (getUserInfo() != null);
	}
	
	/**
	 * Assigned in onCreate only after initImageLoader, so it is null before the application
	 * starts.
	 */
	public static ImageLoader loader;
	@Override
	public void onCreate() {
		super.onCreate();
		
		app = this;
		// The API key comes from the manifest meta-data entry named api_key.
		PushManager.startWork(this,
                0, 
                GetManifest.getMetaValue(this, "api_key"));
		
		initImageLoader(this); //初始化图片加载插件
		loader = ImageLoader.getInstance();
	
		initLocation();
		// CALL_SERVICE_NAME must match CallService's full class name, or the running check fails
		// and the service is started again on every app start.
		if(!Utils.isAppointedServiceRunning(this, CALL_SERVICE_NAME)){
			startService(new Intent(this,CallService.class));
		}
	}
	
	private final static String CALL_SERVICE_NAME = "com.ixvenor.agent.service.CallService";
	
	
	 /***
     * 初始化定位相关信息 
     */
    private void initLocation(){
    	mLocClient = new LocationClient(this);  
		mLocClient.registerLocationListener(myListener);
		option = new LocationClientOption();
		option.setOpenGps(true);//打开gps
		// bd09ll is the Baidu location SDK's latitude/longitude coordinate system.
		option.setCoorType("bd09ll");     //设置坐标模式     
		option.setAddrType("all");        //设置地址信息 
		// 1000*30 ms gives a request every 30 seconds.
		option.setScanSpan(1000*30);    //设置30秒定时请求
		mLocClient.setLocOption(option);
		mLocClient.start();
    }
	
  /**
	 * 定位SDK监听函数
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			if (location != null){
				Latitude = location.getLatitude();
				Longitude = location.getLongitude();
				// The doubles are joined with "" to make strings, so a latitude of 39.9 is stored
				// as "39.9" and replaces the previous value.
				ClientInfo.headMap.put("geoLat", Latitude+"");
				ClientInfo.headMap.put("geoLong", Longitude+"");
			}
			
		}
	}
}

/*
 * Application subclass that holds the app-wide state: the signed-in account, the public and local
 * device lists, a map of device lists keyed by group ID, the GVAP and local services, two lists of
 * open activities, and the active remote streamer. onCreate fills in guest defaults and builds
 * both services. init() then wires the local service to the local list and starts the GVAP
 * service, and release() tears both down. tutkinit and tutkuninit set up and tear down the IOTC
 * and AV libraries, in reverse order of each other.
 */
package com.sellara.see51.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.mobile.auth.R;
import com.sellara.see51.data.AccountInfo;
import com.sellara.see51.data.DeviceList;
import com.sellara.see51.data.Group;
import com.sellara.see51.data.database.bean.DeviceGps;
import com.sellara.see51.media.RemoteInteractionStreamer;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class AppData extends Application {
	
	/**
	 * Set to the Application in onCreate, so it stays null until the application object has been
	 * created.
	 */
	public static Context mcontext;
	private int	m_nMsgHandle = 0;
	private boolean reLogin = false;
	int msgstatus = 0;
	public int GetMsgHandle() {
		return m_nMsgHandle;
	}
	public void SetMsgHandle(int m_nMsgHandle) {
		this.m_nMsgHandle = m_nMsgHandle;
	}
	public int GetMsgStatus(){
		return msgstatus;
	}
	//gps
	public ArrayList<DeviceGps> getDevGps() {
		// Created lazily so this getter returns a non-null list, even after setDevGps(null).
		if (devGps == null){
			devGps = new  ArrayList<DeviceGps>();
		}
		return devGps;
	}

	public void setDevGps(ArrayList<DeviceGps> devGps) {
		this.devGps = devGps;
	}

	public ArrayList<DeviceGps> devGps;
	
	
	public ArrayList<HashMap<String, Object>> getGpsList() {
		return gpsList;
	}
	public void setGpsList(ArrayList<HashMap<String, Object>> gpsList) {
		this.gpsList = gpsList;
	}
	/**
	 * Unlike devGps, this has no lazy default and is null until setGpsList is called.
	 */
	public ArrayList<HashMap<String, Object>> gpsList;
	
	public static boolean isSetWifi = false;

	@Override
    public void onCreate() {
        super.onCreate();
        
        mcontext = this;
        
        // Starts as a guest account until setAccountInfo replaces it, for example after a login.
        userAccount = new AccountInfo("guest", "guest");
        pubList = new DeviceList();
        localList = new DeviceList();
        
        gvapService = new GVAPService();
        localService = new LocalService();
        
        x.Ext.init(this);
		// Wrapped as synchronized because addPubList and getDevList can reach it from different
		// threads.
		mapGroPublist = Collections.synchronizedMap(new HashMap());
		// The path is set only when external storage is mounted, otherwise it stays null. It ends
		// with a separator, for example storage root + "/" + app name + "/".
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			wokringPath = Environment.getExternalStorageDirectory().getAbsolutePath()
							+ File.separator
							+ getString(R.string.app_name)
							+ File.separator;
		}
		}
	
	/**
	 * Returns -1 if IOTC initialisation fails for any reason other than being already initialised.
	 * Otherwise it returns the result of avInitialize, so AV setup runs only after IOTC is ready.
	 */
	public int tutkinit(){
		// iotc init
		int ret = IOTCAPIs.IOTC_Initialize(0,"m1.iotcplatform.com", "m2.iotcplatform.com", "m4.iotcplatform.com", "m5.iotcplatform.com");
        System.out.printf("IOTC_Initialize() ret = %d\n", ret);
		// fail unless initialized now or already before
        if (ret != IOTCAPIs.IOTC_ER_NoERROR) {
            if(ret != IOTCAPIs.IOTC_ER_ALREADY_INITIALIZED) {
                System.out.printf("IOTCAPIs_Device exit...!!\n");
                return -1;
            }
        }
      
        // av init
        ret = AVAPIs.avInitialize(32);
		return ret;
	}
	
	/**
	 * Shuts down AV before IOTC, the reverse of tutkinit, and returns 1 whatever the outcome.
	 */
	public int tutkuninit(){
		AVAPIs.avDeInitialize();
        IOTCAPIs.IOTC_DeInitialize();
		return 1;
	}
	
	public void createGVAPService(){
		gvapService = new GVAPService();
	}
	
	/**
	 * Does nothing while gvapService is null, so the flag is lost if no service exists yet.
	 */
	public void setNetStatus(boolean bNetStatus){
		if(gvapService != null) gvapService.bNetStatus = bNetStatus;
	}
	
	/**
	 * The local service is bound to the current localList before the GVAP service is initialised
	 * and started. The method returns true without checking either step.
	 */
	public boolean init(){
		
		localService.init(localList);
		gvapService.init();
		gvapService.start();		
		
		return true;
	}
	public boolean initLocalService(){
		
		// Replaces the list, so any reference a caller got earlier from getLocalList no longer
		// sees updates.
		localList = new DeviceList();
		
		localService.init(localList);
		return false;
	}
	public void release(){
		
		localService.release();
		gvapService.release();
	}
	
	public DeviceList getPublicList(){
		return pubList;
	}
	
	public DeviceList getLocalList(){
		return localList;
	}
	
	public GVAPService getGVAPService(){
		return gvapService;
	}

	public AccountInfo getAccountInfo(){
		return userAccount;
	}
	public static String getWokringPath(){
		return wokringPath;
	}
	
	public void setAccountInfo(AccountInfo accountInfo){
		userAccount = accountInfo;
	}
	
	public LocalService getLocalService(){
		return localService;
	}
	
	public void addActivity(WeakReference<Activity> activity){
		guideActivityList.add(activity);		
	}
	
	/**
	 * Finishes only activities that have not been garbage-collected. The list is not cleared, so
	 * calling exit again revisits the same entries.
	 */
	public void exit(){
		for(WeakReference<Activity> activity : guideActivityList){
			Activity target = activity.get();
			if(target != null){
				target.finish();
			}
		}
	}
	
	public void addUIActivity(WeakReference<Activity> activity){
		ActivityUIList.add(activity);		
	}
	
	public void exitUI(){
		for(WeakReference<Activity> activity : ActivityUIList){
			Activity target = activity.get();
			if(target != null){
				target.finish();
			}
		}
	}
	
	public GvapEvent.GvapEventListener getMainActivity(){
		return mainActivity;
	}
	
	public void setMainActivity(GvapEvent.GvapEventListener mainActivity){
		this.mainActivity = mainActivity;
	}

	public boolean isReLogin() {
		return reLogin;
	}

	public void setReLogin(boolean reLogin) {
		this.reLogin = reLogin;
	}
	
	/**
	 * Adds an entry only when the group ID is new. An existing entry keeps its old grandparent
	 * even if a different strDevGroId is passed. A null strDevGroId leaves the grandparent unset.
	 */
	public void addPubList(Group groParObj, String strDevGroId){
			
			DeviceList temp = null;
			if(!mapGroPublist.containsKey(groParObj.getGroupID())){
				temp = new DeviceList();
				temp.setParent_group(groParObj);
				if(strDevGroId != null)
				temp.setGrandParent_group(strDevGroId);
				synchronized (this) {
					mapGroPublist.put(groParObj.getGroupID(), temp);
				}	
			}
		
	}
	
	/**
	 * Returns null when no list was registered for the key.
	 */
	public DeviceList getDevList(String key){
		DeviceList temp = mapGroPublist.get(key);
		if(temp != null){
			return temp;
		}
		return null;
	}
	
	public RemoteInteractionStreamer getRemoteInteractionStreamer(){
		return gRemoteStreamer;
	}
	
	/**
	 * Closes the previous streamer only when a different one replaces it. Passing the same
	 * instance keeps it open, and passing null closes it and leaves none.
	 */
	public void setRemoteInteractionStreamer(RemoteInteractionStreamer gRemoteInteractionStreamer){
		if(gRemoteStreamer != null && gRemoteStreamer != gRemoteInteractionStreamer){
			gRemoteStreamer.close();
			gRemoteStreamer = null;
		}
		gRemoteStreamer = gRemoteInteractionStreamer;
	}
	private Map<String, DeviceList> mapGroPublist;
	private GVAPService gvapService;
	private LocalService localService;
	private DeviceList pubList;
	private DeviceList localList;
	private AccountInfo userAccount;

	/**
	 * Weak references let finished activities be collected even though they stay in these lists.
	 */
	private List<WeakReference<Activity> > guideActivityList = new LinkedList<WeakReference<Activity> >();
	private List<WeakReference<Activity> > ActivityUIList = new LinkedList<WeakReference<Activity> >();
	private GvapEvent.GvapEventListener mainActivity;
	private RemoteInteractionStreamer gRemoteStreamer;
	
	private static String wokringPath;
	
	public DeviceList devicelist;
	
}

/*
 * Keeps a client's link to two protocol servers alive on a background thread, one for user traffic
 * (port 5590) and one for registration (port 5560), and sends requests to them. init() opens one
 * NIO Selector and creates both GvapServer objects; start() then runs the loop on a new thread,
 * and only if init() succeeded. Each pass of the loop checks or reopens each server, skips network
 * work while the public bNetStatus flag is false, and otherwise hands readable channels to the
 * server attached to their key. Request methods fill a GvapPackage with named parameters and send
 * it to one server, expecting a response: account, binding and device-edit requests go to the
 * registration server, queries go to the user server.
 */
package com.sellara.see51.service;

import android.util.Log;

import com.sellara.see51.data.AccountInfo;
import com.sellara.see51.data.Device;
import com.sellara.see51.data.DeviceList;
import com.sellara.see51.data.Group;
import com.sellara.see51.protocal.GvapCommand;
import com.sellara.see51.protocal.GvapPackage;
import com.sellara.see51.serviceconfig.ServiceConfig;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;

public class GVAPService implements Runnable {
	
	final static int CONNECT_TIMEOUT = 10;
	/**
	 * Given to both servers through setRequest_timeout when they are created.
	 */
	final static int REQUEST_TIMEOUT = 8;
	
	private Selector selector;
	/**
	 * Set true when run() begins; stop() clears it, and the loop ends after its current pass, then
	 * closes both servers.
	 */
	private boolean running;
	private boolean inited = false;
	private GvapServer userServer;
	private GvapServer regServer;
	private Thread runThread;
	private AccountInfo usrAccount = null;
	private boolean bUserServerLoginOk = false;
	/**
	 * Set from outside this class. While false, checkServer opens no connection and skips the
	 * per-pass maintenance calls, and run() sleeps 5 s instead of selecting.
	 */
	public boolean bNetStatus = false;
	private final String TAG = "GVAPService";
	
	public GVAPService(){}
	
	public boolean init(){
		try {
			// The same selector is passed to every GvapServer.open call, so both connections are
			// served by the one select in run().
			selector = Selector.open();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		String s = ServiceConfig.USER_SERVER_ADDR[0];
		startUserServer();
		startRegServer();
		inited = true;
		return true;
	}
	
	public void startUserServer(){
		if (userServer == null) {
			userServer = new GvapServer(ServiceConfig.USER_SERVER_ADDR,
					5590);
			userServer.setRequest_timeout(REQUEST_TIMEOUT);
		}
	}
	
	public void startRegServer(){
		if (regServer == null) {
			regServer = new GvapServer(ServiceConfig.REG_SERVER_ADDR,
					5560);
			regServer.setRequest_timeout(REQUEST_TIMEOUT);
		}
	}
	
	/**
	 * init() must succeed first; each call starts a new thread on this object.
	 */
	public boolean start(){
		if (!inited) return false;
		runThread = new Thread(this);
		runThread.start();
		return true;
	}
	
	@Override
	public void run() {
		running = true;
		
		// Back-off counter for failed user-server checks: it grows by 5 per failure up to 250, and
		// the sleep is (intervall / 5) * 100 ms. The first failure gives 10, so 200 ms; at the cap
		// the sleep is 5000 ms.
		int intervall = 5;
		GvapServer current;
		SelectionKey lastKey = null;
		while (running){
			current = userServer;
			if(!checkServer(current, 1)){
				// back off while the user server cannot be reached
				if (intervall < 250){
					intervall += 5;
				}
				try {
					Thread.sleep((intervall / 5) * 100);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				continue;
			}
			// A reachable user server resets the back-off, so the next failure waits 200 ms again.
			intervall = 5;
			current = regServer;
			// The result is ignored, so a registration server that cannot be reached never delays
			// user traffic.
			checkServer(current, 2);
			
			if(bNetStatus == false)
			{
				try {
					Thread.sleep(5*1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				continue;
			}
			try {
				// Waits at most 256 ms, so stop() and bNetStatus changes take effect on the next
				// pass even when no data arrives.
				int n = selector.select(256);
				current = userServer;
				if (n > 0){
					Set<SelectionKey> keys = selector.selectedKeys();
					Iterator<SelectionKey> it = keys.iterator();
					synchronized (it)
					{
						it.hasNext();
						while(it.hasNext()){
							SelectionKey key = it.next();
							lastKey = key;
							// Selected keys must be removed by hand, or select would report the
							// same key again on the next pass.
							it.remove();
							if (key.isReadable()) {
								// The key's attachment is cast to GvapServer, so the channel's
								// bytes go to whichever of the two servers owns that channel.
								current = (GvapServer)key.attachment();
								current.receiveGvapFrame((SocketChannel)key.channel());
							}
						}
					}
				} else {
					Thread.sleep(1000);
				}
			} catch (Exception e) {
				// Any failure while selecting or receiving closes the server that owns the last
				// handled key and also the user server. checkServer on a later pass calls open
				// again whenever isConnect reports no connection.
				e.printStackTrace();
				if (lastKey != null){
					((GvapServer)lastKey.attachment()).close();
					userServer.resetReceive();
				}
				if (userServer != null)
					userServer.close();
				startUserServer();
				
			}
		}
		if (userServer != null)
			userServer.close();
		if (regServer != null)
			regServer.close();
		running = false;
	}
	
	/**
	 * serverType 1 is the user server and 2 the registration server. It returns false only for a
	 * null server or a failed open while bNetStatus is true. With bNetStatus false and no
	 * connection, it fires CONNECTION_RESET for the user server, sleeps 500 ms and returns true,
	 * so run() reaches its 5 s wait.
	 */
	private boolean checkServer(GvapServer current ,int serverType){
		if (current == null) 
			return false;

		if (!current.isConnect()){
			boolean ok = false;
			if(bNetStatus == true)
			{
				ok = current.open(selector, serverType);
				if (!ok) return false;
			}
			if (!ok){
				if (serverType == 1){
					userServer.onGvapEvent(GvapEvent.CONNECTION_RESET);					
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		if(bNetStatus == true)
		{
		// These calls run once per loop pass, and only while the network is flagged up, whether
		// the connection was just opened or already existed.
		current.checkSendList();
		current.checkHearBeat();
		current.checkTimeout();
		}
		return true;

	}
	
	public void stop(){
		running = false;
	}
	
	public boolean isRunning(){
		return running;
	}
	
	public void setUserServerLoginStatus(boolean b)
	{
		bUserServerLoginOk = b;
	}
	
	public boolean isInit(){
		return inited;
	}
	
	/**
	 * Clearing inited makes start() refuse until init() is called again, which opens a fresh
	 * selector.
	 */
	public void release(){
		stop();
		try {
			selector.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (userServer != null)
			userServer.close();
		
		if (regServer != null)
			regServer.close();
		inited = false;
	}
	
	public void restartRegServer(){
		// The field is cleared before startRegServer, because that method creates a server only
		// when the field is null.
		if (regServer != null){
			regServer.close();
			regServer = null;
		}
		startRegServer();
	}
	
	public void removeGvapEventListenerAll() {
		// Needs init() to have run first, since userServer is used without a null check; a missing
		// regServer is skipped.
		userServer.removeGvapEventListenerAll();
		if (regServer != null)
			regServer.removeGvapEventListenerAll();
	}
	
	public void addGvapEventListener(GvapEvent.GvapEventListener gvapListener){
		userServer.addGvapEventListener(gvapListener);
		if (regServer != null)
			regServer.addGvapEventListener(gvapListener);
	}
	
	public void removeGvapEventListener(GvapEvent.GvapEventListener gvapListener){
		userServer.removeGvapEventListener(gvapListener);
		if (regServer != null)
			regServer.removeGvapEventListener(gvapListener);
	}
	
	public void changeNickName(String newNickName){
	}

	public void getGpsInfo(String dev_id,String mStartTime,String mEndTime){
		GvapPackage gp=new GvapPackage(GvapCommand.CMD_GET_GPS);
		gp.addParam("deviceid", dev_id);
		gp.addParam("starttime", mStartTime);
		gp.addParam("endtime", mEndTime);
		sendToUserServer(gp, true);
	}
	
	/**
	 * Adds one deviceid parameter for each device whose status is not 0, holding the list's lock
	 * while it iterates. If no device qualifies, only the time range is sent.
	 */
	public void getGpsInfo(DeviceList dl,String mStartTime,String mEndTime){
		
		GvapPackage gp=new GvapPackage(GvapCommand.CMD_GET_GPS);
		
		synchronized (dl) {
			for (Device d : dl) {
				if (d.getSee51Info().getStatus() != 0) {
					gp.addParam("deviceid", d.getID());
				}
			}
		}
		
		gp.addParam("starttime", mStartTime);
		gp.addParam("endtime", mEndTime);
		sendToUserServer(gp, true);
	}
	
	/**
	 * A non-null account is stored and used; a null argument resends the stored account. It
	 * returns false when neither exists, and otherwise returns the send result.
	 */
	public boolean login(AccountInfo usrAccount){
		if (usrAccount != null){
			GvapPackage gp = new GvapPackage(GvapCommand.CMD_LOGIN);
			gp.addParam("username", usrAccount.getUsername());
			gp.addParam("password", usrAccount.getPassword());
			this.usrAccount = usrAccount;
			return sendToUserServer(gp, true);
		} else if (this.usrAccount != null){
			GvapPackage gp = new GvapPackage(GvapCommand.CMD_LOGIN);
			gp.addParam("username", this.usrAccount.getUsername());
			gp.addParam("password", this.usrAccount.getPassword());
			return sendToUserServer(gp, true);
		}
		return false;
	}
	
	public void logout(){
		// The user server is closed, so the run loop reopens it on a later pass when bNetStatus is
		// true.
		bUserServerLoginOk = false;
		userServer.close();
	}
	
	public void getVersions(){
		GvapPackage gp = new GvapPackage(GvapCommand.CMD_GET_VERSIONS);
		sendToUserServer(gp, true);
	}
	
	public void getPublicList(){
		GvapPackage gp = new GvapPackage(GvapCommand.CMD_GET_PUBLIST);
		sendToUserServer(gp, true);
	}
	
	public void getDeviceList(){
		
	}

	public void getDeviceList2(){
		// The request for all devices is queued before the request for online devices.
		getAllDev();
		getAllOnline();
	}
	public void getAllOnline() {
		GvapPackage gp = new GvapPackage(GvapCommand.CMD_GET_AllOnlineDev);
		gp.addParam("cseq", "5");
		sendToUserServer(gp, true);
		Log.i(TAG, "--AllOnline");
	}
	public void getAllDev(){
		GvapPackage gp=new GvapPackage(GvapCommand.CMD_GET_ALLDEV);
		gp.addParam("cseq", "2000");
		sendToUserServer(gp, true);
		Log.i(TAG, "--getAllDev");
	}
	public void getDeviceList(String  group_id){
		GvapPackage gp=new GvapPackage(GvapCommand.CMD_GET_ALLDEV);
		gp.addParam("cseq", "2000");
		gp.setParent_group(group_id);
		sendToUserServer(gp, true);
	}
	
	
	/**
	 * Sends one device-id per device in the list, plus the parent group's id when the list has a
	 * parent.
	 */
	public void getDeviceStatus(DeviceList dl){
		GvapPackage gp = new GvapPackage(GvapCommand.CMD_GET_DEVSTATUS);
		Group g = dl.getParent_group();
		if (g != null) gp.setParent_group(g.getGroupID());
		synchronized (dl) {
			for (Device d : dl){
				gp.addParam("device-id", d.getID());
			} 
		}
		sendToUserServer(gp, true);
	}
	
	public void getDeviceStatus(String id){
		GvapPackage gp = new GvapPackage(GvapCommand.CMD_GET_DEVSTATUS);
		gp.addParam("device-id", id);
		sendToUserServer(gp, true);
	}
	
	public void getDeviceInfo(DeviceList dl){
		GvapPackage gp = new GvapPackage(GvapCommand.CMD_GET_DEVINFO);
		Group g = dl.getParent_group();
		if (g != null) gp.setParent_group(g.getGroupID());
		for (Device d : dl){
			gp.addParam("device-id", d.getID());
		}
		sendToUserServer(gp, true);
	}
	
	/**
	 * Sends one group-id per group in the list, under the same command as getDeviceInfo.
	 */
	public void getGroupInfo(DeviceList dl){
		GvapPackage gp = new GvapPackage(GvapCommand.CMD_GET_DEVINFO);
		Group g = dl.getParent_group();
		if (g != null) gp.setParent_group(g.getGroupID());
		Iterator<Group> ig = dl.getIteratorGroup();
		while(ig.hasNext()){
			g = ig.next();
			gp.addParam("group-id", g.getGroupID());
		}
		sendToUserServer(gp, true);
	}
	
	public void setHeartBeat_expire(int sec){
		userServer.setHbEXpire(sec);
	}
	
	public void register(AccountInfo usrAccount){
		GvapPackage gp = new GvapPackage(GvapCommand.CMD_REGISTER);
		gp.addParam("username", usrAccount.getUsername());
		gp.addParam("password", usrAccount.getPassword());
		// The email is sent only when it is not empty; getEmail() must not return null, since
		// equals is called on it.
		if (!usrAccount.getEmail().equals("")){
			gp.addParam("email", usrAccount.getEmail());
		}
		sendToRegServer(gp, true);
	}
	
	public void bind(AccountInfo usrAccount, Device device){
		GvapPackage gp = new GvapPackage(GvapCommand.CMD_BIND);
		gp.addParam("hid", device.getID());
		gp.addParam("username", usrAccount.getUsername());
		gp.addParam("password", usrAccount.getPassword());
		sendToRegServer(gp, true);
	}
	
	public void manBind(AccountInfo usrAccount, String force, String hid ){
		GvapPackage gp = new GvapPackage(GvapCommand.CMD_BIND);
		gp.addParam("force", force);
		gp.addParam("hid", hid);
		gp.addParam("username", usrAccount.getUsername());
		gp.addParam("password", usrAccount.getPassword());
		sendToRegServer(gp, true);
	}
	
	public void bind(AccountInfo usrAccount, String hid ){
		GvapPackage gp = new GvapPackage(GvapCommand.CMD_BIND);
		gp.addParam("hid", hid);
		gp.addParam("username", usrAccount.getUsername());
		gp.addParam("password", usrAccount.getPassword());
		sendToRegServer(gp, true);
	}
	
	public void unbind(AccountInfo usrAccount, Device device){
		GvapPackage gp = new GvapPackage(GvapCommand.CMD_UNBIND);
		gp.addParam("hid", device.getID());
		gp.addParam("username", usrAccount.getUsername());
		gp.addParam("password", usrAccount.getPassword());
		sendToRegServer(gp, true);
	}

	public void changePassword(AccountInfo usrAccount, String newPassword)
	{
		GvapPackage gp = new GvapPackage(GvapCommand.CMD_UPDATE_USERINFO);
		gp.addParam("username", usrAccount.getUsername());
		gp.addParam("password", usrAccount.getPassword());
		gp.addParam("password_new", newPassword);
		sendToRegServer(gp, true);
	}
	
	public void changeEmail(AccountInfo usrAccount, String newEmail)
	{
		GvapPackage gp = new GvapPackage(GvapCommand.CMD_UPDATE_USERINFO);
		gp.addParam("username", usrAccount.getUsername());
		gp.addParam("password", usrAccount.getPassword());
		gp.addParam("email_new", newEmail);
		sendToRegServer(gp, true);
	}
	
	public void changeDevName(String dev_id, String newDevName,AccountInfo usrAccount)
	{
		// Returns without sending when the id or name is null or empty, or there is no account.
		if(dev_id == null || dev_id.equals("") || newDevName == null || newDevName.equals("") || usrAccount == null)
			return;		
		GvapPackage gp = new GvapPackage(GvapCommand.CMD_UPDATE_DEVINFO);
		gp.addParam("hid", dev_id);
		gp.addParam("username", usrAccount.getUsername());
		gp.addParam("password", usrAccount.getPassword());
		gp.addParam("name", newDevName);
		sendToRegServer(gp, true);	
	}

	public void setLocation(String dev_id,String newRemark,AccountInfo usrAccount){
		if(dev_id == null || dev_id.equals("") || newRemark == null || newRemark.equals("") || usrAccount == null)
			return;		
		GvapPackage gp = new GvapPackage(GvapCommand.CMD_UPDATE_DEVINFO);
		gp.addParam("hid", dev_id);
		gp.addParam("username", usrAccount.getUsername());
		gp.addParam("password", usrAccount.getPassword());
		gp.addParam("remark2", newRemark);
		sendToRegServer(gp, true);
	}
	
	/**
	 * Re-creates the registration server if the field is null. The new server is not opened here;
	 * the run loop opens it on a later pass.
	 */
	private boolean sendToRegServer(GvapPackage gp, boolean response){
		if (regServer == null){
			regServer = new GvapServer(ServiceConfig.REG_SERVER_ADDR,
					5560);
			regServer.setRequest_timeout(REQUEST_TIMEOUT);
		}
		return regServer.sendPackage(gp, response);
		
	}
	
	private boolean sendToUserServer(GvapPackage gp, boolean response){
		return userServer.sendPackage(gp, response);
	}
	
	public void setOnGvapEvent(GvapEvent gvapevent){
		userServer.onGvapEvent(gvapevent);
	}
	
	public void clearPreSendList(){
		userServer.clearpreSendList();
	}
	
}

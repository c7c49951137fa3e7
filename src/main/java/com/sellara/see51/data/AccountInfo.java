/*
 * Holds one user's login details and the device data the account works with: its own device list,
 * the currently selected list, per-group device lists keyed by group ID, a newest-first alarm list
 * and two device trees. Both constructors start the account logged out, with the current list
 * pointing at the own list, and fix guest status from the username.
 */
package com.sellara.see51.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AccountInfo implements Serializable
{
	private String nickname;

	private String username;

	private String email;

	private String password;

	private DeviceList myDevList;	//自己的设备

	private DeviceList currentList;	//当前操作的设备

	private boolean guest;

	private boolean logined;

	private Map<String ,DeviceList> groMap;
	
	private ArrayList<AlarmInfo> alarmList;
	
	private DeviceTree m_DeviceTree;

	private DeviceTree m_DeviceTreeBackup;
	
	public AccountInfo(String username, String password, String email)
	{
		this.username = username;
		this.password = password;
		this.email = email;
		// username must be non-null here. guest is set only in the constructors, so setUsername
		// leaves it unchanged.
		if (username.equals("guest"))
		{
			this.guest = true;
		}
		else
		{
			this.guest = false;
		}
		this.logined = false;
		this.setDevList(new DeviceList());		
		// currentList and myDevList start as the same object, so a change made through either is
		// seen by both until setCurrentList or setDevList replaces one of them.
		this.setCurrentList(myDevList);	
		this.groMap = Collections.synchronizedMap(new HashMap<String ,DeviceList>());	
		m_DeviceTree = new DeviceTree();	
		m_DeviceTreeBackup = new DeviceTree();
	}

	public AccountInfo(String username, String password)
	{
		this.username = username;
		this.password = password;
		if (username.equals("guest"))
		{
			this.guest = true;
		}
		else
		{
			this.guest = false;
		}
		this.logined = false;
		this.setDevList(new DeviceList());
		this.setCurrentList(myDevList);	
		this.groMap = Collections.synchronizedMap(new HashMap<String ,DeviceList>());	
		m_DeviceTree = new DeviceTree();	
		m_DeviceTreeBackup = new DeviceTree();
	}
	
	public DeviceTree GetDeviceTreeBackup()
	{
		return m_DeviceTreeBackup;
	}
	
	public DeviceTree GetDeviceTree()
	{
		return m_DeviceTree;
	}

	public String getNickname()
	{
		return nickname;
	}

	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public boolean isLogined()
	{
		return logined;
	}

	public void setLogined(boolean logined)
	{
		this.logined = logined;
	}

	public boolean isGuest()
	{
		return guest;
	}

	public DeviceList getDevList()
	{
		return myDevList;
	}

	public void setDevList(DeviceList devList)
	{
		this.myDevList = devList;
	}

	public DeviceList getCurrentList()
	{
		return currentList;
	}

	public void setCurrentList(DeviceList currentList)
	{
		this.currentList = currentList;
	}
	
	/**
	 * Creates a list only for a group ID not already present; a repeated ID keeps the existing
	 * list and its grandparent name. The grandparent is stored only when it is non-null.
	 */
	public void addList(Group group,String grandParentGroup){
		if(!groMap.containsKey(group.getGroupID())){
			DeviceList dl = new DeviceList();
			dl.setParent_group(group);
			String pgname = group.getGroupID();
			if(grandParentGroup!=null)
				dl.setGrandParent_group(grandParentGroup);
			synchronized (this) {
				groMap.put(pgname, dl);
			}	
		}				
	}
	
	/**
	 * Returns null for an unknown group ID.
	 */
	public DeviceList getDevList(String grouplName){
		DeviceList dl = groMap.get(grouplName);
		if(dl!=null)
			return dl;
		else
			return null;
	}
	
	public void addAlarmInfo(AlarmInfo alarminfo){
		if(alarmList==null)
			alarmList = new ArrayList<AlarmInfo>();
		// Inserting at index 0 keeps the newest alarm first. The list is created on first use, so
		// getAlarmList returns null until an alarm has been added.
		alarmList.add(0, alarminfo);
	
	}
	
	public ArrayList<AlarmInfo> getAlarmList(){
		if(alarmList!=null)
			return alarmList;
		return null;
	}
}

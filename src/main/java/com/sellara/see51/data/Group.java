/*
 * Serializable record for one device group. It holds an id fixed at construction, a name, an owner
 * user name, a version, a parent id, and two counts that DeviceTree writes after recomputing them.
 */
package com.sellara.see51.data;

import java.io.Serializable;

public class Group implements Serializable {
	/**
	 * Name, user name and version start null; parentId also stays null until SetParentId is
	 * called.
	 */
	public Group(String id){
		groupID = id;
		groupName = null;
		userName = null;
		version = null;
	}
	
	public void SetParentId(String parentId){
		this.parentId = parentId;
	}
	
	public String GetParentId(){
		return parentId;
	} 

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getUsername() {
		return userName;
	}

	public void setUsername(String userName) {
		this.userName = userName;
	}
	
	public String getGroupID(){
		return groupID;
	}
	
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getDevCount() {
		return devCount;
	}

	public void setDevCount(int devCount) {
		this.devCount = devCount;
	}
	
	public void setDevOnLineCount(int devCount){
		this.devOnLineCount = devCount;
	}
	
	public int getDevOnLineCount(){
		return devOnLineCount;
	}

	private String groupName;
	private String userName;
	private String version;
	/**
	 * Stored totals, not live counts; they change only through the setters.
	 */
	private int devCount;
	private int devOnLineCount = 0;
	private String parentId;
	private String groupID;
}

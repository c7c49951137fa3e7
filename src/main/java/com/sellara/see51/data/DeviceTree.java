/*
 * Keeps an in-memory hierarchy of camera devices and groups keyed by id: the root map holds
 * top-level nodes, and each group node holds its own synchronized child map. Devices and groups
 * are inserted under a parent found by a depth-first search through the nested group maps, where
 * "" or "0" names the root. Status updates are routed by id down through the same maps. Group
 * totals and online counts are stored values that CalGroupCount recomputes bottom-up, so they
 * reflect adds and status changes only after it runs.
 */
package com.sellara.see51.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 设备树，用于管理设备层次结构
 */
public class DeviceTree {
	/**
	 * 设备类型定义
	 * EDT_IPC，IPC摄像机
	 * EDT_Group，组
	 */
	enum EDeviceType{
		EDT_IPC,
		EDT_Group
	}
	
	/**
	 * 树节点接口定义，所有节点都要实现该接口
	 */
	interface IDevice{
		EDeviceType GetDevType();
		void UpdateDevInfo(String id,String status,String devdata);
	}
	
	/**
	 * Leaf node wrapping one Device; the tree code reads m_dev directly when listing.
	 */
	class DevIpc implements IDevice{
		public DevIpc(Device dev){
			m_dev = dev;
		}
		
		@Override
		public EDeviceType GetDevType() {
			return EDeviceType.EDT_IPC;
		}

		@Override
		public void UpdateDevInfo(String id,String status,String devdata) {
			// status must be a base-10 integer string, otherwise parseInt throws
			// NumberFormatException before the device is touched.
			m_dev.setDevStatus(Integer.parseInt(status, 10), devdata);
		}
		
		public int GetStatus(){
			return m_dev.getDevStatus();
		}
		
		private Device m_dev;
	}
	
	/**
	 * Group node whose map is keyed by child id and may hold both leaves and nested groups.
	 */
	class DevGroup implements IDevice{
		public DevGroup(Group DevGroup){
			m_DeviceMaps = Collections.synchronizedMap(new HashMap<String, IDevice>());
			m_Group = DevGroup;
		}
		
		public EDeviceType GetDevType() {
			return EDeviceType.EDT_Group;
		}
		
		/**
		 * Recurses first so each nested group stores its own online count before it is added here.
		 * Example: two cameras with status 1 and 0 plus a subgroup with one online camera give 1 +
		 * 0 + 1 = 2.
		 */
		public void CalOnLineCount(){
			int count = 0;
			Set<Entry<String, IDevice>> set = m_DeviceMaps.entrySet();
			Iterator<Entry<String, IDevice>> iterator = set.iterator();
			Entry<String, IDevice> obj;
        	for(;iterator.hasNext();){
        		obj = iterator.next();
        		IDevice item = obj.getValue();
        		if(item.GetDevType() == EDeviceType.EDT_Group){
        			DevGroup temp = (DevGroup)item;
        			temp.CalOnLineCount();
        			count += temp.m_Group.getDevOnLineCount();
        		}else if(((DevIpc)item).GetStatus() != 0){
        			count += 1;
        		}
        	}
        	
        	m_Group.setDevOnLineCount(count);
		}
		
		/**
		 * A subgroup contributes its total device count, not 1, so the count stored at a group
		 * covers all descendant cameras.
		 */
		public void CalCount(){
			int count = 0;
			Set<Entry<String, IDevice>> set = m_DeviceMaps.entrySet();
			Iterator<Entry<String, IDevice>> iterator = set.iterator();
			Entry<String, IDevice> obj;
        	for(;iterator.hasNext();){
        		obj = iterator.next();
        		IDevice item = obj.getValue();
        		if(item.GetDevType() == EDeviceType.EDT_Group){
        			DevGroup temp = (DevGroup)item;
        			temp.CalCount();
        			count += temp.m_Group.getDevCount();
        		}else{
        			count += 1;
        		}
        	}
        	
        	m_Group.setDevCount(count);
		}
		
		/**
		 * Adjusts only this group's stored total, not any ancestor's, so totals can lag until
		 * CalCount runs again.
		 */
		public void addDevCount(){
			int count = m_Group.getDevCount();
			++count;
			
			m_Group.setDevCount(count);
		}

		@Override
		public void UpdateDevInfo(String id, String status, String devdata) {
			IDevice item = m_DeviceMaps.get(id);
			// When the id is not a direct child, every nested group is searched, so an update
			// reaches a device at any depth and is a no-op if the id exists nowhere.
			if(item == null){
				//不是设备，是组
				Set<Entry<String, IDevice>> set = m_DeviceMaps.entrySet();
				Iterator<Entry<String, IDevice>> iterator = set.iterator();
				Entry<String, IDevice> obj;
	        	for(;iterator.hasNext();){
	        		obj = iterator.next();
	        		item = obj.getValue();
	        		if(item.GetDevType() == EDeviceType.EDT_Group){
	        			DevGroup temp = (DevGroup)item;
	        			temp.UpdateDevInfo(id, status, devdata);
	        		}
	        	}
			}else{
				//找到设备
				item.UpdateDevInfo(id, status, devdata);
			}
		}

		public String GetId() {
			return m_Group.getGroupID();
		}
		
		private Map<String,IDevice> m_DeviceMaps;
		private Group m_Group;
	}
	
	public void ClearData(){
		//清空data
		m_DeviceMaps.clear();
	}
	
	/**
	 * Root-level cameras have no group counters; only top-level groups are walked, and each
	 * recursive call fills in its subgroups.
	 */
	public void CalGroupCount(){
		Set<Entry<String, IDevice>> set = m_DeviceMaps.entrySet();
		Iterator<Entry<String, IDevice>> iterator = set.iterator();
		Entry<String, IDevice> obj;
    	for(;iterator.hasNext();){
    		obj = iterator.next();
    		IDevice item = obj.getValue();
    		if(item.GetDevType() == EDeviceType.EDT_Group){
    			DevGroup temp = (DevGroup)item;
    			temp.CalCount();
    			temp.CalOnLineCount();
    		}
    	}
	}
	
	/**
	 * Copies map entries only, so both trees then share the same node objects and a later update
	 * through either tree is seen by both.
	 */
	public void CopyData(DeviceTree src){
		Map<String,IDevice>  srclist = src.m_DeviceMaps;
		ClearData();
		
		Set<Entry<String, IDevice>> set = srclist.entrySet();
		Iterator<Entry<String, IDevice>> iterator = set.iterator();
		Entry<String, IDevice> obj;
    	for(;iterator.hasNext();){
    		obj = iterator.next();
    		m_DeviceMaps.put(obj.getKey(), obj.getValue());
    	}
	}
	
	/**
	 * Returns 0 when the named group is not found. Otherwise it returns 1, including when a device
	 * with the same id already exists there, in which case the existing node is kept.
	 */
	public int AddDev(String groupid, Device dev){
		//找到parent map
		//添加进去
		Map<String,IDevice> parent = null;
		
		if(groupid.equals("") || groupid.equals("0")){
			parent = m_DeviceMaps;
		}else{
			DevGroup group = GetDevGroup(groupid);
			if(group != null){
				parent = group.m_DeviceMaps;
				// The group counter is bumped before the duplicate check below, so it rises even
				// when no node is added.
				group.addDevCount();
			}
		}
		
		if(parent == null){
			return 0;
		}
		
		IDevice ipc = parent.get(dev.getID());
		if(ipc == null){
			DevIpc tmp = new DevIpc(dev);
			parent.put(dev.getID(), tmp);
		}
		
		return 1;
	}
	
	/**
	 * Same routing as the group version, starting from the root map.
	 */
	public void UpdateDevInfo(String id, String status, String devdata){
		IDevice item = m_DeviceMaps.get(id);
		if(item == null){
			//不是设备，是组
			Set<Entry<String, IDevice>> set = m_DeviceMaps.entrySet();
			Iterator<Entry<String, IDevice>> iterator = set.iterator();
			Entry<String, IDevice> obj;
        	for(;iterator.hasNext();){
        		obj = iterator.next();
        		item = obj.getValue();
        		if(item.GetDevType() == EDeviceType.EDT_Group){
        			DevGroup temp = (DevGroup)item;
        			temp.UpdateDevInfo(id, status, devdata);
        		}
        	}
		}else{
			//找到设备
			item.UpdateDevInfo(id, status, devdata);
		}
	}
	
	/**
	 * Returns 1 for a new group and 2 if that id already exists under the chosen parent.
	 */
	public int AddGroup(String parentId, Group group){
		Map<String,IDevice> parent = null;
		
		if(parentId.equals("") || parentId.equals("0")){
			parent = m_DeviceMaps;
		}else{
			DevGroup pgroup = GetDevGroup(parentId);
			if(pgroup != null){
				parent = pgroup.m_DeviceMaps;
			}else{
				// An unknown parent id does not fail, so the group lands at the root instead.
				parent = m_DeviceMaps;	//如果没找到父节点，添加到根节点
			}
		}
		
		if(parent == null){
			return 0;
		}
		
		//添加group到parent
		IDevice ipc = parent.get(group.getGroupID());
		if(ipc == null){
			DevGroup tmp = new DevGroup(group);
			parent.put(group.getGroupID(), tmp);
			return 1;
		}else{
			return 2;
		}
	}
	
	/**
	 * Depth-first search that checks each group before descending into it and returns the first
	 * match; groups nested at the same id under different parents are not distinguished.
	 */
	public DevGroup GetDevGroup(String groupId){
		//遍历查找组，注意递归循环
		Set<Entry<String, IDevice>> set = m_DeviceMaps.entrySet();
		Iterator<Entry<String, IDevice>> iterator = set.iterator();
		Entry<String, IDevice> obj;
    	for(;iterator.hasNext();){
    		obj = iterator.next();
    		IDevice item = obj.getValue();
    		if(item.GetDevType() == EDeviceType.EDT_Group){
    			DevGroup temp = (DevGroup)item;
    			String id = temp.GetId();
    			if(id.equals(groupId)){
    				return temp;
    			}
    			
    			temp = GetDevGroup(groupId,temp);
    			if(temp != null){
    				return temp;
    			}
    		}
    	}
		return null;
	}
	
	/**
	 * Returns "" both for an unknown group and, possibly, a group stored with an empty parent id.
	 */
	public String GetParentId(String groupId){
		DevGroup myGroup = GetDevGroup(groupId);
		if(myGroup != null){
			return myGroup.m_Group.GetParentId();
		}
		
		return "";
	}
	
	/**
	 * A null, "" or "0" groupId lists the root level. Only the direct children of that level are
	 * listed, with nested groups added as Group entries rather than expanded.
	 */
	public void GetDeviceList(String groupId,DeviceList list){
		Map<String,IDevice> m_list = null;
		
		if(groupId == null || groupId.equals("") || groupId.equals("0")){
			m_list = m_DeviceMaps;
		}else{
			//查找该group
			DevGroup group = GetDevGroup(groupId);
			
			if(group != null){
				//找到该Group
				m_list = group.m_DeviceMaps;
			}
		}
		
		// For an unknown group the caller's list is left as it was, not cleared.
		if(m_list == null){
			return;
		}
		
		list.Cleardata();
		Set<Entry<String, IDevice>> set = m_list.entrySet();
		for (Entry<String, IDevice> obj : set) {
			IDevice item = obj.getValue();
			if(item.GetDevType() == EDeviceType.EDT_Group){
				list.addGroup(((DevGroup)item).m_Group);
			}else{
				Device device = ((DevIpc)item).m_dev;
				list.add(device.getID(), device);
			}
		}
	}
	
	//递归遍历所有组
	private DevGroup GetDevGroup(String groupId,DevGroup group){
		// Helper for the public search that scans one group's children and recurses the same way.
		Set<Entry<String, IDevice>> set = group.m_DeviceMaps.entrySet();
		Iterator<Entry<String, IDevice>> iterator = set.iterator();
		Entry<String, IDevice> obj;
    	for(;iterator.hasNext();){
    		obj = iterator.next();
    		IDevice item = obj.getValue();
    		if(item.GetDevType() == EDeviceType.EDT_Group){
    			DevGroup temp = (DevGroup)item;
    			String id = temp.GetId();
    			if(id.equals(groupId)){
    				return temp;
    			}
    			
    			temp = GetDevGroup(groupId,temp);
    			if(temp != null){
    				return temp;
    			}
    		}
    	}
		return null;
	}
	
	/**
	 * Synchronized wrapper guards single calls, but the iterations above are not inside a
	 * synchronized block on the map.
	 */
	private Map<String,IDevice> m_DeviceMaps = Collections.synchronizedMap(new HashMap<String, IDevice>());	//根下的所有Device
	@SuppressWarnings("unused")
	private List<DevGroup> m_UnParentGroup = new ArrayList<DevGroup>();		//没有绑定父节点的组
}

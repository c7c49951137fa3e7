/*
 * Holds the devices and child groups under one group, plus a parent group and a grandparent name.
 * Devices are keyed by id. Iterating the list yields only devices, while getIteratorGroup yields
 * the groups.
 */
package com.sellara.see51.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个组下的设备和子组
 */
public class DeviceList implements Iterable<Device>, Serializable {
	/**
	 * LinkedHashMap keeps first-insertion order; adding an existing id replaces the device but
	 * keeps its place.
	 */
	private Map<String, Device> devices = new LinkedHashMap<String, Device>();
	private List<Group> groups = new ArrayList<Group>();
	private Group parent_group;
	private String grandParent_group;

	public void add(String id, Device device) {
		devices.put(id, device);
	}

	public void addGroup(Group group) {
		groups.add(group);
	}

	/**
	 * Clears devices and groups but keeps the parent and grandparent links.
	 */
	public void Cleardata() {
		devices.clear();
		groups.clear();
	}

	@Override
	public Iterator<Device> iterator() {
		// Iterates the live map values, so adding a device during iteration throws
		// ConcurrentModificationException.
		return devices.values().iterator();
	}

	public Iterator<Group> getIteratorGroup() {
		return groups.iterator();
	}

	public Group getParent_group() {
		return parent_group;
	}

	public void setParent_group(Group parent_group) {
		this.parent_group = parent_group;
	}

	public void setGrandParent_group(String grandParent_group) {
		this.grandParent_group = grandParent_group;
	}
}

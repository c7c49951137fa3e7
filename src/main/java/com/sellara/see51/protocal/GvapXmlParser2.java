/*
 * Builds a DeviceTree from server replies that list device groups and devices, and applies
 * per-device status and url updates to a tree that already exists. The two parseDevInfo overloads
 * take the same data as XML or as a JSON object. Each clears the tree, collects groups and devices
 * into local lists, then adds top-level groups, then child groups, then devices under their group
 * id. parseDevUpdateInfo clears nothing: it walks dev elements, passes each one's id, status and
 * url to the tree, and appends the id to the caller's list.
 */
package com.sellara.see51.protocal;

import android.util.Log;
import android.util.Xml;

import com.sellara.see51.data.Device;
import com.sellara.see51.data.DeviceSee51Info;
import com.sellara.see51.data.DeviceTree;
import com.sellara.see51.data.Group;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class GvapXmlParser2 {
	public static String TAG = "GvapXmlParser2";
	
	static public boolean gpsSucc = false;
	
	/**
	 * Every dev start tag, at any depth, causes one UpdateDevInfo call and one append to
	 * chageList, so an id that appears twice is added twice. An absent attribute is passed on as
	 * null. Any exception stops the walk and is only printed, and updates already applied stay in
	 * the tree.
	 */
	static public void parseDevUpdateInfo(String respXml, DeviceTree myDataTree, ArrayList<String> chageList)
	{
		try {
			int evtType;
			XmlPullParser parser = Xml.newPullParser(); 
	        parser.setInput(new ByteArrayInputStream(respXml.getBytes()), "utf-8"); 
	        evtType = parser.getEventType();
			String devId;
	        
	        while(evtType != XmlPullParser.END_DOCUMENT) {
				switch(evtType){ 
				case XmlPullParser.START_DOCUMENT: 
					
					break; 
				case XmlPullParser.START_TAG: 
					if(parser.getName().equals("dev-status")) {						
					}
					else if(parser.getName().equals("dev")) {
						devId = parser.getAttributeValue(null, "id");
						String status = parser.getAttributeValue(null, "status");
						String http = parser.getAttributeValue(null, "url");
						myDataTree.UpdateDevInfo(devId, status,http);
						chageList.add(devId);
						Log.e("XmlPullParser", "status:" + status); 
					}
					break; 
				case XmlPullParser.END_TAG: 
					if(parser.getName().equals("dev-info")) {
						
					}
					else if(parser.getName().equals("dev")) {			
					}
					break; 			
				} 
				
				evtType = parser.next();
	        }
	        
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The tree is cleared first, and nothing is added to it until the event loop has read the
	 * whole document. An exception thrown inside the loop therefore leaves the tree empty.
	 */
	static public void parseDevInfo(String respXml, DeviceTree myDataTree) {
		try {
			myDataTree.ClearData();
			int evtType;
			XmlPullParser parser = Xml.newPullParser(); 
	        parser.setInput(new ByteArrayInputStream(respXml.getBytes()), "utf-8"); 
	        evtType = parser.getEventType();
	        List<Group> myList = new ArrayList<Group>();
	        List<Device> DevList = new ArrayList<Device>();
	        DeviceSee51Info devInfo = null;
	        Group group = null;
	        while(evtType != XmlPullParser.END_DOCUMENT) {
				switch(evtType){ 
				case XmlPullParser.START_DOCUMENT: 
					
					break; 
				case XmlPullParser.START_TAG: 
					if(parser.getName().equals("dev-info")) {						
					}
					else if(parser.getName().equals("group")) {
						String parentid = parser.getAttributeValue(null, "id");
						String name = parser.getAttributeValue(null, "name");
						String username = parser.getAttributeValue(null, "username");
						String pid = parser.getAttributeValue(null, "parent");
						Log.d("group", parentid + ";" + name + ";" + pid);
						// The attributes are read at the group start tag, but the group only goes
						// into myList at its end tag. Until then the variable group holds the most
						// recently opened group.
						group = new Group(parentid);
						group.setGroupName(name);
						group.setUsername(username);
						group.SetParentId(pid);
					}
					else if(parser.getName().equals("dev")) {
						String id = parser.getAttributeValue(null, "id");	
						// This inner loop reads the children of one dev element. Each known
						// child's text is taken with nextText, which leaves the parser on that
						// child's end tag. Text events have no name, so the loop stops only at the
						// next event named dev, which is this element's end tag.
						devInfo = new DeviceSee51Info(id);
						
						evtType = parser.next();
						while (!"dev".equals(
								parser.getName())) {
							
							switch (evtType) {
							case XmlPullParser.START_TAG:
								if (parser.getName().equals("name")) {
									String name = parser.nextText();
									devInfo.setDeviceName(name);
									
								} else if (parser.getName().equals("hversion")) {
									String ver = parser.nextText();
									devInfo.setHwVersion(ver);

								} else if (parser.getName().equals("sversion")) {
									String ver = parser.nextText();
									devInfo.setSwVersion(ver);

								} else if (parser.getName().equals("type")) {
									// If the type text is not a whole number, Integer.parseInt
									// throws NumberFormatException. The outer catch then ends the
									// whole parse.
									int ver = Integer.parseInt(parser
											.nextText());
									devInfo.setType(ver);
								} else if (parser.getName().equals("tips")) {
									String ver = parser.nextText();									
								} else if (parser.getName().equals("group")) {
									String ver = parser.nextText();
									devInfo.setGroupid(ver);									
								} else if (parser.getName().equals("gps")) {
									String gps = parser.nextText();									
								} else if (parser.getName().equals("remark")) {
									String remark = parser.nextText();									
								} else if (parser.getName().equals("remark2")) {
									String remark = parser.nextText();
									// remark2 is kept only if it is longer than five characters
									// and contains at least one comma between non-empty parts. For
									// example, "aa:bb,cc" has length 8 and splits into two parts,
									// so it is stored. "abcdef," splits into just one part because
									// split drops trailing empty strings, so it is not stored.
									if(remark != null && remark.length() > 5) {
										String mac[] = remark.split(","); 
										if(mac != null && mac.length > 1)
											devInfo.setRemark2(remark);
									}
								} else if (parser.getName().equals("ver")) {
									String ver = parser.nextText();									
								}
								else if (parser.getName().equals("url")) {
									String url = parser.nextText();	
									devInfo.setDataURL(url);
								}
								else if (parser.getName().equals("simid")) {
									String simid = parser.nextText();	
									devInfo.setSimid(simid);
								}
								break;
							case XmlPullParser.END_TAG:
								break;
							}
							evtType = parser.next();
						}
						// the closing "dev" tag is handled by the END_TAG case on the next pass
						continue;
					}
					break; 
				case XmlPullParser.END_TAG: 
					if(parser.getName().equals("dev-info")) {
						
					}
					else if(parser.getName().equals("dev")) {
						boolean gvct = devInfo.getDiviceID().substring(0, 2)
								.equals("d8");
						
						Device dev = new Device();
						
						dev.setSee51Info(devInfo);
						Log.e("setSee51Info", "devInfo:" + devInfo);
						DevList.add(dev);
					}
					else if(parser.getName().equals("group")) {
						myList.add(group);
						
					}
					break; 			
				} 
				
				evtType = parser.next();
			} 
	        // Groups whose parent is "" or "0" are added first. This way every top-level group is
	        // in the tree before any child group is offered to it, whatever order the document
	        // lists them in.
	        for (int i = 0; i < myList.size(); i++) {
				Group group1 = myList.get(i);
				String parentId = group1.GetParentId();
				if(parentId.equals("") || parentId.equals("0")) {
					myDataTree.AddGroup(parentId, group1);
				}
			}
	        // Each non-top-level group is offered once, in document order. The return value of
	        // AddGroup is not checked here, and there is no retry as in the JSON overload.
	        for (int i = 0; i < myList.size(); i++) {
				Group group1 = myList.get(i);
				String parentId = group1.GetParentId();
				if(parentId.equals("") || parentId.equals("0")) {
					continue;
				}
				myDataTree.AddGroup(parentId, group1);
			}
	        // Devices are added only after all groups, keyed by the text of their group child
	        // element.
	        for (int i = 0; i < DevList.size(); i++) {
				Device dev = DevList.get(i);
				myDataTree.AddDev(dev.getSee51Info().getGroupid(), dev);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the groupinfo and device_info arrays. If either key is missing, get throws, and the
	 * catch at the end only logs it. Groups reach the tree before any device is read, so a failure
	 * among the devices leaves the groups in place with no devices and skips CalGroupCount. Here
	 * only "0" marks a top-level group; the empty string does not.
	 */
	static public void parseDevInfo(JSONObject jso, DeviceTree myDataTree) {
		try {
			myDataTree.ClearData();				
			
	        List<Group> myList = new ArrayList<Group>();	        
	        
	        
	        Log.d("http", "groupinfo");
	        if(jso.get("groupinfo") instanceof JSONArray) {	        	
	        	JSONArray jsa = jso.getJSONArray("groupinfo");
	        	
	        	for (int i = 0; i < jsa.length(); i++) {
	        		JSONObject group_info = jsa.getJSONObject(i);
	        		Group group = new Group(group_info.getString("id"));
	        		group.setGroupName(group_info.getString("name"));
					group.setUsername(group_info.getString("username"));
					group.SetParentId(group_info.getString("parent"));
					myList.add(group);
				}
	        }
	        
	        // restart the scan from the first entry after each removal
	        for (int i = 0; i < myList.size(); i++) {
				Group group1 = myList.get(i);
				String parentId = group1.GetParentId();
				if(parentId.equals("0")) {					
					myDataTree.AddGroup(parentId, group1);
					myList.remove(i);
					i = -1;
				}
			}
	        
	        // When AddGroup returns nonzero, the group leaves myList and the scan starts again
	        // from index 0. For example, with [X, Y], if X returns 0 and Y returns nonzero, Y is
	        // removed and X is tried again. Groups that return 0 on every try stay in myList and
	        // are dropped.
	        for (int i = 0; i < myList.size(); i++) {
				Group group1 = myList.get(i);
				String parentId = group1.GetParentId();
				if(myDataTree.AddGroup(parentId, group1) != 0) {
					myList.remove(i);
					i = -1;
				}
			}
	        
	        List<Device> DevList = new ArrayList<Device>();	        
	        if(jso.get("device_info") instanceof JSONArray) {	        	
	        	JSONArray jsa = jso.getJSONArray("device_info");
	        	for (int i = 0; i < jsa.length(); i++) {
	        		JSONObject dev_info = jsa.getJSONObject(i);
	        		String id = dev_info.getString("id");	
					DeviceSee51Info devInfo = new DeviceSee51Info(id);
					devInfo.setDeviceName(dev_info.getString("name"));
					devInfo.setHwVersion(dev_info.getString("hversion"));
					devInfo.setSwVersion(dev_info.getString("sversion"));
					// Both type and status are parsed from strings. Non-numeric text throws and
					// aborts the rest of the device list, leaving devices read so far out of the
					// tree.
					devInfo.setType(Integer.parseInt(dev_info.getString("type")));
					devInfo.setGroupid(dev_info.getString("group"));
					devInfo.setStatus(Integer.parseInt(dev_info.getString("status")));
					String remark = dev_info.getString("remark2");
					// This is the same remark2 rule as the XML overload: longer than five
					// characters, with at least two comma-separated parts.
					if(remark != null && remark.length() > 5) {
						String mac[] = remark.split(","); 
						if(mac != null && mac.length > 1)
							devInfo.setRemark2(remark);
					}
				
					devInfo.setDataURL(dev_info.getString("url"));
					devInfo.setSimid(dev_info.getString("simid"));
					
					Device dev = new Device();
					
					dev.setSee51Info(devInfo);
					DevList.add(dev);
	        	}
	        }
	        
	        for (int i = 0; i < DevList.size(); i++) {
				Device dev = DevList.get(i);
				myDataTree.AddDev(dev.getSee51Info().getGroupid(), dev);
			}
	        // Runs once, after every group and device has been offered to the tree.
	        myDataTree.CalGroupCount();
	        Log.d("http", "dev size:" + DevList.size());
		}
		catch (Exception e) {
			Log.d("http", "json " + e.toString());
		}
	}
	
}

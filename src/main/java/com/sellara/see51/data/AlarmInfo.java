/*
 * Carries the details of one alarm: device ID and name, message, title, time and data URL. All are
 * stored as the given strings and exposed only through getters, so an instance does not change
 * after construction.
 */
package com.sellara.see51.data;

import android.util.Log;

public class AlarmInfo {
	private String devName;
	private String deviceId;
	private String message;
	private String title;
	private String alarmtime;
	private String dataurl;
	
	public AlarmInfo(String deviceId,String devName,String message,String title,String alarmtime,String dataurl){
		this.deviceId = deviceId;
		this.devName = devName;
		this.message = message;
		this.title = title;
		this.alarmtime = alarmtime;
		this.dataurl = dataurl;
		if(dataurl==null)
			Log.d("love","alarmTime:");
			
	}

	public String getTitle() {
		return title;
	}

	public String getAlarmTime() {
		return alarmtime;
	}

	public String getDevName() {
		return devName;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getMessage() {
		return message;
	}
	public String getDataurl() {
		return dataurl;
	}
}

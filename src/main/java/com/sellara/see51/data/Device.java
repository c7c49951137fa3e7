/*
 * Aggregates the per-protocol info objects of one device, any of which may be null, and derives
 * its ID, play URL, status and snapshot from whichever ones are set. Lookups do not share one
 * priority: ID and snapshot path prefer localInfo, while play URL and status use see51Info. The
 * snapshot is transient, so it is not serialized, and it is re-read from disk on every
 * getSnapImage call.
 */
package com.sellara.see51.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.example.haoyunhl.controller.R;
import com.sellara.see51.protocal.RFPackage;
import com.sellara.see51.service.AppData;

import java.io.File;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;

public class Device implements Serializable {
    private DeviceLocalInfo localInfo;
    private DVRLocalInfo dvrInfo;
    private DeviceSee51Info see51Info;
    private RFPackage rfInfo;
    private Device3GShortParam dev3gInfo;
    private Device3GInfo local3GInfo;
    private String playIP;
    private transient Object snapImage;
	final int DEV_TYPE_LAN = 1;

    /**
     * Camera serial from localInfo wins; otherwise see51Info's ID; null if neither is set.
     */
    public String getID()
    {
        String sID = null;
        if(localInfo != null)
            sID = localInfo.getCamSerial();
        else if(see51Info != null)
        	sID = see51Info.getDiviceID();
        return sID;
    }
    
    /**
     * see51Info's data URL wins here, the reverse of getID; a device with only localInfo uses
     * playIP, which stays null unless the two-argument setLocalInfo ran.
     */
    public String getPlayURL()
    {
        String sPlayURL = null;
        if(see51Info != null)
            sPlayURL = see51Info.getDataURL();
        else if(localInfo != null)
        	sPlayURL = this.getPlayIP();
        
        return sPlayURL;
    }

	/**
	 * With no see51Info this does nothing, so the status is lost.
	 */
	public void setDevStatus(int status, String dataURL)
	{
		if(see51Info != null)
        {
			see51Info.setStatus(status);
			see51Info.setDataURL(dataURL);
        }
	}
	
	public int getDevStatus()
	{
		// 0 is returned when see51Info is absent.
		int status = 0;
		if(see51Info != null)
			status = see51Info.getStatus();
		return status;
	}

    public Device()
    {
    }

    public DeviceLocalInfo getLocalInfo() {
		return localInfo;
	}

	public void setLocalInfo(DeviceLocalInfo localInfo) {
		this.localInfo = localInfo;
	}

	public DVRLocalInfo getDvrInfo() {
		return dvrInfo;
	}

	public void setDvrInfo(DVRLocalInfo dvrInfo) {
		this.dvrInfo = dvrInfo;
	}
	
	public RFPackage getRFInfo() {
		return rfInfo;
	}

	public void setRFInfo(RFPackage rf) {
		this.rfInfo = rf;
	}

	public Device3GShortParam get3GParam() {
		return dev3gInfo;
	}

	public void set3GParam(Device3GShortParam params) {
		this.dev3gInfo = params;
	}
	public Device3GInfo getLocal3GInfo() {
		return local3GInfo;
	}

	/**
	 * addr is ignored, so this behaves like the one-argument overload.
	 */
	public void setLocal3GInfo(Device3GInfo params, SocketAddress addr) {
		this.local3GInfo = params;
	}
	
	public void setLocal3GInfo(Device3GInfo params) {
		this.local3GInfo = params;
	}
	
	/**
	 * addr must be an InetSocketAddress or the cast throws ClassCastException; the sender's
	 * address becomes playIP only when it matches the device's reported IPs or the fixed address
	 * below.
	 */
	public void setLocalInfo(DeviceLocalInfo localInfo, SocketAddress addr) {
		this.localInfo = localInfo;
		InetSocketAddress sockaddr = (InetSocketAddress)addr;
		InetAddress inetaddr = sockaddr.getAddress();
		String reportIP = inetaddr.getHostAddress();
		if(localInfo.getDeviceIP().equals(reportIP)
			|| localInfo.getWiFiIP().equals(reportIP))
		{ //the sender address matches the device's LAN or WiFi IP
			playIP = reportIP;
		}
		else if(reportIP.equals("192.168.100.100"))
		{
			playIP = reportIP;
		}
		else
		{ //otherwise use the IP from the device's own settings
			playIP = localInfo.getDeviceIP().replaceAll(".*(\\d{3}(\\.\\d{1,3}){3}).*", "$1");
		}
	}

    public DeviceSee51Info getSee51Info() {
		return see51Info;
	}

	public void setSee51Info(DeviceSee51Info see51Info) {
		Log.e("setSee51Info","see51Info:"+see51Info);
		this.see51Info = see51Info;
	}
	
    private String getPlayIP() {
		return playIP;
	}

	/**
	 * Same ID priority as getID, but the ID is empty instead of null, giving a name of just
	 * ".jpg"; this is the file loadSnapImage reads.
	 */
	public String getImgUrl(){
    	String deviceid = "";
    	String imgUrl = "";
    	if(localInfo != null)
    		deviceid = this.localInfo.getCamSerial();
    		else if(see51Info != null)
    			deviceid = this.see51Info.getDiviceID();
    	imgUrl = AppData.getWokringPath() + "snapshot" + File.separator + deviceid + ".jpg";
    	return imgUrl; 
    }
    
    public Object getSnapImage() {
		loadSnapImage();
		return snapImage;
	}
    
    public void loadSnapImage() {
    	String picPath = AppData.getWokringPath()+"snapshot"+File.separator;
    	// The fallback is a drawable resource id, so snapImage ends up either an Integer or a
    	// Bitmap and callers must check its type.
    	Object defImage = R.drawable.cam_default_icon;
    	if (null != picPath && picPath.length() > 0) {
    		String deviceid = "";
    		if(localInfo != null)
    		deviceid = this.localInfo.getCamSerial();
    		else if(see51Info != null)
    			deviceid = this.see51Info.getDiviceID();
    		String filePath = picPath + deviceid+".jpg";
			try {
	    		File file = new File(filePath);
	    		if (file.exists()) {
		    		BitmapFactory.Options opts = new BitmapFactory.Options();
					// RGB_565 uses two bytes per pixel, halving memory compared with ARGB_8888.
					opts.inPreferredConfig  = Bitmap.Config.RGB_565;
					opts.inPurgeable = true;
					opts.inInputShareable = true;
		    		Bitmap bm = BitmapFactory.decodeFile(filePath, opts);
		    		if (null != bm) {
								defImage = bm;
		    		}
	    		}
	    		
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
    	}
    	// A missing file or a null result from decodeFile also leaves the default.
    	snapImage = defImage;
	}
}

/*
 * Reads and writes the app's default SharedPreferences. It handles plain strings, Java-serialized
 * objects stored as Base64 text, removal of one key or all keys, and a packed "key:id&" string of
 * third-party login ids kept under LOGINIDS. The constants give callers shared key names. Every
 * boolean-returning method commits synchronously, ignores the commit result and returns true. The
 * methods are instance methods that use the Context they are given.
 */
package com.example.haoyunhl.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

/**
 * 用于存取本地SharedPreferences的数据
 */
public class LocalData extends Application {

	// 本地数据的Key集合
	public static final String USERNAME = "username";
	public static final String LOGINIDS = "loginids";
	public static final String Name = "name";
	public static final String QUERY = "query";
	public static final String MOBILE = "mobile";
	public static final String ID = "id";
	public static final String APPVERSION = "appVersion";
	public static final String VALIDATECODE = "validatecode";
	public static final String ACCESSTOKEN = "accesstoken";
	public static final String REFRESHTOKEN = "refresh_token";
	public static final String CREATEDATE = "createDate";
	public static final String EXPIRESIN = "expires_in";
	public static final String PASSWORD = "password";
	public static final String GRADE = "member_grade";
	public static final String PAY_NUM = "paynum";
	public static final String PAY_TEL = "paytel";
	public static final String PAY_NAME = "payname";
	public static final String HAD_LQ = "had_get";
	public static final String IDENTITY = "is_identity";
	public static final String IDENTITY_ID = "identity_id";
	public static final String IS_SWITCH = "is_switch";
	public static final String AGREE = "agree";
	public static final String DEVICE_ID = "deviceid";
	public static final String VALIDATECODETime = "validatecodetime";
	public static final String MEMBER = "is_member";
	public static final String VIP_NUM = "vip_num";
	public static final String JUMP = "jump";
	public static final String DETAIL = "detail";
	public static final String DETAILX = "detailx";
	public static final String SHIP_LIST = "shiplist";
	public static final String COUPON_PRICE = "coupon_price";
	public static final String MONITORLIST = "monitorlist";
	public static final String COUPON = "coupon";
	private static final String WHICHD = "whichD";
	private static final String WHICHM = "whichM";


	public static final String PAGETYPE = "pagetype";
	public static final String AD_CONNECT = "ad_connect";
	public static final String AD_READ = "ad_read";
	public static final String CLICK_TAB = "clicktab";

	// 广告模块key值
	public static final String ADPAY = "adpay";
	public static final String AD = "ad";

	/**
	 * Unlike the names above, these hold short literal values. isFirstLaunch, SWITCH1 and DWNUM
	 * are the same string, so if they are used as keys they address a single entry.
	 */
	public static final String isFirstLaunch = "0";
	public static final String insuranceSwitch = "1";
	public static final String SWITCH1 = "0";
	public static final String opening = "";

	public static final String DWNUM = "0";

	/**
	 * commit writes synchronously, so the calling thread waits until the write is done.
	 */
	public boolean SaveData(Context context, String key, String value) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString(key, value);
		ed.commit();
		return true;
	}

	/**
	 * The value must be Serializable. Otherwise writeObject throws an IOException that is
	 * swallowed, nothing is stored, and success is still logged and true is returned.
	 */
	public boolean SaveData(Context context, String key, Object value) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos;
		String pet;
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(value);
			// Base64 turns the binary serialization stream into text that a string preference can
			// hold.
			pet = new String(Base64.encodeBase64(baos.toByteArray()));
			SharedPreferences.Editor e = sp.edit();
			e.putString(key, pet);
			e.commit();
		} catch (IOException e1) {
		}

		Log.i("ok", "存储成功");
		return true;
	}

	/**
	 * Removes every key in the default preferences, including tokens and login ids, not only keys
	 * named in this class.
	 */
	public boolean DeleteAll(Context context) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor ed = sp.edit();
		ed.clear();
		ed.commit();
		return true;
	}

	public boolean ClearData(Context context, String key) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor ed = sp.edit();
		ed.remove(key);
		ed.commit();
		return true;
	}

	public String GetStringData(Context context, String key) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// A missing key reads as "".
		String saveString = sp.getString(key, "");
		return saveString;
	}

	/**
	 * Reverses SaveData(Object). For a missing key the empty byte array makes ObjectInputStream
	 * throw EOFException, which is printed, and null is returned. The cast is unchecked, so
	 * whatever object was stored comes back.
	 */
	public Object GetObjectData(Context context, String key) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		byte[] data = Base64.decodeBase64(sp.getString(key, "").getBytes());
		List<Map<String,Object>> saveString=null;
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		try {
			ObjectInputStream ois = new ObjectInputStream(bais);
			
			try {
				saveString = (List<Map<String,Object>>) ois.readObject();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return saveString;
	}

	/**
	 * 获取第三方loginID
	 * @param query	查询的键
	 */
	public long getmloginid(Context context,String query){
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// LOGINIDS looks like "a:15&b:22&". With query "b", the split gives ["a:15","b:22"], the
		// second entry contains "b", and 22 is returned. Matching uses contains, so the first
		// entry containing the query anywhere wins.
		String loginids=sp.getString(LOGINIDS, "");
		Log.e("logins",query+"....."+loginids);
		// 0 means no entry was found.
		long id=0L;
		if(!StringHelper.IsEmpty(loginids)&&loginids.contains(query)){
			String[] str=loginids.split("&");
			for(int i=0;i<str.length;i++){
				if(str[i].contains(query)){
					String[] s=str[i].split(":");
					id=Long.valueOf(s[1]);
					break;
				}
			}
		}
		return id;
	}
	/**
	 * 增加第三方的登录的key：当前登录人 id：id
	 */
	public void saveMloginId(Context context,String query,long id){
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		String logins=sp.getString(LocalData.LOGINIDS, "");
		String logins1="";
		// An existing entry is cut out from the first occurrence of query up to and including the
		// next "&". For example, with "a:15&b:22&" and query "b": index1=5, index2=4, index=9, and
		// the text becomes "a:15&" before "b:30&" is appended. An entry whose id is 0 is not
		// removed.
		if(!StringHelper.IsEmpty(logins)&&(getmloginid(context, query)!=0)){
			int index1=logins.indexOf(query);
			String s=logins.substring(index1);
			int index2=s.indexOf("&");
			int index=index1+index2;
			String str1=logins.substring(0, index1);
			String str2=logins.substring(index+1);
			logins=str1+str2;
		}
		// The new entry always goes at the end and ends with "&", which keeps the format that
		// getmloginid splits.
		logins1=logins+query+":"+id+"&";
		SharedPreferences.Editor ed = sp.edit();
		ed.putString(LocalData.LOGINIDS,logins1);
		ed.commit();
	}

}

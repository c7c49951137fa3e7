/*
 * Serializes objects with Gson, keeping field names (policy 0) or upper-casing their first letter
 * (policy 1); any other policy yields "". toObject parses with default naming.
 */
package com.example.haoyunhl.utils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JSONUtils {

	public static String toJson(Object obj,int namePolicy) {
		if(namePolicy==0){
			return new Gson().toJson(obj);
		}else if(namePolicy==1){
			return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create().toJson(obj);//首字母大写的映射策略
		}
		return "";
	}

	public static <T> T toObject(String json, Class<T> clazz) {
		return new Gson().fromJson(json, clazz);
	}

}

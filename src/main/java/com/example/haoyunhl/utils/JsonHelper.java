/*
 * Fills new instances of a class from org.json data by reflection, matching each declared field
 * name to a JSON key. Both overloads follow the same rules. A key that is missing, empty or "null"
 * leaves the field at its default. Other values are read as strings and parsed according to the
 * field's type. Fields of unsupported types are left alone. An exception on one field is swallowed
 * so the remaining fields are still filled. The array overload applies this to each element and
 * returns the objects in array order.
 */
package com.example.haoyunhl.utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonHelper {

	/**
	 * 将JSONObject中的值赋给对应类的obj中的字段。<br>
	 * 注：obj必须有默认构造函数（即无参构造函数）。（要求命名一致）
	 */
    public static <T> T fromJsonToJava(JSONObject json, Class<T> objClass)
            throws Exception {
    	// getDeclaredFields covers only fields declared on this class itself, not inherited ones.
    	@SuppressWarnings("rawtypes")
		Field[] fields=objClass.getDeclaredFields();
        // Needs an accessible no-argument constructor; otherwise the exception reaches the caller.
        Object obj = objClass.newInstance();
        for (Field field : fields) {
        	field.setAccessible(true);
        	String name=field.getName();
        	try{
        		// json.get throws for a missing key, and the empty catch then skips the field. For
        		// example, {"age":"null"} leaves age unset.
        		if((json.get(name)!=null)&&!"".equals(json.getString(name))&&!"null".equals(json.getString(name))){
	        		if(field.getType().equals(String.class)){
						if(!"null".equals(json.getString(name).toString()))
						field.set(obj, json.getString(name));
	        		}else if(field.getType().equals(Long.class)||(field.getType().equals(long.class))){
	        			// Parsing from the string form accepts both 12 and "12", but "12.5" throws
	        			// and the field keeps its default.
	        			field.set(obj, Long.parseLong(json.getString(name)));
	        		}else if(field.getType().equals(Double.class)||field.getType().equals(double.class)){
	        			field.set(obj, Double.parseDouble(json.getString(name)));
	        		}else if(field.getType().equals(Integer.class)||field.getType().equals(int.class)){
	        			field.set(obj, Integer.parseInt(json.getString(name)));
	        		}else if(field.getType().equals(Date.class)){
	        			// Date.parse throws IllegalArgumentException for text it cannot read,
	        			// which leaves the field unset.
	        			field.set(obj, new Date(Date.parse(json.getString(name))));
	        		}else if(field.getType().equals(boolean.class)){
	        			// Only primitive boolean is matched; Boolean wrapper fields are skipped.
	        			// Any text other than a case-insensitive "true" gives false.
	        			field.set(obj, Boolean.parseBoolean(json.getString(name)));
	        		}else if(field.getType().equals(Object.class)){
						// Only a nested JSON object is stored; any other value makes getJSONObject
						// throw, so the field stays null.
						field.set(obj, json.getJSONObject(name));
					}
        		}
        	}catch(Exception e){
        		
        	}
        }
        return (T) obj;
    }

	/**
	 * 将JSONArray中的值赋给对应类的obj中的字段的list。<br>
	 * 注：obj必须有默认构造函数（即无参构造函数）。（要求命名一致）
	 */
    public static <T> List<T> fromJsonToJava(JSONArray jsons, Class<T> objClass)  throws Exception {
    	@SuppressWarnings("rawtypes")
		Field[] fields=objClass.getDeclaredFields();
        List<T> list = new ArrayList<T>();

        for (int j = 0; j < jsons.length(); j++) {
            // Each array element gets its own fresh instance.
            T obj = objClass.newInstance();
             for (Field field : fields) {
             	field.setAccessible(true);
             	// This cast sits outside the per-field try, so an element that is not a JSONObject
             	// makes the whole call fail.
             	JSONObject json=(JSONObject) jsons.get(j);
            	String name=field.getName();
            	try{
            		if((json.get(name)!=null)&&!"".equals(json.getString(name))&&!"null".equals(json.getString(name))){
    	        		if(field.getType().equals(String.class)){
							if(!"null".equals(json.getString(name).toString()))
							field.set(obj, json.getString(name));
    	        		}else if(field.getType().equals(Long.class)||(field.getType().equals(long.class))){
    	        			field.set(obj, Long.parseLong(json.getString(name)));
    	        		}else if(field.getType().equals(Double.class)||field.getType().equals(double.class)){
    	        			field.set(obj, Double.parseDouble(json.getString(name)));
    	        		}else if(field.getType().equals(Integer.class)||field.getType().equals(int.class)){
    	        			field.set(obj, Integer.parseInt(json.getString(name)));
    	        		}else if(field.getType().equals(Date.class)){
    	        			field.set(obj, new Date(Date.parse(json.getString(name))));
    	        		}else if(field.getType().equals(boolean.class)){
    	        			field.set(obj, Boolean.parseBoolean(json.getString(name)));
    	        		}else if(field.getType().equals(Object.class)){
							// Unlike the single-object overload, this stores any value type
							// exactly as json.get returns it.
							field.set(obj, json.get(name));
						}
            		}
            	}catch(Exception e){
            		
            	}
            }
            list.add(obj);
        }

        return list;
    }
}

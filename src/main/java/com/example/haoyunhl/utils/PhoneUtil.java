/*
 * Reads the number and display name of every phone entry in the contacts provider into PhoneDto
 * objects, in cursor order. A contact with several numbers gives one entry per number.
 */
package com.example.haoyunhl.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.example.haoyunhl.model.PhoneDto;

import java.util.ArrayList;
import java.util.List;

public class PhoneUtil {
	private Context context;
	/**
	 * Column names used both in the query projection and for the lookups below.
	 */
	public static final String NUM="data1";
	public static final String NAME="display_name";
	private Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;// 联系人Uri;
	
	public PhoneUtil(Context context) {
		super();
		this.context = context;
	}
	
	public List<PhoneDto> getPhone(){
		List<PhoneDto> dtos=new ArrayList<PhoneDto>();
		Cursor cursor = context.getContentResolver().query(phoneUri,  
                new String[] { NUM,NAME }, null, null, null);  
		while(cursor.moveToNext()){
			String displayName = cursor.getString(cursor.getColumnIndex(  NAME)); 
			// The local NUM shadows the constant, so the column lookup names PhoneUtil.NUM
			// explicitly.
			String NUM = cursor.getString(cursor.getColumnIndex(  PhoneUtil.NUM)); 
			PhoneDto dto=new PhoneDto(displayName, NUM, false);
			dtos.add(dto);
		}
		return dtos;
	}
}

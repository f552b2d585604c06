package com.example.data;

import android.content.Context;
import android.content.SharedPreferences;

//此类缺点，当卸载包之后，轻松删除Sp包
public class DataSharedPreferences {
	
	private static final String PREFS_NAME = "WifiSsid";
	private static SharedPreferences mPreferences;
	private static SharedPreferences.Editor mEditor;

	/**
	 * The preferences and editor are static, so only the first instance opens the file; contexts
	 * passed later are ignored.
	 */
	public DataSharedPreferences(Context context){
		
		// 获取SharedPreferences对象  
		if(mPreferences==null){
			mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);  
			// 初始化保存对象  
			mEditor = mPreferences.edit(); 
		}
	}
	
	/**
	 * 
	 * Option to write SSID haven't been key in password,
	 * to list the password contrast key in the choice
	 * 
	 * @param ssid = "SSID"
	 * @param pass = "password"
	 */
	public void spSave(String ssid, String pass){  
		 
	    // The SSID is the key, so saving the same SSID again replaces its password.
	    mEditor.putString(ssid, pass);  
	    // 提交  
	    mEditor.commit();  
	}  
	
	/**
	 * SSID's password search
	 * 
	 * @param ssid = "SSID"
	 * @return password, if NK return null
	 */
	public String spGet(String ssid){  
	    String pass = mPreferences.getString(ssid, null);  
	    return pass;  
	}  
	
}

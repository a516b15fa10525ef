/*
 * Static wrapper over one SharedPreferences file named after the app_name string resource, storing
 * points, a first-login flag, type, ID, name and a Google-login flag under the keys "0" to "5".
 * Init must run first, since it saves the context and opens the file and editor that every
 * accessor uses. The String getter and setter call refresh() to reopen the file from the saved
 * context each time. The int, boolean, long and float variants use whatever sharedPre and editor
 * Init or the last refresh left. Every write calls commit(), so it is written before the setter
 * returns.
 */
package com.example.lai.makemoneyonline;

import android.content.Context;
import android.content.SharedPreferences;

public class MSharedPreferences {
	/**
	 * Keys are short digit strings; each must stay distinct, or two settings would overwrite each
	 * other.
	 */
	private static String USER_POINT = "0";
	private static String FIRST_LOGIN="1";
	private static String TYPE="2";
	private static String ID="3";
	private static String NAME="4";
	private static String GG_LOGIN="5";
	
	public static String SHAREPREFERENCE = null;
	
	private static SharedPreferences sharedPre;
	private static SharedPreferences.Editor editor;

private static Context appContext;	

/**
 * Gives 0 both when the key is unset and when no preferences file is open.
 */
public static int getUserPoint() {
		return getPreferences(USER_POINT,0);
	}

	public static void setUserPoint(int userPoint) {
		setPreferences(USER_POINT, userPoint);
	}

	/**
	 * Defaults to true, so a fresh install reports a first login.
	 */
	public static boolean getFirstLogin() {
		return getPreferences(FIRST_LOGIN,true);
	}

	public static void setFirstLogin(boolean firstLogin) {
		setPreferences(FIRST_LOGIN, firstLogin);
	}
	
	public static String getType() {
		return getPreferences(TYPE, "");
	}

	public static void setTYPE(String type) {
		setPreferences(TYPE, type);
	}
	public static String getID() {
		return getPreferences(ID, "0");
	}

	public static void setID(String id) {
		setPreferences(ID, id);
	}
	
	public static String getNAME() {
		return getPreferences(NAME, "");
	}

	public static void setNAME(String name) {
		setPreferences(NAME, name);
	}
	
	public static boolean getGGLogin() {
		return getPreferences(GG_LOGIN, false);
	}

	public static void setGGLogin(boolean ggLogin) {
		setPreferences(GG_LOGIN, ggLogin);
	}
	
	
	/**
	 * Saves the context for later refresh() calls and opens the preferences file plus one shared
	 * editor.
	 */
	public static void Init(Context context){
		appContext = context;
		SHAREPREFERENCE =appContext.getResources().getString(R.string.app_name);
		if(context != null){
			sharedPre = context.getSharedPreferences(SHAREPREFERENCE,Context.MODE_PRIVATE);
			editor = sharedPre.edit();
		} else{
			editor = null;
			sharedPre = null;
		}
	}
	
	/**
	 * Reopens the file and a fresh editor from appContext, or nulls both when no context is
	 * stored.
	 */
	private static void refresh(){
		if(appContext != null){
			sharedPre = appContext.getSharedPreferences(SHAREPREFERENCE,Context.MODE_PRIVATE);
			editor = sharedPre.edit();
		} else{
			editor = null;
			sharedPre = null;
		}
	}
	
	/**
	 * Synchronized on the class, so concurrent setters commit one at a time.
	 */
	private synchronized static void setPreferences(String preName, String preValue){
		refresh();
		if(editor != null){
			editor.putString(preName, preValue);
			editor.commit();
		}
	}

	
	/**
	 * Returns null rather than def when no file is open; otherwise def when the key is missing.
	 */
	private static String getPreferences(String preName, String def){
		String tempValue ="";
		refresh();
		if(sharedPre!=null){
			tempValue =sharedPre.getString(preName, def);
		} else{
			tempValue = null;
		}
			return tempValue;
	}
	
	/**
	 * Unlike the String setter, this does not call refresh(), so it relies on the editor from Init
	 * or an earlier String access.
	 */
	private synchronized static void setPreferences(String preName, boolean preValue){
		if(editor != null){
			editor.putBoolean(preName, preValue);
			editor.commit();
		}
	}
	
	/**
	 * Returns false, ignoring def, when no file is open.
	 */
	private static boolean getPreferences(String preName, boolean def){
		boolean tempValue =false;
		if(sharedPre!=null){
			tempValue =sharedPre.getBoolean(preName, def);
		} else{
			tempValue = false;
		}
			return tempValue;
	}
	
	private synchronized static void setPreferences(String preName, int preValue){
		if(editor != null){
			editor.putInt(preName, preValue);
			editor.commit();
		}
	}

	/**
	 * Returns 0, ignoring def, when no file is open; the long and float getters below behave the
	 * same way.
	 */
	private static int getPreferences(String preName, int def){
		int tempValue =0;
		if(sharedPre != null){
			tempValue =sharedPre.getInt(preName, def);
		} else{
			tempValue = 0;
		}
			return tempValue;
	}
	
	private synchronized static void setPreferences(String preName, long preValue){
		if(editor != null){
			editor.putLong(preName, preValue);
			editor.commit();
		}
	}

	private static long getPreferences(String preName, long def){
		long tempValue =0;
		if(sharedPre != null){
			tempValue =sharedPre.getLong(preName, def);
		} else{
			tempValue = 0;
		}
			return tempValue;
	}
	
	private synchronized static void setPreferences(String preName, float preValue){
		if(editor != null){
			editor.putFloat(preName, preValue);
			editor.commit();
		}
	}

	private static float getPreferences(String preName, float def){
		float tempValue =0;
		if(sharedPre != null){
			tempValue =sharedPre.getFloat(preName, def);
		} else{
			tempValue = 0;
		}
			return tempValue;
	}

}

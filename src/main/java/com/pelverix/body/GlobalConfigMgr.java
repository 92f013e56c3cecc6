/*
 * Stores two calculator toggles, sound and vibration, as booleans in one private SharedPreferences
 * file, and each getter reads the file anew, so a value saved by a setter is what the next read
 * returns.
 */
package com.pelverix.body;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvivel.note.utils.SharedPreferencesCompat;

public class GlobalConfigMgr {
	private static final String PREFS_FILE = "zenvivel_config";
	
	/**
	 * 判断是否开启了震动
	 */
	public static boolean getShock(Context context){ 
		// With no saved value, vibration counts as on.
		return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).getBoolean("calculatorshock", true);
	}

	/**
	 * 设置是否开启震动
	 */
	public static void setShock(Context context,boolean open){
        SharedPreferences sp = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        // Uses the same key that getShock reads, so the two always refer to one stored value.
        SharedPreferencesCompat.apply(sp.edit().putBoolean("calculatorshock", open));
	}
	/**
	 * 判断是否开启了声音
	 */ 
	public static boolean getSound(Context context){
		// With no saved value, sound counts as off, the opposite default to vibration.
		return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).getBoolean("calculatorsound", false);
	}

	/**
	 * 设置是否开启声音
	 */
	public static void setSound(Context context,boolean open){
		SharedPreferences sp = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferencesCompat.apply(sp.edit().putBoolean("calculatorsound", open));
	}
}

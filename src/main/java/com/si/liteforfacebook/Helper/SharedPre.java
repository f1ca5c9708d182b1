/*
 * Wraps the app's private SharedPreferences file, named by the app_pref_name string resource, in
 * one shared instance. Each method opens that file on first use from the Context it is given and
 * reuses it afterward.
 */
package com.si.liteforfacebook.Helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.si.liteforfacebook.R;

public class SharedPre {

    /**
     * Stays null until the first call, so any later Context argument is ignored.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    private static SharedPre myInstance = new SharedPre();
    private SharedPre(){

    }

    public static SharedPre getInstance(){
        return myInstance;
    }

    /**
     * Returns defaultValue when the key has not been saved.
     */
    public Boolean getBooleanValueFromPreference(String key,Boolean defaultValue, Context context){
        if(preferences == null){
            preferences = context.getSharedPreferences(context.getString(R.string.app_pref_name), Context.MODE_PRIVATE);
        }
        return preferences.getBoolean(key,defaultValue);
    }

    public String getStringValueFromPreference(String key, String defaultValue, Context context){
        if(preferences == null){
            preferences = context.getSharedPreferences(context.getString(R.string.app_pref_name), Context.MODE_PRIVATE);
        }
        return preferences.getString(key,defaultValue);
    }

    public void saveBooleanToPreferences(String key, Boolean value, Context context){

        if(preferences == null){
            preferences = context.getSharedPreferences(context.getString(R.string.app_pref_name),Context.MODE_PRIVATE);
        }
        editor = preferences.edit();
        editor.putBoolean(key, value);
        // commit writes to disk synchronously, blocking the calling thread until it finishes.
        editor.commit();
    }
}

/*
 * Checks that SharedPre reads back a saved boolean and gives the default for a string that was
 * never saved.
 */
package com.si.liteforfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.si.liteforfacebook.Helper.SharedPre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreTest {

    @Test
    public void savedBooleanReadsBackFromTheAppsPreferencesFileAndStringsDefault() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPre.getInstance().saveBooleanToPreferences("rated", true, context);

        assertTrue(SharedPre.getInstance().getBooleanValueFromPreference("rated", false, context));
        // The value must sit in the preferences file named by R.string.app_pref_name, opened in
        // private mode.
        assertTrue(context.getSharedPreferences(context.getString(R.string.app_pref_name), Context.MODE_PRIVATE)
                .getBoolean("rated", false));
        // "name" was never saved, so the given default comes back.
        assertEquals("none", SharedPre.getInstance().getStringValueFromPreference("name", "none", context));
    }
}

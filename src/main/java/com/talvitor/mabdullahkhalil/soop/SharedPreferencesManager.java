package com.talvitor.mabdullahkhalil.soop;

import android.content.Context;

import com.talvitor.mabdullahkhalil.soop.students.student;

/**
 * String values kept in the app's "Pref" preferences (such as "STUDENT_ID" of the student whose
 * profile is open; null for a key never set), and the student whose profile is open.
 */
public class SharedPreferencesManager {
    public static student currentStudent;

    public static String getSomeStringValue(Context context, String key) {
        return context.getSharedPreferences("Pref", Context.MODE_PRIVATE).getString(key, null);
    }

    public static void setSomeStringValue(Context context, String key, String value) {
        context.getSharedPreferences("Pref", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}

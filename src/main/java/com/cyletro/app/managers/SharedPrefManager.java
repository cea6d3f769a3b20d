/*
 * Stores and reads typed values in one private preferences file named SHARED_PREF. Each public
 * method reopens that file and saves through a blocking commit. A null Context makes setters do
 * nothing and getters return a default: an empty string, false, 0 or an empty array. String arrays
 * are kept as one string with "newItem" after each kept element, and elements of ten characters or
 * fewer are not written.
 */
package com.cyletro.app.managers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedList;
import java.util.List;

public class SharedPrefManager {

    // Строки
    public static String getString(Context c, String code) {
        if (c != null) {
            SharedPreferences sPref = c.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE);
            // A missing key reads as an empty string, the same value a null context gives, so
            // callers cannot tell the two apart.
            return sPref.getString(code, "");
        }
        return "";
    }

    public static void setString(Context c, String code, String value) {
        if (c != null) {
            SharedPreferences sPref = c.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sPref.edit();

            ed.putString(code, value);
            // commit() writes synchronously, so the value is on disk when this method returns.
            ed.commit();
        }
    }

    // Булеан
    public static boolean getBool(Context c, String code) {
        if (c == null)
            return false;

        SharedPreferences sPref = c.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE);
        return sPref.getBoolean(code, false);
    }

    public static void setBooll(Context c, String code, boolean value) {
        if (c == null)
            return;

        SharedPreferences sPref = c.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();

        ed.putBoolean(code, value);
        ed.commit();
    }

    // Интеджер
    public static int getInt(Context c, String code) {
        if (c == null)
            return 0;

        SharedPreferences sPref = c.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE);
        return sPref.getInt(code, 0);
    }

    public static void setInt(Context c, String code, int value) {
        if (c == null)
            return;

        SharedPreferences sPref = c.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();

        ed.putInt(code, value);
        ed.commit();
    }

    // Лонг
    public static long getLong(Context c, String code) {
        if (c == null)
            return 0l;

        SharedPreferences sPref = c.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE);
        return sPref.getLong(code, 0);
    }

    public static void setLong(Context c, String code, long value) {
        if (c == null)
            return;

        SharedPreferences sPref = c.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();

        ed.putLong(code, value);
        ed.commit();
    }

    // Увеличение заданного параметра на 1 (целочисленного)
    public static void incrInt(Context c, String code) {
        if (c == null)
            return;

        SharedPreferences sPref = c.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();

        // A missing key counts as 0, so the first call stores 1.
        int savedVal = sPref.getInt(code, 0);

        ed.putInt(code, savedVal + 1);
        ed.commit();
    }

    public static void decrInt(Context c, String code) {
        if (c == null)
            return;

        SharedPreferences sPref = c.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();

        int savedVal = sPref.getInt(code, 0);

        // Clamps at zero: 5 becomes 4, and a missing key or a stored 0 stays 0.
        ed.putInt(code, (savedVal - 1) < 0 ? 0 : (savedVal - 1));
        ed.commit();
    }

    // Дабл
    public static double getDouble(Context c, String code) {
        if (c == null)
            return 0;

        SharedPreferences sPref = c.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE);
        // The value is kept as a float and widened to double. A missing key returns -1, while a
        // null context returns 0.
        return sPref.getFloat(code, -1);
    }

    /**
     * value is a boxed Float that putFloat unboxes, so it must be non-null.
     */
    public static void setDouble(Context c, String code, Float value) {
        if (c == null)
            return;

        SharedPreferences sPref = c.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();

        ed.putFloat(code, value);
        ed.commit();
    }

    // String Set
    public static String[] getStringSet(Context c, String code) {
        if (c == null)
            return new String[0];

        if (c != null) {
            SharedPreferences sPref = c.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE);
            String value = sPref.getString(code, "");
            // split drops the trailing empty piece, so A newItem B newItem reads back as [A, B]. A
            // missing key gives [""], because splitting an empty string yields one empty element.
            return value.split("newItem");
        }
        return new String[(int) 1];
    }

    public static void setStringSet(Context c, String code, String[] value) {
        if (c == null)
            return;

        SharedPreferences sPref = c.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length; i++) {
            // Elements are not escaped, so one that contains newItem comes back from getStringSet
            // as several pieces.
            if (value[i] != null && value[i].length() > 10) {
                // Сохраняются только строки длиннее 10 символов
                sb.append(value[i]);
                sb.append("newItem");
            }
        }

        ed.putString(code, sb.toString());
        ed.commit();
    }

    /**
     * Rebuilds the whole stored list with value appended and writes it back. Duplicates are kept,
     * and the empty piece that a missing key produces is dropped by the length filter below.
     */
    public static void addToStringSet(Context c, String code, String value) {
        if (c == null)
            return;

        SharedPreferences sPref = c.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();

        String[] savedElements = sPref.getString(code, "").split("newItem");

        // Дополняем коллекцию значением
        String[] elements = addElements(savedElements, value);

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < elements.length; i++) {
            if (elements[i] != null && elements[i].length() > 10) {
                // Сохраняются только строки длиннее 10 символов
                sb.append(elements[i]);
                sb.append("newItem");
            }
        }

        ed.putString(code, sb.toString());
        ed.commit();
    }

    /**
     * Copies arr into a list and appends value. toArray(arr) needs one more slot than arr has, so
     * it returns a new array of the same element type, one element longer.
     */
    private static String[] addElements(String[] arr, String value) {
        List<String> list = new LinkedList<>();
        for (String s : arr) {
            list.add(s);
        }
        list.add(value);
        return list.toArray(arr);
    }

}

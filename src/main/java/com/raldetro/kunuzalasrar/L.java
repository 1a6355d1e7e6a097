/*
 * Static helpers: m(String) writes a debug log under one fixed tag; m(Context, String) shows a
 * long toast.
 */
package com.raldetro.kunuzalasrar;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class L {

    public static void m(String message) {
        Log.d("LoadingImage", message);
    }

    public static void m(Context context, String messsage) {
        Toast.makeText(context, messsage, Toast.LENGTH_LONG).show();
    }

}

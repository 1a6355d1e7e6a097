/*
 * Shows the pages layout as a whole screen; it has no behaviour beyond inflating that layout.
 */
package com.raldetro.kunuzalasrar;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Pages extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pages);
    }
}

/*
 * Shows a screen whose whole content is the activity_graphical_results layout, with no further
 * setup.
 */
package com.talvitor.mabdullahkhalil.soop;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class GraphicalResults extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graphical_results);
    }
}

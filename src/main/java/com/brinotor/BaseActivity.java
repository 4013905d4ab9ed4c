/*
 * Adds nothing to AppCompatActivity; onCreate only calls the superclass.
 */
package com.brinotor;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

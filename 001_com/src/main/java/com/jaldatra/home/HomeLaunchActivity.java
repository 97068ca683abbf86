/*
 * Launch step that starts HomePlayerNativeActivity and then finishes itself at once, so it does
 * not stay on the back stack.
 */
package com.jaldatra.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class HomeLaunchActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, HomePlayerNativeActivity.class);
        startActivity(intent);
        finish();
    }
}

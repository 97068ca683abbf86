/*
 * Game activity that hands its current intent to MainActivity.processIntent after creation and
 * again on every resume.
 */
package com.jaldatra.home;

import android.os.Bundle;

import com.evlera.GGUPlayerNativeActivity;
import com.swrve.unity.gcm.MainActivity;

public class GGUHomePlayerNativeActivity extends GGUPlayerNativeActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        MainActivity.processIntent(getApplicationContext(), getIntent());
	}

    @Override
    protected void onResume()
    {
        super.onResume();

        // getIntent keeps returning the creating intent unless setIntent is called, so that same
        // intent is processed again on each resume.
        MainActivity.processIntent(getApplicationContext(), getIntent());
    }
}

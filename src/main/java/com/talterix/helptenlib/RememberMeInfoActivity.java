/*
 * Info screen about remember me, closed by its ok button.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class RememberMeInfoActivity extends Activity
{

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		
		
		setContentView(LayoutIds.remember_me_info_activity);
		
        // register button listeners
		
		final Button okButton = (Button) findViewById(ViewIds.okButton);
		okButton.setOnClickListener(new RememberMeCloseListener(this));
		
	}

	
}

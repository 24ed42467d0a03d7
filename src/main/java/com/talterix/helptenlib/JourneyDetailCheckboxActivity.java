/*
 * Shows one yes/no journey detail as a checkbox whose label and initial state come from the
 * launching intent's "JOURNEY_DETAIL_TITLE" and "CHECKBOX_CHECKED" extras, and leaves saving to
 * CheckboxSaveListener on the done button.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;

public class JourneyDetailCheckboxActivity extends Activity
{
  Intent intent;
  Journey journeyInfo;
  CheckBox detailCheckBox;
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.journey_detail_checkbox_activity);
    intent = getIntent();
    // The journey is looked up by index in the static JourneyLogActivity.journeys list, so that
    // list must already be loaded. A missing extra means index 0.
    int journeyListIndex = intent.getIntExtra("JOURNEY_INFO_INDEX", 0);
    journeyInfo = JourneyLogActivity.journeys.get(journeyListIndex);
    
    detailCheckBox = (CheckBox) findViewById(ViewIds.journeyDetailCheckBox);
    detailCheckBox.setText(intent.getStringExtra("JOURNEY_DETAIL_TITLE"));
    boolean checked = intent.getBooleanExtra("CHECKBOX_CHECKED", false);
    detailCheckBox.setChecked(checked);
    
    Button button = (Button) findViewById(ViewIds.done_button);
    button.setOnClickListener(new CheckboxSaveListener(this)); 
  }
}

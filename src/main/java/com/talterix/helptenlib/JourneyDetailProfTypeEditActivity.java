/*
 * Lets the user set a journey's type with three radio buttons, preselected from journeyType, and
 * leaves saving to ProfTypeSaveListener on the done button. The journey is taken from
 * JourneyLogActivity.journeys at the intent's "JOURNEY_INFO_INDEX", which defaults to 0, so that
 * list must be loaded first.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioButton;

public class JourneyDetailProfTypeEditActivity extends Activity
{
  private Intent intent;
  Journey journeyInfo;
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    setContentView(LayoutIds.journey_detail_prof_type_edit_activity);
    intent = getIntent();
    int journeyListIndex = intent.getIntExtra("JOURNEY_INFO_INDEX", 0);
    journeyInfo = JourneyLogActivity.journeys.get(journeyListIndex);
    
    RadioButton nonBillableButton = (RadioButton) findViewById(ViewIds.nonBillableRadioButton);
    RadioButton billableButton = (RadioButton) findViewById(ViewIds.billableRadioButton);
    RadioButton privateButton = (RadioButton) findViewById(ViewIds.privateRadioButton);
    
    // journeyType "0" means non-billable and "1" billable. Any other value selects private. journeyType
    // must not be null.
    if (journeyInfo.journeyType.equals("0"))
      nonBillableButton.toggle();
    else if (journeyInfo.journeyType.equals("1"))
      billableButton.toggle();
    else
      privateButton.toggle();
      
    Button button = (Button) findViewById(ViewIds.done_button);
    // The listener is given only the non-billable and billable buttons, not the private one.
    button.setOnClickListener(new ProfTypeSaveListener(this, nonBillableButton, billableButton));
  }
}

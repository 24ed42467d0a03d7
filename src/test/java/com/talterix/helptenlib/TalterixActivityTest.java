package com.talterix.helptenlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TalterixActivityTest {

	@Test
	public void launcherShowsMenuSectionsAndItems() {
		TalterixActivity activity = Robolectric.buildActivity(TalterixActivity.class).setup().get();

		SectionedListAdapter adapter = (SectionedListAdapter) TalterixActivity.mainList.getAdapter();
		assertEquals(14, adapter.getCount());
		String[] titles = new String[adapter.getCount()];
		for (int i = 0; i < titles.length; i++)
			titles[i] = adapter.getItemAt(i).title;
		assertTrue(adapter.getItemAt(0).isSection);
		assertEquals(activity.getString(StringIds.calendar_events), titles[1]);
		assertEquals(activity.getString(StringIds.journey_type), titles[3]);
		assertEquals(activity.getString(StringIds.competition), titles[13]);

		// The rows are drawn from the icon row layout with the title from the strings.
		View row = adapter.getView(1, null, TalterixActivity.mainList);
		assertEquals(titles[1], ((TextView) row.findViewById(ViewIds.main_text)).getText().toString());

		// With no known login the launcher opens the login screen.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}
}

/*
 * Robolectric tests for the competition screens, run against the service that the
 * ServiceTestSupport rule provides. Before each test, startWithCompetitions logs in over HTTP,
 * builds the menu activity, puts a single contract into static AppState and loads the
 * competitions, asserting there are two. The tests then cover the standings list and menu
 * subtitles, the offline path, an anonymous competition, and picking a competition, whose index
 * must survive a reload.
 */
package com.talterix.helptenlib;

import static com.talterix.helptenlib.ServiceTestSupport.alertMessage;
import static com.talterix.helptenlib.ServiceTestSupport.loggedInMenu;
import static com.talterix.helptenlib.ServiceTestSupport.openRow;
import static com.talterix.helptenlib.ServiceTestSupport.text;
import static com.talterix.helptenlib.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CompetitionActivityTest {

	/**
	 * As a JUnit rule it wraps every test, and its baseUrl is where the login below is posted.
	 */
	@Rule
	public final ServiceTestSupport service = new ServiceTestSupport();
	/**
	 * Static so that the static helpers can share it; it is replaced in every setUp.
	 */
	static TalterixActivity menu;

	/** Logged in as demo with contract 101 (ABC-101); competitions loaded as the menu chain loads them. */
	static void startWithCompetitions(ServiceTestSupport service) throws Exception {
		// The login reply is expected to set ServiceClient's static session cookie, which later
		// requests then send.
		new ServiceClient().post(service.baseUrl() + "login", "login=demo&password=demo1234");
		AppState.setLoginName(null); // the menu chain is not run here
		menu = Robolectric.buildActivity(TalterixActivity.class).setup().get();
		AppState.services = new ArrayList<ContractInfo>();
		AppState.services.add(new ContractInfo());
		AppState.services.get(0).contractId = "101";
		// The chained assignment sets both indexes to 0, selecting the first contract and the
		// first competition.
		AppState.selectedIndex = AppState.selectedCompetitionIndex = 0;
		TalterixActivity.selectedDate = null;
		loadCompetitions();
	}

	static void loadCompetitions() throws Exception {
		// Resetting to null first keeps a list left from an earlier load from passing the wait too
		// early.
		AppState.competitions = null;
		AppState.loadCompetitions(menu);
		// The load finishes in the background, so the test polls until the list is present and not
		// empty.
		waitFor(() -> AppState.competitions != null && !AppState.competitions.isEmpty());
		assertEquals(2, AppState.competitions.size());
	}

	@Before
	public void setUp() throws Exception {
		startWithCompetitions(service);
	}

	@Test
	public void standingsShowOwnRowBoldAndTheAverage() throws Exception {
		// Runs the logged-in menu chain so that rows 12 and 13 get their subtitles: the latest
		// result with its rating, and the own rank, 2.
		loggedInMenu();
		assertEquals("Jun 7, 2024: " + menu.getString(StringIds.good), TalterixActivity.menuItems.get(12).subtitle);
		assertEquals(menu.getString(StringIds.own_rank_) + "2", TalterixActivity.menuItems.get(13).subtitle);

		CompetitionActivity a = openRow(13, CompetitionActivity.class).get();
		// The progress bar is hidden once the standings have loaded, which signals that the list
		// can be read.
		waitFor(() -> a.progressBar.getVisibility() == View.GONE);
		ListView list = (ListView) a.findViewById(ViewIds.competitionRankingListView);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Section rows add only their title; other rows add rank and vehicle, followed by *
			// when the vehicle is bold.
			if (((RankingRow) list.getAdapter().getItem(i)).section) {
				rows.append(text(row, ViewIds.mainTextView)).append("|");
				continue;
			}
			TextView vehicle = (TextView) row.findViewById(ViewIds.vehicleIdTextView);
			// Style 1 is Typeface.BOLD.
			boolean bold = vehicle.getTypeface() != null && vehicle.getTypeface().getStyle() == 1;
			rows.append(text(row, ViewIds.rankTextView)).append(vehicle.getText()).append(bold ? "*" : "").append("|");
		}
		// The expected string is a Ranking header, four ranked vehicles with the own vehicle
		// ABC-101 in bold, then an Average header and one row whose rank and vehicle are empty,
		// hence the final "||".
		assertEquals("Ranking|1KLM-404|2ABC-101*|3XYZ-202|4RST-505|Average||", rows.toString());
		// Row 6 is that average row.
		assertEquals("3.79", text(list.getAdapter().getView(6, null, list), ViewIds.drivingStyleTextView));
	}

	@Test
	public void withoutNetworkTheStandingsStopLoading() {
		// A null active network makes the screen treat the device as offline.
		shadowOf(menu.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		CompetitionActivity a = Robolectric.buildActivity(CompetitionActivity.class).setup().get();
		// Offline, the screen shows a connection error dialog and hides the progress bar instead
		// of leaving it spinning.
		assertEquals(a.getString(StringIds.connection_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(View.GONE, a.progressBar.getVisibility());
	}

	@Test
	public void anonymousCompetitionAsksForAnother() {
		// Index 1 is the second loaded competition, the anonymous one.
		AppState.selectedCompetitionIndex = 1;
		CompetitionActivity a = Robolectric.buildActivity(CompetitionActivity.class).setup().get();

		// The select button shows the anonymous marker in parentheses before the competition's
		// name.
		assertTrue(text(a.getWindow().getDecorView(), ViewIds.competitionSelectButton)
				.contains("(" + a.getString(StringIds.anonymous_small) + ") Fleet CO2 Cup"));
		assertEquals(a.getString(StringIds.select_competition_alert), alertMessage());
		// No standings are loaded for an anonymous competition.
		assertTrue(a.standings.isEmpty());
	}

	@Test
	public void selectListsCompetitionsShowsDetailsAndIsRemembered() throws Exception {
		CompetitionSelectActivity s = Robolectric.buildActivity(CompetitionSelectActivity.class).setup().get();
		ListView list = (ListView) s.findViewById(ViewIds.competitionListView);
		// populateItems lays out the rows so that getChildAt returns views to click.
		shadowOf(list).populateItems();
		assertEquals("Spring Eco Challenge", text(list.getChildAt(0), ViewIds.label));

		// The detail label opens the details screen, whereas the main label picks the competition.
		list.getChildAt(0).findViewById(ViewIds.detailLabel).performClick();
		CompetitionDetailsActivity d = Robolectric
				.buildActivity(CompetitionDetailsActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
		// Detail values in order: name, status, start, end, and a No value last.
		String[] expected = { "Spring Eco Challenge", d.getString(StringIds.Ended), "2024-05-01", "2024-06-09",
				d.getString(StringIds.No) };
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], d.details.get(i).value);

		list.getChildAt(1).findViewById(ViewIds.label).performClick();
		// Picking row 1 finishes the selector and stores index 1.
		assertTrue(s.isFinishing());
		assertEquals(1, AppState.selectedCompetitionIndex);

		// The next load of the list (the menu chain reloads it on resume) keeps the pick.
		AppState.selectedCompetitionIndex = 0;
		loadCompetitions();
		assertEquals(1, AppState.selectedCompetitionIndex);
		// For the picked competition the own rank subtitle is "-".
		assertEquals("-", TalterixActivity.menuItems.get(13).subtitle);
	}
}

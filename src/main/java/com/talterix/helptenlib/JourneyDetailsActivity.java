/*
 * Shows the fields of one journey as a list of label and value rows, and provides the static
 * saveJourney used by the edit screens. onCreate stores the journey index, and onResume calls
 * showDetails each time, so values changed on an edit screen appear when the user returns.
 * showDetails reads the journey from JourneyLogActivity.journeys and builds rows whose set and
 * order depend on whether the selected service is professional. saveJourney fills empty numeric
 * fields with "0" and sends a signed update URL. On an OK status it finishes the calling activity;
 * on any other status it shows an alert.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.w3c.dom.Document;

public class JourneyDetailsActivity extends Activity {

	/**
	 * Rows in display order, rebuilt from scratch on every showDetails call.
	 */
	public ArrayList<KeyValuePair> items;
	Journey journey;
	int journeyIndex;

	/**
	 * Parses the "yyyy-MM-dd HH:mm:ss" text and formats it with the device locale as a medium date
	 * and a short time. If parsing fails, the stack trace is printed and null is returned.
	 */
	private String formatDateTime(String dateTimeString) {

		String result = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		try {
			Date date = sdf.parse(dateTimeString);

			DateFormat dtf = DateFormat
					.getDateTimeInstance(DateFormat.MEDIUM,
							DateFormat.SHORT);

			result = dtf.format(date);

		} catch (ParseException e) {

			e.printStackTrace();
		}

		return (result);
	}

	public static void saveJourney(Context context, Journey journey) {
		// Without services nothing is sent and the calling activity stays open.
		if (AppState.services == null || AppState.services.size() == 0) {
			return;
		}

		// Empty numeric fields become "0" in the passed journey itself, so the caller's object
		// changes as well.
		if( journey.journeyType.length() == 0 )
			journey.journeyType = "0";
		if( journey.distance.length() == 0 )
			journey.distance = "0";
		if( journey.extraPersons.length() == 0 )
			journey.extraPersons = "0";
		if( journey.extraCosts.length() == 0 )
			journey.extraCosts = "0";
		if( journey.billableKilometers.length() == 0 )
			journey.billableKilometers = "0";
		if( journey.billableTime.length() == 0 )
			journey.billableTime = "0";
		
		// Turns a comma decimal separator into a dot, for example "3,75" becomes "3.75".
		journey.extraCosts = journey.extraCosts.replace( ',', '.' );
		journey.distance = journey.distance.replace( ',', '.' );
		
		ServiceClient serviceClient = new ServiceClient();

		String url;

		// AppState.selectedIndex must be a valid index into services. Professional services use
		// updateProfJourney, which adds billing info, customer code, billable kilometres and
		// billable time.
		if (AppState.services.get(AppState.selectedIndex).professional) {

			// URLEncoder writes spaces as "+", and each value replaces that with "%20", so "Main
			// St" is sent as "Main%20St". journeyId, type and timeZone are appended without
			// encoding.
			url = serviceClient.signUrl(AppState.baseUrl + "updateProfJourney"
					+ "?contractId="
					+ URLEncoder.encode(AppState.services.get(AppState.selectedIndex).contractId).replace("+",
							"%20") + "&journeyId=" + journey.journeyId
					+ "&type=" + journey.journeyType + "&startAddress="
					+ URLEncoder.encode(journey.startAddress)
							.replace("+", "%20") + "&endAddress="
					+ URLEncoder.encode(journey.endAddress).replace("+", "%20")
					+ "&purpose="
					+ URLEncoder.encode(journey.purpose).replace("+", "%20")
					+ "&billingInfo="
					+ URLEncoder.encode(journey.billingInfo).replace("+",
							"%20") + "&invoiceTrackingCode="
					+ URLEncoder.encode(journey.invoiceTrackingCode).replace(
							"+", "%20") + "&customerCode="
					+ URLEncoder.encode(journey.customerCode)
							.replace("+", "%20") + "&distance="
					+ URLEncoder.encode(journey.distance).replace("+", "%20")
					+ "&extraPersons="
					+ URLEncoder.encode(journey.extraPersons).replace("+",
							"%20") + "&extraCosts="
					+ URLEncoder.encode(journey.extraCosts).replace("+", "%20")
					+ "&billingKm="
					+ URLEncoder.encode(journey.billableKilometers).replace("+",
							"%20") + "&billableTime="
					+ URLEncoder.encode(journey.billableTime).replace("+",
							"%20") + "&comment="
					+ URLEncoder.encode(journey.comment).replace("+", "%20")
					+ "&timeZone=" + journey.timeZone
					);
		} else {
			// This variant sends type2 and trailer instead of the professional billing fields.
			url = serviceClient.signUrl(AppState.baseUrl + "updateAppJourney"
					+ "?contractId="
					+ URLEncoder.encode(AppState.services.get(AppState.selectedIndex).contractId).replace("+",
							"%20") + "&journeyId=" + journey.journeyId
					+ "&type=" + journey.journeyType + "&type2="
					+ journey.type2 + "&startAddress="
					+ URLEncoder.encode(journey.startAddress)
							.replace("+", "%20") + "&endAddress="
					+ URLEncoder.encode(journey.endAddress).replace("+", "%20")
					+ "&purpose="
					+ URLEncoder.encode(journey.purpose).replace("+", "%20") + 
					"&invoiceTrackingCode="
					+ URLEncoder.encode(journey.invoiceTrackingCode).replace("+", "%20")
					+ "&distance=" + URLEncoder.encode(journey.distance).replace("+", "%20")
					+ "&extraPersons=" + URLEncoder.encode(journey.extraPersons).replace("+", "%20")
					+ "&extraCosts=" + URLEncoder.encode(journey.extraCosts).replace("+", "%20")
					+ "&comment="
					+ URLEncoder.encode(journey.comment).replace("+", "%20") + "&trailer="
					+ journey.trailer + "&timeZone=" + journey.timeZone
					);
		}

		// If fetch or parsing yields no document, nothing further happens: no alert is shown and
		// the activity is not finished.
		Document doc = serviceClient.parseXml(serviceClient.fetch(url));
		if (doc != null) {
			doc.getDocumentElement().normalize();

			String status = serviceClient.getValue(doc, "statusCode");
			// The context is cast to Activity both to finish it and to check isFinishing, so
			// callers must pass an Activity.
			if (status.equals("OK")) {
				((Activity) context).finish();
			} else {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						context);
				alertDialogBuilder
						.setMessage(
								"The journey data could not be changed in the server.")
						.setCancelable(false)
						.setPositiveButton("OK", new CancelDialogClickListener());
				AlertDialog alertDialog = alertDialogBuilder.create();
				// Skips the dialog when the activity is already closing, because a dialog cannot
				// be shown on a window that is going away.
				if (!((Activity) context).isFinishing()) {
					alertDialog.show();
				}
			}
		}
	}

	protected void showDetails() {

		if (AppState.services == null || AppState.services.size() == 0) {
			return;
		}

		
		items = new ArrayList<KeyValuePair>();

		// journeyIndex comes from onCreate, so showDetails is only valid after onCreate has run.
		journey = JourneyLogActivity.journeys.get(journeyIndex);

		String dateLabel = formatDateTime(journey.startDateTime);

		KeyValuePair startTimePair = new KeyValuePair(getString(StringIds.start_time),
				dateLabel);
		items.add(startTimePair);

		KeyValuePair startAddressPair = new KeyValuePair(
				getString(StringIds.start_address), journey.startAddress);
		items.add(startAddressPair);

		dateLabel = formatDateTime(journey.endDateTime);

		KeyValuePair endTimePair = new KeyValuePair(getString(StringIds.end_time),
				dateLabel);
		items.add(endTimePair);

		KeyValuePair endAddressPair = new KeyValuePair(
				getString(StringIds.end_address), journey.endAddress);
		items.add(endAddressPair);

		KeyValuePair timezonePair = new KeyValuePair(
				getString(StringIds.time_zone), journey.timeZone);
		items.add(timezonePair);

		String type = "-";

		if (AppState.services.get(AppState.selectedIndex).professional) {

			// Integer.valueOf throws NumberFormatException on an empty or non-numeric type.
			// Numbers outside 0 to 3 leave the row showing "-".
			switch (Integer.valueOf(journey.journeyType)) {
			case 0:
				type = getString(StringIds.Non_billable);
				break;
			case 1:
				type = getString(StringIds.Billable);
				break;
			case 2:
				type = getString(StringIds.Driving_Stop);
				break;
			case 3:
				type = getString(StringIds.Private);
				break;
			}

		} else {
			// Non-professional services only know 0 (private) and 1 (work). Any other number shows
			// "-".
			switch (Integer.valueOf(journey.journeyType)) {
			case 0:
				type = getString(StringIds.Private);
				break;
			case 1:
				type = getString(StringIds.Work);
				break;
			}
		} 

		KeyValuePair typePair = new KeyValuePair( getString(StringIds.Type), type);
		items.add(typePair);

		KeyValuePair purposePair = new KeyValuePair(getString(StringIds.purpose),
				journey.purpose);
		items.add(purposePair);

		if (AppState.services.get(AppState.selectedIndex).professional) {
			KeyValuePair billingInfoPair = new KeyValuePair(
					getString(StringIds.billing_info),
					journey.billingInfo);
			items.add(billingInfoPair);
			
			   // Duration is the end time minus the start time in whole minutes, truncated. For
			   // example, 5,430,000 ms is 5,430 s, which gives 90 min. If either time fails to
			   // parse, the row shows " min" with no number.
			   SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			   String durationStr = "";
				try 
				{
					Date endDate = sdf.parse(journey.endDateTime);
					Date startDate = sdf.parse(journey.startDateTime);
				     long durationMilliseconds = endDate.getTime() - startDate.getTime();
				     long durationMinutes = durationMilliseconds / 1000 / 60;
					 durationStr = String.valueOf( durationMinutes );
				}
				catch ( ParseException e ) {
					e.printStackTrace();
				}

			KeyValuePair durationPair = new KeyValuePair(
					getString(StringIds.duration), durationStr + " min" );
			items.add(durationPair);
			
			KeyValuePair billableTimePair = new KeyValuePair(
					getString(StringIds.billable_time), journey.billableTime + " min" );
			items.add(billableTimePair);
		}

		// The measured distance is preferred. "0" or "0.0" falls back to the calculated distance.
		// The value is divided by 1000 and labelled km, so it is treated as metres.
		String distance = journey.measuredDistance;
		
		if( distance.equals( "0.0" ) || distance.equals( "0" ) ) {
			distance = journey.calculatedDistance;
		}
		
		double distanceValue = Double.parseDouble( distance ) / 1000.0 ; 
		
		// "#.#" keeps at most one decimal and drops a trailing zero. 12345 gives 12.345, shown as
		// "12.3", and 5000 gives "5". It uses the default locale, which can produce a comma that
		// saveJourney later turns back into a dot.
		DecimalFormat df = new DecimalFormat("#.#");
		
		// Overwrites journey.distance with this kilometre value, so a later saveJourney sends the
		// rounded figure.
		journey.distance = df.format( distanceValue );

		KeyValuePair mileagePair = new KeyValuePair(getString(StringIds.distance),
				journey.distance + " km");
		items.add(mileagePair);

		if (AppState.services.get(AppState.selectedIndex).professional) {
			KeyValuePair billableKilometersPair = new KeyValuePair(
					getString(StringIds.billable_kilometers),
					journey.billableKilometers + " km");
			items.add(billableKilometersPair);
					
			KeyValuePair customerCodePair = new KeyValuePair(
					getString(StringIds.customer_code),
							journey.customerCode);
			items.add(customerCodePair);
		}

		KeyValuePair invoiceTrackingCodePair = new KeyValuePair(
				getString(StringIds.invoice_tracking_code),
				journey.invoiceTrackingCode);
		items.add(invoiceTrackingCodePair);

		KeyValuePair extraPersonsPair = new KeyValuePair(
				getString(StringIds.extra_persons), journey.extraPersons);
		items.add(extraPersonsPair);

		KeyValuePair extraCostsPair = new KeyValuePair(
				getString(StringIds.extra_costs), journey.extraCosts);
		items.add(extraCostsPair);

		if (!AppState.services.get(AppState.selectedIndex).professional) {
			
			String value = "";
			
			// "false" shows No and "true" shows Yes. Any other text leaves the value empty.
			if( journey.trailer.equals( "false" ) ) {
				value = getString(StringIds.No);
			}
			else
			if( journey.trailer.equals( "true" ) ) {
				value = getString(StringIds.Yes);
			}
			
			KeyValuePair trailerPair = new KeyValuePair( getString(StringIds.trailer),
					value );
			items.add(trailerPair);
		}

		KeyValuePair commentPair = new KeyValuePair(getString(StringIds.comment),
				journey.comment);
		items.add(commentPair);

		JourneyDetailsAdapter adapter = new JourneyDetailsAdapter(this,
				LayoutIds.list_item_2_rows_edit, items);

		ListView listView = (ListView) findViewById(ViewIds.vehicleDetailsListView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new JourneyDetailsItemClickListener(
				this));

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.vehicle_details_activity);

		Intent intent = getIntent();
		journeyIndex = intent.getIntExtra("JOURNEY_INFO_INDEX", 0);
	}

	/**
	 * Rebuilding here, rather than only in onCreate, picks up edits saved on the child screens.
	 */
	protected void onResume() {
		super.onResume();

		showDetails();
	}
}

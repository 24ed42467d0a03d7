/*
 * Turns a tap on a journey-detail row into the editor screen for that field. Each click picks one
 * of two fixed position-to-field tables, using the professional flag of the service at
 * AppState.selectedIndex. Because of this, the same field can sit at different rows: distance is
 * row 10 for professional services and row 7 otherwise. Every editor gets the journey's log
 * position under JOURNEY_INFO_INDEX. Text editors also get a title, the current value and the
 * field name.
 */
package com.talterix.helptenlib;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * The owning screen, whose journey and journeyIndex supply every value sent to the editors.
 */
class JourneyDetailsItemClickListener implements AdapterView.OnItemClickListener {
	final JourneyDetailsActivity activity;

	JourneyDetailsItemClickListener(JourneyDetailsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only position is read; parent, view and id are ignored. Positions with no case do nothing: 0
	 * and 2 in both tables, and also 8 for professional services. These match the rows
	 * JourneyDetailsAdapter draws without an edit marker.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {

		// The flag is read from shared static state at click time, not when the rows were drawn.
		// AppState.services must hold an entry at selectedIndex when a row is tapped.
		if (AppState.services.get(AppState.selectedIndex).professional) {
			switch (position) {
			// In both tables, only the start address editor also receives JOURNEY_ID, the
			// journey's id. The other text editors get just title, text, field name and index.
			case 1: // Start address
				Intent intent1 = new Intent(activity, JourneyDetailTextEditActivity.class);
				intent1.putExtra("JOURNEY_DETAIL_TITLE",
						activity.getString(StringIds.start_address));
				intent1.putExtra("JOURNEY_DETAIL_TEXT",
						activity.journey.startAddress);
				intent1.putExtra("JOURNEY_ID", activity.journey.journeyId);
				// JOURNEY_DETAIL_TITLE_PARAM names the journey field as a plain string. Here it is
				// "startAddress", matching the journey.startAddress value sent with it.
				intent1.putExtra("JOURNEY_DETAIL_TITLE_PARAM",
						"startAddress");
				// journeyIndex is passed on under the same JOURNEY_INFO_INDEX key that the log
				// list uses to open this screen.
				intent1.putExtra("JOURNEY_INFO_INDEX",
						activity.journeyIndex);
				// startActivity returns at once; this listener neither waits for the editor nor
				// reads any result from it.
				activity.startActivity(intent1);
				break;
			case 3: // End address
				Intent intent2 = new Intent(activity, JourneyDetailTextEditActivity.class);
				intent2.putExtra("JOURNEY_DETAIL_TITLE",
						activity.getString(StringIds.end_address));
				intent2.putExtra("JOURNEY_DETAIL_TEXT",
						activity.journey.endAddress);
				intent2.putExtra("JOURNEY_DETAIL_TITLE_PARAM",
						"endAddress");
				intent2.putExtra("JOURNEY_INFO_INDEX",
						activity.journeyIndex);
				activity.startActivity(intent2);
				break;
			// The timezone editor gets only the index, with no title or current text.
			case 4: // Timezone
				Intent intent3 = new Intent(activity, JourneyDetailTimezoneActivity.class);
				intent3.putExtra("JOURNEY_INFO_INDEX",
						activity.journeyIndex);
				activity.startActivity(intent3);
				break;
			// Professional services use a different type editor from the non-professional table's
			// row 5. It is again given only the index.
			case 5: // Type
				Intent intent4 = new Intent(activity, JourneyDetailProfTypeEditActivity.class);
				intent4.putExtra("JOURNEY_INFO_INDEX",
						activity.journeyIndex);
				activity.startActivity(intent4);
				break;
			case 6: // Purpose
				Intent intent5 = new Intent(activity, JourneyDetailTextEditActivity.class);
				intent5.putExtra("JOURNEY_DETAIL_TITLE",
						activity.getString(StringIds.purpose));
				intent5.putExtra("JOURNEY_DETAIL_TEXT",
						activity.journey.purpose);
				intent5.putExtra("JOURNEY_DETAIL_TITLE_PARAM",
						"purpose");
				intent5.putExtra("JOURNEY_INFO_INDEX",
						activity.journeyIndex);
				activity.startActivity(intent5);
				break;
			// Billing info exists only in this table; in the non-professional table, row 7 is
			// distance instead.
			case 7: // Billing info
				Intent intent6 = new Intent(activity, JourneyDetailTextEditActivity.class);
				intent6.putExtra("JOURNEY_DETAIL_TITLE",
						activity.getString(StringIds.billing_info));
				intent6.putExtra("JOURNEY_DETAIL_TEXT",
						activity.journey.billingInfo);
				intent6.putExtra("JOURNEY_DETAIL_TITLE_PARAM",
						"billingInfo");
				intent6.putExtra("JOURNEY_INFO_INDEX",
						activity.journeyIndex);
				activity.startActivity(intent6);
				break;
			// Billable time is labelled in minutes, and the journey's billableTime value is sent
			// unchanged.
			case 9: // Billable time
				Intent intent7 = new Intent(activity, JourneyDetailTextEditActivity.class);
				intent7.putExtra("JOURNEY_DETAIL_TITLE",
						activity.getString(StringIds.billable_time_minutes));
				intent7.putExtra("JOURNEY_DETAIL_TEXT",
						activity.journey.billableTime);
				intent7.putExtra("JOURNEY_DETAIL_TITLE_PARAM",
						"billableTime");
				intent7.putExtra("JOURNEY_INFO_INDEX",
						activity.journeyIndex);
				activity.startActivity(intent7);
				break;
			// Distance is labelled in kilometres. In this table it is row 10, after billable time
			// at 9, and row 8 has no case.
			case 10: // Distance
				Intent intent8 = new Intent(activity, JourneyDetailTextEditActivity.class);
				intent8.putExtra("JOURNEY_DETAIL_TITLE",
						activity.getString(StringIds.distance_km));
				intent8.putExtra("JOURNEY_DETAIL_TEXT",
						activity.journey.distance);
				intent8.putExtra("JOURNEY_DETAIL_TITLE_PARAM",
						"distance");
				intent8.putExtra("JOURNEY_INFO_INDEX",
						activity.journeyIndex);
				activity.startActivity(intent8);
				break;
			case 11: // Billable kilometers
				Intent intent9 = new Intent(activity, JourneyDetailTextEditActivity.class);
				intent9.putExtra("JOURNEY_DETAIL_TITLE",
						activity.getString(StringIds.billable_kilometers));
				intent9.putExtra("JOURNEY_DETAIL_TEXT",
						activity.journey.billableKilometers);
				intent9.putExtra("JOURNEY_DETAIL_TITLE_PARAM",
						"billableKilometers");
				intent9.putExtra("JOURNEY_INFO_INDEX",
						activity.journeyIndex);
				activity.startActivity(intent9);
				break;
			case 12: // Customer code
				Intent intent10 = new Intent(activity, JourneyDetailTextEditActivity.class);
				intent10.putExtra("JOURNEY_DETAIL_TITLE",
						activity.getString(StringIds.customer_code));
				intent10.putExtra("JOURNEY_DETAIL_TEXT",
						activity.journey.customerCode);
				intent10.putExtra("JOURNEY_DETAIL_TITLE_PARAM",
						"customerCode");
				intent10.putExtra("JOURNEY_INFO_INDEX",
						activity.journeyIndex);
				activity.startActivity(intent10);
				break;
			case 13: // Invoice code
				Intent intent11 = new Intent(activity, JourneyDetailTextEditActivity.class);
				intent11.putExtra("JOURNEY_DETAIL_TITLE",
						activity.getString(StringIds.invoice_tracking_code));
				intent11.putExtra("JOURNEY_DETAIL_TEXT",
						activity.journey.invoiceTrackingCode);
				intent11.putExtra("JOURNEY_DETAIL_TITLE_PARAM",
						"invoiceTrackingCode");
				intent11.putExtra("JOURNEY_INFO_INDEX",
						activity.journeyIndex);
				activity.startActivity(intent11);
				break;
			// Extra persons and extra costs are sent as the stored strings, like the other text
			// fields, with no parsing here.
			case 14: // Extra persons
				Intent intent12 = new Intent(activity, JourneyDetailTextEditActivity.class);
				intent12.putExtra("JOURNEY_DETAIL_TITLE",
						activity.getString(StringIds.extra_persons));
				intent12.putExtra("JOURNEY_DETAIL_TEXT",
						activity.journey.extraPersons);
				intent12.putExtra("JOURNEY_DETAIL_TITLE_PARAM",
						"extraPersons");
				intent12.putExtra("JOURNEY_INFO_INDEX",
						activity.journeyIndex);
				activity.startActivity(intent12);
				break;
			case 15: // Extra costs
				Intent intent13 = new Intent(activity, JourneyDetailTextEditActivity.class);
				intent13.putExtra("JOURNEY_DETAIL_TITLE",
						activity.getString(StringIds.extra_costs));
				intent13.putExtra("JOURNEY_DETAIL_TEXT",
						activity.journey.extraCosts);
				intent13.putExtra("JOURNEY_DETAIL_TITLE_PARAM",
						"extraCosts");
				intent13.putExtra("JOURNEY_INFO_INDEX",
						activity.journeyIndex);
				activity.startActivity(intent13);
				break;
			// Comment is row 16, the last handled position; taps beyond it match no case and do
			// nothing.
			case 16: // Comment
				Intent intent14 = new Intent(activity, JourneyDetailTextEditActivity.class);
				intent14.putExtra("JOURNEY_DETAIL_TITLE",
						activity.getString(StringIds.comment));
				intent14.putExtra("JOURNEY_DETAIL_TEXT",
						activity.journey.comment);
				intent14.putExtra("JOURNEY_DETAIL_TITLE_PARAM",
						"comment");
				intent14.putExtra("JOURNEY_INFO_INDEX",
						activity.journeyIndex);
				activity.startActivity(intent14);
				break;
			}
		
		} else {
			
			// Non prof service
			
			switch (position) {
			// Non-professional table: rows 1 and 3 to 6 hold the same fields as the professional
			// table, though row 5 opens another type editor. Distance, invoice code, extra
			// persons, extra costs, trailer and comment follow at rows 7 to 12. There are no
			// billing, billable time, billable kilometre or customer code rows.
			case 1: // Start address
				Intent intent1 = new Intent(activity, JourneyDetailTextEditActivity.class);
				intent1.putExtra("JOURNEY_DETAIL_TITLE",
						activity.getString(StringIds.start_address));
				intent1.putExtra("JOURNEY_DETAIL_TEXT",
						activity.journey.startAddress);
				intent1.putExtra("JOURNEY_ID", activity.journey.journeyId);
				intent1.putExtra("JOURNEY_DETAIL_TITLE_PARAM",
						"startAddress");
				intent1.putExtra("JOURNEY_INFO_INDEX",
						activity.journeyIndex);
				activity.startActivity(intent1);
				break;
			case 3: // End address
				Intent intent2 = new Intent(activity, JourneyDetailTextEditActivity.class);
				intent2.putExtra("JOURNEY_DETAIL_TITLE",
						activity.getString(StringIds.end_address));
				intent2.putExtra("JOURNEY_DETAIL_TEXT",
						activity.journey.endAddress);
				intent2.putExtra("JOURNEY_DETAIL_TITLE_PARAM",
						"endAddress");
				intent2.putExtra("JOURNEY_INFO_INDEX",
						activity.journeyIndex);
				activity.startActivity(intent2);
				break;
			case 4: // Timezone
				Intent intent3 = new Intent(activity, JourneyDetailTimezoneActivity.class);
				intent3.putExtra("JOURNEY_INFO_INDEX",
						activity.journeyIndex);
				activity.startActivity(intent3);
				break;
			case 5: // Type
				// Unlike row 5 in the professional table, the type is edited in
				// JourneyDetailTypeEditActivity here.
				Intent intent4 = new Intent(activity, JourneyDetailTypeEditActivity.class);
				intent4.putExtra("JOURNEY_INFO_INDEX",
						activity.journeyIndex);
				activity.startActivity(intent4);
				break;
			case 6: // Purpose
				Intent intent5 = new Intent(activity, JourneyDetailTextEditActivity.class);
				intent5.putExtra("JOURNEY_DETAIL_TITLE",
						activity.getString(StringIds.purpose));
				intent5.putExtra("JOURNEY_DETAIL_TEXT",
						activity.journey.purpose);
				intent5.putExtra("JOURNEY_DETAIL_TITLE_PARAM",
						"purpose");
				intent5.putExtra("JOURNEY_INFO_INDEX",
						activity.journeyIndex);
				activity.startActivity(intent5);
				break;
			// Distance moves up to row 7 here, so a tap on row 7 edits distance rather than
			// billing info.
			case 7: // Distance
				Intent intent6 = new Intent(activity, JourneyDetailTextEditActivity.class);
				intent6.putExtra("JOURNEY_DETAIL_TITLE",
						activity.getString(StringIds.distance_km));
				intent6.putExtra("JOURNEY_DETAIL_TEXT",
						activity.journey.distance);
				intent6.putExtra("JOURNEY_DETAIL_TITLE_PARAM",
						"distance");
				intent6.putExtra("JOURNEY_INFO_INDEX",
						activity.journeyIndex);
				activity.startActivity(intent6);
				break;
			// Invoice code sits at row 8 here, while in the professional table it is row 13.
			case 8: // Invoice code
				Intent intent7 = new Intent(activity, JourneyDetailTextEditActivity.class);
				intent7.putExtra("JOURNEY_DETAIL_TITLE",
						activity.getString(StringIds.invoice_tracking_code));
				intent7.putExtra("JOURNEY_DETAIL_TEXT",
						activity.journey.invoiceTrackingCode);
				intent7.putExtra("JOURNEY_DETAIL_TITLE_PARAM",
						"invoiceTrackingCode");
				intent7.putExtra("JOURNEY_INFO_INDEX",
						activity.journeyIndex);
				activity.startActivity(intent7);
				break;
			case 9: // Extra persons
				Intent intent8 = new Intent(activity, JourneyDetailTextEditActivity.class);
				intent8.putExtra("JOURNEY_DETAIL_TITLE",
						activity.getString(StringIds.extra_persons));
				intent8.putExtra("JOURNEY_DETAIL_TEXT",
						activity.journey.extraPersons);
				intent8.putExtra("JOURNEY_DETAIL_TITLE_PARAM",
						"extraPersons");
				intent8.putExtra("JOURNEY_INFO_INDEX",
						activity.journeyIndex);
				activity.startActivity(intent8);
				break;
			case 10: // Extra costs
				Intent intent9 = new Intent(activity, JourneyDetailTextEditActivity.class);
				intent9.putExtra("JOURNEY_DETAIL_TITLE",
						activity.getString(StringIds.extra_costs));
				intent9.putExtra("JOURNEY_DETAIL_TEXT",
						activity.journey.extraCosts);
				intent9.putExtra("JOURNEY_DETAIL_TITLE_PARAM",
						"extraCosts");
				intent9.putExtra("JOURNEY_INFO_INDEX",
						activity.journeyIndex);
				activity.startActivity(intent9);
				break;
			// Trailer is the only field edited through a checkbox. It gets a title and field name
			// but no JOURNEY_DETAIL_TEXT.
			case 11: // Trailer
				Intent intent10 = new Intent(activity, JourneyDetailCheckboxActivity.class);
				intent10.putExtra("JOURNEY_DETAIL_TITLE",
						activity.getString(StringIds.trailer));
				intent10.putExtra("JOURNEY_DETAIL_TITLE_PARAM",
						"trailer");
				intent10.putExtra("JOURNEY_INFO_INDEX",
						activity.journeyIndex);
				// The stored trailer value is a string. Only an exact, case-sensitive "true"
				// checks the box; "false", "" or "TRUE" all send false.
				if (activity.journey.trailer.equals("true")) {
					intent10.putExtra("CHECKBOX_CHECKED", true);
				} else {
					intent10.putExtra("CHECKBOX_CHECKED", false);
				}
				activity.startActivity(intent10);
				break;
			// Comment is the last row in this table, at 12, whereas the professional table places
			// it at 16.
			case 12: // Comment
				Intent intent11 = new Intent(activity, JourneyDetailTextEditActivity.class);
				intent11.putExtra("JOURNEY_DETAIL_TITLE",
						activity.getString(StringIds.comment));
				intent11.putExtra("JOURNEY_DETAIL_TEXT",
						activity.journey.comment);
				intent11.putExtra("JOURNEY_DETAIL_TITLE_PARAM",
						"comment");
				intent11.putExtra("JOURNEY_INFO_INDEX",
						activity.journeyIndex);
				activity.startActivity(intent11);
				break;
			}
		
		}

	}
}

/*
 * Shows one vehicle's driving-style figures for a chosen competition and day, fetched from the
 * mobile service. onCreate only wires the views and shows the progress bar. onResume calls
 * refreshData, which clears the figures and waits for AppState's competition list, retrying
 * through retryRunnable every second. Once the list is there, refreshData builds the week and
 * month choices from the competition dates and calls loadDrivingStyle. loadDrivingStyle fetches
 * XML in a background task and fills the text views and rating bars on the UI thread. The date
 * fields set by refreshData also seed the date picker and the date button label.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DrivingStyleActivity extends Activity
{
  private Competition selectedCompetition;
  
  int periodType;
  Button dateButton;
  Spinner timePeriodSpinner;
  
  /**
   * Start dates, in yyyy-MM-dd form, of the selectable weeks, newest first. Entry i matches
   * weekLabels entry i, and buildPeriodOptions replaces the list on each rebuild.
   */
  ArrayList<String> weekStarts;
  /**
   * Start dates, in yyyy-MM-dd form, of the selectable months, newest first, kept parallel to
   * monthLabels.
   */
  ArrayList<String> monthStarts;
  
  /**
   * Fields of the shown date, copied from the chosen date by refreshData. month is zero-based, as
   * Calendar and DatePickerDialog use it.
   */
  int year;
  int month;
  int dayOfMonth;
  String selectedDate; 
  
  /**
   * Raw strings from the last OK reply, kept exactly as the service sent them.
   */
  private String co2Ratio;
  private String drivingStyleIndex;
  private String harshBrakings;
  private String meters;
  private String overspeedEvents;
  private String rapidAccelerations;
  private Button competitionButton;
  private ProgressBar progressBar;
  
  private boolean firstLoad = true;
  
  /**
   * Display labels parallel to weekStarts and monthStarts. These lists are cleared and refilled in
   * place, while the start lists are replaced.
   */
  ArrayList<String> weekLabels = new ArrayList<String>();
  ArrayList<String> monthLabels = new ArrayList<String>();
  
  /**
   * dateFormat is the service's date form, used both for request dates and for parsing competition
   * dates. displayDateFormat is the form shown to the user, with month names from the default
   * locale.
   */
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
  private SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMM yyyy");
  
  /**
   * Checked against 5 before each retry is scheduled. Once it exceeds 5, refreshData gives up and
   * shows the no-data layout.
   */
  protected int retryCount = 0;
  // Reloads the data after a delay while the competitions are not yet available
  Runnable retryRunnable = new DrivingStyleRetryRunnable(this);
  
  /**
   * Blanks the screen and reloads for TalterixActivity.selectedDate, or yesterday if none was
   * chosen. onResume calls it so that date or competition changes made elsewhere appear.
   */
  final void refreshData()
  {
    // Get the date variables from TalterixActivity
    Date date = TalterixActivity.selectedDate;
    if (date == null)
    {
      // 86400000 ms is one day, so with no chosen date the screen shows yesterday's figures.
      long dateMsecs = (new Date().getTime()) - 86400000;
      date = new Date(dateMsecs);
    }
    // selectedDate is the yyyy-MM-dd string that is sent to the service and shown on the date
    // button.
    selectedDate = dateFormat.format(date);
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    
    year = calendar.get(Calendar.YEAR);
    month = calendar.get(Calendar.MONTH); // Note: zero based!
    dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

    // Clear the views
    TextView textView = (TextView) findViewById(ViewIds.kmNumberTextView);
    textView.setText("");
    textView = (TextView) findViewById(ViewIds.drivingStyleIndexNumberTextView);
    textView.setText("");
    textView = (TextView) findViewById(ViewIds.rapidAccelerationsNumberTextView);
    textView.setText("");
    textView = (TextView) findViewById(ViewIds.harshBrakingsNumberTextView);
    textView.setText("");
    textView = (TextView) findViewById(ViewIds.overspeedEventsNumberTextView);
    textView.setText("");
    textView = (TextView) findViewById(ViewIds.co2RatioNumberTextView);
    textView.setText("");
    RatingBar ratingBar = (RatingBar) findViewById(ViewIds.drivingStyleIndexRatingBar);
    ratingBar.setRating(0);
    ratingBar = (RatingBar) findViewById(ViewIds.co2RatioRatingBar);
    ratingBar.setRating(0);

    AppState.setupVehicleList(this);
    // Goes ahead only when AppState holds at least one competition. selectedCompetitionIndex is
    // used as it is, so it must lie within the list.
    if (AppState.competitions != null && AppState.competitions.size() != 0)
    {
      // The competitions list has finished loading
      int selectedCompetitionIndex = AppState.selectedCompetitionIndex;
      selectedCompetition = AppState.competitions.get(selectedCompetitionIndex);
      
      // The period options are built before the load so that they follow the selected
      // competition's start and end dates.
      buildPeriodOptions();
      updateDateLabel(selectedDate);
      // Period type 1 is requested here for the single selectedDate.
      loadDrivingStyle(1, selectedDate);

      String competitionText;
      // anonymous is compared as text. Only the exact string "false" gives the plain name; any
      // other value puts the anonymous marker in parentheses before the name.
      if (selectedCompetition.anonymous.equals("false")) // not anonymous
      {
        competitionText = getString(StringIds.competition_this) + "<br />" + "<small> <font color='#008000'>" + selectedCompetition.name + "</font> </small>";
        competitionButton.setText(Html.fromHtml(competitionText));
      }
      else 
      {
        competitionText = getString(StringIds.competition_this) + "<br />" + "<small> <font color='#008000'>" + "(" + getString(StringIds.anonymous_small) + ") " + selectedCompetition.name + "</font> </small>";
        competitionButton.setText(Html.fromHtml(competitionText));
      }
    }
    else if (retryCount <= 5) 
    {
      // Wait for the competitions list to be loaded, then refresh.
      Handler vehicleLoadHandler = new Handler();    
      // The Handler is created on the UI thread, so retryRunnable runs there after one second.
      vehicleLoadHandler.postDelayed(retryRunnable, 1000L);
    }
    else
    {
      // Give up waiting and show that there is no data
      competitionButton.setText(getString(StringIds.Competition_));
      
      LinearLayout layout = (LinearLayout) findViewById(ViewIds.noDataLayout);
      layout.setVisibility(View.VISIBLE);
      progressBar.setVisibility(View.GONE);
    }
  }
  
  /**
   * Fetches getDrivingStyleDetails in the background and then fills the views. With no services or
   * no network it does nothing, and the progress bar stays visible. refreshData passes datePeriod 1
   * and a yyyy-MM-dd date.
   */
  final void loadDrivingStyle(int datePeriod, String date) 
  {
    // TODO check if this gets called when offline and warn user
    if (AppState.services != null
        && AppState.services.size() > 0
        && AppState.isNetworkAvailable(this))
    {
      // Without services or a network, nothing is requested and the progress bar stays as it was.
      if (AppState.competitions != null && AppState.competitions.size() > 0)
      {
        // TODO check if we need to be able to set driving style for previous vehicle
        final ServiceClient sc = new ServiceClient();
        // URLEncoder turns spaces into '+', which is swapped for %20. datePeriod and date are
        // appended unencoded, so date must already be URL-safe, as yyyy-MM-dd is.
        String methodUrl = AppState.baseUrl + "getDrivingStyleDetails?contractId="
          + URLEncoder.encode(AppState.services.get(AppState.selectedIndex).contractId).replace("+", "%20")
          + "&competitionId=" + URLEncoder.encode(AppState.competitions.get(AppState.selectedCompetitionIndex).id).replace("+", "%20")
          + "&datePeriod=" + datePeriod + "&date=" + date;
        
        // The reply is fetched in the background and shown when it has come, on the UI thread.
        new AsyncTask<String, Void, String>()
        {
          @Override
          protected String doInBackground(String... url)
          {
            // Runs off the UI thread. Whatever fetch returns is handed unchanged to onPostExecute.
            return sc.fetch(url[0]);
          }

          @Override
          protected void onPostExecute(String reply)
          {
            // Runs on the UI thread, so the views may be touched. If parseXml gives no document,
            // nothing changes and the progress bar stays visible.
            Document doc = sc.parseXml(reply);
            if (doc != null) 
            {
              doc.getDocumentElement().normalize();
              String status = sc.getValue(doc, "statusCode");
              // Only an OK status shows figures. Any other status retries or, past the retry
              // limit, shows the no-data layout.
              if (status.equals("OK"))
              {
                NodeList nodeList = doc.getElementsByTagName("drivingStyle");
                // Only the first drivingStyle element is read. If the status is OK but no such
                // element exists, the progress bar is hidden and the layouts are left as they
                // were.
                if (nodeList != null && nodeList.getLength() > 0)
                {
                  Element item = (Element) nodeList.item(0);
                  co2Ratio = sc.getValue(item, "CO2");
                  drivingStyleIndex = sc.getValue(item, "DS");
                  harshBrakings = sc.getValue(item, "harshBrakings");
                  meters = sc.getValue(item, "meters");
                  overspeedEvents = sc.getValue(item, "overspeedEvents");
                  rapidAccelerations = sc.getValue(item, "rapidAccelerations");
              
                  // Example: meters "12345" gives 12.345, shown as "12.3" by the #.# pattern
                  // below. "12000" gives "12", because # drops a zero fraction.
                  double kmNumber = Double.parseDouble(meters) / 1000.0;
              
                  LinearLayout noDataLayout = (LinearLayout) findViewById(ViewIds.noDataLayout);
                  noDataLayout.setVisibility(View.GONE);
                  LinearLayout normalDataLayout = (LinearLayout) findViewById(ViewIds.normalDataLayout);
                  normalDataLayout.setVisibility(View.VISIBLE);
             
                  // The text is compared exactly, so only "0" hides the other figures; a value
                  // such as "0.0" would not hide them.
                  if (meters.equals("0")) // Hide the other data if the distance is zero
                  {
                    LinearLayout otherThanKmDataLayout = (LinearLayout) findViewById(ViewIds.otherThanKmDataLayout);
                    otherThanKmDataLayout.setVisibility(View.GONE);
                  }
                  else
                  {
                    LinearLayout otherThanKmDataLayout = (LinearLayout) findViewById(ViewIds.otherThanKmDataLayout);
                    otherThanKmDataLayout.setVisibility(View.VISIBLE);
                
                  }
                  DecimalFormat kmNumberFormat = new DecimalFormat("#.#");
              
                  TextView textView = (TextView) findViewById(ViewIds.kmNumberTextView);
                  textView.setText(kmNumberFormat.format(kmNumber));
                  textView = (TextView) findViewById(ViewIds.drivingStyleIndexNumberTextView);
                  textView.setText(drivingStyleIndex);

                  textView = (TextView) findViewById(ViewIds.rapidAccelerationsNumberTextView);
                  textView.setText(rapidAccelerations);
                  textView = (TextView) findViewById(ViewIds.harshBrakingsNumberTextView);
                  textView.setText(harshBrakings);
                  textView = (TextView) findViewById(ViewIds.overspeedEventsNumberTextView);
                  textView.setText(overspeedEvents);
                  textView = (TextView) findViewById(ViewIds.co2RatioNumberTextView);
                  textView.setText(co2Ratio);
                  // DS is used directly as the star count, so it is expected to be in the rating
                  // bar's range.
                  float rating = Float.parseFloat(drivingStyleIndex);
                  RatingBar ratingBar = (RatingBar) findViewById(ViewIds.drivingStyleIndexRatingBar);
                  ratingBar.setRating(rating);
                  float co2Value = Float.parseFloat(co2Ratio);
                  // Maps the CO2 ratio to stars linearly. 1.0 gives 5, 1.3 gives 5 - 0.3*5/0.6 =
                  // 2.5, and 1.6 gives 0. A ratio below 1.0 gives more than 5.
                  double co2Rating = (5.0 - ( (co2Value - 1.0f) * 5.0f/(0.6) ));
                  ratingBar = (RatingBar) findViewById(ViewIds.co2RatioRatingBar);
                  ratingBar.setRating((float) co2Rating);
                }
                // Hidden for any OK reply, whether or not a drivingStyle element was found.
                progressBar.setVisibility(View.GONE);
              }
              else if (retryCount <= 5) 
              {
                Handler handler = new Handler();    
                // The same one-second retry as in refreshData, used here when the service answered
                // with a non-OK status.
                handler.postDelayed(retryRunnable, 1000L);
              }
              else 
              {
                // Past the retry limit, the figures are blanked and the no-data layout replaces
                // the normal one.
                progressBar.setVisibility(View.GONE);
                LinearLayout normalDataLayout = (LinearLayout) findViewById(ViewIds.normalDataLayout);
                normalDataLayout.setVisibility(View.GONE);
                LinearLayout noDataLayout = (LinearLayout) findViewById(ViewIds.noDataLayout);
                noDataLayout.setVisibility(View.VISIBLE);
                // Set values to blank
                TextView textView = (TextView) findViewById(ViewIds.kmNumberTextView);
                textView.setText("");
                textView = (TextView) findViewById(ViewIds.drivingStyleIndexNumberTextView);
                textView.setText("");
                textView = (TextView) findViewById(ViewIds.rapidAccelerationsNumberTextView);
                textView.setText("");
                textView = (TextView) findViewById(ViewIds.harshBrakingsNumberTextView);
                textView.setText("");
                textView = (TextView) findViewById(ViewIds.overspeedEventsNumberTextView);
                textView.setText("");
                textView = (TextView) findViewById(ViewIds.co2RatioNumberTextView);
                textView.setText("");
                RatingBar ratingBar = (RatingBar) findViewById(ViewIds.drivingStyleIndexRatingBar);
                ratingBar.setRating(0);
                ratingBar = (RatingBar) findViewById(ViewIds.co2RatioRatingBar);
                ratingBar.setRating(0);
              }
            }
          }
        }.execute(methodUrl);
      }
      else if (retryCount <= 5)
      {
        // wait for competitions to load, then refresh
        Handler handler = new Handler();    
        // Competitions are not loaded yet, so this retries after one second. Once retryCount
        // exceeds 5, this path does nothing further.
        handler.postDelayed(retryRunnable, 1000L);
      }
    }
  }
  
  /**
   * Converts a date from dateFormat's yyyy-MM-dd form to displayDateFormat's form. For example,
   * day 07 of month 03 becomes "07", then the locale's short name for March, then the year.
   */
  final void updateDateLabel(String date) 
  {
    Date displayDate = null;
    try 
    {
      displayDate = dateFormat.parse(date);
    } 
    catch (ParseException e)
    {
      e.printStackTrace();
    }
    String dateLabel = displayDateFormat.format(displayDate);
    dateButton.setText(dateLabel); 
  }
  
  /**
   * Fills the week and month choices from selectedCompetition's yyyy-MM-dd startDate and endDate,
   * counting back from today, or from the end date if it has already passed. Weeks begin one week
   * back and stop at the first week starting less than seven days after the competition start.
   * Months begin one month back and stop before the first month whose 1st is earlier than the
   * start.
   */
  private void buildPeriodOptions()
  {
    Date competitionStartDate = null;
    
    try
    {
      competitionStartDate = dateFormat.parse(selectedCompetition.startDate);
    } 
    catch (ParseException e) 
    {
      e.printStackTrace();
    }
    
    Date competitionEndDate = null;
    
    try 
    {
      competitionEndDate = dateFormat.parse(selectedCompetition.endDate);
    } 
    catch (ParseException e) 
    {
      e.printStackTrace();
    }
  
    // Start from the competition end date if it has already passed, otherwise from today
    Date today = new Date();
    Calendar initialCalendar = Calendar.getInstance();
    // An endDate that failed to parse is left null and ignored here, so the counting starts from
    // today.
    if (competitionEndDate != null && competitionEndDate.compareTo(today) < 0)
      initialCalendar.setTime(competitionEndDate);
    // monthCalendar is copied before the Sunday adjustment, so months count back from the unadjusted date.
    Calendar monthCalendar = (Calendar) initialCalendar.clone();
    
    // On a Sunday, go back one more week
    int dayOfWeek = initialCalendar.get(Calendar.DAY_OF_WEEK);
    if (dayOfWeek == Calendar.SUNDAY)
    {
      initialCalendar.add(Calendar.DAY_OF_YEAR, -7);
    }
    
    // Get weeks back until start of competition
    weekStarts = new ArrayList<String>();
    weekLabels.clear();
    
    while (true)
    {
      // Example with a Monday-first week: on a Wednesday, -7 days gives last Wednesday, and MONDAY
      // then gives the Monday two days before that.
      initialCalendar.add(Calendar.DAY_OF_YEAR, -7);
      // Setting DAY_OF_WEEK moves within the calendar's current week, whose first day depends on
      // the default locale. In a Sunday-first week, a Sunday moves forward one day to Monday.
      initialCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
      Date weekStart = initialCalendar.getTime();
      String strWeekStart = dateFormat.format(weekStart);
      weekStarts.add(strWeekStart);
      SimpleDateFormat weekItemFormatter = new SimpleDateFormat("dd MMM");
      String strWeekStartLabel = weekItemFormatter.format(weekStart);
      // Adding six days to Monday gives Sunday.
      long weekStartMillis = weekStart.getTime();
      Date weekEnd = new Date(weekStartMillis + (86400000L * 6));
      String strWeekEndLabel = displayDateFormat.format(weekEnd);
      String weekRangeLabel = strWeekStartLabel + "-" + strWeekEndLabel;
      weekLabels.add(weekRangeLabel);
      // Stop once the week starts less than seven days after the competition start
      if (weekStart.getTime() - competitionStartDate.getTime() < 86400000L * 7)
      {
        // The week is added before this check, so at least one week is always listed. Example: a
        // competition starting on a Thursday stops at the Monday four days after it, while a start
        // on a Monday stops at that same Monday.
        break;
      }
    }
    
    // Get months starting from the previous month
    monthStarts = new ArrayList<String>();
    monthLabels.clear();
    boolean finishedMonths = false;

    // Get months until start of competition
    while (!finishedMonths)
    {
      // monthCalendar still carries the time of day from now or from the end date, while the
      // parsed start is at midnight.
      monthCalendar.add(Calendar.MONTH, -1);
      monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
      Date monthStart = monthCalendar.getTime();
      int startComparison = competitionStartDate.compareTo(monthStart);
      // Example: a start on the 1st counts that month, because midnight is not after the 1st later
      // that day. A start on the 15th ends the list at the following month, and gives an empty
      // list if that is the current month.
      if (startComparison <= 0) // <= in case start month
      {
        String strMonthStart = dateFormat.format(monthStart);
        monthStarts.add(strMonthStart);
        SimpleDateFormat monthItemFormatter = new SimpleDateFormat("MMM yyyy");
        String monthLabel = monthItemFormatter.format(monthStart);
        monthLabels.add(monthLabel);
      }
      else
      {
        finishedMonths = true;
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Only finds views and attaches listeners. The figures load from onResume, which always
    // follows, so competitionButton, dateButton and progressBar are set before refreshData uses
    // them.
    setContentView(LayoutIds.driving_style_activity);
    
    competitionButton = (Button) findViewById(ViewIds.competitionButton);
    competitionButton.setOnClickListener(new DrivingStyleSelectClickListener(this));
    
    Spinner periodTypeSpinner = (Spinner) findViewById(ViewIds.timePeriodTypeSpinner);
    ArrayAdapter<CharSequence> periodTypeAdapter = ArrayAdapter.createFromResource(this, ArrayResourceIds.date_period_type_array, android.R.layout.simple_spinner_item);
    periodTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    periodTypeSpinner.setAdapter(periodTypeAdapter);
    periodTypeSpinner.setOnItemSelectedListener(new DrivingStyleSelectListener(this));
    
    dateButton = (Button) findViewById(ViewIds.timePeriodButton);
    dateButton.setOnClickListener(new DrivingStyleDialogClickListener(this));
    
    timePeriodSpinner = (Spinner) findViewById(ViewIds.timePeriodSpinner);
    timePeriodSpinner.setVisibility(View.GONE);
    
    LinearLayout layout;
    
    layout = (LinearLayout) findViewById(ViewIds.normalDataLayout);
    // Both data layouts start hidden behind the progress bar until a reply, or the retry limit,
    // decides which one to show.
    layout.setVisibility(View.GONE);
    
    layout = (LinearLayout) findViewById(ViewIds.noDataLayout);
    layout.setVisibility(View.GONE);
    
    progressBar = (ProgressBar) findViewById(ViewIds.progressBar);
    progressBar.setVisibility(View.VISIBLE);
  }
  
  @Override
  protected Dialog onCreateDialog(int id)
  {
    // Only id 0 builds a dialog: a date picker opened at the year, month and dayOfMonth set by
    // refreshData. Any other id returns null.
    Dialog dialog = null;
    switch (id)
    {
      case 0:
        dialog = new DatePickerDialog(this, dateSetListener, year, month, dayOfMonth);
        break;
    }
    return dialog;
  }

  /**
   * Field initialisers run at construction, so this listener exists before any dialog is created,
   * even though it is declared after onCreateDialog.
   */
  private DatePickerDialog.OnDateSetListener dateSetListener = new DrivingStyleDateListener(this);

  @Override
  protected void onResume()
  {
    super.onResume();
    refreshData(); // don't just get from preferences, call this to reflect changes in other activities
  }
}

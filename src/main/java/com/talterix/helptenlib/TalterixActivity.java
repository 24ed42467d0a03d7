/*
 * Runs the app's main menu. onCreate fills the static menuItems rows and mainList, sets the server
 * URL list and base URL, and, when maps are enabled, asks Google Play services for
 * activity-recognition updates. Several fields are static so that other classes can read or update
 * them, such as selectedDate, and rows through setItemSubText. refreshData runs on every resume
 * and from the refresh action; it prepares the calendar service on older platforms, then the
 * vehicle list and login. Calendar events flow through ensureAuthToken, which reuses or obtains a
 * token and then calls loadCalendarEvents; on a 401 reply that drops the token and starts over.
 */
package com.talterix.helptenlib;

import android.accounts.Account;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.api.services.calendar.model.CalendarListEntry;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import org.w3c.dom.Document;

public class TalterixActivity extends ActionBarActivity implements
    GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener
{
  public static LinearLayout progressLayout;
  public static ListView mainList;
  public static ArrayList<ListRow> menuItems;
  public static SectionedListAdapter menuAdapter;
  static com.google.api.client.googleapis.extensions.android.accounts.GoogleAccountManager accountManager;
  static SharedPreferences preferences;
  static String accountName;
  static String authToken;
  static com.google.api.services.calendar.Calendar calendarService;
  /**
   * The date chosen for other screens. null means none, which DrivingStyleActivity treats as
   * yesterday.
   */
  public static Date selectedDate = null;

  static final Level logLevel = Level.OFF; // OFF, INFO, CONFIG, SEVERE

  private PendingIntent activityRecognitionIntent;

  /**
   * True while a connect for a start or stop request is under way. It blocks a second connect, and
   * it is cleared when the request is sent or when the connection fails or drops.
   */
  private boolean recognitionRequested;
  private ActivityRecognitionClient activityRecognitionClient;
  /**
   * Which request onConnected sends once the client has connected.
   */
  private TrackingAction requestType;

  final com.google.api.client.http.HttpTransport httpTransport = new com.google.api.client.http.javanet
      .NetHttpTransport();
  final com.google.api.client.json.JsonFactory jsonFactory = new com.google.api.client.json.gson.GsonFactory();
  final List<CalendarListEntry> calendarEntries = com.google.common.collect.Lists
      .newArrayList();
  
  /**
   * Sets the sub text of the row at an adapter position and returns whether it did. ListView
   * children cover only the visible rows, so the child index is position minus the first visible
   * position: with rows 3 to 9 visible, position 5 is child 2. Off-screen rows return false and
   * are left unchanged.
   */
  public static boolean setItemSubText(int position, String subText)
  {
    boolean success;
    int firstVisiblePos = mainList.getFirstVisiblePosition();
    int lastVisiblePos = mainList.getLastVisiblePosition();
    if ((position >= firstVisiblePos) && (position <= lastVisiblePos))
    {
      View rowView = mainList.getChildAt(position-firstVisiblePos);
      TextView subTextView = (TextView) rowView.findViewById(ViewIds.sub_text);
      subTextView.setText(subText);
      success = true;
    } 
    else
    {
      success = false;
    }
    return success;
  }
  
  private void refreshData()
  {
    // Build.VERSION.SDK is a string, decoded to an int before the comparison. Only below Ice Cream
    // Sandwich is the calendar service built here. get() blocks this thread until CalendarInitTask
    // finishes, and an interruption or failure only prints a stack trace.
    if (Integer.decode(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    {
      if (calendarService == null)
      {
        try
        {
          new CalendarInitTask(this).execute().get();
        } 
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
        catch (ExecutionException e)
        {
          e.printStackTrace();
        }
      }
    }
    
    AppState.setupVehicleList(this);
    AppState.checkLogin(this);
  }

  private void requestAuthToken()
  {
    // Asks for a token of type "cl" on an account of type "com.google". Passing this activity lets
    // the account manager have the user pick or add an account, and AccountTokenCallback receives
    // the result.
    accountManager.getAccountManager().getAuthTokenByFeatures("com.google", "cl", null, this,
        null, null, new AccountTokenCallback(this), null);
  }

  private boolean checkPlayServices()
  {
    int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

    if (resultCode == ConnectionResult.SUCCESS)
    {
        Log.d("Activity Recognition", "Google Play services is available.");
      return true;
    }
    else
    {
      // When Play services are unavailable, their error dialog is shown in a DialogHostFragment.
      // The false return then stops startActivityRecognition from connecting.
      Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, 9000);

      if (errorDialog != null)
      {
        DialogHostFragment errorFragment = new DialogHostFragment();
        errorFragment.setDialog(errorDialog);
        errorFragment.show(getSupportFragmentManager(), "Activity Recognition");
      }

      return false;
    }
  }

  @Override
  public void onConnected(Bundle dataBundle)
  {
    // If a start or stop request has been made, send it to
    // Location Services
    switch (requestType)
    {
    // START asks for updates every 5000 ms, delivered to the PendingIntent for
    // ActivityRecognitionIntentService. STOP removes them, and any other value only prints a stack
    // trace.
    case START:
      activityRecognitionClient.requestActivityUpdates(5000L,
          activityRecognitionIntent);
      break;
    case STOP:
      activityRecognitionClient.removeActivityUpdates(activityRecognitionIntent);
      break;
    default:
      try
      {
        throw new Exception("Unknown request type in onConnected().");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      break;
    }

    // The request has been handled, so a new one may be made
    recognitionRequested = false;
    // The client stays connected only long enough to send one request.
    activityRecognitionClient.disconnect();
  }

  @Override
  public void onConnectionFailed(ConnectionResult connectionResult)
  {
    // Clearing the flag lets a later startActivityRecognition try to connect again.
    recognitionRequested = false;
    if (connectionResult.hasResolution())
    { // Google Play services can resolve some errors it detects.
      try
      {
        connectionResult.startResolutionForResult(this, 9000);
      }
      catch (IntentSender.SendIntentException e)
      {
        e.printStackTrace();
      }
    }
    else
    { // If no resolution is available, put up a dialog.
      Dialog errorDialog = GooglePlayServicesUtil
          .getErrorDialog(connectionResult.getErrorCode(), this, 9000);

      if (errorDialog != null)
      { // Create a new DialogFragment for the error dialog
        DialogHostFragment errorFragment = new DialogHostFragment();

        errorFragment.setDialog(errorDialog); // Pass the dialog to the
                                                        // DialogFragment
        errorFragment.show(getSupportFragmentManager(),
            "Activity Recognition");
      }
    }
  }

  void saveAccountName(String accountName)
  {
    // preferences must be set before this is called. The name is committed under "accountName" and
    // mirrored in the static field.
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString("accountName", accountName);
    editor.commit();
    TalterixActivity.accountName = accountName;
  }

  @Override
  public void onDisconnected()
  {
    recognitionRequested = false;
    activityRecognitionClient = null;
  }

  void saveAuthToken(String authToken)
  {
    // Like saveAccountName, but for the "authToken" key. loadCalendarEvents removes that key again
    // on a 401 reply.
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString("authToken", authToken);
    editor.commit();
    TalterixActivity.authToken = authToken;
  }

  void ensureAuthToken()
  {
    // There are three paths. If no account has this name, the user is asked to choose one. A
    // cached token goes straight to loading events. Otherwise a token is requested for the known
    // account, and AuthResultCallback handles the reply.
    Account account = accountManager.getAccountByName(accountName);
    if (account == null)
    {
      requestAuthToken();
    }
    else
    {
      if (authToken != null)
      {
        loadCalendarEvents();
      }
      else
      {
        accountManager.getAccountManager().getAuthToken(account, "cl",
            true, new AuthResultCallback(this), null);
      }
    }
  }

  void loadCalendarEvents()
  {
    try
    {
      if (calendarService != null)
      {
        // Fetches at most one event from the primary calendar, starting from now, and stores the
        // whole result in AppState.calendarEvents. Recurring events are expanded into single
        // instances, which the Calendar API requires for startTime ordering. The call runs on the
        // calling thread.
        Date now = new Date();
        // Produces output like "13:05:09.123+02:00" after the date: RFC 3339, as DateTime reads it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
        String timeMin = sdf.format(now);

        AppState.calendarEvents = calendarService.events().list("primary")
                .setTimeMin(new com.google.api.client.util.DateTime(timeMin)).setMaxResults(1)
                .setSingleEvents(true)
                .setOrderBy("startTime").execute();
      }
    }
    catch (IOException e)
    {
      // Only a 401 reply leads to a retry. Other I/O errors are logged, and calendarEvents keeps
      // its previous value.
      if (e instanceof com.google.api.client.googleapis.json.GoogleJsonResponseException
          && ((com.google.api.client.googleapis.json.GoogleJsonResponseException) e)
            .getStatusCode() == 401)
      {
        // Invalidate the cached token and try again.
        accountManager.invalidateAuthToken(authToken);
        authToken = null;
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("authToken");
        editor.commit();

        // With authToken now null, ensureAuthToken requests a fresh token for the account, or asks
        // for an account if none matches.
        ensureAuthToken();
      }
      else
      {
          Log.e("CalendarEvents", e.getMessage(), e);
      }
    }
  }

  public void startActivityRecognition()
  {
    // requestType is set before the checks, so it is START even when Play services are missing and
    // no connect happens.
    requestType = TrackingAction.START;
    if (checkPlayServices())
    {
      if (!recognitionRequested)
      { // If a request has not already been made
        recognitionRequested = true;
        activityRecognitionClient.connect();
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Results, including those of Google Play services error resolution, are ignored
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.talterix_activity);

    // Activity recognition is set up only when maps are enabled; otherwise
    // activityRecognitionClient stays null.
    if (AppState.mapsEnabled)
    {
      activityRecognitionClient = new ActivityRecognitionClient(
          this, this, this);
      Intent intent = new Intent(this, ActivityRecognitionIntentService.class);
      // FLAG_UPDATE_CURRENT keeps a single PendingIntent for this service and updates its extras
      // if it already exists.
      activityRecognitionIntent = PendingIntent.getService(this, 0, intent,
          PendingIntent.FLAG_UPDATE_CURRENT);
      recognitionRequested = false;
      // Kick off the request to start activity recognition
      startActivityRecognition();
    }

    setTitle("");
    
    // The list is rebuilt on every onCreate, replacing any earlier one.
    AppState.serverUrls = new ArrayList<String>();
    AppState.serverUrls.add("https://hs.mobile.example/asco/services/MobileService/");
    AppState.serverUrls.add("https://vx4.mobile.example/asco/services/MobileService/");
    AppState.serverUrls.add("https://vx3.mobile.example/asco/services/MobileService/");
    AppState.serverUrls.add("https://vx2.mobile.example/asco/services/MobileService/");
    AppState.serverUrls.add("https://vx1.mobile.example/asco/services/MobileService/");
    AppState.serverUrls.add("https://hd1.mobile.example/asco/services/MobileService/");
    AppState.serverUrls.add("https://ha1.mobile.example/asco/services/MobileService/");
    
    // baseUrl stays null until the "talterixMobileServiceUrlId" preference has been set. Service
    // URLs are built by appending method names to it, as "logout" is below.
    AppState.baseUrl = PreferenceManager.getDefaultSharedPreferences(this)
        .getString("talterixMobileServiceUrlId", null);
    
    progressLayout = (LinearLayout) findViewById(ViewIds.progressLayout);
    
    menuItems = new ArrayList<ListRow>();

    // Row order fixes the adapter positions used with setItemSubText. Headers, with a first
    // argument of true, sit at 0, 2, 7 and 9. Calendar events is at 1, journey type through
    // journey purpose at 3 to 6, and start journey at 8. Journey log, vehicle position, driving
    // style and competition sit at 10 to 13.
    menuItems.add(new ListRow(true, 1, " ", "", false, 0));
    menuItems.add(new ListRow(false,
        getString(StringIds.calendar_events), "", false, DrawableIds.calendar));

    menuItems.add(new ListRow(true, 1, " ", "", false, 0));
    menuItems.add(new ListRow(false,
        getString(StringIds.journey_type), "-", false,
        DrawableIds.driving_type));
    menuItems.add(new ListRow(false,
        getString(StringIds.customer_code), "-", false, DrawableIds.codes));
    menuItems.add(new ListRow(false,
        getString(StringIds.work_code), "-", false, DrawableIds.codes));
    menuItems.add(new ListRow(false,
        getString(StringIds.journey_purpose), "-", false,
        DrawableIds.driving_type));

    menuItems.add(new ListRow(true, 1, " ", "", false, 0));
    menuItems.add(new ListRow(false,
        getString(StringIds.Start_Journey), "", false, DrawableIds.car));

    menuItems.add(new ListRow(true, 1, " ", "", false, 0));
    menuItems.add(new ListRow(false,
        getString(StringIds.journey_log), "-", false, DrawableIds.ajopaivakirja));
    menuItems.add(new ListRow(false,
        getString(StringIds.vehicle_position), "-", false, DrawableIds.position));
    menuItems.add(new ListRow(false,
        getString(StringIds.Driving_Style), "-", false, DrawableIds.ajotapa));
    menuItems.add(new ListRow(false,
        getString(StringIds.competition), "-", false, DrawableIds.competition));

    menuAdapter = new SectionedListAdapter(this, LayoutIds.icon_list_item,
        menuItems);

    mainList = (ListView) findViewById(ViewIds.main_list);
    mainList.setAdapter(menuAdapter);
    mainList.setOnItemClickListener(new TalterixMenuClickListener(this));
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(MenuIds.talterix_activity_actions, menu);
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean result = true;
    int menuItemId = item.getItemId();
    if (menuItemId == ViewIds.logout)
    {
      // In standalone mode, logout goes straight to the login screen without calling the service.
      // Without a network, the item is reported as unhandled.
      if (AppState.standaloneMode)
        startActivity(new Intent(TalterixActivity.this, LoginActivity.class));
      else if (! AppState.isNetworkAvailable(this))
        result = false;
      else
      {
        ServiceClient sc = new ServiceClient();
        String methodUrl = AppState.baseUrl + "logout";
        // The logout request is fetched and parsed on the calling thread, and its result decides
        // whether anything is cleared.
        Document doc = sc.parseXml(sc.fetch(methodUrl));
        if (doc == null)
          result = false;
        else 
        {
          doc.getDocumentElement().normalize();
          String status = sc.getValue(doc, "statusCode");
          if (status.equals("OK"))
          {
            // After an OK reply, all login state is reset: the credentials, service and
            // competition lists, journeys, selections, and the SECURE preferences.
            AppState.setLoginName(null);
            AppState.setPassword(null);
            AppState.services = null;
            AppState.competitions = null;
            JourneyLogActivity.journeys = null;
            AppState.selectedIndex = 0;
            AppState.vehicleName = getString(StringIds.none);
            AppState.selectedCompetitionIndex = 0;
            SharedPreferences securePrefs = getSharedPreferences("SECURE", MODE_PRIVATE);
            SharedPreferences.Editor securePrefsEditor = securePrefs.edit();
            securePrefsEditor.clear();
            securePrefsEditor.commit();
            Intent loginIntent = new Intent(TalterixActivity.this, LoginActivity.class);
            startActivity(loginIntent);
          }
          else
          {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage(getString(StringIds.logout_has_failed_please_try_again_)).setCancelable(false)
                 .setPositiveButton("OK", new CancelDialogListener(this));
            AlertDialog alertDlg = alert.create();
            alertDlg.show();
          }
        }
      }
    }
    else if (menuItemId == ViewIds.settings)
    {
      Intent settingsIntent = new Intent(TalterixActivity.this, AppSettingsActivity.class);
      startActivity(settingsIntent);
    }
    else if (menuItemId == ViewIds.refresh)
      refreshData();
    else 
      result = false;
    // Unknown items return false so that the superclass behaviour is not claimed.
    return result;
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    // Runs on every resume, including right after onCreate, so the vehicle list and login are
    // rechecked whenever the menu comes back.
    refreshData();
  }
}

/*
 * Holds the application's shared state in static fields, along with the loaders that fill that
 * state. Most loaders work on the contract at selectedIndex in services. In standalone mode they
 * read values from the local preferences or the trip database. Otherwise they check the network,
 * build a URL from baseUrl plus the contractId, and hand it to a background task.
 * isNetworkAvailable gates every network call and keeps one connection-error dialog on screen
 * while the device is offline. The calendar event and the current position together feed the
 * departure estimate.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.Events;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AppState {
	// this is global state of the application

	public static ArrayList<ContractInfo> vehicles = null;
	/**
	 * Contracts that every loader indexes with selectedIndex. The list is null until loadServices
	 * first runs, and is emptied in place at the start of each later load.
	 */
	public static ArrayList<ContractInfo> services = null;
	/**
	 * Filled by CompetitionLoadTask in reverse server order; selectedCompetitionIndex points into
	 * it.
	 */
	public static ArrayList<Competition> competitions;
	
	public static ArrayList<String> serverUrls;
	/**
	 * Prefix of every server endpoint. Loaders append an endpoint name such as getCode directly,
	 * so any path separator must already be part of it.
	 */
	public static String baseUrl;
	
	/**
	 * Index into services of the contract all loaders use. setupVehicleList restores it from the
	 * stored contractId and resets it to 0 when it lies past the end of the list.
	 */
	public static int selectedIndex = 0;
	public static int selectedCompetitionIndex = 0;
		
	/**
	 * Set from an OK journey-type reply, or in standalone mode from preferences with the defaults
	 * "1" and "false". buildJourneyTypeUrl clears both to null before a new request.
	 */
	public static String journeyType;
	public static String journeyTypePermanent;
	public static String journeyPurpose;
	public static String journeyPurposePermanent;
	
	/**
	 * Customer and work codes with their permanent flags. Standalone mode reads them from
	 * preferences, defaulting to empty strings.
	 */
	public static String customerCode;
	public static String customerCodePermanent;
	public static String workCode;
	public static String workCodePermanent;
	public static String vehicleName; // name of the selected vehicle

	/**
	 * Rows of the vehicle list built by setupVehicleList: a blank section row, the vehicle row,
	 * then another blank section row.
	 */
	static ArrayList<ListRow> vehicleItems;
	static SectionedListAdapter vehicleAdapter;
	private static ListView vehicleList;
	
	/**
	 * Current position as text. estimateDeparture needs both values non-null, and loadTrack clears
	 * them before each network load.
	 */
	public static String latitude;
	public static String longitude;
	public static String speed;
	public static String trackSummary;
	
	public static String trackDate;
	public static String heading;
	
	/**
	 * Latest journey. loadLatestJourney writes its fields in standalone mode, and loadTrack copies
	 * its end point into the position fields.
	 */
	public static Journey trackInfo;
	
	public static Boolean debugEnabled = false;
	/**
	 * When set, the loaders use local preferences and the trip database instead of the server, and
	 * loadCompetitions does nothing.
	 */
	public static Boolean standaloneMode = false;
	public static Boolean mapsEnabled = false;
	public static Boolean loggingEnabled = false;
	public static Boolean cacheEnabled = false;
	
	// login info
	private static String loginName;
	/**
	 * Held in memory after checkLogin or setPassword. performLogin sends it in the posted form
	 * body.
	 */
	private static String password;
	
	/**
	 * Texts for the next calendar event. They read "  ?  " until loadCalendarEvent computes a
	 * value, and keep their last value when a later computation yields none.
	 */
	static String departureText = "  ?  ";
	static String startTimeText = "  ?  ";
	
	public static String eventTitle = "";
	public static String eventLocation = "";
	/**
	 * Read by loadCalendarEvent, which only looks at the first item.
	 */
	static Events calendarEvents;
	
	/**
	 * Signs the relative URL with a new ServiceClient and keeps that client beside it, so
	 * parseStatus fetches and parses with the same client.
	 */
	public static ApiRequest createRequest(Context context, String relativeUrl) {
		ServiceClient client = new ServiceClient();
		String url = client.signUrl(relativeUrl);
		
		return new ApiRequest(client, url);
	}

	public static String getLoginName() {
		return loginName;
	}
	
    /**
     * Fetches and parses the request's URL and returns its statusCode, or null when no document
     * comes back. journeyType and journeyTypePermanent are overwritten from the type and permanent
     * elements only on "OK". Any other status leaves them as they were, for example still null
     * after buildJourneyTypeUrl.
     */
    public static String parseStatus(ApiRequest request) {
    	String status = null;
		Document doc = request.client.parseXml(request.client.fetch(request.url));
		
		if (doc != null) {
			// Merges adjacent text nodes so that getValue reads each element's text whole.
			doc.getDocumentElement().normalize();
			status = request.client.getValue(doc, "statusCode");
			
			if(status.equals("OK")) {
				AppState.journeyType = request.client.getValue(doc, "type");
				AppState.journeyTypePermanent = request.client.getValue(doc, "permanent");
			}
		}
			
		return status;
    }
    
    /**
     * Returns when to leave the current position to reach destAddress by time. It returns null
     * when offline, when any input or the position is missing, or when the reply lacks an OK
     * status or a duration. Example: a duration value of 1800 is multiplied by 1000 to 1,800,000
     * ms, so an arrival at 10:00 gives a departure at 09:30.
     */
    public static Date estimateDeparture(Context context, String destAddress, Date time) {
    	Date estimate = null;
    	
    	if(!AppState.isNetworkAvailable(context))
    		return null;
    	
    	if (!((destAddress == null) || (time == null) || (AppState.latitude == null) || 
    		(AppState.longitude == null))) {
		
    		// The maps service base can be overridden in the default preferences under
    		// mapsWebServiceUrl.
    		String urlBase = android.preference.PreferenceManager.getDefaultSharedPreferences(context)
    			.getString("mapsWebServiceUrl", "https://maps.googleapis.com/maps/api/") + "distancematrix/xml?origins=";
    		String d = "&destinations=";
    		String params = "&mode=driving&language=en&sensor=true";
    		
    		ServiceClient client = new ServiceClient();
    		
    		// URLEncoder turns spaces into "+", and replacing those with %20 turns "Main St" into
    		// "Main%20St". A literal plus is already encoded as %2B, so the replace leaves it
    		// alone.
    		String destination = URLEncoder.encode(destAddress).replace("+","%20");
    		String url = client.signUrl(urlBase+AppState.latitude+","+AppState.longitude+d+destination+params);
    		
    		Document doc = client.parseXml(client.fetch(url));
    		
    		if (doc != null) {
    			doc.getDocumentElement().normalize();
    			String status = client.getValue(doc, "status");
    			
    			if (status.equals("OK")) {
    				NodeList durationNodeList = doc.getElementsByTagName("duration");
    				if ((durationNodeList != null) && (durationNodeList.getLength() != 0)) {
    					String duration = client.getValue((Element) durationNodeList.item(0), "value");
    					long durationMillisecs = Long.parseLong(duration);
    					durationMillisecs *= 1000;
    					estimate = new Date(time.getTime() - durationMillisecs);
    				}
    			}
    		}
    		
    	}

		return estimate;
    }
    
    /**
     * Builds the one-vehicle list on the activity's vehicle_list view and installs a click
     * listener that opens vehicle selection. The selection is restored from the contractId stored
     * in MyPrefsFile and sets vehicleName, or "-" when there are no services. services must be
     * loaded first for the stored choice to apply. With no stored id, the current selectedIndex
     * stays as it is.
     */
    public static void setupVehicleList(Activity activity) {
		// set up adapter
		vehicleItems = new ArrayList<ListRow>();
		// dummy item for top of list
		vehicleItems.add(new ListRow(true, 1, " ", "",false,0));

		int car = 0;
		
		SharedPreferences settings = activity.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		if(settings != null) {
			String id = settings.getString("contractId", null);
			if(id != null) {
				if(AppState.services != null)
					if(AppState.services.size() > 0) {
						System.out.println(id);
						// The first matching contract wins; when none matches, selectedIndex keeps
						// its previous value.
						for(int i=0; i<AppState.services.size(); i++) 
							if(id.equals(AppState.services.get(i).contractId)) {
								AppState.selectedIndex = i;
								break;
							}
					}
			}
		}
		
		// a list that shrank may leave the old index beyond its end: the first contract then
		if(AppState.services != null && AppState.selectedIndex >= AppState.services.size())
			AppState.selectedIndex = 0;
		car = AppState.selectedIndex;
		
		if(AppState.services != null) { 
			if (AppState.services.size() > 0)
				AppState.vehicleName = AppState.services.get(car).name;
			else
				AppState.vehicleName = "-";
		}
		else
			AppState.vehicleName = "-";
		
		// The vehicle row shows the selected contract's name as its sub text.
		vehicleItems.add(new ListRow(false, activity
				.getString(StringIds.vehicle), AppState.vehicleName,false,DrawableIds.car));
		
		// dummy item at bottom of list
		vehicleItems.add(new ListRow(true, 1, " ", "",false,0));

		vehicleAdapter = new SectionedListAdapter(activity,
				LayoutIds.icon_list_item, vehicleItems);
		vehicleList = (ListView) activity.findViewById(ViewIds.vehicle_list);
		vehicleList.setAdapter(vehicleAdapter);

		vehicleList.setOnItemClickListener(new VehicleItemClickListener(activity));

    }   
    
	public static void setLoginName(String loginName) {
		AppState.loginName = loginName;
	}

	/**
	 * One error dialog is shared by all callers, so repeated offline checks never open more than
	 * one.
	 */
	private static AlertDialog errorDialog = null;
	// the screen the dialog belongs to: a dialog of a closed screen cannot be shown on another
	private static Context errorDialogContext = null;
	/**
	 * Returns whether a network is connected or connecting, and keeps the shared dialog in step:
	 * dismissed when connected, and shown when offline unless it is already showing or the
	 * activity is finishing. The dialog is built on first use and rebuilt when a different
	 * Activity asks; a non-Activity context reuses the existing dialog.
	 */
	public static boolean isNetworkAvailable(Context context) {

		if(errorDialog == null || (context instanceof Activity && errorDialogContext != context)) {
			errorDialogContext = context;
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(context.getString(StringIds.connection_error));
			builder.setMessage(
					context.getString(
							StringIds.please_check_your_network_and_wi_fi_connections_in_settings_)
							)
			.setCancelable(false)
			.setPositiveButton("OK",new ErrorOkListener());
			errorDialog = builder.create();
		}
		
		ConnectivityManager cm = 
		        (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// No active network at all counts as offline.
		boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
	
		if(isConnected) {
			if(errorDialog.isShowing())
				errorDialog.dismiss();
			
			return true;
		}
		else {
	    	// Checking isShowing first keeps repeated offline calls from showing the dialog again.
	    	if(!errorDialog.isShowing())
		    	if(!((Activity) context).isFinishing())
		    		errorDialog.show();
		}
				
		return false;
			
	}
	
	public static String getPassword() {
		return password;
	}
	
	/**
	 * Empties vehicles in place, then either adds one local contract (standalone mode, contractId
	 * "0", named "My Vehicle") or hands baseUrl plus getContracts to VehicleContractsTask. When
	 * offline, the list stays empty.
	 */
	public static void loadVehicles(Context context) {
		
		if(vehicles == null) 
			vehicles = new ArrayList<ContractInfo>();
		 else
			vehicles.clear();
		
		if(AppState.standaloneMode) {
			ContractInfo contract = new ContractInfo();
			contract.registration = "";
			contract.model = "";
			contract.make = "";
			contract.contractId = "0";
			contract.name = "My Vehicle";
			contract.contractType = "2";
			contract.driverName = "";
			contract.startDate = "";
			contract.endDate = "";
			contract.address = "";
			vehicles.add(contract);
		}
		else 
		{
			if(AppState.isNetworkAvailable(context)) {
				VehicleContractsTask task = new VehicleContractsTask();
			
				task.execute(baseUrl + "getContracts", context);
			}
		}
	}
		
	public static void setPassword(String password) {
		AppState.password = password;
	}
	
	/**
	 * In standalone mode the only service is the very object at vehicles.get(0), flagged for
	 * journey type, position and journey log, so loadVehicles must have run first in that mode.
	 * Otherwise VehiclesTask is started on getServices after the list has been emptied.
	 */
	public static void loadServices(Context context) {
		
		if(services == null)
			services = new ArrayList<ContractInfo>();
	    else
	    	services.clear();
		
		if(standaloneMode) {
			ContractInfo vehicle = vehicles.get(0);
			vehicle.hasJourneyType = true;
			vehicle.hasPosition = true;
			vehicle.journeyLog = true;
			services.add(vehicle);
		}
		else {
		
			if(AppState.isNetworkAvailable(context)) {
				
				VehiclesTask task = new VehiclesTask();
				task.execute(baseUrl + "getServices", context);
			}
		}
	}
	
	/**
	 * Returns the getJourneyType URL for the selected contract. It returns null in standalone mode
	 * (where the values come straight from preferences), when services is empty, or when offline.
	 * Before returning a URL it clears both journey-type fields, so values from an earlier
	 * contract cannot survive a request that fails; parseStatus refills them on an OK reply.
	 */
	public static String buildJourneyTypeUrl(Context context) {
		String url = null;
		if(AppState.standaloneMode) {
			SharedPreferences settings = context.getSharedPreferences("TOTAL_STANDALONE_DATA", Context.MODE_PRIVATE);
			AppState.journeyType = settings.getString("journeyType", "1");
			AppState.journeyTypePermanent = settings.getString("journeyTypePermanent", "false");
		}
		else {
		
			if((AppState.services != null) && (AppState.services.size() != 0)) {
				if(AppState.isNetworkAvailable(context)) {
				
					AppState.journeyType = null;
					AppState.journeyTypePermanent = null;
				
					url = baseUrl;				
					url += "getJourneyType?contractId=" + 
						   URLEncoder.encode(AppState.services
								.get(selectedIndex).contractId).replace("+","%20");
				}
			}
		}
		return url;
	}
	
	/**
	 * Uses the same standalone and URL logic as buildJourneyTypeUrl, but starts JourneyTypeTask
	 * itself and leaves the current journey type in place while it runs.
	 */
	public static void loadJourneyType(Context context) {
        if(AppState.standaloneMode) {
        	SharedPreferences settings = context.getSharedPreferences("TOTAL_STANDALONE_DATA", Context.MODE_PRIVATE);
        	AppState.journeyType = settings.getString("journeyType", "1");
        	AppState.journeyTypePermanent = settings.getString("journeyTypePermanent", "false");        	
        }
        else {
		
        	if((AppState.services != null) && (AppState.services.size() != 0)) {
        		if(AppState.isNetworkAvailable(context)) {
					                             
        			String url = baseUrl;				
        			url += "getJourneyType?contractId=" + 
        					URLEncoder.encode(AppState.services
        							.get(selectedIndex).contractId).replace("+","%20");
				
        			JourneyTypeTask journeyTypeTask = new JourneyTypeTask();
        			journeyTypeTask.execute(url, context);
        		}
        	}
        }
	}

	/**
	 * In standalone mode, takes the position, summary and date from the latest local trip.
	 * Otherwise it clears them and chooses the endpoint from the selected contract: getProfTrack
	 * when professionalTrack is set, getTrack when only hasPosition is set. With neither flag, no
	 * request is made.
	 */
	public static void loadTrack(Context context) {
		if(AppState.standaloneMode) {
			loadLatestJourney(context);
			if(AppState.trackInfo != null) {
				AppState.trackSummary = AppState.trackInfo.endAddress;
				AppState.latitude = AppState.trackInfo.endLatitude;
				AppState.longitude = AppState.trackInfo.endLongitude;
				AppState.trackDate = AppState.trackInfo.endDateTime;
			}
		}
		else {
		
			// The previous vehicle's position does not stand in while the selected one's loads.
			AppState.trackSummary = null;
			AppState.trackDate = null;
			AppState.latitude = null;
			AppState.longitude = null;
			if((AppState.services != null) && (AppState.services.size() != 0)) {
				if(AppState.isNetworkAvailable(context)) {
					if((!AppState.services.get(AppState.selectedIndex).hasPosition) && (!AppState.services.get(AppState.selectedIndex).professionalTrack)) {
						// Outside the main screen, a blocking dialog reports the missing position;
						// on TalterixActivity, menu row 11 says the address is unavailable
						// instead.
						if(!(context instanceof TalterixActivity)) {
							AlertDialog.Builder builder = new AlertDialog.Builder(context);
							builder.setMessage(
									context.getString(
											StringIds.the_position_could_not_be_retrieved_for_the_vehicle_)
											)
							.setCancelable(false)
							.setPositiveButton("OK",new TrackLoadErrorOkListener());
							AlertDialog alert = builder.create();
							alert.show();
						}
						else {
							// As after a failed position fetch: no address, and on to the competitions.
							TalterixActivity.menuItems.set(11, new ListRow(false, context.getString(StringIds.vehicle_position), context.getString(StringIds.address_not_available), false, DrawableIds.position));
							loadCompetitions(context);
						}
					}
					else {
					
						String fn = "getTrack";
					
						if(AppState.services.get(AppState.selectedIndex).professionalTrack) {
							fn = "getProfTrack";
						}
						
						String url = baseUrl;				
						url += fn + "?contractId=" + 
							   URLEncoder.encode(AppState.services
									.get(selectedIndex).contractId).replace("+","%20");
				
				
						VehiclePositionTask task = new VehiclePositionTask();
						task.execute(url, context);
				
						ServiceClient client = new ServiceClient();				
						client.signUrl(baseUrl + fn + "?contractId=" + 
							   URLEncoder.encode(AppState.services
									.get(selectedIndex).contractId).replace("+","%20"));
					}
				}
			}
		}
	}
	
	/**
	 * Standalone mode reads the four code values from preferences; otherwise CustomerCodesTask
	 * requests getCode for the selected contract.
	 */
	public static void loadCustomerCodes(Context context) {
		if(AppState.standaloneMode) {
			SharedPreferences settings = context.getSharedPreferences("TOTAL_STANDALONE_DATA", Context.MODE_PRIVATE);
			AppState.customerCode = settings.getString("customerCode", "");
			AppState.customerCodePermanent = settings.getString("customerCodePermanent", "");
			AppState.workCode = settings.getString("workCode", "");
			AppState.workCodePermanent = settings.getString("workCodePermanent", "");
		}
		else {
		
			if((AppState.services != null) && (AppState.services.size() != 0)) {
				if(AppState.isNetworkAvailable(context)) {
					String url = baseUrl;                                                          
					url += "getCode?contractId=" + 
						   URLEncoder.encode(AppState.services.get(AppState.selectedIndex).contractId).replace("+","%20");
		
					CustomerCodesTask codesTask = new CustomerCodesTask();
					codesTask.execute(url, context);
				}
			}
		}
	}
	
	/**
	 * Professional contracts use getProfJourneyPurpose and all others getJourneyPurpose.
	 * Standalone mode reads the purpose and its permanent flag from preferences, defaulting to
	 * empty.
	 */
	public static void loadJourneyPurpose(Context context) {

		if(AppState.standaloneMode) {
			SharedPreferences settings = context.getSharedPreferences("TOTAL_STANDALONE_DATA", Context.MODE_PRIVATE);
			AppState.journeyPurpose = settings.getString("journeyPurpose", "");
			AppState.journeyPurposePermanent = settings.getString("journeyPurposePermanent", "");
		}
		else {
		
			if((AppState.services != null) && (AppState.services.size() != 0)) {
				if(AppState.isNetworkAvailable(context)) {
		               
					String urlStr = "";
					if(AppState.services.get(AppState.selectedIndex).professional)
						urlStr = baseUrl + "getProfJourneyPurpose?contractId="
							+ URLEncoder.encode(AppState.services
							.get(AppState.selectedIndex).contractId).replace("+","%20");
					else 
						urlStr = baseUrl + "getJourneyPurpose?contractId="
							+ URLEncoder.encode(AppState.services
							.get(AppState.selectedIndex).contractId).replace("+","%20");
					
					JourneyPurposeTask journeyPurposeTask = new JourneyPurposeTask();
					journeyPurposeTask.execute(urlStr, context);
					
					ServiceClient client = new ServiceClient();
					if(AppState.services.get(AppState.selectedIndex).professional)
						client.signUrl(baseUrl + "getProfJourneyPurpose?contractId="
							+ URLEncoder.encode(AppState.services
							.get(AppState.selectedIndex).contractId).replace("+","%20"));
					else 
						client.signUrl(baseUrl + "getJourneyPurpose?contractId="
							+ URLEncoder.encode(AppState.services
							.get(AppState.selectedIndex).contractId).replace("+","%20"));
			
				}
			}
		}
	}
	
	/**
	 * Competitions come only from the server: in standalone mode, or with no services or network,
	 * the competition fields stay as they were.
	 */
	public static void loadCompetitions(Context context) {
		if(!AppState.standaloneMode) {
			if((AppState.services != null) && (AppState.services.size() != 0)) {
				if(AppState.isNetworkAvailable(context)) {
					String urlStr = baseUrl + "getCompetitionList?contractId="
							+ URLEncoder.encode(AppState.services
							.get(AppState.selectedIndex).contractId).replace("+","%20");
					CompetitionLoadTask competitionTask = new CompetitionLoadTask();
					competitionTask.execute(urlStr, context);
				}
			}
		}
	}
	
    /**
     * Does nothing while offline. With no login name in memory, it decrypts the name and password
     * from the SECURE preferences. If decrypting the name throws, the exception is printed and the
     * name stays null, which opens LoginActivity and hides the progress bar; a failure on the
     * password alone leaves the name set. With a name, LoginCheckTask asks isLogged about it.
     */
    public static void checkLogin(Context context) {
		
		if(AppState.isNetworkAvailable(context)) {
			if(AppState.getLoginName() == null) {
				
				// get login from secure storage
				SharedPreferences settings = 
						context.getSharedPreferences("SECURE", Context.MODE_PRIVATE);
				String encryptedLoginName = settings.getString("encryptedLoginName", null);
				String encryptedPassword = settings.getString("encryptedPassword", null);
				
				try {
					AppState.setLoginName(AesHelper.decrypt(
							"YOUR_ENCRYPTION_SEED", encryptedLoginName));
					AppState.setPassword(AesHelper.decrypt(
							"YOUR_ENCRYPTION_SEED", encryptedPassword));			
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if(AppState.getLoginName() != null) {
		    
				LoginCheckTask loginCheckTask = new LoginCheckTask();
				String urlString = "";
				try {
					urlString = AppState.baseUrl + "isLogged?login=" 
							+ URLEncoder
							.encode(AppState.getLoginName(), "UTF-8").replace("+","%20");
					
					loginCheckTask.execute(urlString, context);
			
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}			
			}
			else {
				// launch the login activity
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
				TalterixActivity.progressLayout.setVisibility(ProgressBar.GONE);
			}
		}
	}
    
    /**
     * Standalone mode copies the last trip from LiveTrackingDatabaseHelper into trackInfo,
     * formatting its second-based start and end times as yyyy-MM-dd HH:mm:ss; with no trip,
     * trackInfo is left untouched. Online, JourneyLogTask requests getLatestProfJourney for
     * professional contracts and getLatestAppJourney otherwise.
     */
    public static void loadLatestJourney(Context context) {
    	
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	
    	if(AppState.standaloneMode) {
    		LiveTrackingDatabaseHelper database = new LiveTrackingDatabaseHelper(context);
			Trip trip = database.getLastTrip();
			
			if(trip != null) {
				AppState.trackInfo.rowId = String.valueOf(trip.rowId);
				// The 1000L keeps the product in long arithmetic, so 1,700,000,000 seconds gives
				// 1,700,000,000,000 ms without int overflow.
				AppState.trackInfo.startDateTime = sdf.format(trip.startTime*1000L); 
				AppState.trackInfo.endDateTime = sdf.format(trip.endTime*1000L); 
				AppState.trackInfo.startAddress = trip.startAddress;
				AppState.trackInfo.endAddress = trip.endAddress;
				AppState.trackInfo.distance = String.valueOf(trip.kilometers);
				AppState.trackInfo.endLatitude = String.valueOf(trip.endLatitude);
				AppState.trackInfo.endLongitude = String.valueOf(trip.endLongitude);
				AppState.trackInfo.journeyType = String.valueOf(trip.journeyType);
			}
    		
    	}
    	else {
		
    		if((AppState.services != null) && (AppState.services.size() != 0)) {
    			if(AppState.isNetworkAvailable(context)) {
    				String urlString = baseUrl;
    				if(!AppState.services.get(AppState.selectedIndex).journeyLog) {
    					if(AppState.services.get(AppState.selectedIndex).professional) {
                        }
    					else {
    					}
    				}
    			
    				// still try to get it from server
    				String fn = "getLatestAppJourney";
    				if(AppState.services.get(AppState.selectedIndex).professional) {
    					fn = "getLatestProfJourney";
    				}
    				urlString += fn + "?contractId=" + 
    						URLEncoder.encode(AppState.services
                            .get(selectedIndex).contractId).replace("+","%20");
    				JourneyLogTask task = new JourneyLogTask();
    				task.execute(urlString, context);
    			}
    		}
    	}
    }
    
	/**
	 * Posts the login, password, a fresh random sessionId and lang=en to baseUrl plus login
	 * through SessionStatusTask, showing the progress bar meanwhile. Nothing happens when offline
	 * or when the login, password or baseUrl is missing. An encoding failure hides the progress
	 * bar again.
	 */
	static void performLogin(Context context) {
		
		
		if(AppState.isNetworkAvailable(context)) {
			
			String login = AppState.getLoginName();
			String pass = AppState.getPassword();
			
			if((login != null) && (pass != null) && (AppState.baseUrl != null)) {
		
				String url = null;
				SecureRandom random = new SecureRandom();
		    	// 130 random bits written in base 32 give at most 26 characters, since each
		    	// base-32 digit carries 5 bits.
		    	String sessionId = new BigInteger(130, random).toString(32);
					
				TalterixActivity.progressLayout.setVisibility(ProgressBar.VISIBLE); 
				
				SessionStatusTask task = new SessionStatusTask();
				try {
					url = baseUrl + "login";
					// the login form is posted, so that the password is not in the URL
					String form = "login=" + 
						   URLEncoder.encode(login, "UTF-8").replace("+","%20") + "&password=" + URLEncoder.encode(pass, "UTF-8").replace("+","%20") 
						    + "&sessionId=" + URLEncoder.encode(sessionId, "UTF-8").replace("+","%20")
						    + "&lang=en";

					task.execute(url, context, form);
				}
				catch (UnsupportedEncodingException e){
					e.printStackTrace();
					TalterixActivity.progressLayout.setVisibility(ProgressBar.GONE);
				}
			}
		}
	}
	
	/**
	 * Uses only the first event: it sets the title and location and, for a timed event, formats
	 * the start and asks estimateDeparture for the departure text. An all-day event, whose start
	 * carries a date rather than a date-time, leaves both texts unchanged, as does a missing
	 * estimate.
	 */
	static void loadCalendarEvent(Context context) {
		if(calendarEvents != null) {
			List<Event> items = calendarEvents.getItems(); 
			
			if(items != null) 
				if(!items.isEmpty()) {

					Event event = items.get(0);
					eventTitle = event.getSummary();
					eventLocation = event.getLocation();
					
					if(event.getStart().getDate() == null) {
						// getValue gives milliseconds since the epoch, which Date takes directly.
						long start = event.getStart().getDateTime().getValue();
						DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);	
						Date startTime = new Date(start);
						startTimeText = df.format(startTime);
						Date estimate = estimateDeparture(context, event.getLocation(), startTime);
						if(estimate != null)
							departureText = df.format(estimate);
					}				
				}
		}
	}
	
	static Boolean initialized = false;

}

/*
 * Runs a trip as a long-lived service: it holds a screen wake lock, reads the accelerometer at the
 * fastest rate, receives fused location fixes and checks in the background whether the tracking
 * server has registered the device. startTracking resets the trip fields, connects the location
 * client and starts a 100 ms timer task, and stopTracking cancels that timer, saves a Trip row and
 * sends a final packet. Callbacks and tasks share state through plain fields: onLocationChanged
 * sets currentLocation, classifyDriving sets drivingState from longitudinalAccel, and checkEvents
 * sets eventCode and eventValue, which sendPosition then writes into a binary packet over a new
 * socket. Bound clients receive progress through replyTo as messages 20 to 23.
 */
package com.talterix.helptenlib;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;

public class LiveTrackingService extends Service implements SensorEventListener, 
		GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener,
		LocationListener {

	
	
	// location and bearing variables
	float lastSlowBearing;
	float lastFastBearing;
	long lastFastBearingTime;
	long lastSlowBearingTime;
	long timeDelta;
	
	byte windowCount;
	private int packetCount;
	long currentTime;
	long startTime;
	long lastSendTime;
	/**
	 * Set when the service object is built and refreshed on every fix, so it counts from service
	 * creation until the first location arrives.
	 */
	long lastLocationTime = new Date().getTime();
	
	// speed and distance variables
	double kilometers;
	double distanceMeters;
	float drivingRating;
	float speedSum;
	float gpsAccel;
	float alertLevelSum;
	float sensorAccelSum;
	float sensorAccelMean;
	
	// event codes
	byte eventCode;
	byte eventValue;
	
	// driving quality parameters
	private int harshAccelCount;
	private int harshBrakeCount;
	int stateCount;
		
	// acceleration variables
	float verticalAccel;	
	float longitudinalAccel;
	float accelSum;
	// window start time, ticks summed in the window, and the window-end speeds (m/s, -1 when missing)
	long windowStartTime;
	int windowTicks;
	float windowStartSpeed = -1;
	float windowEndSpeed = -1;
	float accelAverage;
	
	// smoothed filter variables
	private float smoothedX;
	private float smoothedY;
	private float smoothedZ;
	
	float windowSensorAccel;
	float speedKmh;

	// misc state variables
	boolean accurateFix;
	boolean seedBearings = true;
	
	/**
	 * Receives the messages sent to this service by bound clients.
	 */
	final Messenger messenger = new Messenger(new ServiceMessageHandler(this));
	/**
	 * Sends messages back to the activity.
	 */
	Messenger replyTo = null;
	
	// sensor threading variables
	private Handler handler;
	Timer sampleTimer;
	private TimerTask sampleTask;
	private Location startLocation;
	private Location lastKnownLocation;
	
	// acceleration variables
	private float peakAcceleration;	
	
	// state variables
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private PowerManager.WakeLock wakeLock;
	private String deviceId;
	private HttpResponse registrationResponse;
	
	// location API variables
	private LocationRequest locationRequest;
	private LocationClient locationClient;
    float alertLevel;
    float peakSpeed2 = 0;
	
	boolean restartWindows = true;
	
	boolean weakSignal = false;
	
	boolean trackingEnabled;
	private boolean hasStartLocation;
	
	private boolean serverReachable;
	private boolean apiConnected;
	
	DrivingState trackingState = DrivingState.TRACKING;
	
	// start tracking unless it is already running
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
		
		// A second start intent during a trip finds the timer running and leaves the trip counters
		// alone; only a stopped or never-started service resets them.
		if(sampleTimer == null) {
			startTracking();
		}
		
        // START_STICKY has the system recreate the service after it is killed, and the new
        // instance starts a fresh trip through this method.
        return START_STICKY;
    }
	
	
   @Override
   public IBinder onBind(Intent intent) {
       // Clients talk to the service only through the Messenger, so every request arrives as a
       // Message on the ServiceMessageHandler.
       return messenger.getBinder();
   }
   
   int acceptedReadings;
   
   /**
    * Service initialization, performed on creation.
    */
	@Override
	public void onCreate() {
		// acquire wake lock
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen and CPU on for the service's whole life; the lock is
        // released only in stopTracking.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");
        wakeLock.acquire();        

        // set up stock accelerometer
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // set it to sample at the fastest rate
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        
        PreferenceManager.getDefaultSharedPreferences(this);
        
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // The id is later parsed as a decimal long for the packet header and appended to the
        // registration request path.
        deviceId = tm.getDeviceId();

        // check in the background whether the tracking server accepts this device
        new RegistrationCheckTask(this).execute();
        
        // The client is only built here; connect happens in startTracking, and onConnected then
        // subscribes with this request for a fix at most every 5 s and at least every 1 s.
        locationClient = new LocationClient(this, this, this);
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5000L);
        locationRequest.setFastestInterval(1000L);
	}
	
	/**
	 * Cleans up the service on destroy. Unregisters listeners and clears object fields.
	 */
	@Override
	public void onDestroy() {
		stopTracking();
	}
	
	
	/**
	 * Resets the trip state and starts sampling sensors and locations.
	 */
	final void startTracking() {
		
		// Every trip field that feeds the packet, the rating or the saved Trip is reset here, so a
		// restarted trip never carries the last trip's distance, counts or start location.
		handler = new Handler();
		windowCount = 0;
		longitudinalAccel = 0;
		packetCount = 0;
		distanceMeters = 0;
		kilometers = 0;
		sensorAccelMean = 0;
		peakSpeed2 = 0;
		harshAccelCount = 0;
		harshBrakeCount = 0;
		alertLevelSum = 0;
		drivingRating = 5;
		seedBearings = true;
		weakSignal = false;
		hasStartLocation = false;
		currentLocation = null;
		startLocation = null;
		windowSensorAccel = -1;
		speedKmh = -1;
		restartWindows = true;
		
		// Location updates start only after onConnected runs, so currentLocation stays null for
		// the first moments of a trip and sendPosition sends nothing until a fix arrives.
		locationClient.connect();
		sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
		
		// sample every 100 ms
		sampleTimer = new Timer();
		sampleTask = new SensorUpdateTask(this);
		// A zero delay runs the first sample at once; fixed-rate scheduling catches up on missed
		// runs so the samples average one per 100 ms.
		sampleTimer.scheduleAtFixedRate(sampleTask, 0, 100);
	}
	
	
    /**
     * Maps longitudinalAccel onto seven bands whose edges at 2, 5 and 9 belong to the gentler
     * band: 2 is smooth driving, 5 smooth acceleration, 6 moderate acceleration, -9.5 harsh
     * braking. A NaN value matches no branch and leaves drivingState as it was.
     */
    void classifyDriving() {
		
    	if(longitudinalAccel >= -2 && longitudinalAccel <= 2) {
    		drivingState = DrivingState.SMOOTH_DRIVING;
    	} else if(longitudinalAccel > 2 && longitudinalAccel <= 5) {
    		drivingState = DrivingState.SMOOTH_ACCELERATION;
    	} else if(longitudinalAccel > 5 && longitudinalAccel <= 9) {
    		drivingState = DrivingState.MODERATE_ACCELERATION;
    	} else if(longitudinalAccel > 9) {
    		drivingState = DrivingState.HARSH_ACCELERATION;
    	} else if(longitudinalAccel < -2 && longitudinalAccel >= -5) {
    		drivingState = DrivingState.SMOOTH_BRAKING;
    	} else if(longitudinalAccel < -5 && longitudinalAccel >= -9) {
    		drivingState = DrivingState.MODERATE_BRAKING;
    	} else if(longitudinalAccel < -9) {
    		drivingState = DrivingState.HARSH_BRAKING;
    	}
    	
	}
    
	/**
	 * Returns the formatted address of the first geocoding result, or null when no network is
	 * connected or connecting, the XML does not parse, or the status is not OK; it blocks on the
	 * network, so it is only called from the trip-saving thread.
	 */
	private String reverseGeocode(double lat, double lng) {
    	
		String address = null;
		
		// asked directly: the connection error dialog of AppState.isNetworkAvailable needs a screen
		NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if(network != null && network.isConnectedOrConnecting()) {
			
			String latStr = Double.toString(lat);
			String lngStr = Double.toString(lng);
    	
	    	ServiceClient serviceClient = new ServiceClient();
	    	
	        Document document = serviceClient.parseXml(serviceClient.fetch(PreferenceManager.getDefaultSharedPreferences(this)
	        		.getString("mapsWebServiceUrl", "https://maps.googleapis.com/maps/api/") + "geocode/xml?latlng=" + latStr + "," + lngStr + "&sensor=true"));
	        
	        if(document != null) {

	            document.getDocumentElement().normalize();
	            String status;
	            
	            status = serviceClient.getValue(document, "status");
	            
	            // Any status other than OK, such as an empty result, leaves the address null, and
	            // the Trip is saved without it.
	            if(status.equals("OK")) {
	            	address = serviceClient.getValue(document, "formatted_address");
	            }
	        }  
			
		}
		
		return address;
	}
	
	/**
	 * Sets alertLevel to 0, 2 or 5 by severity and counts harsh events for the saved Trip; a null
	 * state skips the switch but still forwards null to the client as message 20.
	 */
	void updateState(DrivingState state) {

		if(state != null) {
			switch(state) {
				case STANDING:
					alertLevel = 0;
					break;
		    	case SMOOTH_DRIVING:
					alertLevel = 0;
		    		break;
		    	case SMOOTH_ACCELERATION:
					alertLevel = 0;
		    		break;
		    	case MODERATE_ACCELERATION:
					alertLevel = 2;
		    		break;
		    	case HARSH_ACCELERATION:
					alertLevel = 5;
					harshAccelCount++;
		    		break;
		    	case SMOOTH_BRAKING:
					alertLevel = 0;
		    		break;
		    	case MODERATE_BRAKING:
					alertLevel = 2;
		    		break;
		    	case HARSH_BRAKING:
					alertLevel = 5;
					harshBrakeCount++;
		    		break;
		    	case NO_GPS_SIGNAL:
					alertLevel = 0;
		    		break;
		    	case WEAK_GPS_SIGNAL:
					alertLevel = 0;
		    		break;
	    	}
		}
		
		// Sends are skipped while no client has set replyTo, so nothing is queued for a client
		// that binds later.
		if(replyTo != null) {
			
			// 20: driving state update
			Message msg = Message.obtain(null, 20, state);
			
			try {
				replyTo.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
    
	void sendDurationToClient(String duration) {
		
		
		if(replyTo != null) {
			
			// 21: duration update
			Message msg = Message.obtain(null, 21, duration);
			
			try {
				replyTo.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * Big-endian, keeping only the low 16 bits: 33 becomes 0x00 0x21, and 70000 keeps just 0x11
	 * 0x70.
	 */
	private byte[] encodeUInt16(int number) {
		
        return new byte[] {
    		 (byte)(number >> 8)
    		,(byte)(number)
    		};	
	}
	
	/**
	 * Writes the low seven bytes of the long, most significant first, so ids above 2^56 - 1 lose
	 * their top byte.
	 */
	private byte[] encodeUInt56(long number) {
		
		return new byte[] {
    		 (byte)(number >> 48)
    		,(byte)(number >> 40)
    		,(byte)(number >> 32)
			,(byte)(number >> 24)
			,(byte)(number >> 16)
			,(byte)(number >> 8)
			,(byte) number
    		};	
	}
	
	void sendDistanceToClient(String distance) {

		if(replyTo != null) {
			
			// 22: distance update
			Message msg = Message.obtain(null, 22, distance);
			
			try {
				replyTo.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	
    /**
     * Low 24 bits, big-endian: 8607 becomes 0x00 0x21 0x9F.
     */
    private byte[] encodeUInt24(int number) {
		
        return new byte[] {
    		 (byte)(number >> 16)
    		,(byte)(number >> 8)
    		,(byte)(number)
    		};
	}
	
    /**
     * Big-endian four bytes; negative values such as southern latitudes go out in two's
     * complement.
     */
    private byte[] encodeUInt32(int number) {
		return new byte[] {
    		 (byte)(number >> 24)
    		,(byte)(number >> 16)
    		,(byte)(number >> 8)
    		,(byte)(number)
    		};
	}

	/**
	 * An exponential moving average with weight 0.8 keeps the slowly changing gravity part of each
	 * axis. Starting from 0, a steady z reading of 9.81 gives smoothedZ 1.96, then 3.53, and
	 * converges on 9.81.
	 */
	public void onSensorChanged(SensorEvent event) {
		
		// low-pass filter the gravity components
		smoothedX = smoothedX * 0.8f + event.values[0] * 0.19999999f;
		smoothedY = smoothedY * 0.8f + event.values[1] * 0.19999999f;
		smoothedZ = smoothedZ * 0.8f + event.values[2] * 0.19999999f;
		// The raw z value minus its smoothed gravity part leaves only fast vertical changes; with
		// the phone at rest this tends to 0.
		verticalAccel = event.values[2] - smoothedZ;
		
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	
	/**
	 * Decides which packets to send this sample, each through its own PositionSendTask;
	 * sendPosition reads eventCode and eventValue when it runs.
	 */
	void checkEvents() {
		
		if(drivingState == DrivingState.HARSH_BRAKING) {
			eventCode = 0x7c;
			eventValue = (byte) Math.abs(longitudinalAccel);
			new PositionSendTask(this).execute();
		}
		if(drivingState == DrivingState.HARSH_ACCELERATION) {
			eventCode = 0x7d;
			eventValue = (byte) Math.abs(longitudinalAccel);
			new PositionSendTask(this).execute();
		}
		
		
		if(currentLocation != null) {
			// Fixes under 19 m/s (about 68 km/h) use the 11 s bearing check, faster ones the 21 s
			// check, each with its own last bearing and time.
			if(currentLocation.getSpeed() < 19) {
				if(currentTime - lastSlowBearingTime >= 11000) {
					// The plain difference of two bearings in 0 to 360 degrees, so 355 and 5
					// differ by 350 and count as a turn, while 10 and 20 differ by 10 and do not.
					if(Math.abs(currentLocation.getBearing() - lastSlowBearing) >= 12) {
						eventCode = 0x6a;
						eventValue = 0;
						new PositionSendTask(this).execute();
					}
					// The reference bearing moves on after every check, turn or not, so slow drift
					// under 12 degrees per interval never sends a packet.
					lastSlowBearingTime = currentTime;
					lastSlowBearing = currentLocation.getBearing();
				}
				
			} else {
				if(currentTime - lastFastBearingTime >= 21000) {
					if(Math.abs(currentLocation.getBearing() - lastFastBearing) >= 12) {
						eventCode = 0x6a;
						eventValue = 0;
						new PositionSendTask(this).execute();
					}
					lastFastBearingTime = currentTime;
					lastFastBearing = currentLocation.getBearing();
				}
				
			}
		}
		
		// send a periodic event if nothing was sent for two minutes
		if(currentTime - lastSendTime >= 120000) {
			eventCode = 0x6d;
			eventValue = 1;
			new PositionSendTask(this).execute();
		}
		
	}


	/**
	 * Sends nothing until there is a fix and the registration check has passed. The packet is 'D',
	 * 0xc3, a 7-byte device id, a 16-bit length of 33, a 24-bit id, then event code, event value,
	 * flags, two 32-bit times, latitude and longitude in millionths of a degree, satellites, three
	 * speed and bearing bytes, two 32-bit distance fields and a 16-bit frame number.
	 */
	final void sendPosition() {
		
		if(currentLocation != null && serverReachable) {
			
			// Counted before the socket opens, so a failed connection still uses a frame number.
			packetCount++;
			
			// open a new socket
			Socket socket = null;
		    DataOutputStream dataOutputStream = null;
			try {
				socket = new Socket("203.0.113.8", 7676);
		        dataOutputStream = new DataOutputStream(socket.getOutputStream());				
			} catch (UnknownHostException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
	        
	        if(dataOutputStream != null) {
	        	try {
	        		// send header and device id
	            dataOutputStream.write('D');
	            dataOutputStream.write(0xc3);
	            
	            // An id that is not a decimal number throws here, after the two header bytes were
	            // written.
	            dataOutputStream.write(encodeUInt56(Long.parseLong(deviceId)));

	        	byte[] gsmTimeDeltaBytes;
	        	byte[] fixLatBytes;
	        	byte[] fixLonBytes;
	        	byte numSatellites = 0;
	        	byte signalStrength;
	        	byte speedByte;
	        	byte bearingByte;
	        	byte globalFlags;
	        	byte[] maxSpeedBytes;
	        	byte[] speedAverageBytes;
				byte[] frameNum;

				// Seconds since the epoch fit a signed 32-bit int until 2038; the cast truncates
				// rather than rounds.
				byte[] sysTimeBytes = encodeUInt32((int)(currentTime / 1000));
	        	
				if(currentLocation != null) {
	        		gsmTimeDeltaBytes = encodeUInt32((int) (currentLocation.getTime() / 1000));
	        		// Degrees are scaled by 10^6 and truncated: 47.1234567 becomes 47123456.
	        		fixLatBytes = encodeUInt32((int) (currentLocation.getLatitude() * 1000000));
	        		fixLonBytes = encodeUInt32((int) (currentLocation.getLongitude() * 1000000));
	            	
	            	if(currentLocation.getExtras() != null) {
	            		numSatellites = (byte) currentLocation.getExtras().getInt("satellites");
	            	}
	            	
	            	// speed in km/h, bearing in units of two degrees
	            	signalStrength = (byte) (currentLocation.getSpeed() * 3.6f);
	            	// Degrees halved so 0 to 360 fit a byte; 359 gives 179, sent as the byte 0xB3.
	            	bearingByte = (byte) (currentLocation.getBearing() / 2.0f);
	            	globalFlags = (byte) 0xC0;
	            	// Speed in km/h: 20 m/s gives 72, and speeds over 127 km/h come out negative
	            	// in the signed byte, 150 becoming -106.
	            	speedByte = signalStrength;
					
	            } else {
	        		fixLatBytes = new byte[4];
	        		fixLonBytes = new byte[4];
	            	numSatellites = 0;
	            	speedByte = 0;
	            	signalStrength = 0;
	            	bearingByte = 0;
	            	globalFlags = 0x00;
	        		gsmTimeDeltaBytes = sysTimeBytes;
	            }
	        	
	            maxSpeedBytes = encodeUInt32((int) distanceMeters);
	            speedAverageBytes = encodeUInt32((int) distanceMeters);
	            frameNum = encodeUInt16(packetCount);

	            // payload length and message id
	            dataOutputStream.write(encodeUInt16(33));
	            // 33 is the count of bytes that follow the 24-bit id: three single bytes, four
	            // 4-byte fields, four more single bytes, two 4-byte distance fields and the 2-byte
	            // frame number.
	            dataOutputStream.write(encodeUInt24(8607));
	            dataOutputStream.write(eventCode);
	            dataOutputStream.write(eventValue);
	            dataOutputStream.write(globalFlags);
	            
	            // system time and fix time
	            dataOutputStream.write(sysTimeBytes);
	            dataOutputStream.write(gsmTimeDeltaBytes);
	            
	            // position
	            dataOutputStream.write(fixLatBytes);
	            dataOutputStream.write(fixLonBytes);
	        	dataOutputStream.write(numSatellites);
	        	
	        	// speed and bearing
	        	dataOutputStream.write(speedByte);
	        	dataOutputStream.write(signalStrength);
	        	dataOutputStream.write(bearingByte);
	            
	            dataOutputStream.write(maxSpeedBytes);
	            dataOutputStream.write(speedAverageBytes);

	            dataOutputStream.write(frameNum);
	        	
			    // Only reached after every write succeeded, so a failed send leaves the two-minute
			    // check due and it fires again on the next sample.
			    lastSendTime = currentTime;
			    
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				// the device id goes out as a decimal number: a missing or hexadecimal id ends the packet after its header
				e.printStackTrace();
			}
				
	        }
			
			// Socket and stream are closed independently, each tolerating its own failure, and
			// both stay null when the connection failed.
			if(socket != null) {
				try {
					socket.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			
			if(dataOutputStream != null) {
                try {
				
					dataOutputStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Runs from onDestroy. The trip part only runs while a timer exists; the rest always releases
	 * the location client, the sensor listener and the wake lock.
	 */
	private void stopTracking() {
		
		// a service that was only bound has no trip to end
		if(sampleTimer != null) {
			// Cancelling and clearing the timer first stops further samples and lets
			// onStartCommand begin a new trip later.
			sampleTimer.cancel();
			sampleTimer = null;
			
			// save the trip to the database, off the main thread as its addresses come from the network
			new Thread() {
				public void run() {
					saveTripRecord();
				}
			}.start();
			// indicate the end of trip in the protocol
			eventCode = 0x08;
			eventValue = 0;
			// send a trip end event
			new PositionSendTask(this).execute();
		}
			
		// disconnect location API
		if(locationClient.isConnected()) {
			// Updates can only be removed from a connected client; disconnect is called either
			// way.
			locationClient.removeLocationUpdates(this);
		}
		locationClient.disconnect();
		
		// unregister sensors
		sensorManager.unregisterListener(this);
	
		// dispose resources
		sensorManager = null;
		// With these fields cleared, startTracking cannot register the sensor again on this
		// instance, so a new trip needs onCreate to run.
		accelerometer = null;
		
		// release the wake lock
		if(wakeLock != null && wakeLock.isHeld()) {
			// isHeld guards against releasing a lock that is not held, which would throw.
			wakeLock.release();
		}
		
	}
	
	
	
	/**
	 * Runs on its own thread, so it reads the trip fields while the service keeps going; times are
	 * stored in seconds.
	 */
	private void saveTripRecord() {
		
		LiveTrackingDatabaseHelper db = new LiveTrackingDatabaseHelper(this);
		
		Trip tripRecord = new Trip();
		
		// startTime is not set in this class's shown code, so the stored value depends on what the
		// sampling task writes.
		tripRecord.startTime = startTime / 1000;
		tripRecord.endTime = currentTime / 1000;
		tripRecord.kilometers = kilometers;
		tripRecord.averageDrivingStyle = drivingRating;
		tripRecord.journeyType = AppState.journeyType;
		tripRecord.workCode = AppState.workCode;
		tripRecord.customerCode = AppState.customerCode;
		
		if(startLocation != null) {
			tripRecord.startAddress = reverseGeocode(startLocation.getLatitude(), startLocation.getLongitude());
		}
		
		if(lastKnownLocation != null) {
			tripRecord.endLatitude = lastKnownLocation.getLatitude();
			tripRecord.endLongitude = lastKnownLocation.getLongitude();			
			tripRecord.endAddress = reverseGeocode(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
		}
		
		tripRecord.rapidAccelerations = harshAccelCount;
		tripRecord.harshBrakings = harshBrakeCount;
		tripRecord.co2Ratio = peakAcceleration;
		// The returned row id is handed to the trip view, which loads the saved record by it.
		long rowId = db.insertTrip(tripRecord);
		
		
		Intent tripViewIntent = new Intent(this, LiveTrackingDataUnitViewActivity.class);

		tripViewIntent.putExtra("RECORD_ID", rowId);
		tripViewIntent.putExtra("ON_BACK_PRESSED_TO_MAIN_VIEW", true);
		// A service has no activity task of its own, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		tripViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(tripViewIntent);
		
	}
	
	
	/**
	 * Asks the tracking server whether this device is registered and stores the result. Runs in
	 * RegistrationCheckTask's background thread.
	 */
	void checkServerReachable() {
		
		InputStream content = null;
		
		// Cleared first so any failed or skipped check leaves positions unsent; standalone mode or
		// disabled logging never turns it on.
		serverReachable = false;
		
		if(AppState.loggingEnabled && !AppState.standaloneMode) {
			
			fetchRegistration();
			
			// A null response means the request threw; then the flag stays false and no toast is
			// shown.
			if(registrationResponse != null) {
				
				int statusCode = registrationResponse.getStatusLine().getStatusCode();
				
				StringBuilder builder = new StringBuilder();
				
				// any 2xx status means the device is registered
				if(statusCode >= 200 && statusCode <= 299) {
					
					// Set before the body is read, so the device counts as registered even if
					// reading the body fails.
					serverReachable = true;
					
					HttpEntity entity = registrationResponse.getEntity();
					
					try {
						content = entity.getContent();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// With no content stream there is nothing to read; the flag stays true.
					if(content == null) return;
					
					BufferedReader reader = new BufferedReader(new InputStreamReader(content));
					
					String line;
					
					try {
						while ((line = reader.readLine()) != null) {
						   builder.append(line); 
						}
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					// Returns so the failure toast below is shown only for non-2xx replies.
					return;
				}
				
				// a toast is shown from the main thread
				new Handler(getMainLooper()).post(new Runnable() {
					// Toast needs a Looper thread, and this method runs on the task's worker
					// thread, hence the post to the main looper.
					public void run() {
						Toast.makeText(LiveTrackingService.this, "Position data CANNOT be sent to server", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}
	
	
	/**
	 * Blocking HTTP GET keyed by the device id; on an exception registrationResponse keeps its
	 * previous value.
	 */
	final void fetchRegistration() {
		
		HttpClient client = new DefaultHttpClient();
		HttpGet request = new HttpGet("http://tracking.example/registration/devices/" + deviceId);
		
		try {
			// Any HTTP reply, including 404 or 500, is stored here; checkServerReachable decides
			// what counts as registered.
			registrationResponse = client.execute(request);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
    /**
     * The float is boxed into Message.obj as a Float for message 23.
     */
    void sendRatingToClient(float rating) {
    	
    	if(replyTo != null) {
    		
    		// 23: rating update
    		Message msg = Message.obtain(null, 23, rating);
           
    		try {
				replyTo.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
    	}
    	
    }
    
	
	// location API callbacks

    DrivingState drivingState;
    /**
     * Written by onLocationChanged and read by checkEvents and sendPosition; null until the first
     * fix of a trip.
     */
    Location currentLocation;
    Location previousLocation;
	/**
	 * Each fix replaces currentLocation and lastKnownLocation; the first fix after startTracking
	 * also becomes the trip's start location, used for the start address.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
		currentLocation = location;
		
		lastKnownLocation = location;
		
		
		lastLocationTime = new Date().getTime();
		
		// get current lat/lon
		double lat = location.getLatitude();
		double lon = location.getLongitude();

		System.out.println("lat: " + lat + ", lon: " + lon);
		
		// check if this is the first tracked location
		if(!hasStartLocation) {
			// set start location
			startLocation = currentLocation;
			// hasStartLocation is reset only in startTracking, so later fixes never move the
			// start.
			hasStartLocation = true;
		}
		
	}
	
	
	/**
	 * Subscribing here rather than in startTracking is needed because requestLocationUpdates
	 * requires a connected client.
	 */
	@Override
	public void onConnected(Bundle bundle) {
		
		apiConnected = true;
		
		locationClient.requestLocationUpdates(locationRequest, this);
		
	}
	
	
	
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		
		apiConnected = false;
		
	}

	

	@Override
	public void onDisconnected() {
		
		apiConnected = false;
		
	}
    
}

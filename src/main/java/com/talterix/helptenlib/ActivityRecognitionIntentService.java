package com.talterix.helptenlib;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

public class ActivityRecognitionIntentService extends IntentService {

	/**
	 * Static so the on/off state outlives this service instance, which is torn down once its queue
	 * empties. It only tracks starts and stops made from this class.
	 */
	private static Boolean trackingActive = false;
	private Handler handler;
	
	public ActivityRecognitionIntentService() {
		super("ActivityRecognitionIntentService");
	}

	/**
	 * Maps activity types to activity names for display 
	 */
	private String toActivityName(int type) {
		String name = "unknown";
		switch(type) {
			case DetectedActivity.IN_VEHICLE:
				name = "in_vehicle";
				break;
			case DetectedActivity.ON_BICYCLE:
				name = "on_bicycle";
				break;
			case DetectedActivity.ON_FOOT:
				name = "on_foot";
				break;
			case DetectedActivity.STILL:
				name = "still";
				break;
			case DetectedActivity.UNKNOWN:
				name = "unknown";
				break;
			case DetectedActivity.TILTING:
				name = "tilting";
				break;
		}
		return name;
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		if(ActivityRecognitionResult.hasResult(intent)) {
			ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
			DetectedActivity mostProbableActivity = result.getMostProbableActivity();
	
			
			// Get the confidence % (probability) for the detected activity
			int confidence = mostProbableActivity.getConfidence();
			
			// Get the type of activity
			int activityType = mostProbableActivity.getType();
			String activityName = toActivityName(activityType);
	
			System.out.println("activityName: " + activityName);
			System.out.println("confidence: " + confidence);
			
			// report name of activity and confidence to the UI thread
			handler.post(new StatusMessage(this, "activity: " + activityName + 
					", confidence: " + confidence));
			
			// Automatically start live tracking when in a vehicle
			if(activityType == DetectedActivity.IN_VEHICLE && !trackingActive) {
				startService(new Intent(this, LiveTrackingService.class));
				trackingActive = true;
			}
			
			// Stop tracking once the user is no longer in a vehicle
			if((activityType != DetectedActivity.IN_VEHICLE) && trackingActive) {
				handler.post(new StatusMessage(this, "Stopping live tracking service"));
				stopService(new Intent(this, LiveTrackingService.class));
				trackingActive = false;
			}
		}
	}
	
	 @Override
	 public int onStartCommand(Intent intent, int flags, int startId) {
		 // onStartCommand runs on the main thread, so posts from this Handler reach the UI thread.
		 // onHandleIntent runs on a worker thread without a Looper. Set before super enqueues the
		 // intent, so the handler exists when onHandleIntent runs.
		 handler = new Handler();
		 return (super.onStartCommand(intent, flags, startId));
	 } 
}

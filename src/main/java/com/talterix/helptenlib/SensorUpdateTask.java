/*
 * Timer task that runs one sampling step of LiveTrackingService on each tick, and keeps all of its
 * state in the service's fields. Each run first drops stale or inaccurate fixes, adds distance and
 * converts speed, then sums sensor acceleration and speed until 500 ms have passed since the
 * window start. When a window closes, it sends duration and distance, derives a GPS acceleration,
 * and sets the driving state. On every fourth closed window it calls classifyDriving, updates the
 * rating and calls checkEvents. Setting restartWindows or seedBearings on the service changes what
 * the next run does.
 */
package com.talterix.helptenlib;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.TimerTask;

class SensorUpdateTask extends TimerTask {
	final LiveTrackingService service;
	
	SensorUpdateTask(LiveTrackingService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// Milliseconds since the epoch; every time check below compares against this one reading.
		service.currentTime = new Date().getTime();

        // The sensor value is negated and multiplied by 100; the later divisions by 100 bring it
        // back to m/s².
        float forwardSensorAccel = (-service.verticalAccel) * 100;

		// With no location update for 2000 ms or more, the fix counts as lost, and -1 marks both
		// window speeds as missing.
		if(service.currentTime - service.lastLocationTime >= 2000)
        {
            service.currentLocation = null;
            service.windowStartSpeed = -1;
            service.windowEndSpeed = -1;
            service.weakSignal = false;
        }
        else if(service.currentLocation != null && service.currentLocation.getAccuracy() > 10)
        {
            // A fix worse than 10 m accuracy is dropped as well, but weakSignal makes the window
            // report WEAK_GPS_SIGNAL instead of NO_GPS_SIGNAL.
            service.weakSignal = true;
            service.currentLocation = null;
            service.windowStartSpeed = -1;
            service.windowEndSpeed = -1;
        }

		// Sums metres between consecutive accepted fixes; a total of 12500 gives kilometers 12.5.
		if(service.previousLocation != null && service.currentLocation != null)
		{
			service.distanceMeters += service.currentLocation.distanceTo(service.previousLocation);
			service.kilometers = service.distanceMeters /1000.0;
		}

		if(service.currentLocation !=null)
		{
			// previousLocation moves only on an accepted fix, so after a gap the distance runs
			// from the last accepted fix to the next one.
			service.previousLocation = service.currentLocation;
			service.speedKmh = service.currentLocation.getSpeed();//m/s
			// Despite the name, speed is m/s until this line; 10 m/s becomes 36 km/h.
			service.speedKmh = service.speedKmh * 3.6f;

			// Runs once each time seedBearings is set: it seeds both bearings, sets
			// eventCode 5 and starts PositionSendTask.
			if(service.seedBearings)
			{
				service.lastSlowBearingTime = service.currentTime;
				service.lastSlowBearing = service.currentLocation.getBearing();
				service.lastFastBearingTime = service.currentTime;
				service.lastFastBearing = service.currentLocation.getBearing();

				service.eventCode = 5;
                service.eventValue = 0;
                (new PositionSendTask(service)).execute();

				service.seedBearings = false;
			}
		}

        // When restartWindows is set, all window clocks restart at now and no sample is taken on
        // this tick.
        if(service.restartWindows)
		{
			// Duration, window timing and the last send time all restart from this tick.
			service.startTime = service.currentTime;
			service.windowStartTime = service.currentTime;
			service.lastSendTime = service.currentTime;

			service.eventCode = 7;
            service.eventValue = 0;
		}
        else
        {
            // Elapsed time since startTime, in milliseconds; it feeds both the duration text and
            // the rating.
            long duration = service.currentTime - service.startTime;

            // Inside the window, ticks are only summed; windowTicks counts them for the averages
            // below.
            if(service.currentTime - service.windowStartTime < 500)
            {
                service.accelSum += forwardSensorAccel;
                service.windowTicks++;
                // speedSum holds km/h values, so the window's average speed below is in km/h.
                service.speedSum += service.speedKmh;
            }
            else
            {
                // windowEndSpeed takes the newest speed in m/s; windowStartSpeed still holds the speed
                // from the previous window end.
                if(service.currentLocation != null)
                    service.windowEndSpeed = service.currentLocation.getSpeed();

                // Example: 3725000 ms gives 3725 s, which is 1 h, 2 min and 5 s and is shown as
                // "01:02:05".
                long secondNumber = duration/1000;
                long hours = secondNumber/3600;
                long minutes = secondNumber%3600/60;
                long seconds = secondNumber%60;
                String durationStr = "" + String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);

                service.sendDurationToClient(durationStr);

                // Shows at most one decimal, so 12.46 km is shown as "12.5 km" and 12.0 km as "12
                // km".
                DecimalFormat df = new DecimalFormat("#.#");
                service.sendDistanceToClient(df.format(service.kilometers) + " km");

                service.windowSensorAccel = service.accelSum / service.windowTicks;// mean acceleration force value sampled
                System.out.println("snapshotAverageForwardSensorAcc (m/s2): " + (service.windowSensorAccel/100));
                float snapshotCurrentSpeed = service.speedSum / service.windowTicks;

                // weakCoeff is 0.2 plus the average speed divided by 100, capped at 0.9: 36 km/h
                // gives 0.56, and 70 km/h or more gives 0.9.
                float weakCoeff = 0.2f;
                // -1 marks a missing window-end speed, and then the window has no reading (0). Speeds
                // of 10 and then 12 m/s over 0.5 s give 4 m/s², which times 3.6 is 14.4.
                if(service.currentLocation != null && service.windowStartSpeed != -1 && service.windowEndSpeed != -1)
                {
                    float deltaSpeed = service.windowEndSpeed - service.windowStartSpeed;
                    float deltaTime = (service.currentTime - service.windowStartTime)/1000.0f;
                    service.gpsAccel = deltaSpeed / deltaTime;//direct interpretation via speed reading
                    service.gpsAccel = service.gpsAccel * 3.6f;
                }
                else service.gpsAccel = 0;

                weakCoeff += (snapshotCurrentSpeed/100f);
                if(weakCoeff > 0.9f) weakCoeff = 0.9f;
                // gpsAccel now holds the scaled value; the checks below divide by weakCoeff to
                // recover the unscaled size.
                service.gpsAccel = service.gpsAccel * weakCoeff;

                // alertLevel is reset at every window end, but it is added to alertLevelSum only
                // on the fourth window.
                service.alertLevel = 0;//default

                if(service.currentLocation == null)
                {
                    if(service.weakSignal) {
                        service.drivingState = DrivingState.WEAK_GPS_SIGNAL;
                    }
                    else {
                        service.drivingState = DrivingState.NO_GPS_SIGNAL;
                    }
                    service.updateState(service.drivingState);
                }
                else
                {
                    if(snapshotCurrentSpeed == 0)
                    {
                        if (service.currentLocation != null)//vehicle not moving
                        {
                            service.drivingState = DrivingState.STANDING;
                            service.updateState(service.drivingState);
                        }
                    }
                    else
                    {
                        // A reading counts only if its m/s² value lies between the two bounds, the
                        // fix at the previous window end and the current fix are both under 6 m
                        // accuracy, and the unscaled size exceeds 0.5 m/s².
                        if((service.gpsAccel/3.6 < 9.81) && (service.gpsAccel/3.6 > -11.772) && service.accurateFix && service.currentLocation.getAccuracy() < 6f && Math.abs(service.gpsAccel) / 3.6 / weakCoeff > 0.5)
                        {
                            // sensorAccelMean is the running mean of the absolute sensor acceleration
                            // over accepted readings.
                            service.acceptedReadings++;
                            service.sensorAccelSum += Math.abs(service.windowSensorAccel / 100f);
                            service.sensorAccelMean = service.sensorAccelSum / service.acceptedReadings;

                            // longitudinalAccel takes the larger GPS value only if the sensor
                            // agrees. The sensor must exceed half its mean, and then 1, 1.5 or 2
                            // times the mean for unscaled sizes of 2 to 5, 5 to 9 and above 9.
                            // Example: with a mean of 1.0 and a size of 6, the sensor must exceed
                            // 1.5.
                            if(Math.abs(service.gpsAccel) > Math.abs(service.longitudinalAccel))
                            {
                                if(Math.abs(service.windowSensorAccel/100f) > (service.sensorAccelMean/2) && (
                                            (Math.abs(service.gpsAccel)/weakCoeff > 2 && Math.abs(service.gpsAccel)/weakCoeff <= 5 && Math.abs(service.windowSensorAccel/100f) > (service.sensorAccelMean)) ||
                                            (Math.abs(service.gpsAccel)/weakCoeff > 5 && Math.abs(service.gpsAccel)/weakCoeff <= 9 && Math.abs(service.windowSensorAccel/100f) > (service.sensorAccelMean*1.5)) ||
                                            (Math.abs(service.gpsAccel)/weakCoeff > 9 && Math.abs(service.windowSensorAccel/100f) > (service.sensorAccelMean*2))))
                                    service.longitudinalAccel = service.gpsAccel;
                            }
                        }

                        // evaluate every fourth sample
                        if(service.windowCount == 3)
                        {
                            // windowCount runs from 0 to 3, so classification happens once per
                            // four closed windows, about every 2 s.
                            service.classifyDriving();
                            service.updateState(service.drivingState);
                            service.trackingState = service.drivingState;
                            service.alertLevelSum += service.alertLevel;
                            if(duration > 0)
                            {
                                // The rating starts at 5 and drops by the alert level sum per
                                // elapsed second times 60, with a floor of 0.
                                service.drivingRating = 5 - (service.alertLevelSum / secondNumber)*60f;
                                if(service.drivingRating < 0) service.drivingRating = 0;
                            }
                            else service.drivingRating = 5;

                            service.sendRatingToClient(service.drivingRating);
                            service.checkEvents();

                            // These resets make each group of four windows start with no peak
                            // acceleration and no weak-signal flag.
                            service.windowCount = 0;
                            service.longitudinalAccel = 0;
                            service.weakSignal = false;
                        }
                        else {
                            service.windowCount++;
                        }
                    }
                }

                // Runs at every window end: the sums clear, the window restarts now, and the end
                // fix's speed in m/s becomes the next window's start speed.
                service.accelSum = 0;
                service.windowTicks = 0;
                service.windowStartTime = service.currentTime;
                service.speedSum = 0;
                if (service.currentLocation != null) {
                    service.windowStartSpeed = service.currentLocation.getSpeed();
                    // accurateFix follows only the accuracy of the last window-end fix.
                    if (service.currentLocation.getAccuracy() < 6f) service.accurateFix = true;
                    else service.accurateFix = false;
                }
                else
                {
                    // -1 marks the start speed as missing, so the next window reports a GPS
                    // acceleration of 0.
                    service.windowStartSpeed = -1;
                }
            }
        }
		// Cleared at the end of each run, so a restart request affects one tick only.
		service.restartWindows = false;
	}
}

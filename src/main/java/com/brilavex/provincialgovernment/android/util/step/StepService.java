/*
 * A started, sticky foreground service that folds each step event into the day-scoped counter in
 * StepPreferences, which StepCountHelper reads back. onCreate creates the notification channel on
 * Android O and later, goes foreground, then picks the counter sensor and falls back to the
 * detector. With neither sensor, no listener is registered and the count never grows. onDestroy
 * unregisters the listener.
 */
package com.brilavex.provincialgovernment.android.util.step;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.brilavex.provincialgovernment.android.R;

/**
 * Runs in the foreground and adds every step the step sensor reports to today's "curr_step".
 * The step counter reports a running total since boot, so only its growth since the first event
 * counts; the step detector reports one event per step.
 */
public class StepService extends Service implements SensorEventListener {

    private SensorManager sensorManager;
    /**
     * The value -1 marks that no counter event has arrived yet in this service instance, since
     * sensor totals are never negative.
     */
    private float lastTotal = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("step", "计步", NotificationManager.IMPORTANCE_MIN));
        }
        startForeground(1, new NotificationCompat.Builder(this, "step").setSmallIcon(R.drawable.ic_motion)
                .setContentTitle(getString(R.string.app_name)).setContentText("正在记录今日步数").build());
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        }
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, and a recreated
        // instance starts with lastTotal back at -1.
        return START_STICKY;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float added = 1;
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            // The first counter event only sets the baseline and adds 0; after that, totals of
            // 1200 then 1207 add 7.
            added = lastTotal < 0 ? 0 : event.values[0] - lastTotal;
            lastTotal = event.values[0];
        }
        // Reading through getPreference means the first write on a new day starts from 0 instead
        // of yesterday's total.
        StepPreferences.putPreference(this, "curr_step", StepPreferences.getPreference(this, "curr_step") + added);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }
}

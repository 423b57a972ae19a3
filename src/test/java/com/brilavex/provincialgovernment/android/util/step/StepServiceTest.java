package com.brilavex.provincialgovernment.android.util.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class StepServiceTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));

    private void step(Sensor sensor, float value) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{value}).build());
    }

    @Test
    public void counterGrowthMakesTodaysStepsAndANewDayStartsFromZero() {
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(counter);
        ServiceController<StepService> service = Robolectric.buildService(StepService.class).create();
        step(counter, 5000);
        step(counter, 5030);
        assertEquals(30, StepCountHelper.getStepCount(app));
        app.getSharedPreferences("step", Context.MODE_PRIVATE).edit().putString("curr_step_day", "2020-01-01").apply();
        assertEquals(0, StepCountHelper.getStepCount(app));
        step(counter, 5042);
        assertEquals(12, StepCountHelper.getStepCount(app));
        service.destroy();
        assertFalse(sensors.hasListener(service.get()));
    }

    @Test
    public void eachDetectorEventIsOneStep() {
        Sensor detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        sensors.addSensor(detector);
        Robolectric.buildService(StepService.class).create();
        step(detector, 1);
        step(detector, 1);
        assertEquals(2, StepCountHelper.getStepCount(app));
    }
}

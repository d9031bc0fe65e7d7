/*
 * Shake detector built on the accelerometer. The constructor registers it at once. Each sensor
 * event is turned into a total acceleration in units of g and compared with the threshold, and the
 * listener is called for every event above it. stop unregisters the detector and start registers
 * it again.
 */
package com.lanrerix.client.component;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇监听：加速度超过阈值时回调onShake。创建时即开始监听，stop后由start再开
 */
public class ShakeListener implements SensorEventListener {

	/**
	 * 以重力加速度为单位的摇动强度阈值
	 */
	private static final float SHAKE_THRESHOLD = 2.5f;

	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;

	public ShakeListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// Listening starts here, before any listener is set, so events arriving before
		// setOnShakeListener are dropped.
		start();
	}

	public void start() {
		// With no sensor service or no accelerometer, nothing is registered and onShake never
		// fires.
		if (sensorManager != null) {
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (sensor != null) {
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// Length of the acceleration vector divided by standard gravity. A phone at rest reads
		// about 9.8 m/s², giving about 1. A reading of 30 m/s² gives about 3.06, which is above
		// 2.5.
		double strength = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
		if (strength > SHAKE_THRESHOLD && onShakeListener != null) {
			// Fires once per event, so one shake can call onShake several times in a row.
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public interface OnShakeListener {
		void onShake();
	}
}

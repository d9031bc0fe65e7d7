/*
 * Lazily created singleton that plays a short system beep as the shake sound. loadAll must run
 * first; until then playShake does nothing.
 */
package com.lanrerix.client.component.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * 提示音：没有声音文件，摇一摇的声音用系统提示音代替
 */
public class SoundManager {

	/**
	 * Tone length in milliseconds passed to startTone.
	 */
	private static final int SHAKE_DURATION = 300;

	private static SoundManager instance;
	private ToneGenerator toneGenerator;

	public static SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	public void loadAll(Context context) {
		// The context is not used; the tone plays on the system stream at the generator's maximum
		// volume.
		toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MAX_VOLUME);
	}

	public void playShake() {
		if (toneGenerator != null) {
			toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP2, SHAKE_DURATION);
		}
	}
}

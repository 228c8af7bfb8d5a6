/*
 * Holds six audio settings (two mute flags, two volumes, two delays) and hands the whole object to
 * a shared PreferencesUtils store whenever any setter runs, so callers get a restored copy through
 * restore() rather than by building one.
 */
package sound.chat;

import java.io.Serializable;

import utils.PreferencesUtils;

public class AudioBean implements Serializable {
	public static final String key = "AudioBean";

	/**
	 * One static store shared by every instance, so all saves and restores go through the same
	 * key.
	 */
	private final static PreferencesUtils pu = new PreferencesUtils(key);
	private boolean microphoneMuted = false;
	private boolean speakerMuted = false;
	private int speakerVolume = 100;
	private int microphoneVolume = 100;
	private int microphoneDelay = 0;
	private int speakerDelay = 0;

	public void save() {
		pu.save(this);
	}

	public static AudioBean restore() {
		// The cast expects an AudioBean under this key; a null result falls back to defaults:
		// unmuted, volumes 100, delays 0.
		AudioBean ab = (AudioBean) pu.restore();
		if (ab == null) {
			ab = new AudioBean();
		}
		return ab;

	}

	public boolean isMicrophoneMuted() {
		return microphoneMuted;
	}

	public void setMicrophoneMuted(boolean microphoneMuted) {
		// Like every setter, this saves the whole object right after the change.
		this.microphoneMuted = microphoneMuted;
		save();
	}

	public boolean isSpeakerMuted() {
		return speakerMuted;
	}

	public void setSpeakerMuted(boolean speakerMuted) {
		this.speakerMuted = speakerMuted;
		save();
	}

	public int getSpeakerVolume() {
		return speakerVolume;
	}

	public void setSpeakerVolume(int speakerVolume) {
		this.speakerVolume = speakerVolume;
		save();
	}

	public int getMicrophoneVolume() {
		return microphoneVolume;
	}

	public void setMicrophoneVolume(int microphoneVolume) {
		this.microphoneVolume = microphoneVolume;
		save();
	}

	public int getMicrophoneDelay() {
		return microphoneDelay;
	}

	public void setMicrophoneDelay(int microphoneDelay) {
		this.microphoneDelay = microphoneDelay;
		save();
	}

	public int getSpeakerDelay() {
		return speakerDelay;
	}

	public void setSpeakerDelay(int speakerDelay) {
		this.speakerDelay = speakerDelay;
		save();
	}

}

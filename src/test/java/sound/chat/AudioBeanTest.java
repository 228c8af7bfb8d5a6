/*
 * Checks that a freshly restored AudioBean reads back the speaker volume and microphone mute set
 * on an earlier one.
 */
package sound.chat;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class AudioBeanTest {

	@Test
	void settingSurvivesRestore() {
		AudioBean ab = AudioBean.restore();
		// The value always differs from the stored one, so a leftover setting can't pass the
		// check.
		int volume = ab.getSpeakerVolume() == 37 ? 38 : 37;
		ab.setSpeakerVolume(volume);
		ab.setMicrophoneMuted(true);
		AudioBean restored = AudioBean.restore();
		assertNotSame(ab, restored);
		assertEquals(volume, restored.getSpeakerVolume());
		assertTrue(restored.isMicrophoneMuted());
	}
}

package sound.chat;

/**
 * Example: restores the saved AudioBean, changes a setting and restores it again.
 */
public class AudioBeanExample {
	public static void main(String[] args) {
		AudioBean ab = AudioBean.restore();
		System.out.println("Speaker volume restored: " + ab.getSpeakerVolume());
		// The default steps by 10 and wraps within 0..100: 95 becomes 4.
		int volume = args.length > 0 ? Integer.parseInt(args[0]) : (ab.getSpeakerVolume() + 10) % 101;
		ab.setSpeakerVolume(volume);
		System.out.println("Speaker volume set: " + volume);
		System.out.println("Speaker volume restored again: " + AudioBean.restore().getSpeakerVolume());
	}
}

/*
 * Stand-in for the device's SoundPool under Robolectric (stubs/, test scope): sounds loaded from
 * an asset's file descriptor get their own ids, and each play and stop is kept.
 */
package robodevice;

import android.media.SoundPool;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

@Implements(SoundPool.class)
public class ShadowAssetSoundPool extends ShadowSoundPool {

	/** Start offset in the apk of each loaded sound; sound id i + 1 is at index i. */
	public final List<Long> loadedOffsets = new ArrayList<Long>();
	/** Sound id, left volume and rate of each play; stream id i + 1 is at index i. */
	public final List<float[]> plays = new ArrayList<float[]>();
	public final List<Integer> stoppedStreams = new ArrayList<Integer>();

	@Implementation
	protected synchronized int _load(FileDescriptor fd, long offset, long length, int priority) {
		loadedOffsets.add(offset);
		return loadedOffsets.size();
	}

	@Implementation
	protected synchronized int _play(int soundId, float leftVolume, float rightVolume, int priority, int loop, float rate, int playerIId) {
		plays.add(new float[] { soundId, leftVolume, rate });
		return plays.size();
	}

	@Implementation
	protected synchronized void stop(int streamId) {
		stoppedStreams.add(streamId);
	}
}

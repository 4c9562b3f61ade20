/*
 * Plays the short good and bad sound effects through one SoundPool with up to four streams. The
 * constructor loads both resources and maps each resource id to its pool sample id.
 * playShortResource looks that sample id up and plays it once at near-full volume. Release frees
 * the pool and sets it to null, so it must be the last call.
 */
package galrifen.wordSearch;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class CXMediaPlayer {

	private SoundPool  mShortPlayer =  null;
	private HashMap  mSounds = new HashMap();


	public CXMediaPlayer(Activity pContext)
	{
		mShortPlayer = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mSounds.put(R.raw.good,  mShortPlayer.load(pContext, R.raw.good, 1));
		mSounds.put(R.raw.bad,  mShortPlayer.load(pContext, R.raw.bad, 1));
	}

	public void playShortResource(int piResource) {
		// Only the two resource ids loaded in the constructor are in the map; any other id gets
		// null, and unboxing that null throws NullPointerException.
		int iSoundId = (Integer) mSounds.get(piResource);
		mShortPlayer.play(iSoundId, 0.99f, 0.99f, 0, 0, 1.0f);
	}

	public void Release()
	{
		mShortPlayer.release();
		mShortPlayer = null;
	}
}

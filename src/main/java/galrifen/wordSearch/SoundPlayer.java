/*
 * Plays looping background music and short good and bad effects through MediaPlayer instances held
 * in static fields. Every SoundPlayer therefore shares the same players, while each keeps its own
 * context for creating them. The constructor creates and starts the players only when sound_key is
 * true. Otherwise they stay null, and playMusic, stopMusic and playShortSound do nothing.
 */
package galrifen.wordSearch;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;

class SoundPlayer
{
	private Context				context					= null;
	private static MediaPlayer	musicPlayer			= null;

	private static MediaPlayer	goodLine	= null;
	private static MediaPlayer	badLine		= null;

	SoundPlayer(Activity context)
	{
		this.context = context;
		if (Preferences.getBoolean("sound_key"))
		{
			enableMusic();
			enableSounds();
			playMusic();
		}
	}

	public void enableMusic()
	{
		musicPlayer = MediaPlayer.create(context, R.raw.background);
		musicPlayer.start();
		musicPlayer.setLooping(true);
	}

	/**
	 * Expects enableMusic to have run, since it calls the player directly. Afterwards playMusic
	 * does nothing until enableMusic creates a new player.
	 */
	public void disableMusic()
	{
		musicPlayer.stop();
		musicPlayer.release();
		musicPlayer = null;
	}

	public void playMusic()
	{
		if (musicPlayer != null)
		{
			musicPlayer.start();
			musicPlayer.setLooping(true);
		}
	}

	public void stopMusic()
	{
		if (musicPlayer != null)
		{
			// Pausing keeps the playback position, so a later playMusic resumes from there.
			musicPlayer.pause();
		}
	}

	public void enableSounds()
	{
		goodLine = MediaPlayer.create(context, R.raw.good);
		badLine = MediaPlayer.create(context, R.raw.bad);
		goodLine.setLooping(false);
		badLine.setLooping(false);
	}

	public void disableSounds()
	{
		if (goodLine != null)
		{
			goodLine.release();
			goodLine = null;
		}
		if (badLine != null)
		{
			badLine.release();
			badLine = null;
		}
	}

	public void playShortSound(boolean good)
	{
		if (good && goodLine != null)
		{
			goodLine.start();
		}
		else if (badLine != null)
			badLine.start();
	}

}

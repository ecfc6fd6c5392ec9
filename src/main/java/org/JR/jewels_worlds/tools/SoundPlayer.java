/*
 * Static audio manager built on libGDX. loadSounds must run before any other call, since the other
 * methods index the soundEffect and music arrays it fills, and dispose releases them. Effects and
 * music start only while SaverTool's sound setting is on. Music state is kept in shared static
 * fields: playing_music_id picks the track and music_is_playing records that music has started.
 * AddMusicPlayTime, fed with frame deltas, fades the track and calls playMusic to switch tracks
 * each time 95 seconds have passed.
 */
package org.JR.jewels_worlds.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.Random;

public class SoundPlayer {
	private static Sound[] soundEffect;
	private static Music[] music;
	/**
	 * Holds the instance id returned by play, so setVolume changes only that playback and not
	 * other overlapping plays of the same sound.
	 */
	private static long effect_id;
	private static int current_song = 0;
	private static int playing_music_id = 0;
	private static boolean music_is_playing = false;
	private static float musicPlaytime = 0;
	private static float currentMusicVolume = 0;
	/**
	 * Sizes the music array and bounds both the random pick in playMusic and the wrap in
	 * stopMusic, so it must equal the number of tracks loaded.
	 */
	private static int music_amount = 4;
	
	public static void AddMusicPlayTime(float delta){
		musicPlaytime += delta;
		
		// After 87 seconds of play the volume drops by delta/50 each frame. From 0.1 it falls
		// about 0.16 over the 8 seconds to the 95-second mark, so it stops at zero before the
		// next track starts.
		if(musicPlaytime > 87){
			currentMusicVolume = Math.max(0, currentMusicVolume - delta/50);
			music[playing_music_id].setVolume(currentMusicVolume);
		}
		
		if(musicPlaytime > 95){
			musicPlaytime = 0;
			playMusic();
		}
	}
	
	public static void loadSounds(){
		soundEffect = new Sound[5];
		soundEffect[0] = Gdx.audio.newSound(Gdx.files.internal("data/sounds/effects/jewelDestroy2.ogg"));
		soundEffect[1] = Gdx.audio.newSound(Gdx.files.internal("data/sounds/effects/lightning2.ogg"));
		soundEffect[2] = Gdx.audio.newSound(Gdx.files.internal("data/sounds/effects/specialJewel3.ogg"));
		soundEffect[3] = Gdx.audio.newSound(Gdx.files.internal("data/sounds/effects/winSound.ogg"));
		soundEffect[4] = Gdx.audio.newSound(Gdx.files.internal("data/sounds/effects/loseSound.ogg"));

		music = new Music[music_amount];
		music[0] = Gdx.audio.newMusic(Gdx.files.internal("data/sounds/music/music1.mp3"));
		music[1] = Gdx.audio.newMusic(Gdx.files.internal("data/sounds/music/music2.mp3"));
		music[2] = Gdx.audio.newMusic(Gdx.files.internal("data/sounds/music/music3.mp3"));
		music[3] = Gdx.audio.newMusic(Gdx.files.internal("data/sounds/music/music4.mp3"));
	}
	
	/**
	 * Returns the same path loadSounds uses for each effect index; any id outside 0 to 4 gives the
	 * empty string.
	 */
	public static String getEffectpath(int id){
		String path = "";
		
		switch (id) {
		case 0:
			path = "data/sounds/effects/jewelDestroy2.ogg";
			break;
		case 1:
			path = "data/sounds/effects/lightning2.ogg";
			break;
		case 2:
			path = "data/sounds/effects/specialJewel3.ogg";
			break;
		case 3:
			path = "data/sounds/effects/winSound.ogg";
			break;
		case 4:
			path = "data/sounds/effects/loseSound.ogg";
			break;
		}
		
		return path;
	}

	/**
	 * The id must be 0 to 4 or the array access throws; the volume is set on the new instance
	 * right after play, for example 0.5 for the lightning effect.
	 */
	public static void playSoundEffect(int id) {
		if(SaverTool.getInstance().getSound()){
			effect_id = soundEffect[id].play();
			
			switch (id) {
			case 0:
				soundEffect[0].setVolume(effect_id, 1);
				break;
			case 1:
				soundEffect[1].setVolume(effect_id, 0.5f);
				break;
			case 2:
				soundEffect[2].setVolume(effect_id, 1);
				break;
			case 3:
				soundEffect[3].setVolume(effect_id, 0.3f);
				break;
			case 4:
				soundEffect[4].setVolume(effect_id, 0.2f);
				break;
			}
		}
	}
	
	public static void playMenuMusic(){
		// The music_is_playing check lets menu music start only once; no method here sets the flag
		// back to false, so later calls do nothing.
		if(SaverTool.getInstance().getSound() && !music_is_playing){
			playing_music_id = 0;
			music_is_playing = true;
			music[playing_music_id].play();	
			music[playing_music_id].setLooping(true);
			
			switch (playing_music_id) {
				case 0:
					currentMusicVolume = 0.08f;
					music[playing_music_id].setVolume(currentMusicVolume);
					break;
			}
		}
	}
	
	public static void playMusic(){
		if(SaverTool.getInstance().getSound()){
			// When music is already playing, stopMusic stops it and moves playing_music_id on by
			// one, so tracks cycle in order; for example, track 3 wraps to track 0. Otherwise a
			// random track replaces the one stopMusic chose.
			if(music_is_playing){
				stopMusic();
			}
			
			else{
				stopMusic();
				playing_music_id = new Random().nextInt(music_amount);
			}
			
			music_is_playing = true;
			
			try{
				music[playing_music_id].play();
				music[playing_music_id].setLooping(true);
				
				// Each track gets its own starting volume, which AddMusicPlayTime later lowers
				// during the fade.
				switch (playing_music_id) {
					case 0:
						currentMusicVolume = 0.08f;
						music[playing_music_id].setVolume(currentMusicVolume);
						break;
					case 1:
						currentMusicVolume = 0.1f;
						music[playing_music_id].setVolume(currentMusicVolume);
						break;
					case 2:
						currentMusicVolume = 0.1f;
						music[playing_music_id].setVolume(currentMusicVolume);
						break;
					case 3:
						currentMusicVolume = 0.08f;
						music[playing_music_id].setVolume(currentMusicVolume);
						break;
					case 4:
						currentMusicVolume = 0.25f;
						music[playing_music_id].setVolume(currentMusicVolume);
						break;
					case 5:
						currentMusicVolume = 0.1f;
						music[playing_music_id].setVolume(currentMusicVolume);
						break;
				}
			
			}catch(Exception e){}
		}
	}
	
	public static void stopMusic(){
		// Besides stopping the track, this advances playing_music_id, which playMusic relies on to
		// choose the next track.
		music[playing_music_id].stop();
		playing_music_id++;
		if(playing_music_id == music_amount){
            playing_music_id = 0;
        }
	}

	public static void dispose() {
        for (int i = 0; i < soundEffect.length; i++) soundEffect[i].dispose();
        for (int i = 0; i < music.length; i++) music[i].dispose();
	}
	
}

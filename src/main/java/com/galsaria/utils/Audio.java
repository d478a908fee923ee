/*
 * Keeps the game's audio as static state: names and IDs for effects and one-shot voice clips, the
 * loaded Sound objects, the looping music track and handles for running loops. The expected order
 * is preLoadassets to queue files in a libGDX AssetManager, then initSounds, which fetches or
 * creates them through loadSoundPool and clears the voice flags; the play, loop and music methods
 * then read the shared arrays. Effects and voices share one index space, with effects in
 * 0..FX_MAX-1 and voice v at FX_VOICES+v, and that space must line up with the order of
 * soundEffectFile.
 */
package com.galsaria.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.galsaria.questionnaire.Globals;
import com.galsaria.questionnaire.myCanvas;

public class Audio {

	public static boolean useSFX;
	public static boolean useMusic;
	public static String soundFormat=".mp3";
	public static String soundRoot="audio/";
	public static boolean useSamsungSafety;
	

	/*effect IDs*/
	public static int FX_SPLASH=0;
	public static int FX_SKELETONBITE=1;
	public static int FX_FIREBALL=2;
	public static int FX_FOOTSTEPS=3;
	public static int FX_PICKUP=4;
	public static int FX_PICKUPCOIN=5;
	public static int FX_WOODSHIELD=6;
	public static int FX_MONSTERHURT=7;
	public static int FX_WHOOSH=8;
	public static int FX_EAT=9;
	public static int FX_DRINK=10;
	public static int FX_SPLAT=11;
	public static int FX_THUMP01=12;
	public static int FX_THUMP02=13;
	public static int FX_THUMP03=14;
	public static int FX_WOODDEBRIS=15;
	public static int FX_GATELOCKED=16;
	public static int FX_GATEOPEN=17;
	public static int FX_MALEHURT=18;
	public static int FX_SWORDATTACK=19;
	public static int FX_JINGLESECRET=20;
	public static int FX_BEASTGROWL=21;
	public static int FX_EXPLODE=22;
	public static int FX_PAPERTURN=23;
	public static int FX_PAPERWRITE=24;
	public static int FX_LIGHTNING=25;
	public static int FX_FIREPLACE=26;
	public static int FX_OPENCHEST=27;
	public static int FX_UI_SELECT=28;
	public static int FX_UI_MAGIC=29;
	public static int FX_UI_CHOOSE=30;
	public static int FX_MEDUSA=31;
	public static int FX_BECOMESTONE=32;
	public static int FX_ROCKDEBRIS=33;
	public static int FX_CAMERA=34;
	public static int FX_BLUNDERBUSS=35;
	public static int FX_FIREBALLIMPACT=36;
	public static int FX_MINIBOSS=37;
	public static int FX_DOORSQWEAK=38;
	public static int FX_GAMEOVER=39;
	public static int FX_MECHANICALMOVE=40;
	public static int FX_WORLDSHAKE=41;
	public static int FX_WHOOSHDROP=42;
	public static int FX_SWORDHIT=43;

	/**
	 * Number of effect IDs; it must equal the count of effect names at the front of
	 * soundEffectFile, because voice slots begin here.
	 */
	public static int FX_MAX=44;

	// voice clips are stored after the effects
	public static int FX_VOICES=FX_MAX;

	public static final int vACHOICEAWAITS=0;
	public static final int vBATHOOVERING=1;
	public static final int vDARKDUGEON=2;
	public static final int vFIREIMPLURKS=3;
	public static final int vLOCKEDCHEST=4;
	public static final int vSKELETONTAUNTS=5;
	public static final int VSNAKESTARING=6;
	public static final int vTINYGHOST=7;
	public static final int vITSYBITSYSPIDER=8;
	public static final int vHUGEORC=9;
	public static final int vTHICKVINE=10;
	public static final int vTHRONE=11;
	public static final int vSHAPEOFCANDLE=12;
	public static final int vRAT=13;
	public static final int vLITTLEFLAME=14;

	public static final int vALTAR=15;
	public static final int vANCIENTWHEEL=16;
	public static final int vGIANTSWORD=17;
	public static final int vANITEM=18;
	public static final int vDEBRIS=19;
	public static final int vSMALLCHEST=20;
	public static final int vLOCKEDGATE=21;
	public static final int vPOOL=22;
	public static final int vMERCHANT=23;
	public static final int vCARNIPLANT=24;
	public static final int vPRISON=25;
	public static final int vFAIRY=26;
	public static final int vKINGFIRE=27;
	public static final int vTRAPDOOR=28;
	public static final int vCYCLOPS=29;
	public static final int vYARN=30;
	public static final int vSNAKESTATUE=31;
	public static final int vGOLEM=32;
	public static final int vKINGSPLASH=33;
	public static final int vSEEKER=34;	
	public static final int vLOBSTER=35;


	/**
	 * Number of voice clips; combined with FX_MAX it sizes every per-slot array.
	 */
	public static final int vMAX=vLOBSTER+1;

	/**
	 * Marks each voice as already heard so playVoice plays it only once until initSounds clears
	 * the flags.
	 */
	private static boolean[] voicesPlayed=new boolean[vMAX];
	
	
	/**
	 * Settings on a 0..10-style scale: sound is divided by 10 and music by 20, so SoundVolume 5
	 * plays at 0.5 and MusicVolume 10 at 0.5.
	 */
	public static int MusicVolume;
	public static int SoundVolume;
	public static int AmbientVolume;

	public static Music GameMusic;

	/**
	 * When useSamsungSafety is set, slots flagged here are skipped by both preLoadassets and
	 * loadSoundPool, leaving them unloaded and silent.
	 */
	public static boolean[] soundEffectBlockedOnSamsung=new boolean[FX_MAX+vMAX];

	/**
	 * Position is the slot ID: effects in FX order, then voices in v order. Names without ".wav"
	 * get soundFormat appended.
	 */
	public static String[] soundEffectFile=new String[] {
		"fxsplash",
			
		"fx_skullbite",
		"fx_fireball",
		"fx_footsteps",
		"fx_pickup",
		"fx_pickupcoin",
		"fx_woodshield",
		"fx_monsterhurt",
		"fx_whoosh",
		"fx_eat",
		"fx_drink",
		"fx_splat",
		"fx_thump01",
		"fx_thump02",
		"fx_thump03",
		"fx_wooddebri",
		"fx_gatelocked",
		"fx_gateopen",
		"fx_malehurt",
		"fx_swordattack",
		"fx_jinglesecret",
		"fx_beastgrowl",
		"fx_explode",
		"fx_paperturn",
		"fx_paperwrite",
		"fx_lightning",
		"fx_fireplace",
		"fx_openchest",
		"ui_select",
		"fx_magic",
		"ui_choose",
		"fx_medusa",
		"fx_becomestone",
		"fx_rockdebris",
		"fx_camera",
		"fx_blunderbuss",
		"fx_fireballimpact",
		"fx_miniboss",
		"fx_doorsqweak",
		"fx_gameover",
		"fx_mechanicalmove",
		"fx_worldshake",
		"fx_whooshdrop",
		"fx_swordhit",

		"v_achoiceawaits",
		"v_bathoovering",
		"v_darkdungeon",
		"v_fireimplurks",
		"v_lockedchest",
		"v_skeletontaunts",
		"v_snakestaring",
		"v_tinyghost",
		"v_itsybitsyspider",
		"v_hugeorc",
		"v_thickvine",
		"v_throne",
		"v_shapeofcandle",
		"v_rat",
		"v_littleflame",
		"v_altar",
		"v_ancientwheel",
		"v_giantsword",
		"v_anitem",
		"v_debris",
		"v_smallchest",
		"v_lockedgate",
		"v_pool",
		"v_merchant",
		"v_carniplant",
		"v_prison",
		"v_fairy",
		"v_kingfire",
		"v_trapdoor",
		"v_cyclops",	
		"v_yarn",
		"v_snakestatue",
		"v_golem",
		"v_kingsplash",
		"v_seeker",
		"v_lobster",
	};


	/**
	 * Handles for each slot; soundEffectLoaded guards every use, so playing an unloaded slot
	 * returns -1 instead of touching a missing Sound.
	 */
	public static Sound[] soundEffects=new Sound[FX_MAX+vMAX];
	public static boolean[] soundEffectLoaded=new boolean[FX_MAX+vMAX];


	/**
	 * Maps a loop index (loopFlame is 0) to its effect ID; myLoopIDS holds the playing handle for
	 * that loop, or -1 when stopped.
	 */
	private static final int[] myLoopSounds;
	static {
		myLoopSounds = new int[] {
				FX_FIREPLACE
		};
	}
	private static long[] myLoopIDS=new long[myLoopSounds.length];
	public static final int loopFlame=0;
	public static final int loopMax=loopFlame+1;

	
	/**
	 * Queues the music and every non-blocked slot; loadSoundPool must build the same path for each
	 * slot so it can fetch what was queued here.
	 */
	public static final void preLoadassets(AssetManager manager) {
		//asssuming only using OGG in android;
	
		int myCount=0;
		if (Globals.isAndroid) manager.load(soundRoot+"tune1.ogg", Music.class);
		else manager.load(soundRoot+"tune1"+soundFormat, Music.class);
		
		for (int i=0; i<soundEffectFile.length; i++) {
			if ( (useSamsungSafety) && (soundEffectBlockedOnSamsung[i]==true) ) {
				//don't load on samsung!
				continue;
			}

			// A name holding ".wav" after its first character is used as is; any other gets
			// soundFormat, so "fx_eat" becomes "audio/fx_eat.mp3".
			if (soundEffectFile[i].indexOf(".wav")>0) manager.load(soundRoot+soundEffectFile[i], Sound.class);
			else manager.load(soundRoot+soundEffectFile[i]+soundFormat, Sound.class);
			
			myCount++;
		}
		
		// A new long array starts at 0, so this is what first sets every loop handle to -1, the
		// stopped mark playLoop checks before it starts a loop.
		resetLoops();
		
		Globals.debug("soundeffects loaded:"+myCount);
	}
	
	public static void initSounds(AssetManager manager, boolean useAssetManager) {
		Globals.debug("Audio initialised");
		//start serving up audios
		loadSoundPool(manager,useAssetManager);
		
		// Clears the once-only marks so every voice can play again.
		for (int i=0; i<vMAX; i++) {
			voicesPlayed[i]=false;
		}
		
	}
	

	/**
	 * With useAssetManager the files queued by preLoadassets are fetched; otherwise each is
	 * created straight from internal files. Either way blocked slots end with soundEffectLoaded
	 * false.
	 */
	public static final void loadSoundPool(AssetManager manager, boolean useAssetManager) {
		if (useAssetManager) {
			if (Globals.isAndroid) GameMusic = manager.get(soundRoot+"tune1.ogg");
			else GameMusic = manager.get(soundRoot+"tune1"+soundFormat);
			
			for (int i=0; i<soundEffectFile.length; i++) {

				if ( (useSamsungSafety) && (soundEffectBlockedOnSamsung[i]==true) ) {
					//don't load on samsung!
					soundEffectLoaded[i]=false;
					continue;
				}

				if (soundEffectFile[i].indexOf(".wav")>0) {
					soundEffects[i] = manager.get(soundRoot+soundEffectFile[i], Sound.class);
				} else soundEffects[i] = manager.get(soundRoot+soundEffectFile[i]+soundFormat, Sound.class);
				soundEffectLoaded[i]=true;

			}
		} else {
			if (Globals.isAndroid) GameMusic = Gdx.audio.newMusic(Gdx.files.internal(soundRoot+"tune1.ogg"));
			else GameMusic = Gdx.audio.newMusic(Gdx.files.internal(soundRoot+"tune1"+soundFormat));
			
			for (int i=0; i<soundEffectFile.length; i++) {

				if ( (useSamsungSafety) && (soundEffectBlockedOnSamsung[i]==true) ) {
					//don't load on samsung!
					soundEffectLoaded[i]=false;
					continue;
				}

				soundEffects[i] = Gdx.audio.newSound(Gdx.files.internal(soundRoot+soundEffectFile[i]+soundFormat));
				soundEffectLoaded[i]=true;
				
			}
		}
		GameMusic.setLooping(true);

	}

	/**
	 * Frees each created Sound and empties its slot; GameMusic is left alone.
	 */
	public static final void dumpSoundPool() {
		for (int i=0; i<soundEffectFile.length; i++) {
			if (soundEffects[i]!=null) {
				soundEffects[i].dispose();
				soundEffects[i]=null;
			}
		}
	}

	/**
	 * effect is a voice index, 0..vMAX-1. Returns the play handle, or -1 when the voice was
	 * already heard, voice-over is disabled or the slot isn't loaded.
	 */
	public static final long playVoice(int effect) {
		long returnValue=-1;
		if ( (voicesPlayed[effect]==false) && (!myCanvas.twitchSetting_DisableVoiceOver)) {
			voicesPlayed[effect]=true;
			returnValue=playSound(FX_VOICES+effect);
		}
		return returnValue;
	}

	
	public static final long playSound(int effect) {
		long returnValue=-1;
		if ( (useSFX) && (soundEffectLoaded[effect]) ) returnValue=soundEffects[effect].play(SoundVolume/(float)10);
		return returnValue;
	}
	public static final long playSoundPitched(int effect) {
		long returnValue=-1;
		if ( (useSFX) && (soundEffectLoaded[effect]) ) {
			returnValue=soundEffects[effect].play(SoundVolume/(float)10);
			// Pitch is 0.70 plus a random amount over 100, so a random value of 10 gives 0.80.
			soundEffects[effect].setPitch(returnValue, ((70+Globals.getRandomForcedUnseeded(32))/(float)100) );
		}
		return returnValue;
	}
	/**
	 * Stops only the music track; effects and loops keep playing.
	 */
	public static final void stopAllSounds() {
		if (GameMusic!=null) GameMusic.stop();
	}
	public static final void playUISelect() {
		playSoundPitched(FX_UI_SELECT);
	}
	public static final void playUIDeselect() {
	}

	public static final void playUIChoose() {
		playSoundPitched(FX_UI_CHOOSE);
	}
	

	public static final void playBackgroundMusic() {
		if (useMusic) {
			if (GameMusic!=null) {
				GameMusic.play();
				GameMusic.setVolume(MusicVolume/20f);
				GameMusic.setLooping(true);
			}
		}
	}

	/**
	 * Also restarts the music if it isn't playing, as long as music is on.
	 */
	public static final void updateVolumes() {
		if (useMusic==false) return;
		if (GameMusic!=null) {
			if (GameMusic.isPlaying()==false) GameMusic.play();
			GameMusic.setVolume(MusicVolume/20f);
		}
	}

	public static final void stopBackgroundMusic() {
		if (useMusic) {
			// Pauses rather than stops, so a later play resumes the track.
			if ( (GameMusic!=null) && (GameMusic.isPlaying()) ) GameMusic.pause();
		}
	}

	public static final void resetLoops() {
		for (int i=0; i<myLoopIDS.length; i++) {
			stopLoop(i);
			myLoopIDS[i]=-1L;
		}
	}
	/**
	 * Does nothing while the loop already has a handle, so calling it every tick starts only one
	 * instance.
	 */
	public static final void playLoop(int index) {
		if (myLoopIDS[index]==-1) {
			if (soundEffectLoaded[myLoopSounds[index]]) {
				myLoopIDS[index]=playSoundPitched(myLoopSounds[index]);
				soundEffects[myLoopSounds[index]].setLooping(myLoopIDS[index], true);
			}
		}
	}

	/**
	 * Resets the handle only when the slot is loaded, which lets playLoop start the loop again.
	 */
	public static final void stopLoop(int index) {
		if (myLoopIDS[index]!=-1) {
			if (soundEffectLoaded[myLoopSounds[index]]) {
				soundEffects[myLoopSounds[index]].stop(myLoopIDS[index]);
				myLoopIDS[index]=-1L;
			}
		}
	}


}

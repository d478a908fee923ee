/*
 * Android entry activity that configures libGDX, builds the shared myCanvas game object, attaches
 * the optional Google Play and share helpers to it, sets platform flags in Globals and starts the
 * game. After initialization on devices with a touchscreen, checkSubscription counts launches in
 * libGDX preferences and sometimes shows a newsletter dialog. The entered email is sent to a web
 * script on a background thread, and a reply line of 0 records the user as subscribed. The libGDX
 * ApplicationListener methods have empty bodies. The Android callbacks pass activity results to
 * the Play helper and open the in-game pause menu when the app is paused.
 */
package com.galsaria.questionnaire;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class AndroidLauncher extends AndroidApplication implements ApplicationListener {
	private static final String gameName = "sirq";

	/**
	 * These three limits drive checkSubscription: the first prompt comes on the third session,
	 * later ones on sessions divisible by five, and there are never more than three prompts in
	 * total.
	 */
	private static final int showAfterPlaysession = 3;
	private static final int showEveryXsessionsAfter = 5;
	private static final int showMaxTimes = 3;

	/**
	 * These are static so the lifecycle callbacks and other code can reach the single game canvas
	 * and its helpers.
	 */
	static myCanvas startCanvas;
	static GooglePlay mySocial;
	static shareIntent socialShare;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useImmersiveMode = true;
		config.useWakelock = true;
		config.maxSimultaneousSounds=48;

		// The canvas must exist before the helpers are attached to it and before initialize hands
		// it to libGDX.
		startCanvas = new myCanvas();

		Globals.DEBUGGING = false;

		// A device without a touchscreen is treated as a TV, and TVs never get the subscription
		// prompt.
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)) {
			Globals.isAndroidTV = true;
		}

		// The Play helper is created only when Play services report SUCCESS; otherwise mySocial
		// stays null, and onActivityResult checks for that.
		int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
		if (status==ConnectionResult.SUCCESS) {
			mySocial = new GooglePlay(this);
			AndroidLauncher.startCanvas.mySocial = mySocial;
		}

		socialShare = new shareIntent();
		socialShare.init(this);
		startCanvas.myShare = socialShare;

		String mc = Build.MANUFACTURER;
		mc = mc.toLowerCase();



		if (getPackageManager().hasSystemFeature("org.chromium.arc.device_management")) {
			Globals.isAndroidOnChrome = true;
		}

		// Gdx.app is set during initialize, so checkSubscription, which reads Gdx.app preferences,
		// has to run after this call.
		initialize(startCanvas, config);


		if (!Globals.isAndroidTV) { checkSubscription(); }

	}

	@Override
	protected void onActivityResult(int request, int response, Intent data) {
		super.onActivityResult(request, response, data);
		if (mySocial!=null) {
			// The helper receives results from the activities it started, such as the sign-in flow
			// and the leaderboard or achievement screens.
			mySocial.mHelper.onActivityResult(request, response, data);
		}
	}

	@Override
	public void create () {

	}

	@Override
	public void resume () {
		super.onResume();
	}

	@Override
	public void render () {

	}

	@Override
	public void resize (int width, int height) {

	}

	@Override
	public void pause () {

	}

	@Override
	public void onPause() {
		super.onPause();
		if (startCanvas!=null) {
			// The pause menu opens only when GameState is 6 and no in-game interface is showing.
			if (myCanvas.GameState == 6 && !World.inInterface) {
				myCanvas.initPauseMenu();
			}
		}
	}

	@Override
	public void dispose () {
	}

	/**
	 * Each call adds one to the stored session count. Session 3 always prompts, even for a
	 * subscriber. Sessions 5, 10, 15 and so on prompt only while opsubs is false. After three
	 * prompts there are no more, so an unsubscribed user is asked on sessions 3, 5 and 10 only.
	 */
	private final void checkSubscription() {
		Preferences preferences = Gdx.app.getPreferences("com.galsaria.net."+gameName+"sub");
		boolean mySubs = preferences.getBoolean("opsubs", false);
		int myAskedCount = preferences.getInteger("askedCount",0);

		int mySessions = preferences.getInteger("session",0);
		preferences.putInteger("session",mySessions+1);
		preferences.flush();
		if ((mySessions+1 >=showAfterPlaysession) && (myAskedCount <showMaxTimes)) {
			if ((mySessions+1 ==showAfterPlaysession) || ((((mySessions+1)%showEveryXsessionsAfter)==0) && !mySubs)) {
				//pop up!
				myAskedCount++;
				preferences.putInteger("askedCount",myAskedCount);
				preferences.flush();
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setTitle("Brightfox game news!");
				builder.setMessage("Sorry for the pop-up! but if you enjoy my game,\n" +
						"\tand want to stay updated on more Brightfox game news, updates and tips and tricks.\n" +
						"\t\n" +
						"\tThen please join my newsletter, and I'll personally keep you informed!\n" +
						"\tJust enter your email:");
				builder.setIcon(R.mipmap.ic_launcher);
				final EditText input = new EditText(this);
				input.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				builder.setView(input);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final String email = input.getText().toString();
						// The request runs on its own thread because Android does not allow
						// network calls on the main thread.
						Thread checkthread =  new Thread(new Runnable() {
							public void run() {
								final String searchLink = "https://www.brightfox.example/subscribefromgame.php?game="+gameName+"&email=";

								URL theURL;
								URLConnection scriptURL;
								String urlcall = "";
								String newEmail = "";
								try {
									// The email is URL-encoded so that characters such as '@' and
									// '+' become %40 and %2B in the query string.
									newEmail  = URLEncoder.encode(email, "UTF-8");
									urlcall = searchLink + newEmail ;
									try {
										theURL = new URL(urlcall);
										if (theURL != null) {
											scriptURL = theURL.openConnection();
											scriptURL.setRequestProperty("User-Agent", "Mozilla/5.0");
											try (BufferedReader in = new BufferedReader(new InputStreamReader(scriptURL.getInputStream()))) {


												String inputLine;
												// Each reply line is parsed as an integer. Only a
												// line equal to 0 stores opsubs true, which stops
												// the later every-fifth-session prompts; any other
												// numbers and non-numeric lines change nothing.
												while ((inputLine = in.readLine()) != null) {

													try {
														int ops = Integer.parseInt(inputLine);
														if (ops ==0) {
															Preferences preferences = Gdx.app.getPreferences("com.galsaria.net."+gameName+"sub");
															preferences.putBoolean("opsubs",true);
															preferences.flush();
														}

													} catch (NumberFormatException ne) {
														// non-numeric reply lines are ignored
													}
												}
											}
										}
									} catch (MalformedURLException e) {
										// A connection failure is only printed; there is no retry,
										// and the prompt has already been counted.
										System.out.println("couldn't connect or access brightfox.example subscription script");
									} catch (IOException i) {
										System.out.println("couldn't connect or access brightfox.example subscription script");

									}

								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							}
						});
						checkthread.start();

					}
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling only closes the dialog; apart from the askedCount saved
						// earlier, nothing is stored.
						dialog.cancel();
					}
				});
				builder.show();
			}
		}
	}

}

/*
 * Shares a saved PNG snapshot through Android's send chooser as the ShareIT implementation. init
 * stores the Context that doShare uses for the file path, URI, activity start and error toast, so
 * init must run first.
 */
package com.galsaria.questionnaire;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.galsaria.plugins.ShareIT;

import java.io.File;

public class shareIntent implements ShareIT {

	private Context myContext;
	
	public shareIntent(){
		
	}
	
	public void init(Context c) {
		myContext = c;
	}

	@Override
	public void doShare(String mySubject, String myText) {
		
		try{
			File imagePath = new File(myContext.getFilesDir(), "snapshots");
			File newFile = new File(imagePath, "sirq.png");
			// The authority must match a FileProvider declared for the app, and the file must lie
			// in a path it exposes; otherwise getUriForFile throws and the toast shows.
			Uri contentUri = FileProvider.getUriForFile(myContext, "com.galsaria.questionnaire.fileprovider", newFile); 
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Wish you where here in the dungeon!");
			shareIntent.putExtra(Intent.EXTRA_TEXT, myText);
			shareIntent.setType("image/png");
			shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
			// Lets the app picked in the chooser read the content URI.
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			myContext.startActivity(Intent.createChooser(shareIntent, "Sir Questionnaire - Share Adventure via"));
		}catch(Exception shareError){
			Toast.makeText(myContext, "Unable to share polaroid this time.", Toast.LENGTH_SHORT).show();
		}
	}
}

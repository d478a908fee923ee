/*
 * Loads the string bundle locals/sirquest for the JVM default locale once and resolves keys and
 * formatted messages from it; init must run before get or format.
 */
package com.galsaria.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;
import com.galsaria.questionnaire.Globals;

import java.util.Locale;

public class Local {

	
	private static I18NBundle myBundle;
	
	
	public static final void init() {
		
		myBundle=I18NBundle.createBundle(Gdx.files.internal("locals/sirquest"), Locale.getDefault() );
		
		Globals.debug("Local initialised");
	
	}
	
	public static final String get(String code) {
		return myBundle.get(code);
	  
	}

	public static final String format(String code, Object pars) {
		return myBundle.format(code,pars);
	  
	}

	
}

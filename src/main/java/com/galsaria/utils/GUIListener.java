/*
 * Base callback with empty hooks that the GUI option calls invoke; callers subclass it anonymously
 * and override only the events they need, with index and subListener as extra data.
 */
package com.galsaria.utils;

public class GUIListener {
	public int index;
	public GUIListener subListener;
	
	public GUIListener() {
		
	}

	public GUIListener(int andIndex) {
		index=andIndex;
	}

	public GUIListener(GUIListener andSubListener) {
		subListener=andSubListener;
	}

	public void onNext() {
		
	}
	
	public void onPrevious() {
		
	}
	
	public void onSelected() {
		
	}
	
	public void onCancel() {
		
	}
	
	public void onButtonLeft() {
		
	}

	public void onButtonMid() {
		
	}

	public void onButtonRight() {
		
	}
}

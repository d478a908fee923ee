/*
 * Sets up the "ps4" mapping with A, B, X and Y on buttons 1, 2, 0 and 3, and shoulder and system
 * buttons on 4–9. It then fills a 16-slot label table with index defaults and "~" codes for the
 * named buttons.
 */
package com.galsaria.controller;

public class PS4OSX extends ControllerMapping {

	public PS4OSX() {
		this.id="ps4";
		this.BUTTON_A = 1;
		this.BUTTON_B = 2;
		this.BUTTON_X = 0;
		this.BUTTON_Y = 3;
		this.BUTTON_Y = 3;
		this.BUTTON_LB = 4;
		this.BUTTON_RB = 5;
		this.BUTTON_BACK = 6;
		this.BUTTON_START = 7;
		this.BUTTON_LS = 8;
		this.BUTTON_RS = 9;
		this.POV = 0;
		// The sticks take axes 0–3 in LX, LY, RX, RY order, and the trigger sits on axis 4.
		this.AXIS_LX = 0; 
		this.AXIS_LY = 1;
		this.AXIS_RX = 2; 
		this.AXIS_RY = 3; 
		this.AXIS_TRIGGER = 4;
		
		this.visualKeyMapping = new String [16];
	       // all other keys have equivalent keyboard
	       for(int i=0;i<this.visualKeyMapping.length;i++) this.visualKeyMapping[i]=Integer.toString(i);
		
	       // special direct LibGDX
	       visualKeyMapping[ this.BUTTON_A ]="~0";
	       visualKeyMapping[ this.BUTTON_B ]="~1";
	       visualKeyMapping[ this.BUTTON_X ]="~2";
	       visualKeyMapping[ this.BUTTON_Y ]="~3";

	       // DPAD become up arrowkey
	       visualKeyMapping[ this.BUTTON_DPAD_UP ]="~u";
	       visualKeyMapping[ this.BUTTON_DPAD_DOWN ]="~d";
	       visualKeyMapping[ this.BUTTON_DPAD_RIGHT ]="~r";
	       visualKeyMapping[ this.BUTTON_DPAD_LEFT ]="~l";

	       // custom names
	       visualKeyMapping[ this.BUTTON_START ]="~9";
	       // The bumpers on 4 and 5 replace their default labels "4" and "5".
	       visualKeyMapping[ this.BUTTON_LB	]="~[";
	       visualKeyMapping[ this.BUTTON_RB	]="~]";
	}
}

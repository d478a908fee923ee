package com.galsaria.controller;

public class PS4 extends ControllerMapping {

	public PS4() {
		this.id="ps4";
		// Raw numbers don't follow A, B, X, Y order: X is 0 and A is 1. The "~0" to "~3" labels
		// follow the role, not the number.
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
		// Left stick reads axes 2 and 3, right stick 0 and 1; PS4OSX puts the left stick on 0 and
		// 1 instead.
		this.AXIS_LY = 2; //UP -Y -, DOWN +Y+
		this.AXIS_LX = 3; //LEFT -X-, RIGHT +X+
		this.AXIS_RY = 0; //UP -Y -, DOWN +Y+
		this.AXIS_RX = 1; //LEFT -X-, RIGHT +X+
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
	       visualKeyMapping[ this.BUTTON_LB	]="~[";
	       visualKeyMapping[ this.BUTTON_RB	]="~]";
	}
}

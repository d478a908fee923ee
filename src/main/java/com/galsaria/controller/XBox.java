package com.galsaria.controller;

public class XBox extends ControllerMapping {

	public XBox() {
		this.id="xbox";
		this.BUTTON_A = 0;
		this.BUTTON_B = 1;
		this.BUTTON_X = 2;
		this.BUTTON_Y = 3;
		this.BUTTON_LB = 4;
		this.BUTTON_RB = 5;
		this.BUTTON_BACK = 6;
		this.BUTTON_START = 7;
		this.BUTTON_LS = 8;
		this.BUTTON_RS = 9;

		// D-pad arrives as plain buttons 10 to 13; 13 is the highest index, which fits the 16
		// label slots.
		this.BUTTON_DPAD_UP = 10;
		this.BUTTON_DPAD_DOWN = 11;
		this.BUTTON_DPAD_LEFT = 12;
		this.BUTTON_DPAD_RIGHT = 13;

		this.POV = 0;
		// Left stick Y is axis 0 and X is axis 1, the reverse of XBoxLinux; the right stick
		// likewise uses 2 for Y and 3 for X.
		this.AXIS_LY = 0; //UP -Y -, DOWN +Y+
		this.AXIS_LX = 1; //LEFT -X-, RIGHT +X+
		this.AXIS_RY = 2; //UP -Y -, DOWN +Y+
		this.AXIS_RX = 3; //LEFT -X-, RIGHT +X+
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
	       visualKeyMapping[ this.BUTTON_BACK	]="~l";
	       visualKeyMapping[ this.BUTTON_LB	]="~[";
	       visualKeyMapping[ this.BUTTON_RB	]="~]";
	}
}

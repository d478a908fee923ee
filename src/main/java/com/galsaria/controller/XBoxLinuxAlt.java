package com.galsaria.controller;

public class XBoxLinuxAlt extends ControllerMapping {

	public XBoxLinuxAlt() {
		// Same id "xbox" as XBox and XBoxLinux, so the three cannot be told apart by id.
		this.id="xbox";
		
		// alternative Linux variant with the right stick axes swapped
		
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

		this.BUTTON_DPAD_UP = 10;
		this.BUTTON_DPAD_DOWN = 11;
		this.BUTTON_DPAD_LEFT = 12;
		this.BUTTON_DPAD_RIGHT = 13;

		this.POV = 0;
		this.AXIS_LY = 1; //UP -Y -, DOWN +Y+
		this.AXIS_LX = 0; //LEFT -X-, RIGHT +X+
		// Only RX and RY differ from XBoxLinux: Y is 3 and X is 4 here. Buttons, d-pad and left
		// stick are unchanged.
		this.AXIS_RY = 3; //UP -Y -, DOWN +Y+
		this.AXIS_RX = 4; //LEFT -X-, RIGHT +X+
		this.AXIS_TRIGGER = 2;
		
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

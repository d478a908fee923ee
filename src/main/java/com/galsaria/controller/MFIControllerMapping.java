/*
 * Fills the inherited mapping with fixed indices for buttons, d-pad directions, the POV and the
 * axes, then builds a 16-slot label table indexed by button number.
 */
package com.galsaria.controller;

public class MFIControllerMapping extends ControllerMapping {

	public MFIControllerMapping() {
		id = "mficontroller";

		// buttons
		BUTTON_A = 0;
		BUTTON_B = 1;
		BUTTON_X = 2;
		BUTTON_Y = 3;
		BUTTON_LB = 4;
		BUTTON_RB = 5;
		BUTTON_BACK = 6;
		BUTTON_START = 7;
		BUTTON_LS = 8;
		BUTTON_RS = 9;
		
		// D-pad directions use button indices 10 to 13, after the ten other buttons, so they stay
		// inside the 16-slot label table.
		BUTTON_DPAD_UP = 10;
		BUTTON_DPAD_DOWN = 11;
		BUTTON_DPAD_LEFT = 12;
		BUTTON_DPAD_RIGHT = 13;
		
		// pov
		POV = 0;

		// right stick, left stick, triggers
		AXIS_LY = 0;
		AXIS_LX = 1;
		AXIS_RY = 2;
		AXIS_RX = 3;
		AXIS_TRIGGER = 4;

		// visual representation of buttons
		visualKeyMapping = new String[16];
		// Each slot first gets its own index as text, so unrelabeled buttons such as BACK (6) and
		// the stick clicks (8, 9) still show a label.
		for (int b = 0; b < visualKeyMapping.length; b++)
			visualKeyMapping[b] = Integer.toString(b);

		visualKeyMapping[BUTTON_A] = "~0";
		visualKeyMapping[BUTTON_B] = "~1";
		visualKeyMapping[BUTTON_X] = "~2";
		visualKeyMapping[BUTTON_Y] = "~3";

		visualKeyMapping[BUTTON_DPAD_UP] = "~u";
		visualKeyMapping[BUTTON_DPAD_DOWN] = "~d";
		visualKeyMapping[BUTTON_DPAD_RIGHT] = "~r";
		visualKeyMapping[BUTTON_DPAD_LEFT] = "~l";

		visualKeyMapping[BUTTON_START] = "~9";

		visualKeyMapping[BUTTON_LB] = "~[";
		visualKeyMapping[BUTTON_RB] = "~]";
	}
}

package com.galsaria.controller;

/**
 * Button, axis and label numbers of one kind of gamepad. Each subclass fills in the raw numbers
 * its controllers report; GameInput reads them to bind the pad's slots.
 */
public abstract class ControllerMapping {

	public String id;

	public int BUTTON_A;
	public int BUTTON_B;
	public int BUTTON_X;
	public int BUTTON_Y;
	public int BUTTON_LB;
	public int BUTTON_RB;
	public int BUTTON_BACK;
	public int BUTTON_START;
	public int BUTTON_LS;
	public int BUTTON_RS;

	// Mappings whose d-pad comes as POV never set these, but still label them in their 16 slots,
	// so all four share index 11, which no such mapping uses. GameInput reads four equal values
	// as "no d-pad buttons".
	public int BUTTON_DPAD_UP = 11;
	public int BUTTON_DPAD_DOWN = 11;
	public int BUTTON_DPAD_LEFT = 11;
	public int BUTTON_DPAD_RIGHT = 11;

	public int POV;
	public int AXIS_LX;
	public int AXIS_LY;
	public int AXIS_RX;
	public int AXIS_RY;
	public int AXIS_TRIGGER;

	// label per raw button number, "~0" to "~3" for the face buttons, otherwise the number
	public String[] visualKeyMapping;
}

/*
 * Configures a controller mapping with id "gsgamepad": buttons on indices 0–9, sticks on axes 0–3
 * and the trigger on axis 4. It then builds a 16-entry label table where each slot first holds its
 * own index as text and the named buttons are overwritten with "~" codes.
 */
package com.galsaria.controller;

public class GSGamePad extends ControllerMapping {
   public GSGamePad() {
      this.id = "gsgamepad";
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
      this.POV = 0;
      this.AXIS_LY = 1;
      this.AXIS_LX = 0;
      this.AXIS_RY = 3;
      this.AXIS_RX = 2;
      this.AXIS_TRIGGER = 4;
      this.visualKeyMapping = new String[16];

      // The defaults must be written first, since the overrides below replace only the named
      // slots; slot 8 (BUTTON_LS), for example, stays "8".
      for(int r = 0; r < this.visualKeyMapping.length; ++r) {
         this.visualKeyMapping[r] = Integer.toString(r);
      }

      this.visualKeyMapping[this.BUTTON_A] = "~0";
      this.visualKeyMapping[this.BUTTON_B] = "~1";
      this.visualKeyMapping[this.BUTTON_X] = "~2";
      this.visualKeyMapping[this.BUTTON_Y] = "~3";
      // This constructor sets no d-pad index, so these four writes use the BUTTON_DPAD values
      // inherited from ControllerMapping.
      this.visualKeyMapping[this.BUTTON_DPAD_UP] = "~u";
      this.visualKeyMapping[this.BUTTON_DPAD_DOWN] = "~d";
      this.visualKeyMapping[this.BUTTON_DPAD_RIGHT] = "~r";
      this.visualKeyMapping[this.BUTTON_DPAD_LEFT] = "~l";
      this.visualKeyMapping[this.BUTTON_START] = "~9";
      this.visualKeyMapping[this.BUTTON_LB] = "~[";
      this.visualKeyMapping[this.BUTTON_RB] = "~]";
   }
}

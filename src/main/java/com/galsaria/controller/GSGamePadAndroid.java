/*
 * Configures the "gsgamepad" mapping with codes 96–103 for the face and bumper buttons and 19–22
 * for the d-pad, and keeps the desktop axis layout. Its label table is filled by the same
 * default-then-override steps.
 */
package com.galsaria.controller;

public class GSGamePadAndroid extends ControllerMapping {
   public GSGamePadAndroid() {
      this.id = "gsgamepad";
      this.BUTTON_A = 96;
      this.BUTTON_B = 97;
      this.BUTTON_X = 99;
      this.BUTTON_Y = 100;
      this.BUTTON_LB = 102;
      this.BUTTON_RB = 103;
      this.BUTTON_BACK = 6;
      this.BUTTON_START = 7;
      this.BUTTON_LS = 8;
      this.BUTTON_RS = 9;
      this.BUTTON_DPAD_UP = 19;
      this.BUTTON_DPAD_DOWN = 20;
      this.BUTTON_DPAD_LEFT = 21;
      this.BUTTON_DPAD_RIGHT = 22;
      this.POV = 0;
      this.AXIS_LY = 1;
      this.AXIS_LX = 0;
      this.AXIS_RY = 3;
      this.AXIS_RX = 2;
      this.AXIS_TRIGGER = 4;
      // The table has 104 slots so that the largest code used as an index, BUTTON_RB = 103, still
      // fits; any assigned code above 103 would throw ArrayIndexOutOfBoundsException below.
      this.visualKeyMapping = new String[104];

      for(int r = 0; r < this.visualKeyMapping.length; ++r) {
         // Slots that no button names, such as 98 or 101, keep their number as text, for example
         // "98".
         this.visualKeyMapping[r] = Integer.toString(r);
      }

      this.visualKeyMapping[this.BUTTON_A] = "~0";
      this.visualKeyMapping[this.BUTTON_B] = "~1";
      this.visualKeyMapping[this.BUTTON_X] = "~2";
      this.visualKeyMapping[this.BUTTON_Y] = "~3";
      this.visualKeyMapping[this.BUTTON_DPAD_UP] = "~u";
      this.visualKeyMapping[this.BUTTON_DPAD_DOWN] = "~d";
      this.visualKeyMapping[this.BUTTON_DPAD_RIGHT] = "~r";
      this.visualKeyMapping[this.BUTTON_DPAD_LEFT] = "~l";
      this.visualKeyMapping[this.BUTTON_START] = "~9";
      // Written after the d-pad entries, so slot 6 gets "~l" here while slot 21 (BUTTON_DPAD_LEFT)
      // keeps its own "~l".
      this.visualKeyMapping[this.BUTTON_BACK] = "~l";
      this.visualKeyMapping[this.BUTTON_LB] = "~[";
      this.visualKeyMapping[this.BUTTON_RB] = "~]";
   }
}

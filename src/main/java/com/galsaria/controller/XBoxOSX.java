/*
 * Sets up the "xbox_osx" mapping: the d-pad on buttons 0–3, start and back on 4–5, stick clicks on
 * 6–7, bumpers on 8–9 and face buttons on 11–14. It fills a 16-slot label table by the same
 * default-then-override scheme.
 */
package com.galsaria.controller;

public class XBoxOSX extends ControllerMapping {
   public XBoxOSX() {
      this.id = "xbox_osx";
      this.BUTTON_A = 11;
      this.BUTTON_B = 12;
      this.BUTTON_X = 13;
      this.BUTTON_Y = 14;
      this.BUTTON_LB = 8;
      this.BUTTON_RB = 9;
      this.BUTTON_BACK = 5;
      this.BUTTON_START = 4;
      this.BUTTON_LS = 6;
      this.BUTTON_RS = 7;
      this.BUTTON_DPAD_UP = 0;
      this.BUTTON_DPAD_DOWN = 1;
      this.BUTTON_DPAD_LEFT = 2;
      this.BUTTON_DPAD_RIGHT = 3;
      this.POV = 0;
      // The left stick reads axes 3 and 2, and the right stick reads axes 4 and 5.
      this.AXIS_LY = 3;
      this.AXIS_LX = 2;
      this.AXIS_RX = 4;
      this.AXIS_RY = 5;
      this.AXIS_TRIGGER = 4;
      // Every button index here lies within 0–14, so 16 slots fit; slots 10 and 15 are never named
      // and keep "10" and "15".
      this.visualKeyMapping = new String[16];

      for(int r = 0; r < this.visualKeyMapping.length; ++r) {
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
      // Slots 6 and 7 (the stick clicks) are never overridden and keep "6" and "7".
      this.visualKeyMapping[this.BUTTON_START] = "~9";
      this.visualKeyMapping[this.BUTTON_BACK] = "~l";
      this.visualKeyMapping[this.BUTTON_LB] = "~[";
      this.visualKeyMapping[this.BUTTON_RB] = "~]";
   }
}

package com.galsaria.controller;

/**
 * This class represents a gamepad detected on the system.
 */
public class Gamepad {

   //Pressed buttons
   public boolean[] buttonPressed = new boolean[256];
   //to prevent the same button from activating twice
   public boolean[] buttonLocked = new boolean[256];
   //Movement Axis values.
   public int[] axis = new int[12];
   public boolean[] axisLocked = new boolean[12];
   
   public int hashcode;
   public String name;
   
   public ControllerMapping mapping;

   /**
    * Both button arrays have 256 slots, so raw button numbers 0 to 255 fit.
    */
   public Gamepad(){
	   for(int i = 0; i < buttonPressed.length; i++) {
		   buttonPressed[i] = false;
		   buttonLocked[i] = false;
	   }
   }

   /**
    * Clears presses and locks together; axis and axisLocked keep their values.
    */
   public final void resetButtonPressed() {
      for(int i = 0; i < buttonPressed.length; ++i) {
    	  buttonPressed[i] = false;
    	  buttonLocked[i] = false;
      }
   }
}

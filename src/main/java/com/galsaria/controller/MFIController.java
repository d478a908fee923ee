package com.galsaria.controller;

/**
 * iOS MFi controller hook, bound to a gamepad slot by an iOS launcher.
 */
public interface MFIController {

    public void linkController(Gamepad gamepad);

}

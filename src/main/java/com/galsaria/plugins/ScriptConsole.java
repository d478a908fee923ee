package com.galsaria.plugins;

/**
 * Debug console hook; a desktop launcher may hand one in through ArcadeCanvas.myConsole.
 */
public interface ScriptConsole {

    public String VERSION();

    public void initConsole();

    public int registerCommand(String command, String arguments, String description, String category);

    public void registerCommandListener(ConsoleListener listener);

    public int getCommandID(String command);

    public boolean isConsoleActive();

    public void update(int framerate);

}

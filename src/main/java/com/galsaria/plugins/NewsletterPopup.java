package com.galsaria.plugins;

/**
 * Newsletter prompt hook for launchers other than Android's, shown when the game is disposed.
 */
public interface NewsletterPopup {

    public void handlePopup();

}

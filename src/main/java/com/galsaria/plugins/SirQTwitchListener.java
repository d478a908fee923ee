/*
 * Base listener whose callbacks have empty bodies, so a subclass overrides only the events it
 * cares about.
 */
package com.galsaria.plugins;

public class SirQTwitchListener {
    public void onNewUser(String name) {
    }

    /**
     * The default answer for every incoming vote is false.
     */
    public boolean onNewVoteIncoming(String user, String voteOption) {
        return false;
    }

    public void onPartUser(String name) {
    }

    public void onNewPartymember(String name) {
    }

    public void onLeavePartymember(String name) {
    }
}

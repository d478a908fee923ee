/*
 * Declares the operations a chat voting script provides: counting votes per user and option,
 * checking for a vote or a majority, running a vote countdown and turn resets, adding commands by
 * category, and notifying a registered SirQTwitchListener.
 */
package com.galsaria.plugins;

public interface ChatScriptInterface {

    public int getVoteTimer();

    public void init();

    public int getMaxVotes();

    public void setVoteDelay(int nr);

    public void turnVote(String user, String option);

    public void resetVotes(String option);

    public int getVotes(String user, String option);

    /**
     * The listener's base callbacks do nothing and reject votes, so implementations only see
     * behaviour a subclass overrides.
     */
    public void registerListener(SirQTwitchListener listener);

    public boolean gotVote(String user, boolean trimIt);

    public boolean gotMajorityVote(String voteText, String checkName);

    public int addCommand(String command, String categoryName);

    public void resetNewTurn();

    public void updateVoteCountdown();

    public void giveWorldProgress(String levelName);

    public void setManualControl(boolean manualControl);

}

/*
 * Only method signatures with no default bodies, so the behaviour of every call, and what happens
 * before initSocial, comes from the implementing class.
 */
package com.galsaria.plugins;

/**
 * Online services (sign-in, achievements, leaderboards, cloud files) as the game calls them.
 */
public interface Social {

    public boolean isLoggedIn();

    public boolean isConnected();

    public void initSocial();

    public void loginSocial();

    public void disposeSocial();

    public void uploadScore(int leaderboardID, int dungeonLevel, boolean fo);

    public void uploadDaily(int daysScore, int newHighScore);

    public void uploadAchievement(int achievementID);

    public void uploadPartialAchievement(int achievementID, int dungeonlevel, int finalLevel);

    /**
     * Returns nothing, so any scores it obtains can only be read through the other getters here,
     * such as getHighScores and getHighScoreName.
     */
    public void getScores(int leaderboard);

    public void processInfo();

    public int getMaxHighscoreCount();

    /**
     * Takes the same kind of position as getHighScoreName, so a caller can read a score and its
     * name for one entry.
     */
    public int getHighScores(int position);

    public String getHighScoreName(int position);

    public boolean doneDownloadingScores();

    public boolean noLeaderboardFound();

    public boolean completedPublish();

    public boolean doneUploadingScore();

    public String getUserName();

    public void fetchFiles();

    public String[] fetchFileList(String name);

    public void deleteFile(String name);

    public void uploadFile(String fileName, byte[] data);

    /**
     * Returns nothing, so the content of a downloaded file cannot come back from this call itself.
     */
    public void downloadFile(String name);

    public String getPublishFileID();

    public void publishFile(String fileID, String title, String description, String tags, String content);

    public void showAchievements();

    public void showLeaderboards();

}

/*
 * Declares one operation that shares a story text together with a link.
 */
package com.galsaria.plugins;

public interface ShareIT {

    public void doShare(String storyString, String linkURL);

}

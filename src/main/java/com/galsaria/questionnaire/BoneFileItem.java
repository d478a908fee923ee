/*
 * A plain data holder of four public fields with no behaviour.
 */
package com.galsaria.questionnaire;

public class BoneFileItem {
    public int killedByID;
    public int[] inventoryItems;
    public int roomCountID;
    public int dungeonLevel;


}

/*
 * Uses the same pool scheme as the effects list with 128 MonsterEntity slots, except that update
 * adds every visible monster to SpriteList whether on screen or not. Lookups scan only the live
 * range 0 to myListMax.
 */
package com.galsaria.questionnaire.ai;

import com.galsaria.questionnaire.World;
import com.galsaria.utils.SpriteList;

public class MonsterEntityList {
	private static boolean isInitiliased;

	public static EntitySprite [] myList;
	public static int myListMax;

	public static final void initList() {
		myList = new MonsterEntity[128];

		for (int f=myList.length-1; f>=0; f--) {
			myList[f] = new MonsterEntity();
		}
		resetList();
	}

	/**
	 * The returned index stays valid only until update swaps a dead monster into that slot.
	 */
	public static final int add(int type, int tx, int ty, int owner, EntitySprite ofOwner) {
		if (myListMax < myList.length-1) {
			myListMax++;
			myList[myListMax].init(type, tx, ty, owner, ofOwner, null);
			return myListMax;
		}

		return -1;
	}

	public static final void removeIDX(int what) {

	}

	public static final void resetList() {
		for (int f=0; f<myList.length; f++) {
			myList[f].deleted = true;
		}
		myListMax = -1;
	}

	public static final void update(PlayerEntity p, World r) {
		for (int f=0; f<=myListMax; f++) {
			EntitySprite t = myList[f];

			t.update(p, r);
			if (t.died) {
				// swap the dead entity to the end of the active range
				t.deleted = true;
				EntitySprite temp = t;
				myList[f] = myList[myListMax];
				myList[myListMax] = temp;
				myListMax--;
				// Live order is not kept; decrementing f re-examines the entity moved in from the
				// end.
				f--;
			} else {
				if (t.visible == true) {
					SpriteList.addSprite(t);
				}
			}
		}
	}

	/**
	 * Returns the slot of the first live item whose subType matches, or -1.
	 */
	public static final int hasActiveItem(int what) {
		EntitySprite g;

		for (int f=0; f<=myListMax; f++) {
			g = myList[f];
			// type 14 marks item entities
			if (g.myType == 14 && g.subType == what && !g.died) {
				return f;
			}

		}
		return -1;
	}

	/**
	 * Matches on myType with any subType.
	 */
	public static final boolean hasActiveMonster(int what) {
		EntitySprite g;
		for (int f=0; f<=myListMax; f++) {
			g = myList[f];
			if (g.myType == what && !g.died) {
				return true;
			}

		}
		return false;
	}

}

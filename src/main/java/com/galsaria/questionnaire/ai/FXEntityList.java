/*
 * Keeps a fixed pool of 2000 FXEntity objects allocated by initList, which must run before
 * anything else. Slots 0 to myListMax are live; add reuses the next slot via init and returns its
 * index, or -1 when full. update runs each live entity, swaps dead ones past the live range, and
 * adds visible on-screen ones to SpriteList.
 */
package com.galsaria.questionnaire.ai;

import com.galsaria.questionnaire.World;
import com.galsaria.utils.SpriteList;

public class FXEntityList {
	private static boolean isInitiliased;

	public static EntitySprite [] myList;
	public static int myListMax;

	public static final void initList() {
		myList = new FXEntity[2000];

		for (int f=myList.length-1; f>=0; f--) {
			myList[f] = new FXEntity();
		}
		resetList();
	}

	public static final int add(int type, int tx, int ty, int owner, EntitySprite ofOwner) {
		if (myListMax < myList.length-1) {
			myListMax++;
			myList[myListMax].init(type, tx, ty, owner, ofOwner, null);
			return myListMax;
		}

		return -1;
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
				// Re-checks this slot, which now holds the entity swapped in.
				f--;
			} else {
				if (t.visible == true && t.onScreen) {
					SpriteList.addSprite(t);
				}
			}
		}
	}


}

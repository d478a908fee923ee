/*
 * Draws the player's inventory panel each frame and turns touch, mouse, keyboard and gamepad input
 * into slot selection and into use, drop and back actions. render does the low-resolution pass: it
 * draws the slot grid, updates the shared selectedItemIDX, focusedItemIDX and itemSelected fields,
 * and stores the panel origin and render size. renderHighRes reads those stored fields to scale
 * positions to full resolution, then draws item details and the keyboard or gamepad prompts. It
 * needs render to have run first; until then topInvY, renderW and renderH are zero and it draws
 * nothing. closeInventory clears the inventory flags, starts a fade-out and switches the game
 * state.
 */
package com.galsaria.questionnaire.ui;

import com.galsaria.controller.GameInput;
import com.galsaria.questionnaire.Globals;
import com.galsaria.questionnaire.World;
import com.galsaria.questionnaire.ai.MonsterEntityList;
import com.galsaria.questionnaire.ai.PlayerEntity;
import com.galsaria.questionnaire.myCanvas;
import com.galsaria.utils.Audio;
import com.galsaria.utils.GUI;
import com.galsaria.utils.Render;

public class uiinventory {
	/**
	 * Panel origin in low-resolution coordinates, saved by render so renderHighRes can scale it;
	 * topInvY already includes the 8 px header offset.
	 */
	private static int topInvX;
	private static int topInvY;
	/**
	 * Fade target and current panel alpha (0 to 255); render steps alphaValue toward alphaTarget
	 * once per call.
	 */
	private static int alphaTarget;
	private static int alphaValue;
	/**
	 * Index into the PlayerEntity inventory arrays, not an item id; -1 means no slot is selected.
	 */
	private static int selectedItemIDX=-1;
	/**
	 * Slot under the mouse cursor or the keyboard/gamepad cursor, or -1; keyboard and gamepad
	 * navigation moves this value and copies it into selectedItemIDX.
	 */
	private static int focusedItemIDX=-1;
	/**
	 * Item id held in the selected slot, or -1; render recomputes it each call and renderHighRes
	 * reads it.
	 */
	private static int itemSelected;
	/**
	 * Low-resolution render size captured by render, used as the divisor when renderHighRes scales
	 * coordinates.
	 */
	private static int renderW;
	private static int renderH;
		
	public final static void init() {
		selectedItemIDX = -1;
		focusedItemIDX = -1;
	}
	
	public final static void initFadeOut() {
		alphaTarget=0;
	}
	
	
	public final static void initFadeIn() {
		alphaTarget=255;
	}
	
	
	/**
	 * Sets value and target together, so the panel appears at this alpha right away with no fade.
	 */
	public final static void initAlpha(int _a) {
		alphaTarget = _a;
		alphaValue = _a;
	}
	
			
	public final static void render(int _x, int _y) {

	alphaTarget=255;
		// Fades in 32 per call and out 6 per call, clamped so it never overshoots; from 0, alpha
		// reaches 255 on the 8th call (7 × 32 = 224, then 256 is clamped to 255).
		if (alphaValue<alphaTarget) {
			alphaValue += 32;
			if (alphaValue >= alphaTarget) {
				alphaValue = alphaTarget;
			}
		}else if (alphaValue>alphaTarget) {
			alphaValue -= 6;
			if (alphaValue <= alphaTarget) {
				alphaValue = alphaTarget;
			}
		}
			

			
		
		Render.setAlpha(alphaValue);
	    // Recorded for renderHighRes, which runs at a different resolution.
	    renderW = Render.width;
	    renderH = Render.height;

		topInvX = _x;
		topInvY = _y + 8;
		
		
		// panel background
		int _lineY;
		// The panel is 162 px wide: a 32 px header strip, 32 px middle strips repeated while they
		// end above height-56, then a 16 px footer where the loop stopped.
		Render.dest.set(_x, topInvY, _x+162, topInvY+32);				Render.src.set(0, 101, 162, 101+32);			Render.drawBitmap(GUI.guiImage, false);
		for (_lineY = topInvY + 32; _lineY < Render.height-24 - 32; _lineY += 32) {
			Render.dest.set(_x, _lineY, _x+162, _lineY+32);			Render.src.set(0, 113, 162, 113+32);			Render.drawBitmap(GUI.guiImage, false);
		}
		Render.dest.set(_x, _lineY, _x+162, _lineY+16);				Render.src.set(0, 137, 162, 137+16);			Render.drawBitmap(GUI.guiImage, false);
		// text
		GUI.renderText("INVENTORY", 0, (_x+81) -(GUI.calculateWidth("INVENTORY", 0) >> 1), topInvY-2, 162, 0);
		
		// Slots start below the header on a 22 px stride (20 px box plus 2 px gap); _counterY
		// counts finished rows and _counterX counts slots in the first row, for up/down
		// navigation.
		int _itemy = topInvY + 32;
		int _itemx = _x + 5;
		int _counterX=0;
		int _counterY=0;
		// The loop stops at 5 rows or when the next row would reach height-48, whichever comes
		// first.
		int i=0;
		
		// slots are drawn for as long as they fit on screen
		while (_itemy<Render.height-48 && _counterY<5) {
				
				// item boxes
				if (selectedItemIDX==i) {					Render.dest.set(_itemx, _itemy, _itemx+20, _itemy+20);		Render.src.set(1, 176, 21, 196);			Render.drawBitmap(GUI.guiImage, false);

					
					// selection hilite
					if (GameInput.isKeyboard || GameInput.isGamepad) {
						// In the selected slot the highlight is drawn only for keyboard or
						// gamepad; mouse and touch show the selected box alone.
						Render.dest.set(_itemx, _itemy, _itemx+20, _itemy+20);		Render.src.set(22, 176, 42, 196);			Render.drawBitmap(GUI.guiImage, false);
					}

				}else{						Render.dest.set(_itemx, _itemy, _itemx+20, _itemy+20);		Render.src.set(1, 155, 21, 175);			Render.drawBitmap(GUI.guiImage, false);
					
					// The hit area adds 2 px around the 20 px box. Focus is reset at every
					// unselected slot, and the highlight check follows at once, so the hovered
					// slot is highlighted during its own pass.
					if (GameInput.isMouse) {
						focusedItemIDX=-1;
						if (GameInput.cursorX>=_itemx-2 && GameInput.cursorX<=_itemx+22 && GameInput.cursorY>=_itemy-2 && GameInput.cursorY<=_itemy+22) {
							focusedItemIDX=i;
						}
					}
					
					// selection hilite
					if (focusedItemIDX == i) {
						Render.dest.set(_itemx, _itemy, _itemx+20, _itemy+20);		Render.src.set(22, 176, 42, 196);			Render.drawBitmap(GUI.guiImage, false);								
					}
					
					
				}
				
				// item inside
				if (PlayerEntity.inventoryItemIDS[i] >= 0) {
					// itemLooks[l] holds the sprite's sheet x, y, width and height at indices 0 to
					// 3; halving width and height centers the sprite in the 20 px box.
					int l = PlayerEntity.inventoryItemIDS[i];

					
					int _nx = _itemx + 10 - (Globals.itemLooks[l][2]>>1);
					int _ny = _itemy + 10 - (Globals.itemLooks[l][3]>>1);

					
					// item				
					Render.dest.set(_nx, _ny, _nx + Globals.itemLooks[l][2], _ny + Globals.itemLooks[l][3]);
					Render.src.set(Globals.itemLooks[l][0], Globals.itemLooks[l][1], Globals.itemLooks[l][0] + Globals.itemLooks[l][2], Globals.itemLooks[l][1] + Globals.itemLooks[l][3]);
					Render.drawBitmap(myCanvas.sprites[0], false);
					
					
					// show that the item is new
					if (PlayerEntity.inventoryNewFlashAlpha[i] > 0) {
						// item				
						Render.setAlpha(PlayerEntity.inventoryNewFlashAlpha[i]);
						Render.dest.set(_nx, _ny, _nx + Globals.itemLooks[l][2], _ny + Globals.itemLooks[l][3]);
						// The "new" sprite is the sheet region directly below the item's normal
						// sprite (source y + height), drawn at the flash alpha.
						Render.src.set(Globals.itemLooks[l][0], Globals.itemLooks[l][1] + Globals.itemLooks[l][3], Globals.itemLooks[l][0] + Globals.itemLooks[l][2], (Globals.itemLooks[l][1] + Globals.itemLooks[l][3])+Globals.itemLooks[l][3]);
						Render.drawBitmap(myCanvas.sprites[0], false);
						// Restores the panel alpha so the following draws are not left at the
						// flash alpha.
						Render.setAlpha(alphaValue);
						
						// The flash fades 8 per frame and is clamped at 0; from 255 it is gone
						// after 32 frames.
						PlayerEntity.inventoryNewFlashAlpha[i] -= 8;
						if (PlayerEntity.inventoryNewFlashAlpha[i]<0) {
							PlayerEntity.inventoryNewFlashAlpha[i] = 0;
						}
					}
					
				
					
					if ((GameInput.isTouchscreen && GameInput.touchReleased && GameInput.touchX>=_itemx-2 && GameInput.touchX<=_itemx+22 && GameInput.touchY>=_itemy-2 && GameInput.touchY<=_itemy+22)) {
						// Clearing touchReleased consumes this release so the buttons checked
						// later in the frame do not also react to it.
						GameInput.touchReleased = false;
						selectedItemIDX=i;
						Audio.playUISelect();
					}
										
					if (GameInput.isMouse && !GameInput.mbLeftLocked && GameInput.mbLeft  && GameInput.cursorX>=_itemx-2 && GameInput.cursorX<=_itemx+22 && GameInput.cursorY>=_itemy-2 && GameInput.cursorY<=_itemy+22) {
						// Locking the left button makes one click select once instead of on every
						// frame it is held.
						GameInput.mbLeftLocked = true;
						selectedItemIDX=i;
						Audio.playUISelect();
					}
						

					int _nsx  = (_itemx + 10)-(GUI.calculateWidth("" + PlayerEntity.inventoryItemCount[i], 0)>>1);
					// amount
					GUI.renderText("" + PlayerEntity.inventoryItemCount[i], 0, _nsx,_itemy + 14 , 20, 0);
	
					
					if (myCanvas.myScriptHandler != null) {
						// Votes for the item are the votes on its name plus votes on "drop" with
						// the name as argument.
						int _votes = myCanvas.myScriptHandler.getVotes(Globals.itemNames[l][0], "") + myCanvas.myScriptHandler.getVotes("drop", Globals.itemNames[l][0]);
						// show vote progression
						if (_votes > 0) {
							// timelimit
							float _progress = myCanvas.myScriptHandler.getVoteTimer() * 0.18f;
							// Timer bar width is timer × 0.18 px, for example 100 gives 18 px, the
							// full bar width.
							Render.dest.set(_itemx + 1, _itemy + 18, (_itemx + 1) + (int)(_progress), _itemy + 21);
							Render.src.set(205, 204, 205 + (int)(_progress), 207);
								Render.drawBitmap(GUI.guiImage, false);
							
							// votecount bar
							_progress = (18f / myCanvas.myScriptHandler.getMaxVotes()) * _votes ;
							Render.dest.set(_itemx + 1, _itemy + 18, (_itemx + 1) + (int)(_progress), _itemy + 21);
							Render.src.set(205, 197, 205 + (int)(_progress), 200);
							Render.drawBitmap(GUI.guiImage, false);
						}
					}
					
					
				}
				
				
				i++;
				_itemx += 22;
				
				// The row wraps once x passes _x+138; stepping 5, 27, …, 137 gives 7 slots per
				// row.
				if (_itemx > _x + 162 - 24) {
					_itemx = _x+5;
					_itemy += 22;
					_counterY++;
				}
			
			// items per row, used to move up and down
			if (_counterY==0) {
				// Runs after the slot's x step, so on the 7th slot _counterY has already turned 1
				// and _counterX stays at 6; up/down then move by _counterX+1 = 7.
				_counterX++;
			}

		}
		 
		
		// handle keyboard selection
		if ((GameInput.isGamepad || GameInput.isKeyboard) && World.inInventory) {		
			// Left is clamped at slot 0 and plays a sound only on a real move; a focus of -1 left
			// by the mouse becomes 0.
			if (GameInput.anyLeftPressed(true, true)) {
				focusedItemIDX--;
				if (focusedItemIDX < 0) {
					focusedItemIDX=0;
				}else{
					Audio.playUISelect();
				}
			}			
			
			if (GameInput.anyRightPressed(true, true)) {
				focusedItemIDX++;
				
				// Right never moves past the array end or onto an empty slot (id < 0), so focus
				// stays within the occupied slots.
				if (focusedItemIDX>=PlayerEntity.inventoryItemIDS.length) {
					focusedItemIDX--;
				}else{
					if (PlayerEntity.inventoryItemIDS[focusedItemIDX] < 0) {
						focusedItemIDX--;
					}else{
						Audio.playUISelect();
					}
					
				} 
							
				
			}					

			if (GameInput.anyUpPressed(true, true)) {
				// Up moves one row (7 slots); going below 0 clamps to 0.
				focusedItemIDX -= (_counterX+1);
				if (focusedItemIDX < 0) {
					focusedItemIDX=0;
				}else{
					Audio.playUISelect();
				}
			}			

			if (GameInput.anyDownPressed(true, true)) {
				// Down moves one row, then walks back to the last occupied slot, so moving past
				// the end lands on the final item; the sound plays even when focus does not
				// change.
				focusedItemIDX += (_counterX+1);
				
				while (focusedItemIDX>0 && (focusedItemIDX>=PlayerEntity.inventoryItemIDS.length || PlayerEntity.inventoryItemIDS[focusedItemIDX] < 0 )) {
					focusedItemIDX--;
				} 

				Audio.playUISelect();
				
			}					
			
			// For keyboard and gamepad, selection always follows focus.
			selectedItemIDX = focusedItemIDX;
		}else if (GameInput.isMouse) {
			// Mouse input has no keyboard focus, and the inventory flags are cleared here.
			focusedItemIDX = -1;
			if (World.inInventory) {
				World.inInterface=false;
				World.inInventory=false;
			}
		}
		
		itemSelected = -1;
		if (selectedItemIDX >= 0) {
			// Reads the slot's id, which is -1 when the selected slot is empty.
			itemSelected = PlayerEntity.inventoryItemIDS[selectedItemIDX];
		}
 
		// use and drop buttons
		int _bx = _x+162 - 50 - 2;
		// The action button sits at the panel's right edge, x+110, and 40 px above the bottom.
		int _by = (Render.height -32 - 8);
		
		if ((GameInput.isMouse || GameInput.isTouchscreen) && selectedItemIDX >= 0 && itemSelected!=-1) {
			// if it's something that's not used, and has no context purpose, don't show button
			if (Globals.itemLooks[itemSelected][Globals.itemType] != Globals.itemContext || Globals.itemHasContextPurpase(itemSelected)) {
	
				
				Render.dest.set(_bx, _by, _bx+48, _by+20);					Render.src.set(22, 155, 70, 175);					Render.drawBitmap(GUI.guiImage, false);
				
				// Label choice: weapon gives equip, the empty bottle gives fill, other context
				// items give hold, anything else gives use.
				int _n = Globals.inventoryUse;
				if (Globals.itemLooks[itemSelected][Globals.itemType] == Globals.itemWeapon) {
					_n = Globals.inventoryEquip; 
				}else if (itemSelected==Globals.itemEmptyBottle) {
					_n = Globals.inventoryFill;
				}else{
					if (Globals.itemLooks[itemSelected][Globals.itemType] == Globals.itemContext) {
						_n = Globals.inventoryHold; 
					}
				}
				
				int _sx = (_bx+24)-(GUI.calculateWidth(Globals.inventoryActions[_n], 0)>>1);
				GUI.renderText(Globals.inventoryActions[_n], 0, _sx, _by+10-4, 48, 0);
				
				
				// clicked on Use
				if ((GameInput.isTouchscreen && GameInput.touchReleased && GameInput.touchX>=_bx && GameInput.touchX<=_bx+48 && GameInput.touchY>=_by && GameInput.touchY<=_by+20)) {
					GameInput.touchReleased = false;
					
					// use item
					myCanvas.myPlayer.useItem(PlayerEntity.inventoryItemIDS[selectedItemIDX], 1);
					Audio.playUIChoose();
					
					// if this was removed
					if (!myCanvas.myPlayer.hasItem(PlayerEntity.inventoryItemIDS[selectedItemIDX])) {
						selectedItemIDX=-1;
					}
										
				}
				
				
				if (GameInput.isMouse && !GameInput.mbLeftLocked && GameInput.mbLeft  && GameInput.cursorX>=_bx && GameInput.cursorX<=_bx+48 && GameInput.cursorY>=_by && GameInput.cursorY<=_by+20) {
					GameInput.mbLeftLocked = true;
					// use item
					myCanvas.myPlayer.useItem(PlayerEntity.inventoryItemIDS[selectedItemIDX], 1);
					Audio.playUIChoose();
					
					// if this was removed
					if (!myCanvas.myPlayer.hasItem(PlayerEntity.inventoryItemIDS[selectedItemIDX])) {
						selectedItemIDX=-1;
					}

				}
				
				
				
			}
				
			// drop button
			if (selectedItemIDX >= 0 && PlayerEntity.inventoryItemIDS[selectedItemIDX] != Globals.itemCamera && PlayerEntity.inventoryItemIDS[selectedItemIDX] != Globals.itemCane) {
				_bx -= 52;
				
				
				Render.dest.set(_bx, _by, _bx+48, _by+20);					Render.src.set(22, 155, 70, 175);					Render.drawBitmap(GUI.guiImage, false);
				GUI.renderText("Drop", 0, _bx+24-(GUI.calculateWidth("Drop", 0)>>1), _by+10-4, 48, 0, 0);

				
				if ( (GameInput.isTouchscreen && GameInput.touchReleased && GameInput.touchX>=_bx && GameInput.touchX<=_bx+48 && GameInput.touchY>=_by && GameInput.touchY<=_by+20) || (GameInput.isMouse && !GameInput.mbLeftLocked && GameInput.mbLeft  && GameInput.cursorX>=_bx && GameInput.cursorX<=_bx+48 && GameInput.cursorY>=_by && GameInput.cursorY<=_by+20)) {
					// Both locks are set so whichever input fired is consumed for this frame.
					GameInput.mbLeftLocked = true;
					GameInput.touchReleased = false;

					// In a room that has item 22, the dropped item is lost with a progress
					// message. Otherwise an entity of type 14 carrying the item id spawns at the
					// player's horizontal center, 2 px above the bottom edge. Either way, one unit
					// is removed.
					if (!World.roomHasItem(22)) {			
						// drop item at position
						int returnObjectIDX=MonsterEntityList.add(14, myCanvas.myPlayer.x + (myCanvas.myPlayer.w >> 1), myCanvas.myPlayer.y + myCanvas.myPlayer.h - 2, PlayerEntity.inventoryItemIDS[selectedItemIDX] ,myCanvas.myPlayer);
						if (returnObjectIDX>=0) {
							MonsterEntityList.myList[returnObjectIDX].aiState = 5;
							MonsterEntityList.myList[returnObjectIDX].dangerLevel = 1;
						}
					}else{
						World.addWorldProgress("[YELLOW]" + Globals.itemNames[PlayerEntity.inventoryItemIDS[selectedItemIDX]][0] + "[] fell in the lake, and sunk.");
					}
					
					myCanvas.myPlayer.decreaseInventoryIDX(selectedItemIDX, 1);
					selectedItemIDX=-1;
				}
				
				
				
			}
		}
		
		// Closes the panel on death even if no button was pressed.
		if (myCanvas.myPlayer.died) {
			closeInventory();
		}
		
		if (GameInput.isTouchscreen || GameInput.isMouse) {
			// The back button mirrors the action button on the panel's left edge, at the same
			// height.
			_bx = topInvX + 5;
			_by = (Render.height -32 - 8);
			Render.dest.set(_bx, _by, _bx+48, _by+20);					Render.src.set(22, 155, 70, 175);					Render.drawBitmap(GUI.guiImage, false);
			GUI.renderText("BACK", 0, _bx+24-(GUI.calculateWidth("BACK", 0)>>1), _by+10-4, 48, 0);

			
			if ((GameInput.isTouchscreen && GameInput.touchReleased && GameInput.touchX>=_bx && GameInput.touchX<=_bx+48 && GameInput.touchY>=_by && GameInput.touchY<=_by+20)) {
				GameInput.touchReleased = false;
				closeInventory();
			}
			
			if (GameInput.isMouse && !GameInput.mbLeftLocked && GameInput.mbLeft  && GameInput.cursorX>=_bx && GameInput.cursorX<=_bx+48 && GameInput.cursorY>=_by && GameInput.cursorY<=_by+20) {
				GameInput.mbLeftLocked = true;
				closeInventory();
			}
			
			
			
		}
		
		
		
		// Leaves alpha at full so later drawing is not faded.
		Render.setAlpha(255);		     	
	}
	
	/*
	 * Renders the item details and the keyboard/gamepad prompts at full resolution
	 */	
	public final static void renderHighRes() {

			Render.setAlpha(alphaValue);		     	

		
		// Scales low-resolution coordinates by Render.width / renderW; for example, with renderW
		// 320, a width of 1280 and topInvX 40, _x is 160.
		if (topInvY>0 && renderW>0 && renderH>0) {
			int _x = (Render.width * topInvX) / renderW;
			int _y = (Render.height * topInvY) / renderH;
			
			if (selectedItemIDX>=0 && PlayerEntity.inventoryItemIDS[selectedItemIDX] != -1) {
				
				Render.setAlpha(255);
				
				int _baseUsage = 0;
				// Usage count comes from the slot's stored value when positive; otherwise it is
				// computed for the item and player.
				if (PlayerEntity.inventoryItemUsage[selectedItemIDX] > 0) {
					_baseUsage = PlayerEntity.inventoryItemUsage[selectedItemIDX];
				}else{
					_baseUsage = Globals.calculateUsageCount(PlayerEntity.inventoryItemIDS[selectedItemIDX], myCanvas.myPlayer);
				}
				
				
				// show damage wear
				if (PlayerEntity.inventoryItemUsage[selectedItemIDX] > 0 && PlayerEntity.inventoryItemUsage[selectedItemIDX] < _baseUsage) {
					GUI.renderText("[RED]Damaged[] [YELLOW]" + Globals.itemNames[PlayerEntity.inventoryItemIDS[selectedItemIDX]][0], 0, _x + 5, _y + 7, 162, 0);
				}else{
					GUI.renderText("[YELLOW]" + Globals.itemNames[PlayerEntity.inventoryItemIDS[selectedItemIDX]][0], 0, _x + 5, _y + 7, 162, 0);
				}
						
				// Any "%-" in the description is replaced with the player's calculated damage for
				// this item.
				String _text = Globals.itemNames[PlayerEntity.inventoryItemIDS[selectedItemIDX]][1].replace("%-", Integer.toString(myCanvas.myPlayer.calculateDamage(PlayerEntity.inventoryItemIDS[selectedItemIDX])));
				// The description goes below the name line, offset by the height of the text just
				// drawn.
				GUI.renderText( _text, 0, _x + 5, _y + 4 + 5 + GUI.getLastTextHeight(), 162, 0);
				
				
				if (_baseUsage > 0 && Globals.itemLooks[PlayerEntity.inventoryItemIDS[selectedItemIDX]][Globals.itemType] != Globals.itemContext) {
					int _usageWidth = GUI.calculateWidth("[YELLOW]" + _baseUsage + "[] turns", 0);
					
					// The turns text is right-aligned to the panel's right edge (topInvX+160)
					// after scaling.
					int _usageRight = (Render.width* (topInvX + 160)) / renderW;
					GUI.renderText("[YELLOW]" + _baseUsage + "[] turns", 0, _usageRight-_usageWidth, _y + 4 + 5 + GUI.getLastTextHeight(), _usageWidth, 0);
				}
				
				
								
			}
			

			
			if ((GameInput.isGamepad || GameInput.isKeyboard) && World.inInventory) {
				
				// use button
				int _bx = topInvX+162 - 50 - 2;
				// The prompt position is worked out in low-resolution space as in render, then
				// scaled, so the prompts line up with the buttons drawn there.
				int _by = (renderH -32 - 8);

				
				_bx = (Render.width * _bx) / renderW;
				_by = (Render.height * _by) / renderH;

				// Checks itemSelected against the itemLooks bounds before indexing it.
				if (selectedItemIDX >= 0 && itemSelected < Globals.itemLooks.length && itemSelected >= 0) {
					
					// if it's something that's not used, and has no context purpose, don't show button
					if (Globals.itemLooks[itemSelected][Globals.itemType] != Globals.itemContext || Globals.itemHasContextPurpase(itemSelected)) {
						
						// Same label choice as in render, with fill as the default left for the
						// empty bottle.
						int _n = Globals.inventoryFill;
						if (Globals.itemLooks[itemSelected][Globals.itemType] == Globals.itemWeapon) {
							_n = Globals.inventoryEquip;
						}else if (itemSelected!=Globals.itemEmptyBottle) {
							if (Globals.itemLooks[itemSelected][Globals.itemType] == Globals.itemContext) {
								_n = Globals.inventoryHold;
							}else{
								_n = Globals.inventoryUse;
							}
						}
						
						if (GameInput.isKeyboard) {
							GUI.renderText("~4 : " + Globals.inventoryActions[_n], 0, _bx, _by, 48, 0);
						}else{
							GUI.renderText(GameInput.getVisualMapping(0, GameInput.gpButtonA, "~2") + " : " + Globals.inventoryActions[_n], 0, _bx, _by, 48, 0);
						}
						
						if (GameInput.anyButtonX(true, true)) {
							// use item
							Audio.playUIChoose();
							myCanvas.myPlayer.useItem(PlayerEntity.inventoryItemIDS[selectedItemIDX],1);
							// After use, if the focused slot is now past the end or empty, focus
							// steps back one slot, and selection follows it.
							if (focusedItemIDX>0 && (focusedItemIDX>=PlayerEntity.inventoryItemIDS.length || PlayerEntity.inventoryItemIDS[focusedItemIDX] < 0 )) {
								focusedItemIDX--;
							}
							selectedItemIDX=focusedItemIDX;
							
						}
						
					}
					
					// drop button
					if (PlayerEntity.inventoryItemIDS[selectedItemIDX] != Globals.itemCamera && PlayerEntity.inventoryItemIDS[selectedItemIDX] != Globals.itemCane) {
						_bx -= 52;
					
						if (GameInput.isKeyboard) {
							GUI.renderText("~5 : drop", 0, _bx, _by, 48, 0);
						}else{
							GUI.renderText(GameInput.getVisualMapping(0, GameInput.gpButtonX, "~2") + " : drop", 0, _bx, _by, 48, 0);
						}

						
						if ( (GameInput.gamepads[0].buttonPressed[GameInput.gpButtonX] && !GameInput.gamepads[0].buttonLocked[GameInput.gpButtonX]) || 
								(GameInput.keyboardPressed[GameInput.kbDrop] && !GameInput.keyboardLocked[GameInput.kbDrop])) {

							// Locks whichever input triggered the drop so holding it does not drop
							// again on the next frame.
							if (GameInput.keyboardPressed[GameInput.kbDrop]) {
								GameInput.keyboardLocked[GameInput.kbDrop] = true;
							}else{
								GameInput.gamepads[0].buttonLocked[GameInput.gpButtonX] = true;
							}
							
							// Syncs the selection to focus before dropping; the drop then follows
							// the same room rule and decrement as in render.
							selectedItemIDX=focusedItemIDX;
							
							if (!World.roomHasItem(22)) {
								// drop item at position
								int returnObjectIDX=MonsterEntityList.add(14, myCanvas.myPlayer.x + (myCanvas.myPlayer.w >> 1), myCanvas.myPlayer.y + myCanvas.myPlayer.h - 2, PlayerEntity.inventoryItemIDS[selectedItemIDX] ,myCanvas.myPlayer);
								if (returnObjectIDX>=0) {
									MonsterEntityList.myList[returnObjectIDX].aiState = 5;
									MonsterEntityList.myList[returnObjectIDX].dangerLevel = 1;
								}
							}else{
								World.addWorldProgress("[YELLOW]" + Globals.itemNames[PlayerEntity.inventoryItemIDS[selectedItemIDX]][0] + "[] fell in the lake, and sunk.");
							}
							
							myCanvas.myPlayer.decreaseInventoryIDX(selectedItemIDX, 1);
							selectedItemIDX=-1;

							
							
						}						
						
					}
					
				}
				
							
				// close button
				_bx = topInvX + 5;
				_bx = (Render.width * _bx) / renderW;
				
				if (GameInput.isKeyboard) {
					GUI.renderText("~6 : back", 0, _bx, _by, 200, 0);
				}else{
					GUI.renderText(GameInput.getVisualMapping(0, GameInput.gpButtonB, "~1") + " : back", 0, _bx, _by, 200, 0);
				}
				
				// Closes on back, the inventory key or gamepad Y, locking the key or button that
				// was held so it does not reopen or repeat at once.
				if (GameInput.anyBackPressed(true, true) || (GameInput.keyboardPressed[GameInput.kbInventory] && !GameInput.keyboardLocked[GameInput.kbInventory]) || (GameInput.gamepads[0].buttonPressed[GameInput.gpButtonY] && !GameInput.gamepads[0].buttonLocked[GameInput.gpButtonY])) {

					if (GameInput.keyboardPressed[GameInput.kbInventory]) {
						GameInput.keyboardLocked[GameInput.kbInventory] = true;
					}else{
						if (GameInput.gamepads[0].buttonPressed[GameInput.gpButtonB]) {
							GameInput.gamepads[0].buttonLocked[GameInput.gpButtonB] = true;
						}else{
							GameInput.gamepads[0].buttonLocked[GameInput.gpButtonY] = true;
						}

					}
					closeInventory();
				}
			}
			
			
			
			Render.setAlpha(255);		     	
		}
	
	}
	
	public final static void closeInventory() {
		// The flags are cleared only while in the inventory or in game state 21; the fade-out and
		// the switch to state 6 always happen.
		if (World.inInventory || myCanvas.GameState==21) {
			World.inInterface=false;
			World.inInventory=false;
		}
		initFadeOut();
		myCanvas.GameState = 6;
	}
}

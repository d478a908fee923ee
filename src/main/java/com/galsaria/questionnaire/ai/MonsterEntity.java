package com.galsaria.questionnaire.ai;

import com.galsaria.questionnaire.Globals;
import com.galsaria.questionnaire.PlayerProfile;
import com.galsaria.questionnaire.World;
import com.galsaria.questionnaire.ui.uimerchant;
import com.galsaria.questionnaire.ui.uinpctalk;
import com.galsaria.questionnaire.ui.uireaper;
import com.galsaria.questionnaire.ui.uiseeker;
import com.galsaria.questionnaire.ui.uiskills;
import com.galsaria.utils.Audio;
import com.galsaria.utils.Light;

/**
 * Every room object: monsters, doors and exits, items lying in a room, chests, gates, NPCs and
 * scenery. myType is the row in properties; subType is the facing for doors (3 left, 1 right) and
 * the item for items and chests.
 */
public class MonsterEntity extends EntitySprite {

	/**
	 * One row per type, 84 rows, all columns in the order given by the prop constants. Sprite
	 * frames lie side by side from x, one width apart. Rows 0..72 are named by entityInfo.
	 */
	public static final int[][] properties = {
		//  0    1    2    3    4    5    6    7    8    9   10   11   12   13   14   15   16   17   18   19   20   21   22   23   24   25   26   27   28   29
		//  x    y    w    h  frm  spd  mon   hp  str  lvl flee  avW  avM  avP   xp hit%  act  wgt  min  max scnt loot blck shld back hide  reg  req  tut  hrd
		//door
		{   0, 576,  24,  36,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,   3,  60,   1,  99,   0,   0,   0,   0,   0,   0,   0,  -1,  -1,   0 },
		//skeleton
		{ 200, 576,  22,  28,   2,  12,   1,   3,   1,   1,  10,  10,   5,  10,   2,  50,   1,  90,   1,  99,   0,   0,   0,   2,  10,   0,   0,  -1,  -1,  15 },
		//fire imp
		{ 400, 576,  20,  24,   2,  10,   1,   4,   2,   2,  10,  10,  20,  10,   3,  55,   1,  50,   2,  99,   0,   0,   0,   2,  10,   0,   2,  -1,  -1,   0 },
		//tiny ghost
		{ 600, 576,  16,  20,   2,  12,   1,   2,   1,   1,  20,  30,   0,  30,   2,  45,   1,  60,   1,  99,   0,   0,   0,   1,  20,   0,   0,  -1,  -1,  10 },
		//little flame
		{ 800, 576,  14,  20,   2,   8,   1,   3,   2,   2,   0,  10,  10,  10,   3,  55,   1,  45,   2,  99,   0,   0,   0,   2,   0,   0,   2,  -1,  -1,   0 },
		//bat
		{   0, 640,  20,  14,   2,   6,   1,   1,   1,   1,  20,  20,  10,  10,   1,  45,   1,  80,   1,  99,   0,   0,   0,   1,  10,   0,   0,  -1,  -1,  30 },
		//giant sword
		{ 200, 640,  16,  40,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,   2,   4,   3,  99,   0,   0,   0,   0,   0,   0,   0,  -1,  -1,   0 },
		//spider
		{ 400, 640,  22,  16,   2,  10,   1,   2,   1,   1,  10,  10,  10,  10,   2,  50,   1,  60,   1,  99,   1,   0,   0,   1,  10,   0,   0,  -1,  -1,  10 },
		//big spider
		{ 600, 640,  32,  22,   2,  10,   1,   5,   2,   3,  10,  10,  10,  10,   3,  55,   1,  35,   3,  99,   1,   0,   0,   3,  10,   0,   0,  -1,  -1,   0 },
		//huge orc
		{ 800, 640,  32,  40,   2,  14,   1,  10,   3,   4,   5,   5,  10,   5,   6,  60,   1,  40,   4,  99,   0,   1,  30,   8,   5,   0,   0,  -1,  -1,   0 },
		//thick vine
		{   0, 704,  24,  40,   2,  16,   1,   6,   1,   2,   0,   5,  20,   5,   3,  40,   1,  25,   2,  99,   0,   0, 100,   1,   0,   0,   0,  -1,  -1,   0 },
		//sandworm
		{ 200, 704,  30,  36,   2,  12,   1,   8,   3,   3,   0,  10,  10,  10,   5,  55,   1,  30,   3,  99,   1,   0,   0,   6,   0,   0,   4,  -1,  -1,   0 },
		//cave troll
		{ 400, 704,  30,  36,   2,  14,   1,   7,   2,   3,  10,  10,  10,  10,   4,  55,   1,  35,   3,  99,   0,   0,   0,   4,   0,   0,   5,  -1,  -1,   0 },
		//minotaur, labyrinth king
		{ 600, 704,  40,  46,   4,  10,   1,  40,   4,   8,   0,  15,  15,  15,  20,  70,   1,   2,  99,  99,   0,   0,   0,  15,   0,   0,   6,  -1,  -1,   0 },
		//item, looks from Globals.itemLooks
		{ 800, 704,  12,  12,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,   2, 110,   1,  99,   0,   0,   0,   0,   0,   1,   0,  -1,  -1,   0 },
		//locked chest
		{   0, 768,  22,  18,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,  25,   1,  99,   0,   0,   0,   0,   0,   0,   0,   7,   1,   0 },
		//small chest
		{ 200, 768,  18,  14,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,  35,   1,  99,   0,   0,   0,   0,   0,   0,   0,  -1,  -1,   0 },
		//debris
		{ 400, 768,  20,   8,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,   4,  15,   1,  99,   0,   0,   0,   0,   0,   1,   0,  -1,  -1,   0 },
		//barred gate
		{ 600, 768,  26,  38,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,  10,   2,  99,   0,   0,   0,   0,   0,   0,   0,   8,  -1,   0 },
		//skull gate
		{ 800, 768,  28,  40,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,  20,   0,  20,   2,  99,   0,   0,   0,   0,   0,   0,   0,  17,   0,   0 },
		//door blocker
		{   0, 832,  24,  36,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,  -1,   0,  99,  99,   0,   0,   0,   0,   0,   1,   0,  -1,  -1,   0 },
		//vine blocker
		{ 200, 832,  24,  36,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,  -1,   0,  99,  99,   0,   0,   0,   0,   0,   1,   0,  -1,  -1,   0 },
		//pool
		{ 400, 832,  40,  14,   2,  16,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,   5,  20,   1,  99,   0,   0,   0,   0,   0,   0,   0,  34,  -1,   0 },
		//merchant
		{ 600, 832,  26,  32,   2,  20,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,   6,   0,   3,  99,   0,   0,   0,   0,   0,   0,   0,  -1,   7,   0 },
		//remains
		{ 800, 832,  12,   6,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,  -1,   0,  99,  99,   0,   0,   0,   0,   0,   1,   0,  -1,  -1,   0 },
		//nymph
		{   0, 896,  18,  28,   2,  12,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,  14,   0,  99,  99,   0,   0,   0,   0,   0,   0,   0,  -1,  -1,   0 },
		//altar
		{ 200, 896,  30,  24,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,  30,   9,  15,   2,  99,   0,   0,   0,   0,   0,   0,   0,  -1,   2,   0 },
		//candle shape
		{ 400, 896,  10,  20,   2,   8,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,   7,  15,   1,  99,   0,   0,   0,   0,   0,   0,   0,  29,  -1,   0 },
		//throne
		{ 600, 896,  28,  36,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,  30,  12,   8,   3,  99,   0,   0,   0,   0,   0,   0,   0,  -1,   3,   0 },
		//rat
		{ 800, 896,  18,  12,   2,   8,   1,   1,   1,   1,  20,  10,  10,  10,   1,  45,   1,  80,   1,  99,   1,   0,   0,   1,  10,   0,   0,  -1,  -1,  25 },
		//snake
		{   0, 960,  22,  16,   2,  12,   1,   4,   2,   2,  10,  15,  10,  15,   3,  55,   1,  40,   2,  99,   1,   0,   0,   2,  10,   0,   8,  -1,  -1,   0 },
		//earth king
		{ 200, 960,  44,  46,   4,  10,   1,  45,   4,   8,   0,  10,  15,  10,  20,  70,   1,   2,  99,  99,   0,   0,   0,  15,   0,   0,   4,  -1,  -1,   0 },
		//medusa, lair king
		{ 400, 960,  36,  44,   4,  10,   1,  40,   3,   8,   0,  15,  20,  15,  20,  70,   1,   2,  99,  99,   0,   0,   0,  15,   0,   0,   8,  -1,  -1,   0 },
		//slime
		{ 600, 960,  20,  14,   2,  12,   1,   2,   1,   1,  10,  10,  10,  10,   2,  45,   1,  60,   1,  99,   0,   0,   0,   1,   0,   0,   5,  -1,  -1,  10 },
		//carnivorous plant
		{ 800, 960,  26,  32,   2,  14,   1,   6,   2,   3,   0,   5,  20,   5,   4,  55,   1,  25,   2,  99,   1,   0,   0,   3,   0,   0,   0,  -1,  -1,   0 },
		//prison
		{   0,1024,  30,  36,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,  14,  10,   2,  99,   0,   0,   0,   0,   0,   0,   0,  -1,  -1,   0 },
		//fairy
		{ 200,1024,  14,  16,   2,   8,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,  14,   8,   2,  99,   0,   0,   0,   0,   0,   0,   0,  -1,  -1,   0 },
		//fire king
		{ 400,1024,  40,  46,   4,  10,   1,  45,   4,   8,   0,  10,  15,  10,  20,  70,   1,   2,  99,  99,   0,   0,   0,  15,   0,   0,   2,  -1,  -1,   0 },
		//trapdoor
		{ 600,1024,  30,  10,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,  10,   2,  99,   0,   0,   0,   0,   0,   0,   0,  -1,   4,   0 },
		//cyclops
		{ 800,1024,  34,  44,   2,  14,   1,  16,   4,   6,   0,  10,  10,  10,  10,  60,   1,  15,   6,  99,   0,   0,   0,  10,   0,   0,   0,  -1,  -1,   0 },
		//yarn ball
		{   0,1088,  12,  12,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,  20,   2,   5,   2,  99,   0,   0,   0,   0,   0,   0,   0,  -1,  -1,   0 },
		//snake statue
		{ 200,1088,  20,  34,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,  20,  17,   5,   2,  99,   0,   0,   0,   0,   0,   0,   0,  -1,  -1,   0 },
		//golem
		{ 400,1088,  30,  38,   2,  16,   1,  12,   3,   5,   0,   5,  30,   5,   8,  55,   1,  15,   5,  99,   0,   0,  30,  10,   0,   0,   4,  -1,  -1,   0 },
		//water king
		{ 600,1088,  40,  44,   4,  10,   1,  40,   3,   8,   0,  10,  15,  10,  20,  70,   1,   2,  99,  99,   0,   0,   0,  15,   0,   0,   1,  -1,  -1,   0 },
		//ancient wheel
		{ 800,1088,  28,  28,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,  20,  18,   6,   2,  99,   0,   0,   0,   0,   0,   0,   0,  -1,  -1,   0 },
		//seeker
		{   0,1152,  22,  30,   2,  16,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,  14,   8,   2,  99,   0,   0,   0,   0,   0,   0,   0,  -1,  -1,   0 },
		//lobster
		{ 200,1152,  26,  18,   2,  12,   1,   5,   2,   3,  10,  20,  10,  20,   4,  55,   1,  30,   2,  99,   0,   0,   0,   4,   0,   0,   1,  -1,  -1,   0 },
		//tutorial guide
		{ 400,1152,  18,  26,   2,  16,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,  14,   0,  99,  99,   0,   0,   0,   0,   0,   1,   0,  -1,  -1,   0 },
		//overlord portal
		{ 600,1152,  30,  40,   2,  12,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,   3,   3,  10,  99,   0,   0,   0,   0,   0,   0,   0,  -1,  -1,   0 },
		//dungeon overlord
		{ 800,1152,  48,  60,   4,  10,   1,  80,   6,  20,   0,  20,  20,  20,  50,  80,   1,   0,  99,  99,   0,   0,   0,  30,   0,   0,   0,  -1,  -1,   0 },
		//trap treasure
		{   0,1216,  46,  22,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,   2,  10,   2,  99,   0,   0,   0,   0,   0,   0,   0,  -1,   6,   0 },
		//goblin
		{ 200,1216,  20,  24,   2,  10,   1,   4,   2,   2,  20,  15,  10,  15,   3,  55,   1,  50,   2,  99,   0,   1,   0,   2,  10,   0,   0,  -1,  -1,  15 },
		//guardian
		{ 400,1216,  28,  38,   2,  12,   1,  12,   3,   5,   0,  15,  15,  15,   7,  60,   1,  20,   4,  99,   0,   0,   0,   8,   0,   0,   0,  -1,  -1,   0 },
		//giant frog
		{ 600,1216,  22,  16,   2,  10,   1,   2,   1,   1,  10,  10,  10,  10,   2,  45,   1,  60,   1,  99,   1,   0,   0,   1,  10,   0,   5,  -1,  -1,  10 },
		//labyrinth warden
		{ 800,1216,  26,  34,   2,  12,   1,  10,   3,   4,   0,  15,  15,  15,   6,  60,   1,  20,   4,  99,   0,   0,   0,   6,   0,   0,   6,  -1,  -1,   0 },
		//wizard
		{   0,1280,  20,  32,   2,  16,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,  14,   0,  99,  99,   0,   0,   0,   0,   0,   0,   0,  -1,  -1,   0 },
		//stone golem
		{ 200,1280,  32,  40,   2,  16,   1,  14,   3,   6,   0,   5,  30,   5,   9,  55,   1,  12,   6,  99,   0,   0,  30,  12,   0,   0,   4,  -1,  -1,   0 },
		//swamp king
		{ 400,1280,  44,  46,   4,  10,   1,  45,   4,   8,   0,  10,  15,  10,  20,  70,   1,   2,  99,  99,   1,   0,   0,  15,   0,   0,   5,  -1,  -1,   0 },
		//tree
		{ 600,1280,  36,  48,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,  20,  20,  10,   1,  99,   0,   0,   0,   0,   0,   0,   0,  -1,  -1,   0 },
		//gold exit
		{ 800,1280,  24,  36,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,   3,   0,  99,  99,   0,   0,   0,   0,   0,   1,   0,  -1,  -1,   0 },
		//gold door
		{   0,1344,  24,  36,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,  10,   0,   5,   3,  99,   0,   0,   0,   0,   0,   0,   0,   7,  -1,   0 },
		//silver exit
		{ 200,1344,  24,  36,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,   3,   0,  99,  99,   0,   0,   0,   0,   0,   1,   0,  -1,  -1,   0 },
		//silver door
		{ 400,1344,  24,  36,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,  10,   0,   5,   3,  99,   0,   0,   0,   0,   0,   0,   0,   8,  -1,   0 },
		//wood exit
		{ 600,1344,  24,  36,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,   3,   0,  99,  99,   0,   0,   0,   0,   0,   1,   0,  -1,  -1,   0 },
		//wood door
		{ 800,1344,  24,  36,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,   6,   2,  99,   0,   0,   0,   0,   0,   0,   0,  -1,  -1,   0 },
		//ice bat
		{   0,1408,  20,  14,   2,   6,   1,   4,   2,   3,  20,  20,  10,  10,   3,  55,   1,  25,   3,  99,   0,   0,   0,   2,  10,   0,   7,  -1,  -1,  20 },
		//ghoul
		{ 200,1408,  22,  30,   2,  12,   1,   7,   2,   4,  10,  10,  10,  10,   4,  55,   1,  30,   4,  99,   1,   0,   0,   4,   0,   0,   0,  -1,  -1,   0 },
		//dark knight
		{ 400,1408,  26,  36,   2,  12,   1,  12,   3,   6,   0,  20,  10,  20,   7,  60,   1,  20,   6,  99,   0,   1,   0,  10,   0,   0,   0,  -1,  -1,   0 },
		//wraith
		{ 600,1408,  22,  32,   2,  12,   1,  10,   3,   6,  10,  30,   0,  30,   7,  55,   1,  20,   6,  99,   0,   0,   0,   6,  20,   0,   0,  -1,  -1,   0 },
		//salamander
		{ 800,1408,  26,  16,   2,  10,   1,   8,   3,   5,   0,  10,  20,  10,   6,  60,   1,  20,   5,  99,   0,   0,   0,   6,   0,   0,   2,  -1,  -1,   0 },
		//yeti
		{   0,1472,  32,  40,   2,  12,   1,  14,   3,   6,   0,  10,  10,  10,   8,  60,   1,  20,   6,  99,   0,   0,   0,  10,   0,   0,   7,  -1,  -1,   0 },
		//snow king
		{ 200,1472,  44,  46,   4,  10,   1,  45,   4,   8,   0,  10,  15,  10,  20,  70,   1,   2,  99,  99,   0,   0,   0,  15,   0,   0,   7,  -1,  -1,   0 },
		//reaper
		{ 400,1472,  24,  38,   2,  16,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,  14,   4,   5,  99,   0,   0,   0,   0,   0,   0,   0,  -1,  -1,   0 },
		//decoration
		{ 600,1472,  10,  10,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,  -1,   0,  99,  99,   0,   0,   0,   0,   0,   1,   0,  -1,  -1,   0 },
		//floor prop
		{ 800,1472,  10,  14,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,  -1,   0,  99,  99,   0,   0,   0,   0,   0,   1,   0,  -1,  -1,   0 },
		//torch
		{   0,1536,  10,  24,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,  -1,   0,  99,  99,   0,   0,   0,   0,   0,   1,   0,  -1,  -1,   0 },
		//unlit torch
		{ 200,1536,  10,  24,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,  -1,   0,  99,  99,   0,   0,   0,   0,   0,   1,   0,  -1,  -1,   0 },
		//plant
		{ 400,1536,  10,  24,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,  -1,   0,  99,  99,   0,   0,   0,   0,   0,   1,   0,  -1,  -1,   0 },
		//pillar
		{ 600,1536,  10,  24,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,  -1,   0,  99,  99,   0,   0,   0,   0,   0,   1,   0,  -1,  -1,   0 },
		//banner
		{ 800,1536,  10,  24,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,  -1,   0,  99,  99,   0,   0,   0,   0,   0,   1,   0,  -1,  -1,   0 },
		//title entity
		{ 279, 209,  34,  38,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,  -1,   0,  99,  99,   0,   0,   0,   0,   0,   1,   0,  -1,  -1,   0 },
		//hat on the floor
		{ 200,1600,  16,  16,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,  -1,   0,  99,  99,   0,   0,   0,   0,   0,   1,   0,  -1,  -1,   0 },
		//wall decoration
		{ 400,1600,  17,  24,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,  -1,   0,  99,  99,   0,   0,   0,   0,   0,   1,   0,  -1,  -1,   0 },
		//wall decoration
		{ 600,1600,  17,  24,   1,  99,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0,  -1,   0,  99,  99,   0,   0,   0,   0,   0,   1,   0,  -1,  -1,   0 },
	};
	public static final int propFrames = 4;
	public static final int propAnimSpeed = 5;
	public static final int propIsMonster = 6;
	public static final int propHP = 7;
	public static final int propStrength = 8;
	public static final int propLevel = 9;
	public static final int propFlee = 10;
	public static final int propAvoidWeapon = 11;
	public static final int propAvoidMagic = 12;
	public static final int propAvoidProjectile = 13;
	public static final int propXP = 14;
	public static final int propHitChance = 15;
	public static final int propAction = 16;
	public static final int propDropRate = 17;
	public static final int propMinFloor = 18;
	public static final int propMaxFloor = 19;
	public static final int propScent = 20;
	public static final int propLoot = 21;
	public static final int propBlockDoor = 22;
	public static final int propShieldBreak = 23;
	public static final int propBackTurned = 24;
	public static final int propHidden = 25;
	public static final int propRegion = 26;
	public static final int propRequiredItem = 27;
	public static final int propTutorial = 28;
	public static final int propHorde = 29;

	// name, codex text, two extra infos, wiki info, room entry; filled by Globals.fetchLocalization
	public static String[][] entityInfo;

	public int modifier;

	// the guide's: the entity World.checkTutorial parked to put the guide in its slot
	private EntitySprite displaced;

	public MonsterEntity() {

	}

	@Override
	public final void init(int type, int tx, int ty, int variant, EntitySprite owner, World destRoom) {
		super.init(type, tx, ty, variant, owner, destRoom);
		spriteSet = 0;
		renderPass = renderSorted;
		effectedByFader = true;
		// wall decorations cast no reflection
		hasReflection = myType<82;
		modifier = Globals.modNone;
		energy = 0;

		// items and chests without an item get a random one, or a coin
		if (myType>=14 && myType<=16 && subType<0) {
			subType = Globals.getRandomItem(PlayerEntity.skillLuck);
			if (subType<0) {
				subType = Globals.itemGoldcoin;
			}
		}

		if (myType==14) {
			baseXOffset = Globals.itemLooks[subType][0];
			yOffset = Globals.itemLooks[subType][1];
			w = Globals.itemLooks[subType][2];
			h = Globals.itemLooks[subType][3];
		} else {
			baseXOffset = properties[myType][propFrameX];
			yOffset = properties[myType][propFrameY];
			w = properties[myType][propW];
			h = properties[myType][propH];
		}

		name = entityInfo[myType][0];
		if (name==null) {
			name = "";
		}
		actionIDX = properties[myType][propAction];
		actionBlocksDoor = Globals.getRandomForcedUnseeded(100) < properties[myType][propBlockDoor];
		backTurned = Globals.getRandomForcedUnseeded(100) < properties[myType][propBackTurned];
		isPartOfHorde = Globals.getRandomForcedUnseeded(100) < properties[myType][propHorde];
		if (properties[myType][propIsMonster]==1) {
			energy = properties[myType][propHP]+World.level;
			// banished by royal decree: it no longer comes
			if (World.isGenocided(myType)) {
				died = true;
			}
			// a modifier (PlayerEntity has its effects): 5% plus 2% a floor up
			// to 40%; never for a king or in the overlord's room
			if (!(World.isEndBoss && World.dungeonArea!=Globals.elementNone) && !World.isInDungeonOverlord
					&& Globals.getRandomForcedUnseeded(100) < Math.min(5+2*World.level, 40)) {
				modifier = 1+Globals.getRandomForcedUnseeded(Globals.modMax-1);
				name = Globals.modifications[modifier]+" "+name;
			}
		}

		// the art faces right: things in the right half face the player on the left
		flipX = x+(w>>1) > World.floorSprite.x+(World.floorSprite.w>>1);
		if (backTurned) {
			flipX = !flipX;
		}

		// cycle 0 loops the frames; attack, hurt and special show one frame each
		int n = properties[myType][propFrames];
		animationFrames = new int[4][];
		animationFrames[0] = new int[animationInfoFirstFrame+n];
		animationFrames[0][animationInfoLength] = n;
		animationFrames[0][animationInfoSpeed] = properties[myType][propAnimSpeed];
		animationFrames[0][animationInfoPlaystyle] = animLoop;
		for (int i=0; i<n; i++) {
			animationFrames[0][animationInfoFirstFrame+i] = i;
		}
		for (int i=1; i<animationFrames.length; i++) {
			animationFrames[i] = new int[] { 1, properties[myType][propAnimSpeed], animHaltAtEnd, i<n ? i : n-1 };
		}
		animationCycle = -1;
		setAnimation(0);
		initObject();
	}

	@Override
	public final void update(PlayerEntity p, World r) {
		super.update(p, r);

		// gone: fade out, then hand the pool slot back
		if (aiState>=999) {
			alpha -= 16;
			if (alpha<=0) {
				alpha = 0;
				died = true;
			}
			return;
		}

		// a door blocker goes once the slot that blocks (the other side) is empty
		if ((myType==20 || myType==21) && (subType==1 ? World.leftButtonID : World.rightButtonID)<0) {
			aiState = 999;
		}

		if (modifier>0 && World.worldAge%24==0) {
			FXEntityList.add(FXEntity.FX_MODIFIEREFFECTS, x+getMyRandomValue(w), y+getMyRandomValue(h), modifier, this);
		}
		updateObject();
		animateMe();
		if (animationDone) {
			setAnimation(0);
		}
	}

	// what: 3 for the left slot, 1 for the right
	@Override
	public void onInteract(PlayerEntity p, int what) {
		switch (myType) {
			case 14:
				if (p.giveItem(subType, 1, true, false)) {
					aiState = 999;
					promoteLoot(what);
				}
				break;
			case 15:
				if (!useKey(p, Globals.itemGoldkey, Globals.itemCrowbar)) {
					break;
				}
				// unlocked: open it as a small chest
			case 16:
				Audio.playSound(Audio.FX_OPENCHEST);
				p.giveItem(subType, 1, true, false);
				aiState = 900;
				break;
			case 18:
				if (useKey(p, Globals.itemSilverkey, Globals.itemCrowbar)) {
					openTo(0, 0, what);
				}
				break;
			case 19:
				// the door behind the skull gate leads down a floor, into a region
				if (p.hasActiveItem(Globals.itemThread) || p.hasActiveItem(Globals.itemSTONESNAKE) || useKey(p, Globals.itemSkullKey, Globals.itemCrowbar)) {
					openTo(0, 900, what);
				}
				break;
			case 38:
				openTo(-1, 900, what);
				break;
			case 60:
			case 62:
			case 64:
				// the exit behind a special door leads to its room
				if (myType==64 || useKey(p, myType==60 ? Globals.itemGoldkey : Globals.itemSilverkey, -1)) {
					if (what==3) {
						World.leftButtonDoorSpecial = myType;
					} else {
						World.rightButtonDoorSpecial = myType;
					}
					openTo(myType-1, myType-1, what);
				}
				break;
			case 47:
				// tutorial 6 names the item lying on the trap treasure
				EntitySprite e = this;
				for (int i=0; i<=MonsterEntityList.myListMax; i++) {
					if (MonsterEntityList.myList[i].myType==50 && MonsterEntityList.hasActiveItem(MonsterEntityList.myList[i].energy)>=0) {
						e = MonsterEntityList.myList[MonsterEntityList.hasActiveItem(MonsterEntityList.myList[i].energy)];
					}
				}
				uinpctalk.init(subType, (MonsterEntity)e);
				aiState = 999;
				// the entity it stood in front of takes its slot back
				if (displaced!=null && displaced.aiState==5 && !displaced.died) {
					displaced.aiState = 0;
					setSlot(what, displaced, displaced.myType);
				}
				break;
			case 6:
				// only the strong pull it from the stone
				if (PlayerEntity.skillStrength>=4) {
					p.giveItem(Globals.itemFinalsword, 1, true, false);
					aiState = 999;
					promoteLoot(what);
				} else {
					World.addWorldProgress("[YELLOW]"+name+"[] won't budge.");
				}
				break;
			case 17:
				Audio.playSoundPitched(Audio.FX_ROCKDEBRIS);
				if (Globals.getRandomForcedUnseeded(100)<30) {
					p.giveItem(Globals.itemGoldcoin, 1, true, false);
				} else {
					World.addWorldProgress("You find nothing.");
				}
				aiState = 900;
				break;
			case 22:
				Audio.playSoundPitched(Audio.FX_DRINK);
				World.addWorldProgress("You drink from [YELLOW]"+name+"[].");
				p.addHP(2);
				aiState = 900;
				break;
			case 23:
				uimerchant.init();
				break;
			case 25:
			case 36:
			case 55:
				gift(p);
				promoteLoot(what);
				break;
			case 26:
				offer(p);
				break;
			case 27:
				if (p.hasActiveItem(Globals.itemLighter)) {
					p.useActiveItem(Globals.itemLighter);
					World.darkNess = false;
					World.addWorldProgress("You light [YELLOW]"+name+"[].");
					aiState = 900;
				} else {
					World.addWorldProgress("You have nothing to light it with.");
				}
				break;
			case 28:
				sitOnThrone(p);
				break;
			case 35:
				// a random hint, another one each time
				uinpctalk.init(-1, this);
				break;
			case 40:
				p.giveItem(Globals.itemThread, 1, true, false);
				aiState = 999;
				break;
			case 41:
				Audio.playSoundPitched(Audio.FX_ROCKDEBRIS);
				for (int i=0; i<4; i++) {
					FXEntityList.add(FXEntity.FX_DEBRIS, x+Globals.getRandomForcedUnseeded(w), y+(h>>1), 0, this);
				}
				p.giveItem(Globals.itemSTONESNAKE, 1, true, false);
				aiState = 999;
				break;
			case 44:
				turnWheel();
				break;
			case 45:
				// the choice is consumed by the next room
				uiseeker.init();
				aiState = 999;
				break;
			case 50:
				takeTreasure(p);
				break;
			case 58:
				for (int i=0; i<4; i++) {
					FXEntityList.add(FXEntity.FX_LEAVES, x+Globals.getRandomForcedUnseeded(w), y, 0, this);
				}
				if (Globals.getRandomForcedUnseeded(100)<50) {
					p.giveItem(Globals.itemApple, 1, true, false);
				} else {
					World.addWorldProgress("Only leaves come down.");
				}
				aiState = 900;
				break;
			case 72:
				// the price, a skill, is taken on the screen; cheating death is the deal
				World.addWorldProgress("[YELLOW]"+name+"[] asks a skill as its price.");
				uireaper.init();
				p.giveItem(Globals.itemAmuletOfLifeSaving, 1, true, false);
				aiState = 999;
				break;
			default:
				if (properties[myType][propIsMonster]==1) {
					int d = p.getDamageDealing(properties[myType][propLevel], properties[myType][propAvoidWeapon], properties[myType][propAvoidMagic], properties[myType][propAvoidProjectile], this);
					// -1 is a photo, -10 a fire monster fed by the torch
					if (d>0) {
						doDamage(p, d);
					} else if (d==0) {
						World.addWorldProgress("You miss [YELLOW]"+name+"[].");
						Audio.playSoundPitched(Audio.FX_WHOOSH);
					}
				} else {
					World.addWorldProgress("Nothing happens.");
					aiState = 900;
				}
				break;
		}
	}

	@Override
	public boolean onRespond(PlayerEntity p) {
		// also polled while stale in the pool (horde loop), and while dormant (11)
		if (deleted || died || aiState>=900 || aiState==11 || p.died || properties[myType][propIsMonster]==0) {
			return true;
		}
		if (backTurned) {
			backTurned = false;
			flipX = !flipX;
			World.addWorldProgress("[YELLOW]"+name+"[] notices you.");
			return true;
		}
		// down to half its life it may run, though never in its own region
		if (energy<<1<=properties[myType][propHP]+World.level && (properties[myType][propRegion]==Globals.elementNone || properties[myType][propRegion]!=World.dungeonArea)
				&& Globals.getRandomForcedUnseeded(100)<properties[myType][propFlee]) {
			World.addWorldProgress("[YELLOW]"+name+"[] flees.");
			flipX = !flipX;
			aiState = 999;
			handOver(-1);
			return true;
		}
		setAnimation(1);
		// a miss is told only when nothing else was (a shield, an amulet)
		int lines = World.currentProgressLine;
		if (p.doDamage(this)==0 && lines==World.currentProgressLine) {
			World.addWorldProgress("[YELLOW]"+name+"[] misses.");
		}
		return true;
	}

	// the player leaves through the other door: a monster that has seen him may strike once
	@Override
	public void onRoomExit(PlayerEntity p) {
		if (properties[myType][propIsMonster]==1 && aiState<900 && aiState!=11 && !backTurned && Globals.getRandomForcedUnseeded(2)==0) {
			p.doDamage(this);
		}
	}

	@Override
	public void doDamage(PlayerEntity p, int value) {
		if (aiState>=900 || value<=0) {
			return;
		}
		energy -= value;
		World.addPickupMessage(this, "[RED]-"+value+"hp[]");
		World.addWorldProgress("You hit [YELLOW]"+name+"[]: [RED]-"+value+"hp[].");
		Audio.playSoundPitched(Audio.FX_MONSTERHURT);
		// sparks fly away from the player
		for (int i=0; i<3; i++) {
			FXEntityList.add(FXEntity.FX_HITSPARKS, x+(w>>1), y+(h>>1), p.x<x ? 1 : -1, this);
		}
		setAnimation(2);
		if (energy<=0) {
			die(p);
		}
	}

	// a kill: experience, the counts, slay quest and kill objective, the codex; a king's crown
	private final void die(PlayerEntity p) {
		World.addWorldProgress("[YELLOW]"+name+"[] dies.");
		aiState = 999;
		Audio.playSoundPitched(Audio.FX_SPLAT);
		FXEntityList.add(FXEntity.FX_POOFOFSMOKE, x+(w>>1), y+(h>>1), 0, this);
		for (int i=0; i<4; i++) {
			FXEntityList.add(FXEntity.FX_DEBRIS, x+getMyRandomValue(w), y+h-4, getMyRandomValue(2), this);
		}

		World.totalKills++;
		PlayerProfile.statsMonstersKilled++;
		p.addXP(properties[myType][propXP]);
		if (World.questType==Globals.QuestTypeSlayMonster && World.questIDX==myType) {
			World.decreaseQuest(1);
		}
		if (PlayerProfile.currentObjectiveType==0 && PlayerProfile.currentObjectiveEntityID==myType) {
			PlayerProfile.increaseObjective(1);
		}
		PlayerProfile.setCodexUnlockMonster(myType, 2);

		int loot = subType;
		// a region's king: the victory, and his crown (Medusa's lair has none) as his loot
		if (World.isEndBoss && World.dungeonArea!=Globals.elementNone && myType==World.designatedEndBossId) {
			int n = FXEntityList.add(FXEntity.FX_EXPLOSIONTRIGGER, x, y, myType, this);
			if (n>=0) {
				FXEntityList.myList[n].flipX = true;
			}
			World.crownsFound[World.dungeonArea]++;
			if (World.dungeonArea<=Globals.elementSnow) {
				loot = Globals.itemCrownWater-1+World.dungeonArea;
			}
		}
		// the overlord's room has no door: his death ends the game
		if (myType==49) {
			World.beatGameCountDown = 96;
		}
		handOver(loot);
	}

	// the slot this one held goes to the next of its horde, else to the loot (item id, -1 none)
	// lying where it stood
	private final void handOver(int loot) {
		if (this!=World.leftEntity && this!=World.rightEntity) {
			return;
		}
		EntitySprite e = null;
		for (int i=0; i<=MonsterEntityList.myListMax; i++) {
			EntitySprite m = MonsterEntityList.myList[i];
			if (m.myType==myType && m.isPartOfHorde && m.aiState==5 && !m.died) {
				e = m;
			}
		}
		if (e!=null) {
			e.isPartOfHorde = false;
			e.aiState = 0;
			e.resetMyXY(x, y);
			World.addWorldProgress("[YELLOW]"+e.name+"[] steps up.");
		} else if (loot>=0) {
			int j = MonsterEntityList.add(14, x, y, loot, null);
			if (j<0) {
				return;
			}
			e = MonsterEntityList.myList[j];
			if (loot==Globals.itemGoldbag || loot==Globals.itemGoldcoin || loot==Globals.itemGoldbar) {
				FXEntityList.add(FXEntity.FX_COINEFFECT, x+(w>>1), y+(h>>1), 0, this);
			}
		} else {
			return;
		}
		setSlot(this==World.leftEntity ? 3 : 1, e, e.myType);
	}

	// what: 3 for the left slot, 1 for the right
	private static final void setSlot(int what, EntitySprite e, int buttonID) {
		if (what==3) {
			World.leftEntity = e;
			World.leftButtonID = buttonID;
		} else {
			World.rightEntity = e;
			World.rightButtonID = buttonID;
		}
	}

	// a special room's loot lies loose where this stood: the next of it takes the slot
	private final void promoteLoot(int what) {
		for (int i=0; i<=MonsterEntityList.myListMax; i++) {
			EntitySprite e = MonsterEntityList.myList[i];
			if ((e.myType==14 || e.myType==15) && e.aiState==5 && e.dangerLevel!=1 && !e.died && e.nearPosition(x, y, 12)) {
				e.aiState = 0;
				setSlot(what, e, e.myType);
				return;
			}
		}
	}

	private final void initObject() {
		displaced = null;
		switch (myType) {
			case 22:
				// an empty bottle can be filled here
				World.canBottleWater = true;
				break;
			case 27:
				// the unlit candle: a dark room
				World.darkNess = true;
				break;
			case 47:
				displaced = x<World.floorSprite.x+(World.floorSprite.w>>1) ? World.leftEntity : World.rightEntity;
				break;
		}
	}

	private final void updateObject() {
		switch (myType) {
			case 22:
				// filling a bottle may wake the nymph, who takes the pool's slot
				if (World.triggeredNymph && (World.leftEntity==this || World.rightEntity==this)) {
					World.triggeredNymph = false;
					int n = MonsterEntityList.add(25, x+(w>>1)-(properties[25][propW]>>1), y+h-properties[25][propH], 0, null);
					if (n>=0) {
						setSlot(World.leftEntity==this ? 3 : 1, MonsterEntityList.myList[n], 25);
						FXEntityList.add(FXEntity.FX_MERMAIDWATER, x+(w>>1), y, 0, this);
						Audio.playSoundPitched(Audio.FX_SPLASH);
						World.addWorldProgress("[YELLOW]"+MonsterEntityList.myList[n].name+"[] rises from the water.");
					}
				}
				if (Globals.getRandomForcedUnseeded(100)>96) {
					FXEntityList.add(FXEntity.FX_LAKERIPPLE, x+Globals.getRandomForcedUnseeded(w), y+(h>>1), 0, this);
				}
				break;
			case 27:
				if (aiState==900) {
					Light.addLight(x+(w>>1), y, 64f, 5, 1f, .6f, .2f, 1f, true);
				}
				break;
			case 47:
				actionIDX = subType==Globals.tutorialHintTraptreasure || subType==Globals.tutorialHintTrader ? Globals.actionREAD : Globals.actionTALK;
				break;
		}
	}

	// the nymph, the fairy and the wizard each give once and go
	private final void gift(PlayerEntity p) {
		World.addWorldProgress("[YELLOW]"+name+"[] has a gift for you.");
		if (myType==36) {
			p.addHP(PlayerEntity.maxlives-PlayerEntity.lives);
		} else if (myType==55) {
			p.giveItem(Globals.scrollRandomPick[Globals.getRandomForcedUnseeded(Globals.scrollRandomPick.length)], 1, true, false);
		} else {
			p.giveItem(Globals.getRandomRareItem(20), 1, true, false);
		}
		FXEntityList.add(FXEntity.FX_POOFOFSMOKE, x+(w>>1), y+(h>>1), 0, this);
		aiState = 999;
	}

	// a skull held is offered for a skill point; the skull key held learns where gates lead
	private final void offer(PlayerEntity p) {
		int skull = p.hasActiveItem(Globals.itemImpSkull) ? Globals.itemImpSkull : Globals.itemSkull;
		if (p.hasActiveItem(skull)) {
			World.addWorldProgress("You offer the [YELLOW]"+Globals.itemNames[skull][0]+"[].");
			p.useActiveItem(skull);
			Audio.playSound(Audio.FX_JINGLESECRET);
			World.skillPointstoGive++;
			uiskills.init();
		} else if (p.hasActiveItem(Globals.itemSkullKey)) {
			// drawn as World draws a gate's region when none is set
			World.forcedSkullgateKey = Globals.specialAreas[Globals.getRandomForcedUnseeded(Globals.specialAreas.length-1)];
			World.addWorldProgress("The [YELLOW]"+Globals.itemNames[Globals.itemSkullKey][0]+"[] glows: skull gates lead");
			World.addWorldProgress("to the [YELLOW]"+Globals.elementNames[World.forcedSkullgateKey]+"[].");
		} else {
			World.addWorldProgress("You have nothing to offer.");
		}
	}

	// seated until the room is left; with a crown on, the last monster that hurt you is banished
	private final void sitOnThrone(PlayerEntity p) {
		p.sit(x+(w>>1)-(p.w>>1), y+h-p.h-6, flipX);
		World.addWorldProgress("You sit on [YELLOW]"+name+"[].");
		int t = PlayerEntity.lastHitBy.myType;
		if (p.hasAnActiveCrown() && t>=0 && t<=72 && t!=49 && properties[t][propIsMonster]==1) {
			PlayerEntity.currentCrown = PlayerEntity.weaponID;
			World.genocideType(t);
		}
		aiState = 900;
	}

	// the skull gates' destination, through the four elements: blue, red, green, brown
	private final void turnWheel() {
		int i = 3;
		while (i>=0 && Globals.specialAreas[i]!=World.forcedSkullgateKey) {
			i--;
		}
		World.forcedSkullgateKey = Globals.specialAreas[(i+1)&3];
		Audio.playSound(Audio.FX_MECHANICALMOVE);
		World.addWorldProgress("[YELLOW]"+name+"[] turns: skull gates lead");
		World.addWorldProgress("to the [YELLOW]"+Globals.elementNames[World.forcedSkullgateKey]+"[].");
	}

	// the treasure lying on top (its item id in energy) is taken, which may spring the trap
	private final void takeTreasure(PlayerEntity p) {
		int n = MonsterEntityList.hasActiveItem(energy);
		if (!p.giveItem(energy, 1, true, false)) {
			return;
		}
		if (n>=0) {
			MonsterEntityList.myList[n].aiState = 999;
		}
		if (Globals.getRandomForcedUnseeded(100)>=40+PlayerEntity.skillLuck*5) {
			World.addWorldProgress("A [RED]trap[] springs!");
			Audio.playSoundPitched(Audio.FX_THUMP01);
			p.decHP(1+(World.level>>2), this);
		}
		aiState = 900;
	}

	// true with key (or alt) in hand, which is used up; -1 for no alt
	private final boolean useKey(PlayerEntity p, int key, int alt) {
		if (!p.hasActiveItem(key)) {
			key = alt;
		}
		if (key>=0 && p.hasActiveItem(key)) {
			p.useActiveItem(key);
			return true;
		}
		World.addWorldProgress("It is [RED]locked[].");
		Audio.playSound(Audio.FX_GATELOCKED);
		return false;
	}

	// hands the slot, as buttonID, to the entity of type partner standing behind this one and
	// fades; with none there this one stays, as an exit
	private final void openTo(int partner, int buttonID, int what) {
		EntitySprite e = this;
		for (int i=0; i<=MonsterEntityList.myListMax; i++) {
			if (MonsterEntityList.myList[i].myType==partner && MonsterEntityList.myList[i].x==x && !MonsterEntityList.myList[i].died) {
				e = MonsterEntityList.myList[i];
			}
		}
		if (e==this) {
			actionIDX = Globals.actionLEAVE;
		} else {
			aiState = 999;
		}
		setSlot(what, e, buttonID);
		Audio.playSound(Audio.FX_GATEOPEN);
	}

}

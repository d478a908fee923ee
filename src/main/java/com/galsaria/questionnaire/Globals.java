/*
 * Shared constants, lookup tables and static state for the game, with a few helpers for random
 * draws, weighted item picks, trig lookups and an in-memory console log. Integer constants name
 * row or column indices into tables such as itemLooks, hatProps and the quest tables, and size the
 * localized string arrays. initGlobals must run before fetchLocalization, because it allocates
 * itemNames, which fetchLocalization then fills. initGlobals also fills the pre-generated random
 * table and the cos/sin tables. Random draws come either from that cyclic table or from one shared
 * java.util.Random, depending on the getRandomSeeded flag, and debug/addLog feed a fixed 1024-line
 * log array.
 */
package com.galsaria.questionnaire;

import com.badlogic.gdx.Gdx;
import com.galsaria.questionnaire.ai.MonsterEntity;
import com.galsaria.questionnaire.ai.PlayerEntity;
import com.galsaria.utils.Local;

import java.util.Random;

public class Globals {
	static final public boolean BlockInternetAccess = false;
	static final public String	gameName="questionnaire";
	static final public String	gameVersion="1.7.3";
	/**
	 * Only gates the platform log call in debug; the in-memory console log receives every message
	 * whatever this is set to.
	 */
	static public boolean		DEBUGGING=true;

	public static boolean isDesktop = false, isAndroid = false, isIOS = false, isAndroidTV = false, isAndroidOnChrome=false;

	// item types
	static final public int itemWeapon=0;
	static final public int itemConsumable =2;
	static final public int itemContext=3;

	static final public int itemUsable=1;

	// what we can do with items
	static final public int actionOPEN = 0;
	static final public int actionATTACK = 1;
	static final public int actionGRAB		=	2;
	static final public int actionLEAVE = 3;
	static final public int actionSEARCH = 4;
	static final public int actionDRINK=5;
	static final public int actionBUY=6;

	static final public int actionLIGHT = 7;
	static final public int actionFEEL = 8;

	static final public int actionSACRIFICE = 9;
	static final public int actionRUN = 10;
	static final public int actionLOOK = 11;
	static final public int actionSIT = 12;
	static final public int actionPHOTO = 13;

	static final public int actionTALK = 14;
	static final public int	actionDROP = 15;
	static final public int	actionFILL = 16;
	static final public int	actionSMASH = 17;
	static final public int actionPUSH = 18;
	static final public int actionREAD = 19;
	static final public int actionSHAKE = 20;

	static final public int actionMAX = 21;

	/**
	 * Both arrays stay null until fetchLocalization allocates and fills them.
	 */
	static public String[] itemActions, inventoryActions;

	static public final int inventoryUse = 0;
	static public final int inventoryEquip = 1;
	static public final int inventoryHold = 2;
	static public final int inventoryFill = 3;
	/**
	 * Sizes inventoryActions; those keys are 1-based, so index 0 reads "InventoryUse1" and index 3
	 * reads "InventoryUse4".
	 */
	static final public int inventoryMax = 4;		// number of inventory actions

	/**
	 * Indexed by the element constants below, so its nine entries line up with elementNone (0)
	 * through elementMedusa (8), and elementMAX equals its length.
	 */
	static final public String elementNames[]={"No region base", "Water region", "Fire region", "Any region", "Earth region", "Swamp region", "Labyrinth region", "Snow region", "Medusas lair"};

	static final public String elementSpecifics[]={
			"These monsters roam in all types of regions and are not linked to a specific one.",
			"These monsters can roam everywhere, but will also be encountered when entering the Water region. They will be more aggressive, have 50% more strength in their own element, and not flee.",
			"These monsters can roam everywhere, but will also be encountered when entering the Fire region. They will be more aggressive, have 25% more strength in their own element, and not flee.",
			"Any region",
			"These monsters can roam everywhere, but will also be encountered when entering the Earth region. They will be more aggressive, have 75% more strength in their own element, and not flee.",
			"These monsters can roam everywhere, but will also be encountered when entering the Swamp region. They will be more aggressive, have 50% more strength in their own element, and not flee.",
			"The labyrinth is the home of the Minotaur. Other monsters roam here, mostly because they are lost.",
			"These monsters can roam everywhere, but will also be encountered when entering the Snow region. They will be more aggressive, have 50% more strength in their own element, and not flee.",
			"Medusa's lair is a dangerous place, this is the only place you'll encounter Medusa."
	};

	/**
	 * One HTML-marked-up description per region, indexed by the same element constants as
	 * elementNames; index 3 is the elementAny placeholder.
	 */
	static final public String elementAreaDetails[]={
			"Most of the dungeon is part of this area. It does not contain specific monsters, in fact, it contains almost all type of monsters. Entering the area is simply done by starting a new game.",
			"A fairly easy area, it can be entered through a skeleton-gate as part of the natural random cycle, or can be triggered by turning the <a href=\"https://www.gamewiki.example/wiki/sirq_monsters_Noregionbase#Ancient%20wheel\">Ancient Wheel</a> to the blue element. The boss here is <a href=\"https://www.gamewiki.example/wiki/sirq_monsters_Waterregion#King%20Splash\">King Splash</a>.",
			"This area is a hot mess of creatures. Most of them fire-based and hot-headed/aggressive. You can enter the area as part of the skeleton-gate's natural random cycle, or trigger it by turning the <a href=\"https://www.gamewiki.example/wiki/sirq_monsters_Noregionbase#Ancient%20wheel\">Ancient Wheel</a> to the red element. The boss here is <a href=\"https://www.gamewiki.example/wiki/sirq_monsters_Fireregion#King%20fire\">King Fire</a>.",
			"any region",
			"A lot of sand, earth, and dust. It's not a very dangerous area, but does contain a few big creatures. You can enter the area as part of the skeleton-gate's natural random cycle, or trigger it by turning the <a href=\"https://www.gamewiki.example/wiki/sirq_monsters_Noregionbase#Ancient%20wheel\">Ancient Wheel</a> to the brown element. The boss here is <a href=\"https://www.gamewiki.example/wiki/sirq_monsters_Earthregion#Muddy\">Muddy</a>.",
			"Slime and fumes, a pretty disgusting area, which is probably why there aren't that many monsters roaming around. You can enter the area as part of the skeleton-gate's natural random cycle, or trigger it by turning the <a href=\"https://www.gamewiki.example/wiki/sirq_monsters_Noregionbase#Ancient%20wheel\">Ancient Wheel</a> to the green element. The boss here is <a href=\"https://www.gamewiki.example/wiki/sirq_monsters_Swampregion#Swamp%20beast\">Swamp Beast</a>.",
			"Home of the <a href=\"https://www.gamewiki.example/wiki/sirq_monsters_Labyrinthregion#Minotaur\">Minotaur</a> who is also the king here and the biggest danger for this area. Besides hoping for a random skeleton key giving you access, you can also equip a <strong>Thread</strong> from a <a href=\"https://www.gamewiki.example/wiki/sirq_monsters_Noregionbase#Yarn%20ball\">Yarn ball</a>.",
			"One of the toughest area's to visit as adventurer. The area is part of the random cycle for skeleton-gates, but can also be triggered by wearing a <strong>Snow-coat</strong> before opening a skeleton gate.",
			"Looks a lot like a normal dungeon area, with only one exception, the end room is Medusa's lair. You can also trigger this lair by equiping a <strong>Piece of stone</strong> broken off a <a href=\"https://www.gamewiki.example/wiki/sirq_monsters_Noregionbase#Snake%20statue\">Snake Statue</a>"
	};

	/**
	 * Lists every element index except elementNone (0) and elementAny (3).
	 */
	static final public int specialAreas[]={1,2,5,4,6,7,8};

	// regions
	static final public int elementNone=0;
	static final public int elementWater=1;
	static final public int elementFire=2;
	static final public int elementAny=3;
	static final public int elementEarth=4;
	static final public int elementSWAMP=5;
	static final public int elementLabyrinth=6;
	static final public int elementSnow=7;
	static final public int elementMedusa=8;
	static final public int elementMAX=9;

	// quest types
	static final public int QuestTypeSlayMonster=0;
	static final public int QuestTypeSnapMonster=1;
	static final public int QuestTypeCollectItem=2;
	static final public int QuestTypeReachFloorX=3;


	// special items
	static final public int itemHealingPotion=1;
	static final public int itemUnknownPotion=2;
	static final public int itemAwarenessPotion=3;
	static final public int itemWoodenshield=4;
	static final public int itemIronshield=5;
	static final public int itemMagicMirror=6;
	static final public int itemGoldkey=7;
	static final public int itemSilverkey=8;
	static final public int itemGoldbag=9;
	static final public int itemGoldcoin=10;
	static final public int itemKnife=11;
	static final public int	itemWarriorKnife=12;
	static final public int	itemWoodensword=13;
	static final public int	itemIronsword=14;
	static final public int	itemFinalsword=15;
	static final public int	itemWarriorAxe=16;
	static final public int	itemSkullKey=17;
	static final public int	itemHeartContainer=18;
	static final public int	itemSlayergrip=19;
	static final public int	itemOldMagicStick=20;
	static final public int	itemMagicWand=21;
	static final public int	itemAmuletOfProtection=22;
	static final public int	itemAmuletOfLifeSaving=23;
	static final public int	itemAmuletOfWaterElements=24;
	static final public int	itemShardOfReflection=25;
	static final public int	itemScroll=26;
	static final public int itemOrdinaryBroom=27;
	static final public int itemCrowbar=28;
	static final public int itemLighter=29;
	static final public int itemSandwormCarcass=30;
	static final public int itemSkull=31;
	static final public int itemImpSkull=32;
	static final public int itemSeaShell=33;

	static final public int itemEmptyBottle=34;
	static final public int itemFilledBottle=35;
	static final public int itemSlimeBottle=36;
	static final public int itemCane=37;
	static final public int itemCrownWater=38;
	static final public int itemCrownFire=39;
	static final public int itemCrownAny=40;
	static final public int itemCrownEarth=41;
	static final public int itemCrownSWAMP=42;
	static final public int itemCrownLabyrinth=43;
	static final public int itemCrownSnow=44;
	static final public int itemElixer=45;
	static final public int itemScrollOfHaste=46;
	static final public int itemScrollOfBlindness=47;
	static final public int itemScrollOfHealing=48;
	static final public int itemScrollOfEnchantment=49;
	static final public int itemScrollOfMonsterCreation=50;
	static final public int itemSkillPotion=51;
	static final public int itemApple=52;
	static final public int itemCheese=53;
	static final public int itemHelmetKnight=54;
	static final public int itemHelmetWizard=55;
	static final public int itemMedusaHead=56;
	static final public int itemCamera=57;

	static final public int itemBlunderbuss=58;
	static final public int itemBackpack=59;
	static final public int itemMilk=60;
	static final public int itemThread=61;
	static final public int itemSTONESNAKE=62;
	static final public int itemCYCLOPEYE=63;
	static final public int itemLobsterArm=64;
	static final public int itemSlingshot=65;
	static final public int itemPill=66;
	static final public int itemGoldbar=67;
	static final public int itemBaseballBat=68;
	static final public int itemTorch=69;
	static final public int itemVibraniumShield=70;
	static final public int itemSpikeshield=71;
	static final public int itemSnowcoat=72;


	/**
	 * The highest item ID, not a count: itemNames is allocated with itemMax+1 rows so ID 72
	 * (itemSnowcoat) has a slot, matching the 73 rows of itemLooks.
	 */
	static final public int itemMax=72;

	/**
	 * Three localized strings per item ID, filled by fetchLocalization from keys
	 * "item"+(id+1)+"_1" to "_3".
	 */
	static public String	itemNames[][];

	/**
	 * Values for the last itemLooks column (itemWikiCateogry); some rows write the raw numbers
	 * 0..5 instead of these names, with the same meaning, and wikiNames is indexed by them.
	 */
	static final public int	wikiShield=0;
	static final public int	wikiWeapon=1;
	static final public int	wikiConsumables=2;
	static final public int	wikiUsables=3;
	static final public int	wikiCrown=4;
	static final public int wikiNone=5;
	static final public String	wikiNames[]={	"Shields",
			"Weapons",
			"Consumables",
			"Usables",
			"Crowns",
			"None"
	};


	/**
	 * Modifier indices 0..7; modMax sizes the modifications array, localized from "modifier"+i.
	 */
	static final public int modNone=0;
	static final public int modDarkMagic=1;
	static final public int modSavage=2;
	static final public int modDeadly=3;
	static final public int	modShielded=4;
	static final public int	modSick=5;			// sickness
	static final public int modConfused=6;		// confused
	static final public int modExhausted=7;		// exhausted
	static final public int modMax=8;
	static public String	modifications[];

	/**
	 * Column indices into an itemLooks row, whose full order is x, y, w, h, type, droprate, turns,
	 * damage, affectedBySkill, affectedByMultiplier, showInCodex and wiki category.
	 */
	static final public int itemWikiCateogry=11;
	static final public int itemFood=0;
	static final public int itemType=4;
	static final public int itemTurns=6;
	static final public int itemDropRate=5;						// chance to drop
	static final public int itemShowInCodex=10;
	static final public int itemAffectedBySkill=8;		// which skill affects the potion/scroll/weapon
	static final public int itemAffectedByMultiplier=9;	// skill multiplier
	static final public int itemDamage=7;



	/**
	 * Sized by hintMax and filled from keys "hint0".."hint15" in fetchLocalization.
	 */
	static public String	hintItems[];
	static final public int hintMax=16;

	/**
	 * Indices into tutorialHints, which is declared at the end of the class; tutorialHintMax sizes
	 * it.
	 */
	static final public int tutorialHintSkullGate=0;
	static final public int tutorialHintTreasure=1;
	static final public int tutorialHintAltar=2;
	static final public int tutorialHintThrone=3;
	static final public int tutorialHintTrapdoor=4;
	static final public int tutorialHintButtons=5;
	static final public int tutorialHintTraptreasure=6;
	static final public int tutorialHintTrader=7;
	static final public int tutorialHintMax=8;


	/**
	 * Hat indices select rows of hatProps and hatInfo; hatMax matches the five hatProps rows.
	 */
	static public final int	hatSir=0;
	static public final int	hatKnight=1;
	static public final int	hatWizard=2;
	static public final int	hatVoodoo=3;
	static public final int	hatDeath=4;
	static public final int hatMax=5;

	/**
	 * Skill codes, also stored in the itemAffectedBySkill column of itemLooks; calculateUsageCount
	 * reacts only to skillStrength (1) and skillMagic (2) there.
	 */
	static public final int	skillNone=0;
	static public final int	skillStrength=1;
	static public final int	skillMagic=2;
	static public final int	skillAgility=3;
	static public final int	skillLuck=4;
	static public final int	skillFear=5;
	static public final int skillMax=6;

	static public String skillNames[];

	/**
	 * Pill codes are declared out of numeric order but cover 0..8 without gaps, so pillMax (9)
	 * sizes pillNames exactly.
	 */
	static public final int	pillNone=0;
	static public final int	pillConfusion=1;
	static public final int	pillMuscleSpasm=6;
	static public final int	pillFullhealth=8;
	static final public int	pillMax		=9;
	static final public int pillBraveheart		=2;
	static final public int pillClearvision		=7;
	static final public int pillAntidote		=3;
	static final public int pillDowner		=4;
	static final public int pillUpper		=5;
	static public String pillNames[];


	static final public int	achievementReachFloor5=0;
	static final public int	achievementReachFloor10=1;
	static final public int	achievementReachFloor15=2;
	static final public int	achievementEasyPeasy=3;
	static final public int	achievementATrueKing=4;
	static final public int	achievementRoyalDecree=5;
	static final public int	achievementKillAMinotaur=6;
	static final public int	achievementKillAnOrc=7;
	static final public int	achievementKillAMudMonster=8;
	static final public int	achievementGoingHard=9;
	static final public int	achievementMetamorphosis=10;
	static final public int	achievementASpittingHeart=11;
	static final public int	achievementStoner=12;
	static final public int achievementWhoDaBoss=13;
	static final public int	achievementAverageAdventurer=14;
	static final public int	achievementGoingDeep=15;

	/**
	 * Magic skill indices 0..8; magicSkillMax sizes magicSkillCards and matches the nine rows of
	 * magicSkillIcons.
	 */
	static public final int	magicSkillAttack		=0;
	static public final int	magicSkillMagic			=1;
	static public final int	magicSkillLuck			=2;
	static public final int	magicSkillAgility		=3;
	static public final int	magicSkillQueenOfHearts	=4;
	static public final int	magicSkillMage			=5;
	static public final int magicSkillWarrior		=6;
	static public final int	magicSkillAlchemy		=7;
	static public final int	magicSkillCraft			=8;
	static public final int magicSkillMax			=9;

	static public String	magicSkillCards[][];

	/**
	 * Directions go clockwise from UP, so turning right is +1 modulo 4.
	 */
	static public final int		UP=0;
	static public final int		RIGHT=1;
	static public final int		DOWN=2;
	static public final int		LEFT=3;

	/**
	 * Column indices into each row of easyQuests, mediumQuests and hardQuests, in the order given
	 * in easyQuests' header comment.
	 */
	static final public int	propQuestMyType			=0;
	static final public int	propQuestEntityID		=1;
	static final public int	propQuestCountMin		=2;
	static final public int	propQuestCountMax		=3;
	static final public int	propQuestStartItem		=4;
	static final public int	propQuestBagRewardCount	=5;

	static final public int	codexItemUnlockName=0;
	static final public int	codexItemUnlockDescription=1;
	static final public int	codexItemUnlockSpecial1=2;


	/**
	 * Read cursor into randomTable for getRandomSeeded; it wraps to 0 after the last entry and
	 * fillRandomTable resets it.
	 */
	static public int		randomNextInt=0;
	/**
	 * Shared by getRandomForcedUnseeded and by getRandom whenever getRandomSeeded is false.
	 */
	static public Random	randomGenerator = new Random();
	/**
	 * Filled by fillRandomTable; calling that again with the same three seeds reproduces the same
	 * 60000 values in the same order.
	 */
	static private int		randomTable[] = new int[60000];

	/**
	 * hatProps rows hold their skill properties from column 4 onward, after the four
	 * sprite-rectangle columns.
	 */
	static final public int	propHatSkillTypeStart=4;					// start index of skill properties
	static final public int	propSkillDroprate=4;				// skill droprate % chance

	/**
	 * Log lines with the newest at the last index; addLogLine shifts everything down one slot per
	 * line. Entries are null until clearLog runs or lines are pushed in.
	 */
	public static  String	consoleLog[] = new String[1024];
	public static  int		consoleLogTop = consoleLog.length-1;

	static public String	hatInfo[][];

	static public String questDifficulty[];
	static public String questTypeDescription[][];

	/**
	 * One row per quest template; the count bounds are inclusive-looking min/max pairs, and
	 * startItem is -1 on every row but one.
	 */
	static final public int easyQuests[][]={
			// type, entityID, countMin, countMax, startItem, bagRewardCount
			{QuestTypeSlayMonster, 3,3,8, -1, 1 },
			{QuestTypeSlayMonster, 33,5,7, -1, 1 },
			{QuestTypeSlayMonster, 1,3,6, -1, 1 },
			{QuestTypeSlayMonster, 29,3,6, 53, 1 },
			{QuestTypeSlayMonster, 51,1,2, -1, 2 },
			{QuestTypeSlayMonster, 53,1,2, -1, 2 },
			{QuestTypeCollectItem, 60,2,4, -1, 1 },
			{QuestTypeCollectItem, 53,5,10, -1, 1 },
			{QuestTypeCollectItem, 4,3,6, -1, 1 },
			{QuestTypeCollectItem, 0,6,12, -1, 1 },
			{QuestTypeCollectItem, 35,1,5, -1, 1 },
			{QuestTypeCollectItem, 29,3,5, -1, 1 },
			{QuestTypeCollectItem, 15,1,3, -1, 1 }
			};
	public static final int mediumQuests[][]={
			{QuestTypeSlayMonster, 2,3,6, -1, 2 },
			{QuestTypeSlayMonster, 5,4,8, -1, 2 },
			{QuestTypeSlayMonster, 11,2,6, -1, 3 },
			{QuestTypeSlayMonster, 30,4,8, -1, 3 },
			{QuestTypeSlayMonster, 13,1,1, -1, 3 },
			{QuestTypeSlayMonster, 9,1,1, -1, 3 },
			{QuestTypeSlayMonster, 4,3,7, -1, 2 },
			{QuestTypeSlayMonster, 51,1,2, -1, 2 },
			{QuestTypeSlayMonster, 52,1,2, -1, 2 },
			{QuestTypeSlayMonster, 53,3,6, -1, 2 },
			{QuestTypeCollectItem, 18,2,5, -1, 2 },
			{QuestTypeCollectItem, 31,3,7, -1, 2 },
			{QuestTypeCollectItem, 25,1,3, -1, 2 },
			{QuestTypeCollectItem, 38,1,3, -1, 3 },
			{QuestTypeCollectItem, 39,1,3, -1, 3 }
	};

	static final public int hardQuests[][]={
			{QuestTypeSlayMonster, 4,5,8, -1, 4 },
			{QuestTypeSlayMonster, 11,8,16, -1, 3 },
			{QuestTypeSlayMonster, 13,2,4, -1, 5 },
			{QuestTypeSlayMonster, 9,2,4, -1, 5 },
			{QuestTypeSlayMonster, 52,3,7, -1, 5 },
			{QuestTypeSlayMonster, 51,3,7, -1, 5 },
			{QuestTypeCollectItem, 25,5,10, -1, 4 },
			{QuestTypeCollectItem, 30,2,6, -1, 4 },
			{QuestTypeCollectItem, 15,5,10, -1, 4 },
			{QuestTypeCollectItem, 5,7,15, -1, 4 },
			{QuestTypeCollectItem, 70,5,10, -1, 4 }
			};

	/**
	 * Values for whole degrees 0..359; these hold zeros until initGlobals fills them.
	 */
	public static double cosTable[] = new double[360],
			sinTable[] = new double[360];

	/**
	 * The six scroll item IDs.
	 */
	public static final int scrollRandomPick[]={itemScroll, itemScrollOfHaste, itemScrollOfBlindness, itemScrollOfHealing, itemScrollOfEnchantment, itemScrollOfMonsterCreation};

	/**
	 * Parallel to specialRoomEntitiesDropRate: entry i here is weighted by entry i there, so both
	 * arrays must keep the same length.
	 */
	public static final int specialRoomEntities[]={itemScroll, itemCrowbar,itemCrownAny, itemSlayergrip, itemCrownEarth,itemCrownSnow, itemBlunderbuss,itemMilk, itemSTONESNAKE};

	/**
	 * Allocated as zeros in initGlobals and halved for a winner in getRandomSpecialRoomEntity; a
	 * pick needs a positive sum, since Random.nextInt(0) throws.
	 */
	public static int[] specialRoomEntitiesDropRate;


	/**
	 * One row per magic skill index; the first four values are a sprite rectangle in the same x,
	 * y, w, h form as itemLooks, e.g. the attack row repeats the final sword's 192, 64, 10, 14.
	 */
	static public int[][] 	magicSkillIcons={
			{192, 64, 10, 14, 80},		// attack
			{253, 62, 10, 15, 80},		// magic
			{238, 245, 9, 12, 70},		// luck
			{248, 243, 16, 13, 70},		// agility
			{223, 64, 9, 8, 1},			// Queen of Hearts
			{234, 274, 13, 11, 5},		// mage
			{223, 274, 10, 13, 5},		// warrior
			{150, 66, 10, 12, 10},		// alchemy
			{151, 275, 8, 11, 15}	// craft
	};

	/**
	 * One row per hat index; the first four columns are the sprite rectangle (the knight row
	 * matches the knight helmet's), and skill properties start at propHatSkillTypeStart.
	 */
	static final public int hatProps[][] = {
			{ 0,478, 12, 11,	1,1,	1,1,			0,0,		0,0,	0},			// sir
			{223, 274, 10, 13,	4,0,	0,2,			0,0,		0,0,	2},			// knight
			{234, 274, 13, 11,	0,4,	1,0,			0,0,		0,3,	1},			// wizard
			{ 13, 478, 10, 13,	2,2,	1,2,			0,0,		0,0,	0},			// voodoo
			{ 28, 478, 13, 13,	3,2,	4,0,			0,0,		0,3,	4}			// death
	};


	/**
	 * Row index is the item ID; columns are addressed through the itemType, itemDropRate,
	 * itemTurns, itemDamage, itemAffectedBySkill, itemAffectedByMultiplier, itemShowInCodex and
	 * itemWikiCateogry constants.
	 */
	static final public int itemLooks[][] = {			//x, y, w, h, type, droprate, turns, damage, AffectedBySkill, AffectedByMultiplier, showInCodex, Wikicategory
			{97,66, 11,12, 2, 120, 0,		1,						0, 0, 1, wikiConsumables},
			{77,68, 10,10, 2, 70, 0,		4,						0, 0, 1, wikiConsumables},			// healing potion
			{88,69, 8,9, 2, 15, 0,			0,						0, 0, 1, wikiConsumables},			// unknown potion
			{270,64, 8,8, 2, 15, 20,		20,						0, 0, 1, wikiConsumables},			// awareness potion
			{109,68, 10,10, 0, 100, 3,		6,						0, 0, 1, wikiShield},		// woodenshield

			{119,68, 10,10, 0, 40, 10,		9,						0, 0, 1, wikiShield},		// ironshield
			{404,65, 9,9, 0, 4, 1,			1,				2, 2, 1, wikiShield},		// magic mirror
			{129,68, 12,10, 0, 45, 0,		0,						0, 0, 1, wikiUsables},		// gold key
			{142,68, 7,10, 0, 65, 0,		0,						0, 0, 1, wikiUsables},					// silver key
			{150,66, 10,12, 3, 112, 5,		25,					0, 0, 1, 3},				// gold bag

			{161,69, 9,9, 3, 128, 0,		0,						0, 0, 1, 3},				// coin
			{170,69, 5,9, 0, 60, 10,		4,		1, 0, 1, wikiWeapon},		// knife
			{175,69, 5,9, 0, 45, 18,		6,		1, 0, 1, wikiWeapon},		// warriorKnife
			{180,66, 6,12, 0, 60, 8,		5,		1, 0, 1, wikiWeapon},		// woodensword
			{186,66, 6,12, 0, 25, 12,		7,		1, 0, 1, wikiWeapon},		// iron sword

			{192,64, 10,14, 0, 10, 8,		12,					1, 0, 1, 1},				// final sword
			{202,64, 13,13, 0, 8, 14,		10,					1, 0, 1, 1},				// warrior axe
			{232,64, 9,13, 3, 16, 1,		0,						0, 0, 1, 3},				// skullkey
			{223,64, 9,8, 1, 0, 0,			0,						0, 0, 1, 3},				// heart container

			{241,64, 11,11, 1, 10, 25,		30,			1, 2, 1, 3},				// slayergrip
			{265,64, 5,13, 0, 45, 20,		5,		2, 0, 1, wikiWeapon},		// old magic stick
			{253,62, 10,15, 0, 25, 25,		9,			2, 0, 1, 1},				// Magic wand
			{278,64, 13,10, 1, 5, 10,		20,					2, 2, 1, 3},				// amulet of protection
			{323,64, 13,10, 1, 2, 1,		1,					2, 0, 1, 3},				//	amulet of life saving
			{378,64, 13,10, 1, 1, 1,		1,					0, 0, 1, 3},				//	amulet of water elements
			{291,64, 10,9, 1, 12, 35,		30,			2, 2, 1, 3},				//	shard of reflection
			{302,64, 12,10, 2, 10, 0,		0,						0, 0, 1, 2},				//	scroll
			{314,64, 9,10, 0, 60, 7,		1,		1, 2, 1, wikiWeapon},		// ordinary broom
			{336,64, 7,13, 0, 35, 5,		3,		1, 2, 1, wikiWeapon},			// crowbar

			{343,64, 9,11, 1, 25, 4,		5,			0, 2, 1, 3},				// lighter
			{353,64, 7,12, 0, 0, 1,			4,				1, 0, 1, wikiWeapon},			// sandworm carcass
			{360,64, 9,8, 3, 1, 1,			1,					0, 0, 1, 3},				// skull
			{369,64, 9,8, 3, 2, 1,			1,					0, 0, 1, 3},				// imp skull
			{391,65, 13,9, 3, 4, 1,			1,					2, 2, 1, 3},				// seashell

			{413,65, 8,11, 3, 15, 1,		1,						0, 0, 1, 3},				// empty bottle
			{421,65, 8,11, 2, 0, 1,			1,						0, 0, 1, wikiConsumables},			// filled bottle
			{248,308, 8,11, 3, 15, 1,		1,					0, 0, 1, 2},				// slime bottle
			{217,66, 5,11, 0, 0, 0,			1,			1, 0, 1, wikiWeapon},		// cane
			{512,318,13,10, 3,  0, 1,		1,						0, 0, 1, 4},				// crown water

			{525,318,13,10, 3,  0, 1,		1,						0, 0, 1, 4},				// crown fire
			{538,318,13,10, 3,  0, 1,		1,						0, 0, 1, 5},				// crown any
			{551,318,13,10, 3,  0, 1,		1,						0, 0, 1, 4},				// crown earth
			{564,318,13,10, 3,  0, 1,		1,						0, 0, 1, 4},				// crown swamp
			{577,318,13,10, 3,  0, 1,		1,						0, 0, 1, 4},				// crown labyrinth

			{590,318,13,10, 3,  0, 1,		1,						0, 0, 1, 4},				// crown snow
			{443, 64,4,10, 2, 15, 1,		1,						0, 0, 1, 2},				// elixer
			{151,245,12,10,2, 0, 15,		0,						0, 0, 1, 3},				// scroll of haste
			{163,245,12,10,2, 0, 0,			0,							0, 0, 1, 3},				// scroll of blindness
			{175,245,12,10,2, 0, 14,		0,						0, 0, 1, 3},				// scroll of healing

			{187,245,12,10,2, 0, 0,		0,							0, 0, 1, 3},				// scroll of enchantment
			{199,245,12,10,2, 0, 0,		0,							0, 0, 1, 3},				// scroll of monster creation
			{211,245,8,10,2, 15, 20,		0,							0, 0, 1, 2},				// skill potion
			{219,246,8,9,2, 105, 0,		2,							0, 0, 1, 2},				// apple
			{227,245,10,10,2, 105, 0,		3,						0, 0, 1, 2},				// cheese

			{223, 274, 10, 13, 2,  0, 0,	0,						0, 0, 0, 5},				// helmet knight
			{234, 274, 13, 11, 2,  0, 0,	0,						0, 0, 0, 5},				// helmet wizard
			{145, 298, 14, 11, 0,  0, 3,		1,						3, 0, 1, 1},				// medusa head
			{212, 277, 10, 10, 0,  0, 0,			1,					0, 0, 1, 3},				// camera
			{248, 272, 9, 17, 0,  8, 10,			20,					3, 0, 1, 1},				// blunderbuss

			{190,298,16,16, 3,  0, 0,			0,					0, 0, 1, 5},				// backpack
			{208,299,10,14, 2,  60, 0,			4,					0, 0, 1, 2},				// milk
			{234,299,13,7, 1,  0, 1,			1,					0, 0, 1, 3},				// thread
			{234,313,11,8, 1,  0, 1,			1,					0, 0, 1, 3},				// stone snake
			{219,300,15,10, 1,  2, 1,			1,					0, 0, 1, 3},				// cyclop eye

			{257,308,8,10, 0,  0, 10,			8,			1, 0, 1, 1},				// lobster arm
			{258,272,7,9, 0,  20, 8,			5,			3, 0, 1, 1},				// slingshot
			{265,308,7,7, 2,  8, 1,			0,						0, 0, 1, 2},				// pill

			{246,331,14,8, 2,  10, 25,			55,				0, 0, 1, 3},				// goldbar
			{85,466,8,14, 0,  35, 10,			5,				1, 4, 1, 1},				// baseball bat
			{94,466,5,10,	0,  35, 6,			8,				1, 2, 1, 1},				// torch
			{100,466,10,10,	0,   7, 20,			12,				0, 0, 1, 0},				// vibranium shield
			{110,465,12,12,	0,  7,  8,			12,				0, 0, 1, 0},				// spike shield
			{93, 487,12,9,	1,  1, 99,			12,				0, 0, 1, 3}				// snowcoat
	};


	/**
	 * Selects the source for getRandom: true reads the pre-generated table, false uses
	 * randomGenerator. The method of the same name is separate, since Java keeps fields and
	 * methods apart.
	 */
	public static boolean getRandomSeeded=true;

	/**
	 * The message also goes through addLog, so a '|' in it becomes separate log lines.
	 */
	public static final void debug(String t) {
		if (Globals.DEBUGGING) Gdx.app.log("opdebug", t);
		addLog(t);
	}

	/**
	 * Glues text onto the newest log line; if that slot is still null, Java string concatenation
	 * yields "null" followed by t.
	 */
	public static final void append(String t) {
		consoleLog[consoleLog.length-1]=consoleLog[consoleLog.length-1]+t;
	}

	/**
	 * itemNames must exist before fetchLocalization fills it. The random table is seeded from
	 * three values in 0..2999 drawn from randomGenerator, so the seeded sequence differs per run
	 * unless fillRandomTable is called again with fixed seeds.
	 */
	public static final void initGlobals() {
		itemNames=new String[Globals.itemMax+1][3];

		specialRoomEntitiesDropRate=new int[specialRoomEntities.length];

		fillRandomTable(Globals.getRandomForcedUnseeded(3000), Globals.getRandomForcedUnseeded(3000), Globals.getRandomForcedUnseeded(3000));

		for (int i = 0; i < 360; i++) {
			cosTable[i] = Math.cos(Math.toRadians(i));
			sinTable[i] = Math.sin(Math.toRadians(i));
		}
	}

	/**
	 * The index must be non-negative: e.g. getCos(370) reads cosTable[10], but Java's % keeps the
	 * sign, so getCos(-10) would index -10 and throw.
	 */
	public static final double getCos(int idx) {
		return cosTable[idx % 360];
	}

	public static final double getSin(int idx) {
		return sinTable[idx % 360];
	}

	static int randw=1;

	/**
	 * An xor-shift generator whose state is x, y, z and randw; each step mixes the oldest word x
	 * with randw and rotates the state. randw is reset to 1 so equal seeds always give an equal
	 * table, and >> here is Java's sign-extending shift.
	 */
	public static void fillRandomTable(int x, int y, int z) {
		int t;
		randw=1;
		for (int i=0; i < randomTable.length; i++) {
			t=x ^ (x << 11);
			x=y;
			y=z;
			z=randw;
			randw=(randw ^ (randw >> 19)) ^ (t ^ (t >> 8));
			randomTable[i]=randw;
		}
		randomNextInt=0;
	}

	/**
	 * Each call consumes one table entry, so the sequence repeats after 60000 draws; max must not
	 * be 0, as integer % by zero throws ArithmeticException.
	 */
	public static int getRandomSeeded(int max) {
		int returnRandom=randomTable[randomNextInt]%max;
		randomNextInt++;
		if (randomNextInt == randomTable.length) randomNextInt=0;
		return returnRandom;
	}

	/**
	 * Callers that need reproducible results rely on this path; it consumes one table entry only
	 * when the flag is true.
	 */
	public static int getRandom(int max) {
		if (getRandomSeeded) return getRandomSeeded(max);
		else return randomGenerator.nextInt(max);
	}

	/**
	 * Ignores the getRandomSeeded flag, so it never advances randomNextInt; max must be positive
	 * or nextInt throws.
	 */
	public static int getRandomForcedUnseeded(int max) {
		return randomGenerator.nextInt(max);
	}

	/**
	 * The pipe is escaped because split takes a regex, so "a|b" adds two lines; split drops
	 * trailing empty pieces, so "a|" adds only "a".
	 */
	public static final void addLog(String s) {
		String[] logs=s.split("\\|");
		for (int i=0; i < logs.length; i++) {
			addLogLine(logs[i]);
		}
	}

	/**
	 * Drops the oldest entry at index 0 and moves the other 1023 up by one, which is linear work
	 * per line; the new line lands at the last index.
	 */
	public static final void addLogLine(String s) {
		for (int i=1; i < consoleLog.length; i++) {
			consoleLog[i-1]=consoleLog[i];
		}
		consoleLog[consoleLog.length-1]=s;
	}

	/**
	 * Index 0 is the oldest line and consoleLog.length-1 the newest; an out-of-range y throws.
	 */
	public static final String getLog(int y) {
		return consoleLog[y];
	}

	/**
	 * Filling with "" rather than null lets append and getLog return plain text afterwards.
	 */
	public static final void clearLog() {
		for (int i=0; i < consoleLog.length; i++) {
			consoleLog[i]="";
		}
	}

	public static final int getRandomItem(int level) {
		// The first pass sums the weights to size the roll. The second pass walks the items again,
		// adding the same weights until the running total reaches the roll.
		int total=0;
		// The roll is in 0..total-1, and the `<=` test below assigns it to the first item whose
		// running total reaches it: with weights 120 and 70, rolls 0..120 pick the first and
		// 121..189 the second.
		int myRand=-1;
		for (int i=0; i < Globals.itemLooks.length; i++) {
			// Rows with base drop rate 0 never drop here, even when a collect quest targets them,
			// because the quest bonus is only counted inside this filter.
			if (itemLooks[i][itemDropRate] > 0) total+=getItemDropChance(i, level);
		}

		// Needs a positive total, as nextInt(0) throws; the bonuses in getItemDropChance read
		// myCanvas.myPlayer, so a player must exist.
		myRand=getRandomForcedUnseeded(total);
		total=0;
		for (int i=0; i < Globals.itemLooks.length; i++) {
			if (itemLooks[i][itemDropRate] > 0) {
				total+=getItemDropChance(i, level);
				if (myRand <= total) return i;
			}
		}
		// Both passes weigh each item alike, so the running total reaches the roll before the walk
		// ends.
		return -1;
	}

	/** Item i's weight in getRandomItem at this level: its drop rate, raised by the level, the
	 * player's inventory and a collect quest, and 0 for a heart container past 10 max lives. */
	private static int getItemDropChance(int i, int level) {
		// Worked example: a knife (rate 45, type 0) at level 4 with fewer than two type-0 items
		// gets +2 (rate under 70), +2 (levels 4-5, rate under 50) and +(4+2)*4=24, giving 73.
		int randChance=itemLooks[i][itemDropRate];

		// At level 1 or below, only the quest and heart-container rules below apply.
		if (level > 1) {
			if (level > 2 && itemLooks[i][itemDropRate] < 70) randChance+=2;
			if (level > 3 && level < 6 && itemLooks[i][itemDropRate] < 50) randChance+=2;
			if (level > 5 && level < 8 && itemLooks[i][itemDropRate] < 30) randChance+=2;
			if (level > 8 && itemLooks[i][itemDropRate] < 20) randChance+=2;

			// Type 0 also covers shields and the gold and silver keys, so they get this bonus too.
			if (itemLooks[i][itemType] == itemWeapon && myCanvas.myPlayer.countTypeInInventory(itemWeapon) < 2) {
				randChance+=((level+2) * 4);
			}
			if (itemLooks[i][itemType] == itemConsumable && myCanvas.myPlayer.countTypeInInventory(itemConsumable) < 2) {
				randChance+=((level+2) * 4);
			}
		}

		// if there is a unlock item quest on current level, increase chances of getting it
		if (World.questType == Globals.QuestTypeCollectItem) {
			// Adds 15 to the one row whose index equals World.questIDX while a collect quest is
			// active.
			if (i == World.questIDX) randChance+=15;
		}

		// no more heart containers once the player has over 10 max lives
		if (i == Globals.itemHeartContainer) {
			// A player with exactly 10 max lives can still get heart containers; at 11 the weight
			// drops to 0.
			if (myCanvas.myPlayer.maxlives > 10) randChance=0;
		}
		return randChance;
	}

	public static final int getRandomSpecialRoomEntity() {
		int total=0;
		int myRand=-1;
		int start=0;

		// Sums the current weights once; every try rolls within this same total.
		for (int i=0; i < specialRoomEntities.length; i++) total+=specialRoomEntitiesDropRate[i];

		// The running sum restarts from start (0) on every try; because it can reach the full
		// total, a roll below the total is matched within the pass.
		for (int tries=64; tries > 0; tries--) {
			myRand=Globals.getRandomForcedUnseeded(total);
			total=start;
			for (int i=0; i < specialRoomEntities.length; i++) {
				total+=specialRoomEntitiesDropRate[i];
				if (myRand <= total) {
					// Halving makes repeat winners rarer: a weight of 10 goes 5, 2, 1, then 0,
					// after which that entity can no longer be rolled.
					specialRoomEntitiesDropRate[i]=specialRoomEntitiesDropRate[i] >> 1;
					World.resetSpecialRoomDropRates();
					return specialRoomEntities[i];
				}
			}
		}

		// default just spawn scroll
		return Globals.itemScroll;
	}

	public static final int getRandomRareItem(int threshold) {
		int total=0;
		int myRand=-1;
		for (int i=0; i < Globals.itemLooks.length; i++) {
			// Gold bars are never picked here, whatever the threshold; e.g. threshold 3 admits the
			// rate-1 and rate-2 rows, whose rates sum to 9. A threshold at or below every rate
			// leaves the total at 0, and nextInt(0) throws.
			if (itemLooks[i][itemDropRate] < threshold && i != Globals.itemGoldbar) {
				total+=itemLooks[i][itemDropRate];
			}
		}

		for (int tries=64; tries > 0; tries--) {
			myRand=getRandomForcedUnseeded(total);
			total=0;
			// Each try walks all rows cyclically from a random start, so the order in which rows
			// add up changes per try; this uses getRandom and so may consume a seeded table entry.
			int startAt=getRandom(Globals.itemLooks.length);
			for (int i=0; i < Globals.itemLooks.length; i++) {
				// The cursor advances before the test, so the first row examined is startAt+1,
				// wrapping to row 0.
				startAt++;
				if (startAt >= Globals.itemLooks.length) startAt=0;

				if (itemLooks[startAt][itemDropRate] < threshold && startAt != Globals.itemGoldbar) {

					total+=itemLooks[startAt][itemDropRate];

					// A roll of 0 is never accepted, so that try falls through and another roll is
					// made. Zero-rate rows never return, since the running total only reaches the
					// roll on a row that adds weight.
					if (myRand <= total && myRand != 0) return startAt;
				}
			}
		}
		// Reached only after 64 tries without a match.
		return Globals.itemAwarenessPotion;
	}

	public static final int calculateUsageCount(int i, PlayerEntity PLAYER) {
		// Starts from the row's base turns; types without a case here, such as 3, keep that base
		// value.
		int return_amount=Globals.itemLooks[i][itemTurns];

		switch (Globals.itemLooks[i][itemType]) {
			case Globals.itemWeapon:
				switch (Globals.itemLooks[i][itemAffectedBySkill]) {
					case skillStrength:
						// Base turns times one plus strength/4 (integer), plus craft: a knife (10
						// turns) with strength 9 gets 10*(2+1)=30, then adds skillCraft.
						return_amount=Globals.itemLooks[i][itemTurns]*((PLAYER.skillStrength >> 2)+1);
						return_amount+=PLAYER.skillCraft;
						break;
					case skillMagic:
						return_amount=Globals.itemLooks[i][itemTurns]*((PLAYER.skillMagic >> 2)+1);
						break;
				}
				// Camera and cane always get a single use, whatever skill scaling produced.
				if (i == Globals.itemCamera || i == Globals.itemCane) return_amount=1;
				break;
			case Globals.itemUsable:
				switch (Globals.itemLooks[i][itemAffectedBySkill]) {
					case skillStrength:
						// Usables add skill times the row's multiplier: an amulet of protection
						// (10 turns, magic skill, multiplier 2) with magic 3 gets 10+3*2=16.
						return_amount+=(PLAYER.skillStrength*Globals.itemLooks[i][itemAffectedByMultiplier]);
						break;
					case skillMagic:
						return_amount+=(PLAYER.skillMagic*Globals.itemLooks[i][itemAffectedByMultiplier]);
						break;
				}
				break;
			case Globals.itemConsumable:
				return_amount=Globals.itemLooks[i][itemTurns];
				break;
		}
		return return_amount;
	}

	/**
	 * Tells whether an item type has a use in the current room, judged from World.canBottleWater
	 * and the item IDs in World.leftButtonID/rightButtonID; types not listed return false.
	 */
	public static final boolean itemHasContextPurpase(int type) {
		switch (type) {
			case itemSeaShell:
				return true;
			case itemEmptyBottle:
				return World.canBottleWater;
			case itemSkullKey:
				// The skull key applies when either button holds a slayergrip or a scroll; skulls
				// below need a scroll only.
				return (World.leftButtonID == Globals.itemSlayergrip || World.leftButtonID == Globals.itemScroll || World.rightButtonID == itemSlayergrip || World.rightButtonID == itemScroll);
			case itemSkull:
			case itemImpSkull:
				return (World.leftButtonID == Globals.itemScroll || World.rightButtonID == itemScroll);
			case itemCrownWater:
			case itemCrownFire:
			case itemCrownEarth:
			case itemCrownSWAMP:
			case itemCrownLabyrinth:
			case itemCrownSnow:
			case itemCrownAny:
				// Every crown, including the any-region crown, needs a crowbar on one of the two
				// buttons.
				return (World.leftButtonID == itemCrowbar || World.rightButtonID == itemCrowbar);
		}
		return false;
	}

	/**
	 * Run after initGlobals, since itemNames is allocated there and read here without being
	 * created.
	 */
	public static final void fetchLocalization() {
		itemActions=new String[Globals.actionMAX];
		for (int i=0; i < itemActions.length; i++) itemActions[i]=Local.get("action"+i);
		inventoryActions=new String[Globals.inventoryMax];
		for (int i=0; i < inventoryActions.length; i++) inventoryActions[i]=Local.get("InventoryUse"+(i+1));

		for (int i=0; i < Globals.itemNames.length; i++) {
			// Item keys are 1-based: item ID 0 reads "item1_1".."item1_3".
			itemNames[i][0]=Local.get("item"+(i+1)+"_1");
			itemNames[i][1]=Local.get("item"+(i+1)+"_2");
			itemNames[i][2]=Local.get("item"+(i+1)+"_3");
		}

		// Rows 0..72 are filled from monster keys 1..73, so MonsterEntity.properties must have at
		// least 73 rows or the loop throws.
		MonsterEntity.entityInfo=new String[MonsterEntity.properties.length][6];
		for (int i=1; i <= 73; i++) {
			MonsterEntity.entityInfo[i-1][0]=Local.get("monster"+(i)+"_1");
			MonsterEntity.entityInfo[i-1][1]=Local.get("monster"+(i)+"_2");
			MonsterEntity.entityInfo[i-1][2]=Local.get("monster"+(i)+"_3");
			MonsterEntity.entityInfo[i-1][3]=Local.get("monster"+(i)+"_4");
			MonsterEntity.entityInfo[i-1][4]=Local.get("monster"+(i)+"_5");
			MonsterEntity.entityInfo[i-1][5]=Local.get("monster"+(i)+"_roomentry");
		}

		magicSkillCards=new String[Globals.magicSkillMax][2];
		for (int i=0; i < magicSkillCards.length; i++) {
			magicSkillCards[i][0]=Local.get("magicskill"+i+"_nam");
			magicSkillCards[i][1]=Local.get("magicskill"+(i)+"_des");
		}

		questDifficulty=new String[3];
		for (int i=0; i < questDifficulty.length; i++) {
			questDifficulty[i]=Local.get("questDifficulty"+i);

		}

		questTypeDescription=new String[3][2];
		// Bounded by questDifficulty's length, which equals the three rows allocated just above.
		for (int i=0; i < questDifficulty.length; i++) {
			questTypeDescription[i][0]=Local.get("questType"+i+"_name");
			questTypeDescription[i][1]=Local.get("questType"+i+"_info");

		}

		hintItems=new String[hintMax];
		for (int i=0; i < hintMax; i++) hintItems[i]=Local.get("hint"+i);

		// tutorialHints is declared at the bottom of the class; it is null until this line.
		tutorialHints=new String[tutorialHintMax];
		for (int i=0; i < tutorialHints.length; i++) tutorialHints[i]=Local.get("tuthint"+i);

		hatInfo=new String[hatMax][3];
		for (int i=0; i < hatInfo.length; i++) {
			hatInfo[i][0]=Local.get("hatname"+i);
			hatInfo[i][1]=Local.get("hatinfo"+i);
			hatInfo[i][2]=Local.get("hatunlock"+i);
		}

		modifications=new String[Globals.modMax];
		for (int i=0; i < Globals.modifications.length; i++) {
			modifications[i]=Local.get("modifier"+i);
		}

		skillNames=new String[Globals.skillMax];
		for (int i=0; i < Globals.skillNames.length; i++) {
			skillNames[i]=Local.get("skillNames"+i);
		}

		pillNames=new String[Globals.pillMax];
		for (int i=0; i < Globals.pillNames.length; i++) {
			pillNames[i]=Local.get("pillNames"+i);
		}

	}

	// picks the strongest monster fitting the current area (monster 49 is never picked), falls back to monster 9
	public static final int getStrongestMonsterAvailable(boolean alwaysPickStronger) {
		int myMonster=-1;
		// In the region branch a later monster replaces the current pick only on a roll above this
		// value: 0 still skips on a roll of 0, and 60 lets 39 of 100 rolls through.
		int skipChance=alwaysPickStronger ? 0 : 60;
		for (int i=0; i < MonsterEntity.properties.length; i++) {
			// Monster 49 goes to the else branch here but is rejected there by its own i != 49
			// check.
			if (World.dungeonArea != elementNone && i != 49) {
				// getRandom is called only once a first candidate exists, so the first match takes
				// no roll and consumes no seeded table entry.
				if (MonsterEntity.properties[i][MonsterEntity.propRegion] == World.dungeonArea && !World.isGenocided(i)
						&& (myMonster < 0 || (getRandom(100) > skipChance
						&& MonsterEntity.properties[i][MonsterEntity.propHP]+MonsterEntity.properties[i][MonsterEntity.propStrength] > MonsterEntity.properties[myMonster][MonsterEntity.propHP]+MonsterEntity.properties[myMonster][MonsterEntity.propStrength]))) {
					myMonster=i;
				}
			} else {
				// Outside a region, a monster must be allowed on this floor and flagged as a
				// monster. One from another region passes only when nextInt(100) exceeds 40, 59
				// out of 100 rolls. Candidates are compared by strength alone, unlike the HP plus
				// strength test above.
				if (i != 49 && MonsterEntity.properties[i][MonsterEntity.propMinFloor] <= World.level && MonsterEntity.properties[i][MonsterEntity.propIsMonster] == 1
						&& (MonsterEntity.properties[i][MonsterEntity.propRegion] == World.dungeonArea || MonsterEntity.properties[i][MonsterEntity.propRegion] == Globals.elementAny
						|| MonsterEntity.properties[i][MonsterEntity.propRegion] == Globals.elementNone || getRandomForcedUnseeded(100) > 40)
						&& (myMonster < 0 || MonsterEntity.properties[i][MonsterEntity.propStrength] > MonsterEntity.properties[myMonster][MonsterEntity.propStrength])) {
					myMonster=i;
				}
			}
		}
		// Returns monster 9 when no row qualified.
		return myMonster < 0 ? 9 : myMonster;
	}


	/**
	 * Filled from keys "tuthint0".."tuthint7" by fetchLocalization.
	 */
	public static String tutorialHints[];

}

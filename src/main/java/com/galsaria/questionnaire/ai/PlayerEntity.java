/*
 * Models the player hero as class-wide static state: health, skills, a packed parallel-array
 * inventory, a list of charged active items, and an equipped weapon, shield and hat drawn as extra
 * sprites 1, 0 and 2. The constructor allocates the arrays, initNewGame fills them for a fresh
 * run, init places the hero on a level, and update runs once per frame to apply gravity, timers
 * and effects and to queue the body and its attachments for sorted drawing. Outgoing attacks go
 * through getDamageDealing and calculateDamage. Incoming harm goes through doDamage or decHP and
 * ends in checkLifeStats. Items arrive through giveItem or returnInventoryItem, are spent by
 * useItem, and are equipped through setWeapon, setShield and setHelmet.
 */
package com.galsaria.questionnaire.ai;

import com.galsaria.questionnaire.Globals;
import com.galsaria.questionnaire.PlayerProfile;
import com.galsaria.questionnaire.World;
import com.galsaria.questionnaire.myCanvas;
import com.galsaria.questionnaire.ui.uicodex;
import com.galsaria.questionnaire.ui.uiinventory;
import com.galsaria.questionnaire.ui.uiskills;
import com.galsaria.utils.Audio;
import com.galsaria.utils.Light;
import com.galsaria.utils.Render;
import com.galsaria.utils.Sprite;
import com.galsaria.utils.SpriteList;

/**
 * Extends EntitySprite, so the hero body is itself a drawable sprite. Position, animation state
 * and the extraSprites array come from that base class.
 */
public class PlayerEntity extends EntitySprite
{
    /**
     * Slot numbers for the six skills, in the same order as the skill fields declared further
     * down.
     */
    public final static int idxSkillStrength=0;
    public final static int idxSkillMagic=1;
    public final static int idxSkillAgility=2;
    public final static int idxSkillLuck=3;
    public final static int idxSkillAlchemy=4;
    public final static int idxSkillCraft=5;
    /**
     * Hit points. lives is current health and maxlives is its ceiling; heart containers raise the
     * ceiling up to 16.
     */
    public static int maxlives;
    public static int lives;
    /**
     * Pickup highlight state. giveItem sets a random start angle in degrees, a 64-frame delay and
     * the item whose icon is shown. update turns the angle by 2 each frame and counts the delay
     * down.
     */
    public static int pickupFlareRotation;
    public static int pickupFlareDelay;
    public static int pickupItemID;
    /**
     * While above zero, update queues neither the body nor any attachment and tries to swap the
     * camera for the cane. A scroll of blindness adds 16 to it; nothing in this class lowers it
     * except the cyclops eye.
     */
    public static int blindnessCountdown;
    /**
     * Frame counter that update decrements each frame; checkLifeStats sets it to 96 on death.
     */
    public static int diedCountdown;
    /**
     * Experience gathered inside the current level. addXP subtracts a threshold from it on
     * level-up.
     */
    public static int experience;
    public static int experienceAddCountDown;
    public static int level;
    /**
     * Set by the petrifying attack in doDamage. update then draws the hero in grey and jitters it,
     * and checkLifeStats skips the fall animation.
     */
    public static boolean isFrozen;

    public static int skillStrength;
    public static int skillMagic;
    public static int skillAgility;
    public static int skillLuck;
    public static int skillAlchemy;
    public static int skillCraft;
    public static boolean skillFear;
    /**
     * Record of the last thing that hurt the hero. Monster hits clone the monster into it; items
     * and special causes overwrite only its name and icon rectangle.
     */
    public static EntitySprite lastHitBy;

    /**
     * Inventory as parallel arrays indexed by slot: item id, stack count, remaining durability,
     * affix and a new-item highlight alpha set to 255 on arrival. Filled slots stay packed from
     * index 0 with id -1 after them, and hasItem, hasItemCount and the slot search in giveItem
     * stop at the first -1.
     */
    public static int[] inventoryItemIDS;
    public static int[] inventoryItemCount;
    public static int[] inventoryItemUsage;
    public static int[] inventoryItemAffix;
    public static int[] inventoryNewFlashAlpha;

    /**
     * Up to 16 active effects: item id (-1 when empty), charges left, and a highlight alpha that
     * useActiveItem sets to 255 and update fades by 16 per frame.
     */
    public static int[] activeItems;
    public static int[] activeItemsTimeLeft;
    public static int[] activeItemFlash;

    /**
     * xpTable[n] is the experience needed to leave level n. xpTableSkillPoints[n] is the number of
     * skill points granted when level n is reached.
     */
    public static int[] xpTable;
    public static int[] xpTableSkillPoints;

    /**
     * Body frame index used during a melee swing, chosen by doWeaponAnimation and applied in
     * update.
     */
    private static int fightSpriteFrame;
    /**
     * Scratch state for sortInventory: the next output position, which old slots are already
     * placed, and the old slot chosen for each new position.
     */
    private static int newSortedINDEX;

    private static boolean[] sortedThisID;
    private static int[] sortedIDS;

    public static boolean hasDisease;

    /**
     * diseaseTurnCount is set by giveDisease. carcassSmell counts frames while a sandworm carcass
     * is active and drops back to 0 otherwise.
     */
    public static int diseaseTurnCount;
    public static int coldNessCount;
    public static int carcassSmell;
    public static int monsterAttractionCount;

    /**
     * Weapon held before the latest setWeapon call that had durability left. update re-equips it
     * when the camera flash ends.
     */
    public static int weaponIDPreCamera;
    /**
     * -1 means bare hands: updateDamageDone leaves it at -1 when no cane is left to take up.
     */
    public static int weaponID;
    /**
     * Hits left before the weapon breaks. getDamageDealing and useActiveItem lower it, and
     * updateDamageDone pushes it below zero on breakage.
     */
    public static int weaponUsage;
    public static int weaponAffix;
    public static String weaponName;
    public static int weaponDamage;
    /**
     * Frames left of a swing (8) or camera flash (4). While non-zero, update freezes the body
     * animation and plays the weapon effects.
     */
    public static int weaponAnimationCount;
    public static boolean weaponIsMagic;
    public static boolean weaponIsProjectile;
    /**
     * Tip of the rotated weapon sprite, filled by calculateWeaponXY for the staff sparkles and the
     * torch flame.
     */
    public static int weaponX;
    public static int weaponY;


    /**
     * Attachment offsets from the hero's x for facing right and for facing left, and the distance
     * from the hero's top to the weapon's bottom. setWeaponSprite sets them per item.
     */
    public static int weaponOffsetX;
    public static int weaponOffsetFlipX;
    public static int weaponOffsetY;

    /**
     * Monster passed to the latest getDamageDealing call. update aims slingshot pebbles and magic
     * sparkles at it.
     */
    private static EntitySprite currentTarget;

    /**
     * Shield hit points; 0 means no shield, and shieldID is then -1.
     */
    public static int shield;
    public static int shieldID;
    public static String shieldName;
    public static int shieldAffix;
    public static int shieldAnimationCount;

    /**
     * Lasting pill effect. One-shot pills reset it to pillNone inside useItem.
     */
    public static int myPillType;

    /**
     * While above zero, update draws the hero at alpha 100 and doDamage ignores every monster
     * attack.
     */
    public static int invisibleCount;
    private static final int aiDefault=0;
    private static final int aiSitting=1;

    /**
     * Row in Globals.hatProps for the worn hat; 0 means none, and then extraSprites[2] is null.
     */
    public static int hatID;
    public static int currentCrown;

    /**
     * Animation ids, each equal to its row index in animationFrames.
     */
    public static final int animationBreath=0;
    public static final int animationHit=1;
    public static final int animationFall=2;
    public static final int animationWalk=3;
    public static final int animationFrozen=4;

    /**
     * Puts the hero at screen centre and allocates every static array, so it must run before
     * initNewGame or any inventory call. floatX and floatY hold pixels times 16, so that gravity
     * can move the hero by fractions of a pixel.
     */
    public PlayerEntity() {
        x=(Render.width>>1);
        y=(Render.height>>1);
        floatX=(x<<4);
        floatY=(y<<4);

        w=16;
        h=16;

        spriteSet=0;
        alpha=255;
        depth=0;
        name="Hero";

        // 96 level thresholds, 73 inventory slots and 16 active slots; every other inventory array
        // takes its length from the id array.
        xpTable=new int[96];
        xpTableSkillPoints=new int[96];

        inventoryItemIDS=new int[73];
        inventoryItemCount=new int[inventoryItemIDS.length];
        inventoryItemUsage=new int[inventoryItemIDS.length];
        inventoryItemAffix=new int[inventoryItemIDS.length];
        inventoryNewFlashAlpha=new int[inventoryItemIDS.length];

        activeItems=new int[16];
        activeItemsTimeLeft=new int[16];
        activeItemFlash=new int[16];

        // One row per animation id, in the order of the constants above. The row layout is read by
        // the base-class animation code.
        animationFrames=new int[][] {
            { 3, 14, 1, 0, 1, 2 },// breathing
            { 1, 14, 3, 3 },// hit
            { 3, 14, 3, 3, 4, 5 },// falling
            { 4, 4, 1, 6, 7, 8, 9 },// walking
            { 1,14,3,3 } // frozen
        };

        // Given a fresh EntitySprite here so that clone and the setLastHitBy methods always have
        // an object to write into.
        lastHitBy=new EntitySprite();
    }

    /**
     * Resets every stat, slot and piece of equipment for a new run. It fills the arrays made by
     * the constructor and rebuilds extraSprites before calling setWeaponSprite and setHelmet, both
     * of which write into that array.
     */
    public void initNewGame() {
        energy=1000;

        // A new run starts with 6 of 6 hit points.
        maxlives=6;
        lives=maxlives;
        
        invisibleCount=0;
        monsterAttractionCount=0;
        myPillType=Globals.pillNone;
        
        // No shield: 0 points, with id and affix at -1.
        shield=0;
        shieldAffix=-1;
        shieldID=-1;
        
        weaponDamage=0;
        // The cane starts with 1 durability. getDamageDealing never lowers the cane's durability,
        // so it cannot break there.
        weaponUsage=1;
        weaponAffix=0;
        weaponID=Globals.itemCane;
        // -1 so the first camera flash has no previous weapon to restore.
        weaponIDPreCamera=-1;
        weaponAnimationCount=0;

        shieldAnimationCount=0;

        experience=0;
        level=1;

        aiState=aiDefault;

        died=false;
        diedCountdown=99;

        // Every slot is marked empty with -1. giveItem lifts a -1 count to 0 before adding to it.
        for (int i=0; i<inventoryItemIDS.length; i++) {
            inventoryItemIDS[i]=-1;
            inventoryItemCount[i]=-1;
            inventoryItemUsage[i]=-1;
            inventoryItemAffix[i]=-1;
            inventoryNewFlashAlpha[i]=-1;
        }

        for (int i=0; i<activeItems.length; i++) {
            activeItems[i]=-1;
            activeItemFlash[i]=0;
        }

        // Attachment slots: 0 shield, 1 weapon, 2 hat. These must exist before setWeaponSprite and
        // setHelmet below.
        extraSprites=new Sprite[4];
        for (int i=0; i<extraSprites.length; i++) {
            extraSprites[i]=new Sprite();
        }
        extraSprites[1]=new Sprite();

        // generate base table for levels.
        int startXP=100;
        // Slot 0 stays 0. Each threshold adds 25+75i to the last: 100, 200, 375 and 625 for levels
        // 1 to 4. Points are 1+i/5 with integer division, so levels 1 to 4 grant 1 point and
        // levels 5 to 9 grant 2.
        for (int i=1; i<xpTable.length; i++) {
            xpTable[i]=startXP;
            xpTableSkillPoints[i]=1+(i/5);
            startXP+=25+(i*75);
        }

        pickupFlareRotation=0;
        pickupFlareDelay=0;
        pickupItemID=-1;
        
        blindnessCountdown=0;
        isFrozen=false;

        skillStrength=1;
        skillMagic=1;
        skillAgility=1;
        skillLuck=1;
        skillAlchemy=0;
        skillCraft=0;

        skillFear=false;
        hasDisease=false;
        diseaseTurnCount=0;
        coldNessCount=0;

        // The camera goes into the inventory, not the hand; the cane stays equipped.
        giveItem(Globals.itemCamera,1,false,false);


        // Loads only the cane's image into the weapon sprite. setWeapon is not used, so nothing is
        // returned to the inventory.
        setWeaponSprite(weaponID);

        hatID=-1;
        // Hat 0 removes the hat sprite.
        setHelmet(0);
    }

    /**
     * Places the hero on a level at (posX,posY) and records the resting row that update's gravity
     * lands on. startY holds a pixel row, while startX holds the fixed-point column.
     */
    public void init(int posX, int posY) {
        // Base init with zeros and nulls; the fields that matter are set right after.
        super.init(0,0,0,0,null,null);

        renderPass=renderSorted;
        effectedByFader=true;
        hasReflection=true;
        size=1f;

        x=posX;
        y=posY;

        floatX=(x<<4);
        floatY=(y<<4);

        startX=floatX;
        startY=y;

        // The snowcoat uses a different frame origin in the sprite sheet. useItem and
        // useActiveItem switch between the same two origins, so the coat's look survives a new
        // level.
        if (hasActiveItem(Globals.itemSnowcoat)) {
            xOffset=591;
            baseXOffset=591;

            yOffset=462;
            baseYOffset=462;

        }   else {
            xOffset=304;
            baseXOffset=304;

            yOffset=16;
            baseYOffset=16;
        }
        setAnimation(animationBreath);
    }

    public final void setAnimation(int animationID) {
        super.setAnimation(animationID);
    }

    /**
     * Runs once per frame. It ticks counters, applies pill and ailment effects, gravity, body
     * animation and level-exit walking. Unless the hero is blind, it then queues the body, shield,
     * weapon and hat, with the weapon's swing effects. Attachment positions are rebuilt from x and
     * y on each call, so they follow any movement made earlier in the same call.
     */
    public void update(World world) {

        if (fireDelay>0) {
            fireDelay--;
        }
        if (diedCountdown>0) {
            diedCountdown--;
        }
        if (pickupFlareDelay>0) {
            pickupFlareDelay--;
        }

        if (experienceAddCountDown>0) {
            experienceAddCountDown--;
        }

        if (invisibleCount>0) {
            alpha=100;
        } else {
            alpha=255;
        }

        // An antidote pill cures disease on the next frame, whenever the disease arrived.
        if (hasDisease && myPillType==Globals.pillAntidote) {
            World.addWorldProgress("Your [YELLOW]Antidode pill[] cures you from your disease.");
            hasDisease=false;
        }

        // dungeon area 7 trail effect
        if (World.dungeonArea==Globals.elementSnow) {
            // Every 32 frames a puff appears on the side the hero faces: 2 pixels left of the
            // body, or 3 pixels inside its right edge.
            if ((World.worldAge%32)==0) {
                if (flipX) {
                    FXEntityList.add(FXEntity.FX_COLDBREATH,x-2,y,0,this);
                } else {
                    FXEntityList.add(FXEntity.FX_COLDBREATH,x+w-3,y,0,this);
                }
            }
        }

        // A blind hero cannot keep the camera out. useItem does nothing unless a cane is in the
        // inventory.
        if (blindnessCountdown>0) {
            if (weaponID==Globals.itemCamera) {
                useItem(Globals.itemCane,1);
            }
        }

        // Gravity in sixteenths of a pixel: speed grows 8 per frame up to 32, which is 2 pixels
        // per frame. After the 4-pixel hop in doWeaponAnimation the offsets are 8, 24, 48 and 80
        // sixteenths, so the hero lands on the fourth frame. Sitting turns gravity off.
        if (aiState!=aiSitting) {
            if (ySpeed<32) {
                ySpeed+=8;
            }
            floatY+=ySpeed;
            y=(floatY>>4);
            // Snaps onto the resting row and resets the fixed-point value, so the next frame
            // starts from exactly that row.
            if (y>=startY && ySpeed>0) {
                y=startY;
                floatY=(y<<4);
            }
        }

        if (hasDisease) {
            if ((World.worldAge%24)==0) {
                FXEntityList.add(FXEntity.FX_DIZZY,x+getMyRandomValue(2),y-(6+getMyRandomValue(2)),0,this);
            }
        }
        // hasActiveItem also counts the held weapon, so carrying the carcass as a weapon raises
        // the count too.
        if (hasActiveItem(Globals.itemSandwormCarcass)) {
            carcassSmell++;
        } else {
            carcassSmell=0;
        }

        // Flare angle in degrees, kept in 0 to 359.
        pickupFlareRotation+=2;
        if (pickupFlareRotation>=360) {
            pickupFlareRotation-=360;
        }

        // A flash set to 255 reaches 0 in 16 frames; the last step goes from 15 to -1 and is
        // clamped.
        for (int i=0; i<activeItemFlash.length; i++) {
            if (activeItemFlash[i]>0) {
                activeItemFlash[i]-=16;
                if (activeItemFlash[i]<0) {
                    activeItemFlash[i]=0;
                }
            }
        }

        // While the frozen animation plays, x is rebuilt from the fixed-point column and nudged at
        // random each frame to shake the statue. It stays still once the animation is done.
        if (isFrozen) {
            grayScale=true;
            if (!animationDone) {
                x=(floatX>>4);
                y=(floatY>>4);
                x+=getMyRandomValue(3)-1;
            }
        }

        // The body animation only advances between swings. During a swing the body shows the fight
        // frame set further down instead.
        if (weaponAnimationCount==0) {
            animateMe();
            // The hit pose hands back to breathing once it has wound down, unless the hero is
            // dead. The fall animation drops the body object at frame 2.
            if (animationCycle==animationHit && animationFrameAdd==0 && !died) {
                setAnimation(animationBreath);
            } else if (animationCycle==animationFall) { // falling.
                if (animationFrame==2) {
                    // add body
                    MonsterEntityList.add(24,x,y+h,0,this);
                }
            }
        }

        // On level exit, a sitting hero is first put back where sit saved it. Then the hero walks
        // one pixel every second frame: x grows for myDirection 1 and shrinks otherwise.
        if (World.nextLevel) {
            if (aiState==aiSitting) {
                x=targetX;
                y=targetY;
                aiState=aiDefault;
            }
            if (!died) {
                setAnimation(animationWalk);
            }
            if ((World.worldAge&1)==0) {
                if (myDirection==1) {
                    x++;
                } else {
                    x--;
                }
            }
        }

        // Breathing frame 1 lifts every attachment by a pixel so they bob with the chest. A shield
        // block lifts the shield 2 more.
        int blinkOffset=0;

        if ((animationCycle==animationBreath && animationFrame==1)) {
            blinkOffset=-1;
        }

        // While blind, nothing is queued and every weapon effect below is skipped as well.
        if (blindnessCountdown<=0) {
            SpriteList.addSprite(this);

            // The depth sign flips with facing, so the shield sorts to the other side of the body
            // when the hero turns.
            if (shield>0 && !died) {
                if (flipX) {
                    extraSprites[0].depth=2;
                } else {
                    extraSprites[0].depth=-2;
                }
                if (shieldAnimationCount>0) {
                    shieldAnimationCount--;
                    blinkOffset-=2;
                }
                // The shield sits 7 pixels right of the body's left edge, with its bottom on the
                // hero's feet.
                extraSprites[0].size=size;
                extraSprites[0].x=x+7;
                extraSprites[0].y=y+h-extraSprites[0].h;

                // The bob is added only for queuing and then taken off, so the offset does not
                // stay in the sprite's stored position.
                extraSprites[0].y+=blinkOffset;
                SpriteList.addSprite(extraSprites[0]);
                extraSprites[0].y-=blinkOffset;
            }

            // The blunderbuss is always held rotated. Other weapons reset to upright here unless a
            // melee swing rotates them below.
            if (weaponID==Globals.itemBlunderbuss) {
                rotateWeapon();
            } else {
                extraSprites[1].rotate=0;
            }

            // make a light.
            if (hasActiveItem(Globals.itemLighter)) {
                Light.addLight( x, y, 64f+(Globals.getRandomForcedUnseeded(20)/10f), 5, 1f,0.4f,0f, 1f, true);
            }

            if (!died) {
                // Swing timeline: doWeaponAnimation starts the count at 8 and it drops by one per
                // frame. The melee swipe appears at 8 and the slingshot pebble at 6, while a magic
                // weapon sends 4 sparkles every frame a target is set.
                if (weaponAnimationCount>0 && weaponID!=Globals.itemCamera) {
                    if (weaponAnimationCount==8 && !weaponIsMagic && !weaponIsProjectile) {
                        if (myDirection==3) {
                            FXEntityList.add(FXEntity.FX_HITSWIPE,(x-4),(y-4),0,this);
                        } else {
                            FXEntityList.add(FXEntity.FX_HITSWIPE,(x-2),(y),0,this);
                        }
                    } else if (weaponIsProjectile && weaponID==Globals.itemSlingshot && weaponAnimationCount==6) {
                        // the actual projectile.
                        int n=FXEntityList.add(FXEntity.FX_PEBBLE,extraSprites[1].x+2+getMyRandomValue(3),extraSprites[1].y+2+getMyRandomValue(4),0,this);
                        if (n>=0) {
                            // Aims at the target's horizontal centre and a random height near its
                            // top. This needs currentTarget to have been set by getDamageDealing.
                            FXEntityList.myList[n].calculateSpeed(currentTarget.x+(currentTarget.w>>1),currentTarget.y+getMyRandomValue(8),48);
                        }
                    } else if (currentTarget!=null && weaponIsMagic) {
                        int q=4;
                        while (--q>=0) { // add sparkles flying towards the target
                            int n=FXEntityList.add(FXEntity.FX_MAGICPARTICLE,extraSprites[1].x+2+getMyRandomValue(3),extraSprites[1].y+2+getMyRandomValue(4),0,this);
                            if (n>=0) {
                                FXEntityList.myList[n].calculateSpeed(currentTarget.x+(currentTarget.w>>1),currentTarget.y+getMyRandomValue(8),48);
                            }
                        }
                    }

                    weaponAnimationCount--;

                    // sprite rotations and calculations
                    if (weaponIsMagic || weaponID==Globals.itemSlingshot) {
                        extraSprites[1].y-=4;
                    } else {
                        // The fight frame picks a 16-pixel column in the sheet; for example, frame
                        // 11 moves the origin 176 pixels right of the base.
                        xOffset=baseXOffset+(w*fightSpriteFrame);
                        animDelay=4;
                        rotateWeapon();
                    }

                    // blunderbuss
                    if (weaponID==Globals.itemBlunderbuss) {
                        if (flipX) {
                            FXEntityList.add(FXEntity.FX_POOFOFSMOKEWHITE,x-21-getMyRandomValue(8),y+(getMyRandomValue(7))-3,0,this);
                        } else {
                            FXEntityList.add(FXEntity.FX_POOFOFSMOKEWHITE,x+16+getMyRandomValue(8),y+(getMyRandomValue(7))-3,0,this);
                        }
                    }

                    // add magical sparkles to the world
                    if (weaponIsMagic) {
                        if (flipX) {
                            FXEntityList.add(FXEntity.FX_MAGICBALL,x-extraSprites[1].h,y-4+(extraSprites[1].w),0,this);
                        } else {
                            FXEntityList.add(FXEntity.FX_MAGICBALL,x+extraSprites[1].h,y-4+(extraSprites[1].w),0,this);
                        }
                    }
                } else if (weaponAnimationCount>0 && weaponID==Globals.itemCamera) {
                    // The camera's count starts at 4, giving three flash frames. On reaching 0 it
                    // re-equips the previous weapon and, if a picture was taken, opens the codex
                    // on the photographed entity and records a snapshot.
                    weaponAnimationCount--;
                    if (weaponAnimationCount==0) {
                        if (weaponIDPreCamera>=0) {
                            useItem(weaponIDPreCamera,1);
                        }
                        if (World.tookPicture) {
                            uicodex.init(World.lastEntity,0,false);
                            World.tookPicture=false;
                            World.setupSnapshot(this);
                        }
                    } else {
                        FXEntityList.add(FXEntity.FX_CAMERAFLASH,x+getMyRandomValue(16)-8,y+getMyRandomValue(16)-8,0,this);
                    }
                }

                // show magic sparkles all along the staff
                if (weaponIsMagic) {
                    calculateWeaponXY();
                    FXEntityList.add(FXEntity.FX_MAGICBALL,weaponX,weaponY,0,this);
                } else if (weaponID==Globals.itemTorch) {
                    calculateWeaponXY();
                    FXEntityList.add(FXEntity.FX_FLAMEANIM,weaponX,weaponY,y+h,this);
                }

                // The camera keeps its depth when facing left; every other weapon drops to depth 0
                // there. Facing right, the depth is the sprite's height plus 8.
                if (flipX) {
                    if (weaponID!=Globals.itemCamera) {
                        extraSprites[1].depth=0;
                    }
                    extraSprites[1].x=x+weaponOffsetFlipX;
                } else {
                    extraSprites[1].depth=extraSprites[1].h+8;
                    extraSprites[1].x=x+weaponOffsetX;
                }
                extraSprites[1].flipX=flipX;
                // Puts the weapon's bottom weaponOffsetY pixels below the hero's top, which is 11
                // for most weapons.
                extraSprites[1].y=y+weaponOffsetY-extraSprites[1].h;

                extraSprites[1].size=size;
                extraSprites[1].y+=blinkOffset;
                SpriteList.addSprite(extraSprites[1]);
                extraSprites[1].y-=blinkOffset;

                // Hat depth follows the body height. Sitting adds the seat depth from sit, so the
                // hat keeps its order relative to the raised body.
                if (extraSprites[2]!=null) {
                    extraSprites[2].flipX=flipX;
                    extraSprites[2].depth=h;
                    if (aiState==aiSitting) {
                        extraSprites[2].depth=h+depth;
                    }
                    // Per-hat placement, with the wizard hat 2 pixels higher. Any other hat id
                    // keeps the position left from an earlier frame.
                    switch (hatID) {
                        case Globals.hatKnight:
                            if (flipX) {
                                extraSprites[2].x=x+2;
                            } else {
                                extraSprites[2].x=x+3;
                            }
                            extraSprites[2].y=y+blinkOffset;
                            break;
                        case Globals.hatWizard:
                            if (flipX) {
                                extraSprites[2].x=x+2;
                            } else {
                                extraSprites[2].x=x+0;
                            }
                            extraSprites[2].y=y+blinkOffset-2;
                            break;
                        case Globals.hatVoodoo:
                            if (flipX) {
                                extraSprites[2].x=x+2;
                            } else {
                                extraSprites[2].x=x+3;
                            }
                            extraSprites[2].y=y+blinkOffset;
                            break;
                        case Globals.hatDeath:
                            if (flipX) {
                                extraSprites[2].x=x+2;
                            } else {
                                extraSprites[2].x=x+1;
                            }
                            extraSprites[2].y=y+blinkOffset;
                            break;
                    }
                    SpriteList.addSprite(extraSprites[2]);
                }
            }
        }
    }
    
    /**
     * Resolves one monster attack and returns the hit points lost. It returns 0 for a miss,
     * invisibility, confusion or a full block, -1 when the type 32 attack meets a blind hero, and
     * maxlives when that attack petrifies. The steps run in order: base power, modifier scaling,
     * type rules, the hit roll, shield, coat, amulet, then health loss and reflection.
     */
    public int doDamage(MonsterEntity monster) {

        if (invisibleCount>0 || (monster!=null && monster.modifier==Globals.modConfused)) { // avoid or invisible
            return 0;
        }

        // Sparks are added before the hit roll, so misses spark as well.
        if (myDirection==3) { // left
            FXEntityList.add(FXEntity.FX_GOTHITSPARKS,x-7,y-4,0,this);
        } else {
            FXEntityList.add(FXEntity.FX_GOTHITSPARKS,x+11,y-4,0,this);
        }

        int doDamage=MonsterEntity.properties[monster.myType][MonsterEntity.propStrength];  // get power from monster properties array.

        // Worked example with strength 8. Savage adds 8/100*25+1 = 3, for 11. Deadly adds 4.2; the
        // compound assignment truncates 12.2 to 12. Dark magic adds 1.8, giving 9. Exhausted
        // halves, so 3 becomes 1.
        if (monster.modifier==Globals.modSavage) {
            doDamage+=((MonsterEntity.properties[monster.myType][MonsterEntity.propStrength]/100f)*25f)+1f;
        } else if (monster.modifier==Globals.modDeadly) {
            doDamage+=((MonsterEntity.properties[monster.myType][MonsterEntity.propStrength]/100f)*40f)+1f;
        } else if (monster.modifier==Globals.modDarkMagic) {
            doDamage+=((MonsterEntity.properties[monster.myType][MonsterEntity.propStrength]/100f)*10f)+1f;
        } else if (monster.modifier==Globals.modExhausted) {
            doDamage/=2;
        }

        // Every attack that reaches this point is worth at least 1 before the bonuses and defences
        // below.
        if (doDamage<1) {
            doDamage=1;
        }

        // Only checks that cheese is carried in the inventory; it does not need to be active.
        if (monster.myType==29 && hasItem(Globals.itemCheese)) {
            doDamage+=3;
        }
        
        // Type 32 ignores the hit roll and the shield. The magic mirror counts as active when it
        // is the equipped shield.
        if (monster.myType==32) {
            if (hasActiveItem(Globals.itemMagicMirror)) {
                return 0;
            } else {
                if (blindnessCountdown>0) {
                    return -1;
                } else {
                    // Instant death: lives drop to 0 and checkLifeStats runs, where an amulet of
                    // life saving can still restore full health. isFrozen keeps the fall animation
                    // from replacing the frozen pose.
                    lastHitBy.clone(monster);
                    isFrozen=true;
                    setAnimation(animationFrozen);
                    lives=0;
                    checkLifeStats();
                    return maxlives;
                }
            }
        }
        // Only unmodified monsters can miss. The attack misses when the roll exceeds hit chance +
        // 2 x dungeon level - 2 x agility. For example, 50 + 6 - 8 = 48, so rolls above 48 miss.
        if (monster.modifier==Globals.modNone && monster.getMyRandomValue(100)>((MonsterEntity.properties[monster.myType][MonsterEntity.propHitChance]+(World.level*2))-(skillAgility*2))) {
            return 0;
        }

        // A monster whose shield-break value exceeds the shield's points takes the full damage off
        // the shield; otherwise the shield loses only 2. For example, shield 3, damage 5 and break
        // 10 give -2, so the shield breaks and 2 points pass through.
        if (shield>0) {
            Audio.playSoundPitched(Audio.FX_WOODSHIELD);
            shieldAnimationCount=6;
            World.addWorldProgress("[RED]"+shieldName+"[] stops an attack.");
            if (MonsterEntity.properties[monster.myType][MonsterEntity.propShieldBreak]>shield) {
                shield-=doDamage;
            } else {
                shield-=2;
            }

            if (shield<=0) {
                World.addWorldProgress("[RED]"+shieldName+"[] broke.");
                // The negative remainder becomes the damage taken. After the flat loss of 2 this
                // can differ from the attack's power: shield 1 gives 1.
                doDamage=-shield;
                shield=0;
                shieldID=-1;
                extraSprites[0]=null;
            } else {
                doDamage=0;
            }
        }

        // The coat takes off 1 point from hits of 2 or more, and on a roll above 90 it also spends
        // a charge.
        if (hasActiveItem(Globals.itemSnowcoat) && doDamage>1) {
            if (getMyRandomValue(100)>90) {
                useActiveItem(Globals.itemSnowcoat);
            }
            doDamage--;
        }

        // Turns 1 into 0 and otherwise halves with a shift, so 5 becomes 2. A charge is spent even
        // when nothing got through.
        if (hasActiveItem(Globals.itemAmuletOfProtection)) {
            if (doDamage==1) {
                doDamage=0;
            } else {
                doDamage=doDamage>>1;
            }
            useActiveItem(Globals.itemAmuletOfProtection);
        }

        // unguarded, ouch!
        if (doDamage>0) {
            // lastHitBy changes only when damage actually lands.
            lastHitBy.clone(monster);

            World.addWorldProgress(monster.name+" hurts you: [YELLOW]-"+doDamage+"hp[].");
            lives-=doDamage;
            showPain(doDamage);

            if (hasActiveItem(Globals.itemShardOfReflection)) {
                World.addWorldProgress("The [RED]"+Globals.itemNames[Globals.itemShardOfReflection][0]+"[] glows.");
                useActiveItem(Globals.itemShardOfReflection);
                // The monster receives the same amount through its own doDamage.
                monster.doDamage(this,doDamage); // duplicate the effect back on the monster.
            }
        }

        // Runs even when nothing got through, so an active scroll of healing can still top up
        // health.
        checkLifeStats();
        return doDamage;
    }
    
    /**
     * Feedback for a hit taken: a pickup-style message, a pitched hurt sound, the hit pose while
     * alive, and four debris particles.
     */
    public final void showPain(int howmuch) {
        World.addPickupMessage(myCanvas.myPlayer,"[YELLOW]-"+howmuch+"hp");        
        Audio.playSoundPitched(Audio.FX_MALEHURT);
        if (!died) {
            setAnimation(animationHit);
        }
        int q=4;
        while (--q>=0) {
            FXEntityList.add(FXEntity.FX_DEBRIS,x+getMyRandomValue(w),y+getMyRandomValue(3),getMyRandomValue(2),this);
        }
    }

    /**
     * Returns a hit's base damage. Bare hands, the cane and the camera deal 1 + strength/4, capped
     * at 24: strength 10 gives 3. Any other item deals its table damage plus half the skill it
     * uses: magic for magic items and strength for all others. For example, damage 4 and strength
     * 7 give 4 + 3 = 7.
     */
    public int calculateDamage(int itemID) {
        if (itemID<0 || itemID==Globals.itemCane || itemID==Globals.itemCamera) {
            int dm=(1+(skillStrength>>2));
            if (dm>24) {
                dm=24;
            }
            return dm;
        }
        return Globals.itemLooks[itemID][Globals.itemDamage]+((Globals.itemLooks[itemID][Globals.itemAffectedBySkill]==Globals.skillMagic?skillMagic:skillStrength)>>1);
    }

    /**
     * Works out the damage to deal to monster, or -1 for a camera shot. targetLevel is the
     * target's level; the three target values are miss thresholds out of 100 for melee, magic and
     * thrown attacks. Some weapon and monster pairs return early with fixed results. Otherwise
     * durability is spent, the right threshold is adjusted, and a roll decides between the full
     * damage and 0.
     */
    public int getDamageDealing(int targetLevel, int directTarget, int magicTarget, int projectileTarget, MonsterEntity monster) {
        int doDamage=calculateDamage(weaponID);
        // Stored first so that update can aim projectiles and sparkles at this monster during the
        // swing.
        currentTarget=monster;

        if (weaponID==Globals.itemCamera) { // camera
            Audio.playSoundPitched(Audio.FX_CAMERA);
            weaponAnimationCount=4;
            return -1;

        }
        // The broom deals exactly the remaining energy of types 7 and 8, using durability but
        // skipping the hit roll and the hop.
        if (weaponID==Globals.itemOrdinaryBroom && monster!=null && (monster.myType==7 || monster.myType==8)) {
            doDamage=monster.energy;
            weaponAnimationCount=8;
            weaponUsage--;
            updateDamageDone();
            PlayerProfile.setCodexUnlockMonster(monster.myType,4);
            return doDamage;
        }         
        // The slingshot gets a flat +4 against type 39, with no hit roll.
        if (weaponID==Globals.itemSlingshot && monster!=null && monster.myType==39) {
            weaponAnimationCount=8;
            doDamage+=4;
            weaponUsage--;
            updateDamageDone();
            PlayerProfile.setCodexUnlockMonster(monster.myType,3);
            return doDamage;
        }
        // The torch against a fire monster adds 1 to the monster's energy and returns -10 instead
        // of damage.
        if (weaponID==Globals.itemTorch && monster!=null && MonsterEntity.properties[monster.myType][MonsterEntity.propRegion]==Globals.elementFire) {
            World.addWorldProgress("Your [YELLOW]"+Globals.itemNames[Globals.itemTorch][0]+"[] empowers the enemy.");
            monster.energy++;
            weaponAnimationCount=8;
            weaponUsage--;
            PlayerProfile.setCodexUnlockItem(Globals.itemTorch,2);
            doDamage=-10;
            return doDamage;
        }        
        // Against types 42 and 56 the broom leaves the monster 1 energy, spends no durability and
        // plays no swing.
        if (weaponID==Globals.itemOrdinaryBroom && monster!=null && (monster.myType==42 || monster.myType==56)) {
            monster.setAnimation(3);
            monster.aiState=11;
            monster.grayScale=true;
            Audio.playSoundPitched(Audio.FX_WHOOSH);
            World.addWorldProgress("You brush some dirt from [YELLOW]"+monster.name+"[]");
            if (monster.myType==42) {
                PlayerProfile.setCodexUnlockMonster(42,4);
            }
            doDamage=monster.energy-1;
            return doDamage;
        }
        // Doubles damage before the hit roll, so the grip spends a charge even on a miss.
        if (hasActiveItem(Globals.itemSlayergrip)) {
            useActiveItem(Globals.itemSlayergrip);
            doDamage*=2;
        }

		// Durability is spent before the roll, so misses wear the weapon too. updateDamageDone may
		// break it right here.
		if (weaponID!=Globals.itemCane && weaponID!=Globals.itemCamera) {
            weaponUsage--;
            updateDamageDone();
        }
        // Magic example: threshold 40 at dungeon level 5 becomes 50, capped at 90. A target level
        // below magic + 2 halves it to 25, agility 4 lowers it to 21, and luck above 3 halves it
        // to 10. The hit then needs a roll of 11 or more.
        if (weaponIsMagic) {
            if ((magicTarget+(World.level<<1))>90) {
                magicTarget=90;
            } else {
                magicTarget+=World.level<<1;
            }

            if (targetLevel<(skillMagic+2)) {
                magicTarget>>=1;
            }

            if (skillAgility>1) {
                magicTarget-=skillAgility;
            }

            if (skillLuck>3) {
                magicTarget>>=1;
            }

            // Shielded and dark-magic monsters never take magic damage, whatever the roll.
            if (getMyRandomValue(100)>=(magicTarget+1) && monster.modifier!=Globals.modShielded && monster.modifier!=Globals.modDarkMagic) {   //hit!
                doDamage=(doDamage);
            } else {
                doDamage=0;
            }
        } else {
            // Thrown weapons ignore the target's level and subtract agility only once. Bare hands
            // (-1, after a weapon broke with no cane to take up) strike as melee.
            if (weaponID>=0 && Globals.itemLooks[weaponID][Globals.itemAffectedBySkill]==Globals.skillAgility) { // thrown weapons
                // Thrown example: 30 at dungeon level 3 becomes 36, agility 4 makes 32, and luck 5
                // halves it to 16. The 90 cap applies only after these steps.
                projectileTarget+=World.level<<1;

                if (skillAgility>1) {
                    projectileTarget-=skillAgility;
                }

                if (skillLuck>3) {
                    projectileTarget>>=1;
                }

                if (projectileTarget>90) {
                    projectileTarget=90;
                }

                if (getMyRandomValue(100)>=(projectileTarget+1)) {   //hit!
                    doDamage=(doDamage);
                } else {
                    doDamage=0;
                }
            } else {
                // Melee example: 30 at dungeon level 2 becomes 34. A target level below strength +
                // 2 would halve it. Agility 3 subtracts 6 to give 28, and luck 2 leaves it there,
                // so a hit needs 29 or more.
                directTarget+=(World.level<<1);
                if (targetLevel<(skillStrength+2)) {
                    directTarget>>=1;
                }
                if (skillAgility>1) {
                    directTarget-=(skillAgility<<1);
                }

                if (skillLuck>3) {
                    directTarget>>=1;
                }

                if (directTarget>90) {
                    directTarget=90;
                }

                if (getMyRandomValue(100)>=(directTarget+1)) {   //hit!
                    doDamage=doDamage;
                } else {
                    doDamage=0;
                }
            }
        }
        // The swing plays even on a miss. Its second updateDamageDone call acts only if durability
        // ran out.
        doWeaponAnimation();
        return doDamage;
    }

    /**
     * When durability is spent, drops the weapon and tries to fall back to the cane. Usage goes
     * below zero and weaponID becomes -1 first, so setWeapon inside useItem neither returns the
     * broken weapon to the inventory nor takes it as already held. Without a cane in the
     * inventory, the hero stays bare-handed.
     */
    public void updateDamageDone() {
        if (weaponUsage<=0) {
            // Skulls, keys, the lighter and the sea shell leave the hand without the breaking
            // message.
            if (weaponID!=Globals.itemSkull && weaponID!=Globals.itemImpSkull && weaponID!=Globals.itemSkullKey && weaponID!=Globals.itemLighter && weaponID!=Globals.itemSeaShell && weaponID!=Globals.itemGoldkey && weaponID!=Globals.itemSilverkey) {
                World.addWorldProgress("[RED]"+weaponName+"[] breaks in the hit.");
            }
            weaponUsage--;
            weaponAnimationCount=0;

            weaponIsMagic=false;
            weaponIsProjectile=false;

            weaponID=-1;
            useItem(Globals.itemCane,1);
        }
    }

    /**
     * Adds experience and handles at most one level-up per call. Worked example: at level 1 with
     * 90 experience, gaining 20 gives 110, which meets the threshold of 100. The level becomes 2
     * and the threshold of the new level, 200, is subtracted, so the result clamps to 0.
     */
    public void addXP(int howL) {
        if (howL<1) {
            return;
        }
        int oldXP=experience;
        experience+=howL;
        experienceAddCountDown=4;
        // oldXP must not already be past the threshold, which keeps a later gain from triggering
        // the same level again.
        if (experience>=xpTable[level] && oldXP<=xpTable[level]) {
            level++;
            
            // The level stops at 94, two below the table length, so the next-threshold lookup
            // stays inside the array.
            if (level>xpTable.length-2) {
                level=xpTable.length-2;
            }
            experience-=xpTable[level];
            if (experience<0) {
                experience=0;
            }

            // Points are granted for the level just reached and are handed out when the level is
            // left, with the scroll flag cleared.
            World.skillPointstoGive+=xpTableSkillPoints[level];

            World.doSkillsOnLevelExit=true;
            World.skillComesFromScroll=false;

            World.addWorldProgress("You levelled up.");
            World.showLevelUpDelay=80;
            Audio.playSound(Audio.FX_WORLDSHAKE);
            World.worldShake=48;

            FXEntityList.add(FXEntity.FX_LEVELUP,x-14,y+h-32,0,this);
        }
    }
    
    /**
     * Direct damage from a non-monster source such as an item or a trap. Zero or negative amounts
     * are ignored; otherwise it records the source, subtracts, plays the hurt sound and checks for
     * death.
     */
    public void decHP(int doDamage, EntitySprite hitby) {
        if (doDamage<=0) {
            return;
        }
        lastHitBy.clone(hitby);
        World.addWorldProgress("You lost : [RED]-"+doDamage+"hp[].");
        lives-=doDamage;
        Audio.playSoundPitched(Audio.FX_MALEHURT);

        if (!died) {
            setAnimation(animationHit);
        }

        checkLifeStats();
    }

    /**
     * Settles health after any change. At zero or below, an active amulet of life saving restores
     * full health and returns at once. Without one, the hero dies: the inventory is wiped, the
     * World button ids are cleared, and the game-over effects start. A second call after death
     * returns immediately.
     */
    public void checkLifeStats() {
        if (died) {
            return;
        }

        if (lives<=0) {
            if (hasActiveItem(Globals.itemAmuletOfLifeSaving)) {
                lives=maxlives;
                useActiveItem(Globals.itemAmuletOfLifeSaving);
                World.addWorldProgress("The [RED]"+Globals.itemNames[Globals.itemAmuletOfLifeSaving][0]+"[] glows.");
                World.addWorldProgress("and disintegrates.");
                return;
            } else {
                lives=0;
                died=true;

                weaponIsMagic=false;
                weaponIsProjectile=false;

                // Death empties every inventory slot; equipped items stay in their own fields.
                for (int i=0; i<inventoryItemIDS.length; i++) {
                    inventoryItemIDS[i]=-1;
                    inventoryItemCount[i]=-1;
                    inventoryItemUsage[i]=-1;
                    inventoryItemAffix[i]=-1;
                    inventoryNewFlashAlpha[i]=-1;
                }

                World.leftButtonID=-1;
                World.rightButtonID=-1;

                diedCountdown=96;

                if (!isFrozen) {
                    setAnimation(animationFall);
                }

                // The bone file is added only in the area without an element.
                if (World.dungeonArea==Globals.elementNone) {
                    PlayerProfile.addBoneFile(this);
                }

                World.setupSnapshot(this);
                Audio.stopBackgroundMusic();
                Audio.playSound(Audio.FX_GAMEOVER);
            }
        }

        // Each charge restores 1 life until health is full or the charges run out. For example, 3
        // of 6 lives with 5 charges uses 3 and leaves 2. useActiveItem removes the scroll at zero
        // charges, which ends the loop.
        if (hasActiveItem(Globals.itemScrollOfHealing)) { // scroll of healing
            World.addWorldProgress("[YELLOW]Scroll of healing[] restores your health");
            while (lives<maxlives && hasActiveItem(Globals.itemScrollOfHealing)) {
                useActiveItem(Globals.itemScrollOfHealing);
                lives++;
            }
        }
    }

    /**
     * Heals by a positive amount with a pickup message, stopping at maxlives.
     */
    public void addHP(int doDamage) {
        if (doDamage<=0) {  // no healing...
            return;
        }

        World.addPickupMessage(this,"[YELLOW]+"+doDamage+"hp[]");

        lives+=doDamage;
        if (lives>maxlives) {
            lives=maxlives;
        }
    }

    /**
     * Counts occupied slots, not units, whose table type equals itemType.
     */
    public int countTypeInInventory(int itemType) {
        int result=0;
        for (int i=0; i<inventoryItemIDS.length; i++) {
            if (inventoryItemIDS[i]>=0) {
                if (Globals.itemLooks[inventoryItemIDS[i]][Globals.itemType]==itemType) {
					result++;
				}
            }
        }

        return result;
    }

    /**
     * Linear scan that stops at the first empty slot. This relies on the inventory staying packed.
     */
    public boolean hasItem(int itemIDSN) {
        int q=0;
        while (q<inventoryItemIDS.length && inventoryItemIDS[q]!=itemIDSN && inventoryItemIDS[q]>=0) {
			q++;
		}
        if (q<inventoryItemIDS.length && inventoryItemIDS[q]==itemIDSN) {
			return true;
		}

        return false;
    }

    /**
     * Stack count for the item, or -1 when it is not carried.
     */
    public int hasItemCount(int itemIDSN) {
        int q=0;
        while (q<inventoryItemIDS.length && inventoryItemIDS[q]!=itemIDSN && inventoryItemIDS[q]>=0) {
			q++;
		}
        if (q<inventoryItemIDS.length && inventoryItemIDS[q]==itemIDSN) {
			return inventoryItemCount[q];
		}
        return -1;
    }

    /**
     * Puts an unequipped item back, merging with an existing stack or taking the first empty slot.
     * A count of -1 becomes 0 and is then forced to 1. The slot's durability and affix are
     * overwritten by the returned item's. When all 73 slots hold other items, nothing is stored.
     */
    public void returnInventoryItem(int itemIDSN, int itemUsage, int itemAffix) {
        int q=0;
        while (q<inventoryItemIDS.length && inventoryItemIDS[q]!=itemIDSN && inventoryItemIDS[q]>=0) {
			q++;
		}
        if (q<inventoryItemIDS.length) {
            inventoryItemIDS[q]=itemIDSN;
            inventoryItemCount[q]++;
            if (inventoryItemCount[q]<=0) {
				inventoryItemCount[q]=1;
			}
            inventoryItemUsage[q]=itemUsage;
            inventoryItemAffix[q]=itemAffix;
            inventoryNewFlashAlpha[q]=255;
        }
    }

    /**
     * Adds incVal of an item. It returns true when the item is stored or is a heart container, and
     * false when the inventory is full. Quest and objective progress is counted before storage is
     * tried, unless dontCount is set, so a full inventory still advances them.
     */
    public boolean giveItem(int itemIDSN, int incVal, boolean willDisplay, boolean dontCount) {
        String extraName=Globals.itemNames[itemIDSN][0];

        World.totalItemsFound++;

        if (World.questType==Globals.QuestTypeCollectItem && itemIDSN==World.questIDX && !dontCount) {
            World.decreaseQuest(incVal);
        }

        if (PlayerProfile.currentObjectiveType==2 && PlayerProfile.currentObjectiveEntityID==itemIDSN && !dontCount) {
            PlayerProfile.increaseObjective(incVal);
        }

        PlayerProfile.setCodexUnlockItem(itemIDSN,0);
        World.lastItem=itemIDSN;

        // special coin handler
        if (itemIDSN==Globals.itemGoldbag || itemIDSN==Globals.itemGoldbar) {   // these are converted into coins
            // Gold bags and bars become a random number of coins between table columns 6 and 7.
            // Alchemy adds an eighth per point, so 40 coins with alchemy 2 gain 10, making 50.
            // Plain coins gain 1 per alchemy point per pickup instead.
            incVal=Globals.itemLooks[itemIDSN][6]+getMyRandomValue(Globals.itemLooks[itemIDSN][7]-Globals.itemLooks[itemIDSN][6]);
            incVal+=((incVal*skillAlchemy)>>3);
            itemIDSN=Globals.itemGoldcoin;
        } else if (itemIDSN==Globals.itemGoldcoin) {// coin, add alchemical power to it.
            incVal+=skillAlchemy;
        }

        // Heart containers are not stored. They raise maxlives by 1 up to 16 without healing.
        if (itemIDSN==Globals.itemHeartContainer) {// heart shape, this does add to our max lives.
            World.addWorldProgress("You gain a [YELLOW]"+Globals.itemNames[itemIDSN][0]+"[].");
            pickupFlareRotation=getMyRandomValue(360);
            pickupFlareDelay=64;
            pickupItemID=itemIDSN;
            maxlives++;
            if (maxlives>16) {
                maxlives=16;
            }
            return true;
        }

        if (itemIDSN==Globals.itemGoldcoin) { // just for coin audio.
            Audio.playSoundPitched(Audio.FX_PICKUPCOIN);
        } else if (willDisplay) {
            Audio.playSoundPitched(Audio.FX_PICKUP);
        }

        // The first slot that already holds this id, or else the first empty slot, takes the
        // stack.
        int q=0;
        while (q<inventoryItemIDS.length && inventoryItemIDS[q]!=itemIDSN && inventoryItemIDS[q]>=0) {
			q++;
		}
        if (q<inventoryItemIDS.length) {
            inventoryItemIDS[q]=itemIDSN;
            if (inventoryItemCount[q]<0) {
				inventoryItemCount[q]=0;
			}
            inventoryItemCount[q]+=incVal;
            inventoryNewFlashAlpha[q]=255;
            if (willDisplay) {
                World.addWorldProgress("You picked up [RED]"+extraName);
            }
            if (willDisplay || Globals.itemLooks[itemIDSN][Globals.itemDropRate]<=5 && willDisplay) {
                pickupFlareRotation=getMyRandomValue(360);
                pickupFlareDelay=64;
                pickupItemID=itemIDSN;
            }
            // Sorting after every addition means slot numbers can change on any pickup.
            sortInventory();
            return true;
        }

        return false;
    }

    /**
     * Sums 100 minus the drop rate of each active item, then divides by 10. Drop rates 20 and 60
     * give (80 + 40) / 10 = 12. Id 0 is skipped by the greater-than-zero test.
     */
    public int getActiveItemWorth() {
        int c=0;
        for (int i=0; i<activeItems.length; i++){
            if (activeItems[i]>0) {
                c+=(100-Globals.itemLooks[activeItems[i]][Globals.itemDropRate]);
            }
        }

        c/=10;

        return c;
    }

    /**
     * Starts at a random slot and walks around the list once. Each visited item is taken only on a
     * roll above 80, so it can return -1 even when items are present. Id 0, the cane and the
     * camera are never chosen.
     */
    public int grabRandomActiveItem() {
        // loop for x times trying out to pick a random item in our active item list
        int startIndex=getMyRandomValue(activeItems.length-1);
        int q=activeItems.length;

        while (q>0) {
            if (activeItems[startIndex]>0 && getMyRandomValue(100)>80 && activeItems[startIndex]!=Globals.itemCane && activeItems[startIndex]!=Globals.itemCamera) {
                return activeItems[startIndex];
            }
            startIndex++;
            if (startIndex>=activeItems.length) {
                startIndex=0;
            }
            q--;
        }
        return -1;
    }
    
    /**
     * Same walk as grabRandomActiveItem, over the inventory slots.
     */
    public int grabRandomInventoryItem() {
        // loop for x times trying out to pick a random item in our inventory list
        int startIndex=getMyRandomValue(inventoryItemIDS.length-1);
        int q=inventoryItemIDS.length;

        while (q>0) {
            if (inventoryItemIDS[startIndex]>0 && getMyRandomValue(100)>80 && inventoryItemIDS[startIndex]!=Globals.itemCane && inventoryItemIDS[startIndex]!=Globals.itemCamera) {
                return inventoryItemIDS[startIndex];
            }
            startIndex++;
            if (startIndex>=inventoryItemIDS.length) {
                startIndex=0;
            }
            q--;
        }
        return -1;
    }    

    /**
     * Scans every slot, not stopping at the first empty one. It does nothing when the item is
     * absent or its count is not positive.
     */
    public void stealItem(int itemIDSN, int itemCount) {
        int q=0;        
        while (q<inventoryItemIDS.length && inventoryItemIDS[q]!=itemIDSN) {
			q++;
		}
        if (q>=inventoryItemIDS.length) {
			return;
		}
        if (inventoryItemCount[q]>0) {
            decreaseInventoryIDX(q, itemCount);
        }
    }

    /**
     * Spends itemCount of a carried item and applies its effect through the switch. A missing item
     * or empty stack does nothing. Branches that return early leave the count unchanged: an active
     * effect already running, the cyclops eye, the shield already worn, a weapon already held, or
     * a muscle spasm.
     */
    public void useItem(int itemIDSN, int itemCount) {
        int q=0;

        while (q<inventoryItemIDS.length && inventoryItemIDS[q]!=itemIDSN) {
			q++;
		}
        if (q>inventoryItemIDS.length-1) {
			return;
		}
        // Durability and affix are read into locals and then reset on the slot, so the rest of the
        // stack starts fresh. The reset also happens on the early-return paths.
        if (inventoryItemCount[q]>0) {
            int itemID=inventoryItemIDS[q];
            int itemUsage=inventoryItemUsage[q];
            int itemAffix=inventoryItemAffix[q];
            inventoryItemUsage[q]=0;
            inventoryItemAffix[q]=-1;
            PlayerProfile.setCodexUnlockItem(itemID,1);
            String extraName=Globals.itemNames[itemID][0];
            // apply item to our hero entity.
            switch (itemID) {
                case Globals.itemApple:
                case Globals.itemCheese:
                case 0:// food item.
                    // Food heals by table column 7.
                    addHP(Globals.itemLooks[itemID][7]);
                    World.addWorldProgress("You eat the [RED]"+extraName);
                    Audio.playSoundPitched(Audio.FX_EAT);

                    break;
                case Globals.itemHealingPotion: // potions.
                    addHP(4);
                    World.addWorldProgress("You drink the [RED]"+extraName);
                    Audio.playSoundPitched(Audio.FX_DRINK);
                    if (hasDisease) {
                        World.addWorldProgress("it cures your [YELLOW]illness[].");
                        hasDisease=false;
                    }
                    break;
                case Globals.itemUnknownPotion:
                    World.addWorldProgress("You drink the [RED]"+extraName);
                    Audio.playSoundPitched(Audio.FX_DRINK);
                    // With luck 3, a roll below 68 heals 1 plus half a small roll; otherwise the
                    // same amount is lost.
                    if (getMyRandomValue(100)<(60+5+skillLuck)) {
                        addHP(1+((getMyRandomValue(4))>>1));
                    } else {
                        decHP(1+((getMyRandomValue(4))>>1),this);
                        if (died) {
                            setLastHitByWasItem(itemID);
                        }
                    }
                    break;
                case Globals.itemAwarenessPotion: // invisible potion
                    if (hasActiveItem(itemID)) {
                        World.addWorldProgress("You are already affected by");
                        World.addWorldProgress("a [RED]"+extraName);
                        return;

                    } else {
                        World.addWorldProgress("You drink the [RED]"+extraName);
                        Audio.playSoundPitched(Audio.FX_DRINK);

                        if (getMyRandomValue(100)<(60+skillLuck)) {
                            World.addWorldProgress("And become invisible.");
                            addActiveItem(Globals.itemAwarenessPotion);
                            // Read straight after addActiveItem, so the invisibility lasts the
                            // potion's full charge count.
                            invisibleCount=useCountActiveItem(Globals.itemAwarenessPotion);
                        } else {
                            World.addWorldProgress("a weird scent starts to form around you");
                            World.addWorldProgress("attracting monsters.");
                            addActiveItem(Globals.itemAwarenessPotion);
                            monsterAttractionCount=useCountActiveItem(Globals.itemAwarenessPotion);
                        }
                    }
                    break;
                case Globals.itemElixer:
                    World.addWorldProgress("You drink the [RED]"+extraName+"[].");
                    Audio.playSoundPitched(Audio.FX_DRINK);
                    if (hasDisease) {
                        World.addWorldProgress("and feel much better and cured.");
                        hasDisease=false;
                    }
                    if (myPillType!=Globals.pillNone) {
                        World.addWorldProgress("ending your pill condition.");
                        myPillType=Globals.pillNone;
                    }
                    break;
                case Globals.itemMilk:
                    World.addWorldProgress("You drink the [RED]"+extraName);
                    Audio.playSoundPitched(Audio.FX_DRINK);
                    // Milk turns out old only on a roll above 85 + luck, and never under the
                    // antidote pill.
                    if (getMyRandomValue(100)>PlayerEntity.skillLuck+85 && myPillType!=Globals.pillAntidote) {
                        decHP(3,this);
                        World.addWorldProgress("it was [RED]old "+extraName);
                        if (died) {
                            setLastHitByWasItem(itemID);
                        }
                    } else {
                        addHP(Globals.itemLooks[itemID][7]);
                    }
                    break;
                case Globals.itemCYCLOPEYE:
                    if (blindnessCountdown<=0) {
                        World.addWorldProgress("The [RED]"+extraName+"[] doesn't do much except looking silly.");
                    } else {
                        World.addWorldProgress("The [RED]"+extraName+"[] removes your blindness.");
                        blindnessCountdown=0;
                    }
                    // Returns before the count is reduced, so the eye stays in the inventory.
                    return;
                case Globals.itemEmptyBottle:
                case Globals.itemFilledBottle:
                case Globals.itemSkillPotion: // potion of Skill or Unskill
                    if (itemID==Globals.itemEmptyBottle) {
                        World.addWorldProgress("You fill [RED]"+extraName);
                        if (getMyRandomValue(100)>20) {
                            World.triggeredNymph=true;
                        }
                    } else if (itemID==Globals.itemFilledBottle) {
                        World.addWorldProgress("you quench your thirst.");
                        addHP(2);
                        Audio.playSoundPitched(Audio.FX_DRINK);
                    } else {    //  potion of skill or unskill.
                        World.addWorldProgress("You drink the [RED]"+extraName);
                        Audio.playSoundPitched(Audio.FX_DRINK);
                        if (World.inInventory || myCanvas.GameState==myCanvas.INUIINVENTORY) {
                            uiinventory.closeInventory();
                        }
                        if (getMyRandomValue(100)<60+PlayerEntity.skillLuck) {
                            World.addWorldProgress("And feel [YELLOW]more skillful[].");
                            World.skillPointstoGive++;
                            World.skillComesFromPotion=true;
                            uiskills.init();
                        } else {
                            World.addWorldProgress("And feel [RED]less skillful[].");

                            // Keeps picking random skills until one above 0 is lowered. The
                            // decrease message is logged on every pick, including picks that
                            // change nothing.
                            int c=0;
                            while (c==0) {
                                // pick a random set
                                switch (getMyRandomValue(4)) {
                                    case 2://strength
                                        if (PlayerEntity.skillStrength>0) {
                                            PlayerEntity.skillStrength--;
                                            c=1;
                                        }
                                        World.addWorldProgress("[RED]Strength[] skill decreased by 1");
                                        break;
                                    case 1: // agility
                                        if (PlayerEntity.skillAgility>0) {
                                            PlayerEntity.skillAgility--;
                                            c=1;
                                        }
                                        World.addWorldProgress("[RED]Agility[] skill decreased by 1");

                                        break;
                                    case 3: // magic
                                        if (PlayerEntity.skillMagic>0) {
                                            PlayerEntity.skillMagic--;
                                            c=1;
                                        }
                                        World.addWorldProgress("[RED]Magic[] skill decreased by 1");

                                        break;
                                    case 0: // luck
                                    default:
                                        if (PlayerEntity.skillLuck>0) {
                                            PlayerEntity.skillLuck--;
                                            c=1;
                                        }
                                        World.addWorldProgress("[RED]Luck[] skill decreased by 1");
                                        break;
                                }
                            }
                        }
                    }                  
                    break;
                case Globals.itemWoodenshield:
                case Globals.itemIronshield:
                case Globals.itemMagicMirror:
                case Globals.itemSpikeshield:
                case Globals.itemVibraniumShield: // shields
                    // Wearing the same shield with points left does nothing. A worn shield goes
                    // back to the inventory with its remaining points as durability.
                    if (shieldID==itemID && shield>0) {
                        return;
                    }
                    if (shield>0) {
                        returnInventoryItem(shieldID, shield,shieldAffix);
                    }
                    setShield(itemID,itemUsage,itemAffix);
                    break;
                case Globals.itemGoldkey:
                case Globals.itemSilverkey:
                case Globals.itemWarriorKnife:
                case Globals.itemKnife:
                case Globals.itemIronsword:
                case Globals.itemWarriorAxe:
                case Globals.itemFinalsword:
                case Globals.itemWoodensword:
                case Globals.itemLighter:
                case Globals.itemSkull:
                case Globals.itemSandwormCarcass:
                case Globals.itemImpSkull:
                case Globals.itemCane:
                case Globals.itemOrdinaryBroom:
                case Globals.itemSeaShell:
                case Globals.itemSkullKey:
                case Globals.itemCrowbar:
                case Globals.itemCrownLabyrinth:
                case Globals.itemCrownSWAMP:
                case Globals.itemCrownSnow:
                case Globals.itemMedusaHead:
                case Globals.itemCamera: // camera
                case Globals.itemCrownEarth:
                case Globals.itemCrownWater:
                case Globals.itemCrownFire:
                case Globals.itemCrownAny:
                case Globals.itemBlunderbuss: // blunderbuss
                case Globals.itemLobsterArm:
                case Globals.itemSlingshot:
                case Globals.itemBaseballBat:
                case Globals.itemTorch:
                    // Spasm, or the same weapon with durability left, returns before consumption.
                    // setWeapon itself returns the current weapon to the inventory.
                    if (myPillType==Globals.pillMuscleSpasm || (weaponID==itemID && weaponUsage>0)) {
						return;
					}
                    setWeapon(itemID, itemUsage, itemAffix);
                    break;
                // Wands repeat setWeapon's steps but always set weaponIsMagic and do not update
                // weaponIDPreCamera. Fresh durability comes straight from calculateUsageCount.
                case Globals.itemOldMagicStick: //wand
                case Globals.itemMagicWand: //wand 2
                    if (myPillType==Globals.pillMuscleSpasm || (weaponID==itemID && weaponUsage>0)) {
						return;
					}
                    if (weaponUsage>0) {
                        returnInventoryItem(weaponID, weaponUsage, weaponAffix);
                    }

                    setWeaponSprite(itemID);
                    if (itemUsage>0) {
                        weaponUsage=itemUsage;
                    } else {
                        weaponUsage=Globals.calculateUsageCount(itemID,this);
                    }
                    if (itemAffix>0) {
                        weaponAffix=itemAffix;
                    } else {
                        weaponAffix=0;
                    }
                    weaponDamage=Globals.itemLooks[itemID][Globals.itemDamage];
                    weaponName=Globals.itemNames[itemID][0];                    
                    weaponID=itemID;
                    weaponIsMagic=true;
                    break;
                case Globals.itemScroll: //scroll
                    World.addWorldProgress("You read the [RED]"+Globals.itemNames[itemID][0]+"[]:");
                    // A plain scroll acts as a random scroll. Monster creation becomes the plain
                    // skill-point scroll when both conjure slots are taken.
                    subType=Globals.scrollRandomPick[getMyRandomValue(Globals.scrollRandomPick.length)];
                    if (subType==Globals.itemScrollOfMonsterCreation && World.leftButtonID>=0 && World.rightButtonID>=0) {
                        subType=Globals.itemScroll;
                    }
                    PlayerProfile.setCodexUnlockItem(subType,1);
                    handleScroll(subType);
                    break;
                case Globals.itemScrollOfHaste:    // scroll of haste
                case Globals.itemScrollOfBlindness:    // scroll of darkness
                case Globals.itemScrollOfHealing:
                case Globals.itemScrollOfEnchantment:
                case Globals.itemScrollOfMonsterCreation:    // scroll of summoning monsters.
                    World.addWorldProgress("You read the [RED]"+Globals.itemNames[itemID][0]+"[]:");
                    handleScroll(itemID);
                    break;
                case Globals.itemSlayergrip:
                case Globals.itemAmuletOfProtection:
                case Globals.itemAmuletOfLifeSaving:
                case Globals.itemAmuletOfWaterElements:
                case Globals.itemShardOfReflection:
                case Globals.itemThread:
                case Globals.itemSTONESNAKE:
                case Globals.itemSnowcoat:
                    // Each of these effects can be active only once. The choice in the inner
                    // switch changes only the message, apart from the snowcoat's frame origin.
                    if (hasActiveItem(itemID)) {
                        World.addWorldProgress("You already have an active [YELLOW]"+extraName+"[].");
                        return;
                    }
                    switch (itemID) {
                        case Globals.itemSnowcoat:
                            World.addWorldProgress("You put on the [RED]"+extraName+"[] giving you some protection.");
                            addActiveItem(itemID);
                            xOffset=591;
                            baseXOffset=591;
                            yOffset=462;
                            baseYOffset=462;
                            break;
                        case Globals.itemSlayergrip:
                            World.addWorldProgress("You mount a [RED]"+extraName);
                            addActiveItem(itemID);
                            break;
                        case Globals.itemShardOfReflection:
                            World.addWorldProgress("You take the [RED]"+extraName);
                            World.addWorldProgress("out of it's protective cover.");
                            World.addWorldProgress("it's bling is only out-shined by it's power.");
                            addActiveItem(itemID);
                            break;
                        case Globals.itemThread:
                        case Globals.itemSTONESNAKE:
                            World.addWorldProgress("You hold the [RED]"+extraName+"[] in your hands..");
                            addActiveItem(itemID);
                            break;
                        case Globals.itemAmuletOfLifeSaving:
                            World.addWorldProgress("You put the [RED]"+extraName);
                            World.addWorldProgress("around your neck.");
                            addActiveItem(itemID);
                            break;
                        case Globals.itemAmuletOfWaterElements:
                            World.addWorldProgress("You put the [RED]"+extraName);
                            World.addWorldProgress("around your neck.");
                            addActiveItem(itemID);
                            break;
                        case Globals.itemAmuletOfProtection:
                        default:
                            World.addWorldProgress("You put the [RED]"+extraName);
                            World.addWorldProgress("around your neck. it has a nice glow to it.");
                            addActiveItem(itemID);
                            break;
                    }
                    break;
                case Globals.itemPill:
                    Audio.playSoundPitched(Audio.FX_EAT);
                    if (World.inInventory || myCanvas.GameState==myCanvas.INUIINVENTORY) {
                        uiinventory.closeInventory();
                    }
                    // One-shot pills reset to pillNone straight away. Confusion, antidote, muscle
                    // spasm and clear vision remain as lasting effects.
                    myPillType=getMyRandomValue(Globals.pillMax); // generates different types of pills.
                    switch (myPillType) {
                        case Globals.pillNone:
                            World.addWorldProgress("You take the [RED]"+extraName+"[] it's a placebo and does nothing.");
                            break;
                        case Globals.pillConfusion:
                            World.addWorldProgress("You take the [RED]"+extraName+" of confusion[].");
                            break;
                        case Globals.pillBraveheart:
                            World.addWorldProgress("You take a [RED]Braveheart "+extraName+"[]. And gain a life.");
                            giveItem(Globals.itemHeartContainer, 1, true, false);
                            myPillType=Globals.pillNone;
                            break;
                        case Globals.pillAntidote:
                            World.addWorldProgress("You take the [RED]"+extraName+"[]. It's an antidote for everything.");
                            break;
                        case Globals.pillDowner:
                            World.addWorldProgress("You take the [RED]Downer "+extraName+"[]. And lose some health.");
                            decHP(1,this);
                            myPillType=Globals.pillNone;
                            break;
                        case Globals.pillUpper:
                            World.addWorldProgress("You take the [RED]Upper "+extraName+"[]. And gain some health.");
                            PlayerEntity.lives++;
                            if (PlayerEntity.lives>PlayerEntity.maxlives) {
                                PlayerEntity.lives=PlayerEntity.maxlives;
                            }
                            myPillType=Globals.pillNone;
                            break;
                        case Globals.pillMuscleSpasm:
                            // The spasm forces the cane right away; setWeapon and useItem then
                            // refuse other weapons while it lasts.
                            World.addWorldProgress("You take the [RED]"+extraName+"[]. A muscle-spasm sets in, and you can't hold anything heavier than a cane.");
                            if (weaponID!=Globals.itemCane) {
                                setWeapon(Globals.itemCane, -1, 0);
                            }
                            break;
                        case Globals.pillClearvision:
                            World.addWorldProgress("You take the [RED]"+extraName+"[] and gain a clear vision.");
                            break;
                        case Globals.pillFullhealth:
                            World.addWorldProgress("You take the [RED]"+extraName+"[] and gain your full health.");
                            PlayerEntity.lives=PlayerEntity.maxlives;
                            myPillType=Globals.pillNone;
                            break;
                    }
                    break;
                default:
                    break;
            }

            // The stack is reduced only after the effect, so the item is still in the inventory
            // while its effect runs.
            decreaseInventoryIDX(q, itemCount);
            // Using the empty bottle yields a filled one and the filled one yields an empty one,
            // one unit each time.
            if (itemIDSN==Globals.itemEmptyBottle) { // swap the canteen states
                giveItem(Globals.itemFilledBottle,1,false,false);
            } else if (itemIDSN==Globals.itemFilledBottle) {
                giveItem(Globals.itemEmptyBottle,1,false,false);
            }
        }
    }
    
    /**
     * Applies a scroll's effect. Healing and haste become active items, blindness adds to the
     * countdown, enchantment boosts the held weapon, and conjuring places a monster. Any other id
     * grants a skill point and opens the skills screen.
     */
    public final void handleScroll(int scrollIDSN) {
        PlayerProfile.setCodexUnlockItem(scrollIDSN,0);
        switch (scrollIDSN) {
            case Globals.itemScrollOfHealing:    // scroll of healing
                World.addWorldProgress("[YELLOW]Healing[] powers for a damaged heart.");
                addActiveItem(scrollIDSN);
                break;
            case Globals.itemScrollOfHaste:    // scroll of haste
                World.addWorldProgress("Surviving a dungeon when in [YELLOW]Haste[].");
                addActiveItem(scrollIDSN);
                break;
            case Globals.itemScrollOfBlindness:    // scroll of darkness
                World.addWorldProgress("Scary tales in the [YELLOW]Dark[].");
                if (myPillType==Globals.pillClearvision) {
                    World.addWorldProgress("luckily your [YELLOW]Pill[] remedies gives you clear vision.");
                } else {
                    // Blindness stacks: each scroll adds 16.
                    blindnessCountdown+=16;
                }
                break;
            case Globals.itemScrollOfEnchantment:    // scroll of enchantment
                World.addWorldProgress("Weapon [YELLOW]Enchantment[] in one easy step.");
                if (weaponID>=0) {
                    World.addWorldProgress("[YELLOW]"+Globals.itemNames[weaponID][0]+"[] became stronger.");
                    // give weapon more power.
                    weaponUsage=(Globals.calculateUsageCount(weaponID, this)<<2);
                    weaponDamage+=(Globals.itemLooks[weaponID][Globals.itemDamage]<<1);
                }
                break;
            case Globals.itemScrollOfMonsterCreation:    // conjure monster
                World.addWorldProgress("How to [YELLOW]Conjure monsters[].");
                // Summons the strongest monster available into the left slot, 48 pixels right of
                // the floor sprite. If that slot is taken, it uses the right slot at 116 pixels.
                // The slot is recorded only when the monster was created alive.
                int m=Globals.getStrongestMonsterAvailable(false);

                int n;
                if (World.leftButtonID<0) {
                    n=MonsterEntityList.add(m, (World.floorSprite.x+48),(World.floorSprite.y+12),Globals.getRandomItem(skillLuck),null);
                    if (n>=0 && !MonsterEntityList.myList[n].died) {
                        World.leftEntity=MonsterEntityList.myList[n];
                        World.leftButtonID=m;
                    };
                } else {
                    n=MonsterEntityList.add(m, (World.floorSprite.x+(116)),(World.floorSprite.y+12),Globals.getRandomItem(skillLuck),null);
                    if (n>=0 && !MonsterEntityList.myList[n].died) {
                        World.rightEntity=MonsterEntityList.myList[n];
                        World.rightButtonID=m;
                    };
                }
                if (n>=0) {
                    World.addWorldProgress("Your conjured a [YELLOW]"+MonsterEntityList.myList[n].name+"[].");
                }
                break;
            default:
                World.addWorldProgress("Grow your experience in 1 easy step.");
                World.skillPointstoGive++;
                World.skillComesFromScroll=true;
                if (World.inInventory || myCanvas.GameState==myCanvas.INUIINVENTORY) {
                    uiinventory.closeInventory();
                }
                uiskills.init();
                break;
        }
    }

    /**
     * Lowers a slot's count. At zero or below it shifts every later slot down one and clears the
     * last, which keeps the inventory packed. q must be a valid slot index.
     */
    public final void decreaseInventoryIDX(final int q, int incVal) {

        inventoryItemCount[q]-=incVal;
        if (inventoryItemCount[q]<=0) {
            // shift all down one and at -1 index for the last one
            for (int i=q; i<inventoryItemIDS.length-1; i++) {
                inventoryItemIDS[i]=inventoryItemIDS[i+1];
                inventoryItemCount[i]=inventoryItemCount[i+1];
                inventoryItemUsage[i]=inventoryItemUsage[i+1];
                inventoryItemAffix[i]=inventoryItemAffix[i+1];
                inventoryNewFlashAlpha[i]=inventoryNewFlashAlpha[i+1];
            }
            inventoryItemIDS[inventoryItemIDS.length-1]=-1;
            inventoryItemCount[inventoryItemCount.length-1]=-1;
            inventoryItemUsage[inventoryItemUsage.length-1]=0;
            inventoryItemAffix[inventoryItemAffix.length-1]=-1;
            inventoryNewFlashAlpha[inventoryNewFlashAlpha.length-1]=0;
        }
    }

    /**
     * Loads the bare-hand image into the weapon sprite, pivoting on its bottom centre like the
     * item images.
     */
    public final void setHandAsWeapon() {
        extraSprites[1].xOffset=217;
        extraSprites[1].yOffset=66;

        extraSprites[1].w=5;
        extraSprites[1].h=11;

        extraSprites[1].x=x+1;
        extraSprites[1].y=(y+10)-extraSprites[1].h;

        extraSprites[1].pivotX=extraSprites[1].w>>1;
        extraSprites[1].pivotY=extraSprites[1].h;

        extraSprites[1].renderPass=Sprite.renderSorted;
        extraSprites[1].depth=extraSprites[1].h+8;
        extraSprites[1].hasReflection=true;
        extraSprites[1].effectedByFader=true;
    }
    
    /**
     * Hat 0 removes the hat sprite; other ids build it from columns 0 to 3 of the hat's row, read
     * as source x, source y, width and height.
     */
    public final void setHelmet(final int idx) {
        hatID=idx;
        
        if (idx==0) {
            extraSprites[2]=null;
        } else {
            extraSprites[2]=new Sprite();
            extraSprites[2].xOffset=Globals.hatProps[idx][0];
            extraSprites[2].yOffset=Globals.hatProps[idx][1];

            extraSprites[2].w=Globals.hatProps[idx][2];
            extraSprites[2].h=Globals.hatProps[idx][3];

            extraSprites[2].depth=h;
            extraSprites[2].renderPass=Sprite.renderSorted;
            extraSprites[2].hasReflection=true;
            extraSprites[2].effectedByFader=true;
        }
        
    }
    
    /**
     * Overwrites all six skills from the current hat's row, including row 0 when no hat is worn.
     * Agility comes from column 7, alchemy from 11 and craft from 12.
     */
    public final void setHelmetBasedSkills() {
       skillStrength=Globals.hatProps[hatID][4];
       skillMagic=Globals.hatProps[hatID][5];
       skillLuck=Globals.hatProps[hatID][6];
       skillAlchemy=Globals.hatProps[hatID][11];
       skillCraft=Globals.hatProps[hatID][12];
       skillAgility=Globals.hatProps[hatID][7];
    }

    /**
     * Takes the first slot whose id is not positive and fills it with the item's full charge
     * count. It returns false when all 16 are taken. Duplicates are not refused here; callers
     * check hasActiveItem first.
     */
    public boolean addActiveItem(int itemID) {
        int usage=Globals.calculateUsageCount(itemID,this);

        int q=0;
        while (q<activeItems.length && activeItems[q]>0) {
			q++;
		}

        if (q<activeItems.length) {
            activeItems[q]=itemID;
            activeItemsTimeLeft[q]=usage;
            return true;
        }
        return false;
    }

    /**
     * True when the held weapon is one of the eight ids starting at itemCrownWater; i from 1 to 8
     * gives offsets 0 to 7.
     */
    public boolean hasAnActiveCrown() {
        for (int i=1; i<9; i++) {
            if (weaponID==(i-1)+Globals.itemCrownWater) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * The held weapon and the worn shield count as active in addition to the active list.
     */
    public boolean hasActiveItem(final int itemID) {
        if (weaponID==itemID || shieldID==itemID) {
            return true;
        }
        
        int q=0;
        while (q<activeItems.length && activeItems[q]!=itemID) {
			q++;
		}
        return (q<activeItems.length && activeItems[q]==itemID);
    }

    /**
     * Remaining charges of the first matching active slot, or 0.
     */
    public int useCountActiveItem(int itemID) {
        int q=0;
        while (q<activeItems.length && activeItems[q]!=itemID) {
			q++;
		}
        if (q<activeItems.length && activeItems[q]==itemID) {
            return activeItemsTimeLeft[q];
        }
        return 0;
    }

    /**
     * Spends one use of an item. A held weapon loses durability and swings, and may break. A worn
     * shield loses two points in total and may break. Water amulet and thread log a message. A
     * matching active slot then flashes and loses a charge, and at zero it is removed, with the
     * list shifted down. The snowcoat restores the normal frame origin when it runs out.
     */
    public void useActiveItem(int itemID) {
        if (itemID==weaponID) { // use up a durability
            weaponUsage--;
            weaponAnimationCount=8;
            updateDamageDone();
            if (itemID==Globals.itemSeaShell) {
                World.addWorldProgress("You blow on [RED]"+Globals.itemNames[itemID][0]+"[].");
                World.addWorldProgress("A magical melody starts playing.");
            }
        } else if (itemID==shieldID) {
            shield--;
            shieldAnimationCount=6;
            World.addWorldProgress("You use [RED]"+shieldName+"[].");
            shield--;
            if (shield<=0) {
                World.addWorldProgress("[RED]"+shieldName+"[] broke.");
                shield=0;
                shieldID=-1;
                extraSprites[0]=null;
            }
        } else if (itemID==Globals.itemAmuletOfWaterElements) { // found water
            World.addWorldProgress("The [RED]"+Globals.itemNames[itemID][0]+"[] found you water.");            
            World.addWorldProgress("losing all its magic in the process.");
        } else if (itemID==Globals.itemThread) { // found the maze entrance
            World.addWorldProgress("The [RED]"+Globals.itemNames[itemID][0]+"[] found the entrance to the minotaur maze.");            
            World.addWorldProgress("losing all its magic in the process.");
        }

        int q=0;
        while (q<activeItems.length && activeItems[q]!=itemID) {
			q++;
		}
        if (q<activeItems.length && activeItems[q]==itemID) {
            activeItemFlash[q]=255;
            activeItemsTimeLeft[q]--;
            if (activeItemsTimeLeft[q]==0) {
                if (itemID==Globals.itemSnowcoat) {
                    xOffset=304;
                    baseXOffset=304;
                    yOffset=16;
                    baseYOffset=16;
                }
                for (int i=q; i<activeItems.length-1; i++) {
                    activeItems[i]=activeItems[i+1];
                    activeItemsTimeLeft[i]=activeItemsTimeLeft[i+1];
                }
                activeItems[activeItems.length-1]=-1;
                activeItemsTimeLeft[activeItemsTimeLeft.length-1]=-1;
            }
        }
    }

    /**
     * Removes an active item without any effect, shifting later entries down.
     */
    public void deleteActiveItem(int itemID) {
        int q=0;
        while (q<activeItems.length && activeItems[q]!=itemID) {
			q++;
		}
        if (q<activeItems.length && activeItems[q]==itemID) {
            for (int i=q; i<activeItems.length-1; i++) {
                activeItems[i]=activeItems[i+1];
                activeItemsTimeLeft[i]=activeItemsTimeLeft[i+1];
            }
            activeItems[activeItems.length-1]=-1;
            activeItemsTimeLeft[activeItemsTimeLeft.length-1]=-1;
        }
    }
    
    /**
     * Equips a shield with a new attachment sprite built from the item's sheet rectangle. A
     * negative id returns right after the blank sprite is made. Points come from itemUsage when
     * positive, otherwise from a random value between table columns 6 and 7, or column 6 when the
     * range is empty.
     */
    public final void setShield(int itemID, int itemUsage, int itemAffix) {
         extraSprites[0]=new Sprite();

        if (itemID>=0) {
            extraSprites[0].xOffset=Globals.itemLooks[itemID][0];
            extraSprites[0].yOffset=Globals.itemLooks[itemID][1];
            extraSprites[0].w=Globals.itemLooks[itemID][2];
            extraSprites[0].h=Globals.itemLooks[itemID][3];
            extraSprites[0].renderPass=Sprite.renderSorted;
            extraSprites[0].depth=2;
            extraSprites[0].hasReflection=true;
            extraSprites[0].effectedByFader=true;

            World.addWorldProgress("You mount a [RED]"+Globals.itemNames[itemID][0]);
            
        } else {
            return;
        }
        shieldName=Globals.itemNames[itemID][0];
        shieldID=itemID;
        shieldAffix=itemAffix;
        
        if (itemUsage>0) {
            shield=itemUsage;
        } else {
            if (Globals.itemLooks[itemID][7]>Globals.itemLooks[itemID][6]) {
                shield=Globals.itemLooks[itemID][6]+getMyRandomValue(Globals.itemLooks[itemID][7]-Globals.itemLooks[itemID][6]);
            } else {
                shield=Globals.itemLooks[itemID][6];
            }
        }

    }
    
    /**
     * Equips a weapon. Under a muscle spasm anything except the cane becomes the cane, and nothing
     * happens if the cane is already held. A current weapon with durability left goes back to the
     * inventory and is remembered in weaponIDPreCamera. Fresh durability is at least 1. The magic
     * and projectile flags follow the skill the item's table entry names.
     */
    public final void setWeapon(int itemID, int itemUsage, int itemAffix) {
        if (myPillType==Globals.pillMuscleSpasm) { // cannot hold weapons.
            if (weaponID==Globals.itemCane) { // do not set the weapon for something pointless
                return;
            }
            itemID=Globals.itemCane;
        }
        if (weaponUsage>0) {
            returnInventoryItem(weaponID,weaponUsage,weaponAffix);
            weaponIDPreCamera=weaponID;
        }

        setWeaponSprite(itemID);

        if (itemUsage>0) {
            weaponUsage=itemUsage;
        } else {
            weaponUsage=Globals.calculateUsageCount(itemID,this);
            if (weaponUsage<1) {
                weaponUsage=1;
            }
        }
        weaponAffix=itemAffix;
        weaponDamage=Globals.itemLooks[itemID][Globals.itemDamage];
        weaponName=Globals.itemNames[itemID][0];
        weaponID=itemID;
        weaponIsMagic=false;
        weaponIsProjectile=false;
        if (Globals.itemLooks[weaponID][Globals.itemAffectedBySkill]==Globals.skillMagic) { // magic ranged weapon, shoot energy.
            weaponIsMagic=true;
        }
        if (Globals.itemLooks[weaponID][Globals.itemAffectedBySkill]==Globals.skillAgility) { // thrown weapons
            weaponIsProjectile=true;
        }

    }
    
    /**
     * Loads an item's image into the weapon sprite, with its pivot at the bottom centre so
     * rotations swing it about the grip. It resets the hand offsets, with special offsets for the
     * camera and blunderbuss.
     */
    public final void setWeaponSprite(final int itemID) {
        extraSprites[1].xOffset=Globals.itemLooks[itemID][0];
        extraSprites[1].yOffset=Globals.itemLooks[itemID][1];

        extraSprites[1].w=Globals.itemLooks[itemID][2];
        extraSprites[1].h=Globals.itemLooks[itemID][3];

        extraSprites[1].pivotX=extraSprites[1].w>>1;
        extraSprites[1].pivotY=extraSprites[1].h;

        extraSprites[1].renderPass=Sprite.renderSorted;
        extraSprites[1].depth=extraSprites[1].h+8;
        extraSprites[1].hasReflection=true;
        extraSprites[1].effectedByFader=true;

        weaponOffsetX=0;
        weaponOffsetFlipX=0;
        weaponOffsetY=11;
                    
        if (itemID==Globals.itemCamera) {   // camera
            weaponOffsetX=7;
            weaponOffsetFlipX=0;
            weaponOffsetY=12;
        }
        if (itemID==Globals.itemBlunderbuss) {
            weaponOffsetX=0;
            weaponOffsetFlipX=3;
        }

        if (itemID!=Globals.itemCane && itemID!=Globals.itemCamera) {
            World.addWorldProgress("You mount a [RED]"+Globals.itemNames[itemID][0]);
        }

    }
        
    /**
     * Rotates the weapon sprite's top-left corner about its pivot by the sprite's rotation. It
     * uses the degree-indexed cosine and sine tables and stores the result in weaponX and weaponY.
     */
    public final void calculateWeaponXY() {

        double angle;
        int originX=extraSprites[1].x+extraSprites[1].pivotX;
        int originY=extraSprites[1].y+extraSprites[1].pivotY;
        angle=extraSprites[1].rotate;

        // The angle is brought into 0 to 359 so it can index the tables.
        while (angle<0) {
            angle+=360;
        }

        while (angle>359) {
            angle-=360;
        }

        weaponX=(int) (((extraSprites[1].x - originX) * Globals.cosTable[(int) angle]) - ((extraSprites[1].y - originY) * Globals.sinTable[(int) angle]) + originX);
        weaponY=(int) (((extraSprites[1].y -originY) * Globals.cosTable[(int) angle]) + ((extraSprites[1].x -originX) * Globals.sinTable[(int) angle]) + originY);

    }
    
    /**
     * Seats the hero at (sitX,sitY) facing sitFlip. The standing position is saved in targetX and
     * targetY, and update restores it at level exit. depth 24 and aiSitting also switch off
     * gravity.
     */
    public final void sit(int sitX, int sitY, boolean sitFlip) {
        targetX=x;
        targetY=y;
        
        depth=24;
        
        x=sitX;
        y=sitY;
        flipX=sitFlip;
        
        aiState=aiSitting;
    }

    /**
     * Tilts the weapon a quarter turn, with the direction set by facing. The sign flips when the
     * pivot is at the top instead of the bottom.
     */
    public final void rotateWeapon() {  // calculate rotation

        if (extraSprites[1].pivotY==0) {
            if (flipX) {
                extraSprites[1].rotate=90;
            } else {
                extraSprites[1].rotate=-90;
            }
        } else {
            if (flipX) {
                extraSprites[1].rotate=0-90;
            } else {
                extraSprites[1].rotate=90;
            }
        }
    }
    
    /**
     * Infects the hero unless the antidote pill is active. The illness lasts 20 turns plus random
     * amounts scaled by agility and strength. The message names sp when it is given.
     */
    public final void giveDisease (EntitySprite sp){
        if (myPillType==Globals.pillAntidote) {
            World.addWorldProgress("Luckily your [YELLOW]Antidode pill[] saves you from getting a disease.");      
        } else {
            hasDisease=true;
            diseaseTurnCount=20;          
            diseaseTurnCount+=getMyRandomValue(skillAgility)+getMyRandomValue(skillStrength);
            if (sp!=null) {
                World.addWorldProgress("[RED]"+sp.name+"[] has given you an [RED]illness[].");
            } else {
                World.addWorldProgress("You've fallen [RED]ill[].");
            }
        }
    }
    
    /**
     * Starts an 8-frame swing with a random fight frame; values above 12 fall back to 0. Frames 11
     * and 12 also lift the body 4 pixels so it hops during the swing. The blunderbuss shakes the
     * screen and adds a blast. Finally, durability is checked.
     */
    public final void doWeaponAnimation() {
        weaponAnimationCount=8;
        fightSpriteFrame=10+getMyRandomValue(4);
        if (fightSpriteFrame>12) {
            fightSpriteFrame=0;
        }
        if (fightSpriteFrame>10) {
            y=startY-4;
            floatY=(y<<4);
            ySpeed=0;
        }

        if (weaponID==Globals.itemBlunderbuss) { // blunderbuss: shake the world and add the blast
            Audio.playSound(Audio.FX_BLUNDERBUSS);
            World.worldShake=16;
            if (flipX) {
                FXEntityList.add(FXEntity.FX_BLUNDERBUSSEXPLODE, x-21,y, 0,this);
            }else{
                FXEntityList.add(FXEntity.FX_BLUNDERBUSSEXPLODE, x+16,y, 0,this);
            }
        }

        updateDamageDone();
    }
    
    /**
     * Marks an item as the cause of death by copying its name and sheet rectangle into lastHitBy.
     */
    public static final void setLastHitByWasItem(int itemIDSN) {
        lastHitBy.name=Globals.itemNames[itemIDSN][0];
        lastHitBy.xOffset=Globals.itemLooks[itemIDSN][0];
        lastHitBy.yOffset=Globals.itemLooks[itemIDSN][1];
        lastHitBy.w=Globals.itemLooks[itemIDSN][2];
        lastHitBy.h=Globals.itemLooks[itemIDSN][3];
    }

    /**
     * Sets a non-monster cause: 0 spiked floor, 1 illness, 2 coldness. The icon position comes
     * from the carpet floor sprite; illness and coldness get a zero-size rectangle. Any other code
     * leaves lastHitBy unchanged.
     */
    public static final void setLastHitByWasSpecialCase(int whatHappened) {        
        switch (whatHappened) {
            case 2: // coldness
                PlayerEntity.lastHitBy.name="Coldness";
                PlayerEntity.lastHitBy.xOffset=World.floorSpriteCarpet.xOffset+4;
                PlayerEntity.lastHitBy.yOffset=(World.floorSpriteCarpet.yOffset+World.floorSpriteCarpet.h)-14;
                PlayerEntity.lastHitBy.w=0;
                PlayerEntity.lastHitBy.h=0;
                break;
            case 1: // illness
                PlayerEntity.lastHitBy.name="Illness";
                PlayerEntity.lastHitBy.xOffset=World.floorSpriteCarpet.xOffset+4;
                PlayerEntity.lastHitBy.yOffset=(World.floorSpriteCarpet.yOffset+World.floorSpriteCarpet.h)-14;
                PlayerEntity.lastHitBy.w=0;
                PlayerEntity.lastHitBy.h=0;
                break;
            case 0: // spiked floor.
                PlayerEntity.lastHitBy.name="Spiked floor";
                PlayerEntity.lastHitBy.xOffset=World.floorSpriteCarpet.xOffset+4;
                PlayerEntity.lastHitBy.yOffset=(World.floorSpriteCarpet.yOffset+World.floorSpriteCarpet.h)-14;
                PlayerEntity.lastHitBy.w=28;
                PlayerEntity.lastHitBy.h=14;
                break;          
        }
    }

    /**
     * Appends the first slot holding itemID that is not placed yet. Further slots with the same id
     * are left for the category passes.
     */
    private static final void sortInventoryItem(int itemID) {
        for (int i=0; i<inventoryItemIDS.length; i++) {
            if (!sortedThisID[i] && inventoryItemIDS[i]==itemID) {
                sortedIDS[newSortedINDEX]=i;
                sortedThisID[i]=true;
                newSortedINDEX++;
                return;
            }
        }
    }

    /**
     * Reorders the inventory: fixed key items come first, then consumables, weapons, usables,
     * context items and everything else. sortedIDS maps each new position to its old slot. The
     * result is built in temporary arrays and then copied back, so no slot is overwritten while
     * still being read.
     */
    public static final void sortInventory() {
        // sort the inventory
        sortedThisID=new boolean[inventoryItemIDS.length];
        sortedIDS=new int[inventoryItemIDS.length];
        for (int i=0; i<sortedIDS.length; i++) {
            sortedThisID[i]=false;
            sortedIDS[i]=-1;
        }
        newSortedINDEX=0;

        sortInventoryItem(Globals.itemCamera); // camera
        sortInventoryItem(Globals.itemGoldcoin); // coins
        sortInventoryItem(Globals.itemGoldkey);
        sortInventoryItem(Globals.itemSilverkey);
        sortInventoryItem(Globals.itemSkullKey);
        sortInventoryItem(Globals.itemHealingPotion);
        sortInventoryItem(Globals.itemUnknownPotion);
        sortInventoryItem(Globals.itemAwarenessPotion);
        sortInventoryItem(Globals.itemSkillPotion);
        sortInventoryItem(Globals.itemEmptyBottle);
        sortInventoryItem(Globals.itemFilledBottle);
        sortInventoryItem(Globals.itemSlimeBottle);
        sortInventoryItem(Globals.itemElixer);

        // item category 2
        for (int i=0; i<inventoryItemIDS.length; i++) {
            if (!sortedThisID[i] && inventoryItemIDS[i]>=0 && Globals.itemLooks[inventoryItemIDS[i]][Globals.itemType]==Globals.itemConsumable) {
                sortedIDS[newSortedINDEX]=i;
                sortedThisID[i]=true;
                newSortedINDEX++;
            }
        }
        // item category 0
        for (int i=0; i<inventoryItemIDS.length; i++) {
            if (!sortedThisID[i] && inventoryItemIDS[i]>=0 && Globals.itemLooks[inventoryItemIDS[i]][Globals.itemType]==Globals.itemWeapon) {
                sortedIDS[newSortedINDEX]=i;
                sortedThisID[i]=true;
                newSortedINDEX++;
            }
        }

        // item category 1
        for (int i=0; i<inventoryItemIDS.length; i++) {
            if (!sortedThisID[i] && inventoryItemIDS[i]>=0 && Globals.itemLooks[inventoryItemIDS[i]][Globals.itemType]==Globals.itemUsable) {
                sortedIDS[newSortedINDEX]=i;
                sortedThisID[i]=true;
                newSortedINDEX++;
            }
        }

        // item category 3
        for (int i=0; i<inventoryItemIDS.length; i++) {
            if (!sortedThisID[i] && inventoryItemIDS[i]>=0 &&    Globals.itemLooks[inventoryItemIDS[i]][Globals.itemType]==Globals.itemContext) {
                sortedIDS[newSortedINDEX]=i;
                sortedThisID[i]=true;
                newSortedINDEX++;
            }
        }

        // remaining items
        for (int i=0; i<inventoryItemIDS.length; i++) {
            if (!sortedThisID[i] && inventoryItemIDS[i]>=0) {
                sortedIDS[newSortedINDEX]=i;
                sortedThisID[i]=true;
                newSortedINDEX++;
            }
        }

        // now copy Source to the inventory
        int[] sourceItemIDS=new int[inventoryItemIDS.length];
        int[] sourceItemCount=new int[sourceItemIDS.length];
        int[] sourceItemUsage=new int[sourceItemIDS.length];
        int[] sourceItemAffix=new int[sourceItemIDS.length];
        int[] sourceNewFlashAlpha=new int[sourceItemIDS.length];
        // Empty positions get id -1 with count, usage, affix and flash at 0.
        for (int i=0; i<sortedIDS.length; i++) {
            if (sortedIDS[i]>=0) {
                sourceItemIDS[i]=inventoryItemIDS[sortedIDS[i]];
                sourceItemCount[i]=inventoryItemCount[sortedIDS[i]];
                sourceItemUsage[i]=inventoryItemUsage[sortedIDS[i]];
                sourceItemAffix[i]=inventoryItemAffix[sortedIDS[i]];
                sourceNewFlashAlpha[i]=inventoryNewFlashAlpha[sortedIDS[i]];
            } else {
                sourceItemIDS[i]=-1;
            }
        }

        for (int i=0; i<sortedIDS.length; i++) {
            inventoryItemIDS[i]=sourceItemIDS[i];
            inventoryItemCount[i]=sourceItemCount[i];
            inventoryItemUsage[i]=sourceItemUsage[i];
            inventoryItemAffix[i]=sourceItemAffix[i];
            inventoryNewFlashAlpha[i]=sourceNewFlashAlpha[i];
        }

    }
}

/*
 * Picks the next behaviour for game entities and draws each kind of entity from its sprite frames.
 * All shared state sits in GameState arrays indexed by slot, and slot 0 is the player that the
 * other entities react to. updateEntity writes a new entityState and entityParam for one slot.
 * Many branches also switch entityKind between an even and an odd kind of a pair, and drawFrame
 * draws odd kinds below 0xa4 mirrored, so that choice sets which way the entity faces. Each draw
 * method turns the slot's state, the global frame counter and the invulnerable blink into frame
 * indices for drawFrame. drawShooter and drawEffectFx also change entity state while drawing, so
 * drawing can alter game state.
 */
import com.nokia.mid.ui.DirectGraphics;

import javax.microedition.lcdui.Graphics;

/**
 * Every member is static and works on GameState's parallel arrays, so one slot index selects one
 * entity across entityKind, entityState, entityParam, entityX, entityY, entityTimer, animSpeed and
 * variant. Sprite anchors are the standard MIDP Graphics constants: 3 centres the image on the
 * point, 33 is bottom-centre, 36 bottom-left, 40 bottom-right, 20 top-left and 17 top-centre.
 */
public final class EntitySystem {

    /**
     * Writes the next entityState and entityParam for one slot. Nothing runs after the big if/else
     * or the switch, so a return and a break in any branch end the call the same way. Kinds the
     * switch does not list leave the slot untouched. Slot 1 drives the level script above level 50
     * through GameState.repeatIndex, which persists between calls. One call advances that script
     * by at most one step.
     */
    public static final void updateEntity(int entityIndex) {

        // Above level 50 the kind switch is skipped entirely. Slot 1 steps the script, and every
        // other slot reacts to how far repeatIndex has advanced.
        if (GameState.level > 50) {

            if (entityIndex == 1) {
                // Scripted sequence for levels above 50, stepped by repeatIndex
                if ((GameState.repeatIndex == 0) && (GameState.spawnDelay < 0)) {
                    // On level 57, slot 1 keeps its current state in step 0 and still moves on to
                    // step 1 on this same call.
                    if (GameState.level != 57) {
                        GameState.entityState[entityIndex] = 32;
                        GameState.entityParam[entityIndex] = 12;
                    }
                    // On level 54, slots 2 and 3 get the same state as slot 1. The non-script
                    // branch further down leaves slots up to 3 untouched on this level, so nothing
                    // overwrites these values.
                    if (GameState.level == 54) {
                        GameState.entityState[entityIndex + 1] = 32;
                        GameState.entityParam[entityIndex + 1] = 12;
                        GameState.entityState[entityIndex + 2] = 32;
                        GameState.entityParam[entityIndex + 2] = 12;
                    }
                    // The step advances only after spawnDelay has dropped below zero. Until then
                    // this branch does not match, and neither does any later one while repeatIndex
                    // is 0.
                    GameState.repeatIndex++;
                } else if (GameState.repeatIndex == 1) {
                    // Step 1 runs on the call after step 0 and needs no condition.
                    GameState.entityState[entityIndex] = 41;
                    GameState.entityParam[entityIndex] = 14;
                    GameState.repeatIndex++;
                } else if (GameState.repeatIndex == 2) {
                    // Step 2 sets a scroll offset of -30. On levels other than 51 and 57 it also
                    // puts slot 0 at x = 50 and resets the stage and player fields, so playerLeft
                    // becomes 50 - 8 = 42 and playerTop becomes the player's y plus one tile
                    // height.
                    GameState.scrollOffset = -30;
                    GameState.repeatIndex++;
                    if ((GameState.level != 51) && (GameState.level != 57)) {
                        GameState.entityX[0] = 50;
                        GameState.stage = 1;
                        GameState.stageFlag = 0;
                        GameState.playerMode = 0;
                        GameState.playerFrame = 4;
                        GameState.playerLeft = GameState.entityX[0] - 8;
                        GameState.playerTop = GameState.entityY[0] + GameState.tileHeight;
                    }
                } else if (GameState.repeatIndex == 3) {
                    // Step 3 waits on the player's x. From 78 on, the scroll offset goes back to
                    // 0. The step ends at x 192 (0xC0) on most levels and at x 258 (0x102) on
                    // level 57, and the level test on the first check keeps level 57 from ending
                    // early at 192.
                    if (GameState.entityX[0] >= 78) {
                        GameState.scrollOffset = 0;
                    }
                    if ((GameState.entityX[0] >= 0xC0) && (GameState.level != 57)) {
                        GameState.repeatIndex++;
                        GameState.scrollOffset = GameState.groundY;
                    }
                    if ((GameState.entityX[0] >= 0x102) && (GameState.level == 57)) {
                        GameState.repeatIndex++;
                        GameState.scrollOffset = GameState.groundY;
                        return;
                    }
                } else if (GameState.repeatIndex == 4) {
                    // Step 4 scrolls by 4 on each call, starting from groundY. Once the offset is
                    // at or below -178 the next call moves on to step 5, so the step takes one
                    // extra call after the limit is reached.
                    if (GameState.scrollOffset > -178) {
                        GameState.scrollOffset -= 4;
                    } else {
                        GameState.repeatIndex++;
                    }
                } else if (GameState.repeatIndex == 5) {
                    // repeatIndex is raised to 6 before the menu opens. No branch here matches 6,
                    // so later calls do nothing for slot 1 until repeatIndex reaches 7.
                    GameState.repeatIndex++;
                    // The menu text index is level - 6. Level 51 gives index 45 and level 57
                    // gives 51, so menuTexts needs at least 52 entries.
                    GameScreenUtil.setMenu(FrameTable.menuTexts[GameState.level - 6], null);
                } else if (GameState.repeatIndex == 7) {
                    // Step 7 gives level 57 state 41 with param 14. Every other level gets state
                    // 31 with param 10.
                    if (GameState.level == 57) {
                        GameState.entityState[entityIndex] = 41;
                        GameState.entityParam[entityIndex] = 14;
                    } else {
                        GameState.entityState[entityIndex] = 31;
                        GameState.entityParam[entityIndex] = 10;
                    }
                    GameState.repeatIndex++;
                } else if (GameState.repeatIndex == 8) {
                    // On level 57 the script ends here: nextLevel runs and repeatIndex goes back
                    // to 0, so the next level starts again at step 0. Other levels go on to step
                    // 9.
                    if (GameState.level == 57) {
                        GameState.nextLevel();
                        GameState.repeatIndex = 0;
                        return;
                    }
                    GameState.repeatIndex++;
                } else if (GameState.repeatIndex == 9) {
                    GameState.repeatIndex++;
                    // Step 9 puts slot 1 in state 31 again, now with param 5. Step 10 then only
                    // uses up one call.
                    GameState.entityState[entityIndex] = 31;
                    GameState.entityParam[entityIndex] = 5;
                } else if (GameState.repeatIndex == 10) {
                    GameState.repeatIndex++;
                } else if ((GameState.repeatIndex == 11) && (GameState.entityX[0] > 270)) {
                    // Step 11 does nothing until the player's x is past 270. It then sets
                    // transition to 40 and frees every occupied slot from 1 upward.
                    GameState.transition = 40;
                    // entityIndex is reused as the loop counter. This is harmless because the
                    // method returns right after the loop.
                    for (entityIndex = 1; entityIndex < GameState.entityCount; entityIndex++) {
                        if (GameState.entityState[entityIndex] != 0) {
                            GameState.removeEntity(entityIndex);
                        }
                    }
                    // entityCount is set to 1 only after the loop, so the loop still visits every
                    // slot that was in use. Afterwards only slot 0 is counted.
                    GameState.entityCount = 1;
                }
            } else {
                // From step 7 onward, each call moves every other slot to state 31 with param 25.
                // Slot 2 on level 51 is raised 16 pixels on each such call. Any other slot has its
                // kind raised by one on each call instead, which also changes which sprite set
                // drawFrame uses.
                if (GameState.repeatIndex >= 7) {
                    if ((GameState.level == 51) && (entityIndex == 2)) {
                        GameState.entityY[entityIndex] -= 16;
                    } else {
                        GameState.entityKind[entityIndex]++;
                    }
                    GameState.entityState[entityIndex] = 31;
                    GameState.entityParam[entityIndex] = 25;
                } else if ((GameState.level == 54) && (entityIndex <= 3)) {
                } else if ((GameState.level == 51) && (entityIndex == 2)) {
                } else {
                    // Any other slot goes to state 7 with a param of randomInt(8) + 3.
                    GameState.entityState[entityIndex] = 7;
                    GameState.entityParam[entityIndex] = (byte) (GameState.randomInt(8) + 3);
                }
            }

        } else {
            // Per-kind behaviour for levels up to 50
            int pick;
            // The cases come in even/odd kind pairs. Odd kinds below 0xa4 draw mirrored, so
            // writing the even or the odd kind chooses the facing. States 3 and 6 are written with
            // the even kind, and states 4 and 5 with the odd kind.
            switch (GameState.entityKind[entityIndex]) {
                case 0x80:
                case 0x81: {
                    // The roll is split into bands: below 2 gives state 3 facing even, 2 to 3
                    // gives state 4 odd, 4 to 6 gives state 5 odd, 7 to 9 gives state 6 even, and
                    // 10 to 19 gives state 7 with param 7 and the kind left as it is. Param rolls
                    // of randomInt(35) are cast to byte, which holds them unchanged.
                    pick = GameState.randomInt(20);
                    if (pick < 2) {
                        GameState.entityState[entityIndex] = 3;
                        GameState.entityParam[entityIndex] = (byte) GameState.randomInt(35);
                        GameState.entityKind[entityIndex] = 0x80;
                        return;
                    }
                    if (pick < 4) {
                        GameState.entityState[entityIndex] = 4;
                        GameState.entityParam[entityIndex] = (byte) GameState.randomInt(35);
                        GameState.entityKind[entityIndex] = 0x81;
                        return;
                    }
                    if (pick < 7) {
                        GameState.entityState[entityIndex] = 5;
                        GameState.entityParam[entityIndex] = (byte) GameState.randomInt(35);
                        GameState.entityKind[entityIndex] = 0x81;
                        return;
                    }
                    if (pick < 10) {
                        GameState.entityState[entityIndex] = 6;
                        GameState.entityParam[entityIndex] = (byte) GameState.randomInt(35);
                        GameState.entityKind[entityIndex] = 0x80;
                        return;
                    }
                    if (pick < 20) {
                        GameState.entityState[entityIndex] = 7;
                        GameState.entityParam[entityIndex] = 7;
                    }
                    break;
                }

                case 0x82:
                case 0x83: {
                    // The facing is set from the player's side before the roll. A player strictly
                    // left of the entity gives 0x82; equal or right gives 0x83. Rolls below 11
                    // give state 0x12 with param 5 plus randomInt(5). Rolls 11 to 14 give state
                    // 0x13 and keep the old param.
                    pick = GameState.randomInt(0xf);
                    if (GameState.entityX[0] < GameState.entityX[entityIndex]) {
                        GameState.entityKind[entityIndex] = 0x82;
                    } else {
                        GameState.entityKind[entityIndex] = 0x83;
                    }
                    if (pick < 11) {
                        GameState.entityState[entityIndex] = 0x12;
                        GameState.entityParam[entityIndex] = (byte) (5 + GameState.randomInt(5));
                        return;
                    }
                    if (pick < 15) {
                        GameState.entityState[entityIndex] = 0x13;
                    }
                    break;
                }

                case 0x84:
                case 0x85: {
                    // A coin flip picks state 0x16 with the even kind or 0x17 with the odd kind.
                    // Both get param randomInt(50), so this pair never keeps its previous state.
                    int mode = GameState.randomInt(2);
                    if (mode == 0) {
                        GameState.entityState[entityIndex] = 0x16;
                        GameState.entityKind[entityIndex] = 0x84;
                    } else {
                        GameState.entityState[entityIndex] = 0x17;
                        GameState.entityKind[entityIndex] = 0x85;
                    }
                    GameState.entityParam[entityIndex] = (byte) GameState.randomInt(50);
                    return;
                }

                case 0x86:
                case 0x87: {
                    // The roll uses randomInt(55) (0x37). Bands: below 2 gives state 3, 2 to 3
                    // gives 4, 4 to 6 gives 5, 7 to 9 gives 6, and 10 to 14 gives 7 with param 7
                    // keeping the facing. Then 15 to 34 gives 0x1b with the even kind, and 35 to
                    // 54 gives 0x1c with the odd kind, both with param 7.
                    pick = GameState.randomInt(0x37);
                    if (pick < 2) {
                        GameState.entityState[entityIndex] = 3;
                        GameState.entityParam[entityIndex] = (byte) GameState.randomInt(35);
                        GameState.entityKind[entityIndex] = 0x86;
                        return;
                    }
                    if (pick < 4) {
                        GameState.entityState[entityIndex] = 4;
                        GameState.entityParam[entityIndex] = (byte) GameState.randomInt(35);
                        GameState.entityKind[entityIndex] = 0x87;
                        return;
                    }
                    if (pick < 7) {
                        GameState.entityState[entityIndex] = 5;
                        GameState.entityParam[entityIndex] = (byte) GameState.randomInt(35);
                        GameState.entityKind[entityIndex] = 0x87;
                        return;
                    }
                    if (pick < 10) {
                        GameState.entityState[entityIndex] = 6;
                        GameState.entityParam[entityIndex] = (byte) GameState.randomInt(35);
                        GameState.entityKind[entityIndex] = 0x86;
                        return;
                    }
                    if (pick < 15) {
                        GameState.entityState[entityIndex] = 7;
                        GameState.entityParam[entityIndex] = 7;
                        return;
                    }
                    if (pick < 35) {
                        GameState.entityState[entityIndex] = 0x1b;
                        GameState.entityParam[entityIndex] = 7;
                        GameState.entityKind[entityIndex] = 0x86;
                        return;
                    }
                    if (pick < 0x37) {
                        GameState.entityState[entityIndex] = 0x1c;
                        GameState.entityParam[entityIndex] = 7;
                        GameState.entityKind[entityIndex] = 0x87;
                    }
                    break;
                }

                case 0x88:
                case 0x89: {
                    // The roll uses randomInt(14). Bands: below 5 gives state 3 even, 5 to 9 gives
                    // 4 odd, 10 to 11 gives 5 odd, and 12 to 13 gives 6 even. Each gets a param of
                    // randomInt(35).
                    pick = GameState.randomInt(0xe);
                    if (pick < 5) {
                        GameState.entityState[entityIndex] = 3;
                        GameState.entityParam[entityIndex] = (byte) GameState.randomInt(35);
                        GameState.entityKind[entityIndex] = 0x88;
                        return;
                    }
                    if (pick < 10) {
                        GameState.entityState[entityIndex] = 4;
                        GameState.entityParam[entityIndex] = (byte) GameState.randomInt(35);
                        GameState.entityKind[entityIndex] = 0x89;
                        return;
                    }
                    if (pick < 12) {
                        GameState.entityState[entityIndex] = 5;
                        GameState.entityParam[entityIndex] = (byte) GameState.randomInt(35);
                        GameState.entityKind[entityIndex] = 0x89;
                        return;
                    }
                    if (pick < 14) {
                        GameState.entityState[entityIndex] = 6;
                        GameState.entityParam[entityIndex] = (byte) GameState.randomInt(35);
                        GameState.entityKind[entityIndex] = 0x88;
                    }
                    break;
                }

                case 0x8a:
                case 0x8b: {
                    // The roll uses randomInt(12). Below 5 gives state 3 even and 5 to 9 gives 4
                    // odd. Rolls 10 to 11 give state 0x12 with a random param and keep the current
                    // facing.
                    pick = GameState.randomInt(0xc);
                    if (pick < 5) {
                        GameState.entityState[entityIndex] = 3;
                        GameState.entityParam[entityIndex] = (byte) GameState.randomInt(35);
                        GameState.entityKind[entityIndex] = 0x8a;
                        return;
                    }
                    if (pick < 10) {
                        GameState.entityState[entityIndex] = 4;
                        GameState.entityParam[entityIndex] = (byte) GameState.randomInt(35);
                        GameState.entityKind[entityIndex] = 0x8b;
                        return;
                    }
                    if (pick < 12) {
                        GameState.entityState[entityIndex] = 0x12;
                        GameState.entityParam[entityIndex] = (byte) GameState.randomInt(35);
                    }
                    break;
                }

                case 0x8c:
                case 0x8d:
                case 0xa0:
                case 0xa1:
                    // While aiCooldown is positive these kinds fall to the break and keep their
                    // state. With the cooldown over, frozen still blocks any change.
                    if (GameState.aiCooldown <= 0) {
                        if (GameState.frozen) {
                            return;
                        }
                        // Move along the axis with the larger distance to the player
                        if (Math.abs(GameState.entityY[0] - GameState.entityY[entityIndex]) > Math.abs(GameState.entityX[0] - GameState.entityX[entityIndex])) {
                            // Vertical moves set only the state: 33 when the player has a smaller
                            // y, 34 otherwise. The kind, and so the facing, is left alone.
                            // Example: player at (10, 50), entity at (20, 10): |dy| 40 > |dx| 10
                            // and 50 > 10, so the state is 34. A tie in distance takes the
                            // horizontal branch.
                            if (GameState.entityY[0] < GameState.entityY[entityIndex]) {
                                GameState.entityState[entityIndex] = 33;
                            } else {
                                GameState.entityState[entityIndex] = 34;
                            }
                        } else if (GameState.entityX[0] < GameState.entityX[entityIndex]) {
                            // A player strictly to the left gives state 32 and the even kind of
                            // whichever pair this is (0x8c or 0xa0). Otherwise the state is 31 and
                            // the kind becomes the odd one.
                            GameState.entityState[entityIndex] = 32;
                            if (GameState.entityKind[entityIndex] == 0x8d) {
                                GameState.entityKind[entityIndex] = 0x8c;
                            } else if (GameState.entityKind[entityIndex] == 0xa1) {
                                GameState.entityKind[entityIndex] = 0xa0;
                            }
                        } else {
                            GameState.entityState[entityIndex] = 31;
                            if (GameState.entityKind[entityIndex] == 0x8c) {
                                GameState.entityKind[entityIndex] = 0x8d;
                            } else if (GameState.entityKind[entityIndex] == 0xa0) {
                                GameState.entityKind[entityIndex] = 0xa1;
                            }
                        }
                        GameState.entityParam[entityIndex] = (byte) (5 + GameState.randomInt(5));
                        return;
                    }
                    break;

                case 0x8e:
                case 0x8f:
                    // This case uses the same cooldown and frozen gate as the one above. A
                    // randomInt(10) roll above 5 tries an attack, and any other roll moves the
                    // entity toward the player.
                    if (GameState.aiCooldown <= 0) {
                        if (GameState.frozen) {
                            return;
                        }
                        if (GameState.randomInt(10) > 5) {
                            int spawnSlot;
                            int partSlot;
                            // Kind 0x8e spawns to the left and kind 0x8f to the right. A kind-193
                            // part is placed 15 pixels out and a kind-194 or kind-195 part 30
                            // pixels out, at the entity's y. Each part found gets state 35 with
                            // param 2.
                            if (GameState.entityKind[entityIndex] == 0x8e) {
                                if ((partSlot = GameState.findFreeSlot(GameState.entityX[entityIndex] - 15, GameState.entityY[entityIndex], 193, 14, 5)) != -1) {
                                    GameState.entityState[partSlot] = 35;
                                    GameState.entityParam[partSlot] = 2;
                                }
                                spawnSlot = GameState.findFreeSlot(GameState.entityX[entityIndex] - 30, GameState.entityY[entityIndex], 194, 14, 5);
                            } else {
                                if ((partSlot = GameState.findFreeSlot(GameState.entityX[entityIndex] + 15, GameState.entityY[entityIndex], 193, 14, 5)) != -1) {
                                    GameState.entityState[partSlot] = 35;
                                    GameState.entityParam[partSlot] = 2;
                                }
                                spawnSlot = GameState.findFreeSlot(GameState.entityX[entityIndex] + 30, GameState.entityY[entityIndex], 195, 14, 5);
                            }
                            // The entity enters state 18 with param 2 only if the far part got a
                            // slot. If it did not, the near part may already exist while the
                            // entity keeps its old state.
                            if (spawnSlot != -1) {
                                GameState.entityState[spawnSlot] = 35;
                                GameState.entityParam[spawnSlot] = 2;
                                GameState.entityState[entityIndex] = 18;
                                GameState.entityParam[entityIndex] = 2;
                                return;
                            }
                            break;
                        }
                        // The entity moves right (state 28, kind 0x8f) when the player is level
                        // with it or to the right, and either within 50 pixels vertically or a
                        // coin flip allows it. Otherwise it moves left (state 27, kind 0x8e).
                        // Param is 7 when the player has a smaller y than the entity and 5
                        // otherwise.
                        if ((GameState.entityX[0] >= GameState.entityX[entityIndex]) && ((Math.abs(GameState.entityY[0] - GameState.entityY[entityIndex]) <= 50) || (GameState.randomInt(2) != 0))) {
                            GameState.entityState[entityIndex] = 28;
                            GameState.entityKind[entityIndex] = 0x8f;
                            if (GameState.entityY[0] < GameState.entityY[entityIndex]) {
                                GameState.entityParam[entityIndex] = 7;
                                return;
                            }
                            GameState.entityParam[entityIndex] = 5;
                            return;
                        }
                        GameState.entityState[entityIndex] = 27;
                        GameState.entityKind[entityIndex] = 0x8e;
                        if (GameState.entityY[0] < GameState.entityY[entityIndex]) {
                            GameState.entityParam[entityIndex] = 7;
                            return;
                        }
                        GameState.entityParam[entityIndex] = 5;
                        return;
                    }
                    break;

                case 0x90:
                case 0x91: {
                    // The roll uses randomInt(20), and rolls above 12 give state 0x13. Rolls below
                    // 5 give state 3 (kind 0x90). Rolls 5 to 12 give state 3 only when the player
                    // is within 20 pixels vertically and strictly left. Otherwise rolls 10 to 11
                    // give 0x12 when the player is far vertically or at or left of the entity,
                    // roll 12 then changes nothing, and the remaining rolls give state 4 (kind
                    // 0x91). Example: roll 7, |dy| 10, player x 40, entity x 60 gives state 3.
                    pick = GameState.randomInt(0x14);
                    if (pick > 12) {
                        GameState.entityState[entityIndex] = 0x13;
                        return;
                    }
                    if ((pick >= 5) && ((Math.abs(GameState.entityY[0] - GameState.entityY[entityIndex]) >= 20) || (GameState.entityX[0] >= GameState.entityX[entityIndex]))) {
                        if ((pick >= 10) && ((Math.abs(GameState.entityY[0] - GameState.entityY[entityIndex]) >= 20) || (GameState.entityX[0] <= GameState.entityX[entityIndex]))) {
                            if (pick < 12) {
                                GameState.entityState[entityIndex] = 0x12;
                                GameState.entityParam[entityIndex] = (byte) GameState.randomInt(15);
                                return;
                            }
                            break;
                        }
                        GameState.entityState[entityIndex] = 4;
                        GameState.entityParam[entityIndex] = (byte) GameState.randomInt(25);
                        GameState.entityKind[entityIndex] = 0x91;
                        return;
                    }
                    GameState.entityState[entityIndex] = 3;
                    GameState.entityParam[entityIndex] = (byte) GameState.randomInt(25);
                    GameState.entityKind[entityIndex] = 0x90;
                    return;
                }

                case 0x92:
                case 0x93: {
                    // The roll uses randomInt(60). Bands: below 5 gives state 7 with param 5, 5 to
                    // 24 gives 0x1b even, 25 to 44 gives 0x1c odd, each with param 5. Then 45 to
                    // 49 gives state 7 with param 7, 50 to 54 gives 0x1b even and 55 to 59 gives
                    // 0x1c odd, each with param 7.
                    pick = GameState.randomInt(0x3c);
                    if (pick < 5) {
                        GameState.entityState[entityIndex] = 7;
                        GameState.entityParam[entityIndex] = 5;
                        return;
                    }
                    if (pick < 0x19) {
                        GameState.entityState[entityIndex] = 0x1b;
                        GameState.entityParam[entityIndex] = 5;
                        GameState.entityKind[entityIndex] = 0x92;
                        return;
                    }
                    if (pick < 0x2d) {
                        GameState.entityState[entityIndex] = 0x1c;
                        GameState.entityKind[entityIndex] = 0x93;
                        GameState.entityParam[entityIndex] = 5;
                        return;
                    }
                    if (pick < 0x32) {
                        GameState.entityState[entityIndex] = 7;
                        GameState.entityParam[entityIndex] = 7;
                        return;
                    }
                    if (pick < 0x37) {
                        GameState.entityState[entityIndex] = 0x1b;
                        GameState.entityKind[entityIndex] = 0x92;
                        GameState.entityParam[entityIndex] = 7;
                        return;
                    }
                    if (pick < 0x3c) {
                        GameState.entityState[entityIndex] = 0x1c;
                        GameState.entityParam[entityIndex] = 7;
                        GameState.entityKind[entityIndex] = 0x93;
                    }
                    break;
                }

                case 0x94:
                case 0x95:
                    if (GameState.aiCooldown <= 0) {
                        if (GameState.frozen) {
                            return;
                        }
                        // Below y 32 the entity climbs in state 33, with a param that counts tiles
                        // to cover plus 2. Example: at y 80 with a tileHeight of 16, (80 - 32) /
                        // 16 + 2 = 5.
                        if (GameState.entityY[entityIndex] > 32) {
                            GameState.entityState[entityIndex] = 33;
                            GameState.entityParam[entityIndex] = (byte) ((GameState.entityY[entityIndex] - 32) / GameState.tileHeight + 2);
                            return;
                        }
                        // Once at y 32 or less, a randomInt(25) roll below 3 gives state 36 and
                        // keeps the old param. Otherwise the entity faces the player: state 38
                        // with kind 0x94 when the player is strictly left, else state 37 with kind
                        // 0x95. Either way the param is 5 plus randomInt(10).
                        if (GameState.randomInt(25) < 3) {
                            GameState.entityState[entityIndex] = 36;
                            return;
                        }
                        if (GameState.entityX[0] < GameState.entityX[entityIndex]) {
                            GameState.entityState[entityIndex] = 38;
                            GameState.entityKind[entityIndex] = 0x94;
                            GameState.entityParam[entityIndex] = (byte) (5 + GameState.randomInt(10));
                            return;
                        }
                        GameState.entityState[entityIndex] = 37;
                        GameState.entityKind[entityIndex] = 0x95;
                        GameState.entityParam[entityIndex] = (byte) (5 + GameState.randomInt(10));
                        return;
                    }
                    break;

                case 0x96:
                case 0x97: {
                    // Spawn at the player's position snapped to the tile grid
                    int spawnSlot;
                    // Integer division followed by multiplication rounds each coordinate down to a
                    // tile edge for non-negative values. Example: with a tileWidth of 16, x 37
                    // becomes 32. findFreeSlot runs only if canSpawnAt accepts the spot, because
                    // && short-circuits.
                    if (GameState.canSpawnAt(GameState.entityX[0] / GameState.tileWidth * GameState.tileWidth, GameState.entityY[0] / GameState.tileHeight * GameState.tileHeight)
                            && ((spawnSlot = GameState.findFreeSlot(GameState.entityX[0] / GameState.tileWidth * GameState.tileWidth, GameState.entityY[0] / GameState.tileHeight * GameState.tileHeight, 150, 16, 34)) != -1)) {
                        // The new kind-150 slot starts in state 40 and copies this entity's timer.
                        // drawEffectFx plays state 40 for kind 150. This entity goes to state 41,
                        // and both start with param 24.
                        GameState.entityState[spawnSlot] = 40;
                        GameState.entityParam[spawnSlot] = 24;
                        GameState.entityTimer[spawnSlot] = GameState.entityTimer[entityIndex];
                        GameState.entityState[entityIndex] = 41;
                        GameState.entityParam[entityIndex] = 24;
                        return;
                    }
                    break;
                }

                case 0x98:
                case 0x99: {
                    // The roll uses randomInt(35), split into bands of five: states 3 even, 4 odd,
                    // 5 odd and 6 even with random params, then 7, 0x1b even and 0x1c odd, each
                    // with param 8. The state 7 band keeps the facing.
                    pick = GameState.randomInt(35);
                    if (pick < 5) {
                        GameState.entityState[entityIndex] = 3;
                        GameState.entityParam[entityIndex] = (byte) GameState.randomInt(35);
                        GameState.entityKind[entityIndex] = 0x98;
                        return;
                    }
                    if (pick < 10) {
                        GameState.entityState[entityIndex] = 4;
                        GameState.entityParam[entityIndex] = (byte) GameState.randomInt(35);
                        GameState.entityKind[entityIndex] = 0x99;
                        return;
                    }
                    if (pick < 15) {
                        GameState.entityState[entityIndex] = 5;
                        GameState.entityParam[entityIndex] = (byte) GameState.randomInt(35);
                        GameState.entityKind[entityIndex] = 0x99;
                        return;
                    }
                    if (pick < 20) {
                        GameState.entityState[entityIndex] = 6;
                        GameState.entityParam[entityIndex] = (byte) GameState.randomInt(35);
                        GameState.entityKind[entityIndex] = 0x98;
                        return;
                    }
                    if (pick < 25) {
                        GameState.entityState[entityIndex] = 7;
                        GameState.entityParam[entityIndex] = 8;
                        return;
                    }
                    if (pick < 30) {
                        GameState.entityState[entityIndex] = 0x1b;
                        GameState.entityParam[entityIndex] = 8;
                        GameState.entityKind[entityIndex] = 0x98;
                        return;
                    }
                    if (pick < 35) {
                        GameState.entityState[entityIndex] = 0x1c;
                        GameState.entityParam[entityIndex] = 8;
                        GameState.entityKind[entityIndex] = 0x99;
                    }
                    break;
                }

                case 0x9a:
                case 0x9b:
                    if (GameState.aiCooldown <= 0) {
                        if (GameState.frozen) {
                            return;
                        }
                        // An entity with a larger y than the player uses state 0x1b (kind 0x9a)
                        // when it is strictly right of the player and 0x1c (kind 0x9b) otherwise.
                        // An entity level with the player or higher uses state 6 or state 5 with
                        // the same side rule.
                        if (GameState.entityY[entityIndex] > GameState.entityY[0]) {
                            if (GameState.entityX[entityIndex] > GameState.entityX[0]) {
                                GameState.entityState[entityIndex] = 0x1b;
                                GameState.entityParam[entityIndex] = 8;
                                GameState.entityKind[entityIndex] = 0x9a;
                                return;
                            }
                            GameState.entityState[entityIndex] = 0x1c;
                            GameState.entityParam[entityIndex] = 8;
                            GameState.entityKind[entityIndex] = 0x9b;
                            return;
                        }
                        if (GameState.entityX[entityIndex] > GameState.entityX[0]) {
                            GameState.entityState[entityIndex] = 6;
                            GameState.entityParam[entityIndex] = (byte) GameState.randomInt(35);
                            GameState.entityKind[entityIndex] = 0x9a;
                            return;
                        }
                        GameState.entityState[entityIndex] = 5;
                        GameState.entityParam[entityIndex] = (byte) GameState.randomInt(35);
                        GameState.entityKind[entityIndex] = 0x9b;
                        return;
                    }
                    break;

                case 0x9c:
                case 0x9d:
                    if (GameState.aiCooldown <= 0) {
                        if (GameState.frozen) {
                            return;
                        }
                        // The entity faces the player: state 0x2a with kind 0x9c when the player
                        // is strictly left, else 0x2b with kind 0x9d. drawShooter draws these two
                        // states with a walk cycle.
                        if (GameState.entityX[0] < GameState.entityX[entityIndex]) {
                            GameState.entityState[entityIndex] = 0x2a;
                            GameState.entityParam[entityIndex] = (byte) GameState.randomInt(25);
                            GameState.entityKind[entityIndex] = 0x9c;
                            return;
                        }
                        GameState.entityState[entityIndex] = 0x2b;
                        GameState.entityParam[entityIndex] = (byte) GameState.randomInt(25);
                        GameState.entityKind[entityIndex] = 0x9d;
                        return;
                    }
                    break;

                case 0x9e:
                case 0x9f: {
                    // A coin flip gives state 3 with the even kind or state 4 with the odd kind.
                    // The pick < 2 test holds for whatever the first test rejects, if randomInt(2)
                    // returns 0 or 1.
                    if ((pick = GameState.randomInt(2)) < 1) {
                        GameState.entityState[entityIndex] = 3;
                        GameState.entityParam[entityIndex] = (byte) GameState.randomInt(35);
                        GameState.entityKind[entityIndex] = 0x9e;
                        return;
                    }
                    if (pick < 2) {
                        GameState.entityState[entityIndex] = 4;
                        GameState.entityParam[entityIndex] = (byte) GameState.randomInt(35);
                        GameState.entityKind[entityIndex] = 0x9f;
                    }
                    break;
                }

                case 0xa2:
                case 0xa3:
                    // A randomInt(12) roll above 3 tries to split. dir is negative for 0xa2 and
                    // positive for 0xa3, with size 4 plus randomInt(4), and canMoveTo is asked
                    // about a point dir × 16 pixels away. Example: dir -5 checks 80 pixels to the
                    // left.
                    if (GameState.randomInt(12) > 3) {
                        int dir;
                        if (GameState.entityKind[entityIndex] == 0xa2) {
                            dir = -GameState.randomInt(4) - 4;
                        } else {
                            dir = GameState.randomInt(4) + 4;
                        }
                        int spawnSlot;
                        // The copy gets the same kind and position, with the last two slot values
                        // doubled from this entity's animSpeed and variant.
                        if (GameState.canMoveTo(entityIndex, GameState.entityX[entityIndex] + (dir * 0x10), GameState.entityY[entityIndex])
                                && ((spawnSlot = GameState.findFreeSlot(GameState.entityX[entityIndex], GameState.entityY[entityIndex], GameState.entityKind[entityIndex], GameState.animSpeed[entityIndex] * 2, GameState.variant[entityIndex] * 2)) != -1)) {
                            // Both halves take |dir| as their param. The copy moves with state
                            // 0x2c (left) or 0x2d (right), inherits the timer, and this entity
                            // goes to state 0x23 (35). If no slot or path is found the entity
                            // keeps its state.
                            if (dir < 0) {
                                GameState.entityState[spawnSlot] = 0x2c;
                                GameState.entityParam[spawnSlot] = (byte) (-dir);
                                GameState.entityParam[entityIndex] = (byte) (-dir);
                            } else {
                                GameState.entityState[spawnSlot] = 0x2d;
                                GameState.entityParam[spawnSlot] = (byte) dir;
                                GameState.entityParam[entityIndex] = (byte) dir;
                            }
                            GameState.entityTimer[spawnSlot] = GameState.entityTimer[entityIndex];
                            GameState.entityState[entityIndex] = 0x23;
                            return;
                        }
                        break;
                    }
                    // On a roll of 3 or less the entity walks: state 3 with kind 0xa2 when it is
                    // strictly right of the player, else state 4 with kind 0xa3. Both take a param
                    // of randomInt(35).
                    if (GameState.entityX[entityIndex] > GameState.entityX[0]) {
                        GameState.entityState[entityIndex] = 3;
                        GameState.entityParam[entityIndex] = (byte) GameState.randomInt(35);
                        GameState.entityKind[entityIndex] = 0xa2;
                        return;
                    }
                    GameState.entityState[entityIndex] = 4;
                    GameState.entityParam[entityIndex] = (byte) GameState.randomInt(35);
                    GameState.entityKind[entityIndex] = 0xa3;
                    return;

                case 0xa4:
                case 0xa5: {
                    // The roll uses randomInt(15). Below 5 gives state 0x12 with kind 0xa4 and 5
                    // to 9 gives state 0x12 with kind 0xa5, both with param 5 plus randomInt(5).
                    // Rolls 10 to 14 give state 0x2e, which drawRingActor shows with frame 2.
                    pick = GameState.randomInt(0xf);
                    if (pick < 5) {
                        GameState.entityState[entityIndex] = 0x12;
                        GameState.entityParam[entityIndex] = (byte) (5 + GameState.randomInt(5));
                        GameState.entityKind[entityIndex] = 0xa4;
                        return;
                    }
                    if (pick < 10) {
                        GameState.entityState[entityIndex] = 0x12;
                        GameState.entityParam[entityIndex] = (byte) (5 + GameState.randomInt(5));
                        GameState.entityKind[entityIndex] = 0xa5;
                        return;
                    }
                    if (pick < 15) {
                        GameState.entityState[entityIndex] = 0x2e;
                    }
                    break;
                }

                case 0xa6: {
                    int spawnSlot;
                    // A throw needs the player within 14 pixels vertically and under 80 pixels
                    // horizontally. A player strictly to the right gets a kind-0xa7 part at (+18,
                    // +7) in state 0x32 (50). Otherwise the part goes to (-20, +3) in state 0x31
                    // (49). drawLimbSet draws these states.
                    if (Math.abs(GameState.entityY[entityIndex] - GameState.entityY[0]) < 15) {
                        if (GameState.entityX[entityIndex] < GameState.entityX[0]) {
                            if ((Math.abs(GameState.entityX[0] - GameState.entityX[entityIndex]) < 80) && ((spawnSlot = GameState.findFreeSlot(GameState.entityX[entityIndex] + 18, GameState.entityY[entityIndex] + 7, 0xa7, 16, 16)) != -1)) {
                                GameState.entityState[spawnSlot] = 0x32;
                                // The part's param is the horizontal gap in 16-pixel steps minus
                                // 2, and the thrower's own param is twice that plus 1. Example: a
                                // gap of 70 gives 70 / 16 - 2 = 2, so the thrower gets 5. The
                                // thrower's state 0x36 (54) or 0x37 (55) hides the thrown limb in
                                // drawFullSkeleton.
                                GameState.entityParam[spawnSlot] = (byte) (((GameState.entityX[0] - GameState.entityX[entityIndex]) / 16) - 2);
                                GameState.entityState[entityIndex] = 0x36;
                                GameState.entityParam[entityIndex] = (byte) ((GameState.entityParam[spawnSlot] * 2) + 1);
                                return;
                            }
                        } else if ((Math.abs(GameState.entityX[entityIndex] - GameState.entityX[0]) < 80) && ((spawnSlot = GameState.findFreeSlot(GameState.entityX[entityIndex] - 20, GameState.entityY[entityIndex] + 3, 0xa7, 16, 16)) != -1)) {
                            GameState.entityState[spawnSlot] = 0x31;
                            GameState.entityParam[spawnSlot] = (byte) (((GameState.entityX[entityIndex] - GameState.entityX[0]) / 16) - 2);
                            GameState.entityState[entityIndex] = 0x37;
                            GameState.entityParam[entityIndex] = (byte) ((GameState.entityParam[spawnSlot] * 2) + 1);
                            return;
                        }
                    }
                    // Without a throw, the entity walks toward the player only when it is more
                    // than 10 pixels away horizontally and more than 15 vertically. State 3 moves
                    // it left and state 4 right, with a param of 5 plus randomInt(5). If it is far
                    // horizontally but within 15 vertically, it keeps its state.
                    if (GameState.entityX[entityIndex] > (GameState.entityX[0] + 10)) {
                        if (Math.abs(GameState.entityY[entityIndex] - GameState.entityY[0]) > 15) {
                            GameState.entityState[entityIndex] = 3;
                            GameState.entityParam[entityIndex] = (byte) (5 + GameState.randomInt(5));
                            return;
                        }
                        break;
                    }
                    if (GameState.entityX[entityIndex] < (GameState.entityX[0] - 10)) {
                        if (Math.abs(GameState.entityY[entityIndex] - GameState.entityY[0]) > 15) {
                            GameState.entityState[entityIndex] = 4;
                            GameState.entityParam[entityIndex] = (byte) (5 + GameState.randomInt(5));
                            return;
                        }
                        break;
                    }
                    // When the entity is within 10 pixels horizontally, it drops a part straight
                    // down 18 pixels below itself in state 0x30 (48). The part's param is dy / 16
                    // + 4 and the thrower's is twice that minus 5. Example: the player 64 pixels
                    // lower gives 8 and 11. Thrower state 0x12 (18) hides the 12+ limb in
                    // drawFullSkeleton.
                    if ((spawnSlot = GameState.findFreeSlot(GameState.entityX[entityIndex], GameState.entityY[entityIndex] + 18, 0xa7, 16, 16)) != -1) {
                        GameState.entityState[spawnSlot] = 0x30;
                        GameState.entityParam[spawnSlot] = (byte) (((GameState.entityY[0] - GameState.entityY[entityIndex]) / 16) - 2 + 6);
                        GameState.entityState[entityIndex] = 0x12;
                        GameState.entityParam[entityIndex] = (byte) ((GameState.entityParam[spawnSlot] * 2) - 5);
                        return;
                    }
                    break;
                }

                case 0xa7:
                    // A kind-0xa7 part is always reset to state 8 with param 120 and timer 0.
                    // drawLimbSet draws every state other than 48 to 50 and 53 with frame 6.
                    GameState.entityState[entityIndex] = 8;
                    GameState.entityParam[entityIndex] = 120;
                    GameState.entityTimer[entityIndex] = 0;
                    break;

                case 0xa8:
                case 0xa9: {
                    // The entity's x is probed 2 pixels to each side and then restored: -2, then
                    // +4, then -2, for a net change of zero. backward starts true, a left block
                    // clears it, and a right block sets it again. So when both sides are blocked,
                    // or neither is, the group goes backward.
                    boolean backward = true;
                    GameState.entityX[entityIndex] -= 2;
                    if (GameState.blockedLeft(entityIndex)) {
                        backward = false;
                    }
                    GameState.entityX[entityIndex] += 4;
                    if (GameState.blockedRight(entityIndex)) {
                        backward = true;
                    }
                    GameState.entityX[entityIndex] -= 2;
                    if (backward) {
                        // The loop covers every slot up to entityCount, including slot 0 and this
                        // entity. Slots in state 41 get param 110. Kinds 168 to 173 all take state
                        // 3 with param 100.
                        for (int i = 0; i < GameState.entityCount; i++) {
                            if (GameState.entityState[i] == 41) {
                                GameState.entityParam[i] = 110;
                            } else if ((GameState.entityKind[i] == 168) || (GameState.entityKind[i] == 169)) {
                                GameState.entityState[i] = 3;
                                GameState.entityParam[i] = 100;
                                if (GameState.entityKind[i] == 168) {
                                    GameState.entityKind[i] = 168;
                                } else {
                                    GameState.entityX[i] += 5;
                                    GameState.entityY[i] += 16;
                                    GameState.animSpeed[i] = 10;
                                    GameState.entityKind[i] = 172;
                                }
                            } else if ((GameState.entityKind[i] == 170) || (GameState.entityKind[i] == 171)) {
                                GameState.entityState[i] = 3;
                                GameState.entityParam[i] = 100;
                                GameState.entityKind[i] = 170;
                            } else if ((GameState.entityKind[i] == 172) || (GameState.entityKind[i] == 173)) {
                                GameState.entityState[i] = 3;
                                GameState.entityParam[i] = 100;
                                if (GameState.entityKind[i] == 172) {
                                    GameState.entityKind[i] = 172;
                                } else {
                                    GameState.entityX[i] += 4;
                                    GameState.entityY[i] -= 16;
                                    GameState.animSpeed[i] = 25;
                                    GameState.entityTimer[i] = 120;
                                    GameState.entityTimer[entityIndex] = 2;
                                    if (GameState.entityTimer[entityIndex] > 2) {
                                        GameState.entityTimer[entityIndex] = 3;
                                    }
                                    GameState.entityKind[i] = 168;
                                }
                            }
                        }
                    } else {
                        // This loop mirrors the backward one with state 4. Kind 168 becomes 173
                        // after a move of (-4, +16), kind 172 becomes 169 after a move of (-1,
                        // -16), and kinds 170 and 171 become 171.
                        for (int i = 0; i < GameState.entityCount; i++) {
                            if (GameState.entityState[i] == 41) {
                                GameState.entityParam[i] = 110;
                            } else if ((GameState.entityKind[i] == 168) || (GameState.entityKind[i] == 169)) {
                                GameState.entityState[i] = 4;
                                GameState.entityParam[i] = 100;
                                if (GameState.entityKind[i] == 169) {
                                    GameState.entityKind[i] = 169;
                                } else {
                                    GameState.entityX[i] -= 4;
                                    GameState.entityY[i] += 16;
                                    GameState.animSpeed[i] = 10;
                                    GameState.entityKind[i] = 173;
                                }
                            } else if ((GameState.entityKind[i] == 170) || (GameState.entityKind[i] == 171)) {
                                GameState.entityState[i] = 4;
                                GameState.entityParam[i] = 100;
                                GameState.entityKind[i] = 171;
                            } else if ((GameState.entityKind[i] == 172) || (GameState.entityKind[i] == 173)) {
                                GameState.entityState[i] = 4;
                                GameState.entityParam[i] = 100;
                                if (GameState.entityKind[i] == 173) {
                                    GameState.entityKind[i] = 173;
                                } else {
                                    GameState.entityX[i]--;
                                    GameState.entityY[i] -= 16;
                                    GameState.animSpeed[i] = 25;
                                    GameState.entityTimer[i] = 120;
                                    GameState.entityTimer[entityIndex] = 2;
                                    if (GameState.entityTimer[entityIndex] > 2) {
                                        GameState.entityTimer[entityIndex] = 3;
                                    }
                                    GameState.entityKind[i] = 169;
                                }
                            }
                        }
                    }
                    if (entityIndex == 1) {
                        return;
                    }
                    break;
                }

                // Kinds 170 to 173 never pick their own state here. They are reset only by the
                // kind 0xa8/0xa9 loop above.
                case 170:
                case 171:
                    return;

                case 172:
                case 173:
                    return;

                case 0xae:
                case 0xaf: {
                    if ((pick = GameState.randomInt(0xf)) < 5) {
                        GameState.entityState[entityIndex] = 0x12;
                        GameState.entityParam[entityIndex] = (byte) (5 + GameState.randomInt(5));
                        GameState.entityKind[entityIndex] = 0xae;
                        return;
                    }
                    if (pick < 10) {
                        GameState.entityState[entityIndex] = 0x12;
                        GameState.entityParam[entityIndex] = (byte) (5 + GameState.randomInt(5));
                        GameState.entityKind[entityIndex] = 0xaf;
                        return;
                    }
                    if (pick < 15) {
                        GameState.entityState[entityIndex] = 0x38;
                        GameState.entityParam[entityIndex] = 3;
                    }
                    break;
                }

                case 0xb0: {
                    // Kind 0xb0 enters state 0x39 (57) whenever the player's y is within 24 pixels
                    // of its own. drawTower shows this state with frame 0 and without side parts.
                    if ((GameState.entityY[entityIndex] > (GameState.entityY[0] - 25)) && (GameState.entityY[entityIndex] < (GameState.entityY[0] + 25))) {
                        GameState.entityState[entityIndex] = 0x39;
                        GameState.entityParam[entityIndex] = 10;
                        return;
                    }
                    // When the entity is within 24 pixels of the player horizontally and has a
                    // smaller y, it enters state 0x29 (41). It then sends a column of kind-0xb1
                    // parts 34 pixels out on the player's side.
                    if ((GameState.entityX[entityIndex] > (GameState.entityX[0] - 25)) && (GameState.entityX[entityIndex] < (GameState.entityX[0] + 25))) {
                        if (GameState.entityY[entityIndex] < GameState.entityY[0]) {
                            int spawnSlot;
                            GameState.entityState[entityIndex] = 0x29;
                            GameState.entityParam[entityIndex] = 10;
                            int waveX = GameState.entityX[0] > GameState.entityX[entityIndex] ? GameState.entityX[entityIndex] + 34 : GameState.entityX[entityIndex] - 34;
                            // Column of parts from this entity down past the player
                            for (int i = 0; i < (((GameState.entityY[0] - GameState.entityY[entityIndex]) / 28) + 2); i++) {
                                if ((spawnSlot = GameState.findFreeSlot(waveX, ((28 * i) + GameState.entityY[entityIndex]) - 14, 0xb1, 16, 16)) != -1) {
                                    GameState.entityState[spawnSlot] = 0x3a;
                                    GameState.entityParam[spawnSlot] = 8;
                                    GameState.variant[spawnSlot] = i % 2;
                                    // spawnCenterY ends up set from the last part that got a slot.
                                    // sfxTimer and bossTargetX are set even when no part got one.
                                    GameState.spawnCenterY = GameState.entityY[spawnSlot] + 14;
                                }
                            }
                            GameState.sfxTimer = 5;
                            GameState.bossTargetX = waveX;
                            return;
                        }
                    }
                    break;
                }

                case 0xb1:
                    // Kind 0xb1 parts never choose a state here.
                    return;

                case 199:
                    // Kind 199 is removed as soon as its param drops below zero.
                    if (GameState.entityParam[entityIndex] < 0) {
                        GameState.removeEntity(entityIndex);
                    }
                    break;

                case 200:
                case 201:
                case 202:
                case 203:
                case 204:
                    // Kinds 200 to 204 follow the same removal rule and also clear musicActive
                    // when they go.
                    if (GameState.entityParam[entityIndex] < 0) {
                        GameState.removeEntity(entityIndex);
                        GameState.musicActive = false;
                    }
                    break;
            }
        }
    }

    /**
     * Draws one frame of a kind's sprite set. Kinds start at 128, so kind 128 is sprites[0]. Odd
     * kinds below 0xa4 have no frames of their own. They use the set of the even kind before them
     * flipped with DirectGraphics.FLIP_HORIZONTAL, so 0x83 draws sprites[2] mirrored, like 0x82
     * unmirrored. From 0xa4 on, every kind uses its own set: 0xa5 is sprites[37]. Any exception,
     * such as a frame index outside the set, is printed and the frame is skipped.
     */
    public static final void drawFrame(DirectGraphics g, int entityKind, int frameIndex, int x, int y, int anchor) {
        // Odd kinds below 164 use the frames of the kind before them, flipped horizontally
        try {
            // Examples: kind 0xa3 (163) draws sprites[34] mirrored, the set of 0xa2, while 0xa4
            // (164) draws sprites[36] unmirrored. The set at index 35 is never used by this
            // method.
            if ((entityKind < 0xa4) && (1 == (entityKind % 2))) {
                g.drawImage(GameState.sprites[entityKind - 129][frameIndex], x, y, anchor, DirectGraphics.FLIP_HORIZONTAL);
            } else {
                g.drawImage(GameState.sprites[entityKind - 128][frameIndex], x, y, anchor, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws a three-frame entity whose base frame sits 5 pixels low. Its top alternates between
     * frame 3 at the entity's own y and frame 4 five pixels lower on every other game frame.
     * States 8 to 12 replace all of it with one frame.
     */
    public static final void drawActor(DirectGraphics g, int slot) {
        int part = 0;
        if ((GameState.entityState[slot] != 8)
                && (GameState.entityState[slot] != 10)
                && (GameState.entityState[slot] != 9)
                && (GameState.entityState[slot] != 11)
                && (GameState.entityState[slot] != 12)) {
            drawFrame(g, GameState.entityKind[slot], 2, GameState.entityX[slot], GameState.entityY[slot] + 5, 3);
            if ((GameState.frame % 2) == 0) {
                drawFrame(g, GameState.entityKind[slot], 3, GameState.entityX[slot], GameState.entityY[slot], 3);
            } else {
                drawFrame(g, GameState.entityKind[slot], 4, GameState.entityX[slot], GameState.entityY[slot] + 5, 3);
            }
        } else {
            // This blink rule appears in nearly every draw method. When the global invulnerable
            // counter is not positive, frame 1 is used. Otherwise frame 1 shows only on odd game
            // frames while the slot's param is 10 or less, and frame 0 is shown at all other
            // times.
            if ((GameState.invulnerable <= 0) || ((GameState.entityParam[slot] <= 10) && ((GameState.frame % 2) != 0))) {
                part = 1;
            } else {
                part = 0;
            }
            drawFrame(g, GameState.entityKind[slot], part, GameState.entityX[slot], GameState.entityY[slot] + 5, 3);
        }
    }

    /**
     * Draws a rider on a mount. The mount always comes from kind 0x92 frames and so is never
     * mirrored. The rider uses its own kind and is shifted 1 pixel right unless it is 0x92.
     */
    public static final void drawMountedActor(DirectGraphics g, int slot) {
        int mountOffset = GameState.entityKind[slot] == 0x92 ? 0 : 1;
        int part = 0;
        if ((GameState.entityState[slot] != 8)
                && (GameState.entityState[slot] != 10)
                && (GameState.entityState[slot] != 9)
                && (GameState.entityState[slot] != 11)
                && (GameState.entityState[slot] != 12)) {
            // State 2 holds mount frame 5, and other active states alternate frames 3 and 4 on
            // every other game frame.
            if (GameState.entityState[slot] == 2) {
                part = 5;
            } else {
                part = 3 + (GameState.frame % 2);
            }
            drawFrame(g, 0x92, part, GameState.entityX[slot], GameState.entityY[slot] + 2, 3);
            // part / 5 is 1 only for frame 5 (state 2), which drops the rider 1 pixel. Frames 3
            // and 4 give 0.
            drawFrame(g, GameState.entityKind[slot], 0, GameState.entityX[slot] + mountOffset, (GameState.entityY[slot] - 2) + (part / 5), 3);
        } else {
            // In states 8 to 12 only the mount is drawn, 4 pixels low, using frame 2 in the
            // visible blink phase and frame 1 otherwise.
            if ((GameState.invulnerable <= 0) || ((GameState.entityParam[slot] <= 10) && ((GameState.frame % 2) != 0))) {
                part = 2;
            } else {
                part = 1;
            }
            drawFrame(g, 0x92, part, GameState.entityX[slot], GameState.entityY[slot] + 4, 3);
        }
    }

    public static final void drawBossParts(Graphics g, int slot) {
        // Draws straight from sprites[50] with top-left anchors. drawFrame is bypassed, so nothing
        // is mirrored and exceptions are not caught. (frame % 4) / 2 gives 0, 0, 1, 1, which bobs
        // the top part 1 pixel every two frames. The fourth part jitters 1 pixel on every frame.
        g.drawImage(GameState.sprites[50][0], GameState.entityX[slot] - 14, (GameState.entityY[slot] - 31) + ((GameState.frame % 4) / 2), 20);
        g.drawImage(GameState.sprites[50][1], GameState.entityX[slot] - 5, GameState.entityY[slot] - 16, 20);
        g.drawImage(GameState.sprites[50][2], GameState.entityX[slot] - 6, GameState.entityY[slot] - 8, 20);
        g.drawImage(GameState.sprites[50][3], (GameState.entityX[slot] + 12) + (GameState.frame % 2), GameState.entityY[slot] - 19, 20);
    }

    /**
     * In states 3, 4, 59 and 2 this method draws three limb frames plus a body frame from the
     * 4-step walk cycle. Kind 162 (0xa2) puts them at different offsets from kind 0xa3. Kind 0xa3
     * is drawn mirrored, so its limbs are placed by hand on the other side.
     */
    public static final void drawLargeActor(DirectGraphics g, int slot) {
        int part = 0;
        if ((GameState.entityState[slot] == 3)
                || (GameState.entityState[slot] == 4)
                || (GameState.entityState[slot] == 59)
                || (GameState.entityState[slot] == 2)) {
            if (GameState.entityKind[slot] == 162) {
                drawFrame(g, GameState.entityKind[slot], 7, GameState.entityX[slot] + 7 + (GameState.frame % 2), (GameState.entityY[slot] - 9) + (GameState.frame % 2), 36);
                drawFrame(g, GameState.entityKind[slot], 8, GameState.entityX[slot] - 22, GameState.entityY[slot] - 3, 36);
                drawFrame(g, GameState.entityKind[slot], 3, GameState.entityX[slot] - 25, GameState.entityY[slot] - 3 + (GameState.frame % 2), 36);
            } else {
                drawFrame(g, GameState.entityKind[slot], 8, GameState.entityX[slot] + 3, GameState.entityY[slot] - 2, 36);
                drawFrame(g, GameState.entityKind[slot], 7, (GameState.entityX[slot] - 23) + (GameState.frame % 2), GameState.entityY[slot] - 9, 36);
                drawFrame(g, GameState.entityKind[slot], 3, GameState.entityX[slot] - 11, GameState.entityY[slot] - 3 + (GameState.frame % 2), 36);
            }
            // The body frame is walkCycle plus 3, anchored bottom-centre 8 pixels below the
            // entity's y.
            part = GameState.walkCycle[GameState.frame % 4] + 3;
            drawFrame(g, GameState.entityKind[slot], part, GameState.entityX[slot], GameState.entityY[slot] + 8, 33);
        } else {
            // Other states draw one frame. State 35 uses frame 2, states 44 and 45 use 9, and
            // states 1 and 8 to 12 use the blink rule. Any remaining state keeps frame 0.
            if (GameState.entityState[slot] == 35) {
                part = 2;
            } else if ((GameState.entityState[slot] == 44) || (GameState.entityState[slot] == 45)) {
                part = 9;
            } else if ((GameState.entityState[slot] == 8)
                    || (GameState.entityState[slot] == 10)
                    || (GameState.entityState[slot] == 9)
                    || (GameState.entityState[slot] == 1)
                    || (GameState.entityState[slot] == 11)
                    || (GameState.entityState[slot] == 12)) {
                if ((GameState.invulnerable <= 0) || ((GameState.entityParam[slot] <= 10) && ((GameState.frame % 2) != 0))) {
                    part = 1;
                } else {
                    part = 0;
                }
            }
            drawFrame(g, GameState.entityKind[slot], part, GameState.entityX[slot], GameState.entityY[slot] + 8, 33);
        }
    }

    public static final void drawFacingRight(DirectGraphics g, int slot) {
        // Body frame plus two layered frames placed by the offset tables
        int part = 0;
        int offsetX = 0;
        if ((GameState.entityState[slot] == 8)
                || (GameState.entityState[slot] == 10)
                || (GameState.entityState[slot] == 9)
                || (GameState.entityState[slot] == 11)
                || (GameState.entityState[slot] == 12)) {
            // In the visible blink phase frame 4 is drawn with frame 7 at the fourth arm offset
            // (index 3). In the hidden phase only frame 0 is drawn.
            if ((GameState.invulnerable <= 0) || ((GameState.entityParam[slot] <= 10) && ((GameState.frame % 2) != 0))) {
                part = 4;
                drawFrame(g, GameState.entityKind[slot], 7, GameState.entityX[slot] + GameState.armOffsetX[3], GameState.entityY[slot] + GameState.armOffsetY[3], 33);
            } else {
                part = 0;
            }
            drawFrame(g, GameState.entityKind[slot], part, GameState.entityX[slot], GameState.entityY[slot] + 8, 33);
        } else {
            offsetX = 0;
            // Walking states take the body frame from the 4-step walk cycle and shift it 2 pixels
            // left when the cycle gives 2. States 7, 1, 18 and 2 always use frame 2 shifted left.
            if ((GameState.entityState[slot] == 3) || (GameState.entityState[slot] == 59) || (GameState.entityState[slot] == 4)) {
                part = GameState.walkCycle[GameState.frame % 4];
                if (part == 2) {
                    offsetX = -2;
                }
            } else if ((GameState.entityState[slot] == 7) || (GameState.entityState[slot] == 1) || (GameState.entityState[slot] == 18) || (GameState.entityState[slot] == 2)) {
                part = 2;
                offsetX = -2;
            }
            drawFrame(g, GameState.entityKind[slot], part, GameState.entityX[slot] + offsetX, GameState.entityY[slot] + 8, 33);
            // The offset tables are read at part - 1, so walk frame 1 uses entry 0 and frame 2
            // uses entry 1. The frame-5 layer follows the body's shift, while the part + 5 layer
            // is placed only by armOffsetX and armOffsetY.
            drawFrame(g, GameState.entityKind[slot], 5, GameState.entityX[slot] + offsetX + GameState.handOffsetX[part - 1], GameState.entityY[slot] - 10, 33);
            drawFrame(g, GameState.entityKind[slot], part + 5, GameState.entityX[slot] + GameState.armOffsetX[part - 1], GameState.entityY[slot] + GameState.armOffsetY[part - 1], 33);
        }
    }

    public static final void drawFacingLeft(DirectGraphics g, int slot) {
        // Mirror of drawFacingRight with the x offsets subtracted
        int part = 0;
        int offsetX = 0;
        if ((GameState.entityState[slot] == 8)
                || (GameState.entityState[slot] == 10)
                || (GameState.entityState[slot] == 9)
                || (GameState.entityState[slot] == 11)
                || (GameState.entityState[slot] == 12)) {
            if ((GameState.invulnerable <= 0) || ((GameState.entityParam[slot] <= 10) && ((GameState.frame % 2) != 0))) {
                part = 4;
                // Same as drawFacingRight, but the arm offset is subtracted from x so frame 7
                // lands on the other side.
                drawFrame(g, GameState.entityKind[slot], 7, GameState.entityX[slot] - GameState.armOffsetX[3], GameState.entityY[slot] + GameState.armOffsetY[3], 33);
            } else {
                part = 0;
            }
            drawFrame(g, GameState.entityKind[slot], part, GameState.entityX[slot], GameState.entityY[slot] + 8, 33);
        } else {
            offsetX = 0;
            // The walk shift goes right by 2 here instead of left.
            if ((GameState.entityState[slot] == 3) || (GameState.entityState[slot] == 59) || (GameState.entityState[slot] == 4)) {
                part = GameState.walkCycle[GameState.frame % 4];
                if (part == 2) {
                    offsetX = 2;
                }
            } else if ((GameState.entityState[slot] == 7) || (GameState.entityState[slot] == 1) || (GameState.entityState[slot] == 18) || (GameState.entityState[slot] == 2)) {
                part = 2;
                offsetX = 2;
            }
            drawFrame(g, GameState.entityKind[slot], part, GameState.entityX[slot] + offsetX, GameState.entityY[slot] + 8, 33);
            drawFrame(g, GameState.entityKind[slot], 5, (GameState.entityX[slot] + offsetX) - GameState.handOffsetX[part - 1], GameState.entityY[slot] - 10, 33);
            drawFrame(g, GameState.entityKind[slot], part + 5, GameState.entityX[slot] - GameState.armOffsetX[part - 1], GameState.entityY[slot] + GameState.armOffsetY[part - 1], 33);
        }
    }

    public static final void drawSpikeLeft(Graphics g, DirectGraphics dg, int slot) {
        // While the param is below 1 a line is drawn next to the sprite
        if (GameState.entityParam[slot] < 1) {
            // Always draws kind 0x8e's frame 5. When the param is below 1 the frame sits at the
            // entity's x, with a reddish line from x + 5 to x + 25 at 5 pixels above y. Otherwise
            // the frame moves 15 pixels right and no line is drawn.
            drawFrame(dg, 0x8e, 5, GameState.entityX[slot], GameState.entityY[slot] - 2, 33);
            g.setColor(0x964040);
            g.drawLine(GameState.entityX[slot] + 5, GameState.entityY[slot] - 5, (GameState.entityX[slot] + 10) + 15, GameState.entityY[slot] - 5);
        } else {
            drawFrame(dg, 0x8e, 5, GameState.entityX[slot] + 15, GameState.entityY[slot] - 2, 33);
        }
    }

    public static final void drawSpikeRight(Graphics g, DirectGraphics dg, int slot) {
        // While the param is below 1 a line is drawn next to the sprite
        if (GameState.entityParam[slot] < 1) {
            // Kind 0x8f is odd and below 0xa4, so this draws 0x8e's frame mirrored. The line runs
            // from x - 26 to x - 7, and at param 1 or more the frame moves 15 pixels left.
            drawFrame(dg, 0x8f, 5, GameState.entityX[slot], GameState.entityY[slot] - 2, 33);
            g.setColor(0x964040);
            g.drawLine(GameState.entityX[slot] - 26, GameState.entityY[slot] - 5, (GameState.entityX[slot] - 22) + 15, GameState.entityY[slot] - 5);
        } else {
            drawFrame(dg, 0x8f, 5, GameState.entityX[slot] - 15, GameState.entityY[slot] - 2, 33);
        }
    }

    /**
     * Walking states alternate frames 2 and 3. States 7, 1, 18 and 2 hold frame 2, states 8 to 12
     * blink, state 19 shows frame 4, and any other state uses frame 0.
     */
    public static final void drawSmallActor(DirectGraphics g, int slot) {
        int part = 0;
        if (GameState.entityState[slot] == 3 || GameState.entityState[slot] == 59 || GameState.entityState[slot] == 4) {
            part = 2 + (GameState.frame % 2);
        } else if (GameState.entityState[slot] == 7 || GameState.entityState[slot] == 1 || GameState.entityState[slot] == 18 || GameState.entityState[slot] == 2) {
            part = 2;
        } else if (GameState.entityState[slot] == 8 || GameState.entityState[slot] == 10 || GameState.entityState[slot] == 9 || GameState.entityState[slot] == 11 || GameState.entityState[slot] == 12) {
            if (GameState.invulnerable <= 0 || (GameState.entityParam[slot] <= 10 && (GameState.frame % 2) != 0)) {
                part = 1;
            } else {
                part = 0;
            }
        } else if (GameState.entityState[slot] == 19) {
            part = 4;
        }
        drawFrame(g, GameState.entityKind[slot], part, GameState.entityX[slot], GameState.entityY[slot] + 8, 33);
    }

    public static final void drawWalker(DirectGraphics g, int slot) {
        int part = 0;
        if ((GameState.entityState[slot] == 3)
                || (GameState.entityState[slot] == 6)
                || (GameState.entityState[slot] == 59)
                || (GameState.entityState[slot] == 4)
                || (GameState.entityState[slot] == 31)
                || (GameState.entityState[slot] == 5)) {
            // State 31 is caught here, so only states 7, 1, 32 and 2 reach the frame-2 branch
            // below.
            part = 2 + (GameState.frame % 2);
        } else if ((GameState.entityState[slot] == 7)
                || (GameState.entityState[slot] == 1)
                || (GameState.entityState[slot] == 32)
                || (GameState.entityState[slot] == 31)
                || (GameState.entityState[slot] == 2)) {
            part = 2;
        } else if ((GameState.entityState[slot] == 8)
                || (GameState.entityState[slot] == 10)
                || (GameState.entityState[slot] == 9)
                || (GameState.entityState[slot] == 11)
                || (GameState.entityState[slot] == 12)) {
            if ((GameState.invulnerable <= 0) || ((GameState.entityParam[slot] <= 10) && ((GameState.frame % 2) != 0))) {
                part = 1;
            } else {
                part = 0;
            }
        }
        drawFrame(g, GameState.entityKind[slot], part, GameState.entityX[slot], GameState.entityY[slot] + 8, 33);
    }

    public static final void drawFlyer(DirectGraphics g, int slot) {
        // Frame 1 is drawn first at a state-dependent height, then the body frame
        int bodyFrame = 0;
        // wingOffset places frame 1 against the body. It is -1 by default and alternates 0 and -1
        // while walking. It is 0 in state 2 and 9 in states 8 to 12, where frame 1 is drawn lower.
        int wingOffset = -1;
        if ((GameState.entityState[slot] == 3)
                || (GameState.entityState[slot] == 6)
                || (GameState.entityState[slot] == 31)
                || (GameState.entityState[slot] == 59)
                || (GameState.entityState[slot] == 4)
                || (GameState.entityState[slot] == 5)) {
            bodyFrame = 3 + (GameState.frame % 2);
            wingOffset = -(GameState.frame % 2);
        } else if ((GameState.entityState[slot] == 7)
                || (GameState.entityState[slot] == 1)
                || (GameState.entityState[slot] == 29)
                || (GameState.entityState[slot] == 32)
                || (GameState.entityState[slot] == 31)
                || (GameState.entityState[slot] == 30)
                || (GameState.entityState[slot] == 27)
                || (GameState.entityState[slot] == 28)) {
            // This list is checked before the states 8 to 12 list, so states 31 and 32 never reach
            // the blink branch.
            bodyFrame = 2;
        } else if (GameState.entityState[slot] == 2) {
            bodyFrame = 3;
            wingOffset = 0;
        } else if ((GameState.entityState[slot] == 8)
                || (GameState.entityState[slot] == 10)
                || (GameState.entityState[slot] == 32)
                || (GameState.entityState[slot] == 31)
                || (GameState.entityState[slot] == 9)
                || (GameState.entityState[slot] == 11)
                || (GameState.entityState[slot] == 12)) {
            if ((GameState.invulnerable <= 0) || ((GameState.entityParam[slot] <= 10) && ((GameState.frame % 2) != 0))) {
                bodyFrame = 1;
            } else {
                bodyFrame = 0;
            }
            wingOffset = 9;
        }
        drawFrame(g, GameState.entityKind[slot], 1, GameState.entityX[slot], GameState.entityY[slot] + wingOffset, 33);
        drawFrame(g, GameState.entityKind[slot], bodyFrame, GameState.entityX[slot], GameState.entityY[slot] + 8, 33);
    }

    public static final void drawHeavy(DirectGraphics g, int slot) {
        // Body frame, then frame 0 (while invulnerable) or frame 1 on top
        int bodyPart = 0;
        int armOffset = 0;
        int part = 0;
        // State decides the body frame and where the upper frame goes. Example: state 23 draws
        // frame 2 at y + 8 and the upper frame at y - 7, and state 2 draws frame 4 with the upper
        // frame at y - 2.
        if ((GameState.entityState[slot] == 22) || (GameState.entityState[slot] == 23)) {
            part = 2;
            armOffset = -7;
        } else if ((GameState.entityState[slot] == 24) || (GameState.entityState[slot] == 25) || (GameState.entityState[slot] == 59) || (GameState.entityState[slot] == 26)) {
            part = 3;
            armOffset = -7;
        } else if ((GameState.entityState[slot] == 8) || (GameState.entityState[slot] == 10) || (GameState.entityState[slot] == 9) || (GameState.entityState[slot] == 11) || (GameState.entityState[slot] == 12)) {
            // In states 8 to 12 the body is always frame 5. Only the upper frame's offset blinks
            // between 6 and 8.
            if ((GameState.invulnerable <= 0) || ((GameState.entityParam[slot] <= 10) && ((GameState.frame % 2) != 0))) {
                part = 5;
                armOffset = 6;
            } else {
                part = 5;
                armOffset = 8;
            }
        } else if (GameState.entityState[slot] == 2) {
            part = 4;
            armOffset = -2;
        } else {
            part = 4;
            armOffset = -3;
        }
        drawFrame(g, GameState.entityKind[slot], part, GameState.entityX[slot], GameState.entityY[slot] + 8, 33);
        // The upper frame depends only on the global invulnerable counter, not on the blink phase:
        // frame 0 while it is positive, frame 1 otherwise.
        if (GameState.invulnerable > 0) {
            drawFrame(g, GameState.entityKind[slot], 0, GameState.entityX[slot], GameState.entityY[slot] + armOffset, 33);
        } else {
            drawFrame(g, GameState.entityKind[slot], 1, GameState.entityX[slot], GameState.entityY[slot] + armOffset, 33);
        }
    }

    public static final void drawLowShadow(DirectGraphics g, int slot) {
        // While flashTimer is positive, nothing is drawn on even game frames, which makes the
        // sprite flash.
        if ((GameState.flashTimer > 0) && ((GameState.frame % 2) == 0)) {
            return;
        }
        // Adding the slot number puts neighbouring slots out of phase, so they bob by 1 pixel on
        // alternate frames.
        int subframe = (GameState.frame + slot) % 2;
        drawFrame(g, GameState.entityKind[slot], 0, GameState.entityX[slot], GameState.entityY[slot] + 24 + subframe, 33);
    }

    public static final void drawHelmeted(DirectGraphics g, int slot) {
        if ((GameState.flashTimer > 0) && ((GameState.frame % 2) == 0)) {
            return;
        }
        int subframe = (GameState.frame + slot) % 2;
        drawFrame(g, GameState.entityKind[slot], 0, GameState.entityX[slot], GameState.entityY[slot] + 5 + subframe, 33);
        // Three animated kind-0xa8 frames (1 and 2, alternating) are drawn under the body at -8,
        // +8 and centre. The centre copy is drawn last, so it lies on top.
        drawFrame(g, 0xa8, 1 + (GameState.frame % 2), GameState.entityX[slot] - 8, GameState.entityY[slot] + 8, 33);
        drawFrame(g, 0xa8, 1 + (GameState.frame % 2), GameState.entityX[slot] + 8, GameState.entityY[slot] + 8, 33);
        drawFrame(g, 0xa8, 1 + (GameState.frame % 2), GameState.entityX[slot], GameState.entityY[slot] + 8, 33);
    }

    public static final void drawWalkerHelm(DirectGraphics g, int slot) {
        if ((GameState.flashTimer > 0) && ((GameState.frame % 2) == 0)) {
            return;
        }
        // Nothing is drawn in state 41. The kind 0xa8/0xa9 logic in updateEntity gives state-41
        // slots param 110.
        if (GameState.entityState[slot] != 41) {
            int subframe = (GameState.frame + slot) % 2;
            drawFrame(g, GameState.entityKind[slot], 0, GameState.entityX[slot], GameState.entityY[slot] + 5 + subframe, 33);
            drawFrame(g, 0xa8, 1 + (GameState.frame % 2), GameState.entityX[slot], GameState.entityY[slot] + 8, 33);
        }
    }

    public static final void drawLimbSet(DirectGraphics g, int slot) {
        if ((GameState.flashTimer > 0) && ((GameState.frame % 2) == 0)) {
            return;
        }
        // These states match the kind-0xa7 parts thrown by kind 0xa6 in updateEntity: 48 for the
        // one dropped downward (frames 12+), 49 for the one thrown left (frames 6+, shifted -3,
        // -4) and 50 for the one thrown right (frames 9+, shifted +2, -4).
        if (GameState.entityState[slot] == 48) {
            drawFrame(g, 0xa6, 12 + GameState.walkCycle[GameState.frame % 4], GameState.entityX[slot], GameState.entityY[slot], 3);
        } else if (GameState.entityState[slot] == 49) {
            drawFrame(g, 0xa6, 6 + GameState.walkCycle[GameState.frame % 4], GameState.entityX[slot] - 3, GameState.entityY[slot] - 4, 3);
        } else if (GameState.entityState[slot] == 50) {
            drawFrame(g, 0xa6, 9 + GameState.walkCycle[GameState.frame % 4], GameState.entityX[slot] + 2, GameState.entityY[slot] - 4, 3);
        } else {
            // State 53 shows frame 5. Every other state, including 8 set for kind 0xa7, shows the
            // resting frame 6.
            if (GameState.entityState[slot] == 53) {
                drawFrame(g, 0xa6, 5, GameState.entityX[slot], GameState.entityY[slot], 3);
            } else {
                drawFrame(g, 0xa6, 6, GameState.entityX[slot], GameState.entityY[slot], 3);
            }
        }
    }

    public static final void drawFullSkeleton(DirectGraphics g, int slot) {
        // In state 8 the whole figure is drawn only on odd game frames.
        if ((GameState.entityState[slot] != 8) || ((GameState.frame % 2) != 0)) {
            drawFrame(g, 0xa6, 1, GameState.entityX[slot] - 21 + (GameState.frame % 2), GameState.entityY[slot] - 17, 20);
            drawFrame(g, 0xa6, 2, GameState.entityX[slot] + 11 - (GameState.frame % 2), GameState.entityY[slot] - 10, 20);
            drawFrame(g, 0xa6, 3, GameState.entityX[slot] + 4 - (GameState.frame % 2), (GameState.entityY[slot] + 8) - (GameState.frame % 2), 20);
            drawFrame(g, 0xa6, 3, GameState.entityX[slot] + 4 - (GameState.frame % 2), (GameState.entityY[slot] + 8) - (GameState.frame % 2), 20);
            drawFrame(g, 0xa6, 4, GameState.entityX[slot] - 24 + (GameState.frame % 2), (GameState.entityY[slot] + 8) - (GameState.frame % 2), 20);
            // Each limb group is hidden while its part is away. State 55 follows a left throw
            // (frames 6+), state 54 a right throw (frames 9+) and state 18 the downward drop
            // (frames 12+), matching the states updateEntity sets for kind 0xa6.
            if (GameState.entityState[slot] != 55) {
                drawFrame(g, 0xa6, 6 + GameState.walkCycle[GameState.frame % 4], GameState.entityX[slot] - 9, (GameState.entityY[slot] + 8) - (GameState.frame % 2), 40);
            }
            if (GameState.entityState[slot] != 54) {
                drawFrame(g, 0xa6, 9 + GameState.walkCycle[GameState.frame % 4], GameState.entityX[slot] + 8, (GameState.entityY[slot] + 12) - (GameState.frame % 2), 36);
            }
            if (GameState.entityState[slot] != 18) {
                drawFrame(g, 0xa6, 12 + GameState.walkCycle[GameState.frame % 4], GameState.entityX[slot], (GameState.entityY[slot] + 8) - (GameState.frame % 2), 17);
            }
            // The centre frame 0 is drawn last, on top, and bobs opposite to the limbs.
            drawFrame(g, 0xa6, 0, GameState.entityX[slot], (GameState.entityY[slot] + 8) + (GameState.frame % 2), 33);
        }
    }

    public static final void drawPillar(DirectGraphics g, int slot) {
        // Variant 0 alternates frames 12 and 13 and variant 1 alternates 13 and 12. updateEntity
        // gives kind-0xb1 parts alternating variants, so neighbouring parts always show different
        // frames.
        if (GameState.variant[slot] == 0) {
            drawFrame(g, 0xb0, 12 + (GameState.frame % 2), GameState.entityX[slot], GameState.entityY[slot], 3);
        } else {
            drawFrame(g, 0xb0, 13 - (GameState.frame % 2), GameState.entityX[slot], GameState.entityY[slot], 3);
        }
    }

    public static final void drawTower(DirectGraphics g, int slot) {
        if ((GameState.flashTimer > 0) && ((GameState.frame % 2) == 0)) {
            return;
        }
        // State 57 (0x39) is set while the player is level with the tower, and it uses base frame
        // 0 instead of 1.
        if (GameState.entityState[slot] == 57) {
            drawFrame(g, 0xb0, 0, GameState.entityX[slot] + 2, (GameState.entityY[slot] + 16) - 8, 33);
        } else {
            drawFrame(g, 0xb0, 1, GameState.entityX[slot] + 2, (GameState.entityY[slot] + 16) - 8, 33);
        }
        // Each part's y is y - 54 + k - 8 plus the bob, for a per-part k. Example: frame 6 sits at
        // y - 53 on even frames and y - 52 on odd ones.
        drawFrame(g, 0xb0, 6, GameState.entityX[slot] - 4, (GameState.entityY[slot] - 54) + 9 - 8 + (GameState.frame % 2), 3);
        drawFrame(g, 0xb0, 7, GameState.entityX[slot] + 12, (GameState.entityY[slot] - 54) + 16 - 8 + (GameState.frame % 2), 3);
        drawFrame(g, 0xb0, 8, GameState.entityX[slot] - 24, (GameState.entityY[slot] - 54) + 33 - 8 + (GameState.frame % 2), 3);
        drawFrame(g, 0xb0, 9, GameState.entityX[slot], (GameState.entityY[slot] - 54) + 32 - 8 + (GameState.frame % 2), 3);
        drawFrame(g, 0xb0, 11, GameState.entityX[slot] + 20, (GameState.entityY[slot] - 54) + 34 - 8 + (GameState.frame % 2), 3);
        drawFrame(g, 0xb0, 10, GameState.entityX[slot] + 31, (GameState.entityY[slot] - 54) + 29 - 8 + (GameState.frame % 2), 3);
        // Outside state 57, two side frames are added, anchored right and left. State 41 (0x29,
        // set when the wave is sent) uses frames 2 and 4, and other states use 3 and 5.
        if (GameState.entityState[slot] != 57) {
            int part = 0;
            if (GameState.entityState[slot] == 41) {
                part = 2;
            } else {
                part = 3;
            }
            drawFrame(g, 0xb0, part, GameState.entityX[slot] - 18, (GameState.entityY[slot] - 18) - 8, 40);
            drawFrame(g, 0xb0, part + 2, GameState.entityX[slot] + 20, (GameState.entityY[slot] - 18) - 8, 36);
        }
    }

    public static final void drawGuardPair(DirectGraphics g, int slot) {
        // In state 8 the figure is drawn only on odd game frames.
        if ((GameState.entityState[slot] != 8) || ((GameState.frame % 2) != 0)) {
            // Kind 0xaf is not below 0xa4, so it has its own frames and is not mirrored. Each kind
            // places its active side by hand: 0xae to the left with right-aligned anchors, and
            // 0xaf to the right with left-aligned ones.
            if (GameState.entityKind[slot] == 0xae) {
                // State 56 (0x38, set by updateEntity for kind 0xae) shows the active side's frame
                // 1 while the param is positive and frame 0 once it reaches 0. In other states
                // that side shows frame 3, like the idle side.
                if (GameState.entityState[slot] == 56) {
                    if (GameState.entityParam[slot] > 0) {
                        drawFrame(g, 0xae, 1, GameState.entityX[slot] - 20, (GameState.entityY[slot] - 11) + 8, 40);
                    } else {
                        drawFrame(g, 0xae, 0, GameState.entityX[slot] - 20, (GameState.entityY[slot] - 11) + 8, 40);
                    }
                    drawFrame(g, 0xae, 2, GameState.entityX[slot] - 11, (GameState.entityY[slot] - 12) + 8, 33);
                } else {
                    drawFrame(g, 0xae, 3, GameState.entityX[slot] - 9, (GameState.entityY[slot] - 13) + 8, 33);
                }
                drawFrame(g, 0xaf, 3, GameState.entityX[slot] + 9, (GameState.entityY[slot] - 13) + 8, 33);
            }
            if (GameState.entityKind[slot] == 0xaf) {
                if (GameState.entityState[slot] == 56) {
                    if (GameState.entityParam[slot] > 0) {
                        drawFrame(g, 0xaf, 1, GameState.entityX[slot] + 20, (GameState.entityY[slot] - 11) + 8, 36);
                    } else {
                        drawFrame(g, 0xaf, 0, GameState.entityX[slot] + 20, (GameState.entityY[slot] - 11) + 8, 36);
                    }
                    drawFrame(g, 0xaf, 2, GameState.entityX[slot] + 11, (GameState.entityY[slot] - 12) + 8, 33);
                } else {
                    drawFrame(g, 0xaf, 3, GameState.entityX[slot] + 9, (GameState.entityY[slot] - 13) + 8, 33);
                }
                drawFrame(g, 0xae, 3, GameState.entityX[slot] - 9, (GameState.entityY[slot] - 13) + 8, 33);
            }
            // The body frames 4 to 9 always come from kind 0xae, whichever kind of the pair is
            // drawn. All but frame 4 bob by 1 pixel.
            drawFrame(g, 0xae, 4, GameState.entityX[slot], GameState.entityY[slot] + 8, 33);
            drawFrame(g, 0xae, 5, GameState.entityX[slot] + 1, (GameState.entityY[slot] - 20 - 30) + 8 + (GameState.frame % 2), 3);
            drawFrame(g, 0xae, 6, GameState.entityX[slot], (GameState.entityY[slot] - 30) + 8 + (GameState.frame % 2), 3);
            drawFrame(g, 0xae, 7, GameState.entityX[slot] - 1, (GameState.entityY[slot] + 15 - 30) + 8 + (GameState.frame % 2), 3);
            drawFrame(g, 0xae, 8, GameState.entityX[slot] - 16, (GameState.entityY[slot] - 30 - 3) + 8 + (GameState.frame % 2), 3);
            drawFrame(g, 0xae, 9, GameState.entityX[slot] + 16, (GameState.entityY[slot] - 30 - 2) + 8 + (GameState.frame % 2), 3);
        }
    }

    public static final void drawRingActor(DirectGraphics g, int slot) {
        if ((GameState.entityState[slot] != 8) || ((GameState.frame % 2) != 0)) {
            // The frame is built from kind 0xa4's shared frames 0, 3, 4 and 5. Frames 4 and 5 move
            // in opposite directions as the game frame alternates.
            drawFrame(g, 0xa4, 0, GameState.entityX[slot], GameState.entityY[slot] + 8, 33);
            drawFrame(g, 0xa4, 3, GameState.entityX[slot], (GameState.entityY[slot] - 16) + (GameState.frame % 2), 33);
            drawFrame(g, 0xa4, 4, GameState.entityX[slot] - 24 + (GameState.frame % 2), GameState.entityY[slot] - 3, 33);
            drawFrame(g, 0xa4, 5, GameState.entityX[slot] + 25 - (GameState.frame % 2), GameState.entityY[slot] - 3, 33);
            int part = 0;
            // The face frame comes from the slot's own kind. State 2 uses 1 and state 46 (0x2e,
            // picked in updateEntity) uses 2. States 18, 8, 47, 39 and any others use 0.
            if (GameState.entityState[slot] == 2) {
                part = 1;
            } else if ((GameState.entityState[slot] != 18) && (GameState.entityState[slot] != 8) && (GameState.entityState[slot] != 47) && (GameState.entityState[slot] != 39)) {
                if (GameState.entityState[slot] == 46) {
                    part = 2;
                }
            } else {
                part = 0;
            }
            drawFrame(g, GameState.entityKind[slot], part, GameState.entityX[slot], GameState.entityY[slot] + 8, 33);
        }
    }

    public static final void drawSpriteVariant(DirectGraphics g, int slot) {
        // Moving states take their frame from an eight-step cycle table
        int part = 0;
        if (GameState.entityState[slot] == 3
                || GameState.entityState[slot] == 6
                || GameState.entityState[slot] == 31
                || GameState.entityState[slot] == 59
                || GameState.entityState[slot] == 4
                || GameState.entityState[slot] == 5) {
            // longWalkCycle is indexed by frame % 8, so it needs at least eight entries.
            part = GameState.longWalkCycle[GameState.frame % 8];
        } else if (GameState.entityState[slot] == 7
                || GameState.entityState[slot] == 1
                || GameState.entityState[slot] == 29
                || GameState.entityState[slot] == 30
                || GameState.entityState[slot] == 27
                || GameState.entityState[slot] == 28) {
            part = 2;
        } else if (GameState.entityState[slot] == 2) {
            part = 3;
        } else if (GameState.entityState[slot] == 8
                || GameState.entityState[slot] == 10
                || GameState.entityState[slot] == 9
                || GameState.entityState[slot] == 11
                || GameState.entityState[slot] == 12) {
            if (GameState.invulnerable <= 0 || (GameState.entityParam[slot] <= 10 && (GameState.frame % 2) != 0)) {
                part = 1;
            } else {
                part = 0;
            }
        }
        drawFrame(g, GameState.entityKind[slot], part, GameState.entityX[slot], GameState.entityY[slot] + 8, 33);
    }

    public static final void drawBasicActor(DirectGraphics g, int slot) {
        int part = 0;
        if (GameState.entityState[slot] == 3
                || GameState.entityState[slot] == 59
                || GameState.entityState[slot] == 4
                || GameState.entityState[slot] == 31) {
            // The walk frame is 1 plus walkCycle, so walk cycle values 1 to 3 give frames 2 to 4.
            part = 1 + GameState.walkCycle[GameState.frame % 4];
        } else if (GameState.entityState[slot] == 1 || GameState.entityState[slot] == 7) {
            part = 2;
        } else if (GameState.entityState[slot] == 2) {
            part = 3;
        } else if (GameState.entityState[slot] == 8
                || GameState.entityState[slot] == 10
                || GameState.entityState[slot] == 9
                || GameState.entityState[slot] == 11
                || GameState.entityState[slot] == 12) {
            if (GameState.invulnerable <= 0 || (GameState.entityParam[slot] <= 10 && (GameState.frame % 2) != 0)) {
                part = 1;
            } else {
                part = 0;
            }
        }
        drawFrame(g, GameState.entityKind[slot], part, GameState.entityX[slot], GameState.entityY[slot] + 8, 33);
    }

    public static final void drawSwinger(DirectGraphics g, int slot) {
        // Frames 5 and above are always taken from kind 154
        int limbPart = 0;
        int part = 0;
        if (GameState.entityState[slot] == 3
                || GameState.entityState[slot] == 6
                || GameState.entityState[slot] == 59
                || GameState.entityState[slot] == 4
                || GameState.entityState[slot] == 5
                || GameState.entityState[slot] == 7
                || GameState.entityState[slot] == 1
                || GameState.entityState[slot] == 29
                || GameState.entityState[slot] == 30
                || GameState.entityState[slot] == 27
                || GameState.entityState[slot] == 28) {
            // The limb frame for moving states is walkCycle plus 1. For kind 154 it goes 8 pixels
            // right anchored left; other kinds go 8 pixels left anchored right. Its y offset comes
            // from bodyOffsetY, indexed by frame % 4.
            limbPart = 1 + GameState.walkCycle[GameState.frame % 4];
            part = 1;
            if (GameState.entityKind[slot] == 154) {
                drawFrame(g, GameState.entityKind[slot], limbPart, GameState.entityX[slot] + 8, GameState.entityY[slot] + GameState.bodyOffsetY[GameState.frame % 4], 36);
            } else {
                drawFrame(g, GameState.entityKind[slot], limbPart, GameState.entityX[slot] - 8, GameState.entityY[slot] + GameState.bodyOffsetY[GameState.frame % 4], 40);
            }
        } else if (GameState.entityState[slot] == 2) {
            // State 2 and any state not listed here draw body frame 0. Moving states draw body
            // frame 1.
            part = 0;
        } else if (GameState.entityState[slot] == 8
                || GameState.entityState[slot] == 10
                || GameState.entityState[slot] == 9
                || GameState.entityState[slot] == 11
                || GameState.entityState[slot] == 12) {
            if (GameState.invulnerable <= 0 || (GameState.entityParam[slot] <= 10 && (GameState.frame % 2) != 0)) {
                part = 6;
            } else {
                part = 5;
            }
        }
        // Hurt frames 5 and 6 always come from kind 154, so an odd partner kind shows them
        // unmirrored.
        if (part >= 5) {
            drawFrame(g, 154, part, GameState.entityX[slot], GameState.entityY[slot] + 16, 33);
        } else {
            drawFrame(g, GameState.entityKind[slot], part, GameState.entityX[slot], GameState.entityY[slot] + 16, 33);
        }
    }

    public static final void drawShooter(DirectGraphics g, int slot) {
        // In state 18 a kind-190 entity is spawned when the param reaches 5
        int part = 0;
        int offsetX = 0;
        // States 42 and 43 match the 0x2a and 0x2b states that updateEntity sets for kinds 0x9c
        // and 0x9d.
        if (GameState.entityState[slot] == 42
                || GameState.entityState[slot] == 59
                || GameState.entityState[slot] == 43) {
            part = 1 + GameState.walkCycle[GameState.frame % 4];
        } else if (GameState.entityState[slot] == 1 || GameState.entityState[slot] == 2) {
            part = 3;
        } else if (GameState.entityState[slot] == 8
                || GameState.entityState[slot] == 10
                || GameState.entityState[slot] == 9
                || GameState.entityState[slot] == 11
                || GameState.entityState[slot] == 12) {
            if (GameState.invulnerable <= 0 || (GameState.entityParam[slot] <= 10 && (GameState.frame % 2) != 0)) {
                part = 1;
            } else {
                part = 0;
            }
        } else if (GameState.entityState[slot] == 18) {
            offsetX = 0;
            // In state 18 the param picks the frame. Below 6 gives frame 7, shifted 2 pixels
            // toward kind 156's side or away from it. 6 to 9 gives frame 6, shifted 3 the other
            // way. 10 and above keep frame 0 with no shift.
            if (GameState.entityParam[slot] < 6) {
                part = 7;
                if (GameState.entityKind[slot] == 156) {
                    offsetX = 2;
                } else {
                    offsetX = -2;
                }
            } else if (GameState.entityParam[slot] < 10) {
                part = 6;
                if (GameState.entityKind[slot] == 156) {
                    offsetX = -3;
                } else {
                    offsetX = 3;
                }
            }
            drawFrame(g, GameState.entityKind[slot], part, GameState.entityX[slot] + offsetX, GameState.entityY[slot] + 8, 33);
            // Each draw call made while the param is exactly 5 tries to spawn one kind-190 slot in
            // state 39, 15 pixels out on the facing side. It also draws frame 5 12 pixels out at y
            // + 2.
            if (GameState.entityParam[slot] == 5) {
                offsetX = 0;
                int effectSlot;
                if (GameState.entityKind[slot] == 156) {
                    offsetX = -12;
                    if ((effectSlot = GameState.findFreeSlot(GameState.entityX[slot] - 15, GameState.entityY[slot] + 8, 190, 14, 5)) != -1) {
                        GameState.entityState[effectSlot] = 39;
                    }
                } else {
                    offsetX = 12;
                    if ((effectSlot = GameState.findFreeSlot(GameState.entityX[slot] + 15, GameState.entityY[slot] + 8, 190, 14, 5)) != -1) {
                        GameState.entityState[effectSlot] = 39;
                    }
                }
                drawFrame(g, GameState.entityKind[slot], 5, GameState.entityX[slot] + offsetX, GameState.entityY[slot] + 2, 33);
            }
            // State 18 returns here, so the general draw below never runs for it.
            return;
        }
        drawFrame(g, GameState.entityKind[slot], part, GameState.entityX[slot], GameState.entityY[slot] + 8, 33);
    }

    public static final void drawEffectFx(Graphics g, DirectGraphics dg, int slot, int cameraX, int cameraY) {
        // Kind 150 frames; state 40 switches to state 18 once its param runs out
        if (GameState.entityState[slot] == 8 && GameState.invulnerable == 0) {
            g.drawImage(GameState.overlayImages[60], GameState.entityX[slot] - 20, GameState.entityY[slot] - 20, 20);
        }
        if (GameState.entityState[slot] == 40) {
            // param >> 3 counts 8-step blocks. Starting from the 24 set at spawn, this shows frame
            // 1, then 2 at param 16 to 23, 3 at 8 to 15 and 4 at 0 to 7.
            drawFrame(dg, 150, 4 - (GameState.entityParam[slot] >> 3), GameState.entityX[slot], GameState.entityY[slot] + 8, 33);
            // Once the param reaches 0 or less, the draw call itself moves the slot to state 18
            // with param 50.
            if (GameState.entityParam[slot] <= 0) {
                GameState.entityParam[slot] = 50;
                GameState.entityState[slot] = 18;
            }
        } else {
            if (GameState.entityState[slot] == 41) {
                // State 41 uses frame 2 plus param >> 3. Example: param 24 shows frame 5, and
                // param 0 shows frame 2.
                drawFrame(dg, 150, 2 + (GameState.entityParam[slot] >> 3), GameState.entityX[slot], GameState.entityY[slot] + 8, 33);
                return;
            }
            if (GameState.entityState[slot] == 18) {
                // In state 18, params 21 to 29 draw frame 5 lowered by twice (param - 20).
                // Example: param 25 lowers it 10 pixels. The clip's bottom edge is set at the
                // entity's y, so only the part above that line shows.
                if (GameState.entityParam[slot] > 20 && GameState.entityParam[slot] < 30) {
                    g.setClip(-cameraX, -cameraY, 128, GameState.entityY[slot] + cameraY);
                    drawFrame(dg, 150, 5, GameState.entityX[slot] - 2, GameState.entityY[slot] + ((GameState.entityParam[slot] - 20) << 1), 33);
                    // The clip is reset to a fixed 128 by 128 area at the camera origin.
                    g.setClip(-cameraX, -cameraY, 128, 128);
                } else if (GameState.entityParam[slot] <= 20 && GameState.entityParam[slot] > 10) {
                    // For params 11 to 20, frame 5 at x - 2 shows when frame % 8 is 5 to 7, and
                    // frame 6 at x + 2 shows for 0 to 4.
                    if ((GameState.frame % 8) > 4) {
                        drawFrame(dg, 150, 5, GameState.entityX[slot] - 2, GameState.entityY[slot], 33);
                    } else {
                        drawFrame(dg, 150, 6, GameState.entityX[slot] + 2, GameState.entityY[slot], 33);
                    }
                } else if (GameState.entityParam[slot] <= 10) {
                    g.setClip(-cameraX, -cameraY, 128, GameState.entityY[slot] + cameraY);
                    // For params 10 and below, frame 5 sinks back under the same clip. Its y is
                    // entityY + 20 - 2 × param, so it moves from entityY at param 10 to entityY +
                    // 20 at 0.
                    drawFrame(dg, 150, 5, GameState.entityX[slot] - 2, (GameState.entityY[slot] - (GameState.entityParam[slot] << 1)) + 20, 33);
                    g.setClip(-cameraX, -cameraY, 128, 128);
                }
                // Frame 1 is added once the param is under 40. Frame 4 is always drawn last, on
                // top.
                if (GameState.entityParam[slot] < 40) {
                    drawFrame(dg, 150, 1, GameState.entityX[slot], GameState.entityY[slot] + 1, 33);
                }
                drawFrame(dg, 150, 4, GameState.entityX[slot], GameState.entityY[slot] + 8, 33);
                return;
            }
            if (GameState.entityState[slot] == 2) {
                drawFrame(dg, 150, 4, GameState.entityX[slot], GameState.entityY[slot] + 8, 33);
                return;
            }
            // In any state other than 40, 41, 18 and 2, the blink rule chooses between frame 4 and
            // frame 0.
            if ((GameState.invulnerable <= 0) || ((GameState.entityParam[slot] <= 10) && ((GameState.frame % 2) != 0))) {
                drawFrame(dg, 150, 4, GameState.entityX[slot], GameState.entityY[slot] + 8, 33);
                return;
            }
            drawFrame(dg, 150, 0, GameState.entityX[slot], GameState.entityY[slot] + 8, 33);
        }
    }

    public static final void drawHeadActor(DirectGraphics g, int slot) {
        int part = 0;
        if (GameState.entityState[slot] == 8 || GameState.entityState[slot] == 10 || GameState.entityState[slot] == 9 || GameState.entityState[slot] == 11 || GameState.entityState[slot] == 12) {
            if (GameState.invulnerable <= 0 || (GameState.entityParam[slot] <= 10 && (GameState.frame % 2) != 0)) {
                part = 1;
            } else {
                part = 0;
            }
        } else {
            // Outside states 8 to 12, an alternating frame 3 or 4 of kind 0x8c is drawn under the
            // head, always unmirrored. The head itself then uses its own kind's frame 2.
            drawFrame(g, 0x8c, 3 + (GameState.frame % 2), GameState.entityX[slot], GameState.entityY[slot] - 1, 3);
            part = 2;
        }
        drawFrame(g, GameState.entityKind[slot], part, GameState.entityX[slot], GameState.entityY[slot] + 3, 3);
    }

    public static final void drawWalkCycleActor(DirectGraphics g, int slot) {
        int part = 0;
        if (GameState.entityState[slot] == 8 || GameState.entityState[slot] == 10 || GameState.entityState[slot] == 9 || GameState.entityState[slot] == 11 || GameState.entityState[slot] == 12) {
            if (GameState.invulnerable <= 0 || (GameState.entityParam[slot] <= 10 && (GameState.frame % 2) != 0)) {
                part = 1;
            } else {
                part = 0;
            }
        } else {
            // Every state outside 8 to 12 animates with the walk cycle, anchored at the centre 2
            // pixels above the entity.
            part = 1 + GameState.walkCycle[GameState.frame % 4];
        }
        drawFrame(g, GameState.entityKind[slot], part, GameState.entityX[slot], GameState.entityY[slot] - 2, 3);
    }

    public static final void drawCycleActor(DirectGraphics g, int slot) {
        int part = 0;
        if (GameState.entityState[slot] == 8 || GameState.entityState[slot] == 10 || GameState.entityState[slot] == 9 || GameState.entityState[slot] == 11 || GameState.entityState[slot] == 12) {
            if (GameState.invulnerable <= 0 || (GameState.entityParam[slot] <= 10 && (GameState.frame % 2) != 0)) {
                part = 4;
            } else {
                part = 0;
            }
        } else if (GameState.entityState[slot] == 1) {
            part = 1;
        } else {
            // frame % 3 cycles frames 1, 2 and 3. State 1 holds frame 1, and in states 8 to 12
            // frame 4 is the visible blink frame.
            part = 1 + (GameState.frame % 3);
        }
        drawFrame(g, GameState.entityKind[slot], part, GameState.entityX[slot], GameState.entityY[slot] + 8, 33);
    }

    public static final void drawThrowerActor(DirectGraphics g, int slot) {
        int offsetX = 0;
        int part = 0;
        if (GameState.entityState[slot] == 18) {
            part = 4;
            // In state 18, kind 142 is nudged 1 pixel right and other kinds 2 pixels left.
            if (GameState.entityKind[slot] == 142) {
                offsetX = 1;
            } else {
                offsetX = -2;
            }
        } else if (GameState.entityState[slot] == 8 || GameState.entityState[slot] == 10 || GameState.entityState[slot] == 9 || GameState.entityState[slot] == 11 || GameState.entityState[slot] == 12) {
            if (GameState.invulnerable <= 0 || (GameState.entityParam[slot] <= 10 && (GameState.frame % 2) != 0)) {
                part = 1;
            } else {
                part = 0;
            }
        } else if (GameState.entityState[slot] == 1 || GameState.entityState[slot] == 27 || GameState.entityState[slot] == 28 || GameState.entityState[slot] == 29 || GameState.entityState[slot] == 30) {
            // States 27 to 30 and 1 use frame 3. Kind 142 (0x8e) moves in states 27 and 28 and
            // attacks in state 18, as updateEntity sets. Any other state uses frame 2.
            part = 3;
        } else {
            part = 2;
        }
        drawFrame(g, GameState.entityKind[slot], part, GameState.entityX[slot] + offsetX, GameState.entityY[slot] + 8, 33);
    }

    public static final void drawStandActor(DirectGraphics g, int slot) {
        int part = 0;
        // This method has no states 8 to 12 branch. Any state other than 59, 18, 2 and 19 uses the
        // blink rule.
        if (GameState.entityState[slot] == 59 || GameState.entityState[slot] == 18) {
            part = 2;
        } else if (GameState.entityState[slot] == 2) {
            part = 3;
        } else if (GameState.entityState[slot] == 19) {
            part = 4;
        } else if (GameState.invulnerable <= 0 || (GameState.entityParam[slot] <= 10 && (GameState.frame % 2) != 0)) {
            part = 1;
        } else {
            part = 0;
        }
        drawFrame(g, GameState.entityKind[slot], part, GameState.entityX[slot], GameState.entityY[slot] + 8, 33);
    }

    public static final void drawToggleActor(DirectGraphics g, int slot) {
        // Frame 0 in state 20, otherwise frame 1
        if (GameState.entityState[slot] == 20) {
            drawFrame(g, GameState.entityKind[slot], 0, GameState.entityX[slot], GameState.entityY[slot], 3);
        } else {
            drawFrame(g, GameState.entityKind[slot], 1, GameState.entityX[slot], GameState.entityY[slot], 3);
        }
    }

    public static final void drawToggleItem(DirectGraphics g, int slot) {
        // Frame 5 of kind 144 in state 20, otherwise of kind 145
        if (GameState.entityState[slot] == 20) {
            // Kind 145 is odd and below 0xa4, so drawFrame takes kind 144's set for it too. Both
            // branches draw the same frame 5, once as it is and once mirrored.
            drawFrame(g, 144, 5, GameState.entityX[slot], GameState.entityY[slot] - 2, 3);
        } else {
            drawFrame(g, 145, 5, GameState.entityX[slot], GameState.entityY[slot] - 2, 3);
        }
    }
}

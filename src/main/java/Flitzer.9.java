import java.util.Vector;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.midlet.MIDlet;

public class Flitzer extends MIDlet implements CommandListener, ItemCommandListener {

    private String label;
    public static boolean[] options;
    public static SoundPlayer soundPlayer;
    static int[] palette = {3631534, 16448250, 7629877, 16448250, 5349409, 0};
    public int[][] objects = new int[32][16];    public int bonus = 0;
    int score;    public byte difficulty;
    public int timeLeft;    public int hitCount = 0;
    public int crashCount = 0;    public int downHeld = 0;
    public int dropCount = 0;
    public int bumpCount = 0;    public int killCount = 0;
    public int boostCount = 0;    public int brakeCount = 0;
    public boolean active = false;
    public int distance = 0;
    public int score2 = 0;    public int currentAction = -1;    public int idleTicks = 0;    public int actionTimer = 0;
    public int focusIndex = -1;    public int elapsedTime = 0;    public int direction = 0;    public boolean spawnBoost = false;
    public boolean aggressive = false;
    public boolean debugMode = false;    public int[] currentRow = objects[0];    private int chaseRange = 55;
    private int outroDelay = 60;    private int hintDelay = 60;    private int fadeDelay = 30;
    private int leftPadding = 50;    private int rangeWide = 80;    private int rangeNarrow = 50;    private int bottomPadding = 50;
    private int dropRateA = 50;    private int dropRateB = 50;    private int colSpacing = 50;
    private int dropRateC = 50;    private int dropBase = 50;    private int labelHeight = 50;    private int maxCount = 500;    public Vector animations = new Vector();

    /**
     * Advances the game by one tick: spawns new objects, runs the behaviour
     * of every object by its type, moves it and resolves collisions.
     */
    public void update() {
        switch (this.difficulty) {
            case 0:
                this.timeLeft++;
                break;
            case 1:
                this.timeLeft--;
                break;
            default:
                break;
        }
        if (this.timeLeft % 3 == 0) {
            this.distance--;
        }
        if (this.distance < 0) {
            this.distance = 0;
        }
        if (this.distance > 100) {
            this.distance = 100;
        }
        if ((this.timeLeft & 31) == 0 ? this.randomBelow(90) < this.distance : false) {
            int[] spawned;
            if ((this.randomBelow(100) < 10 ? this.getObject(this.findNearestIndex(0, 0, (int[]) null, 6)) == null : false)) {
                spawned = this.allocateObject(6, false);
            } else {
                int roll = this.randomBelow(this.dropRateA + this.dropRateB + this.colSpacing + this.dropRateC * 2 + this.dropBase + this.labelHeight);
                int type = 17;
                if (roll < this.dropRateA) {
                    type = 11;
                } else if (roll - this.dropRateA < this.dropRateB) {
                    type = 15;
                } else if (roll - this.dropRateA - this.dropRateB < this.colSpacing) {
                    type = 12;
                } else if (roll - this.dropRateA - this.dropRateB - this.colSpacing < this.dropRateC) {
                    type = 13;
                } else if (roll - this.dropRateA - this.dropRateB - this.colSpacing - this.dropRateC < this.dropRateC) {
                    type = 14;
                } else if (roll - this.dropRateA - this.dropRateB - this.colSpacing - this.dropRateC - this.dropRateC < this.labelHeight) {
                    type = 16;
                }
                spawned = this.allocateObject(type, false);
                if (spawned != null) {
                    spawned[10] = 120 + this.randomBelow(60);
                }
            }
            if (spawned != null) {
                if (this.randomBelow(2) == 0) {
                    spawned[1] = -(216 + this.randomBelow(70) + 35);
                    spawned[3] = 2;
                } else {
                    spawned[1] = 216 + this.randomBelow(70) + 35;
                    spawned[3] = 6;
                }
                spawned[2] = this.randomBelow(456) - 228;
                spawned[7] = 14 + this.randomBelow(7);
                spawned[8] = spawned[7];
                spawned[9] = 1;
            }
        }
        for (int i = 0; i < 32; ++i) {
            int[] o = this.objects[i];
            boolean moving = false;
            switch (o[0]) {
                default: {
                    break;
                }
                case 2: {
                    int playerDist = this.distanceSquared(o[1], o[2], this.currentRow[1], this.currentRow[2]);
                    if (this.currentRow[10] == 15 ? this.currentRow[11] > 0 : false) {
                        if (o[6] == 1) {
                            int radius = this.rangeNarrow / 2;
                            do {
                                o[10] = this.clampHorizontal(o[12], o[1] + this.randomBelow(this.rangeNarrow * 2) - this.rangeNarrow);
                                o[11] = this.clampVertical(o[12], o[2] + this.randomBelow(this.rangeNarrow * 2) - this.rangeNarrow);
                                radius++;
                            } while (this.distanceSquared(o[1], o[2], o[10], o[11]) < radius * radius);
                            o[6] = 0;
                        }
                    } else if (playerDist <= this.rangeWide * this.rangeWide >> 2 || o[6] == 2
                            && (o[12] <= 0 || playerDist <= this.rangeWide * this.rangeWide && this.isInBounds(o[12], this.currentRow[1], this.currentRow[2])
                            || this.currentAction != -1 && this.debugMode)) {
                        o[6] = 1;
                        this.checkSpecialEvent(o);
                    }
                    switch (o[6]) {
                        default: {
                            o[6] = 0;
                            break;
                        }
                        case 0: {
                            int direction = this.getDirectionCode(o[1], o[2], o[10], o[11], 5, 5);
                            if (direction >= 0) {
                                moving = true;
                                o[3] = direction;
                                break;
                            }
                            moving = false;
                            if (o[12] < 0) {
                                o[6] = 1;
                                this.checkSpecialEvent(o);
                                break;
                            }
                            o[10] = this.randomBelow(this.bottomPadding >> 1) + (this.bottomPadding >> 1);
                            o[6] = 2;
                            break;
                        }
                        case 1: {
                            if (playerDist > this.rangeWide * this.rangeWide && !this.isInBounds(o[12], this.currentRow[1], this.currentRow[2]) && o[7] < 1
                                    && (this.currentAction == -1 || this.debugMode)) {
                                moving = false;
                                o[6] = 2;
                                o[10] = this.randomBelow(this.bottomPadding) + (this.bottomPadding >> 1);
                                break;
                            }
                            if (playerDist <= 289) {
                                if (this.currentAction > 0 && ((byte[][]) this.animations.elementAt(this.currentAction))[this.actionTimer][13] != 0) {
                                    moving = false;
                                    o[10] = 0;
                                    o[10] = o[1];
                                    o[11] = o[2];
                                    o[6] = 0;
                                    break;
                                }
                                this.currentRow[7] -= 5;
                                o[7] -= 5;
                                if (this.currentRow[7] <= 50) {
                                    this.playWarningSound();
                                    this.bonus = 20;
                                }
                                if (this.currentRow[7] <= 0) {
                                    if (options[1]) {
                                        Display.getDisplay(this).vibrate(1000);
                                    }
                                    this.onCrash(o);
                                    return;
                                }
                                if (options[1]) {
                                    Display.getDisplay(this).vibrate(100);
                                }
                                break;
                            }
                            if (this.currentAction > -1 && this.debugMode || playerDist < this.rangeWide * this.rangeWide * 4 || o[12] <= 0) {
                                int direction = this.getDirectionCode(o[1], o[2], this.currentRow[1], this.currentRow[2], 5, 5);
                                if (direction >= 0) {
                                    moving = true;
                                    o[3] = direction;
                                }
                                break;
                            }
                            moving = false;
                            o[10] = 0;
                            o[10] = o[1];
                            o[11] = o[2];
                            o[6] = 0;
                            break;
                        }
                        case 2: {
                            if (o[10] > 0) {
                                moving = false;
                                o[10]--;
                                if ((o[10] & 3) == 0) {
                                    int direction = this.getDirectionCode(o[1], o[2], this.currentRow[1], this.currentRow[2], 5, 5);
                                    if (direction >= 0) {
                                        o[3] = direction;
                                    } else {
                                        o[3] = this.randomBelow(8);
                                    }
                                }
                                break;
                            }
                            o[6] = 0;
                            int radius = this.rangeNarrow / 2;
                            do {
                                o[10] = this.clampHorizontal(o[12], o[1] + this.randomBelow(this.rangeNarrow * 2) - this.rangeNarrow);
                                o[11] = this.clampVertical(o[12], o[2] + this.randomBelow(this.rangeNarrow * 2) - this.rangeNarrow);
                                radius++;
                            } while (this.distanceSquared(o[1], o[2], o[10], o[11]) < radius * radius);
                            break;
                        }
                    }
                    break;
                }
                case 3: {
                    switch (o[6]) {
                        default: {
                            o[6] = 0;
                            break;
                        }
                        case 0: {
                            int direction = this.getDirectionCode(o[1], o[2], o[10], o[11], 5, 5);
                            if (direction >= 0) {
                                moving = true;
                                o[3] = direction;
                                break;
                            }
                            moving = false;
                            o[10] = this.randomBelow(20) + 20;
                            o[6] = 2;
                            break;
                        }
                        case 1: {
                            if (o[10] > 0) {
                                o[10]--;
                                break;
                            }
                            if (this.spawnBoost && (this.currentRow[10] != 15 || this.currentRow[11] <= 0)) {
                                if (this.distanceSquared(o[1], o[2], this.currentRow[1], this.currentRow[2]) > this.maxCount * this.maxCount) {
                                    moving = false;
                                    o[6] = 0;
                                    break;
                                }
                                if (this.distanceSquared(o[1], o[2], this.currentRow[1], this.currentRow[2]) <= 288) {
                                    moving = false;
                                    o[6] = 0;
                                    if (this.currentAction != 7) {
                                        this.currentAction = 7;
                                        this.elapsedTime = 0;
                                        this.actionTimer = 0;
                                        this.active = false;
                                        this.purchase(this.currentAction);
                                        if (options[0]) {
                                            soundPlayer.play(6);
                                        }
                                        this.score += 5;
                                    }
                                    break;
                                }
                                int direction = this.getDirectionCode(o[1], o[2], this.currentRow[1], this.currentRow[2], 5, 5);
                                if (direction >= 0) {
                                    moving = true;
                                    o[3] = direction;
                                }
                                break;
                            }
                            o[6] = 0;
                            break;
                        }
                        case 2:
                        case 7: {
                            if (o[10] > 0) {
                                moving = false;
                                o[4] = 0;
                                o[10]--;
                                if (o[6] == 7) {
                                    o[3] = 0;
                                    break;
                                }
                                if ((o[10] & 3) == 0) {
                                    int direction = this.getDirectionCode(o[1], o[2], this.currentRow[1], this.currentRow[2], 5, 5);
                                    if (direction >= 0) {
                                        o[3] = direction;
                                    } else {
                                        o[3] = this.randomBelow(8);
                                    }
                                    if (this.currentRow[0] == 7 || this.currentAction > -1 && this.distanceSquared(o[1], o[2], this.currentRow[1], this.currentRow[2]) < 2500) {
                                        o[6] = 7;
                                    }
                                }
                                break;
                            }
                            o[6] = 0;
                            int radius = 25;
                            do {
                                o[10] = o[12] + this.randomBelow(100) - 50;
                                o[11] = o[13] + this.randomBelow(100) - 50;
                                radius += 3;
                            } while (this.distanceSquared(o[10], o[11], o[1], o[2]) < radius * radius || !this.isInBounds(0, o[10], o[11]));
                            break;
                        }
                        case 4: {
                            moving = false;
                            o[10]--;
                            int goalY;
                            if (o[9] == 0) {
                                goalY = 264;
                            } else {
                                goalY = -264;
                            }
                            if (o[10] > 0 && this.distanceSquared(o[1], o[2], 0, goalY) >= 14400) {
                                int[] others = this.getObject(o[11]);
                                if (others != null && others[9] == 0 && this.distanceSquared(o[1], o[2], others[1], others[2]) < 288) {
                                    int direction = this.getDirectionCode(o[1], o[2], 0, goalY, 72, 88);
                                    if (direction >= 0) {
                                        o[3] = direction;
                                    }
                                    if (others[10] == i) {
                                        others[1] = o[1] + this.getDirectionStepX(o[3]) * 11;
                                        others[2] = o[2] + this.getDirectionDx(o[3]) * 11;
                                        others[7] = 1;
                                        others[3] = direction;
                                    }
                                    moving = true;
                                    if (this.getObject(others[10]) == this.currentRow || this.distanceSquared(this.currentRow[1], this.currentRow[2], others[1], others[2]) < 576) {
                                        this.selectAction(10);
                                        if (this.spawnBoost) {
                                            o[6] = 1;
                                        } else {
                                            o[6] = 2;
                                        }
                                        o[10] = 10;
                                    }
                                }
                                break;
                            }
                            o[10] = 0;
                            int[] others = this.getObject(o[11]);
                            if (others != null && others[9] <= 0) {
                                if (others[10] == i && this.distanceSquared(o[1], o[2], others[1], others[2]) < 576) {
                                    others[10] = -1;
                                    others[12] = i;
                                    int goalDirection;
                                    if (o[9] == 0) {
                                        goalDirection = this.getDirectionCode(o[1], o[2], 0, 264, 72, 88);
                                    } else {
                                        goalDirection = this.getDirectionCode(o[1], o[2], 0, -264, 72, 88);
                                    }
                                    int kickDirection;
                                    if (goalDirection >= 0) {
                                        kickDirection = goalDirection + this.randomBelow(3) - 1 + 8 & 7;
                                    } else {
                                        kickDirection = others[3] + this.randomBelow(3) - 1 + 8 & 7;
                                    }
                                    others[3] = kickDirection;
                                    others[7] = o[7] * 11 / 200 + 11;
                                    o[4] = 3;
                                    o[11] += 5;
                                    moving = true;
                                    if (this.isOnScreen(o[1], o[1]) && options[0]) {
                                        soundPlayer.play(7);
                                    }
                                } else if (this.getObject(others[10]) == this.currentRow || this.distanceSquared(this.currentRow[1], this.currentRow[2], others[1], others[2]) < 576) {
                                    this.selectAction(10);
                                    if (this.spawnBoost) {
                                        o[6] = 1;
                                    } else {
                                        o[6] = 2;
                                    }
                                    o[11] = -1;
                                    o[10] = 10;
                                    break;
                                }
                            }
                            o[11] = -1;
                            o[6] = 2;
                            o[10] = this.randomBelow(40) + 20;
                            break;
                        }
                        case 5: {
                            int[] others = this.getObject(o[11]);
                            if (others != null && others[10] == i && others[9] == 0) {
                                int direction = this.getDirectionCode(o[1], o[2], others[1], others[2], 5, 5);
                                if (direction >= 0) {
                                    moving = true;
                                    o[3] = direction;
                                    break;
                                }
                                moving = false;
                                o[6] = 4;
                                o[10] = this.randomBelow(30) + 15;
                                break;
                            }
                            if (this.spawnBoost && others != null
                                    && (this.getObject(others[10]) == this.currentRow || this.distanceSquared(this.currentRow[1], this.currentRow[2], others[1], others[2]) < 576)
                                    && this.distanceSquared(o[1], o[2], others[1], others[2]) < 576) {
                                this.selectAction(10);
                                o[6] = 1;
                                o[10] = 10;
                                break;
                            }
                            moving = false;
                            o[11] = 0;
                            o[6] = 0;
                            o[10] = o[12];
                            o[11] = o[13];
                            break;
                        }
                    }
                    break;
                }
                case 4: {
                    int goalY = o[9] == 0 ? -234 : 234;
                    int[] target = this.getObject(o[11]);
                    if (target == null) {
                        if ((this.timeLeft & 15) == 14) {
                            int nearestIndex = this.findNearestIndex(o[1], o[2], o, 6);
                            target = this.getObject(nearestIndex);
                            if (target != null) {
                                if (target[9] > 0) {
                                    target = null;
                                } else if (this.distanceSquared(0, goalY, target[1], target[2]) < 22500) {
                                    int[] holder = this.getObject(target[10]);
                                    if (holder != null && holder[0] == 3) {
                                        holder[11] = -1;
                                        holder[6] = 2;
                                        holder[10] = 3;
                                    }
                                    target[10] = i;
                                    o[11] = nearestIndex;
                                } else {
                                    target = null;
                                }
                            }
                        }
                    } else if (this.distanceSquared(0, goalY, target[1], target[2]) >= 22500) {
                        o[11] = -1;
                        if (target[0] == 6) {
                            target[10] = -1;
                        }
                    }
                    if (target != null) {
                        int direction = this.getDirectionCode(o[1], o[2], target[1], target[2], 5, 5);
                        if (direction >= 0) {
                            o[3] = direction;
                            moving = true;
                        }
                        if (target[11] <= 0 && target[9] <= 0 && this.distanceSquared(o[1], o[2], target[1], target[2]) < 144) {
                            target[10] = -1;
                            if (o[9] == 0) {
                                target[3] = 0;
                            } else {
                                target[3] = 4;
                            }
                            target[7] = this.randomBelow(7) + 15;
                            target[8] = target[7];
                            target[9] = 1;
                            o[4] = 3;
                            o[11] += 5;
                            if (this.isOnScreen(o[1], o[1]) && options[0]) {
                                soundPlayer.play(7);
                            }
                        }
                        break;
                    }
                    int direction = this.getDirectionCode(o[1], o[2], 0, goalY, 5, 5);
                    if (direction >= 0) {
                        o[3] = direction;
                        moving = true;
                        break;
                    }
                    int homeDirection = this.getDirectionCode(o[1], o[2], 0, 0, 5, 5);
                    if (homeDirection >= 0) {
                        o[3] = homeDirection;
                    }
                    moving = false;
                    break;
                }
                case 5: {
                    int playerDist = this.distanceSquared(o[1], o[2], this.currentRow[1], this.currentRow[2]);
                    if (this.currentRow[10] == 15 ? this.currentRow[11] > 0 : false) {
                        if (o[6] == 1) {
                            o[6] = 0;
                            do {
                                o[10] = o[12] + this.randomBelow(this.hintDelay * 2) - this.hintDelay;
                                o[11] = o[13] + this.randomBelow(this.hintDelay * 2) - this.hintDelay;
                            } while (this.distanceSquared(o[10], o[1], o[11], o[2]) < this.outroDelay * this.outroDelay);
                        }
                    } else if (this.aggressive && playerDist <= this.chaseRange * this.chaseRange && o[6] != 6) {
                        o[10] = 0;
                        o[6] = 1;
                    }
                    switch (o[6]) {
                        default: {
                            o[6] = 0;
                            break;
                        }
                        case 0: {
                            int playerOffset = this.currentRow[1] < 0 ? -this.currentRow[1] : this.currentRow[1];
                            if (playerOffset > this.leftPadding) {
                                if (this.currentRow[1] > 0) {
                                    o[12] = 216 - this.hintDelay;
                                } else {
                                    o[12] = this.hintDelay - 216;
                                }
                                o[10] = o[12];
                            }
                            int direction = this.getDirectionCode(o[1], o[2], o[10], o[11], 5, 5);
                            if (direction >= 0) {
                                moving = true;
                                o[3] = direction;
                                break;
                            }
                            moving = false;
                            o[10] = this.randomBelow(this.fadeDelay) + this.fadeDelay / 2;
                            o[6] = 2;
                            break;
                        }
                        case 1: {
                            if (o[7] < 1 && playerDist >= this.chaseRange * this.chaseRange) {
                                moving = false;
                                o[10] = this.randomBelow(this.fadeDelay) + this.fadeDelay / 2;
                                o[6] = 2;
                                break;
                            }
                            if (playerDist <= 288) {
                                moving = false;
                                o[10] = this.randomBelow(120) + 120;
                                o[6] = 6;
                                if (this.currentAction != 7) {
                                    this.currentAction = 7;
                                    this.elapsedTime = 0;
                                    this.actionTimer = 0;
                                    this.active = false;
                                    this.purchase(this.currentAction);
                                    if (options[0]) {
                                        soundPlayer.play(6);
                                    }
                                    if (options[1]) {
                                        Display.getDisplay(this).vibrate(300);
                                    }
                                    this.score += 5;
                                }
                                break;
                            }
                            int direction = this.getDirectionCode(o[1], o[2], this.currentRow[1], this.currentRow[2], 5, 5);
                            if (direction >= 0) {
                                moving = true;
                                o[3] = direction;
                            }
                            break;
                        }
                        case 2:
                        case 6: {
                            if (o[10] > 0) {
                                moving = false;
                                o[10]--;
                                if ((o[10] & 3) == 0) {
                                    int direction = this.getDirectionCode(o[1], o[2], this.currentRow[1], this.currentRow[2], 0, 0);
                                    if (direction >= 0) {
                                        o[3] = direction;
                                    } else {
                                        o[3] = this.randomBelow(8);
                                    }
                                }
                                break;
                            }
                            o[6] = 0;
                            do {
                                o[10] = o[12] + this.randomBelow(this.hintDelay * 2) - this.hintDelay;
                                o[11] = o[13] + this.randomBelow(this.hintDelay * 2) - this.hintDelay;
                            } while (this.distanceSquared(o[10], o[1], o[11], o[2]) < this.outroDelay * this.outroDelay);
                            break;
                        }
                    }
                    break;
                }
                case 6: {
                    o[11]--;
                    if (o[11] < 0) {
                        o[11] = 0;
                    }
                    if (o[7] > 0) {
                        o[4] = o[4] + 1 & 3;
                    } else {
                        o[3] = 8;
                        o[4] = 0;
                    }
                    o[5] = o[5] + 1 & 7;
                    if (o[5] == 0 && o[9] == 0 && o[11] < 5) {
                        int nearestIndex = this.findNearestTypeThree(o[1], o[2], o);
                        int[] chaser = this.getObject(nearestIndex);
                        if (chaser != null && (chaser[6] == 0 || chaser[6] == 2)) {
                            chaser[6] = 5;
                            chaser[11] = i;
                            o[10] = nearestIndex;
                        }
                    }
                    break;
                }
                case 11: 
                case 12: 
                case 13: 
                case 14: 
                case 15: 
                case 16: 
                case 17: {
                    o[4] = o[4] + 1 & 1;
                    --o[10];
                    if (o[10] > 0) {
                        break;
                    }
                    o[0] = 0;
                    break;
                }
                case 18: {
                    if (o[13] != 14 && o[13] != 15 || this.currentRow[10] == 16 && this.currentRow[11] > 0) {
                        o[10]--;
                    } else {
                        o[10] = 0;
                    }
                    if (o[10] <= 0) {
                        o[0] = 0;
                    }
                    if (o[14] != 0) {
                        o[2] = o[12] > (o[11] < this.currentRow[2] ? o[11] : this.currentRow[2]) ? o[12] : o[11] < this.currentRow[2] ? o[11] : this.currentRow[2];
                    }
                    if (o[3] != 0) {
                        o[1] = o[6] > (o[15] < this.currentRow[1] ? o[15] : this.currentRow[1]) ? o[6] : o[15] < this.currentRow[1] ? o[15] : this.currentRow[1];
                    }
                    break;
                }
                case 1: {
                    if (this.timeLeft % 10 == 0) {
                        ++this.score2;
                    }
                }
                // falls through
                case 7: {
                    if (this.currentRow[6] == 9999) {
                        this.currentRow[7] = 100;
                        this.score2 = 0;
                    }
                    if (o[11] > 0) {
                        --o[11];
                    }
                    if (this.currentAction == -1) {
                        this.idleTicks = 0;
                        if (options[3]) {
                            int playerPosition = this.classifyPlayerPosition(true);
                            if (o[13] != playerPosition) {
                                o[13] = playerPosition;
                                int[] marker = null;
                                for (int k = 0; k < 32; ++k) {
                                    marker = this.objects[k];
                                    if (playerPosition == 0 && marker[0] == 18 && marker[13] == 1) {
                                        marker[0] = 0;
                                        marker = null;
                                    } else {
                                        if (marker[0] == 18 && marker[13] == playerPosition) {
                                            break;
                                        }
                                        marker = null;
                                    }
                                }
                                if (marker == null) {
                                    switch (playerPosition) {
                                        default: {
                                            break;
                                        }
                                        case 0: {
                                            marker = this.allocateObject(18, false);
                                            if (marker != null) {
                                                marker[1] = 0;
                                                marker[2] = 0;
                                                marker[9] = -42;
                                            }
                                            break;
                                        }
                                        case 3: {
                                            marker = this.allocateObject(18, false);
                                            if (marker != null) {
                                                marker[1] = 45;
                                                marker[2] = -256;
                                                marker[9] = -42;
                                            }
                                            break;
                                        }
                                        case 2: {
                                            marker = this.allocateObject(18, false);
                                            if (marker != null) {
                                                marker[1] = -46;
                                                marker[2] = -256;
                                                marker[9] = -42;
                                            }
                                            break;
                                        }
                                        case 5: {
                                            marker = this.allocateObject(18, false);
                                            if (marker != null) {
                                                marker[1] = 114;
                                                marker[2] = -246;
                                                marker[9] = -42;
                                                marker[6] = 72;
                                                marker[15] = 156;
                                                marker[3] = 1;
                                            }
                                            break;
                                        }
                                        case 4: {
                                            marker = this.allocateObject(18, false);
                                            if (marker != null) {
                                                marker[1] = -114;
                                                marker[2] = -246;
                                                marker[9] = -42;
                                                marker[6] = -156;
                                                marker[15] = -72;
                                                marker[3] = 1;
                                            }
                                            break;
                                        }
                                        case 1: {
                                            marker = this.allocateObject(18, false);
                                            if (marker != null) {
                                                marker[1] = 0;
                                                marker[2] = 0;
                                                marker[9] = -42;
                                                marker[11] = 120;
                                                marker[12] = -120;
                                                marker[6] = -168;
                                                marker[15] = 168;
                                                marker[3] = 1;
                                                marker[14] = 1;
                                            }
                                            break;
                                        }
                                        case 6: {
                                            marker = this.allocateObject(18, false);
                                            if (marker != null) {
                                                marker[1] = -114;
                                                marker[2] = 246;
                                                marker[9] = -42;
                                                marker[6] = -156;
                                                marker[15] = -72;
                                                marker[3] = 1;
                                            }
                                            break;
                                        }
                                        case 7: {
                                            marker = this.allocateObject(18, false);
                                            if (marker != null) {
                                                marker[1] = 114;
                                                marker[2] = 246;
                                                marker[9] = -42;
                                                marker[6] = 72;
                                                marker[15] = 156;
                                                marker[3] = 1;
                                            }
                                            break;
                                        }
                                        case 9: {
                                            marker = this.allocateObject(18, false);
                                            if (marker != null) {
                                                marker[1] = 180;
                                                marker[2] = -246;
                                                marker[9] = -42;
                                            }
                                            break;
                                        }
                                        case 8: {
                                            marker = this.allocateObject(18, false);
                                            if (marker != null) {
                                                marker[1] = -180;
                                                marker[2] = -246;
                                                marker[9] = -42;
                                            }
                                            break;
                                        }
                                        case 17: {
                                            marker = this.allocateObject(18, false);
                                            if (marker != null) {
                                                marker[1] = 45;
                                                marker[2] = 254;
                                                marker[9] = -42;
                                            }
                                            break;
                                        }
                                        case 16: {
                                            marker = this.allocateObject(18, false);
                                            if (marker != null) {
                                                marker[1] = -46;
                                                marker[2] = 254;
                                                marker[9] = -42;
                                            }
                                            break;
                                        }
                                        case 11: {
                                            marker = this.allocateObject(18, false);
                                            if (marker != null) {
                                                marker[1] = 180;
                                                marker[2] = 246;
                                                marker[9] = -42;
                                            }
                                            break;
                                        }
                                        case 10: {
                                            marker = this.allocateObject(18, false);
                                            if (marker != null) {
                                                marker[1] = -180;
                                                marker[2] = 246;
                                                marker[9] = -42;
                                            }
                                            break;
                                        }
                                        case 13: {
                                            marker = this.allocateObject(18, false);
                                            if (marker != null) {
                                                marker[1] = 0;
                                                marker[2] = 176;
                                                marker[9] = -42;
                                            }
                                            break;
                                        }
                                        case 12: {
                                            marker = this.allocateObject(18, false);
                                            if (marker != null) {
                                                marker[1] = 0;
                                                marker[2] = -176;
                                                marker[9] = -42;
                                            }
                                            break;
                                        }
                                        case 15: {
                                            if (this.currentRow[10] == 16 ? this.currentRow[11] > 0 : false) {
                                                marker = this.allocateObject(18, false);
                                                if (marker != null) {
                                                    marker[1] = 180;
                                                    marker[2] = -228 > (228 < this.currentRow[2] ? 228 : this.currentRow[2]) ? -228 : 228 < this.currentRow[2] ? 228 : this.currentRow[2];
                                                    marker[9] = -42;
                                                    marker[12] = -228;
                                                    marker[11] = 228;
                                                    marker[14] = 1;
                                                }
                                            }
                                            break;
                                        }
                                        case 14: {
                                            if (this.currentRow[10] == 16 ? this.currentRow[11] > 0 : false) {
                                                marker = this.allocateObject(18, false);
                                                if (marker != null) {
                                                    marker[1] = -180;
                                                    marker[2] = -228 > (228 < this.currentRow[2] ? 228 : this.currentRow[2]) ? -228 : 228 < this.currentRow[2] ? 228 : this.currentRow[2];
                                                    marker[9] = -42;
                                                    marker[12] = -228;
                                                    marker[11] = 228;
                                                    marker[14] = 1;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                if (marker != null) {
                                    marker[10] = 20;
                                    marker[13] = playerPosition;
                                }
                            }
                        }
                        if (this.boostCount > 0) {
                            --this.boostCount;
                        }
                        if (this.brakeCount > 0) {
                            --this.brakeCount;
                        }
                        if (this.bumpCount > 0) {
                            --this.bumpCount;
                        }
                        if (this.killCount > 0) {
                            --this.killCount;
                        }
                        if (this.dropCount + this.brakeCount > 0) {
                            this.dropCount &= ~1;
                            if (this.dropCount > 0) {
                                this.brakeCount = 2;
                            } else {
                                --this.brakeCount;
                            }
                            moving = true;
                            if (this.crashCount + this.killCount > 0) {
                                this.crashCount &= ~1;
                                if (this.crashCount > 0) {
                                    this.killCount = 2;
                                } else {
                                    --this.killCount;
                                }
                                o[3] = 1;
                            } else if (this.hitCount + this.bumpCount > 0) {
                                this.hitCount &= ~1;
                                if (this.hitCount > 0) {
                                    this.bumpCount = 2;
                                } else {
                                    --this.bumpCount;
                                }
                                o[3] = 7;
                            } else {
                                o[3] = 0;
                            }
                        } else if (this.downHeld + this.boostCount > 0) {
                            this.downHeld &= ~1;
                            if (this.downHeld > 0) {
                                this.boostCount = 2;
                            } else {
                                --this.boostCount;
                            }
                            moving = true;
                            if (this.crashCount + this.killCount > 0) {
                                this.crashCount &= ~1;
                                if (this.crashCount > 0) {
                                    this.killCount = 2;
                                } else {
                                    --this.killCount;
                                }
                                o[3] = 3;
                            } else if (this.hitCount + this.bumpCount > 0) {
                                this.hitCount &= ~1;
                                if (this.hitCount > 0) {
                                    this.bumpCount = 2;
                                } else {
                                    --this.bumpCount;
                                }
                                o[3] = 5;
                            } else {
                                o[3] = 4;
                            }
                        } else if (this.hitCount + this.bumpCount > 0) {
                            this.hitCount &= ~1;
                            if (this.hitCount > 0) {
                                this.bumpCount = 2;
                            } else {
                                --this.bumpCount;
                            }
                            moving = true;
                            o[3] = 6;
                        } else if (this.crashCount + this.killCount > 0) {
                            this.crashCount &= ~1;
                            if (this.crashCount > 0) {
                                this.killCount = 2;
                            } else {
                                --this.killCount;
                            }
                            moving = true;
                            o[3] = 2;
                        }
                    } else {
                        this.crashCount &= ~1;
                        this.killCount = 0;
                        this.hitCount &= ~1;
                        this.bumpCount = 0;
                        this.dropCount &= ~1;
                        this.brakeCount = 0;
                        this.downHeld &= ~1;
                        this.boostCount = 0;
                        if (this.currentAction == 0 || this.currentAction == 2 && this.actionTimer > 12 && this.actionTimer < 23) {
                            if (this.direction < 0) {
                                o[1] += 3;
                            } else {
                                o[1] -= 3;
                            }
                        }
                        if (this.focusIndex == -1) {
                            this.focusIndex = ((byte[][]) this.animations.elementAt(this.currentAction))[this.actionTimer][15];
                            for (int k = 0; k < 32; ++k) {
                                int[] other = this.objects[k];
                                if (other[0] == 18) {
                                    other[0] = 0;
                                }
                            }
                        }
                        if (this.actionTimer < (this.currentAction < 0 ? 0 : ((byte[][]) this.animations.elementAt(this.currentAction)).length) && this.focusIndex == 0) {
                            ++this.actionTimer;
                        }
                        if (this.actionTimer < (this.currentAction < 0 ? 0 : ((byte[][]) this.animations.elementAt(this.currentAction)).length)
                                && ((byte[][]) this.animations.elementAt(this.currentAction))[this.actionTimer][14] == 0 && this.active && this.elapsedTime < 2) {
                            this.focusIndex = 1;
                            this.actionTimer = 0;
                            ++this.elapsedTime;
                            this.selectAction(this.currentAction);
                            if (this.currentAction == 2) {
                                this.actionTimer = 13;
                                this.focusIndex = 0;
                            }
                            this.canAfford(this.currentAction);
                        }
                        if (this.actionTimer >= (this.currentAction < 0 ? 0 : ((byte[][]) this.animations.elementAt(this.currentAction)).length) && this.currentAction == 8) {
                            this.focusIndex = 1;
                            this.actionTimer = 0;
                        }
                        if (this.actionTimer >= (this.currentAction < 0 ? 0 : ((byte[][]) this.animations.elementAt(this.currentAction)).length)) {
                            this.selectAction(this.currentAction);
                            switch (this.currentAction) {
                                default: {
                                    break;
                                }
                                case 0: 
                                case 1: 
                                case 2: 
                                case 4: 
                                case 5: 
                                case 6: 
                                case 7: {
                                    o[3] = 0;
                                    break;
                                }
                                case 3: {
                                    o[3] = 4;
                                    break;
                                }
                            }
                            this.selectItem(this.currentAction);
                            this.currentAction = -1;
                        }
                        --this.focusIndex;
                    }
                    break;
                }
            }
            int newX;
            int newY;
            if (o[0] != 6 && (o[0] < 11 || o[0] > 17)) {
                if (moving) {
                    int stepX = 0;
                    int stepY = 0;
                    int speedX = 5;
                    int speedY = 5;
                    if (o[0] == 1 && o[10] == 11 && o[11] > 0) {
                        speedX += 3;
                        speedY += 3;
                    }
                    if (o[7] <= 75) {
                        if (o[7] > 50) {
                            --speedX;
                            --speedY;
                        } else if (o[7] > 25) {
                            speedX -= 2;
                            speedY -= 2;
                        } else {
                            speedX -= 3;
                            speedY -= 3;
                        }
                    }
                    switch (o[3]) {
                        default: {
                            break;
                        }
                        case 0: 
                        case 4: {
                            speedY = (speedY * 45 >> 5);
                            break;
                        }
                        case 2: 
                        case 6: {
                            speedX = (speedX * 45 >> 5);
                            break;
                        }
                    }
                    switch (o[3]) {
                        default: {
                            break;
                        }
                        case 0: 
                        case 1: 
                        case 7: {
                            stepY = 0 + speedY;
                            break;
                        }
                        case 4: 
                        case 5: 
                        case 3: {
                            stepY = 0 - speedY;
                            break;
                        }
                    }
                    switch (o[3]) {
                        default: {
                            break;
                        }
                        case 2: 
                        case 1: 
                        case 3: {
                            stepX = 0 + speedX;
                            break;
                        }
                        case 5: 
                        case 6: 
                        case 7: {
                            stepX = 0 - speedX;
                            break;
                        }
                    }
                    newX = stepX + o[1];
                    newY = stepY + o[2];
                    o[4] = o[4] % 4 + 1;
                    if (o[0] != 1) {
                        o[7] -= 3;
                    }
                    if (o[7] < 0) {
                        o[7] = 0;
                    }
                } else {
                    newX = o[1];
                    newY = o[2];
                    if (this.currentAction == -1) {
                        o[7] += 2;
                    }
                    if (o[7] > 100) {
                        o[7] = 100;
                    }
                    if (o[7] > 75) {
                        o[5] += 4;
                    } else if (o[7] > 50) {
                        o[5] += 6;
                    } else if (o[7] > 25) {
                        o[5] += 10;
                    } else {
                        o[5] += 16;
                    }
                    o[4] = 0;
                }
            } else {
                newX = o[1];
                newY = o[2];
                switch (o[3]) {
                    default: {
                        break;
                    }
                    case 0: 
                    case 1: 
                    case 7: {
                        newY += 1 * o[7] / 1;
                        break;
                    }
                    case 4: 
                    case 5: 
                    case 3: {
                        newY -= 1 * o[7] / 1;
                        break;
                    }
                }
                switch (o[3]) {
                    default: {
                        break;
                    }
                    case 2: 
                    case 1: 
                    case 3: {
                        newX += 1 * o[7] / 1;
                        break;
                    }
                    case 5: 
                    case 6: 
                    case 7: {
                        newX -= 1 * o[7] / 1;
                        break;
                    }
                }
                if (o[7] > 0) {
                    --o[7];
                }
                if (o[8] > 0) {
                    o[9] = 101 - 100 * (o[8] / 2 - o[7] < 0 ? -(o[8] / 2 - o[7]) : o[8] / 2 - o[7]) / (o[8] / 2);
                    if (o[9] <= 0 || o[7] <= 0) {
                        o[9] = 0;
                        o[8] = 0;
                        o[7] = 0;
                    }
                }
            }
            if (o[0] == 6) {
                if (newX > 216) {
                    newX = 215;
                    o[3] = 6;
                    o[7] = o[7] > 4 ? o[7] : 4;
                }
                if (newX < -216) {
                    newX = -215;
                    o[3] = 2;
                    o[7] = o[7] > 4 ? o[7] : 4;
                }
                int goal = 0;
                if (newY > 254) {
                    if (o[1] > -61 && o[1] < 53) {
                        goal = 1;
                    }
                    newY = 253;
                    o[3] = 4;
                    o[7] = o[7] > 4 ? o[7] : 4;
                }
                if (newY < -256) {
                    if (o[1] > -53 && o[1] < 53) {
                        goal = 1;
                    }
                    newY = -239;
                    o[3] = 0;
                    o[7] = o[7] > 4 ? o[7] : 4;
                }
                if (goal != 0) {
                    if (this.getObject(o[12]) == this.currentRow) {
                        this.selectAction(12);
                        if (options[1]) {
                            Display.getDisplay(this).vibrate(500);
                        }
                        this.score += 5;
                    }
                    o[0] = 0;
                }
            } else if (o == this.currentRow) {
                if (newX > 208) {
                    newX = 208;
                }
                if (newX < -208) {
                    newX = -208;
                }
                if (newY > 254) {
                    newY = 254;
                }
                if (newY < -256) {
                    newY = -256;
                }
            } else {
                if (newX > 216) {
                    newX = o[1];
                }
                if (newX < -216) {
                    newX = o[1];
                }
                if (newY > 264) {
                    newY = o[2];
                }
                if (newY < -264) {
                    newY = o[2];
                }
            }
            // push the new position away from overlapping objects, up to three attempts each
            for (int otherIndex = 0; otherIndex < 32; ++otherIndex) {
                if (otherIndex != i) {
                    int[] obstacle = this.objects[otherIndex];
                    if (obstacle[0] == 0) continue;
                    int obstacleX = obstacle[1];
                    int obstacleY = obstacle[2];
                    int attempts = 0;
                    while (this.distanceSquared(newX, newY, obstacleX, obstacleY) < 144 && attempts < 3) {
                        ++attempts;
                        if (this.distanceSquared(newX, newY, obstacleX, obstacleY) < 144 && this.resolveContact(o, obstacle, i, otherIndex, moving)) {
                            if (o[0] == 6) {
                                o[7] = 0;
                                continue;
                            }
                            if (attempts >= 3) {
                                newX = o[1];
                                newY = o[2];
                                attempts = 3;
                                continue;
                            }
                            int moveX = newX - o[1];
                            int moveY = newY - o[2];
                            int offsetX = obstacleX - o[1];
                            int offsetY = obstacleY - o[2];
                            if (moveX != 0 && moveY != 0) {
                                if ((offsetX < 0 ? -offsetX : offsetX) > (offsetY < 0 ? -offsetY : offsetY)) {
                                    newX = o[1] - moveX;
                                    continue;
                                }
                                newY = o[2] - moveY;
                                continue;
                            }
                            if (offsetX > 0) {
                                newX -= moveY < 0 ? -moveY : moveY;
                            } else {
                                newX += moveY < 0 ? -moveY : moveY;
                            }
                            if (offsetY > 0) {
                                newY -= moveX < 0 ? -moveX : moveX;
                                continue;
                            }
                            newY += moveX < 0 ? -moveX : moveX;
                        }
                    }
                }
            }
            if (newX > 216 && o[1] <= newX) {
                newX = o[1] < 216 ? o[1] : 216;
            }
            if (newX < -216 && o[1] >= newX) {
                newX = o[1] > -216 ? o[1] : -216;
            }
            if (newY > 264 && o[2] <= newY) {
                newY = o[2] < 264 ? o[2] : 264;
            }
            if (newY < -264 && o[2] >= newY) {
                newY = o[2] > -264 ? o[2] : -264;
            }
            o[1] = newX;
            o[2] = newY;
        }
        if (this.distance <= 100) return;
        this.distance = 100;
    }
}

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.midlet.MIDlet;

public class Flitzer
        extends MIDlet
        implements CommandListener, ItemCommandListener {

    static int[] palette = {3631534, 16448250, 7629877, 16448250, 5349409, 0};
    public static Random random = new Random();
    public static boolean[] options;
    public static SoundPlayer soundPlayer;
    public int dropCount = 0;
    public int brakeCount = 0;
    public int boostCount = 0;
    public int killCount = 0;
    public int bumpCount = 0;
    public int downHeld = 0;
    public int[][] levelTable = {
            {900, 10},
            {900, 20},
            {1200, 30},
            {1200, 40},
            {1500, 50},
            {1500, 60},
            {1800, 70},
            {1800, 80}
    };
    private int hintDelay = 60;
    public boolean[] activated = new boolean[66];
    byte[] frameCodes = new byte[66];
    short[] spriteX = new short[66];
    short[] spriteY = new short[66];
    public byte[] drawOrder = new byte[32];
    public int[][] objects = new int[32][16];
    public int focusIndex = -1;
    public int idleTicks = 0;
    public int lastPick = -1;
    public int actionTimer = 0;
    public int focusIndex2 = -1;
    public int elapsedTime = 0;
    public String firstLine = null;
    public String detail = null;
    public int bonus = 0;
    public byte[][] grid = new byte[18][22];
    int score;
    public boolean active = false;
    public int hitCount = 0;
    public int crashCount = 0;
    public byte difficulty;
    public int timeLeft;
    public int layoutKind = 1;
    public int difficultyLevel = 0;
    public int actionMask = 15;
    public int currentAction = -1;
    public int hoverItem = -1;
    public int backgroundColor = 16755834;
    public int[] currentRow = objects[0];
    public int bestTime = 0;
    public int bestRank = 0;
    public int colorIndex = 0;
    public int level = 4;
    public int minSpeed = 4;
    public int variant;
    public int score2 = 0;
    public int currentScreen;
    private String label;
    private static Image iconA;
    private static Image buttonImage;
    private static Image iconC;
    private static Image frameImage;
    private static Image bgImage;
    private static int[] highlightColors;
    public int lastAlertTick = 0;
    public int lastBeatTick = 0;
    public int lastPulseTick = 0;
    public int lastFlashTick = 0;

    public boolean resolveContact(int[] actor, int[] target, int x, int y, boolean rolled) {
        if ((actor[0] == 0) || (target[0] == 0)) {
            return false;
        }
        if ((actor[0] == 18) || (target[0] == 18)) {
            return false;
        }
        if ((actor[0] == 10) || (target[0] == 10)) {
            return false;
        }
        if ((target[0] >= 11) && (target[0] <= 17)) {
            if (target[9] <= 0) {
                if (actor[0] == 1) {
                    handleEvent(actor, target);
                } else if ((actor[0] >= 11) && (actor[0] <= 17)) {
                    return true;
                }
            }
            return false;
        }
        if ((actor[0] >= 11) && (actor[0] <= 17)) {
            if ((actor[9] <= 0) && (target[0] == 1)) {
                handleEvent(target, actor);
            }
            return false;
        }
        if (target[0] == 6) {
            if ((target[9] <= 0) && (target[11] < 5)) {
                switch (actor[0]) {
                    case 1:
                        if (currentAction != -1) {
                            return false;
                        }
                        if (rolled) {
                            if (trySpend(actor, 5)) {
                                purchase(11);
                                target[10] = x;
                                target[12] = x;
                                target[3] = actor[3];
                                target[7] = ((actor[7] * 10) / 200) + 10;
                                target[9] = 0;
                                target[8] = 0;
                                target[11] += 5;
                            }
                        } else {
                            target[12] = x;
                            target[10] = x;
                            target[7] = 0;
                        }
                        return false;
                    case 2:
                    case 5:
                        target[12] = x;
                        target[3] = (actor[3] + 4) & 7;
                        target[7] = 2;
                        target[9] = 0;
                        target[8] = 0;
                        target[11] += 5;
                        return false;
                    case 3:
                        if ((target[10] != x) && (actor[11] != y)) {
                            actor[6] = 4;
                            actor[10] = randomBelow(30) + 15;
                            actor[11] = y;
                            target[10] = x;
                            target[12] = x;
                        }
                        return false;
                    case 4:
                        return false;
                    case 6:
                        if ((actor[10] != y) && (target[11] != x)) {
                            return true;
                        }
                        return false;
                    default:
                        return true;
                }
            }
            return false;
        }

        switch (actor[0]) {
            case 1:
            case 7:
                if (currentAction != -1) {
                    return false;
                }
                if (rolled) {
                    playPulseSound();
                }
                return true;
            case 2:
            case 5:
                actor[6] = 0;
                actor[10] = clampHorizontal(0, actor[1] + randomBelow(50) - 25);
                actor[11] = clampVertical(0, actor[2] + randomBelow(50) - 25);
                return true;
            case 3:
                actor[6] = 0;
                actor[10] = clampHorizontal(0, actor[1] + (2 * (actor[1] - target[1])));
                actor[11] = clampVertical(0, actor[2] + (2 * (actor[2] - target[2])));
                actor[11] = -1;
                return true;
            case 4:
                return true;
            case 6:
                if ((actor[9] <= 0) && (actor[11] <= 5) && (actor[10] != y)) {
                    if (target[0] == 9) {
                        actor[3] = getDirectionCode(actor[1], actor[2], 0, 0, 0, 0);
                        actor[7] = (actor[7] - 1) > 4 ? actor[7] - 1 : 4;
                        return false;
                    }
                    return true;
                }
                return false;
        }
        return true;
    }

    public void onCrash(int[] obj) {
        actionMask = 0;
        if (options[0]) {
            if (currentRow[9] == 1) {
                soundPlayer.play(3);
            } else {
                soundPlayer.play(3);
            }
        }
        currentAction = 8;
        score += 5;
        elapsedTime = 0;
        actionTimer = 0;
        active = false;
        hitCount = 0;
        crashCount = 0;
        downHeld = 0;
        dropCount = 0;
        currentRow[0] = 7;
        obj[0] = 8;
        setCursor(205);
        for (int i = 0; i < 32; i++) {
            int[] other = objects[i];
            if (other == currentRow) {
                continue;
            }
            switch (other[0]) {
                case 2:
                    other[6] = 0;
                    other[10] = currentRow[1];
                    other[11] = currentRow[2];
                    other[12] = 0;
                    break;
                case 5:
                    other[6] = 0;
                    other[10] = currentRow[1];
                    other[11] = currentRow[2];
                    other[12] = currentRow[10];
                    other[13] = currentRow[11];
                    break;
            }
        }
    }

    public boolean resetState() {
        lastAlertTick = 0;
        lastBeatTick = 0;
        lastPulseTick = 0;
        lastFlashTick = 0;
        currentAction = -1;
        hoverItem = -1;
        focusIndex2 = -1;
        idleTicks = 0;
        lastPick = -1;
        actionTimer = 0;
        focusIndex = -1;
        elapsedTime = 0;
        hitCount = 0;
        crashCount = 0;
        downHeld = 0;
        dropCount = 0;
        bumpCount = 0;
        killCount = 0;
        boostCount = 0;
        brakeCount = 0;
        active = false;
        actionMask = 15;
        firstLine = null;
        detail = null;
        bonus = 0;
        active = false;
        score = 0;
        for (int i = 0; i < 32; i++) {
            drawOrder[i] = (byte) i;
        }
        if (difficulty == 0) {
            timeLeft = 0;
        } else {
            timeLeft = levelTable[difficultyLevel][0];
        }
        for (int i = 0; i < 32; i++) {
            for (int j = 0; j < 16; j++) {
                objects[i][j] = 0;
            }
        }
        System.gc();
        return true;
    }

    public void buildGrid() {
        switch (layoutKind) {
            case 0:
                for (int x = 0; x < 18; x++) {
                    for (int y = 0; y < 22; y++) {
                        if ((x % 2) == 0) {
                            grid[x][y] = (byte) randomBelow(3);
                        } else {
                            grid[x][y] = (byte) (3 + randomBelow(3));
                        }
                    }
                }
                break;
            case 1:
                for (int y = 0; y < 22; y++) {
                    for (int x = 0; x < 18; x++) {
                        if ((y % 2) == 0) {
                            grid[x][y] = (byte) randomBelow(3);
                        } else {
                            grid[x][y] = (byte) (3 + randomBelow(3));
                        }
                    }
                }
                break;
            default:
                for (int y = 0; y < 22; y++) {
                    for (int x = 0; x < 18; x++) {
                        if ((((y % 2) == 0) && ((x % 2) != 0))
                                || (((y % 2) != 0) && ((x % 2) == 0))) {
                            grid[x][y] = (byte) randomBelow(3);
                        } else {
                            grid[x][y] = (byte) (3 + randomBelow(3));
                        }
                    }
                }
                break;
        }
    }

    public boolean startLevel() {
        switch (difficulty) {
            case 0: {
                timeLeft = 0;
                score2 = 0;
                break;
            }
            case 1: {
                timeLeft = levelTable[difficultyLevel][0];
                if (difficultyLevel == 0) {
                    score2 = 0;
                }
                break;
            }
        }
        layoutKind = randomBelow(3);
        buildGrid();
        for (int i = 0; i < 32; i++) {
            drawOrder[i] = (byte) i;
        }
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2; j++) {
                int[] obj = allocateObject(10, true);
                if (i == 0) {
                    obj[1] = -182;
                } else {
                    obj[1] = 182;
                }
                if (j == 0) {
                    obj[2] = -256;
                } else {
                    obj[2] = 256;
                }
                obj[3] = 1;
            }
        }
        if (currentRow != null) {
            currentRow = null;
        }
        int[] tmp = getObject(findNearestIndex(0, 0, null, 1));
        if (tmp == null) {
            tmp = allocateObject(1, true);
        }
        tmp[1] = 201;
        tmp[2] = 0;
        tmp[3] = 0;
        tmp[7] = 100;
        tmp[9] = bestRank;
        tmp[8] = bestTime;
        currentRow = tmp;
        tmp = allocateObject(6, true);
        tmp[1] = 0;
        tmp[2] = 0;
        tmp[9] = 0;
        tmp = allocateObject(5, true);
        do {
            tmp[1] = randomBetween(-hintDelay, hintDelay);
            tmp[2] = randomBetween(-hintDelay, hintDelay);
        } while (distanceSquared(tmp[1], tmp[2], currentRow[1], currentRow[2]) < 22500);
        tmp[3] = random.nextInt() & 7;
        tmp[10] = randomBetween(-hintDelay, hintDelay);
        tmp[11] = randomBetween(-hintDelay, hintDelay);
        tmp[12] = 0;
        tmp[13] = 0;
        tmp[6] = 0;
        tmp[7] = 0;
        for (int i = 0; i < 2; i++) {
            tmp = allocateObject(4, true);
            if (i == 0) {
                tmp[2] = -240;
                tmp[3] = 0;
            } else {
                tmp[2] = 240;
                tmp[3] = 4;
            }
            tmp[1] = 0;
            tmp[8] = 1 + (i * 2);
            tmp[9] = i;
            tmp[10] = tmp[1];
            tmp[11] = tmp[2];
            tmp[12] = tmp[1];
            tmp[13] = tmp[2];
            tmp[6] = 0;
            tmp[7] = 100;
        }
        for (int s = 0; s < 2; s++) {
            for (int k = 0; k < 2; k++) {
                tmp = allocateObject(3, false);
                if (tmp == null) {
                    continue;
                }
                // Each rejected spot far enough from the player shrinks the required spacing
                int dist = 100;
                do {
                    tmp[1] = randomBelow(332) - 166;
                    tmp[2] = randomBelow(428) - 214;
                } while ((distanceSquared(tmp[1], tmp[2], currentRow[1], currentRow[2]) < 22500)
                        || (nearestDistance(tmp[1], tmp[2], tmp) < (--dist * dist)));
                tmp[3] = random.nextInt() & 7;
                tmp[8] = (s % 2) + (k * 2);
                tmp[9] = k;
                tmp[10] = tmp[1];
                tmp[11] = tmp[2];
                tmp[12] = tmp[1];
                tmp[13] = tmp[2];
                tmp[6] = 0;
                tmp[7] = 0;
            }
        }
        switch (difficulty) {
            case 0: {
                applyDifficulty(0);
                break;
            }
            case 1: {
                applyDifficulty(levelTable[difficultyLevel][1]);
                break;
            }
        }
        System.gc();
        return true;
    }

    public void loadIcons() {
        activated[39] = true;
        markImageUsed(39);
        loadVisibleImages();
        Image img = Image.createImage(18, 18);
        Image img2 = Image.createImage(36, 18);
        Graphics g = img.getGraphics();
        Graphics g2 = img2.getGraphics();
        g2.setColor(0x00ffffff);
        g.setColor(0x00ffffff);
        g.fillRect(0, 0, 18, 18);
        g.setColor(0);
        g.drawRect(0, 0, 17, 17);
        frameCodes[39] = 0;
        spriteX[39] = 0;
        spriteY[39] = 0;
        drawSprite(g, 39);
        iconA = Image.createImage(img);
        g.setColor(0x00ffffff);
        g.fillRect(0, 0, 18, 18);
        g.setColor(0);
        g.drawRect(0, 0, 17, 17);
        frameCodes[39] = 3;
        spriteX[39] = 0;
        spriteY[39] = 0;
        drawSprite(g, 39);
        buttonImage = Image.createImage(img);
        g2.setColor(0x00ffffff);
        g2.fillRect(0, 0, 36, 18);
        g2.setColor(0);
        g2.drawRect(0, 0, 35, 17);
        frameCodes[39] = 4;
        spriteX[39] = 0;
        spriteY[39] = 0;
        drawSprite(g2, 39);
        frameCodes[39] = 6;
        spriteX[39] = 18;
        spriteY[39] = 0;
        drawSprite(g2, 39);
        iconC = Image.createImage(img2);
        g.setColor(0x00ffffff);
        g.fillRect(0, 0, 18, 18);
        g.setColor(0);
        g.drawRect(0, 0, 17, 17);
        frameCodes[39] = 8;
        spriteX[39] = 0;
        spriteY[39] = 0;
        drawSprite(g, 39);
        frameImage = Image.createImage(img);
        g.setColor(0x00ffffff);
        g.fillRect(0, 0, 18, 18);
        g.setColor(0);
        g.drawRect(0, 0, 17, 17);
        frameCodes[39] = 12;
        spriteX[39] = 0;
        spriteY[39] = 0;
        drawSprite(g, 39);
        bgImage = Image.createImage(img);
    }

    public boolean loadStage(int index, int otherIndex) {
        if (highlightColors == null) {
            // 32 entries of six colours and one frame value each
            highlightColors = new int[32 * 7];
            try {
                InputStream in = getClass().getResourceAsStream("c");
                DataInputStream data = new DataInputStream(in);
                for (int i = 0; i < 32; i++) {
                    highlightColors[(i * 7) + 0] = data.readInt();
                    highlightColors[(i * 7) + 1] = data.readInt();
                    highlightColors[(i * 7) + 2] = data.readInt();
                    highlightColors[(i * 7) + 3] = data.readInt();
                    highlightColors[(i * 7) + 4] = data.readInt();
                    highlightColors[(i * 7) + 5] = data.readInt();
                    highlightColors[(i * 7) + 6] = data.readByte();
                }
                in.close();
            } catch (Exception e) {
            }
        }
        index--;
        otherIndex--;
        releaseImage(18);
        releaseImage(14);
        releaseImage(15);
        palette[0] = highlightColors[(index * 7) + 0];
        palette[1] = highlightColors[(index * 7) + 1];
        palette[2] = highlightColors[(index * 7) + 2];
        animTable[189] = (short) highlightColors[(index * 7) + 6];
        animTable[147] = (short) randomBelow(3);
        animTable[149] = (short) highlightColors[(index * 7) + 6];
        animTable[157] = (short) ((animTable[147] + randomBelow(2)) % 3);
        animTable[159] = (short) highlightColors[(index * 7) + 6];
        releaseImage(19);
        releaseImage(16);
        releaseImage(17);
        palette[3] = highlightColors[(otherIndex * 7) + 3];
        palette[4] = highlightColors[(otherIndex * 7) + 4];
        palette[5] = highlightColors[(otherIndex * 7) + 5];
        animTable[199] = (short) highlightColors[(otherIndex * 7) + 6];
        animTable[167] = (short) randomBelow(3);
        animTable[169] = (short) highlightColors[(otherIndex * 7) + 6];
        animTable[177] = (short) ((animTable[167] + randomBelow(2)) % 3);
        animTable[179] = (short) highlightColors[(otherIndex * 7) + 6];
        releaseImage(2);
        releaseImage(3);
        releaseImage(4);
        releaseImage(5);
        releaseImage(6);
        releaseImage(7);
        releaseImage(8);
        releaseImage(9);
        releaseImage(10);
        releaseImage(11);
        releaseImage(12);
        releaseImage(13);
        animTable[27] = (short) colorIndex;
        animTable[37] = (short) colorIndex;
        animTable[47] = (short) colorIndex;
        animTable[57] = (short) colorIndex;
        animTable[67] = (short) colorIndex;
        animTable[77] = (short) colorIndex;
        animTable[87] = (short) colorIndex;
        animTable[97] = (short) colorIndex;
        animTable[107] = (short) colorIndex;
        animTable[117] = (short) colorIndex;
        animTable[127] = (short) colorIndex;
        animTable[137] = (short) colorIndex;
        releaseImage(28);
        releaseImage(29);
        releaseImage(30);
        releaseImage(31);
        releaseImage(32);
        releaseImage(33);
        releaseImage(24);
        releaseImage(25);
        releaseImage(26);
        releaseImage(27);
        releaseImage(34);
        releaseImage(35);
        animTable[287] = (short) colorIndex;
        animTable[297] = (short) colorIndex;
        animTable[307] = (short) colorIndex;
        animTable[317] = (short) colorIndex;
        animTable[327] = (short) colorIndex;
        animTable[337] = (short) colorIndex;
        animTable[247] = (short) colorIndex;
        animTable[257] = (short) colorIndex;
        animTable[267] = (short) colorIndex;
        animTable[277] = (short) colorIndex;
        animTable[347] = (short) colorIndex;
        animTable[357] = (short) colorIndex;
        keepAllImages();
        markAllImagesUsed();
        markImageRangeUsed(0, 66);
        loadVisibleImages();
        System.gc();
        return true;
    }

    public boolean loadGame() {
        try {
            keepAllImages();
            markAllImagesUsed();
            markImageUsed(2);
            markImageUsed(3);
            markImageUsed(4);
            markImageUsed(5);
            markImageUsed(6);
            markImageUsed(7);
            markImageUsed(8);
            markImageUsed(9);
            markImageUsed(10);
            markImageUsed(11);
            markImageUsed(20);
            markImageUsed(22);
            markImageUsed(38);
            markImageUsed(12);
            markImageUsed(13);
            markImageUsed(62);
            markImageUsed(63);
            markImageUsed(64);
            markImageUsed(55);
            markImageUsed(54);
            markImageUsed(65);
            loadVisibleImages();
            return true;
        } catch (Exception exception) {
        }
        return false;
    }

    public void saveStats() {
        ByteArrayOutputStream raw = null;
        DataOutputStream out = null;
        try {
            raw = new ByteArrayOutputStream();
            out = new DataOutputStream(raw);
            out.writeInt(bestTime);
            out.writeInt(bestRank);
            out.writeInt(colorIndex);
            out.writeInt(level);
            int status = writeByteStore(raw.toByteArray(), 2);
            if (status == 2) {
                switchWithText(currentScreen, getString(71), getString(72));
            } else if (status == 1) {
                switchWithText(currentScreen, getString(71), getString(74));
            }
        } catch (Exception exception) {
        } finally {
            try {
                raw.close();
                out.close();
            } catch (Exception ex2) {
            }
        }
    }

    public void loadStats() {
        byte[][] bytes = new byte[1][];
        bytes[0] = readByteStore(2);
        if (bytes[0].length == 1) {
            bestTime = 0;
            bestRank = 0;
            colorIndex = 0;
            level = 4;
            backgroundColor = 0x00ffac7a;
        } else {
            ByteArrayInputStream raw = null;
            DataInputStream in = null;
            try {
                raw = new ByteArrayInputStream(bytes[0]);
                in = new DataInputStream(raw);
                bestTime = in.readInt();
                bestRank = in.readInt();
                colorIndex = in.readInt();
                level = in.readInt();
                minSpeed = level;
                switch (colorIndex) {
                    case 0:
                        backgroundColor = 0x00ffac7a;
                        break;
                    case 1:
                        backgroundColor = 0x00cb7452;
                        break;
                    case 2:
                        backgroundColor = 0x00763b24;
                        break;
                }
            } catch (Exception exception) {
            } finally {
                try {
                    raw.close();
                    in.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    public void saveRecord(int[] record) {
        ByteArrayOutputStream raw = null;
        DataOutputStream out = null;
        try {
            raw = new ByteArrayOutputStream();
            out = new DataOutputStream(raw);
            out.writeInt(record[0]);
            out.writeInt(record[1]);
            int status = writeByteStore(raw.toByteArray(), 5);
            if (status == 2) {
                switchWithText(currentScreen, getString(71), getString(72));
            } else if (status == 1) {
                switchWithText(currentScreen, getString(71), getString(74));
            }
        } catch (Exception exception) {
        } finally {
            try {
                raw.close();
                out.close();
            } catch (Exception ex2) {
            }
        }
    }

    public int[] loadRecord() {
        byte[][] bytes = new byte[1][];
        int[] values = new int[2];
        bytes[0] = readByteStore(5);
        if (bytes[0].length == 1) {
            values[0] = 0;
            values[1] = 0;
            return values;
        }
        ByteArrayInputStream raw = null;
        DataInputStream in = null;
        try {
            raw = new ByteArrayInputStream(bytes[0]);
            in = new DataInputStream(raw);
            values[0] = in.readInt();
            values[1] = in.readInt();
        } catch (Exception exception) {
        } finally {
            try {
                raw.close();
                in.close();
            } catch (Exception ex2) {
            }
        }
        return values;
    }

    public void saveProgress() {
        if (!options[3]) {
            for (int i = 0; i < 32; i++) {
                int[] obj = objects[i];
                if (obj[0] == 18) {
                    obj[0] = 0;
                }
            }
        }
        int idx = 3;
        if (difficulty == 0) {
            idx = 3;
        } else {
            idx = 4;
        }
        ByteArrayOutputStream raw = null;
        DataOutputStream out = null;
        try {
            raw = new ByteArrayOutputStream();
            out = new DataOutputStream(raw);
            writeState(out);
            if (difficulty == 1) {
                writeFlags(out);
            }
            if (variant == 202) {
                writeGrid(out);
            }
            int status = writeByteStore(raw.toByteArray(), idx);
            if (status == 2) {
                switchWithText(currentScreen, getString(71), getString(72));
            } else if (status == 1) {
                switchWithText(currentScreen, getString(71), getString(74));
            }
        } catch (Exception exception) {
        } finally {
            try {
                raw.close();
                out.close();
            } catch (Exception ex2) {
            }
        }
    }

    public boolean restoreProgress() {
        byte[][] bytes = new byte[1][];
        boolean loaded = false;
        int idx = 3;
        if (difficulty == 0) {
            idx = 3;
        } else {
            idx = 4;
        }
        bytes[0] = readByteStore(idx);
        if (bytes[0].length == 1) {
            switchWithText(currentScreen, getString(71), getString(73));
            return false;
        }
        ByteArrayInputStream raw = null;
        DataInputStream in = null;
        try {
            raw = new ByteArrayInputStream(bytes[0]);
            in = new DataInputStream(raw);
            readState(in);
            if (difficulty == 1) {
                loaded = readFlags(in);
            }
            if (!loaded) {
                readGrid(in);
            }
        } catch (Exception exception) {
        } finally {
            try {
                raw.close();
                in.close();
            } catch (Exception ex2) {
            }
        }
        return loaded;
    }
}

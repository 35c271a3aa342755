import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public class Flitzer extends MIDlet implements CommandListener,
        ItemCommandListener {
    public int currentScreen;
    private Vector cellList;
    private Vector history;
    private int currentFormId;
    public boolean paused;
    public GameCanvas canvas;
    private String alertTitle;
    private String label;
    private boolean loadRequested;
    public int variant;
    public static boolean[] options;
    public static SoundPlayer soundPlayer;
    private Displayable currentDisplay;
    private List currentList;
    private Vector listItemIds;
    private Form currentForm;
    static byte[] scratchBytes;
    public static int lastTick;
    public static int loadProgress;
    public int pauseCounter;
    private boolean forceRedraw = false;
    public static Random random = new Random();
    public String firstLine = null;
    public String detail = null;
    public int messageTimer = 0;
    public boolean soundOn = true;
    public boolean musicOn = false;
    public int largeLayout = 0;
    public byte levelsCompleted;
    public int timeLeft;
    public int hitCount = 0;
    public int crashCount = 0;
    public int downHeld = 0;
    public int dropCount = 0;
    public boolean active = false;
    public int bestTime = 0;
    public int bestRank = 0;
    public int colorIndex = 0;
    public int unlockedLevels = 4;
    public int energy;
    public int armor;
    public int bonusScore;
    public byte levelTimeLimit = 1;
    public byte levelUnitCount = 2;
    public byte firstRoll = 2;
    public byte secondRoll = 1;
    public boolean pendingExit = false;
    public int speed = 0;
    public int xp = 0;
    public int currentAction = -1;
    public int hoverItem = -1;
    public int actionTimer = 0;
    public int elapsedTime = 0;
    public int levelsEnabled = 0;
    public int actionMask = 15;
    public int[] currentRow = objects[0];
    public int[] scoreThresholds = {0, 0, 0, 0, 5000, 10000, 15000, 20000, 30000, 40000};
    public Vector animations = new Vector();
    public byte[] blob;
    public byte[][] gridA;
    public byte[][] gridB;
    public byte[][] gridC;
    public byte[][] gridD;
    public byte[][] gridE;
    public byte[][] gridF;
    public byte[][] gridG;
    public byte[][] gridH;
    public byte[][] gridI;
    public byte[][] gridJ;
    private static Image iconA;
    private static Image buttonImage;
    private static Image iconC;
    private static Image frameImage;
    private static Image bgImage;
    static int[] crcTable = null;
    public int lastAlertTick = 0;
    public int lastBeatTick = 0;
    public int lastPulseTick = 0;
    public int lastFlashTick = 0;
    private static String codeBuffer = "n,-!+f#h.....";

    private static boolean isPngHeader(byte[] data) {
        boolean z = true;
        byte[] signature = {-119, 80, 78, 71, 13, 10, 26, 10};
        for (int i = 0; i < 8; i++) {
            if (signature[i] != data[i])
                z = false;
        }

        return z;
    }

    private static int readChunkLength(byte[] data, int offset) {
        // Read 32-bit big-endian chunk length at the given offset
        int value = (((data[offset + 0] + 256) % 256) << 24)
                | (((data[offset + 1] + 256) % 256) << 16)
                | (((data[offset + 2] + 256) % 256) << 8)
                | (((data[offset + 3] + 256) % 256));
        if (value < 0)
            value = 0;
        return value;
    }

    private static boolean isPaletteChunk(byte[] data, int offset) {
        if ((data[offset + 4 + 0] & ~0x20) != 'P')
            return false;
        if ((data[offset + 4 + 1] & ~0x20) != 'L')
            return false;
        if ((data[offset + 4 + 2] & ~0x20) != 'T')
            return false;
        if ((data[offset + 4 + 3] & ~0x20) != 'E')
            return false;
        return true;
    }

    private static int crc32(byte[] data, int offset, int length) {
        if (crcTable == null) {
            crcTable = new int[256];
            for (int n = 0; n < 256; n++) {
                int c = n;
                for (int k = 0; k < 8; k++) {
                    if ((c & 1) == 1)
                        c = 0xedb88320 ^ (c >>> 1);
                    else
                        c >>>= 1;
                }
                crcTable[n] = c;
            }
        }
        int crc = 0xffffffff;
        for (int i = offset; i < offset + length; i++)
            crc = crcTable[(crc ^ data[i]) & 0xff] ^ (crc >>> 8);
        return ~crc;
    }

    private static boolean isChunkCrcValid(byte[] data, int offset) {
        // Read chunk length
        int len = readChunkLength(data, offset);
        // Read stored CRC (4 bytes at offset 8 + len)
        int crc32 = (((data[offset + 8 + len + 0] + 256) % 256) << 24)
                | (((data[offset + 8 + len + 1] + 256) % 256) << 16)
                | (((data[offset + 8 + len + 2] + 256) % 256) << 8)
                | (((data[offset + 8 + len + 3] + 256) % 256));
        // Compare stored CRC with computed CRC
        return crc32 == crc32(data, offset + 4, len + 4);
    }

    private static void writeChunkCrc(byte[] data, int offset) {
        // Read chunk length
        int len = (((data[offset + 0] + 256) % 256) << 24)
                | (((data[offset + 1] + 256) % 256) << 16)
                | (((data[offset + 2] + 256) % 256) << 8)
                | (((data[offset + 3] + 256) % 256));
        // Compute CRC
        int crc32 = crc32(data, offset + 4, len + 4);
        // Write big-endian CRC into place
        data[offset + 8 + len + 0] = (byte) (((crc32) >>> 24) & 0xff);
        data[offset + 8 + len + 1] = (byte) (((crc32) >>> 16) & 0xff);
        data[offset + 8 + len + 2] = (byte) (((crc32) >>> 8) & 0xff);
        data[offset + 8 + len + 3] = (byte) (((crc32) >>> 0) & 0xff);
    }

    public Image replaceColors(byte[] data, int length, int mapIndex,
            int[] fromColors, int[] toColors) {
        try {
            if (!isPngHeader(data))
                return null;

            int pos = 8;
            while (pos < length) {
                int chunkLength = readChunkLength(data, pos);
                if (chunkLength > 0 && isChunkCrcValid(data, pos)
                        && isPaletteChunk(data, pos)) {
                    recolorChunk(data, pos + 8, chunkLength, mapIndex,
                            fromColors, toColors);
                    writeChunkCrc(data, pos);
                }
                pos += chunkLength + 12;
            }
            return Image.createImage(data, 0, length);
        } catch (Exception e) {
        }

        return null;
    }

    public Image loadRecoloredImage(String resourceName, int mapIndex,
            int[] fromColors, int[] toColors) {
        try {
            byte[] data;
            int size;
            try {
                InputStream stream = getClass().getResourceAsStream(
                        resourceName);
                size = stream.available();
                if (size <= 0) {
                    // Size unknown: count the bytes, then reopen the resource
                    size = 0;
                    try {
                        while (stream.read() >= 0) {
                            size++;
                        }
                    } catch (Exception e) {
                        return null;
                    }
                    stream.close();
                    System.gc();
                    stream = getClass().getResourceAsStream(resourceName);
                }
                data = new byte[size];
                stream.read(data);
                stream.close();
            } catch (Exception e) {
                return null;
            }

            return replaceColors(data, size, mapIndex, fromColors, toColors);
        } catch (Exception e) {
        }

        return null;
    }

    private static void recolorChunk(byte[] data, int start, int length,
            int mapIndex, int[] fromColors, int[] toColors) {
        try {
            int chunks = 0;
            int replaced = 0;
            int pos = start;
            while (pos < start + length) {
                // Check if current RGB matches any color in fromColors
                // (careful with signed byte -> use & 0xff)
                boolean matched = false;
                for (int k = 0; k < fromColors.length; k++) {
                    if (!matched
                            && (data[pos + 0] & 0xff) == ((fromColors[k] >> 16) & 0xff)
                            && (data[pos + 1] & 0xff) == ((fromColors[k] >> 8) & 0xff)
                            && (data[pos + 2] & 0xff) == ((fromColors[k]) & 0xff)) {
                        int index = fromColors.length * mapIndex + k;
                        matched = true;
                        replaced += 1;
                        data[pos + 0] = (byte) ((toColors[index] >> 16) & 0xff);
                        data[pos + 1] = (byte) ((toColors[index] >> 8) & 0xff);
                        data[pos + 2] = (byte) ((toColors[index]) & 0xff);
                    }
                }
                chunks += 1;
                pos += 3;
            }
        } catch (Exception e) {
        }

    }

    public void checkSpecialEvent(int[] otherUnit) {
        if (options[0] && (currentAction <= -1) && isOnScreen(otherUnit[1], otherUnit[1])
                && (lastAlertTick + 40 < timeLeft)) {
            lastAlertTick = timeLeft;
            soundPlayer.play(10);
        }
    }

    public void playPulseSound() {
        if (options[0] && (lastBeatTick + 20 < timeLeft)) {
            lastBeatTick = timeLeft;
            soundPlayer.play(5);
        }
    }

    public void playWarningSound() {
        if (options[0] && (lastPulseTick + 40 < timeLeft)) {
            lastPulseTick = timeLeft;
            soundPlayer.play(18);
        }
    }

    public void updateSpeedSound(int unitId) {
        if (paused) {
            return;
        }

        if (options[0]
                && ((lastFlashTick + 20 < timeLeft) || (lastFlashTick > timeLeft))) {
            lastFlashTick = timeLeft;

            int volume;
            if (hoverItem == unitId)
                volume = (0 * speed) / 3 / 100;
            else
                volume = (0 * speed) / 100 - (nextRandom() & 1);

            int lowest = volume < -1 ? volume : -1;
            volume = 0 > lowest ? 0 : lowest;

            soundPlayer.play(11 + volume);
        }
    }

    private void processCheatKey(int key) {
        String inputKey;
        switch (key) {
        case 48: {
            inputKey = "0";
            break;
        }
        case 49: {
            inputKey = "1";
            break;
        }
        case 50: {
            inputKey = "2";
            break;
        }
        case 51: {
            inputKey = "3";
            break;
        }
        case 52: {
            inputKey = "4";
            break;
        }
        case 53: {
            inputKey = "5";
            break;
        }
        case 54: {
            inputKey = "6";
            break;
        }
        case 55: {
            inputKey = "7";
            break;
        }
        case 56: {
            inputKey = "8";
            break;
        }
        case 57: {
            inputKey = "9";
            break;
        }
        default: {
            inputKey = ".";
            break;
        }
        }

        // Keep the most recent keys and look for a known code among them
        codeBuffer = codeBuffer.substring(1) + inputKey;
        if (codeBuffer.indexOf("6253324425") != -1) {
            currentRow[10] = 15;
            currentRow[11] = 9999999;
        } else if (codeBuffer.indexOf("4655694323") != -1) {
            currentRow[8] = 35;
        } else if (codeBuffer.indexOf("7328744323") != -1) {
            currentRow[8] = 18;
        } else if (codeBuffer.indexOf("265544323") != -1) {
            currentRow[8] = 20;
        } else if (codeBuffer.indexOf("7842543") != -1) {
            currentRow[10] = 11;
            currentRow[11] = 9999999;
        } else if (codeBuffer.indexOf("24337532337") != -1) {
            currentRow[10] = 16;
            currentRow[11] = 9999999;
        } else if (codeBuffer.indexOf("225567262") != -1) {
            int[] currentPoint = allocateObject(6, false);
            if (currentPoint != null) {
                currentPoint[1] = currentRow[1];
                currentPoint[2] = currentRow[2];
            }
        } else if (codeBuffer.indexOf("787373548937") != -1) {
            if (currentRow[6] == 9999) {
                currentRow[6] = 9999;
            } else {
                currentRow[6] = 9999;
            }
        } else if (codeBuffer.indexOf("493723548937") != -1) {
            unlockedLevels = 10;
        } else if (codeBuffer.indexOf("48736") != -1) {
            xp += 5000;
        } else if ((codeBuffer.indexOf("23266387") == -1)
                || (codeBuffer.indexOf("23266387") != (codeBuffer.length() - 8 - 1))) {
            return;
        } else {
            // The digit typed after the code
            int difficulty = codeBuffer.charAt(codeBuffer.length() - 1) - 48;

            if (levelsCompleted != 0)
                levelsEnabled = difficulty;
        }

        showMessage(codeBuffer, null);
        codeBuffer = "n,-!+f#h.....";
        if (options[1])
            Display.getDisplay(this).vibrate(100);
    }

    public Flitzer() {
        System.out.println("Compiled on 23-02-2006");
        exitOnError(loadLocaleIndex());

        String language = System.getProperty("microedition.locale");
        if (language != null)
            language = language.toLowerCase();
        exitOnError(loadLanguage(language));

        currentScreen = -1;
        variant = 200;

        history = new Vector();
        cellList = new Vector();
        options = readBooleanStore(1, 5);
        soundPlayer = new SoundPlayer();
        getClass();

        InputStream stream = null;
        try {
            stream = getClass().getResourceAsStream("a");

            if (stream.read() == 1)
                musicOn = true;

            largeLayout = stream.read();
            blob = new byte[stream.read()];
            stream.read(blob);

            gridA = new byte[stream.read()][stream.read()];
            for (int i = 0; i < gridA.length; i++)
                stream.read(gridA[i]);

            gridB = new byte[stream.read()][stream.read()];
            for (int i = 0; i < gridB.length; i++)
                stream.read(gridB[i]);

            gridC = new byte[stream.read()][stream.read()];
            for (int i = 0; i < gridC.length; i++)
                stream.read(gridC[i]);

            gridD = new byte[stream.read()][stream.read()];
            for (int i = 0; i < gridD.length; i++)
                stream.read(gridD[i]);

            gridE = new byte[stream.read()][stream.read()];
            for (int i = 0; i < gridE.length; i++)
                stream.read(gridE[i]);

            gridF = new byte[stream.read()][stream.read()];
            for (int i = 0; i < gridF.length; i++)
                stream.read(gridF[i]);

            gridG = new byte[stream.read()][stream.read()];
            for (int i = 0; i < gridG.length; i++)
                stream.read(gridG[i]);

            gridH = new byte[stream.read()][stream.read()];
            for (int i = 0; i < gridH.length; i++)
                stream.read(gridH[i]);

            gridI = new byte[stream.read()][stream.read()];
            for (int i = 0; i < gridI.length; i++)
                stream.read(gridI[i]);

            gridJ = new byte[stream.read()][stream.read()];
            for (int i = 0; i < gridJ.length; i++)
                stream.read(gridJ[i]);
        } catch (Exception e) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ex) {
                }
            }

        }

        animations.addElement(gridA);
        animations.addElement(gridB);
        animations.addElement(gridC);
        animations.addElement(gridD);
        animations.addElement(gridE);
        animations.addElement(gridF);
        animations.addElement(gridE);
        animations.addElement(gridG);
        animations.addElement(gridJ);

        loadStats();
        random.setSeed(System.currentTimeMillis());
    }

    private void refreshScreen() {
        Displayable next = null;
        Thread thread = null;
        if (loadRequested) {
            thread = new StateThread(this);
            currentScreen = 13;
            loadProgress = -1;
            lastTick = 0;
            if (canvas == null) {
                pauseCounter = 1;
                canvas = (GameCanvas) getScreen(currentScreen);
            } else {
                canvas.repaintPending = true;
            }
            next = canvas;
            canvas.startLoop(true, true);
        } else {
            if (currentScreen != 11) {
                next = getScreen(currentScreen);
            }
        }
        switch (currentScreen) {
        case 11: {
            switch (variant) {
            case 202: {
                if (timeLeft <= 0) {
                    currentAction = -1;
                    elapsedTime = 0;
                    actionTimer = 0;
                    active = false;
                    firstLine = null;
                    detail = null;
                    messageTimer = 0;
                    currentRow[7] = 100;
                }
                break;
            }
            default:
                break;
            }
            if (canvas == null) {
                pauseCounter = 1;
                canvas = (GameCanvas) getScreen(currentScreen);
            } else {
                canvas.repaintPending = true;
            }
            next = canvas;
            canvas.startLoop(true, true);
            break;
        }
        case 1: {
            forceRedraw = true;
            ((GameCanvas) next).startLoop(true, true);
            break;
        }
        case 2: {
            forceRedraw = true;
            ((GameCanvas) next).startLoop(true, true);
            if (options[0]) {
                soundPlayer.stopAll();
                soundPlayer.play(0);
            }
            break;
        }
        case 4: {
            if (history != null) {
                history.removeAllElements();
            }
            break;
        }
        case 20: {
            currentForm.append(" \n \n");
            currentForm.append(iconA);
            currentForm.append(getString(87));
            currentForm.append(" \n \n");
            currentForm.append(buttonImage);
            currentForm.append(getString(83));
            currentForm.append(" \n \n");
            currentForm.append(iconC);
            currentForm.append(getString(86));
            currentForm.append(" \n \n");
            currentForm.append(frameImage);
            currentForm.append(getString(84));
            currentForm.append(" \n \n");
            currentForm.append(bgImage);
            currentForm.append(getString(82));
            break;
        }
        case 21: {
            String text;
            text = getString(100)
                    + ", "
                    + getString(107)
                    + ":"
                    + "\n"
                    + getString(62)
                    + "\n"
                    + "\n"
                    + getString(101)
                    + ","
                    + "\n"
                    + getString(109)
                    + ":"
                    + "\n"
                    + getString(64)
                    + "\n"
                    + "\n"
                    + getString(102)
                    + ", "
                    + getString(105)
                    + ":"
                    + "\n"
                    + getString(65)
                    + "\n"
                    + "\n"
                    + getString(99)
                    + ", "
                    + getString(111)
                    + ":"
                    + "\n"
                    + getString(59)
                    + "\n"
                    + "\n"
                    + getString(98)
                    + ", "
                    + getString(108)
                    + ":"
                    + "\n"
                    + getString(58)
                    + "\n"
                    + "\n"
                    + getString(104)
                    + ": "
                    + getString(66)
                    + "\n"
                    + "\n"
                    + getString(106)
                    + ": "
                    + getString(67)
                    + "\n"
                    + "\n"
                    + getString(110)
                    + ": "
                    + getString(60)
                    + "\n"
                    + "\n"
                    + getString(112)
                    + ": "
                    + getString(61)
                    + "\n"
                    + "\n"
                    + getString(103)
                    + ": "
                    + getString(63)
                    + "\n"
                    + "\n"
                    + getString(117)
                    + ": "
                    + getString(56)
                    + "\n";
            currentForm.append(text);
            break;
        }
        case 8: {
            currentForm.append("(c) 2006,\n"
                    + getString(155)
                    + "\n"
                    + getString(47)
                    + "\n"
                    + getAppProperty("MIDlet-Version") + "\n\n");
            break;
        }
        case 5: {
            int[] totals = loadScoreTotals();
            StringBuffer buf = new StringBuffer();
            String s0 = " " + getString(70) + ":\n  " + totals[0]
                    + "\n";
            String s1 = " " + getString(53) + ": \n  " + totals[1]
                    + "\n";
            buf.append(s0 + "\n");
            buf.append(s1);
            String string = new String(buf);
            currentForm.append(string);
            break;
        }
        case 6: {
            currentList.setSelectedFlags(options);
            break;
        }
        default: {
            break;
        }
        }
        if (next != null) {
            if (next instanceof List) {
                if ((((this.currentFormId) >> 4) & 0xf) == 1) {
                    if (((List) next).size() > 0) {
                        int index = getEntryValue(currentScreen);
                        if (index >= ((List) next).size()) {
                            index = ((List) next).size() - 1;
                        }
                        try {
                            ((List) next).setSelectedIndex(index, true);
                        } catch (Exception e) {
                        }
                    }
                }
            }

            if ((alertTitle != null) && (label != null)) {
                Alert alert = new Alert(alertTitle);
                alert.setString(label);
                alert.setTimeout(-2);
                Display.getDisplay(this).setCurrent(alert, next);
            } else {
                Display.getDisplay(this).setCurrent(next);
            }

            currentDisplay = next;
        }

        if (thread != null) {
            thread.start();
        }
    }

    private void leaveScreen() {
        switch (currentScreen) {
        case 11: {
            hitCount = 0;
            crashCount = 0;
            downHeld = 0;
            dropCount = 0;
        }
            break;
        case 6: {
            currentList.getSelectedFlags(options);
            if (!options[0]) {
                soundPlayer.stopAll();
            }
            writeBooleanStore(options, 1);
        }
            break;
        default: {
            break;
        }
        }
        try {
            switch (this.currentFormId & 0xf) {
            case 1: {
                currentForm = null;
                break;
            }
            case 2: {
                if ((((this.currentFormId) >> 4) & 0xf) == 1)
                    putEntry(currentScreen, currentList.getSelectedIndex());
                currentList = null;
                listItemIds = null;
                break;
            }
            }
        } catch (Exception e) {
        }
    }

    public void handleCommand(int command, boolean fromAlert) {
        // 0x400: go to a screen keeping history, 0x800: show a screen, low bits: command id
        if ((command & 0x400) != 0) {
            pushHistory(currentScreen);
            switchTo(command & 0x3ff);
            return;
        }
        if ((command & 0x800) != 0) {
            showScreen(command & 0x3ff);
            return;
        }
        if ((command & 0x3ff) == 6) {
            putEntry(currentScreen, 0);
            currentFormId &= ~0xf0;
            switchTo(popHistory());
            return;
        }
        switch (command & 0x3ff) {
        case 1: {
            destroyApp(true);
            break;
        }
        case 23: {
            paused = false;
            setCursor(128 + 75);
            switchWithFlag(11, true);
            break;
        }
        case 27: {
            setCursor(128 + 80);
            switchWithFlag(11, true);
            break;
        }
        case 28: {
            paused = false;
            setCursor(128 + 81);
            switchWithFlag(11, true);
            break;
        }
        case 18: {
            levelTimeLimit = (byte) (randomBelow(52 - 20) + 1);
            levelUnitCount = (byte) (randomBelow(52 - 20) + 1);
            if (levelUnitCount == levelTimeLimit) {
                if (levelUnitCount < 32) {
                    levelUnitCount++;
                } else
                    levelUnitCount--;
            }
            levelsCompleted = 0;
        }
        case 19: {
            int i = 3;
            if ((command & 0x3ff) == 19) {
                levelsCompleted = 1;
                shuffleStepTable();
                levelsEnabled = 0;
                i = 4;
            }
            paused = false;
            if (!hasPayload(2)) {
                setCursor(128 + 75);
                switchWithFlag(11, true);
            } else {
                if (hasPayload(i)) {
                    switchTo(24);
                } else {
                    switchTo(26);
                }
            }
            break;
        }
        case 12: {
            soundOn = false;
            switchTo(4);
            break;
        }
        case 13: {
            soundOn = true;
            switchTo(4);
            break;
        }
        case 29: {
            switchWithFlag(20, true);
            break;
        }
        case 7: {
            int[] totals = new int[2];
            totals[0] = 0;
            totals[1] = 0;
            saveScoreTotals(totals);
            switchTo(5);
            break;
        }
        case 25: {
            saveProgress();
            canvas.repaintPending = false;
            canvas.running = false;
            canvas = null;
            switchTo(4);
            break;
        }
        case 31: {
            int i;
            if (levelsCompleted == 0) {
                i = 0 + 3;
            } else {
                i = 0 + 4;
            }
            if (hasPayload(i)) {
                switchTo(25);
            } else {
                saveProgress();
                canvas.repaintPending = false;
                canvas.running = false;
                canvas = null;
                switchTo(4);
            }
            break;
        }
        case 26: {
            canvas.repaintPending = false;
            canvas.running = false;
            canvas = null;
            switchTo(4);
            break;
        }
        case 8: {
            if (pendingExit) {
                switchTo(23);
            } else {
                canvas.repaintPending = false;
                canvas.running = false;
                canvas = null;
                switchTo(4);
            }
            break;
        }
        case 14: {
            if (musicOn) {
                switchTo(4);
            } else
                switchTo(16);
            break;
        }
        }
    }

    private void onStateEnter() {
        switch (variant) {
        case 202: {
            paused = false;
        }
        case 204: {
            hitCount = 0;
            crashCount = 0;
            downHeld = 0;
            dropCount = 0;
            energy = 100;
            armor = 100;
            bonusScore = 100;
        }
            break;
        case 203: {
            for (int j = 0; j < animTable.length; j += 10) {

            }
        }
            break;
        case 205: {
            int i;
            if (levelsCompleted == 0) {
                i = 0 + 3;
            } else {
                i = 0 + 4;
            }
            writeByteStore(new byte[] { (byte) 255 }, i);
        }
        case 207: {
            recordScore();
            if (levelsCompleted == 1)
                for (int i = 0 + 3; i < 0 + 10; i++) {
                    if (unlockedLevels < i + 1 && xp > scoreThresholds[i])
                        unlockedLevels++;
                }
            saveStats();
        }
        case 210: {
            actionMask = 0;

            energy = 100;
            armor = 100;
            bonusScore = 100;
        }
            break;
        case 209: {
            firstRoll = (byte) randomBelow(10);
            secondRoll = (byte) randomBelow(10);
            break;
        }
        default:
            break;
        }
    }

    private void onStateExit() {
        switch (variant) {
        case 204: {
            paused = false;
            currentAction = -1;
            elapsedTime = 0;
            actionTimer = 0;
            active = false;
            firstLine = null;
            detail = null;
            messageTimer = 0;
            currentRow[7] = 100;
        }
        case 203: {
            if (bestTime >= unlockedLevels) {
                bestTime = 0;
                bestRank = 0;
                colorIndex = 0;
            }
            pauseCounter = 1;
        }
        case 202: {
            hitCount = 0;
            crashCount = 0;
            downHeld = 0;
            dropCount = 0;
        }
            break;
        }
    }
}

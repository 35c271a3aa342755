import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public class Flitzer extends MIDlet
    implements CommandListener, ItemCommandListener
{

    private int eventTable[] = {
        32768032, 1025, 81920224, 2, 737, 16, -16776491, 16, 199123, 16, 214963, 1048592, 12050, 4,
        -16496251, 1028, -16693771, 1028, -16676923, 1028, -16661259, 1028, -16646139, 1028, -16758603, 4, 1521, 5,
        66323, 1049605, 164723, 1029, 881, 10, -16776443, 10, 117203, 10, 83891, 1049610, 31794, 6, -16774843, 6,
        -16774715, 6, -16776379, 6, -16774747, 6, -16774763, 6, 66323, 1049606, 12050, 7, -16480795, 1031,
        -16464427, 1031, -16415323, 1031, -16300603, 7, -16431691, 1031, 66323, 1049607, 1505, 18, -16775787, 18,
        115475, 1049618, 1489, 19, -16775803, 19, 115475, 1049619, 1441, 22, -16775931, 22, 115475, 1049622, 1473,
        20, -16775915, 20, 115475, 1049620, 1457, 21, 115475, 1049621, 1, 8, 66323, 1049608, 0, 4107, 897, 12,
        -16776443, 12, 133587, 12, 182195, 1049612, 0, 4109, 32786, 17, -16481179, 17, -16465067, 17, 66323,
        1049617, 38930, 24, -16333931, 24, -16349291, 1048, 66323, 1049624, 2033, 26, -16776123, 26, 379347, 26,
        460723, 1048602, 2241, 23, -16774955, 23, 510419, 23, 427955, 1048599, 2241, 25, -16774939, 25, 412115, 25,
        378803, 1049625
    };

    public int currentScreen;

    private Vector menuItems;

    private Vector menuCommands;

    private int menuSelection;

    public boolean paused;

    public FlitzerCanvas canvas;

    private String dialogTitle;

    private String dialogText;

    private boolean dialogFlag;

    private int dialogCommand;

    public int selection;

    private Displayable currentDisplay;

    private List currentList;

    private Vector listItemIds;

    private Form currentForm;

    // text table of the loaded language file
    static byte scratchBytes[];

    static byte langFormat = 0;

    static String defaultLang = "";

    static String langTable[][] = null;

    static int basePaletteA[] = {
        4995350, 8084515, 13344073
    };

    static int fullPaletteA[] = {
        6119936, 9870848, 15990549, 4995350, 8084515, 13344073, 788481, 4666644, 6573348
    };

    static int basePaletteB[] = {
        11010303, 523522, 16647500
    };

    static int fullPaletteB[] = {
        3631534, 16448250, 7629877, 16448250, 5349409, 0
    };

    static int basePaletteC[] = {
        12608306, 16299388, 16438191
    };

    static int fullPaletteC[] = {
        12608306, 16299388, 16438191, 8734720, 10180352, 11294464, 4793600, 6435840, 7747584
    };

    static int basePaletteD[] = {
        16299388, 16438191, 12608306, 15956023
    };

    static int fullPaletteD[] = {
        16299388, 16438191, 12608306, 9402423, 13469256, 13938057, 8474394, 11300401, 6435840, 8274959,
        4202240, 5319168
    };

    static int basePalettes[][] = {
        basePaletteA, basePaletteB, basePaletteC, basePaletteD
    };

    static int fullPalettes[][] = {
        fullPaletteA, fullPaletteB, fullPaletteC, fullPaletteD
    };

    static short spriteDefs[] = {
        0, 0, 96, 48, -48, -24, -1, 0, -1, 0, 1, 1, 88, 18, 4, 8, -1, 0, -1, 0, 2, 2, 20, 24, 0, 0, 3,
        0, -1, 0, 3, 3, 20, 23, 0, 0, 3, 0, -1, 0, 4, 4, 30, 24, 0, 0, 3, 0, -1, 0, 5, 5, 20, 22, 0, 0, 3, 0, -1, 0,
        6, 6, 30, 25, 0, 0, 3, 0, -1, 0, 7, 7, 22, 27, 0, 0, 3, 0, -1, 0, 8, 8, 22, 23, 0, 0, 3, 0, -1, 0, 9, 9, 28,
        24, 0, 0, 3, 0, -1, 0, 10, 10, 24, 32, 0, 0, 3, 0, -1, 0, 11, 11, 28, 28, 0, 0, 3, 0, -1, 0, 12, 12, 24, 14,
        0, 0, 3, 0, -1, 0, 13, 13, 24, 14, 0, 0, 3, 0, -1, 0, 14, 14, 20, 24, 0, 0, 0, 0, 2, 0, 15, 14, 20, 24, 0,
        0, 0, 0, 2, 0, 16, 14, 20, 24, 0, 0, 0, 0, 2, 0, 17, 14, 20, 24, 0, 0, 0, 0, 2, 0, 18, 15, 24, 14, 0, 0, 1,
        0, 2, 0, 19, 15, 24, 14, 0, 0, 1, 1, 2, 0, 20, 16, 22, 21, 0, 0, -1, 0, -1, 0, 21, 17, 24, 14, 0, 0, -1, 0,
        -1, 0, 22, 18, 22, 24, 0, 0, -1, 0, -1, 0, 23, 19, 24, 14, 0, 0, -1, 0, -1, 0, 24, 20, 24, 22, 0, 0, 3, 0,
        -1, 0, 25, 21, 24, 22, 0, 0, 3, 0, -1, 0, 26, 22, 24, 22, 0, 0, 3, 0, -1, 0, 27, 23, 24, 22, 0, 0, 3, 0, -1,
        0, 28, 24, 24, 22, 0, 0, 3, 0, -1, 0, 29, 25, 24, 22, 0, 0, 3, 0, -1, 0, 30, 26, 29, 28, 0, 0, 3, 0, -1, 0,
        31, 27, 29, 28, 0, 0, 3, 0, -1, 0, 32, 28, 24, 22, 0, 0, 3, 0, -1, 0, 33, 29, 24, 22, 0, 0, 3, 0, -1, 0, 34,
        30, 36, 25, 0, 0, 3, 0, -1, 0, 35, 31, 36, 25, 0, 0, 3, 0, -1, 0, 36, 32, 49, 45, 0, 0, -1, 0, -1, 0, 37,
        33, 20, 24, 0, 0, -1, 0, -1, 0, 38, 34, 20, 24, 0, 0, -1, 0, -1, 0, 39, 35, 18, 18, 0, 0, -1, 0, -1, 0, 40,
        36, 16, 16, 0, 0, -1, 0, -1, 0, 41, 37, 10, 28, 0, 0, -1, 0, -1, 0, 42, 38, 28, 28, 0, 0, -1, 0, -1, 0, 43,
        39, 122, 82, 0, 0, -1, 0, -1, 0, 44, 40, 122, 82, 0, 0, -1, 0, -1, 0, 45, 41, 20, 46, -10, -46, -1, 0, -1,
        0, 46, 42, 88, 24, 0, 0, -1, 0, -1, 0, 47, 43, 88, 24, 0, 0, -1, 0, -1, 0, 48, 44, 148, 10, 0, 0, -1, 0, -1,
        0, 49, 45, 176, 19, 0, 0, -1, 0, -1, 0, 50, 46, 20, 20, 0, 0, -1, 0, -1, 0, 51, 47, 8, 14, 0, 0, -1, 0, -1,
        0, 52, 48, 96, 24, 0, 4, -1, 0, -1, 0, 53, 49, 36, 24, 0, 0, -1, 0, -1, 0, 54, 50, 14, 24, 0, 0, -1, 0, -1,
        0, 55, 51, 22, 30, 0, 0, -1, 0, -1, 0, 56, 52, 16, 12, 0, 0, -1, 0, -1, 0, 57, 53, 12, 10, 0, 0, -1, 0, -1,
        0, 58, 54, 22, 22, 0, 0, -1, 0, -1, 0, 59, 55, 48, 48, 0, 0, -1, 0, -1, 0, 60, 56, 64, 64, 0, 0, -1, 0, -1,
        0, 61, 57, 24, 24, 0, 0, -1, 0, -1, 0, 62, 58, 122, 120, 0, 0, -1, 0, -1, 0, 63, 59, 88, 44, 0, 0, -1, 0,
        -1, 0, 64, 60, 89, 1, 0, 0, -1, 0, -1, 0, 65, 61, 42, 24, 0, 0, -1, 0, -1, 0
    };

    public static int loadStep;

    public Image images[];

    public boolean activated[];

    private boolean imageUsed[];

    byte frameCodes[];

    short spriteX[];

    short spriteY[];

    public int pauseCounter;

    public static Random random = new Random();

    public byte objectKinds[];

    public int objects[][];

    public String firstLine;

    public String detail;

    public int messageTimer;

    public int messageOffset;

    public int bonus;

    public byte grid[][];

    int stepCounter;

    public boolean soundOn;

    public boolean musicOn;

    public int largeLayout;

    public int cameraX;

    public int cameraY;

    public int currentX;

    public int currentY;

    public int hitCount;

    public int crashCount;

    public int downHeld;

    public int dropCount;

    public int bumpCount;

    public int killCount;

    public int boostCount;

    public int brakeCount;

    public boolean active;

    public int bestTime;

    public int bestRank;

    public int colorIndex;

    public int minSpeed;

    public int rangeWide;

    public int speed;

    public int menuState;

    public byte animStep;

    public byte facing;

    public byte colorIndexA;

    public byte awayScore;

    public byte flags[];

    public boolean pendingExit;

    public int distance;

    public int score2;

    public int currentAction;

    public int hoverItem;

    public int lastCost;

    public int idleTicks;

    public int lastPick;

    public int actionTimer;

    public int focusIndex;

    public int elapsedTime;

    public int direction;

    public int layoutKind;

    public int difficultyLevel;

    public int actionMask;

    public int brightness;

    public boolean spawnBoost;

    public boolean aggressive;

    public boolean debugMode;

    public int countdown;

    public int colorShade;

    public int colorTint;

    public int canvasHeight;

    public int alpha;

    public int bubbleOffsets[];

    public int cursorX;

    public int cursorY;

    public int ammo;

    public int animOffsetA;

    public int animOffsetB;

    public int backgroundColor;

    public int scrollTick;

    public int scrollRow;

    public int currentRow[];

    public int levelTable[][];

    public int scoreThresholds[];

    private int chaseRange;

    private int outroDelay;

    private int hintDelay;

    private int fadeDelay;

    private int leftPadding;

    private int rangeNarrow;

    private int bottomPadding;

    private int topPadding;

    private int dropRateA;

    private int dropRateB;

    private int colSpacing;

    private int dropRateC;

    private int dropBase;

    private int labelHeight;

    private int maxCount;

    public Vector highlightColors;

    public Flitzer()
    {
        images = new Image[66];
        activated = new boolean[66];
        imageUsed = new boolean[66];
        frameCodes = new byte[66];
        spriteX = new short[66];
        spriteY = new short[66];
        forceRedraw = false;
        objectKinds = new byte[32];
        objects = new int[32][16];
        firstLine = null;
        detail = null;
        messageTimer = 0;
        messageOffset = 0;
        bonus = 0;
        grid = new byte[18][22];
        soundOn = true;
        musicOn = false;
        largeLayout = 0;
        cameraX = 0;
        cameraY = 0;
        currentX = 0;
        currentY = 0;
        hitCount = 0;
        crashCount = 0;
        downHeld = 0;
        dropCount = 0;
        bumpCount = 0;
        killCount = 0;
        boostCount = 0;
        brakeCount = 0;
        active = false;
        bestTime = 0;
        bestRank = 0;
        colorIndex = 0;
        minSpeed = 4;
        rangeWide = 4;
        menuState = 0;
        animStep = 1;
        facing = 2;
        colorIndexA = 2;
        awayScore = 1;
        flags = new byte[16];
        pendingExit = false;
        distance = 0;
        score2 = 0;
        currentAction = -1;
        hoverItem = -1;
        lastCost = 0;
        idleTicks = 0;
        lastPick = -1;
        actionTimer = 0;
        focusIndex = -1;
        elapsedTime = 0;
        direction = 0;
        layoutKind = 1;
        difficultyLevel = 0;
        actionMask = 15;
        brightness = 0;
        spawnBoost = false;
        aggressive = false;
        debugMode = false;
        countdown = 3;
        colorShade = 112;
        colorTint = 112;
        canvasHeight = 299;
        alpha = 255;
        bubbleOffsets = new int[8];
        cursorX = 177;
        cursorY = 177;
        ammo = 0;
        animOffsetA = 0;
        animOffsetB = 0;
        backgroundColor = 16755834;
        scrollTick = 0;
        scrollRow = 0;
        currentRow = objects[0];
        levelTable = (new int[][] {
            new int[] {
                900, 10
            }, new int[] {
                900, 20
            }, new int[] {
                1200, 30
            }, new int[] {
                1200, 40
            }, new int[] {
                1500, 50
            }, new int[] {
                1500, 60
            }, new int[] {
                1800, 70
            }, new int[] {
                1800, 80
            }
        });
        scoreThresholds = (new int[] {
            0, 0, 0, 0, 5000, 10000, 15000, 20000, 30000, 40000
        });
        chaseRange = 55;
        outroDelay = 60;
        hintDelay = 60;
        fadeDelay = 30;
        leftPadding = 50;
        rangeNarrow = 80;
        bottomPadding = 50;
        topPadding = 50;
        dropRateA = 50;
        dropRateB = 50;
        colSpacing = 50;
        dropRateC = 50;
        dropBase = 50;
        labelHeight = 50;
        maxCount = 500;
        highlightColors = new Vector();
        focusIndex2 = -1;
        lastAlertTick = 0;
        lastBeatTick = 0;
        lastPulseTick = 0;
        lastFlashTick = 0;
    }

    public void exitOnError(int i)
    {
        if(i < 0)
            destroyApp(true);
    }

    public static String getString(int i)
    {
    	String result;
        if(langFormat == 0)
        {
            result = "BAADFOOD";
            return result;
        }
        i++;
        i *= 2;
        if(i < 0 || i >= scratchBytes.length)
        {
        	result = "";
            return result;
        }
        // start and end offsets of the entry, little-endian
        int k = ((scratchBytes[i + 4] + 256) % 256 << 8) + ((scratchBytes[i + 3] + 256) % 256);
        int j = ((scratchBytes[i + 2] + 256) % 256 << 8) + ((scratchBytes[i + 1] + 256) % 256);
        byte abyte0[] = new byte[k - j];
        System.arraycopy(scratchBytes, j, abyte0, 0, abyte0.length);
        switch(scratchBytes[0])
        {
        case 0: // '\0'
            result = (new String(abyte0, 0, abyte0.length)).replace('\r', '\n');
            break;

        case 2: // '\002'
            byte abyte1[] = new byte[abyte0.length + 2];
            abyte1[0] = (byte)(abyte0.length >>> 8);
            abyte1[1] = (byte)abyte0.length;
            System.arraycopy(abyte0, 0, abyte1, 2, abyte0.length);
            try
            {
                result = (new DataInputStream(new ByteArrayInputStream(abyte1))).readUTF().replace('\r', '\n');
            }
            catch(Exception _ex)
            {
                result = null;
            }
            break;

        case 1: // '\001'
            StringBuffer stringbuffer = new StringBuffer(abyte0.length / 2);
            for(i = 0; i < abyte0.length - 1; i += 2)
            {
                k = ((abyte0[i + 1] + 256) % 256 << 8) + ((abyte0[i] + 256) % 256);
                stringbuffer.append((char)k);
            }

            result = stringbuffer.toString().replace('\r', '\n');
            break;

        default:
        	result = null;
            break;
        }
        return result;
    }

    protected void startApp()
    {
        if(currentScreen == -1)
            switchTo(1);
    }

    protected void pauseApp()
    {
        if(currentScreen != 11)
            return;
        if(pauseCounter > 0)
            pauseCounter--;
        else
            paused = true;
    }

    protected void destroyApp(boolean flag)
    {
        notifyDestroyed();
    }

    public void commandAction(Command command, Displayable displayable1)
    {
        if(displayable1 != currentDisplay)
            return;
        if(command == List.SELECT_COMMAND)
        {
            if(currentList.getSelectedIndex() > -1)
                handleCommand(((Integer)listItemIds.elementAt(currentList.getSelectedIndex())).intValue() & 0x3fff, false);
            return;
        } else
        {
            handleCommand(command.getPriority() & 0x3fff, command.getCommandType() == 2);
            return;
        }
    }

    private boolean forceRedraw;

    public static boolean options[];

    public static SoundPlayer soundPlayer;

    public int loadLanguageDefs()
    {
        InputStream inputstream;
        try
        {
            inputstream = getClass().getResourceAsStream("/ldf");
        }
        catch(Exception _ex)
        {
            return -1;
        }
        if(inputstream == null)
            return -1;
        try
        {
            inputstream.read();
            langFormat = (byte)inputstream.read();
            byte abyte0[] = new byte[(byte)inputstream.read()];
            inputstream.read(abyte0);
            defaultLang = new String(abyte0);
            if(langFormat == 3)
            {
                byte count = (byte)inputstream.read();
                langTable = new String[count][2];
                for(int i = 0; i < count; i++)
                {
                    byte abyte1[] = new byte[(byte)inputstream.read()];
                    inputstream.read(abyte1);
                    langTable[i][0] = new String(abyte1);
                    byte abyte2[] = new byte[(byte)inputstream.read()];
                    inputstream.read(abyte2);
                    langTable[i][1] = new String(abyte2);
                }

            }
        }
        catch(Exception _ex)
        {
            return -1;
        }
        try
        {
            inputstream.close();
        }
        catch(Exception _ex)
        {
            return -1;
        }
        System.gc();
        return 0;
    }

    private int loadLanguage(String s)
    {
        int i = 0;
        try
        {
            String s1 = null;
            switch(langFormat)
            {
            case 0: // '\0'
                i = -1;
                break;

            case 1: // '\001'
                s1 = defaultLang;
                break;

            case 2: // '\002'
                s1 = s;
                break;

            case 3: // '\003'
                boolean flag = true;
                for(int j = 0; j < langTable.length && flag; j++)
                    if(langTable[j][0].compareTo(s) == 0)
                    {
                        s1 = langTable[j][1];
                        flag = false;
                    }

                break;
            }
            if(i == -1)
                return i;
            if(s1 == null)
                s1 = defaultLang;
            InputStream inputstream = getClass().getResourceAsStream("/" + s1 + "." + "lng");
            if(inputstream == null && s1.compareTo(defaultLang) != 0)
                inputstream = getClass().getResourceAsStream("/" + defaultLang + "." + "lng");
            if(inputstream == null)
                return -1;
            byte header[] = new byte[2];
            inputstream.read(header, 0, 2);
            // little-endian size that counts the two header bytes
            int k = ((header[1] + 256) % 256 << 8 | (header[0] + 256) % 256) - 2;
            if(k < 0)
                return -1;
            byte abyte0[] = new byte[k];
            inputstream.read(abyte0);
            scratchBytes = abyte0;
            try
            {
                inputstream.close();
            }
            catch(Exception _ex)
            {
                return -1;
            }
        }
        catch(Exception _ex)
        {
            return i;
        }
        return i;
    }

    public byte blob[];

    public byte gridA[][];

    public byte gridB[][];

    public byte gridC[][];

    public byte gridD[][];

    public byte gridE[][];

    public byte gridF[][];

    public byte gridG[][];

    public byte gridH[][];

    public byte gridI[][];

    public byte gridJ[][];

    public byte gridK[][];

    public int focusIndex2;

    public static int preloadCounter;

    private static Image iconA;

    private static Image buttonImage;

    private static Image iconC;

    private static Image frameImage;

    private static Image bgImage;

    private static int zoneColors[];

    private boolean hasByteStore(int i)
    {
        RecordStore recordstore;
        try
        {
        	recordstore = RecordStore.openRecordStore("ByteStorage" + i, false);
        }
        catch(Exception _ex)
        {
            return false;
        }
        try
        {
            if(recordstore != null)
                recordstore.closeRecordStore();
        }
        catch(Exception _ex) { }
        return true;
    }

    private void deleteByteStore(int i)
    {
        if(!hasByteStore(i))
            return;
        try
        {
            RecordStore recordstore = RecordStore.openRecordStore("ByteStorage" + i, false);
            if(recordstore.getNumRecords() == 1)
                recordstore.deleteRecord(1);
            recordstore.closeRecordStore();
            RecordStore.deleteRecordStore("ByteStorage" + i);
        }
        catch(Exception _ex) { }
    }

    private byte[] readByteStore(int i)
    {
    	RecordStore recordstore = null;
        byte abyte0[];
        try
        {
            recordstore = RecordStore.openRecordStore("ByteStorage" + i, false);
            abyte0 = recordstore.getRecord(1);
        }
        catch(Exception _ex)
        {
            abyte0 = new byte[1];
            abyte0[0] = 0;
        }
        try
        {
            if(recordstore != null)
                recordstore.closeRecordStore();
        }
        catch(Exception _ex) { }
        return abyte0;
    }

    private int writeByteStore(byte abyte0[], int i)
    {
        int j = 0;
        RecordStore recordstore = null;
        boolean flag = false;
        try
        {
            recordstore = RecordStore.openRecordStore("ByteStorage" + i, true);
            if(recordstore.getNumRecords() < 1)
            {
                recordstore.addRecord(abyte0, 0, 1);
                flag = true;
            }
            if(recordstore.getSizeAvailable() < abyte0.length * 2)
            {
                j = 2;
            } else
            {
                recordstore.setRecord(1, abyte0, 0, abyte0.length);
                flag = false;
            }
        }
        catch(RecordStoreNotFoundException _ex)
        {
            j = 2;
        }
        catch(Exception _ex)
        {
            j = 1;
        }
        try
        {
            if(recordstore != null)
            {
                recordstore.closeRecordStore();
                // a store created here but not filled is removed again
                if(flag)
                    deleteByteStore(i);
            }
        }
        catch(Exception _ex) { }
        return j;
    }

    private boolean[] readBooleanStore(int i, int j)
    {
        boolean aflag[] = new boolean[j];
        try
        {
        	RecordStore recordstore = RecordStore.openRecordStore("BooleanStorage" + i, false);
            byte abyte0[] = recordstore.getRecord(i);
            for(int k = 0; k < j; k++)
                if(abyte0[k] == 0)
                    aflag[k] = true;

            recordstore.closeRecordStore();
        }
        catch(Exception _ex)
        {
            for(int l = 0; l < j; l++)
                aflag[l] = true;

        }
        return aflag;
    }

    private void writeBooleanStore(boolean aflag[], int i)
    {
        byte abyte0[] = new byte[aflag.length];
        for(int j = 0; j < aflag.length; j++)
            abyte0[j] = (byte)(aflag[j] ? 0 : 1);

        try
        {
        	RecordStore recordstore = RecordStore.openRecordStore("BooleanStorage" + i, true);
            while(recordstore.getNumRecords() < 1) 
                recordstore.addRecord(abyte0, 0, 1);
            recordstore.setRecord(i, abyte0, 0, abyte0.length);
            recordstore.closeRecordStore();
        }
        catch(Exception _ex)
        {
            return;
        }
    }

    public byte animSet;

    public int actionKind;

    static int crcTable[] = null;

    public int scoreC;

    public int scoreA;

    public int scoreB;

    public int lastAlertTick;

    public int lastBeatTick;

    public int lastPulseTick;

    public int lastFlashTick;

    private static String codeBuffer = "n,-!+f#h.....";

}

/*
 * Runs a MIDP game in which one figure, held in streaker, is steered around a 432 by 528 pitch
 * while other figures chase it; the same class also drives the menus. LCDUI screens are built from
 * the packed screenTable, every command ends in handleCommand, and switchTo changes screens by
 * calling leaveScreen and then refreshScreen. On screen 11, subState picks the phase: 202 runs
 * update and updateTimer each tick, 203 is the character menu, and 204 to 210 are intro, caught
 * and result screens, all drawn by paintGame. Every actor is a row of the 32 by 16 objects table,
 * images are decoded on demand by loadVisibleImages from spriteDefs, and options, stats, best
 * scores and saved games go to numbered record stores. updateGame, paintScreen and the key
 * handlers are public entry points that nothing in this class calls.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Implements both listener interfaces so that commands from whole screens and from single form
 * items both end in handleCommand.
 */
public class Flitzer extends MIDlet
    implements CommandListener, ItemCommandListener
{

    /**
     * Pairs of ints, one pair per screen element. buildScreen scans every pair and keeps those
     * whose second value has the requested screen id in its low 10 bits. The low 4 bits of the
     * first value select the element kind, and the other bit fields give string ids, image slots,
     * timeouts and command codes, as decoded in buildScreen.
     */
    private int screenTable[] = {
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

    /**
     * Starts at -1 so startApp shows screen 1 only on the first start. The code treats 11 as the
     * game canvas, 13 as the loading screen and 4 as the screen it returns to after a game.
     */
    public int currentScreen;

    /**
     * Remembered list positions, one Integer per screen, packed as screen id shifted left by 8
     * with the selected index in the low 8 bits; see putEntry and getEntryValue.
     */
    private Vector listSelections;

    /**
     * Stack of screen ids. Forward navigation (command bit 0x400) pushes onto it, command 6 pops
     * from it, and screen 4 empties it.
     */
    private Vector history;

    /**
     * First int of the element that created the current Form, List or canvas. leaveScreen and
     * refreshScreen read its low nibble for the screen kind and bits 4 to 7 for the list type,
     * where 1 means an implicit list whose position is remembered.
     */
    private int currentScreenDef;

    /**
     * When true, update and the timer stop in state 202, and keys go to processCheatKey instead of
     * moving the figure.
     */
    public boolean paused;

    /**
     * The one game canvas. refreshScreen reuses it while it exists, and the exit paths set it to
     * null after stopping it, so the next game builds a new one.
     */
    public GameCanvas canvas;

    /**
     * Set only for the length of switchWithText, so refreshScreen shows an alert in front of the
     * next screen.
     */
    private String alertTitle;

    private String alertText;

    /**
     * Set by switchWithFlag. When true, refreshScreen shows loading screen 13 and starts a
     * StateThread; loadScreen keeps the requested target and is reached through the static
     * accessors at the end of the class.
     */
    private boolean loadRequested;

    private int loadScreen;

    /**
     * Phase of the game screen, with values in the 200s. setSubState runs onStateExit for the old
     * value before onStateEnter for the new one.
     */
    public int subState;

    public int mode;

    /**
     * The Displayable that refreshScreen last made current. commandAction drops commands that come
     * from any other displayable.
     */
    private Displayable currentDisplay;

    private List currentList;

    /**
     * Command code for each entry of currentList, in the same order as the entries; commandAction
     * looks the code up by the selected index.
     */
    private Vector listItemIds;

    private Form currentForm;

    // text table of the loaded language file
    static byte languageData[];

    /**
     * Format byte from the /ldf resource. 0 means no language data, and getString then returns a
     * fixed marker. 1 uses defaultLang, 2 uses the device locale as the file name, and 3 looks the
     * locale up in langTable.
     */
    static byte langFormat = 0;

    static String defaultLang = "";

    /**
     * Rows of a locale key and a file name, filled only when langFormat is 3.
     */
    static String langTable[][] = null;

    /**
     * Source colours searched for in a sprite's PNG palette. The fullPalette with the same index
     * holds back-to-back replacement sets of the same length, so the nine colours of fullPaletteA
     * are three sets of three.
     */
    static int basePaletteA[] = {
        4995350, 8084515, 13344073
    };

    static int fullPaletteA[] = {
        6119936, 9870848, 15990549, 4995350, 8084515, 13344073, 788481, 4666644, 6573348
    };

    static int basePaletteB[] = {
        11010303, 523522, 16647500
    };

    /**
     * Two sets of three. loadStage overwrites the first set with home team colours and the second
     * with away team colours from resource c.
     */
    static int fullPaletteB[] = {
        3631534, 16448250, 7629877, 16448250, 5349409, 0
    };

    static int basePaletteC[] = {
        12608306, 16299388, 16438191
    };

    static int fullPaletteC[] = {
        12608306, 16299388, 16438191, 8734720, 10180352, 11294464, 4793600, 6435840, 7747584
    };

    /**
     * Four source colours with three replacement sets of four; loadStage and resetSelectionMenu
     * choose the set for skin and head rows through spriteDefs column 7.
     */
    static int basePaletteD[] = {
        16299388, 16438191, 12608306, 15956023
    };

    static int fullPaletteD[] = {
        16299388, 16438191, 12608306, 9402423, 13469256, 13938057, 8474394, 11300401, 6435840, 8274959,
        4202240, 5319168
    };

    /**
     * Indexed by column 6 or column 8 of a spriteDefs row; a negative value there means no
     * recolouring.
     */
    static int basePalettes[][] = {
        basePaletteA, basePaletteB, basePaletteC, basePaletteD
    };

    static int fullPalettes[][] = {
        fullPaletteA, fullPaletteB, fullPaletteC, fullPaletteD
    };

    /**
     * Ten shorts per sprite for 66 sprites. Column 0 is the images slot, 1 the PNG file number, 2
     * and 3 the frame width and height, 4 and 5 a draw offset, 6 and 8 palette indexes (negative
     * for none) and 7 and 9 the replacement set within each palette. Columns 7 and 9 are also
     * written at run time to recolour sprites; for example index 27 is column 7 of row 2.
     */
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

    /**
     * Highest percentage reached by loadVisibleImages. refreshScreen sets it to -1, and the
     * loading screen clamps it to 0..100 and hides the bar while it is not above 0.
     */
    public static int loadProgress;

    /**
     * Decoded images, indexed by spriteDefs column 0. A slot stays null until loadVisibleImages
     * creates it, and drawSprite skips null slots.
     */
    public Image images[];

    /**
     * Image slots that loadVisibleImages keeps or loads; slots not marked are set to null on its
     * next run.
     */
    public boolean activated[];

    private boolean imageUsed[];

    /**
     * Frame number per sprite row for drawSprite. Callers set it together with spriteX and spriteY
     * just before each draw, so a row can be drawn many times per frame at different places.
     */
    byte frameCodes[];

    short spriteX[];

    short spriteY[];

    /**
     * Number of pauseApp calls on the game screen to ignore before paused is set. refreshScreen
     * and onStateExit set it to 1 when a canvas is built or the menu is left.
     */
    public int pauseCounter;

    public static Random random = new Random();

    /**
     * Permutation of object indexes. renderObjects keeps it sorted by y, so objects lower on the
     * pitch are drawn later and overlap those above them.
     */
    public byte drawOrder[];

    /**
     * Thirty-two rows of 16 ints. Column 0 is the type, with 0 meaning free; 1 and 2 are x and y
     * in pitch units; 3 is a direction code 0..7 (see getDirectionCode); 7 is energy for walkers
     * and speed for the ball and bonuses. The other columns hold per-type state and timers as used
     * in update.
     */
    public int objects[][];

    /**
     * First and second message line, drawn by paintGame and drawSelectionMenu while messageTimer
     * is positive.
     */
    public String firstLine;

    public String detail;

    public int messageTimer;

    /**
     * Scroll value passed to drawWrappedText each frame and replaced by its result; 100 starts a
     * fresh message.
     */
    public int messageOffset;

    /**
     * Frame countdown for the blinking red frame around the energy bar; paintGame clears it once
     * energy is above 50.
     */
    public int energyWarning;

    /**
     * Tile number per 24 pixel cell of the pitch, 18 columns by 22 rows, indexed [x][y]; buildGrid
     * fills it with values 0..5.
     */
    public byte grid[][];

    /**
     * Shake amount. Each hit adds 5, and paintGame takes one off per frame while option 4 is on.
     */
    int shakeTimer;

    /**
     * When true, drawItem paints black bars over the player figure. Commands 12 and 13 set it.
     */
    public boolean censored;

    /**
     * Read from the first byte of resource a. When set, command 14 goes straight to screen 4 and
     * skips screen 16.
     */
    public boolean skipCensorQuestion;

    /**
     * Non-zero makes the text methods use the system font: 1 plain, 2 with a shadow. Otherwise the
     * bitmap font sprites are used. Read from resource a.
     */
    public int largeLayout;

    /**
     * The pitch point drawn at the screen centre (120, 149); every draw method subtracts it from
     * pitch coordinates.
     */
    public int cameraX;

    public int cameraY;

    /**
     * Point that trails the camera in smooth camera mode. updateCamera steers the camera toward
     * the player relative to this point.
     */
    public int currentX;

    public int currentY;

    /**
     * Direction key bits. Bit 0 marks a press not yet used by update, bit 1 the arrow key held,
     * and bits 2 and 3 the diagonal number keys held. handleKeyReleased clears only the held bits.
     */
    public int leftKeys;

    public int rightKeys;

    public int upKeys;

    public int downKeys;

    /**
     * Ticks of extra movement for each direction. update sets it to 2 while the key is active and
     * counts it down after release.
     */
    public int leftHold;

    public int rightHold;

    public int upHold;

    public int downHold;

    /**
     * True while the action key is down. It lets update repeat a pose up to two extra times.
     */
    public boolean fireHeld;

    /**
     * Skin index 0..9; values at or above unlockedSkins are locked.
     */
    public int selectedSkin;

    public int selectedGender;

    public int skinTone;

    /**
     * Skins 0 to unlockedSkins-1 can be chosen. It starts at 4 and grows in onStateEnter when a
     * tournament score beats skinPrices.
     */
    public int unlockedSkins;

    /**
     * Number of unlocked skins already shown to the player; nextStage shows state 210 once for
     * each new one.
     */
    public int announcedSkins;

    public int nextSubState;

    /**
     * Row of the character menu: 0 skin, 1 gender, 2 skin tone.
     */
    public int menuStep;

    /**
     * Team numbers 1..32, which select the flags in drawScoreboard and the colour rows in
     * loadStage.
     */
    public byte homeTeam;

    public byte awayTeam;

    public byte homeGoals;

    public byte awayGoals;

    /**
     * Sixteen team numbers read in pairs as home and away for stages 0..7; see shuffleDraw.
     */
    public byte tournamentDraw[];

    public boolean askToSave;

    /**
     * Kept in 0..100. Points and pose 7 raise it, it drops by one every third tick, and update
     * uses it as the chance of spawning bonuses.
     */
    public int excitement;

    public int score;

    /**
     * -1 when no pose runs; otherwise an index into animations (0..8).
     */
    public int currentAction;

    /**
     * Last finished pose. awardPoints halves the value of a pose that repeats it.
     */
    public int lastPose;

    /**
     * Value of the last award. paintGame clears it when the message ends.
     */
    public int lastPoints;

    /**
     * Awards since the figure last stood idle. update clears it on idle ticks, and awardPoints
     * caps it at 2 for the multiplier.
     */
    public int comboCount;

    public int lastArea;

    /**
     * Row index into the current animation table.
     */
    public int actionFrame;

    /**
     * Ticks left on the current animation row; -1 means the next tick reads it from column 15 of
     * the row.
     */
    public int frameHold;

    public int poseRepeats;

    /**
     * x where the pose began. Its sign picks the head sprite and the drift direction for poses 0
     * and 2.
     */
    public int poseStartX;

    /**
     * Striping chosen for buildGrid: 0 columns, 1 rows, anything else a checkerboard.
     */
    public int pitchPattern;

    /**
     * Tournament round 0..7; it becomes 8 after the last round.
     */
    public int stage;

    /**
     * Counts up to 15 on the result screens, and keys are ignored until it gets there. It also
     * gates game input and the hint line in drawDialog.
     */
    public int keyDelay;

    /**
     * Difficulty 0..101 set by applyDifficulty; 101 switches on the growing mode.
     */
    public int difficultyStars;

    public boolean playersTackle;

    public boolean refereeChases;

    public boolean stewardsChasePoses;

    /**
     * Frame of the gender switch animation. Values below 3 are drawn, and drawSelectionMenu
     * advances it until it reaches 4.
     */
    public int genderSwitchFrame;

    /**
     * Menu cursor position and target. The cursor slides toward the target by 4 pixels per frame
     * and snaps once it passes.
     */
    public int selectorX;

    public int selectorTargetX;

    public int selectorY;

    public int selectorTargetY;

    /**
     * Random vertical offsets of the eight menu bubbles, refreshed each time they wrap.
     */
    public int bubbleOffsets[];

    public int bubblesY;

    public int bubbleY;

    /**
     * Cycles 0..3 to pulse the menu arrows through the two offsets below.
     */
    public int arrowStep;

    public int arrowOffsetA;

    public int arrowOffsetB;

    public int skinToneColor;

    public int scrollTick;

    public int scrollRow;

    /**
     * Row of objects for the controlled figure. startLevel, readObjects and resetSelectionMenu
     * reassign it, so it always names a row inside objects and never a copy.
     */
    public int streaker[];

    /**
     * Per stage: length in ticks and difficulty stars. For example, stage 0 runs 900 ticks at 10
     * stars.
     */
    public int stageSettings[][];

    /**
     * Tournament score needed to unlock skin i; the first four are free.
     */
    public int skinPrices[];

    /**
     * Referee and steward distances and pauses in pitch units and ticks; applyDifficulty
     * recomputes most of them.
     */
    private int refereeChaseRange;

    private int refereeMinStep;

    private int refereeRange;

    private int refereePause;

    private int refereeSideDistance;

    private int stewardChaseRange;

    private int stewardWanderRange;

    private int stewardPause;

    /**
     * Relative weights for the bonus type drawn in update; applyDifficulty lowers some of them as
     * difficulty rises.
     */
    private int speedBonusWeight;

    private int protectionBonusWeight;

    private int pointsBonusWeight;

    private int energyBonusWeight;

    private int tackleBonusWeight;

    private int markerBonusWeight;

    /**
     * Distance beyond which a tackling type-3 row gives up the chase.
     */
    private int playerChaseRange;

    /**
     * Animation tables indexed by currentAction. The constructor adds nine, with flagWaveFrames at
     * both index 4 and index 6.
     */
    public Vector animations;

    /**
     * Allocates the tables, loads the language definitions and the text for the device locale,
     * reads the animation tables from resource a, and loads the saved stats. If either language
     * step returns a negative value, exitOnError ends the MIDlet.
     */
    public Flitzer()
    {
        // Sixty-six slots, one for each spriteDefs row.
        images = new Image[66];
        activated = new boolean[66];
        imageUsed = new boolean[66];
        frameCodes = new byte[66];
        spriteX = new short[66];
        spriteY = new short[66];
        splashPending = false;
        drawOrder = new byte[32];
        objects = new int[32][16];
        firstLine = null;
        detail = null;
        messageTimer = 0;
        messageOffset = 0;
        energyWarning = 0;
        // Matches the 432 by 528 pitch at 24 pixels per cell.
        grid = new byte[18][22];
        censored = true;
        skipCensorQuestion = false;
        largeLayout = 0;
        cameraX = 0;
        cameraY = 0;
        currentX = 0;
        currentY = 0;
        leftKeys = 0;
        rightKeys = 0;
        upKeys = 0;
        downKeys = 0;
        leftHold = 0;
        rightHold = 0;
        upHold = 0;
        downHold = 0;
        fireHeld = false;
        selectedSkin = 0;
        selectedGender = 0;
        skinTone = 0;
        unlockedSkins = 4;
        announcedSkins = 4;
        menuStep = 0;
        homeTeam = 1;
        awayTeam = 2;
        homeGoals = 2;
        awayGoals = 1;
        tournamentDraw = new byte[16];
        askToSave = false;
        excitement = 0;
        score = 0;
        currentAction = -1;
        lastPose = -1;
        lastPoints = 0;
        comboCount = 0;
        lastArea = -1;
        actionFrame = 0;
        frameHold = -1;
        poseRepeats = 0;
        poseStartX = 0;
        pitchPattern = 1;
        stage = 0;
        keyDelay = 15;
        difficultyStars = 0;
        playersTackle = false;
        refereeChases = false;
        stewardsChasePoses = false;
        genderSwitchFrame = 3;
        selectorX = 112;
        selectorTargetX = 112;
        selectorY = 299;
        selectorTargetY = 255;
        bubbleOffsets = new int[8];
        bubblesY = 177;
        bubbleY = 177;
        arrowStep = 0;
        arrowOffsetA = 0;
        arrowOffsetB = 0;
        skinToneColor = 16755834;
        scrollTick = 0;
        scrollRow = 0;
        // Row 0 stands in for the figure until a level or the menu assigns a row, so early reads
        // of streaker do not hit null.
        streaker = objects[0];
        stageSettings = (new int[][] {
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
        skinPrices = (new int[] {
            0, 0, 0, 0, 5000, 10000, 15000, 20000, 30000, 40000
        });
        refereeChaseRange = 55;
        refereeMinStep = 60;
        refereeRange = 60;
        refereePause = 30;
        refereeSideDistance = 50;
        stewardChaseRange = 80;
        stewardWanderRange = 50;
        stewardPause = 50;
        speedBonusWeight = 50;
        protectionBonusWeight = 50;
        pointsBonusWeight = 50;
        energyBonusWeight = 50;
        tackleBonusWeight = 50;
        markerBonusWeight = 50;
        playerChaseRange = 500;
        animations = new Vector();
        announcedPose = -1;
        lastAlertTick = 0;
        lastPulseTick = 0;
        lastWarningTick = 0;
        lastSpeedTick = 0;
        System.out.println("Compiled on 23-02-2006");
        // Must run first: it sets langFormat and defaultLang, which loadLanguage reads.
        exitOnError(loadLanguageDefs());

        // The locale is lowered to match keys in langTable. It may be null, and loadLanguage then
        // uses defaultLang for format 2.
        String language = System.getProperty("microedition.locale");
        if (language != null)
            language = language.toLowerCase();
        exitOnError(loadLanguage(language));

        currentScreen = -1;
        subState = 200;

        history = new Vector();
        listSelections = new Vector();
        // Five flags from store BooleanStorage1, all true when the store is missing. The code uses
        // 0 for sound, 1 for vibration, 2 for the smooth camera, 3 for markers and 4 for shaking.
        options = readBooleanStore(1, 5);
        soundPlayer = new SoundPlayer();

        InputStream stream = null;
        try {
            // Layout of resource a: a flag byte, the layout byte, a length-prefixed byte block,
            // then ten tables, each given as row count, row length and rows. Any read failure is
            // swallowed and leaves the remaining tables null.
            stream = getClass().getResourceAsStream("a");

            if (stream.read() == 1)
                skipCensorQuestion = true;

            // Any value other than 0 turns on the system font layout.
            largeLayout = stream.read();
            blob = new byte[stream.read()];
            stream.read(blob);

            // Java evaluates the two dimension reads left to right, so the first byte is the row
            // count and the second the row length.
            cartwheelFrames = new byte[stream.read()][stream.read()];
            for (int i = 0; i < cartwheelFrames.length; i++)
                stream.read(cartwheelFrames[i]);

            danceFrames = new byte[stream.read()][stream.read()];
            for (int i = 0; i < danceFrames.length; i++)
                stream.read(danceFrames[i]);

            crossbarFrames = new byte[stream.read()][stream.read()];
            for (int i = 0; i < crossbarFrames.length; i++)
                stream.read(crossbarFrames[i]);

            handstandFrames = new byte[stream.read()][stream.read()];
            for (int i = 0; i < handstandFrames.length; i++)
                stream.read(handstandFrames[i]);

            flagWaveFrames = new byte[stream.read()][stream.read()];
            for (int i = 0; i < flagWaveFrames.length; i++)
                stream.read(flagWaveFrames[i]);

            penaltyFrames = new byte[stream.read()][stream.read()];
            for (int i = 0; i < penaltyFrames.length; i++)
                stream.read(penaltyFrames[i]);

            tackledFrames = new byte[stream.read()][stream.read()];
            for (int i = 0; i < tackledFrames.length; i++)
                stream.read(tackledFrames[i]);

            carriedFlagFrames = new byte[stream.read()][stream.read()];
            for (int i = 0; i < carriedFlagFrames.length; i++)
                stream.read(carriedFlagFrames[i]);

            sidelineIconFrames = new byte[stream.read()][stream.read()];
            for (int i = 0; i < sidelineIconFrames.length; i++)
                stream.read(sidelineIconFrames[i]);

            caughtFrames = new byte[stream.read()][stream.read()];
            for (int i = 0; i < caughtFrames.length; i++)
                stream.read(caughtFrames[i]);
        } catch (Exception e) {
        } finally {
            // Closed in finally so a partly read stream is still released.
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ex) {
                }
            }

        }

        // Order matters: the position in animations is the value stored in currentAction.
        animations.addElement(cartwheelFrames);
        animations.addElement(danceFrames);
        animations.addElement(crossbarFrames);
        animations.addElement(handstandFrames);
        animations.addElement(flagWaveFrames);
        animations.addElement(penaltyFrames);
        animations.addElement(flagWaveFrames);
        animations.addElement(tackledFrames);
        animations.addElement(caughtFrames);

        // Overwrites skin, gender, tone and unlocked count with store 2 when it holds data.
        loadStats();
        random.setSeed(System.currentTimeMillis());
    }

    /**
     * Negative loader results end the application.
     */
    public void exitOnError(int i)
    {
        if(i < 0)
            destroyApp(true);
    }

    /**
     * Looks up text by id in languageData. After the format byte comes a table of little-endian
     * 16-bit offsets, where entry id starts at the offset in bytes 2·id+3 and 2·id+4 and ends at
     * the next entry's start. The bytes are then decoded according to the format byte.
     */
    public static String getString(int i)
    {
    	String result;
        if(langFormat == 0)
        {
            result = "BAADFOOD";
            return result;
        }
        // For id 0 this gives i = 2, so the start offset comes from bytes 3 and 4 and the end from
        // bytes 5 and 6.
        i++;
        i *= 2;
        if(i < 0 || i >= languageData.length)
        {
        	result = "";
            return result;
        }
        // start and end offsets of the entry, little-endian
        int k = ((languageData[i + 4] + 256) % 256 << 8) + ((languageData[i + 3] + 256) % 256);
        // Each byte is made unsigned by adding 256 and taking modulo 256, so a stored 0xF0 is read
        // as 240, not -16.
        int j = ((languageData[i + 2] + 256) % 256 << 8) + ((languageData[i + 1] + 256) % 256);
        // Length is end minus start; for example, offsets 40 and 52 give 12 bytes.
        byte bytes[] = new byte[k - j];
        System.arraycopy(languageData, j, bytes, 0, bytes.length);
        switch(languageData[0])
        {
        // Format 0: one byte per character in the platform's default encoding. Every format turns
        // carriage returns into line feeds.
        case 0:
            result = (new String(bytes, 0, bytes.length)).replace('\r', '\n');
            break;

        // Format 2 is read with readUTF, which expects a big-endian 2-byte length first, so that
        // length is built and put in front. Bytes that do not decode give null.
        case 2:
            byte utf[] = new byte[bytes.length + 2];
            utf[0] = (byte)(bytes.length >>> 8);
            utf[1] = (byte)bytes.length;
            System.arraycopy(bytes, 0, utf, 2, bytes.length);
            try
            {
                result = (new DataInputStream(new ByteArrayInputStream(utf))).readUTF().replace('\r', '\n');
            }
            catch(Exception e)
            {
                result = null;
            }
            break;

        // Format 1: two bytes per character, low byte first; an odd trailing byte is dropped.
        case 1:
            StringBuffer text = new StringBuffer(bytes.length / 2);
            for(i = 0; i < bytes.length - 1; i += 2)
            {
                k = ((bytes[i + 1] + 256) % 256 << 8) + ((bytes[i] + 256) % 256);
                text.append((char)k);
            }

            result = text.toString().replace('\r', '\n');
            break;

        // Any other format byte gives null.
        default:
        	result = null;
            break;
        }
        return result;
    }

    /**
     * Only the first start shows screen 1; later resumes keep the screen that was showing.
     */
    protected void startApp()
    {
        if(currentScreen == -1)
            switchTo(1);
    }

    /**
     * On the game screen, the first pauseApp after a canvas is built is used up by pauseCounter.
     * Later calls set paused, which stops update in updateGame. Other screens ignore pauses.
     */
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

    /**
     * Command codes travel in the priority field (see buildScreen), and only the low 14 bits are
     * passed on. For List.SELECT_COMMAND the code comes from listItemIds at the selected index
     * instead, and nothing happens when no entry is selected.
     */
    public void commandAction(Command command, Displayable displayable)
    {
        if(displayable != currentDisplay)
            return;
        if(command == List.SELECT_COMMAND)
        {
            if(currentList.getSelectedIndex() > -1)
                handleCommand(((Integer)listItemIds.elementAt(currentList.getSelectedIndex())).intValue() & 0x3fff, false);
            return;
        } else
        {
            handleCommand(command.getPriority() & 0x3fff, command.getCommandType() == Command.BACK);
            return;
        }
    }

    private boolean splashPending;

    public static boolean options[];

    public static SoundPlayer soundPlayer;

    /**
     * Layout of /ldf: one skipped byte, the format byte, a length-prefixed default name and, for
     * format 3, a count followed by length-prefixed key and file name pairs. Returns -1 when the
     * resource is missing or a read or close fails, and 0 otherwise.
     */
    public int loadLanguageDefs()
    {
        InputStream stream;
        try
        {
            stream = getClass().getResourceAsStream("/ldf");
        }
        catch(Exception e)
        {
            return -1;
        }
        if(stream == null)
            return -1;
        try
        {
            stream.read();
            langFormat = (byte)stream.read();
            // Lengths are cast to signed bytes, so a length above 127 turns negative; the array
            // allocation then throws and the method returns -1.
            byte name[] = new byte[(byte)stream.read()];
            stream.read(name);
            defaultLang = new String(name);
            if(langFormat == 3)
            {
                // The count is also a signed byte, so at most 127 locales can be listed.
                byte count = (byte)stream.read();
                langTable = new String[count][2];
                for(int i = 0; i < count; i++)
                {
                    byte key[] = new byte[(byte)stream.read()];
                    stream.read(key);
                    langTable[i][0] = new String(key);
                    byte file[] = new byte[(byte)stream.read()];
                    stream.read(file);
                    langTable[i][1] = new String(file);
                }

            }
        }
        catch(Exception e)
        {
            return -1;
        }
        try
        {
            stream.close();
        }
        catch(Exception e)
        {
            return -1;
        }
        System.gc();
        return 0;
    }

    /**
     * Chooses the .lng resource from langFormat and the locale, falls back to defaultLang when
     * that file is missing, and stores the file body in languageData. Returns -1 for format 0, a
     * missing file or a bad header.
     */
    private int loadLanguage(String locale)
    {
        int result = 0;
        try
        {
            String name = null;
            switch(langFormat)
            {
            // Format 0 has no language files; the -1 makes the constructor end the application.
            case 0:
                result = -1;
                break;

            case 1:
                name = defaultLang;
                break;

            case 2:
                name = locale;
                break;

            // Exact, case-sensitive match against the lowered locale, so a device locale reported
            // as "de-DE" must be listed as "de-de".
            case 3:
                boolean searching = true;
                for(int j = 0; j < langTable.length && searching; j++)
                    if(langTable[j][0].compareTo(locale) == 0)
                    {
                        name = langTable[j][1];
                        searching = false;
                    }

                break;
            }
            if(result == -1)
                return result;
            // Format 3 without a match, or format 2 without a locale, ends up here.
            if(name == null)
                name = defaultLang;
            // For example, name "en" opens /en.lng.
            InputStream stream = getClass().getResourceAsStream("/" + name + "." + "lng");
            if(stream == null && name.compareTo(defaultLang) != 0)
                stream = getClass().getResourceAsStream("/" + defaultLang + "." + "lng");
            if(stream == null)
                return -1;
            byte header[] = new byte[2];
            stream.read(header, 0, 2);
            // little-endian size that counts the two header bytes
            int size = ((header[1] + 256) % 256 << 8 | (header[0] + 256) % 256) - 2;
            // A length field below 2 is rejected. Header bytes 0x10 and 0x02 give 0x0210 - 2 = 526
            // body bytes.
            if(size < 0)
                return -1;
            byte table[] = new byte[size];
            stream.read(table);
            languageData = table;
            try
            {
                stream.close();
            }
            catch(Exception e)
            {
                return -1;
            }
        }
        catch(Exception e)
        {
            return result;
        }
        return result;
    }

    /**
     * Length-prefixed bytes read second from resource a.
     */
    public byte blob[];

    /**
     * Rows of bytes, one per animation frame. drawItem reads columns 0 and 11 as head and body
     * frames, 3 to 6 as offsets, 7 to 10 as censor bar positions and 12 as the draw order; update
     * reads 13, 14 and 15.
     */
    public byte cartwheelFrames[][];

    public byte danceFrames[][];

    public byte crossbarFrames[][];

    public byte handstandFrames[][];

    public byte flagWaveFrames[][];

    public byte penaltyFrames[][];

    public byte tackledFrames[][];

    /**
     * Rows of frame and x, y offset for sprite 42, drawn beside the figure during pose 4.
     */
    public byte carriedFlagFrames[][];

    /**
     * Rows of a frame and two x, y offsets; sprite 39 is drawn at both during pose 6.
     */
    public byte sidelineIconFrames[][];

    public byte caughtFrames[][];

    public byte gridK[][];

    /**
     * Pose whose start text was last shown. startPose shows text only for a different pose, and
     * finishPose resets it to -1.
     */
    public int announcedPose;

    public static int loadingDots;

    /**
     * Icons that loadIcons draws once and refreshScreen appends to the help form of screen 20.
     */
    private static Image speedIcon;

    private static Image pointsIcon;

    private static Image energyIcon;

    private static Image protectionIcon;

    private static Image tackleIcon;

    /**
     * Seven ints per team from resource c, loaded once by loadStage.
     */
    private static int teamColors[];

    /**
     * Opens without creating, so a missing store throws and the result is false.
     */
    private boolean hasByteStore(int i)
    {
        RecordStore store;
        try
        {
        	store = RecordStore.openRecordStore("ByteStorage" + i, false);
        }
        catch(Exception e)
        {
            return false;
        }
        try
        {
            if(store != null)
                store.closeRecordStore();
        }
        catch(Exception e) { }
        return true;
    }

    /**
     * Removes the single record before deleting the store; all errors are ignored.
     */
    private void deleteByteStore(int i)
    {
        if(!hasByteStore(i))
            return;
        try
        {
            RecordStore store = RecordStore.openRecordStore("ByteStorage" + i, false);
            if(store.getNumRecords() == 1)
                store.deleteRecord(1);
            store.closeRecordStore();
            RecordStore.deleteRecordStore("ByteStorage" + i);
        }
        catch(Exception e) { }
    }

    /**
     * Returns record 1 of store ByteStorage<i>, or a one-byte array holding 0 when the store or
     * record is missing. Callers treat any length of 1 as no data, which is also how a store is
     * marked empty.
     */
    private byte[] readByteStore(int i)
    {
    	RecordStore store = null;
        byte data[];
        try
        {
            store = RecordStore.openRecordStore("ByteStorage" + i, false);
            data = store.getRecord(1);
        }
        catch(Exception e)
        {
            data = new byte[1];
            data[0] = 0;
        }
        try
        {
            if(store != null)
                store.closeRecordStore();
        }
        catch(Exception e) { }
        return data;
    }

    /**
     * Returns 0 on success, 2 when there is not enough free space or the store is missing, and 1
     * on any other error. Callers show string 72 for 2 and 74 for 1.
     */
    private int writeByteStore(byte data[], int i)
    {
        int status = 0;
        RecordStore store = null;
        boolean created = false;
        try
        {
            store = RecordStore.openRecordStore("ByteStorage" + i, true);
            // A new store gets a one-byte placeholder so that record 1 exists for setRecord.
            if(store.getNumRecords() < 1)
            {
                store.addRecord(data, 0, 1);
                created = true;
            }
            // Needs twice the data size free; for example, the 16 bytes of saveStats need 32.
            if(store.getSizeAvailable() < data.length * 2)
            {
                status = 2;
            } else
            {
                store.setRecord(1, data, 0, data.length);
                // The placeholder now holds real data, so the new store is kept.
                created = false;
            }
        }
        catch(RecordStoreNotFoundException e)
        {
            status = 2;
        }
        catch(Exception e)
        {
            status = 1;
        }
        try
        {
            if(store != null)
            {
                store.closeRecordStore();
                // a store created here but not filled is removed again
                if(created)
                    deleteByteStore(i);
            }
        }
        catch(Exception e) { }
        return status;
    }

    /**
     * A stored byte of 0 means true. A missing store or a read failure returns all true, so every
     * option starts switched on.
     */
    private boolean[] readBooleanStore(int i, int j)
    {
        boolean flags[] = new boolean[j];
        try
        {
        	RecordStore store = RecordStore.openRecordStore("BooleanStorage" + i, false);
            byte data[] = store.getRecord(i);
            for(int k = 0; k < j; k++)
                if(data[k] == 0)
                    flags[k] = true;

            store.closeRecordStore();
        }
        catch(Exception e)
        {
            for(int l = 0; l < j; l++)
                flags[l] = true;

        }
        return flags;
    }

    /**
     * Inverse of readBooleanStore: true is written as 0 and false as 1.
     */
    private void writeBooleanStore(boolean flags[], int i)
    {
        byte data[] = new byte[flags.length];
        for(int j = 0; j < flags.length; j++)
            data[j] = (byte)(flags[j] ? 0 : 1);

        try
        {
        	RecordStore store = RecordStore.openRecordStore("BooleanStorage" + i, true);
            // Makes sure at least one record exists before setRecord.
            while(store.getNumRecords() < 1) 
                store.addRecord(data, 0, 1);
            store.setRecord(i, data, 0, data.length);
            store.closeRecordStore();
        }
        catch(Exception e)
        {
            return;
        }
    }

    /**
     * 0 counts time up with rising difficulty; 1 counts each tournament stage down.
     */
    public byte gameMode;

    /**
     * Tick counter that rises in mode 0 and falls in mode 1. paintGame shows it as minutes and
     * seconds at ten ticks per second.
     */
    public int timeLeft;

    static int crcTable[] = null;

    /**
     * Scroll values of the three dialog lines, stored as drawWrappedText's result minus 100.
     */
    public int titleScroll;

    public int labelScroll;

    public int hintScroll;

    /**
     * Tick at which each sound last played, used to space out repeats.
     */
    public int lastAlertTick;

    public int lastPulseTick;

    public int lastWarningTick;

    public int lastSpeedTick;

    /**
     * The last 13 keys typed while paused. processCheatKey shifts one character in per key and
     * restores this value after a match, so an old sequence cannot match twice.
     */
    private static String codeBuffer = "n,-!+f#h.....";

    // Builds the screen with the given id from the packed definitions in screenTable.
    private Displayable buildScreen(int id)
    {
        // Every pair with a matching id is handled in table order, so a screen element must come
        // before its commands and items, and displayable stays null until one is found.
        Displayable displayable = null;
        Item item = null;
        int type;
        int index = 0;
    
        for(index = 0; index < screenTable.length; index += 2)
        {
            int def1 = screenTable[index];
            int def2 = screenTable[index + 1];
            
            // Bits 10 to 13 of def2 are carried into item and command codes, and bits 20 and up
            // give the command type.
            if(id == (def2 & 0x03FF))
            {
        
                switch(def1 & 0x0F)
                {
                // Game canvas: def1 >>> 14 and a code built from def2 bits 10..13 and def1 bits
                // 4..13 go to the GameCanvas constructor.
                case 0:
                    displayable = new GameCanvas(this, def1 >>> 14, (def2 & 0x3C00) | ((def1 >> 4) & 0x03FF));
                    displayable.setCommandListener(this);
                    currentScreenDef = def1;
                    break;
                
                // Form titled by the string id in def1 bits 4..13; later elements of the same
                // screen append to it.
                case 1: 
                    currentForm = new Form(getString((def1 >> 4) & 0x03FF)); 
                    displayable = currentForm;           
                    displayable.setCommandListener(this); 
                    currentScreenDef = def1;
                    break;               
                    
                // List: bits 4..7 of def1 give the choice type (1 implicit, 2 exclusive, 3
                // multiple) and bits 8..17 give the title string.
                case 2: 
                    type = (def1 >> 4) & 0x0F;
                    switch(type)
                    {
                    case 1: type = Choice.IMPLICIT; break;
                    case 2: type = Choice.EXCLUSIVE; break;
                    case 3: type = Choice.MULTIPLE; break;
                    default: type = 0; break;
                    }
                    currentList = new List(getString((def1 >> 8) & 0x03FF), type);
                    // A fresh id vector per list, so positions always match the entries appended
                    // below.
                    listItemIds = new Vector();
                    displayable = currentList;
                    displayable.setCommandListener(this); 
                    currentScreenDef = def1;
                    break;
                
                // Screen command. Its label comes from bits 4..13, and its priority packs def1's
                // top byte from bit 13 up, the def2 flags in bits 10..13 and the code in def1 bits
                // 14..23. handleCommand later reads the low 14 bits; for example, flag 0x400 with
                // code 5 gives 0x405.
                case 3:                   
                    type = def2 >>> 20;
                    switch(type)
                    {
                    case 1: type = Command.BACK; break;
                    default: type = Command.SCREEN; break;
                    }
                    displayable.addCommand(new Command(getString((def1 >> 4) & 0x03FF),                                                         
                                                         type,
                                                         ((def1 >>> 24) << 13) | ((def2 & 0x3C00) | ((def1 >> 14) & 0x03FF))));
                    break;                
                   
                // Appends an entry to the open Form or List; image slot 0xFF in the top byte means
                // text only. For a List the entry's command code goes into listItemIds at the same
                // position.
                case 5:
                    Image img = null;

                    if((def1 >>> 24) != 0xFF)
                        img = images[def1 >>> 24];

                    if(currentForm != null)
                    {
                        if(img != null)
                            currentForm.append(img);
                        else
                            currentForm.append(getString((def1 >> 4) & 0x03FF));
                    }
                    else if(currentList != null)
                    {
                        currentList.append(getString((def1 >> 4) & 0x03FF), img);
                        listItemIds.addElement(new Integer(((def1 >> 14) & 0x03FF) | (def2 & 0x3C00)));
                    }
                    break;

                case 6:
                    Alert alr = new Alert(getString((def1 >> 4) & 0x03FF));
                    if(id == 8)
                    {
                        String tempDate = new String("23-02-2006");
                        char[] tempDateChars = tempDate.toCharArray();
                        alr.setString("(c) 20" + tempDateChars[6] + tempDateChars[7] + " " + getString((def1 >> 14) & 0x03FF) + "\n"+ getAppProperty("MIDlet-Version"));
                    }
                    else
                    {
                        alr.setString(getString((def1 >> 14) & 0x03FF));
                    }
                    // The top byte counts 50 ms steps, so 40 gives 2000 ms; 0 makes the alert wait
                    // until dismissed.
                    int timeout = (def1 >>> 24) * 50;

                    if(timeout == 0)
                        timeout = Alert.FOREVER;

                    alr.setTimeout(timeout);
                    
                    displayable = alr;
                    break;


                // The switch has only a default branch, so every value appends an ImageItem
                // labelled from bits 4..13, with alternate text from def2 bits 14 and up.
                case 7:
                    img = null;
                    if((def1 >>> 24) != 0xFF)
                        img = images[def1 >>> 24];                        
                        
                    if(currentForm != null)
                    {
                        switch((def1 >> 14) & 0x03FF)
                        {
                        default:
                            item = new ImageItem(getString((def1 >> 4) & 0x03FF),
                                                 img,
                                                 0,
                                                 getString((def2 >> 14) & 0x03FF));
                            currentForm.append(item);
                            break;                        
                        }                        
                    }
                    break;


                case 8:
                    if(currentForm != null)
                    {
                        item = new StringItem(getString((def1 >> 4) & 0x03FF),
                                                 getString((def2 >> 14) & 0x03FF),
                                                 0);
                        currentForm.append(item);
                    }
                    break;
                    
                // Adds a command to the last Item made by case 7 or 8, and is skipped when there
                // is none. Type 1 is BACK, 2 is OK and anything else SCREEN, with the priority
                // packed as in case 3.
                case 9:
                    if(item == null)
                        break;

                    type = def2 >>> 20;
                    switch(type)
                    {
                    case 1: type = Command.BACK; break;
                    case 2: type = Command.OK; break;
                    default: type = Command.SCREEN; break;
                    }
                    item.addCommand(new Command(getString((def1 >> 4) & 0x03FF),                                                         
                                                         type,
                                                         ((def1 >>> 24) << 13) | ((def2 & 0x3C00) | ((def1 >> 14) & 0x03FF))));                   
                    break;                

                }

                // Set whenever an item exists, so item commands reach commandAction(Command,
                // Item).
                if(item != null)
                    item.setItemCommandListener(this);      
            }   
        }

        return displayable;
    }    
    
    /**
     * Shows a screen without leaveScreen or refreshScreen, so currentScreen and currentDisplay
     * keep their values; handleCommand uses it for codes with bit 0x800.
     */
    private void showScreen(int id)
    {
        Display.getDisplay(this).setCurrent(buildScreen(id));
    }
    
    /**
     * Item commands are handled only while the current display is a Form, compared by class name
     * so that a vendor class also named Form counts too.
     */
    public void commandAction(Command cmd , Item itm)
    {
        String name = currentDisplay.getClass().getName();
        if((name.equals("javax.microedition.lcdui.Form")) || (name.equals("com.siemens.mp.lcdui.Form")))
            handleCommand(cmd.getPriority() & 0x3FFF, false);
    }
    


    /**
     * Linear search for the entry whose bits above 8 equal the key; -1 when absent.
     */
    private int findEntryIndex(int key)
    {
        for(int index = 0;index < listSelections.size(); index++)
            if((((Integer)listSelections.elementAt(index)).intValue() >>> 8) == key)
                return index;

        return -1;
    }

    /**
     * Packs key << 8 with the value and replaces any earlier entry for the key; for example, key 4
     * and index 2 give 0x402. A value above 255 would spill into the key bits.
     */
    private void putEntry(int key, int value)
    {
        int entry = value | (key << 8);
        int index = findEntryIndex(key);

        if(index == -1)
            listSelections.addElement(new Integer(entry));
        else
            listSelections.setElementAt(new Integer(entry), index);
    }

    /**
     * Returns 0 when no entry exists, so lists open on their first item.
     */
    private int getEntryValue(int key)
    {
        int index = findEntryIndex(key);

        if(index == -1)
            return 0;
        return ( ((Integer)listSelections.elementAt(index)).intValue() & 0xFF);

    }

    public void pushHistory(int screen)
    {
        history.addElement(new Integer(screen));
    }

    /**
     * Removes and returns the last pushed screen; on an empty history, lastElement throws
     * NoSuchElementException.
     */
    private int popHistory()
    {
        int prev = ((Integer)history.lastElement()).intValue();
        history.removeElementAt(history.size() - 1);

        return prev;
    }       
    
    /**
     * leaveScreen must run while currentScreen still names the old screen, since it saves that
     * screen's state.
     */
    public void switchTo(int screen)
    {
        leaveScreen();
        currentScreen = screen;        
        refreshScreen();         
    }

    /**
     * The alert fields are cleared right after refreshScreen so later switches show no alert.
     */
    public void switchWithText(int screen, String title, String text)
    {   
        leaveScreen();
        alertTitle = title;
        alertText = text;          
        currentScreen = screen;        
        refreshScreen();  
        alertTitle = null;
        alertText = null;          

    }

    /**
     * With load set to true, refreshScreen shows loading screen 13 and starts a StateThread.
     * loadRequested keeps its value until this method or setLoadRequested changes it.
     */
    public void switchWithFlag(int screen, boolean load)
    {
        leaveScreen();
        loadRequested = load;
        loadScreen = screen;
        currentScreen = screen;
        refreshScreen();
    }
    
    /**
     * Exit actions for the old state run before the new value is set, and entry actions run after.
     */
    public void setSubState(int flags)
    {   
        onStateExit();
        subState = flags;
        onStateEnter();
    }   
    
    public void keepAllImages()
    {
        for(int i = 0; i < 66; i++)
            activated[i] = true;
    }

    /**
     * Two passes. The first drops every image not marked in activated and finds the highest marked
     * slot that is still missing. The second loads each marked, missing slot up to that one,
     * recolouring it when its spriteDefs row names a palette, and reports progress through
     * loadProgress.
     */
    public void loadVisibleImages()
    {
        int endImg = -1;

        for(int i = 0; i < 66; i++)
        {
            if(!activated[i])    
                images[i] = null;
            else
            {
                if(images[i] == null)    
                    endImg = i;
            }
        }
        
        // Frees the dropped images before new ones are decoded.
        System.gc();   

        // Nothing to load; images already present stay as they are.
        if(endImg < 0) return;
        
        String sName = null;

        int img = 0;

        for(int i = 0; i <= endImg; i++)
        {
            if(activated[i])    
            {
                if(images[i] == null)
                    try
                    {
                        // Finds the spriteDefs row whose column 0 names this slot; slots without
                        // such a row are skipped.
                        int animIndex = 0;
                        while(animIndex < 66 && spriteDefs[animIndex * 10 + 0] != i)
                            animIndex++;
                        
                        
                        if(animIndex >= 66)
                            continue;
                        
                        img = spriteDefs[animIndex * 10 + 1];                        
                        sName = "/";
                        // Numbers below 10 get a leading zero, so file 7 is /07.png and file 45 is
                        // /45.png.
                        if(img < 10)
                            sName += "0";

                        sName += img + ".png";
                        
                        // A non-negative column 6 means the PNG palette is recoloured before
                        // decoding.
                        if(spriteDefs[animIndex * 10 + 6] >= 0)
                        {
                            int[] tempSegs;
                            int[] tempOffsets;
                            // With two palettes, the source colours are joined and each palette's
                            // chosen replacement set is copied after the other; for example,
                            // palettes 3 and 1 give 4 + 3 = 7 colour pairs.
                            if(spriteDefs[animIndex * 10 + 8] >= 0)                                                        
                            {                                
                                int[] temp0 = basePalettes[spriteDefs[animIndex * 10 + 6]];
                                int[] temp1 = basePalettes[spriteDefs[animIndex * 10 + 8]];
                                tempSegs = new int[temp0.length + temp1.length];                                
                                System.arraycopy(temp0, 0, tempSegs, 0, temp0.length);                                
                                System.arraycopy(temp1, 0, tempSegs, temp0.length, temp1.length);
                                
                                int[] offs0 = fullPalettes[spriteDefs[animIndex * 10 + 6]];
                                int[] offs1 = fullPalettes[spriteDefs[animIndex * 10 + 8]];
                                tempOffsets = new int[temp0.length + temp1.length];                                                                
                                // A replacement set starts at its set number times the base
                                // length, so set 2 of fullPaletteA starts at index 6.
                                System.arraycopy(offs0, temp0.length * spriteDefs[animIndex * 10 + 7], tempOffsets, 0, temp0.length);   
                                System.arraycopy(offs1, temp1.length * spriteDefs[animIndex * 10 + 9], tempOffsets, temp0.length, temp1.length);                                
                            }
                            else
                            {                
                                tempSegs = basePalettes[spriteDefs[animIndex * 10 + 6]];   
                                tempOffsets = new int[tempSegs.length];
                                System.arraycopy(fullPalettes[spriteDefs[animIndex * 10 + 6]], spriteDefs[animIndex * 10 + 7] * tempSegs.length, tempOffsets, 0, tempSegs.length);                     
                            }
                            
                            // mapIndex is 0 because the offset arrays already hold only the chosen
                            // sets.
                            images[i] = loadRecoloredImage(sName, 0, tempSegs, tempOffsets);
                        } 
                        else
                        {
                            System.gc();     
                            images[i] = Image.createImage(sName);                        
                        }   

                        System.gc();     
                    }
                    
                    catch (Exception ex)
                    {}  
            }
            // Keeps the highest percentage so far; for example, slot 10 of slots 0..19 gives 10 *
            // 100 / 20 = 50.
            loadProgress = loadProgress > ((i * 100) / (endImg + 1)) ? loadProgress : ((i * 100) / (endImg + 1));
        }
    }

    
    /**
     * Takes a spriteDefs row index, not an image slot, and clears the image that row uses, so the
     * next loadVisibleImages decodes it again with the current colours.
     */
    void releaseImage(int idx)
    {
        idx *= 10;
        if(images[spriteDefs[idx + 0]] != null)
            images[spriteDefs[idx + 0]] = null;
    }
    

    /**
     * Frames are laid out row by row in the image. The clip shows one frame while the whole sheet
     * is drawn shifted; for example, a 96 pixel wide sheet of 24 pixel frames has 4 frames per
     * row, so frame 5 is column 1 of row 1. Nothing is drawn when the slot is empty.
     */
    void drawSprite(Graphics g, int idx)
    {
        int k = idx * 10;
        Image i = images[spriteDefs[k + 0]];
        
        if(i != null)
        {
            short sprX = spriteDefs[k + 2];
            short sprY = spriteDefs[k + 3];
            int aniSpanW = i.getWidth() / sprX;
            // An image narrower or lower than one frame counts as one column or row.
            if(aniSpanW < 1)    
                aniSpanW = 1;
            int aniSpanH = i.getHeight() / sprY;
            if(aniSpanH < 1)    
                aniSpanH = 1;
            int px = spriteX[idx] + spriteDefs[k + 4];
            int py = spriteY[idx] + spriteDefs[k + 5];
    
            // The frame number wraps modulo the frame count, so a frame past the end starts again
            // at the top.
            int aniX = frameCodes[idx] % aniSpanW;
            int aniY = (frameCodes[idx] / aniSpanW) % aniSpanH;      
      
            g.setClip(px, py, sprX, sprY);     
            g.drawImage(i, px - (aniX * sprX), py - (aniY * sprY), Graphics.LEFT | Graphics.TOP);
            // Restores the full 240 by 299 screen clip for the next caller.
            g.setClip(0, 0, 240, 299);        
        }
    }  
    

    public void markAllImagesUsed()
    {
        for(int i = 0; i < 66; i++)
            imageUsed[i] = true;
    }
    
    /**
     * Takes a sprite row index and activates the image slot named in its column 0. Indexes outside
     * 0..65 are ignored.
     */
    public void markImageUsed(int idx)
    {
        if(idx < 0 || idx >= 66)
            return;
        short imageIdx = spriteDefs[idx * 10 + 0];
        activated[imageIdx] = true;
        imageUsed[idx] = true;
    }
    
    /**
     * Inclusive range, but from equal to to marks nothing.
     */
    public void markImageRangeUsed(int from, int to)
    {
        if(from < to)
        {
            while(from <= to)
                markImageUsed(from++);
        }
    }
    

    /**
     * Inclusive range in either order; for example, (5, 2) returns a value from 2 to 5.
     */
    public static int randomBetween(int min, int max)
    {

        if(max == min) 
            return min;
        
        if(max < min)
        {
            int temp = min;
            min = max;
            max = temp;
        }
        
        // Clearing the sign bit keeps the remainder non-negative.
        return min + ((random.nextInt() & 0x7FFFFFFF) % (max - min + 1));
    }
    
    /**
     * Returns 0..max-1; max must be positive, since a 0 makes the remainder throw
     * ArithmeticException.
     */
    public static int randomBelow(int max)
    {
        return ((random.nextInt() & 0x7FFFFFFF) % max);
    }    
    
    public static int nextRandom()
    {
        return (random.nextInt() & 0x7FFFFFFF);
    }      

    
    /**
     * The squared distance avoids a square root; callers compare it with squared radii such as 144
     * for 12 pixels.
     */
    public static int distanceSquared(int aX, int aY, int bX,   int bY)
    {
        int dX = aX - bX, dY = aY - bY;
        return ((dX * dX) + (dY * dY));
    }

    /**
     * Converts to screen pixels with the camera at (120, 149) and allows a 24 pixel margin on
     * three sides, plus a further 149 pixels below the bottom edge.
     */
    public boolean isOnScreen(int x, int y)
    {
        int tempX, tempY;

        tempX = x - cameraX + (240 >> 1);
        tempY = y - cameraY + (299 >> 1);

        if(tempX > (240 + 24) || tempX < -24 ||
           tempY > (299 + 149) || tempY < -24)
            return false;

        return true;
    }   
    
    /**
     * Any direction other than 1..4 tests the whole pitch, -216..216 by -264..264. Directions 1 to
     * 4 test one quarter: 1 is x≤0, y≤0; 2 is x≥0, y≤0; 3 is x≤0, y≥0; 4 is x≥0, y≥0.
     */
    public boolean isInBounds(int direction, int x, int y)
    {
        int left = -216, right = 216, top = -264, bottom = 264;
        
        switch(direction)
        {
        case 1: 
            bottom = right = 0; 
            break;
        case 2: 
            left = bottom = 0; 
            break;
        case 3: 
            top = right = 0; 
            break;
        case 4: 
            top = left = 0; 
            break;
        }
        
        if(x > right)
            return false;
        if(x < left)
            return false;             
        if(y > bottom)
            return false;
        if(y < top)
            return false;
        
        return true;
    }
    
    /**
     * Clamps x to the quarter named as in isInBounds; for example, quarter 2 turns -30 into 0 and
     * quarter 0 leaves it.
     */
    public int clampHorizontal(int direction, int x)
    {
        int left = -216, right = 216;
        
        switch(direction)
        {
        case 1: 
        case 3: 
            right = 0; 
            break;
        case 2: 
        case 4: 
            left = 0; 
            break;
        }
        
        if(x > right)
            return right;
        if(x < left)
            return left;
        return x;
    }
    

    /**
     * Clamps y the same way; for example, quarter 3 turns -40 into 0.
     */
    public int clampVertical(int direction, int y)
    {
        int top = -264, bottom = 264;
        
        switch(direction)
        {
        case 1: 
        case 2: 
                bottom = 0; 
            break;
        case 3: 
        case 4: 
            top = 0; 
            break;
        }
        
        if(y > bottom)
            return bottom;
        if(y < top)
            return top;
        return y;

    } 
    
    /**
     * Null for indexes outside 0..31, so the -1 from the finder methods reads as none.
     */
    public int[] getObject(int i)
    {
        if(i < 0) return null;
        if(i >= 32) return null;
        return objects[i];
    }
    
    /**
     * Squared distance to the nearest used row other than ignore, compared by reference;
     * Integer.MAX_VALUE when no other row is used.
     */
    public int nearestDistance(int X, int Y, int[] ignore)
    {
        int m = Integer.MAX_VALUE;
        int current;
        for(int i = 0; i < 32; i++)
            if((objects[i] != ignore) && objects[i][0] > 0)
            {
                current = distanceSquared(X, Y, objects[i][1], objects[i][2]);
                if(current < m)
                    m = current;
            }    
        return m;
    }      
    
    
    /**
     * A type of 0 or less matches every used row, and on equal distance the lower index wins; -1
     * when nothing matches.
     */
    public int findNearestIndex(int X, int Y, int[] ignore, int type)
    {
        int m = Integer.MAX_VALUE;
        int current;
        int index = -1;
        for(int i = 0; i < 32; i++)
            if((objects[i] != ignore) && objects[i][0] > 0 &&
               (type <= 0 || type == objects[i][0]))
            {
                current = distanceSquared(X, Y, objects[i][1], objects[i][2]);
                if(current < m)
                {
                    m = current;
                    index = i;
                }
            }
        return index;
    }    
    

    /**
     * Looks only at type 3 rows. Each distance is reduced by four times column 7, so a row with
     * more energy counts as nearer; for example, squared distance 400 with energy 50 scores 200.
     */
    public int findNearestPlayer(int X, int Y, int[] ignore)
    {
        int m = Integer.MAX_VALUE;
        int index = -1;
        for(int i = 0; i < 32; i++)
            if((objects[i] != ignore) && objects[i][0] == 3)
            {
                int tempDis = distanceSquared(X, Y, objects[i][1], objects[i][2]) - (objects[i][7] * 4);
                if(tempDis < m)
                {
                    m = tempDis;
                    index = i;
                }
            }
        return index;
    }    
    
    /**
     * Gives +1 for codes 0, 1 and 7 and -1 for 3, 4 and 5, which are the codes that update steps
     * along +y and -y; the dribble code in update adds this value to y.
     */
    public int getDirectionDx(int direction)
    {
        switch(direction)
        {
        case 0:
        case 1: 
        case 7: 
           return 1;

        case 3: 
        case 4: 
        case 5: 
            return -1;
        }
        return 0;
    }  
    

    /**
     * Gives +1 for codes 1, 2 and 3 and -1 for 5, 6 and 7, the codes that update steps along +x
     * and -x; the dribble code adds it to x.
     */
    public int getDirectionDy(int direction)
    {
        switch(direction)
        {
        case 1: 
        case 2: 
        case 3: 
            return 1;

        case 5: 
        case 6: 
        case 7: 
            return -1;
        }
        return 0;
    }      
    

    /**
     * Direction code for stepping from a toward b. 0 increases y, 2 increases x, 4 decreases y, 6
     * decreases x, odd codes are the diagonals between them, and -1 means b is within rx and ry of
     * a. For example, a = (0, 0), b = (10, -10) with both ranges 5 gives 3.
     */
    public int getDirectionCode(int ax, int ay, int bx, int by, int rx, int ry)
    {
    
        if(bx - ax > rx)
        {
            if(by - ay > ry)
                return 1;
            else
            if(by - ay < -ry)
                return 3;
            else
                return 2;
        }
        else
        if(bx - ax < -rx)
        {
            if(by - ay > ry)
                return 7;
            else
            if(by - ay < -ry)
                return 5;
            else
                return 6;
        }
        else
        {
            if(by - ay > ry)
                return 0;
            else
            if(by - ay < -ry)
                return 4;         
            else
                return -1;
        }       
    }    
    
    /**
     * Returns the first free row, cleared and given the type. With forced set and no free row, it
     * takes over the first row of type 11 or higher, the bonuses and markers. Null when nothing
     * can be had.
     */
    public int[]allocateObject(int type, boolean forced)
    {
        int[] temp = null;
        int i;
        
        for(i = 0; i < 32; i++)
            if(objects[i][0] == 0)
            {
                temp = objects[i];
                temp[0] = type;
                for(int k = 1; k < 16; k++)
                    temp[k] = 0;
                return temp;
            }

        if(!forced) return null;
        
        // No free slot: reuse one whose type is 11 or above
        for(i = 0; i < 32; i++)
            if(objects[i][0] >= 11)
            {
                temp = objects[i];
                temp[0] = type;
                for(int k = 1; k < 16; k++)
                    temp[k] = 0;
                return temp;
            }
        
        return null;    
    }
    

    /**
     * Maps the figure's position to an area tested in order, so the first matching rectangle wins.
     * 0 is a small centre box, 1 the wider centre, 2, 3, 16 and 17 spots beside the posts, 4 to 11
     * strips along both ends, 12 and 13 boxes on the centre line, and 14 and 15 the side strips.
     * Elsewhere it returns -1, or with nearest set, the nearest of twelve anchor points that is on
     * screen.
     */
    public int classifyPlayerPosition(boolean nearest)
    {
             // For example, (10, 20) lies within ±48 by ±24 and gives 0, and (100, 20) gives 1.
             // Areas 2, 3, 16 and 17 test exact y values, -256 and 254, which are the figure's y
             // limits in update.
             if(streaker[1] <=   48 && streaker[1] >=  -48 && streaker[2] <=   24 && streaker[2] >=  -24)
            return 0;
        else if(streaker[1] <=  168 && streaker[1] >= -168 && streaker[2] <=  120 && streaker[2] >= -120)
            return 1;


        else if(streaker[1] <=  -30 && streaker[1] >=  -61 && streaker[2] <= -256 && streaker[2] >= -256)
            return 2;
        else if(streaker[1] <=   61 && streaker[1] >=   30 && streaker[2] <= -256 && streaker[2] >= -256)
            return 3;
        else if(streaker[1] <=  -30 && streaker[1] >=  -61 && streaker[2] <=  254 && streaker[2] >=  254)
            return 16;
        else if(streaker[1] <=  61 && streaker[1] >=   30 && streaker[2] <= 254 && streaker[2] >=  254)
            return 17;

        else if(streaker[1] <= -72 && streaker[1] >= -156 && streaker[2] <=  -228)
            return 4;
        else if(streaker[1] <=  156 && streaker[1] >=  72 && streaker[2] <=  -228)
            return 5;
        else if(streaker[1] <= -72 && streaker[1] >= -156 && streaker[2] >= 228)
            return 6;
        else if(streaker[1] <=  156 && streaker[1] >=  72 && streaker[2] >= 228)
            return 7;
        else if(streaker[1] <= -156 && streaker[1] >= -204 && streaker[2] <=  -228)
            return 8;
        else if(streaker[1] <=  204 && streaker[1] >=  156 && streaker[2] <=  -228)
            return 9;
        else if(streaker[1] <= -156 && streaker[1] >= -204 && streaker[2] >= 228)
            return 10;
        else if(streaker[1] <=  204 && streaker[1] >=  156 && streaker[2] >= 228)
            return 11;

        else if(streaker[1] <=  24 && streaker[1] >=  -24 && streaker[2] <=  -152 && streaker[2] >= -200)
            return 12;
        else if(streaker[1] <=  24 && streaker[1] >=  -24 && streaker[2] <=  200 && streaker[2] >=  152)
            return 13;

        else if(streaker[1] <= -168 && streaker[1] >=  -192 && streaker[2] <=  228 && streaker[2] >= -228)
            return 14;
        else if(streaker[1] <=  192 && streaker[1] >=   168 && streaker[2] <=  228 && streaker[2] >= -228)
            return 15;
        else
        {
            // Only anchors visible on screen count, and the starting distance of 99999 also rules
            // out anchors about 316 pixels or more away, so the result can still be -1.
            if(nearest)
            {
                int nearestArea, nearestDistance;
                int tempDis;
                
                nearestArea = -1;
                nearestDistance = 99999;
                
                if(isOnScreen(-46, -256))
                {
                    tempDis = distanceSquared(streaker[1], streaker[2], -46, -256);
                    if(nearestDistance > tempDis)
                    {
                        nearestArea = 2;
                        nearestDistance = tempDis;
                    }
                }
                if(isOnScreen(45, -256))
                {
                    tempDis = distanceSquared(streaker[1], streaker[2], 45, -256);
                    if(nearestDistance > tempDis)
                    {
                        nearestArea = 3;
                        nearestDistance = tempDis;
                    }
                }                 
                if(isOnScreen(-46, 254))
                {
                    tempDis = distanceSquared(streaker[1], streaker[2], -46, 254);
                    if(nearestDistance > tempDis)
                    {
                        nearestArea = 16;
                        nearestDistance = tempDis;
                    }
                }
                if(isOnScreen(45, 254))
                {
                    tempDis = distanceSquared(streaker[1], streaker[2], 45, 254);
                    if(nearestDistance > tempDis)
                    {
                        nearestArea = 17;
                        nearestDistance = tempDis;
                    }
                }     
                if(isOnScreen(0, -176))
                {
                    tempDis = distanceSquared(streaker[1], streaker[2], 0, -176);
                    if(nearestDistance > tempDis)
                    {
                        nearestArea = 12;
                        nearestDistance = tempDis;
                    }
                }
                if(isOnScreen(0, 176))
                {
                    tempDis = distanceSquared(streaker[1], streaker[2], 0, 176);
                    if(nearestDistance > tempDis)
                    {
                        nearestArea = 13;
                        nearestDistance = tempDis;
                    }
                }                 
                
                if(isOnScreen(-180, -246))
                {
                    tempDis = distanceSquared(streaker[1], streaker[2], -180, -246);
                    if(nearestDistance > tempDis)
                    {
                        nearestArea = 8;
                        nearestDistance = tempDis;
                    }
                }
                if(isOnScreen(180, -246))
                {
                    tempDis = distanceSquared(streaker[1], streaker[2], 180, -246);
                    if(nearestDistance > tempDis)
                    {
                        nearestArea = 9;
                        nearestDistance = tempDis;
                    }
                }     


                if(isOnScreen(-180, 246))
                {
                    tempDis = distanceSquared(streaker[1], streaker[2], -180, 246);
                    if(nearestDistance > tempDis)
                    {
                        nearestArea = 10;
                        nearestDistance = tempDis;
                    }
                }
                if(isOnScreen(180, 246))
                {
                    tempDis = distanceSquared(streaker[1], streaker[2], 180, 246);
                    if(nearestDistance > tempDis)
                    {
                        nearestArea = 11;
                        nearestDistance = tempDis;
                    }
                }                      

            
                return nearestArea;
            }
            else
                return -1;
        }   
        
    }

    /**
     * With option 2 on, the camera moves toward the figure by 60 percent of the figure's gap to
     * currentX and currentY, at most 12 pixels per frame, and currentX and currentY follow the
     * camera by 30 percent. Without it, both jump to the figure. The camera then stays within x
     * ±96 and y -234..138.
     */
    public void updateCamera()
    {
        if (options[2])
            {
                // move the camera towards the current object in limited steps
                cameraX+=Math.max(-12, Math.min(12, (streaker[1]-currentX)*2*30/100));
                // The y target is moved up by spriteDefs[15 + 10 * streaker[9]], so it depends on
                // column 9 of the figure's row. For example, a gap of 50 gives 30, which is then
                // cut to 12.
                cameraY+=Math.max(-12, Math.min(12, ((streaker[2]-this.spriteDefs[12+streaker[9]*10+3])-currentY)*2*30/100));
                currentX+=Math.max(-12, Math.min(12, (cameraX-currentX)*30/100));
                currentY+=Math.max(-12, Math.min(12, (cameraY-currentY)*30/100));
            }
        else
            {
                // Instant mode: the camera sits on the figure before the limits below are applied.
                cameraX=streaker[1];
                cameraY=streaker[2];
                currentX=cameraX;
                currentY=cameraY;
            }
        // Limits keep the view within the drawn pitch and stands; for example, a figure at x 200
        // leaves the camera at 96.
        if (cameraX>96) cameraX=96;
        if (cameraX<-96) cameraX=-96;
        if (cameraY>138) cameraY=138;
        if (cameraY<-234) cameraY=-234;
    }

    /**
     * Same approach with steps of at most 5 pixels, and the camera is clamped before currentX and
     * currentY follow it; paintGame uses it in intro state 204.
     */
    public void stepCamera()
    {
        cameraX+=Math.max(-5, Math.min(5, (streaker[1]-currentX)*2*30/100));
        cameraY+=Math.max(-5, Math.min(5, ((streaker[2]-this.spriteDefs[12+streaker[9]*10+3])-currentY)*2*30/100));

        if (cameraX>96) cameraX=96;
        if (cameraX<-96) cameraX=-96;
        if (cameraY>138) cameraY=138;
        if (cameraY<-234) cameraY=-234;

        currentX+=Math.max(-5, Math.min(5, (cameraX-currentX)*30/100));
        currentY+=Math.max(-5, Math.min(5, (cameraY-currentY)*30/100));
    }
    
    /**
     * Clamps stars to 0..101 and rescales the referee, steward and bonus tuning. It then adds,
     * re-types or removes type-2 rows so that the count for each column-12 variant 0..4 matches a
     * target set by the tier, stars divided by 10.
     */
    public void applyDifficulty(int stars)
    {
        difficultyStars = Math.max(0, Math.min(101, stars));
        // For example, 40 stars give a chase range of 100, a wander range of 30 and a steward
        // pause of 90.
        stewardChaseRange = Math.max(1, 80+(difficultyStars>>1));
        stewardWanderRange = Math.max(1, 50-(difficultyStars>>1));
        stewardPause = Math.max(1, 50+difficultyStars);
        refereeMinStep = Math.max(1, 60-(difficultyStars>>1));
        refereeRange = Math.max(1, 60+(difficultyStars>>1));
        refereePause = Math.max(1, 30+difficultyStars);
        speedBonusWeight = Math.max(1, 50-(difficultyStars>>1));
        protectionBonusWeight = Math.max(1, 50-(difficultyStars>>1));
        energyBonusWeight = Math.max(1, 50-(difficultyStars>>1));
        tackleBonusWeight = 50+difficultyStars;
        // Current number of type-2 rows for each column-12 variant; values outside 0..4 are
        // counted at the nearest end.
        int[] types = new int[5];
        types[0] = 0;
        types[1] = 0;
        types[2] = 0;
        types[3] = 0;
        types[4] = 0;
        for (int i = 0; i < 32; ++i)
        {
            int[] objectRow = objects[i];
            if (objectRow[0] == 2)
            {
                int boatType = Math.max(0, Math.min(4, objectRow[12]));
                types[boatType] = types[boatType] + 1;
            }
        }
        int[] target = new int[5];
        // target counts per type for this difficulty tier
        switch (difficultyStars / 10)
        {
            // Tiers 0 to 3 want only variant 0, in numbers 0 to 3, and switch every chasing flag
            // off.
            case 0:
            playersTackle = false;
            stewardsChasePoses = false;
            refereeChases = false;
            break;
            case 1:
            target[0] = 1;
            playersTackle = false;
            stewardsChasePoses = false;
            refereeChases = false;
            break;
            case 2:
            target[0] = 2;
            playersTackle = false;
            stewardsChasePoses = false;
            refereeChases = false;
            break;
            case 3:
            target[0] = 3;
            playersTackle = false;
            stewardsChasePoses = false;
            refereeChases = false;
            break;
            case 4:
            target[0] = 2;
            // One random variant from 1..4 on top of two of variant 0.
            target[randomBelow(4) + 1] = 1;
            playersTackle = false;
            stewardsChasePoses = false;
            refereeChases = true;
            break;
            case 5:
            target[0] = 2;
            int e1 = randomBelow(4);
            target[e1 + 1] = 1;
            // The next variant along, wrapping from 4 to 1; for example, e1 = 3 sets variants 4
            // and 1.
            target[((e1+1)%4) + 1] = 1;
            playersTackle = false;
            stewardsChasePoses = false;
            refereeChases = true;
            break;
            case 6:
            target[0] = 2;
            int e = randomBelow(4);
            target[e + 1] = 1;
            target[((e+1)%4) + 1] = 1;
            target[((e+2)%4) + 1] = 1;
            playersTackle = false;
            stewardsChasePoses = false;
            refereeChases = true;
            break;
            case 7:
            target[0] = 2;
            target[1] = 1;
            target[2] = 1;
            target[3] = 1;
            target[4] = 1;
            // Tier 7 and up want every variant; players start tackling, and above tier 9 stewards
            // also chase during poses.
            stewardsChasePoses = false;
            playersTackle = true;
            refereeChases = true;
            break;
            case 8:
            target[0] = 3;
            target[1] = 1;
            target[2] = 1;
            target[3] = 1;
            target[4] = 1;
            stewardsChasePoses = false;
            playersTackle = true;
            refereeChases = true;
            break;
            case 9:
            target[0] = 3;
            target[1] = 1;
            target[2] = 1;
            target[3] = 1;
            target[4] = 1;
            target[1 + randomBelow(4)]++;
            stewardsChasePoses = false;
            playersTackle = true;
            refereeChases = true;
            break;
            default:
            target[0] = 3;
            target[1] = 1;
            target[2] = 1;
            target[3] = 1;
            target[4] = 1;
            int e2 = randomBelow(4);
            target[1 + e2] = target[1 + e2] + 1;
            target[1 + (e2 + 1) % 4] = target[1 + (e2 + 1) % 4] + 1;
            stewardsChasePoses = true;
            playersTackle = true;
            refereeChases = true;
            break;
        }
        // Above 100 stars the target is the current counts plus one of a random variant, so each
        // call grows the group by one row.
        if (stars > 100)
        {
            for (int i = 0; i < 5; ++i)
            {
                target[i] = types[i];
            }
            int e = randomBelow(5);
            target[e] = target[e] + 1;
        }
        // Second pass. Each surplus row moves to a variant that is still short, or is freed when
        // none is short.
        for (int i = 0; i < 32; ++i)
        {
            int[] objectRow = objects[i];
            if (objectRow[0] == 2)
            {
                int boatType = objectRow[12];
                if (target[boatType] < types[boatType])
                {
                    boolean converted = false;
                    for (int t = 0; t < 5; ++t)
                    {
                        if (t != boatType)
                        {
                            if (target[t] > types[t])
                            {
                                objectRow[12] = t;
                                types[t] = types[t] + 1;
                                converted = true;
                                break;
                            }
                        }
                    }

                    if (converted == false)
                    {
                        objectRow[0] = 0;
                    }
                    types[boatType] = types[boatType] - 1;
                }
            }
            else
            {
                // Free rows, and above 100 stars also off-screen type-3 rows, become type-2 rows
                // for variants still short of target.
                if (objectRow[0] == 0 || objectRow[0] == 3 && stars > 100 && !isOnScreen(objectRow[1], objectRow[2]))
                {
                    for (int t = 0; t < 5; ++t)
                    {
                        if (target[t] > types[t])
                        {
                            if (objectRow[0] == 0)
                            {
                                // Column 7 is energy, which starts at 0 for a newly placed row.
                                objectRow[7] = 0;
                                int remaining = 100;
                                while (true)
                                {
                                    // Random spot within x ±166 and y ±214. In state 202, spots on
                                    // screen are retried without counting; each counted try lowers
                                    // the spacing needed from other rows by one pixel, starting at
                                    // 99.
                                    objectRow[1] = (randomBelow(332) - 166);
                                    objectRow[2] = (randomBelow(428) - 214);
                                    if (isOnScreen(objectRow[1], objectRow[2]) && subState == 202)
                                    {
                                        continue;
                                    }
                                    remaining = remaining - 1;
                                    if (nearestDistance(objectRow[1], objectRow[2], objectRow) >= remaining * remaining)
                                    {
                                        objectRow[3] = random.nextInt() & 7;
                                        break;
                                    }
                                }
                            }
                            // Column 12 holds the variant, and columns 10 and 11 take the spawn
                            // point as the first walking target.
                            objectRow[0] = 2;
                            objectRow[12] = t;
                            objectRow[6] = 0;
                            objectRow[10] = objectRow[1];
                            objectRow[11] = objectRow[2];
                            types[t] = types[t] + 1;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes cost from column 7 when enough remains. Otherwise it cancels the pose (or, for pose 2
     * past frame 11, jumps to frame 24), releases fire, starts the energy warning and returns
     * false.
     */
    public boolean trySpend(int[] object, int cost)
    {
        if (object[7] < cost)
        {
            fireHeld = false;
            energyWarning = 20;
            if (currentAction == 2 && actionFrame >= 12)
            {
                actionFrame = 24;
            }
            else
            {
                currentAction = -1;
            }
            return false;
        }
        else
        {
            object[7] = object[7] - cost;
            return true;
        }
    }

    /**
     * Energy cost of a pose: 15 for pose 4, 10 for the other poses 0..6; poses 7 and 8 are free.
     */
    public boolean spendPoseEnergy(int action)
    {
        switch (action)
        {
            case 0:
            return trySpend(streaker, 10);
            case 1:
            return trySpend(streaker, 10);
            case 2:
            return trySpend(streaker, 10);
            case 3:
            return trySpend(streaker, 10);
            case 4:
            return trySpend(streaker, 15);
            case 5:
            return trySpend(streaker, 10);
            case 6:
            return trySpend(streaker, 10);
        }
        return true;
    }

    /**
     * Charges the pose, and nothing is shown if that fails. A pose other than the last one
     * announced shows its start text, chosen by gender, and plays a sound; pose 7 adds 20
     * excitement instead and shows no text.
     */
    public void startPose(int action)
    {
        if (!spendPoseEnergy(action))
        {
            return;
        }
        if (this.announcedPose != action)
        {
            String message2 = null;
            switch (action)
            {
                case 0:
                if (this.selectedGender == 0)
                {
                    message2 = getString(33);
                }
                else
                {
                    message2 = getString(11);
                }
                if (options[0])
                    soundPlayer.play(17);
                break;
                case 1:
                if (this.selectedGender == 0)
                {
                    message2 = getString(36);
                }
                else
                {
                    message2 = getString(14);
                }
                updateSpeedSound(action);
                break;
                case 2:
                if (this.selectedGender == 0)
                {
                    message2 = getString(30);
                }
                else
                {
                    message2 = getString(8);
                }
                updateSpeedSound(action);
                break;
                case 3:
                if (this.selectedGender == 0)
                {
                    message2 = getString(24);
                }
                else
                {
                    message2 = getString(2);
                }
                updateSpeedSound(action);
                break;
                case 4:
                // Pose 4 clears column 3 of the nearest type-10 row, which stops renderObjects
                // drawing image 41 there; finishPose sets it back to 1.
                getObject(findNearestIndex(streaker[1], streaker[2], null, 10))[3] = 0;
                if (this.selectedGender == 0)
                {
                    message2 = getString(27);
                }
                else
                {
                    message2 = getString(5);
                }
                updateSpeedSound(action);
                break;
                case 5:
                if (this.selectedGender == 0)
                {
                    message2 = getString(39);
                }
                else
                {
                    message2 = getString(17);
                }
                updateSpeedSound(action);
                break;
                case 6:
                if (this.selectedGender == 0)
                {
                    message2 = getString(42);
                }
                else
                {
                    message2 = getString(20);
                }
                updateSpeedSound(action);
                break;
                case 7:
                excitement = excitement + 20;
                break;
                default:
                break;
            }
            if (message2 != null)
            {
                this.announcedPose = action;
                showMessage(message2, null);
            }
        }
    }

    /**
     * Restores the nearest type-10 row's image, records the pose for the repeat check, and lets
     * the next pose be announced again.
     */
    public void finishPose(int item)
    {
        getObject(findNearestIndex(streaker[1], streaker[2], null, 10))[3] = 1;
        lastPose = item;
        // Assigns -1.
        announcedPose =- 1;
    }

    /**
     * Picks the text for the item by gender and combo count and a base value, multiplies the value
     * by comboCount+1 (at most 3 times), and halves it when lastPose matches. Score always rises
     * by the result, and excitement by the extra amount decided below. Items 0 to 6 are poses, 10
     * comes from update's type-3 and goal-line logic, 11 from the figure kicking the ball, and 12
     * from a goal after the figure's kick.
     */
    public void awardPoints(int item)
    {
        int exchangeCost = 0;
        int distanceDelta = 0;
        String message2 = null;
        switch (item)
        {
            case 0:
            if (selectedGender == 0)
            {
                if (comboCount == 0)
                {
                    message2 = getString(33);
                }
                else if (comboCount == 1)
                {
                    message2 = getString(34);
                }
                else
                {
                    message2 = getString(35);
                }
            }
            else
            {
                if (comboCount == 0)
                {
                    message2 = getString(11);
                }
                else if (comboCount == 1)
                {
                    message2 = getString(12);
                }
                else
                {
                    message2 = getString(13);
                }
            }
            // Base value: 50 for poses 0, 3, 4 and 5, 100 for 1 and 2, 150 for 6.
            exchangeCost = 50;
            break;
            case 1:
            if ((selectedGender == 0))
            {
                if (comboCount == 0)
                {
                    message2 = getString(36);
                }
                else if (comboCount == 1)
                {
                    message2 = getString(37);
                }
                else
                {
                    message2 = getString(38);
                }
            }
            else
            {
                if (comboCount == 0)
                {
                    message2 = getString(14);
                }
                else if (comboCount == 1)
                {
                    message2 = getString(15);
                }
                else
                {
                    message2 = getString(16);
                }
            }
            exchangeCost = 100;
            break;
            case 2:
            if ((selectedGender == 0))
            {
                if (comboCount == 0)
                {
                    message2 = getString(30);
                }
                else if (comboCount == 1)
                {
                    message2 = getString(31);
                }
                else
                {
                    message2 = getString(32);
                }
            }
            else
            {
                if (comboCount == 0)
                {
                    message2 = getString(8);
                }
                else if (comboCount == 1)
                {
                    message2 = getString(9);
                }
                else
                {
                    message2 = getString(10);
                }
            }
            exchangeCost = 100;
            // Pose 2 also plays a sound except on the second award of a combo.
            if (comboCount != 1)
                updateSpeedSound(item);
            break;
            case 3:
            if ((selectedGender == 0))
            {
                if (comboCount == 0)
                {
                    message2 = getString(24);
                }
                else if (comboCount == 1)
                {
                    message2 = getString(25);
                }
                else
                {
                    message2 = getString(26);
                }
            }
            else
            {
                if (comboCount == 0)
                {
                    message2 = getString(2);
                }
                else if (comboCount == 1)
                {
                    message2 = getString(3);
                }
                else
                {
                    message2 = getString(4);
                }
            }
            exchangeCost = 50;
            break;
            case 4:
            if ((selectedGender == 0))
            {
                if (comboCount == 0)
                {
                    message2 = getString(27);
                }
                else if (comboCount == 1)
                {
                    message2 = getString(28);
                }
                else
                {
                    message2 = getString(29);
                }
            }
            else
            {
                if (comboCount == 0)
                {
                    message2 = getString(5);
                }
                else if (comboCount == 1)
                {
                    message2 = getString(6);
                }
                else
                {
                    message2 = getString(7);
                }
            }
            exchangeCost = 50;
            break;
            case 5:
            if ((selectedGender == 0))
            {
                if (comboCount == 0)
                {
                    message2 = getString(39);
                }
                else if (comboCount == 1)
                {
                    message2 = getString(40);
                }
                else
                {
                    message2 = getString(41);
                }
            }
            else
            {
                if (comboCount == 0)
                {
                    message2 = getString(17);
                }
                else if (comboCount == 1)
                {
                    message2 = getString(18);
                }
                else
                {
                    message2 = getString(19);
                }
            }
            exchangeCost = 50;
            break;
            case 6:
            if ((selectedGender == 0))
            {
                if (comboCount == 0)
                {
                    message2 = getString(42);
                }
                else if (comboCount == 1)
                {
                    message2 = getString(43);
                }
                else
                {
                    message2 = getString(44);
                }
            }
            else
            {
                if (comboCount == 0)
                {
                    message2 = getString(20);
                }
                else if (comboCount == 1)
                {
                    message2 = getString(21);
                }
                else
                {
                    message2 = getString(22);
                }
            }
            exchangeCost = 150;
            break;
            case 10:
            // Item 10 is worth 25 only when it differs from the last pose; a repeat scores nothing
            // and shows no text.
            if (lastPose != item)
            {
                message2 = getString(1);
                exchangeCost = 25;
                updateSpeedSound(item);
            }
            break;
            // Item 11 shows no text, so it skips the multiplier and simply adds 10 to score and 5
            // to excitement.
            case 11:
            if (options[0])
                soundPlayer.play(7);
            distanceDelta = distanceDelta + 5;
            message2 = null;
            exchangeCost = 10;
            break;
            // Item 12 is worth 1000 before the multiplier.
            case 12:
            if (options[0])
                soundPlayer.play(0);
            message2 = getString(23);
            exchangeCost = 1000;
            break;
        }
        if (message2 != null)
        {
            // For example, comboCount 1 on a 100 point pose gives 200, and a count of 3 or more is
            // capped at 2 and gives 300.
            if (comboCount>0)
            {
                if (comboCount > 2)
                {
                    comboCount = 2;
                }
                exchangeCost = exchangeCost*(comboCount+1);
            }
            // A repeat halves the value and adds no excitement; a new pose adds its full value to
            // excitement.
            if (lastPose == item)
            {
                exchangeCost = exchangeCost >>1;
                distanceDelta = 0;
            }
            else
            {
                distanceDelta = distanceDelta+exchangeCost;
            }
            // The text is shown when the message timer has run out or the total score is at least
            // lastPoints.
            if (score>=lastPoints || messageTimer<=0)

            {
                // Combos show the value with a leading "+", a first award shows the bare number,
                // and at score 0 only the text appears.
                if (score>0)
                {
                    if (comboCount==1) showMessage(message2, "+"+exchangeCost);
                    else
                        if (comboCount>=2) showMessage(message2, "+"+exchangeCost);
                    else showMessage(message2, ""+exchangeCost);
                }
                else showMessage(message2, null);
            }
            // lastPoints and the combo count change only for awards that carry text.
            lastPoints = exchangeCost;
            ++comboCount;
        }
        score = score+exchangeCost;
        excitement = excitement+distanceDelta;
        // Item 10 also becomes lastPose, so a second item 10 in a row is ignored.
        if (item == 10)
        {
            lastPose = item;
        }
    }

    /**
     * Bubble-sorts drawOrder by y so lower objects overdraw higher ones, draws every row within
     * reach by its type, and draws a ball high in the air last so it appears above everything.
     */
    public void renderObjects(Graphics g)
    {
        // sort the draw order by y position
        try
        {
            int swaps = 0;
            do
            {
                swaps = 0;
                // Adjacent swaps only; the order persists between frames, so usually few passes
                // are needed.
                for (int i = 0; i < 31; ++i)
                {
                    if (objects[drawOrder[i]][2] > objects[drawOrder[i + 1]][2])
                    {
                        byte tmp = drawOrder[i + 1];
                        drawOrder[i + 1] = drawOrder[i];
                        drawOrder[i] = tmp;
                        ++swaps;
                    }
                }
            } while (swaps > 0);
            int[] airBall = null;
            for (int i = 0; i < 32; ++i)
            {
                int[] object = objects[drawOrder[i]];
                int x = object[1] - cameraX + 120;
                int y = object[2] - cameraY + 149;
                // Loose bounds that reach up to 120 pixels beside the screen and 598 below its
                // top; drawItem makes its own tighter check.
                if (x >= -120 && x <= 120 + 240 && y <= 598 && y >= 0)
                {
                    switch (object[0])
                    {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 7:
                        case 8:
                        drawItem(g, object);
                        break;
                        case 6:
                        // Column 9 is the ball's height. Below 15 the ball is drawn on the ground;
                        // higher, it is kept and drawn after every row.
                        int height = object[9];
                        g.drawImage(images[56], x, y, Graphics.HCENTER | Graphics.VCENTER);
                        if (height < 15)
                        {
                            // spriteDefs 402 and 403 are the frame width and height of sprite 40.
                            int sx = x - (spriteDefs[402] / 2);
                            int sy = y - spriteDefs[403];
                            // Column 4 counts the roll step 0..3; steps 1 and 3 use frames 1 and
                            // 2, and the others use frame 0.
                            switch (object[4])
                            {
                                case 1:
                                frameCodes[40] = 1;
                                break;
                                case 3:
                                frameCodes[40] = 2;
                                break;
                                default:
                                frameCodes[40] = 0;
                                break;
                            }
                            spriteX[40] = (short) sx;
                            spriteY[40] = (short) sy;
                            drawSprite(g, 40);
                        }
                        else
                        {
                            airBall = object;
                        }
                        break;
                        case 10:
                        // Drawn only while column 3 is positive; startPose and finishPose switch
                        // it.
                        if (object[3] > 0)
                            g.drawImage(images[41], x - 1, y - 28, Graphics.TOP | Graphics.LEFT);
                        break;
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        // Column 10 counts down the bonus lifetime; in the last 15 ticks the icon
                        // blinks by drawing on even ticks only. Column 9 lifts the icon while
                        // positive.
                        int bob = object[9];
                        if (object[10] > 15 || (object[10] & 1) == 0)
                        {
                            if (object[0] == 17)
                            {
                                if (bob > 0)
                                {
                                    g.drawImage(images[57], x, y, Graphics.HCENTER | Graphics.VCENTER);
                                }
                                // Type 17 always uses the even frame of its pair, (17 - 11) * 2 =
                                // 12.
                                frameCodes[39] = (byte) ((object[0] - 11) * 2);
                            }
                            else
                            {
                                if (object[0] == 16)
                                {
                                    if (bob > 0)
                                    {
                                        frameCodes[39] = (byte) ((object[0] - 11) * 2);
                                        g.drawImage(images[57], x, y, Graphics.HCENTER | Graphics.VCENTER);
                                    }
                                    else
                                    {
                                        // Type 16 on the ground uses the odd frame and has no
                                        // shadow.
                                        frameCodes[39] = (byte) ((object[0] - 11) * 2 + 1);
                                    }
                                }
                                else
                                {
                                    g.drawImage(images[57], x, y, Graphics.HCENTER | Graphics.VCENTER);
                                    frameCodes[39] = (byte) ((object[0] - 11) * 2 + object[4]);
                                    if (bob <= 0)
                                    {
                                        // When not lifted, the bob height swings between 16 and 24
                                        // as column 10 counts down.
                                        bob = 16 + Math.abs(object[10] % 16 - 8);
                                    }
                                }
                            }
                            // Half the lift is applied upward; for example, bob 20 raises the icon
                            // 10 pixels.
                            int ty = y - ((bob * 50) / 100);
                            spriteX[39] = (short) (x - 9);
                            spriteY[39] = (short) (ty - 18);
                            drawSprite(g, 39);
                        }
                        break;
                        // Markers: phase = 4 - column 10 mod 9, so it runs from 4 down to -4. The
                        // lift is twice |4 - phase| minus column 9, which is stored as -42, so the
                        // marker floats 42 to 58 pixels up.
                        case 18:
                        int phase = 4 - object[10] % 9;
                        int bounce = Math.abs(4 - phase);
                        int lift = (bounce) * 2 - object[9];
                        g.drawImage(images[57], x, y, Graphics.HCENTER | Graphics.VCENTER);
                        switch (phase)
                        {
                            case 0:
                            case 1:
                            case 2:
                            frameCodes[45] = 0;
                            break;
                            case 3:
                            case 4:
                            case 7:
                            case 8:
                            frameCodes[45] = 1;
                            break;
                            case 5:
                            case 6:
                            frameCodes[45] = 2;
                            break;
                        }
                        spriteX[45] = (short) x;
                        spriteY[45] = (short) (y - lift);
                        drawSprite(g, 45);
                        break;
                    }
                }
            }
            // The ball's frame in sprite 60 grows with height at 6 per 100 units, capped at 5, so
            // height 50 gives frame 3. spriteDefs 602 and 603 are that sprite's size.
            if (airBall != null && airBall[0] == 6)
            {
                int x = airBall[1] - cameraX + 120;
                int y = airBall[2] - cameraY + 149;
                int height = airBall[9];
                int sx = x - (spriteDefs[602] / 2);
                // The ball is lifted by half its height above its shadow.
                int sy = (y - (spriteDefs[603] / 2 + spriteDefs[403])) - ((height * 50) / 100);
                int heightFrame = ((height * 6) / 100);
                heightFrame = heightFrame < 5 ? heightFrame : 5;
                frameCodes[60] = (byte) heightFrame;
                spriteX[60] = (short) sx;
                spriteY[60] = (short) sy;
                drawSprite(g, 60);
            }
        } 
        catch (Exception ex)
        {
        }
    }

	/**
	 * Zeichnet ein einzelnes Objekt. Hierfuer muessen mehrere Grafik-Teile zusammengesetzt werden.
	 */
	public void drawItem(Graphics g, int[] item) {
		// Combines a head piece and a body piece from spriteDefs rows into one figure; headtype
		// and bodytype are row indexes, with -1 meaning none. Idle figures use walk frames from
		// columns 3 and 4, while posing figures (types 1 and 7 with currentAction set) take every
		// frame and offset from the current animation row.
		int bodytype=-1; // Grafik-Code fuer Rumpf
		int headtype=-1; // Grafik-Code fuer Kopf
		short headtypeWidth=0; // Breite des Kopfteils
		short headtypeHeight=0; // Hoehe des Kopfteils
		short bodytypeWidth=0; // Breite des Rumpfs
		short bodytypeHeight=0; // Hoehe des Rumpfs
		int x=item[1]-cameraX+120; // Bildschirm x-Koordinate ergibt sich aus Objekt-x - Kamera-x + halbe Breite des Bildschirms
		int y=item[2]-cameraY+149; // Bildschirm y-Koordinate analog

		// Types 1 and 7 pick a head row by gender and current pose; types 2 and 8 and type 5 use
		// fixed pairs; 3 and 4 choose rows by columns 8 and 9; type 9 gets only a shadow.
		switch (item[0]) {
			case 1: // Besonders zusammenzusetzende Objekte
			case 7:
				switch (selectedGender) {
					case 0:
						switch (currentAction) {
							case -1: // Gewoehnliche Animation
								// Idle figure: body row 2 plus the skin in column 8, head row 12
								// plus the gender in column 9.
								bodytype=2+streaker[8];
								headtype=12+streaker[9];
								break;
							case 0:
								// Poses set only the head row; the body is set in the pose branch
								// below.
								if (poseStartX<0) headtype=24; else headtype=26;
								break;
							case 1:
							case 5:
								headtype=32; break;
							case 2:
								if (actionFrame>12 && actionFrame<23) {
									if (poseStartX<0) headtype=24; else headtype=26;
								} else headtype=30;
								break;
							case 3:
								headtype=28; break;
							case 4:
							case 6:
								headtype=30; break;
							case 7:
								if (actionFrame<4) headtype=36; else headtype=34;
								break;
							case 8:
								headtype=36;
								break;
						}
						break;
					case 1:
						switch (currentAction) {
							case -1: // Gewoehnliche Animation
								bodytype=2+streaker[8];
								headtype=12+streaker[9];
								break;
							case 0:
								if (poseStartX<0) headtype=25; else headtype=27;
								break;
							case 1:
							case 5:
								headtype=33; break;
							case 2:
								if (actionFrame>12 && actionFrame<23) {
									if (poseStartX<0) headtype=25; else headtype=27;
								} else headtype=31;
								break;
							case 3:
								headtype=29; break;
							case 4:
							case 6:
								headtype=31; break;
							case 7:
								if (actionFrame<4) headtype=36; else headtype=35;
								break;
							case 8:
								headtype=36;
								break;
						}
						break;
				}
				break;
			case 2:
			case 8:
				bodytype=20; headtype=21; break;
			case 3:
			case 4:
				bodytype=14+item[8]; headtype=18+item[9];
				break;
			case 5:
				bodytype=22; headtype=23; break;
			case 9:
				break;
			default:
				return; // Alle anderen Objekte sind keine zusammengesetzten Objekte
		}
		if (headtype>-1) {
			headtypeWidth=spriteDefs[headtype*10+2]; // Breite
			headtypeHeight=spriteDefs[headtype*10+3];
		}
		
		// During effect 15 the figure switches to body row 37 and hides the head unless it is row
		// 36. In the last 15 ticks this blinks on even ticks.
		if (item[0]==1 && streaker[10]==15 && (streaker[11] > 15 || (streaker[11] > 0  &&  (timeLeft & 1) == 0))) {
			bodytype=37;
			if (headtype!=36) headtype=-1;
		}
		if (bodytype>-1) {
			bodytypeWidth=spriteDefs[bodytype*10+2];
			bodytypeHeight=spriteDefs[bodytype*10+3];
		}
		
		// Ignoriere Objekte, die sich nicht im sichtbaren Bereich befinden
		if (x<-headtypeWidth || x>240+headtypeWidth || y < -headtypeHeight || y>299+headtypeHeight*2 + bodytypeHeight) return;

		// The shadow image is drawn at the object point, and sprites are anchored 5 pixels below
		// it.
		g.drawImage(images[56],x,y,Graphics.HCENTER|Graphics.VCENTER); // Schatten zeichnen
		y+=5;
		if ((item[0]!=1&&item[0]!=7) || currentAction==-1) {
			int animation = item[5];
			// they is column 4 mod 5, the step counter that update cycles 1..4 while walking and
			// sets to 0 when standing; it picks the row block of 8 head frames.
			int they = item[4]%5;
			if (item[3]<0) item[3]=0;
			// frame1 is column 3 mod 8, the direction code update stores; frame2 folds it into
			// 0..3, so code 6 gives 3 and codes 1 and 7 give 0.
			int frame1 = item[3]%8;
			int frame2 = frame1/2;
			switch (frame1) { // Zwischenbilder auf benachbarte Einzelbilder abbilden
				case 1: frame2=0; break;
				case 3: frame2=2; break;
				case 5: frame2=2; break;
				case 7: frame2=0; break;
			}
			int ydestHead=y-headtypeHeight;
			int xdestHead=x-headtypeWidth/2;
			if (headtype>-1) {
				// The lower head piece uses frames 4..7 of the block, and the upper piece frames
				// 0..3.
				frameCodes[headtype]=(byte)(frame2+they*8+4);
				spriteX[headtype]=(short)xdestHead;
				spriteY[headtype]=(short)ydestHead;
				drawSprite(g,headtype); // Frontrad
			}
			// The upper piece sits one head height above the lower one.
			y=ydestHead-headtypeHeight; // Um die Hoehe des Kopfteils nach oben versetzen
			// Step 0 moves the upper piece down 2 pixels, and one more when bit 0x20 of column 5
			// is set.
			if (they==0) { // Korrektur in Vorwaertsrichtung
				y+=2;
				if ((animation & 0x20)>0) y++;
			}
			if (headtype>-1) {
				frameCodes[headtype]=(byte)(frame2+they*8);
				spriteX[headtype]=(short)xdestHead;
				spriteY[headtype]=(short)y;
				drawSprite(g,headtype); // Rueckrad
				// Bars are drawn over the player only, with a second bar when gender is 1.
				if (censored && (item[0]==1)) {
	                g.setColor(0x000000);
	    	        g.fillRect(xdestHead+6,y+headtypeHeight-2,10,5);
	    	        if (selectedGender==1) g.fillRect(xdestHead+5,y+5,14,5);
				}
			}
			// The body is centred on the head by half the width difference, then nudged per
			// direction below.
			int xdestBody=xdestHead-(bodytypeWidth-headtypeWidth)/2;
			int ydestBody=y-bodytypeHeight;
			ydestBody+=4;
			if (frame1==2) xdestBody++; // Endposition von korrigierter Startposition einstellen
			if (frame1==6) xdestBody--;
			if (frame1==1 || frame1==3) xdestBody+=2;
			if (frame1==5 || frame1==7) xdestBody-=2;
			switch (they) { // Richtung fuer die Korrektur feststellen
			case 0: // Vorwaertsrichtung
				// A type-3 row in state 7 (see update) uses body frame 0 and bobs down 2 pixels on
				// even ticks.
				if (item[0]==3 && item[6]==7) {
                    if ((timeLeft&1)==0) ydestBody+=2;
					frame1=0; break;
				}
				// Direction 0 uses body frame 8 instead of 0.
				if (frame1==0) frame1=8;
				if ((animation & 0x20)>0) ydestBody-=2;
				break;
			case 1:
			case 3: // Seitwaerts in beide Richtungen
				if (frame1==2) xdestBody+=2;
				if (frame1==6) xdestBody-=2;
				break;
			case 2:
				if (frame1==2) xdestBody+=3;
				if (frame1==6) xdestBody-=3;
				if (frame1==0 || frame1==1 || frame1==7) xdestBody+=1;
				if (frame1==4 || frame1==3 || frame1==5) xdestBody-=2;
				ydestBody++;
				break;
			case 4:
				if (frame1==2) xdestBody+=3;
				if (frame1==6) xdestBody-=3;
				if (frame1==0 || frame1==1 || frame1==7) xdestBody-=1;
				if (frame1==4 || frame1==3 || frame1==5) xdestBody+=2;
				ydestBody++;
				break;
			}
			if (bodytype>-1) {
				frameCodes[bodytype]=(byte)frame1;
				spriteX[bodytype]=(short)xdestBody;
				spriteY[bodytype]=(short)ydestBody;
				drawSprite(g,bodytype); // Rumpf
			}
			return;
		}
		// Pose branch: each animation row gives head and body frames and offsets. Column 12 gives
		// the order: 0 head then body, 1 body then head, anything else head only.
		if ((item[0]==1 || item[0]==7) && currentAction!=-1) { // Aktions-Animationen
			if (headtype>-1) {
                // The same effect 15 blink as above hides the head here.
                if (streaker[10]==15 && (streaker[11] > 15 || (streaker[11] > 0  &&  (timeLeft & 1) == 0)) && headtype!=36) {
                    headtype=-1;
                }
                // The body is the idle body row for the skin, and its size is read again because
                // bodytype may have changed above.
                bodytype=2+streaker[8];
                bodytypeWidth=spriteDefs[bodytype*10+2];
                bodytypeHeight=spriteDefs[bodytype*10+3];
			}
			// Offsets are signed bytes from the animation row, added to the centred positions.
			int xdestBody = x-bodytypeWidth/2   + ((byte[][])animations.elementAt(currentAction))[actionFrame][5]; // x fuer Rumpf
			x = x-headtypeWidth/2 + ((byte[][])animations.elementAt(currentAction))[actionFrame][3]; // x fuer Frontrad
			y = y-headtypeHeight-3 + ((byte[][])animations.elementAt(currentAction))[actionFrame][4]; // y fuer Frontrad
			int ydestBody = y-bodytypeHeight+4  + ((byte[][])animations.elementAt(currentAction))[actionFrame][6]; // y fuer Rumpf
			if (((byte[][])animations.elementAt(currentAction))[actionFrame][12]==0)  { // (3) Frontrad zuerst
		        if (headtype>-1) {
		            frameCodes[headtype]=((byte[][])animations.elementAt(currentAction))[actionFrame][0];
		            spriteX[headtype]=(short)x;
		            spriteY[headtype]=(short)y;
		            drawSprite (g,headtype); // Front
		        }
		        if (bodytype>-1) {
	                frameCodes[bodytype]=((byte[][])animations.elementAt(currentAction))[actionFrame][11];
	                spriteX[bodytype]=(short)xdestBody;
	                spriteY[bodytype]=(short)ydestBody;
	                drawSprite (g,bodytype); // Rumpf
		        }
			} else if (((byte[][])animations.elementAt(currentAction))[actionFrame][12]==1)  { // (1) Rumpf zuerst
		        if (bodytype>-1) {
		            frameCodes[bodytype]=((byte[][])animations.elementAt(currentAction))[actionFrame][11];
		            spriteX[bodytype]=(short)xdestBody;
		            spriteY[bodytype]=(short)ydestBody;
		            drawSprite (g,bodytype); // Rumpf
		        }
		        if (headtype>-1) {
		            frameCodes[headtype]=((byte[][])animations.elementAt(currentAction))[actionFrame][0];
		            spriteX[headtype]=(short)x;
		            spriteY[headtype]=(short)y;
		            drawSprite (g,headtype); // Front
		        }
			} else { // (2) Nur Frontrad zeichnen
		        if (headtype>-1) {
		            frameCodes[headtype]=((byte[][])animations.elementAt(currentAction))[actionFrame][0];
		            spriteX[headtype]=(short)x;
		            spriteY[headtype]=(short)y;
		            drawSprite (g,headtype); // Front
		        }
	        }
			
			// Pose 4 also draws sprite 42 at an offset from the head position, taken from
			// carriedFlagFrames.
			if (currentAction==4) {
				frameCodes[42]=carriedFlagFrames[actionFrame][0];
				spriteX[42]=(short)(x+carriedFlagFrames[actionFrame][1]);
				spriteY[42]=(short)(y+carriedFlagFrames[actionFrame][2]);
				drawSprite (g,42);
			}
			// Pose 6 draws sprite 39 twice, at two offsets given in sidelineIconFrames.
			if (currentAction==6) {
				frameCodes[39]=sidelineIconFrames[actionFrame][0];
				spriteX[39]=(short)(x+sidelineIconFrames[actionFrame][1]);
				spriteY[39]=(short)(y+sidelineIconFrames[actionFrame][2]);
				drawSprite (g,39);
                frameCodes[39]=sidelineIconFrames[actionFrame][0];
                spriteX[39]=(short)(x+sidelineIconFrames[actionFrame][3]);
                spriteY[39]=(short)(y+sidelineIconFrames[actionFrame][4]);
                drawSprite (g,39);
			}
			// Bars are skipped in pose 7 while column 10 is 15, and a column value of -99 means no
			// bar in that frame.
			if (censored && item[0]==1 && !(currentAction==7 && item[10]==15)) {
				g.setColor(0x000000);
				if (((byte[][])animations.elementAt(currentAction))[actionFrame][7]!=-99) g.fillRect(x+((byte[][])animations.elementAt(currentAction))[actionFrame][7],y+((byte[][])animations.elementAt(currentAction))[actionFrame][8],10,5);
				if (selectedGender==1 && ((byte[][])animations.elementAt(currentAction))[actionFrame][9]!=-99) g.fillRect(x+((byte[][])animations.elementAt(currentAction))[actionFrame][9],y+((byte[][])animations.elementAt(currentAction))[actionFrame][10],10,4);
			}
			return;
		}
	}

	/**
	 * Zeichnet einen Text, ggfs ueber mehrere Zeilen
	 */
	public int drawWrappedText(Graphics g, String s, int x, int y, boolean big, int moreRight, boolean noscale, int maxLines) {
	  	// moreRight is a scroll value in percent. The caller keeps the value returned and passes
	  	// it back each frame, which makes long text scroll and new text open out.
	  	int len=s.length(), wid=0, charWidth=0;
    	if (moreRight>100) moreRight=100;
    	int dy=0;
    	// Line height and text width come from the font in the large layout, otherwise from the
    	// bitmap font's fixed 22 or 8 pixel cells.
    	if (largeLayout!=0 && !noscale) {
    		dy=2+g.getFont().getHeight();
    		wid=g.getFont().stringWidth(s);
    	} else {
    		dy=2;
  	  		if (big) {
  	  			charWidth=22;
  	  	  		dy+=22;
  	  	  		wid=22*len;
  	  		} else {
  	  			charWidth=8;
  	  	  		dy+=14;
  	  	  		wid=8*len;
  	  		}
    	}
		// Text wider than 220 pixels is split. A first pass counts the lines, breaking at the last
		// space before the 220 pixel mark; for example, 40 small characters (320 pixels) with a
		// space at index 25 break there.
		if (wid>220) { // Zu breit - Mehrfach-Anzeige notwendig
			int ind=0,rl=0,par=0,spIndex=-1;
			for (int i=0;i<len;i++) {
				if (largeLayout!=0 && !noscale) rl+=g.getFont().substringWidth(s, i, 1); else rl+=charWidth;
				String ch=s.substring(i,i+1);
				if (ch.equals(" ")) spIndex=i;
				if (rl>=220 || i==len-1) {
					if (i==len-1) i++;
					else if (spIndex>ind) i=spIndex;
					ind=i; rl=0; spIndex=-1; par++;
				}
			}
			// If the lines fit in maxLines, each line is drawn at yloc, dy below the previous one.
			if (par<=maxLines) {
				ind=0; rl=0; par=0; int yloc=y;
				spIndex=-1;
				for (int i=0;i<len;i++) {
					if (largeLayout!=0 && !noscale) rl+=g.getFont().substringWidth(s, i, 1); else rl+=charWidth;
					String ch=s.substring(i,i+1);
					if (ch.equals(" ")) spIndex=i;
					if (rl>=220 || i==len-1) {
						if (i==len-1) i++;
						else if (spIndex>ind) i=spIndex;
						drawTextLine(g, s.substring(ind,i).trim(), x, yloc, big, moreRight, noscale); 
						ind=i; rl=0; spIndex=-1; yloc+=dy; par++;
					}
				}
				// Returns moreRight minus 18, matching what drawTextLine returns.
				return moreRight-18;
			} else { // Zu viele Zeilen - doch nur eine Zeile, die seitlich durchlaeuft
				// Too many lines: one line is drawn, shifted by the scroll value. right restarts
				// at 70 when it leaves the range, so the text comes in again from the right.
				int max=-(100*wid/240)-50-20, right=moreRight;
				if (moreRight<max || moreRight>70) right=70;
				drawTextLine(g, s, x+wid/2+right*240/100, y, big, 0, noscale);
				// The caller passes the result back, so the line moves 5 percent of 240, 12
				// pixels, to the left each frame.
				return right-5;
			}
		} else return drawTextLine(g, s, x, y, big, moreRight, noscale); // Normale Ausgabe
	}

	/**
	 * Zeichnet eine Textzeile, entweder mit dem Bitmap-Zeichensatz oder mit der Systemschrift
	 */
	public int drawTextLine(Graphics g, String s, int x, int y, boolean big, int moreRight, boolean noscale) {
		// Draws a single line centred on x, clips the scroll value to 0..100 and returns it minus
		// 18.
		if (s==null) return moreRight;
		// Because 18 is taken off each call, passing the result back counts the value down each
		// frame until it reaches -18.
		if (moreRight<0) moreRight=0; else if (moreRight>100) moreRight=100;
		moreRight-=18;
		char[] ch=s.toCharArray();
		int len=ch.length;
		int sprite;
		int layout = largeLayout;
		if (noscale) layout=0;
		switch (layout) {
			default: // Ausgabe mit Bitmap-Zeichensatz
				// While the value is positive, dx characters are left out at each end, so the text
				// opens outward as the value falls; 10 characters at 82 drop 4 on each side.
				int dx=len*moreRight/200; if (dx<0) dx=0;
	  	  		if (big) {
					// Big text is not drawn at all until its reveal is done.
					if (dx>0) return moreRight;
		  	  		// Big text is centred by half its 22 pixel cells.
		  	  		x-=22*len/2;
	  	  		} else {
	  	  	  		// Small text is centred by moving left 4 pixels per character, or 8 for the
	  	  	  		// umlauts and ß, which take two cells.
	  	  	  		int adv=0;
					for (int i=0+dx;i<len-dx;i++) {
						if (ch[i]=='ß' || ch[i]=='ö' || ch[i]=='Ö' || ch[i]=='ü' || ch[i]=='Ü' || ch[i]=='ä' || ch[i]=='Ä') adv=8; else adv=4; // fuer Umlaute
						x-=adv;
					}
				}
				for (int i=0+dx;i<len-dx;i++) {
					if (ch[i]!=' ') {
						if (big) {
							// The big font has only digits, ':' as frame 10, '+' and '-'; other
							// characters take no space.
							if (ch[i]>='0' && ch[i]<=':') sprite=ch[i]-48; else if (ch[i]=='+') sprite=11; else if (ch[i]=='-') sprite=12; else continue;
							frameCodes[58]=(byte)sprite;
							spriteX[58]=(short)x;
							spriteY[58]=(short)y;
							x+=22;
							drawSprite(g,58);
						} else {
							// Small font: letters 0..25 regardless of case, digits and ':' 26..36,
							// punctuation 37..42. Umlauts and ß are drawn as two letters, and any
							// other character leaves an 8 pixel gap.
							if (ch[i]>='a' && ch[i]<='z') sprite=ch[i]-'a';
							else if (ch[i]>='A' && ch[i]<='Z') sprite=ch[i]-'A';
							else if (ch[i]>='0' && ch[i]<=':') sprite=26+(ch[i]-'0');
							else if (ch[i]=='?') sprite=37;
							else if (ch[i]=='!') sprite=38;
							else if (ch[i]=='+') sprite=39;
							else if (ch[i]=='-') sprite=40;
							else if (ch[i]==',') sprite=41;
							else if (ch[i]=='.') sprite=42;
							else if (ch[i]=='ß') {
								frameCodes[51]=18;
								spriteX[51]=(short)x;
								spriteY[51]=(short)y;
								x+=8;
								drawSprite(g,51);
								frameCodes[51]=18;
								spriteX[51]=(short)x;
								spriteY[51]=(short)y;
								x+=8;
								drawSprite(g,51);
								continue;
							} else if (ch[i]=='ö' || ch[i]=='Ö') {
								frameCodes[51]=14;
								spriteX[51]=(short)x;
								spriteY[51]=(short)y;
								x+=8;
								drawSprite(g,51);
								frameCodes[51]=4;
								spriteX[51]=(short)x;
								spriteY[51]=(short)y;
								x+=8;
								drawSprite(g,51);
								continue;
							} else if (ch[i]=='ü' || ch[i]=='Ü') {
								frameCodes[51]=20;
								spriteX[51]=(short)x;
								spriteY[51]=(short)y;
								x+=8;
								drawSprite(g,51);
								frameCodes[51]=4;
								spriteX[51]=(short)x;
								spriteY[51]=(short)y;
								x+=8;
								drawSprite(g,51);
								continue;
							} else if (ch[i]=='ä' || ch[i]=='Ä') {
								frameCodes[51]=0;
								spriteX[51]=(short)x;
								spriteY[51]=(short)y;
								x+=8;
								drawSprite(g,51);
								frameCodes[51]=4;
								spriteX[51]=(short)x;
								spriteY[51]=(short)y;
								x+=8;
								drawSprite(g,51);
								continue;
							} else {
								x+=8;
								continue;
							}
							frameCodes[51]=(byte)sprite;
							spriteX[51]=(short)x;
							spriteY[51]=(short)y;
							x+=8;
							drawSprite(g,51);
						}
					} else {
						x+=8;
					}
				}
				break;
			// The system font always uses the same orange; the shadow variant first draws black
			// one pixel down and right.
			case 1: // Systemschrift
		  		g.setColor(0xff9e13); g.drawString(s, x, y, Graphics.HCENTER|Graphics.TOP); // normaler Text
		  		break;
			case 2: // Systemschrift mit Schlagschatten
		  		g.setColor(0x000000); g.drawString(s, x+1, y+1, Graphics.HCENTER|Graphics.TOP); // Schlagschatten
		  		g.setColor(0xff9e13); g.drawString(s, x, y, Graphics.HCENTER|Graphics.TOP); // Der eigentliche Text
		  		break;
		}
  		return moreRight;
	}

    /**
     * A new message restarts the scroll only when none is showing; otherwise it replaces the text
     * in place. It stays up for 30 frames.
     */
    public void showMessage(String text, String detailText)
    {
        if(messageTimer <= 0)
            messageOffset = 100;
        firstLine = text;
        detail = detailText;
        messageTimer = 30;
    }

	/**
	 * Dialogbild zeichnen
	 */
	public void drawDialog(Graphics g, String message) {
		// Draws the frozen pitch behind three text blocks: a title, then either the new skin box
		// (state 210) or the score, then a hint once keyDelay has reached 15. The heights and four
		// equal gaps fill 299 pixels; 30 + 38 + 14 leaves 217 pixels, gaps of 54.
		drawWorld(g);
		renderObjects(g);
		drawForeground(g);
		int ht1,ht2,ht3;
		if (largeLayout!=0) {
			ht1=2*g.getFont().getHeight()+2;
			ht2=2*g.getFont().getHeight();
			ht3=g.getFont().getHeight();
		} else {
			ht1=30;
			ht2=38;
			ht3=14;
		}
		if (subState==210) ht2=40;

		int offset=(299-ht1-ht2-ht3)/4;
		int off1=offset, off2=ht1+2*offset, off3=ht1+ht2+3*offset;

		String str=message;
		int raiseDown = 2;
	  	// Scroll values are stored minus 100 and get 100 added back on the next call.
	  	titleScroll=drawWrappedText(g, str, 120, off1, false, 100+titleScroll, false, raiseDown)-100;
	  	
		if (subState==210) {
			// Forty lines from yellow down to red behind the skin preview.
			for (int i=0; i<40; i++) {
				g.setColor(255,255-i*210/40,0);
				g.drawLine(100,off2+i,140,off2+i);
			}
			g.setColor(0x000000);
			g.drawRect(100,off2,40,40);
			
    		// Shows the newest announced skin, sprite row 2 + announcedSkins - 1, centred in the
    		// box.
    		frameCodes[2+announcedSkins-1]=0;
    		spriteX[2+announcedSkins-1]=(short)((240-spriteDefs[(2+announcedSkins-1)*10+2])/2);
    		spriteY[2+announcedSkins-1]=(short)((off2+(40-spriteDefs[(2+announcedSkins-1)*10+3])/2));
    		drawSprite (g,2+announcedSkins-1);
		} else {
			labelScroll=drawWrappedText(g, getString(143)+":", 120, off2, false, 100+labelScroll, false, 1)-100;
			drawWrappedText(g, Integer.toString(score), 120, off2+14+2, true, 0, false, 99);
		}		
		if (keyDelay>=0x000f) hintScroll=drawWrappedText(g, getString(137), 120, off3, false, 100+hintScroll, false, 1)-100;
	}

    /**
     * Draws both teams' flags from code, the goals, an optional message and a hint. Away is drawn
     * first at x 145 and home second at x 59, each 36 by 24 with a black border and the team's
     * three-letter code below.
     */
    public void drawScoreboard(Graphics g, String message) {
        int flagsHeight;
        int messageHeight;
        int hintHeight;
        int gap;
        if (largeLayout != 0) {
            flagsHeight = 24 + (2 * g.getFont().getHeight()) + 3 + 6;
            messageHeight = (2 * g.getFont().getHeight()) + 2;
            hintHeight = g.getFont().getHeight();
        } else {
            flagsHeight = 69;
            messageHeight = 30;
            hintHeight = 14;
        }
        // The same four-gap layout as drawDialog; 69 + 30 + 14 leaves 186 pixels, gaps of 46.
        gap = (299 - flagsHeight - messageHeight - hintHeight) / 4;
        int flagsY = gap;
        int messageY = flagsHeight + (2 * gap);
        int hintY = flagsHeight + messageHeight + (3 * gap);
        int flagX = 145;
        byte id = awayTeam;
        for (int pass = 0; pass < 2; pass++) {
            if (pass == 1) {
                id = homeTeam;
                flagX = 59;
            }
            // emblem sprite drawn over the flag, -1 for none
            int flg = -1;
            g.setColor(0);
            // Team 26 draws its own narrower border inside its case.
            if (id != 26) {
                g.fillRect(flagX - 1, flagsY - 1, 38, 26);
            }
            switch (id) {
                case 1: // Germany
                    g.setColor(0x000000);
                    g.fillRect(flagX, flagsY, 36, 8);
                    g.setColor(0xFF0000);
                    g.fillRect(flagX, flagsY + 8, 36, 8);
                    g.setColor(0xFFAD00);
                    g.fillRect(flagX, flagsY + 16, 36, 8);
                    drawWrappedText(g, "GER", flagX + 18, flagsY + 24 + 3, false, 0, false, 2);
                    break;
                case 2: // Costa Rica
                    flg = 4;
                    g.setColor(0x000080);
                    g.fillRect(flagX, flagsY, 36, 24);
                    g.setColor(0xFFFFFF);
                    g.fillRect(flagX, flagsY + 4, 36, 16);
                    g.setColor(0xFF0000);
                    g.fillRect(flagX, flagsY + 8, 36, 8);
                    drawWrappedText(g, "CRC", flagX + 18, flagsY + 24 + 3, false, 0, false, 2);
                    break;
                case 3: // Poland
                    g.setColor(0xFFFFFF);
                    g.fillRect(flagX, flagsY, 36, 12);
                    g.setColor(0xFC0000);
                    g.fillRect(flagX, flagsY + 12, 36, 12);
                    drawWrappedText(g, "POL", flagX + 18, flagsY + 24 + 3, false, 0, false, 2);
                    break;
                case 4: // Ecuador
                    flg = 5;
                    g.setColor(0xFFD700);
                    g.fillRect(flagX, flagsY, 36, 12);
                    g.setColor(0x0022B2);
                    g.fillRect(flagX, flagsY + 12, 36, 6);
                    g.setColor(0xFF1F11);
                    g.fillRect(flagX, flagsY + 18, 36, 6);
                    drawWrappedText(g, "ECU", flagX + 18, flagsY + 24 + 3, false, 0, false, 2);
                    break;
                case 5: // England
                    g.setColor(0xFFFFFF);
                    g.fillRect(flagX, flagsY, 36, 24);
                    g.setColor(0xFF0000);
                    g.fillRect(flagX, flagsY + 8, 36, 8);
                    g.fillRect(flagX + 14, flagsY, 8, 24);
                    drawWrappedText(g, "ENG", flagX + 18, flagsY + 24 + 3, false, 0, false, 2);
                    break;
                case 6: // Paraguay
                    flg = 12;
                    g.setColor(0xFF1000);
                    g.fillRect(flagX, flagsY, 36, 8);
                    g.setColor(0xFFFFFF);
                    g.fillRect(flagX, flagsY + 8, 36, 8);
                    g.setColor(0x0010B5);
                    g.fillRect(flagX, flagsY + 16, 36, 8);
                    drawWrappedText(g, "PAR", flagX + 18, flagsY + 24 + 3, false, 0, false, 2);
                    break;
                case 7: // Trinidad and Tobago
                    g.setColor(0xDE2918);
                    g.fillRect(flagX, flagsY, 36, 24);
                    g.setColor(0xFFFFFF);
                    g.drawLine(flagX, flagsY, flagX + (36 - 4 - 2), flagsY + (24 - 1));
                    g.drawLine(flagX + 4 + 1, flagsY, flagX + (36 - 1), flagsY + (24 - 1));
                    // A white band 9 pixels wide with a dark band 5 pixels wide inside it runs
                    // corner to corner.
                    for (int x = 0; x <= 8; x++) {
                        g.drawLine(flagX + x, flagsY, flagX + (36 - 8 - 1) + x, flagsY + (24 - 1));
                    }
                    g.setColor(0x050505);
                    for (int x = 2; x <= 6; x++) {
                        g.drawLine(flagX + x, flagsY, flagX + (36 - 8 - 1) + x, flagsY + (24 - 1));
                    }
                    drawWrappedText(g, "TRI", flagX + 18, flagsY + 24 + 3, false, 0, false, 2);
                    break;
                case 8: // Sweden
                    g.setColor(0x007AD2);
                    g.fillRect(flagX, flagsY, 36, 24);
                    g.setColor(0xFFEA00);
                    g.fillRect(flagX, flagsY + 10, 36, 4);
                    g.fillRect(flagX + 16, flagsY, 4, 24);
                    drawWrappedText(g, "SWE", flagX + 18, flagsY + 24 + 3, false, 0, false, 2);
                    break;
                case 9: // Argentina
                    flg = 1;
                    g.setColor(0x94D6FF);
                    g.fillRect(flagX, flagsY, 36, 8);
                    g.setColor(0xFFFFFF);
                    g.fillRect(flagX, flagsY + 8, 36, 8);
                    g.setColor(0x94D6FF);
                    g.fillRect(flagX, flagsY + 16, 36, 8);
                    drawWrappedText(g, "ARG", flagX + 18, flagsY + 24 + 3, false, 0, false, 2);
                    break;
                case 10: // Ivory Coast
                    g.setColor(0xFF6600);
                    g.fillRect(flagX, flagsY, 12, 24);
                    g.setColor(0xFFFFFF);
                    g.fillRect(flagX + 12, flagsY, 12, 24);
                    g.setColor(0x339900);
                    g.fillRect(flagX + 24, flagsY, 12, 24);
                    drawWrappedText(g, "CIV", flagX + 18, flagsY + 24 + 3, false, 0, false, 2);
                    break;
                case 11: // Serbia and Montenegro
                    g.setColor(0xF72900);
                    g.fillRect(flagX, flagsY, 36, 8);
                    g.setColor(0x0029AD);
                    g.fillRect(flagX, flagsY + 8, 36, 8);
                    g.setColor(0xFFFFFF);
                    g.fillRect(flagX, flagsY + 16, 36, 8);
                    drawWrappedText(g, "SCG", flagX + 18, flagsY + 24 + 3, false, 0, false, 2);
                    break;
                case 12: // Netherlands
                    g.setColor(0xFF0000);
                    g.fillRect(flagX, flagsY, 36, 8);
                    g.setColor(0xFFFFFF);
                    g.fillRect(flagX, flagsY + 8, 36, 8);
                    g.setColor(0x0000FF);
                    g.fillRect(flagX, flagsY + 16, 36, 8);
                    drawWrappedText(g, "NED", flagX + 18, flagsY + 24 + 3, false, 0, false, 2);
                    break;
                case 13: // Mexico
                    flg = 11;
                    g.setColor(0x008C00);
                    g.fillRect(flagX, flagsY, 12, 24);
                    g.setColor(0xFFFFFF);
                    g.fillRect(flagX + 12, flagsY, 12, 24);
                    g.setColor(0xF70000);
                    g.fillRect(flagX + 24, flagsY, 12, 24);
                    drawWrappedText(g, "MEX", flagX + 18, flagsY + 24 + 3, false, 0, false, 2);
                    break;
                case 14: // Iran
                    flg = 7;
                    g.setColor(0x008400);
                    g.fillRect(flagX, flagsY, 36, 12);
                    g.setColor(0xDE0000);
                    g.fillRect(flagX, flagsY + 12, 36, 12);
                    drawWrappedText(g, "IRN", flagX + 18, flagsY + 24 + 3, false, 0, false, 2);
                    break;
                case 15: // Angola
                    flg = 0;
                    g.setColor(0xDF0101);
                    g.fillRect(flagX, flagsY, 36, 12);
                    g.setColor(0x070700);
                    g.fillRect(flagX, flagsY + 12, 36, 12);
                    drawWrappedText(g, "ANG", flagX + 18, flagsY + 24 + 3, false, 0, false, 2);
                    break;
                case 16: // Portugal
                    flg = 13;
                    g.setColor(0x00C900);
                    g.fillRect(flagX, flagsY, 14, 24);
                    g.setColor(0xFF0000);
                    g.fillRect(flagX + 14, flagsY, 22, 24);
                    drawWrappedText(g, "POR", flagX + 18, flagsY + 24 + 3, false, 0, false, 2);
                    break;
                case 17: // Italy
                    g.setColor(0x108C18);
                    g.fillRect(flagX, flagsY, 12, 24);
                    g.setColor(0xFFFFFF);
                    g.fillRect(flagX + 12, flagsY, 12, 24);
                    g.setColor(0xFF0000);
                    g.fillRect(flagX + 24, flagsY, 12, 24);
                    drawWrappedText(g, "ITA", flagX + 18, flagsY + 24 + 3, false, 0, false, 2);
                    break;
                case 18: // Ghana
                    flg = 6;
                    g.setColor(0xD60000);
                    g.fillRect(flagX, flagsY, 36, 8);
                    g.setColor(0xFAFC24);
                    g.fillRect(flagX, flagsY + 8, 36, 8);
                    g.setColor(0x009400);
                    g.fillRect(flagX, flagsY + 16, 36, 8);
                    drawWrappedText(g, "GHA", flagX + 18, flagsY + 24 + 3, false, 0, false, 2);
                    break;
                case 19: // USA
                    flg = 18;
                    g.setColor(0xFF0000);
                    g.fillRect(flagX, flagsY, 36, 24);
                    g.setColor(0xFFFFFF);
                    // White stripes 2 pixels tall at y 2, 6, ... 22 over the red field.
                    for (int row = 1; row < 12; row += 2) {
                        g.fillRect(flagX, flagsY + (2 * row), 36, 2);
                    }
                    drawWrappedText(g, "USA", flagX + 18, flagsY + 24 + 3, false, 0, false, 2);
                    break;
                case 20: // Czech Republic
                    g.setColor(0xFFFFFF);
                    g.fillRect(flagX, flagsY, 36, 12);
                    g.setColor(0xFF1800);
                    g.fillRect(flagX, flagsY + 12, 36, 12);
                    g.setColor(0x000080);
                    // Triangle from the hoist: column x runs from y = x to 23 - x for x 0..11.
                    for (int x = 0; x < 12; x++) {
                        g.drawLine(flagX + x, flagsY + x, flagX + x, flagsY + (24 - 1) - x);
                    }
                    drawWrappedText(g, "CZE", flagX + 18, flagsY + 24 + 3, false, 0, false, 2);
                    break;
                case 21: // Brazil
                    flg = 3;
                    g.setColor(0x399C31);
                    g.fillRect(flagX, flagsY, 36, 24);
                    drawWrappedText(g, "BRA", flagX + 18, flagsY + 24 + 3, false, 0, false, 2);
                    break;
                case 22: // Croatia
                    flg = 10;
                    g.setColor(0xF70000);
                    g.fillRect(flagX, flagsY, 36, 8);
                    g.setColor(0xFFFFFF);
                    g.fillRect(flagX, flagsY + 8, 36, 8);
                    g.setColor(0x00299C);
                    g.fillRect(flagX, flagsY + 16, 36, 8);
                    drawWrappedText(g, "CRO", flagX + 18, flagsY + 24 + 3, false, 0, false, 2);
                    break;
                case 23: // Australia
                    flg = 2;
                    g.setColor(0x00107B);
                    g.fillRect(flagX, flagsY, 36, 24);
                    drawWrappedText(g, "AUS", flagX + 18, flagsY + 24 + 3, false, 0, false, 2);
                    break;
                case 24: // Japan
                    flg = 8;
                    g.setColor(0xFFFFFF);
                    g.fillRect(flagX, flagsY, 36, 24);
                    drawWrappedText(g, "JPN", flagX + 18, flagsY + 24 + 3, false, 0, false, 2);
                    break;
                case 25: // France
                    g.setColor(0x0000A5);
                    g.fillRect(flagX, flagsY, 12, 24);
                    g.setColor(0xFFFFFF);
                    g.fillRect(flagX + 12, flagsY, 12, 24);
                    g.setColor(0xFF0000);
                    g.fillRect(flagX + 24, flagsY, 12, 24);
                    drawWrappedText(g, "FRA", flagX + 18, flagsY + 24 + 3, false, 0, false, 2);
                    break;
                case 26: // Switzerland (square flag with its own border)
                    final int bSz1r = 24;
                    // The colour is still black from the border step above, so this draws the
                    // square flag's border.
                    g.fillRect(flagX + 6 - 1, flagsY - 1, bSz1r + 2, bSz1r + 2);
                    g.setColor(0xCC3300);
                    g.fillRect(flagX + 6, flagsY, bSz1r, bSz1r);
                    g.setColor(0xFFFFFF);
                    g.fillRect(flagX + (6 + (bSz1r / 2)) - 2, flagsY + 4, 4, bSz1r - (2 * 4));
                    g.fillRect(flagX + (6 + (bSz1r / 2)) - 8, flagsY + 10, bSz1r - (2 * 4), 4);
                    drawWrappedText(g, "SUI", flagX + 18, flagsY + 24 + 3, false, 0, false, 2);
                    break;
                case 27: // South Korea
                    flg = 9;
                    g.setColor(0xFFFFFF);
                    g.fillRect(flagX, flagsY, 36, 24);
                    drawWrappedText(g, "KOR", flagX + 18, flagsY + 24 + 3, false, 0, false, 2);
                    break;
                case 28: // Togo
                    flg = 16;
                    g.setColor(0x339900);
                    g.fillRect(flagX, flagsY, 36, 24);
                    g.setColor(0xFFCC00);
                    g.fillRect(flagX, flagsY + 6, 36, 4);
                    g.fillRect(flagX, flagsY + 14, 36, 4);
                    g.setColor(0xCC3300);
                    g.fillRect(flagX, flagsY, 14, 14);
                    drawWrappedText(g, "TOG", flagX + 18, flagsY + 24 + 3, false, 0, false, 2);
                    break;
                case 29: // Spain
                    flg = 15;
                    g.setColor(0xFF0000);
                    g.fillRect(flagX, flagsY, 36, 24);
                    g.setColor(0xFFFF00);
                    g.fillRect(flagX, flagsY + 6, 36, 12);
                    drawWrappedText(g, "ESP", flagX + 18, flagsY + 24 + 3, false, 0, false, 2);
                    break;
                case 30: // Ukraine
                    g.setColor(0x6699FF);
                    g.fillRect(flagX, flagsY, 36, 12);
                    g.setColor(0xFFFF03);
                    g.fillRect(flagX, flagsY + 12, 36, 12);
                    drawWrappedText(g, "UKR", flagX + 18, flagsY + 24 + 3, false, 0, false, 2);
                    break;
                case 31: // Tunisia
                    flg = 17;
                    g.setColor(0xF71000);
                    g.fillRect(flagX, flagsY, 36, 24);
                    drawWrappedText(g, "TUN", flagX + 18, flagsY + 24 + 3, false, 0, false, 2);
                    break;
                case 32: // Saudi Arabia
                    flg = 14;
                    g.setColor(0x176117);
                    g.fillRect(flagX, flagsY, 36, 24);
                    drawWrappedText(g, "KSA", flagX + 18, flagsY + 24 + 3, false, 0, false, 2);
                    break;
                default:
                    break;
            }
            // The emblem frame from sprite 53 is drawn over the flag's top-left corner.
            if (flg != -1) {
                frameCodes[53] = (byte) flg;
                spriteX[53] = (short) flagX;
                spriteY[53] = (short) flagsY;
                drawSprite(g, 53);
            }
        }
        // Both branches draw the same score line, with home goals left of the colon and away goals
        // right of it.
        if (largeLayout != 0) {
            drawWrappedText(g, Integer.toString(homeGoals), 77, flagsY + (24) + 3 + 6 + g.getFont().getHeight(), false, 0, false, 2);
            drawWrappedText(g, ":", 120, flagsY + (24) + 3 + 6 + g.getFont().getHeight(), false, 0, false, 2);
            drawWrappedText(g, Integer.toString(awayGoals), 120 + (120 - 77), flagsY + (24) + 3 + 6 + g.getFont().getHeight(), false, 0, false, 2);
        } else {
            drawWrappedText(g, Integer.toString(homeGoals), 77, flagsY + (24) + 3 + 6 + g.getFont().getHeight(), false, 0, false, 2);
            drawWrappedText(g, ":", 120, flagsY + (24) + 3 + 6 + g.getFont().getHeight(), false, 0, false, 2);
            drawWrappedText(g, Integer.toString(awayGoals), 120 + (120 - 77), flagsY + (24) + 3 + 6 + g.getFont().getHeight(), false, 0, false, 2);
        }
        if (message != null) {
            labelScroll = drawWrappedText(g, message, 120, messageY, false, labelScroll + 100, false, 2) - 100;
        }
        // 0xcc is state 204; every other state adds string 103 after the hint.
        if (subState == 0xcc) {
            hintScroll = drawWrappedText(g, getString(137), 120, hintY, false, hintScroll + 100, false, 1) - 100;
        } else {
            hintScroll = drawWrappedText(g, getString(137) + ": " + getString(103), 120, hintY, false,
                    hintScroll + 100, false, 1) - 100;
        }
    }

  public void drawSelectionMenu(Graphics g)
  {
    g.setColor(921106);
    g.fillRect(0, 0, 240, 299);
    g.setColor(1317933);
    g.fillArc(-30, -14, 300, 328, 0, 360);
    g.setColor(2636115);
    g.fillArc(6, -14, 228, 328, 0, 360);
    // Four by four background tiles scroll up 3 pixels per frame; scrollRow flips the tile pattern
    // at each 24 pixel step so the scroll looks continuous.
    for (int i = 0; i < 4; i++) {
      for (int j = 0; j < 4; j++)
      {
        frameCodes[61] = ((byte)(scrollRow % 2 == i % 2 ? 0 : 4));
        spriteX[61] = ((short)(72 + j * 24));
        spriteY[61] = ((short)(104 + i * 24 - scrollTick));
        drawSprite(g, 61);
      }
    }
    // Cycles column 4 through 1..4 so the figure walks in place.
    streaker[4] = (streaker[4] % 4 + 1);
    drawItem(g, streaker);
    if (menuStep == 0)
    {
      // The previous and next skins wrap around 10, so skin 0 shows 9 on the left and 1 on the
      // right; locked skins show sprite 38.
      int i = (selectedSkin - 1 + 10) % 10;
      int j = (selectedSkin + 1 + 10) % 10;
      if (i < unlockedSkins)
      {
        frameCodes[(2 + i)] = 0;
        spriteX[(2 + i)] = ((short)(89 - spriteDefs[((2 + i) * 10 + 2)] / 2));
        spriteY[(2 + i)] = ((short)(143 - spriteDefs[((2 + i) * 10 + 3)]));
        drawSprite(g, 2 + i);
      }
      else
      {
        frameCodes[38] = 0;
        spriteX[38] = ((short)(89 - spriteDefs[382] / 2));
        spriteY[38] = ((short)(143 - spriteDefs[383]));
        drawSprite(g, 38);
      }
      if (j < unlockedSkins)
      {
        frameCodes[(2 + j)] = 0;
        spriteX[(2 + j)] = ((short)(141 - spriteDefs[((2 + j) * 10 + 2)] / 2));
        spriteY[(2 + j)] = ((short)(143 - spriteDefs[((2 + j) * 10 + 3)]));
        drawSprite(g, 2 + j);
      }
      else
      {
        frameCodes[38] = 0;
        spriteX[38] = ((short)(141 - spriteDefs[382] / 2));
        spriteY[38] = ((short)(143 - spriteDefs[383]));
        drawSprite(g, 38);
      }
    }
    if (menuStep == 2)
    {
      // Only the tone row shows the swatch.
      g.setColor(skinToneColor);
      g.fillRect(119, 124, 18, 18);
      g.setColor(0);
      g.drawRect(119, 124, 18, 18);
    }
    // Eight bubbles rise 3 pixels per frame at random offsets; a separate bubble moves 8 pixels
    // per frame.
    for (int i = 0; i < bubbleOffsets.length; i++)
    {
      frameCodes[64] = ((byte)randomBelow(6));
      spriteX[64] = 72;
      spriteY[64] = ((short)(bubblesY - bubbleOffsets[i]));
      drawSprite(g, 64);
    }
    frameCodes[64] = ((byte)randomBelow(6));
    spriteX[64] = 72;
    spriteY[64] = ((short)bubbleY);
    drawSprite(g, 64);
    // Background-coloured boxes drawn over the bubbles hide them outside their window.
    g.setColor(2636115);
    g.fillRect(72, 56, 96, 48);
    g.fillRect(72, 177, 96, 48);
    g.fillRect(138, 103, 30, 4);
    g.setColor(2634048);
    g.fillRect(66, 185, 104, 16);
    g.drawImage(images[62], 59, 75, Graphics.TOP | Graphics.LEFT);
    frameCodes[54] = 0;
    // The arrows mark the active row; two copies at offsets A and B make a trailing pulse.
    switch (menuStep)
    {
    case 0: 
      spriteX[54] = ((short)(59 - arrowOffsetB));
      spriteY[54] = 121;
      drawSprite(g, 54);
      spriteX[54] = ((short)(59 - arrowOffsetA));
      spriteY[54] = 121;
      drawSprite(g, 54);
      frameCodes[54] = 1;
      spriteX[54] = ((short)(162 + arrowOffsetB));
      spriteY[54] = 121;
      drawSprite(g, 54);
      spriteX[54] = ((short)(162 + arrowOffsetA));
      spriteY[54] = 121;
      drawSprite(g, 54);
      break;
    case 1: 
      spriteX[54] = ((short)(114 - arrowOffsetB));
      spriteY[54] = 57;
      drawSprite(g, 54);
      spriteX[54] = ((short)(114 - arrowOffsetA));
      spriteY[54] = 57;
      drawSprite(g, 54);
      frameCodes[54] = 1;
      spriteX[54] = ((short)(180 + arrowOffsetB));
      spriteY[54] = 57;
      drawSprite(g, 54);
      spriteX[54] = ((short)(180 + arrowOffsetA));
      spriteY[54] = 57;
      drawSprite(g, 54);
      break;
    case 2: 
      spriteX[54] = ((short)(59 - arrowOffsetB));
      spriteY[54] = 163;
      drawSprite(g, 54);
      spriteX[54] = ((short)(59 - arrowOffsetA));
      spriteY[54] = 163;
      drawSprite(g, 54);
      frameCodes[54] = 1;
      spriteX[54] = ((short)(85 + arrowOffsetB));
      spriteY[54] = 163;
      drawSprite(g, 54);
      spriteX[54] = ((short)(85 + arrowOffsetA));
      spriteY[54] = 163;
      drawSprite(g, 54);
    }
    if (genderSwitchFrame < 3)
    {
      frameCodes[65] = ((byte)genderSwitchFrame);
      spriteX[65] = 133;
      spriteY[65] = 55;
      drawSprite(g, 65);
    }
    // Sprite 55 shows the chosen gender, frame 0 or 1.
    if (selectedGender == 0)
    {
      frameCodes[55] = 0;
      spriteX[55] = 145;
      spriteY[55] = 56;
    }
    else
    {
      frameCodes[55] = 1;
      spriteX[55] = 145;
      spriteY[55] = 56;
    }
    drawSprite(g, 55);
    g.drawImage(images[63], selectorX, selectorY, Graphics.TOP | Graphics.LEFT);
    // The message is drawn and counted down here because paintGame does not draw it in state 203.
    if (messageTimer > 0)
    {
      if (firstLine != null) {
        messageOffset = drawWrappedText(g, firstLine, 120, 135, false, messageOffset, false, 4);
      }
      if (detail != null) {
        drawWrappedText(g, detail, 120, 171, true, messageOffset, false, 2);
      }
      messageTimer -= 1;
      if (messageTimer <= 0) {
        messageOffset = 100;
      }
    }
    // After 8 frames of 3 pixels the scroll completes one tile and starts again.
    scrollTick += 3;
    if (scrollTick == 24)
    {
      scrollTick = 0;
      scrollRow += 1;
    }
    if (genderSwitchFrame <= 3) {
      genderSwitchFrame += 1;
    }
    // The cursor only slides left and up, 4 pixels per frame, and snaps to the target once past
    // it.
    if (selectorX > selectorTargetX) {
      selectorX -= 4;
    }
    if (selectorX < selectorTargetX) {
      selectorX = selectorTargetX;
    }
    if (selectorY > selectorTargetY) {
      selectorY -= 4;
    }
    if (selectorY < selectorTargetY) {
      selectorY = selectorTargetY;
    }
    // The bubbles restart at y 103 once they pass 217, with new random offsets.
    if (bubblesY > 217)
    {
      for (int i = 0; i < bubbleOffsets.length; i++) {
        bubbleOffsets[i] = randomBelow(40);
      }
      bubblesY = 103;
    }
    if (bubbleY > 177) {
      bubbleY = 103;
    }
    bubblesY += 3;
    bubbleY += 8;
    // Arrow offsets run through 0/0, 1/3, 2/6, 3/9 and repeat.
    switch (arrowStep)
    {
    case 0: 
      arrowStep += 1;
      arrowOffsetA = 0;
      arrowOffsetB = 0;
      break;
    case 1: 
      arrowStep += 1;
      arrowOffsetA = 1;
      arrowOffsetB = 3;
      break;
    case 2: 
      arrowStep += 1;
      arrowOffsetA = 2;
      arrowOffsetB = 6;
      break;
    case 3: 
      arrowStep = 0;
      arrowOffsetA = 3;
      arrowOffsetB = 9;
    }
  }
  
  /**
   * Draws image 44 near the bottom end of the pitch after the objects so it overlaps them.
   */
  public void drawForeground(Graphics g)
  {
    int maxX = 120 - cameraX;
    int maxY = 149 - cameraY;
    
    // maxY + 264 is the pitch's bottom line in screen space.
    g.drawImage(images[44], maxX - 61, maxY + 264 - 8 - 54, Graphics.TOP | Graphics.LEFT);
  }
  
  /**
   * Draws the visible grid tiles, strips beyond the ends, four copies of sprite 0, the pitch lines
   * in black and then in a light colour, and the sprites and image along the top end.
   */
  public void drawWorld(Graphics g)
  {
    int cameraXOffset = 120 - cameraX;
    int cameraYOffset = 149 - cameraY;
    
    // visible tile range, clamped to the 18 x 22 grid
    int cellStartX = 
      Math.max(0, Math.min(18, (cameraX + 216 - 120) / 24));
    // Visible columns for cameraX 0 run from 96 / 24 = 4 up to 1 + 336 / 24 = 15, exclusive.
    int cellEndX = 
      Math.max(0, Math.min(18, 1 + (cameraX + 216 + 120) / 24));
    
    int cellStartY = 
      Math.max(0, Math.min(22, (cameraY + 264 - 149) / 24));
    int cellEndY = 
      Math.max(0, Math.min(22, 1 + (cameraY + 264 + 149) / 24));
    // While shaking, the range grows by the shake offset in tiles so the shifted edges are filled;
    // shakeTimer 5 adds 29 / 24 + 1 = 2 tiles.
    if ((options[4]) && (shakeTimer > 0))
    {
      int flashExpand = shakeTimer * 10 * 299 / 500 / 24 + 1;
      
      cellStartX = Math.max(0, cellStartX - flashExpand);
      cellEndX = Math.min(18, cellEndX + flashExpand);
      
      cellStartY = Math.max(0, cellStartY - flashExpand);
      cellEndY = Math.min(22, cellEndY + flashExpand);
    }
    // Tile sheet and cell size from sprite row 61, spriteDefs 610 to 613.
    Image tileSheet = images[spriteDefs[610]];
    
    short cellWidthPx = spriteDefs[612];
    short cellHeightPx = spriteDefs[613];
    
    int tilesPerRow = tileSheet.getWidth() / cellWidthPx;
    int tilesPerColumn = tileSheet.getHeight() / cellHeightPx;
    for (int y = cellStartY; y < cellEndY; y++)
    {
      int pixelY = cameraYOffset - 264 + y * 24;
      for (int x = cellStartX; x < cellEndX; x++)
      {
        // A grid value picks a cell of the sheet, counting row by row.
        int sourceTileX = grid[x][y] % tilesPerRow;
        int sourceTileY = grid[x][y] / tilesPerRow % tilesPerColumn;
        
        int pixelX = cameraXOffset - 216 + x * 24;
        
        g.setClip(pixelX, pixelY, cellWidthPx, cellHeightPx);
        g.drawImage(
          tileSheet, 
          pixelX - sourceTileX * cellWidthPx, 
          pixelY - sourceTileY * cellHeightPx, 20);
      }
    }
    g.setClip(0, 0, 240, 299);
    // With the top end on screen, a strip of sprite 61 frames taken from grid row 11 is drawn
    // above the pitch, and up to two rows of sprite 59 above that.
    if (cameraYOffset - 264 - 24 > -24)
    {
      for (int x = cellStartX; x < cellEndX; x++)
      {
        frameCodes[61] = grid[x][11];
        spriteX[61] = ((short)(cameraXOffset - 216 + x * 24));
        spriteY[61] = ((short)(cameraYOffset - 264 - 24));
        drawSprite(g, 61);
      }
      if (cameraYOffset - 264 - 24 > 0)
      {
        for (int i5 = 0; i5 < 9; i5++)
        {
          frameCodes[59] = 2;
          spriteX[59] = ((short)(cameraXOffset - 216 + i5 * 48));
          spriteY[59] = ((short)(cameraYOffset - 264 - 24 - 48));
          drawSprite(g, 59);
          if (cameraYOffset - 264 - 24 - 48 > 0)
          {
            frameCodes[59] = ((byte)(i5 % 2));
            spriteX[59] = ((short)(cameraXOffset - 216 + i5 * 48));
            spriteY[59] = ((short)(cameraYOffset - 264 - 24 - 96));
            drawSprite(g, 59);
          }
        }
      }
    }
    else if (cameraYOffset + 264 < 299)
    {
      for (int x = cellStartX; x < cellEndX; x++)
      {
        frameCodes[61] = grid[x][10];
        spriteX[61] = ((short)(cameraXOffset - 216 + x * 24));
        spriteY[61] = ((short)(cameraYOffset + 264));
        drawSprite(g, 61);
      }
    }
    // Four copies of sprite 0 at ±108, ±88 around the centre.
    frameCodes[0] = 0;
    spriteX[0] = ((short)(cameraXOffset - 108));
    spriteY[0] = ((short)(cameraYOffset - 88));
    drawSprite(g, 0);
    frameCodes[0] = 0;
    spriteX[0] = ((short)(cameraXOffset + 108));
    spriteY[0] = ((short)(cameraYOffset - 88));
    drawSprite(g, 0);
    frameCodes[0] = 0;
    spriteX[0] = ((short)(cameraXOffset - 108));
    spriteY[0] = ((short)(cameraYOffset + 88));
    drawSprite(g, 0);
    frameCodes[0] = 0;
    spriteX[0] = ((short)(cameraXOffset + 108));
    spriteY[0] = ((short)(cameraYOffset + 88));
    drawSprite(g, 0);
    
    // Black outlines of the markings come first, placed just around the light lines drawn after
    // them.
    g.setColor(0);
    g.drawRect(cameraXOffset - 216 + 34 - 1, cameraYOffset - 264 + 8 - 1, 366, 514);
    g.drawRect(cameraXOffset - 216 + 34 + 4, cameraYOffset - 264 + 8 + 3, 356, 506);
    g.drawRect(cameraXOffset - 140 - 1, cameraYOffset - 264 + 8 - 1, 282, 122);
    g.drawRect(cameraXOffset - 140 + 4, cameraYOffset - 264 + 8 + 3, 272, 114);
    g.drawRect(cameraXOffset - 140 - 1, cameraYOffset + 264 - 120 - 8 - 1, 282, 122);
    g.drawRect(cameraXOffset - 140 + 4, cameraYOffset + 264 - 120 - 8 + 3, 272, 114);
    g.drawRect(cameraXOffset - 80 - 1, cameraYOffset - 264 + 8 - 1, 162, 52);
    g.drawRect(cameraXOffset - 80 + 4, cameraYOffset - 264 + 8 + 3, 152, 44);
    g.drawRect(cameraXOffset - 80 - 1, cameraYOffset + 264 - 50 - 8 - 1, 162, 52);
    g.drawRect(cameraXOffset - 80 + 4, cameraYOffset + 264 - 50 - 8 + 3, 152, 44);
    g.drawLine(cameraXOffset - 216 + 34, cameraYOffset - 1 - 2, cameraXOffset + 216 - 34, cameraYOffset - 1 - 2);
    g.drawLine(cameraXOffset - 216 + 34, cameraYOffset + 1, cameraXOffset + 216 - 34, cameraYOffset + 1);
    g.drawRoundRect(cameraXOffset - 60, cameraYOffset - 40, 122, 82, 122, 82);
    g.drawRoundRect(cameraXOffset - 60 + 1 + 4, cameraYOffset - 40 + 1 + 3, 112, 74, 112, 74);
    g.fillRoundRect(cameraXOffset - 4 - 1, cameraYOffset - 3 - 1, 10, 8, 10, 8);
    g.fillRoundRect(cameraXOffset - 4 - 1, cameraYOffset - 264 + 8 + 80 - 3 - 1, 10, 8, 10, 8);
    g.fillRoundRect(cameraXOffset - 4 - 1, cameraYOffset + 264 - 8 - 80 - 3 - 1, 10, 8, 10, 8);
    
    // Clipped so only the part of the ellipse outside the box is drawn, at each end.
    g.setClip(cameraXOffset - 60, cameraYOffset - 264 + 8 + 120 + 1, 122, 28);
    g.drawRoundRect(cameraXOffset - 60, cameraYOffset - 264 + 8 + 120 + 26 - 80 - 1, 122, 82, 122, 82);
    g.drawRoundRect(cameraXOffset - 60 + 1 + 4, cameraYOffset - 264 + 8 + 120 + 26 - 80 + 3, 112, 74, 112, 74);
    
    g.setClip(cameraXOffset - 60, cameraYOffset + 264 - 120 - 8 - 26 - 1, 122, 28);
    g.drawRoundRect(cameraXOffset - 60, cameraYOffset + 264 - 120 - 8 - 26 - 1, 122, 82, 122, 82);
    g.drawRoundRect(cameraXOffset - 60 + 1 + 4, cameraYOffset + 264 - 120 - 8 - 26 + 3, 112, 74, 112, 74);
    
    g.setClip(0, 0, 240, 299);
    
    g.setColor(14874313);
    // The light lines are three pixels thick, from passes i 0 to 2; pass 3 draws a slightly
    // shortened inner line.
    for (int i = 0; i < 4; i++) {
      if (i < 3)
      {
        if (i % 2 == 0) {
          g.drawLine(cameraXOffset - 216 + 34, cameraYOffset - 1 - i / 2, cameraXOffset + 216 - 34, cameraYOffset - 1 - i / 2);
        } else {
          g.drawLine(cameraXOffset - 216 + 34, cameraYOffset + i / 2, cameraXOffset + 216 - 34, cameraYOffset + i / 2);
        }
        g.drawRect(cameraXOffset - 216 + 34 + i, cameraYOffset - 264 + 8 + i, 432 - 2 * (34 + i), 528 - 2 * (8 + i));
        g.drawRoundRect(cameraXOffset - 60 + 1 + i, cameraYOffset - 40 + 1 + i, 120 - 2 * i, 80 - 2 * i, 120 - 2 * i, 
          80 - 2 * i);
        g.drawRect(cameraXOffset - 140 + i, cameraYOffset - 264 + 8 + i, 280 - 2 * i, 120 - 2 * i);
        g.drawRect(cameraXOffset - 140 + i, cameraYOffset + 264 - 120 - 8 + i, 280 - 2 * i, 120 - 2 * i);
        g.drawRect(cameraXOffset - 80 + i, cameraYOffset - 264 + 8 + i, 160 - 2 * i, 50 - 2 * i);
        g.drawRect(cameraXOffset - 80 + i, cameraYOffset + 264 - 50 - 8 + i, 160 - 2 * i, 50 - 2 * i);
        
        g.setClip(cameraXOffset - 60 + 1, cameraYOffset - 264 + 8 + 120 + 1, 120, 26);
        g.drawRoundRect(cameraXOffset - 60 + 1 + i, cameraYOffset - 264 + 8 + 120 + 26 - 80 + i, 120 - 2 * i, 80 - 2 * i, 
          120 - 2 * i, 80 - 2 * i);
        
        g.setClip(cameraXOffset - 60 + 1, cameraYOffset + 264 - 120 - 8 - 26 + i, 120, 26);
        g.drawRoundRect(cameraXOffset - 60 + 1 + i, cameraYOffset + 264 - 120 - 8 - 26 + i, 120 - 2 * i, 80 - 2 * i, 
          120 - 2 * i, 80 - 2 * i);
        
        g.setClip(0, 0, 240, 299);
      } else {
        g.drawRect(cameraXOffset - 216 + 34 + i, cameraYOffset - 264 + 8 + 3 - 1, 432 - 2 * (34 + i), 508);
        g.drawRoundRect(cameraXOffset - 60 + 1 + i, cameraYOffset - 40 + 1 + 2, 120 - 2 * i, 76, 120 - 2 * i, 76);
        g.drawRect(cameraXOffset - 140 + i, cameraYOffset - 264 + 8 + 3 - 1, 280 - 2 * i, 116);
        g.drawRect(cameraXOffset - 140 + i, cameraYOffset + 264 - 120 - 8 + 3 - 1, 280 - 2 * i, 116);
        g.drawRect(cameraXOffset - 80 + i, cameraYOffset - 264 + 8 + 3 - 1, 160 - 2 * i, 46);
        g.drawRect(cameraXOffset - 80 + i, cameraYOffset + 264 - 50 - 8 + 3 - 1, 160 - 2 * i, 46);
        
        g.setClip(cameraXOffset - 60 + 1, cameraYOffset - 264 + 8 + 120 + 1, 120, 26);
        g.drawRoundRect(cameraXOffset - 60 + 1 + i, cameraYOffset - 264 + 8 + 120 + 26 - 80 + 3 - 1, 120 - 2 * i, 76, 
          120 - 2 * i, 76);
        
        g.setClip(cameraXOffset - 60 + 1, cameraYOffset + 264 - 120 - 8 - 26 + 3 - 1, 120, 26);
        g.drawRoundRect(cameraXOffset - 60 + 1 + i, cameraYOffset + 264 - 120 - 8 - 26 + 3 - 1, 120 - 2 * i, 76, 
          120 - 2 * i, 76);
        
        g.setClip(0, 0, 240, 299);
      }
    }
    g.fillRoundRect(cameraXOffset - 4, cameraYOffset - 264 + 8 + 80 - 3, 8, 6, 8, 6);
    g.fillRoundRect(cameraXOffset - 4, cameraYOffset + 264 - 8 - 80 - 3, 8, 6, 8, 6);
    g.fillRoundRect(cameraXOffset - 4, cameraYOffset - 3, 8, 6, 8, 6);
    
    // Sprite 52 and then sprite 1 at the same two spots above the top end.
    frameCodes[52] = 0;
    spriteX[52] = ((short)(cameraXOffset - 168));
    spriteY[52] = ((short)(cameraYOffset - 264 - 24));
    drawSprite(g, 52);
    spriteX[52] = ((short)(cameraXOffset + 168 - 96));
    spriteY[52] = ((short)(cameraYOffset - 264 - 24));
    drawSprite(g, 52);
    
    frameCodes[1] = 0;
    spriteX[1] = ((short)(cameraXOffset - 168));
    spriteY[1] = ((short)(cameraYOffset - 264 - 24));
    drawSprite(g, 1);
    spriteX[1] = ((short)(cameraXOffset + 168 - 96));
    spriteY[1] = ((short)(cameraYOffset - 264 - 24));
    drawSprite(g, 1);
    
    g.drawImage(images[43], cameraXOffset - 61, cameraYOffset - 264 + 8 + 3, Graphics.BOTTOM | Graphics.LEFT);
  }
  
  /**
   * Applies a bonus row to the figure and clears it with bonus[0] = 0, except during pose 7. Types
   * 11 and 15 start a 300 tick effect in columns 10 and 11, 12 adds 150 points, 13 and 14 add 99
   * energy capped at 100, 16 starts a 36000 tick effect and may place two side markers, and 17
   * starts pose 7.
   */
  public void collectBonus(int[] object, int[] bonus)
  {
    if (currentAction == 7) {
      return;
    }
    switch (bonus[0])
    {
    case 11: 
      object[10] = 11;
      object[11] = 300;
      
      showMessage(getString(151), null);
      if (options[0]) {
        soundPlayer.play(9);
      }
      break;
    case 12: 
      score += 150;
      showMessage(getString(51), "150");
      if (options[0]) {
        soundPlayer.play(9);
      }
      break;
    case 13: 
    case 14: 
      object[7] += 99;
      if (object[7] > 100) {
        object[7] = 100;
      }
      showMessage(getString(136), null);
      if (options[0]) {
        soundPlayer.play(9);
      }
      break;
    case 15: 
      // Effect 15 also cancels any pose that is running.
      currentAction = -1;
      
      object[10] = 15;
      object[11] = 300;
      
      showMessage(getString(96), null);
      if (options[0]) {
        soundPlayer.play(9);
      }
      break;
    case 16: 
      object[10] = 16;
      object[11] = 36000;
      
      showMessage(getString(135), null);
      if (options[0]) {
        soundPlayer.play(9);
      }
      // With option 3 on, and no type-18 row with column 13 equal to 6, two markers are placed at
      // x -180 and 180 at the figure's y clamped to ±228, tagged 14 and 15. Column 14 makes update
      // keep their y on the figure between the limits in 12 and 11.
      if (options[3])
      {
        int[] marker = null;
        for (int i = 0; i < 32; i++)
        {
          marker = objects[i];
          if ((marker[0] == 18) && (marker[13] == 6))
          {
            break;
          }
          marker = null;
        }
        if (marker == null)
        {
          marker = allocateObject(18, false);
          if (marker != null)
          {
            marker[1] = -180;
            marker[2] = Math.max(-228, Math.min(228, object[2]));
            marker[9] = -42;
            marker[10] = 300;
            marker[13] = 14;
            marker[12] = -228;
            marker[11] = 228;
            marker[14] = 1;
            
            marker = allocateObject(18, false);
            if (marker != null)
            {
              marker[1] = 180;
              marker[2] = Math.max(-228, Math.min(228, object[2]));
              marker[9] = -42;
              marker[10] = 300;
              marker[13] = 15;
              marker[12] = -228;
              marker[11] = 228;
              marker[14] = 1;
            }
          }
        }
      }
      break;
    case 17: 
      if (currentAction != 7)
      {
        currentAction = 7;
        
        poseRepeats = 0;
        actionFrame = 0;
        fireHeld = false;
        
        startPose(currentAction);
        if (options[0]) {
          soundPlayer.play(6);
        }
        shakeTimer += 5;
        break;
      }
      return;
    default: 
      break;
    }
    bonus[0] = 0;
  }

    /**
     * Called by update when actor's new position comes within 12 pixels of target; true means the
     * actor is blocked. x and y are the actor's and target's row indexes, and rolled says whether
     * the actor walked this tick. Markers, type 10 and free rows never collide, bonuses are
     * collected by the figure, and the ball is kicked, deflected or taken.
     */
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
        // A grounded bonus (column 9 ≤ 0) is collected when touched by the figure; two bonuses
        // block each other.
        if ((target[0] >= 11) && (target[0] <= 17)) {
            if (target[9] <= 0) {
                if (actor[0] == 1) {
                    collectBonus(actor, target);
                } else if ((actor[0] >= 11) && (actor[0] <= 17)) {
                    return true;
                }
            }
            return false;
        }
        if ((actor[0] >= 11) && (actor[0] <= 17)) {
            if ((actor[9] <= 0) && (target[0] == 1)) {
                collectBonus(target, actor);
            }
            return false;
        }
        // The ball reacts only on the ground and while its column 11 cooldown is below 5.
        if (target[0] == 6) {
            if ((target[9] <= 0) && (target[11] < 5)) {
                switch (actor[0]) {
                    case 1:
                        if (currentAction != -1) {
                            return false;
                        }
                        // A walking figure with 5 energy kicks: the ball takes the figure's
                        // direction and speed 10 + energy / 20, so energy 100 gives 15, and
                        // columns 10 and 12 record the kicker.
                        if (rolled) {
                            if (trySpend(actor, 5)) {
                                awardPoints(11);
                                target[10] = x;
                                target[12] = x;
                                target[3] = actor[3];
                                target[7] = ((actor[7] * 10) / 200) + 10;
                                target[9] = 0;
                                target[8] = 0;
                                // Each kick adds 5 to the cooldown, which the ball counts down by
                                // one per tick.
                                target[11] += 5;
                            }
                        } else {
                            // A standing figure stops the ball and becomes its holder.
                            target[12] = x;
                            target[10] = x;
                            target[7] = 0;
                        }
                        return false;
                    case 2:
                    case 5:
                        target[12] = x;
                        // Types 2 and 5 send it the opposite way, (direction + 4) & 7, at speed 2.
                        target[3] = (actor[3] + 4) & 7;
                        target[7] = 2;
                        target[9] = 0;
                        target[8] = 0;
                        target[11] += 5;
                        return false;
                    case 3:
                        // A type-3 row that does not already hold this ball enters state 4 for 15
                        // to 44 ticks and becomes its holder.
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
                // The figure blocks only when not posing, and plays a bump sound when it was
                // walking.
                if (currentAction != -1) {
                    return false;
                }
                if (rolled) {
                    playPulseSound();
                }
                return true;
            case 2:
            case 5:
                // Types 2 and 5 pick a new walking target within ±25 pixels, clamped to the pitch.
                actor[6] = 0;
                actor[10] = clampHorizontal(0, actor[1] + randomBelow(50) - 25);
                actor[11] = clampVertical(0, actor[2] + randomBelow(50) - 25);
                return true;
            case 3:
                // Type 3 aims away from the obstacle at twice the offset, then sets column 11 to
                // -1.
                actor[6] = 0;
                actor[10] = clampHorizontal(0, actor[1] + (2 * (actor[1] - target[1])));
                actor[11] = clampVertical(0, actor[2] + (2 * (actor[2] - target[2])));
                actor[11] = -1;
                return true;
            case 4:
                return true;
            case 6:
                // A rolling ball on the ground hitting type 9 turns toward the centre and slows by
                // one, to no less than 4.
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

    /**
     * Ends the run: pose 8, figure type 7, catcher type 8 and state 205. Every type 2 and type 5
     * row is then turned toward the figure's position, and keys are dropped so the result screen
     * waits out keyDelay.
     */
    public void onCaught(int[] catcher) {
        keyDelay = 0;
        if (options[0]) {
            if (streaker[9] == 1) {
                soundPlayer.play(3);
            } else {
                soundPlayer.play(3);
            }
        }
        currentAction = 8;
        shakeTimer += 5;
        poseRepeats = 0;
        actionFrame = 0;
        fireHeld = false;
        leftKeys = 0;
        rightKeys = 0;
        upKeys = 0;
        downKeys = 0;
        // Type 7 keeps update running the figure's pose logic while no longer matching type-1
        // tests.
        streaker[0] = 7;
        catcher[0] = 8;
        setSubState(205);
        for (int i = 0; i < 32; i++) {
            int[] other = objects[i];
            if (other == streaker) {
                continue;
            }
            switch (other[0]) {
                case 2:
                    other[6] = 0;
                    other[10] = streaker[1];
                    other[11] = streaker[2];
                    other[12] = 0;
                    break;
                case 5:
                    other[6] = 0;
                    other[10] = streaker[1];
                    other[11] = streaker[2];
                    other[12] = streaker[10];
                    other[13] = streaker[11];
                    break;
            }
        }
    }

    /**
     * Clears pose, input, message and shake state and empties every object row. timeLeft restarts
     * at 0 in mode 0 or at the stage's length in mode 1.
     */
    public boolean resetState() {
        lastAlertTick = 0;
        lastPulseTick = 0;
        lastWarningTick = 0;
        lastSpeedTick = 0;
        currentAction = -1;
        lastPose = -1;
        announcedPose = -1;
        comboCount = 0;
        lastArea = -1;
        actionFrame = 0;
        frameHold = -1;
        poseRepeats = 0;
        leftKeys = 0;
        rightKeys = 0;
        upKeys = 0;
        downKeys = 0;
        leftHold = 0;
        rightHold = 0;
        upHold = 0;
        downHold = 0;
        fireHeld = false;
        keyDelay = 15;
        firstLine = null;
        detail = null;
        energyWarning = 0;
        fireHeld = false;
        shakeTimer = 0;
        // Resets drawOrder to the identity before the rows are refilled.
        for (int i = 0; i < 32; i++) {
            drawOrder[i] = (byte) i;
        }
        if (gameMode == 0) {
            timeLeft = 0;
        } else {
            timeLeft = stageSettings[stage][0];
        }
        for (int i = 0; i < 32; i++) {
            for (int j = 0; j < 16; j++) {
                objects[i][j] = 0;
            }
        }
        System.gc();
        return true;
    }

    /**
     * Fills grid with values 0..2 and 3..5 in alternating columns (pattern 0), rows (pattern 1) or
     * a checkerboard (any other value). For example, in the checkerboard, cell (1, 0) gets 0..2
     * and cell (0, 0) gets 3..5.
     */
    public void buildGrid() {
        switch (pitchPattern) {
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

    /**
     * Sets time and score for the mode, builds a new pitch, and places four type-10 rows at the
     * corners, the figure, a ball at the centre, a referee at least 150 pixels from the figure, a
     * type-4 row at each end and up to four type-3 rows. It then runs applyDifficulty with the
     * mode's stars.
     */
    public boolean startLevel() {
        switch (gameMode) {
            case 0: {
                timeLeft = 0;
                score = 0;
                break;
            }
            case 1: {
                timeLeft = stageSettings[stage][0];
                // Score carries over between stages and restarts only at stage 0.
                if (stage == 0) {
                    score = 0;
                }
                break;
            }
        }
        pitchPattern = randomBelow(3);
        buildGrid();
        for (int i = 0; i < 32; i++) {
            drawOrder[i] = (byte) i;
        }
        // Corners at x ±182, y ±256; column 3 = 1 makes renderObjects draw image 41 for them.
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
        if (streaker != null) {
            streaker = null;
        }
        // Reuses an existing type-1 row if there is one, otherwise forces a row free.
        int[] tmp = getObject(findNearestIndex(0, 0, null, 1));
        if (tmp == null) {
            tmp = allocateObject(1, true);
        }
        // Starts at x 201 on the centre line with full energy; columns 8 and 9 carry skin and
        // gender for drawItem.
        tmp[1] = 201;
        tmp[2] = 0;
        tmp[3] = 0;
        tmp[7] = 100;
        tmp[9] = selectedGender;
        tmp[8] = selectedSkin;
        streaker = tmp;
        tmp = allocateObject(6, true);
        tmp[1] = 0;
        tmp[2] = 0;
        tmp[9] = 0;
        tmp = allocateObject(5, true);
        do {
            // Retried until at least 150 pixels, 22500 squared, from the figure.
            tmp[1] = randomBetween(-refereeRange, refereeRange);
            tmp[2] = randomBetween(-refereeRange, refereeRange);
        } while (distanceSquared(tmp[1], tmp[2], streaker[1], streaker[2]) < 22500);
        tmp[3] = random.nextInt() & 7;
        tmp[10] = randomBetween(-refereeRange, refereeRange);
        tmp[11] = randomBetween(-refereeRange, refereeRange);
        tmp[12] = 0;
        tmp[13] = 0;
        tmp[6] = 0;
        tmp[7] = 0;
        for (int i = 0; i < 2; i++) {
            // Type-4 rows at y -240 and 240. Column 9 is the side, which update uses to pick the
            // line it guards, and columns 10 to 13 keep the start point.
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
                // The first counted try needs 99 pixels to the nearest row, the tenth 90.
                do {
                    tmp[1] = randomBelow(332) - 166;
                    tmp[2] = randomBelow(428) - 214;
                } while ((distanceSquared(tmp[1], tmp[2], streaker[1], streaker[2]) < 22500)
                        || (nearestDistance(tmp[1], tmp[2], tmp) < (--dist * dist)));
                tmp[3] = random.nextInt() & 7;
                // Column 8 takes 0..3 across the two loops and column 9 the side, so drawItem uses
                // body rows 14..17 and head rows 18..19.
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
        switch (gameMode) {
            case 0: {
                applyDifficulty(0);
                break;
            }
            case 1: {
                applyDifficulty(stageSettings[stage][1]);
                break;
            }
        }
        System.gc();
        return true;
    }

    /**
     * Draws five icons from frames of sprite 39 into offscreen images for the help screen: four 18
     * by 18 tiles and one 36 by 18 tile holding two frames. Each tile gets a white fill and black
     * border first.
     */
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
        // Image.createImage(Image) takes an immutable snapshot, so the same mutable buffer can be
        // redrawn for the next icon.
        speedIcon = Image.createImage(img);
        g.setColor(0x00ffffff);
        g.fillRect(0, 0, 18, 18);
        g.setColor(0);
        g.drawRect(0, 0, 17, 17);
        frameCodes[39] = 3;
        spriteX[39] = 0;
        spriteY[39] = 0;
        drawSprite(g, 39);
        pointsIcon = Image.createImage(img);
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
        energyIcon = Image.createImage(img2);
        g.setColor(0x00ffffff);
        g.fillRect(0, 0, 18, 18);
        g.setColor(0);
        g.drawRect(0, 0, 17, 17);
        frameCodes[39] = 8;
        spriteX[39] = 0;
        spriteY[39] = 0;
        drawSprite(g, 39);
        protectionIcon = Image.createImage(img);
        g.setColor(0x00ffffff);
        g.fillRect(0, 0, 18, 18);
        g.setColor(0);
        g.drawRect(0, 0, 17, 17);
        frameCodes[39] = 12;
        spriteX[39] = 0;
        spriteY[39] = 0;
        drawSprite(g, 39);
        tackleIcon = Image.createImage(img);
    }

    /**
     * Loads the team colour table once, then recolours team, skin and head rows for the given
     * teams and the skin tone by editing fullPaletteB and spriteDefs. It releases the affected
     * images and reloads everything.
     */
    public boolean loadStage(int home, int away) {
        if (teamColors == null) {
            // 32 entries of six colours and one frame value each
            teamColors = new int[32 * 7];
            try {
                InputStream in = getClass().getResourceAsStream("c");
                DataInputStream data = new DataInputStream(in);
                for (int i = 0; i < 32; i++) {
                    teamColors[(i * 7) + 0] = data.readInt();
                    teamColors[(i * 7) + 1] = data.readInt();
                    teamColors[(i * 7) + 2] = data.readInt();
                    teamColors[(i * 7) + 3] = data.readInt();
                    teamColors[(i * 7) + 4] = data.readInt();
                    teamColors[(i * 7) + 5] = data.readInt();
                    teamColors[(i * 7) + 6] = data.readByte();
                }
                in.close();
            } catch (Exception e) {
            }
        }
        // Teams are numbered from 1 and the table from 0.
        home--;
        away--;
        releaseImage(18);
        releaseImage(14);
        releaseImage(15);
        // Home colours go into set 0 of palette B, which row 18 uses. Rows 14 and 15 get a random
        // set 0..2 of palette A, the second the same as or one after the first, and the team's
        // seventh value as their palette C set.
        fullPaletteB[0] = teamColors[(home * 7) + 0];
        fullPaletteB[1] = teamColors[(home * 7) + 1];
        fullPaletteB[2] = teamColors[(home * 7) + 2];
        spriteDefs[189] = (short) teamColors[(home * 7) + 6];
        spriteDefs[147] = (short) randomBelow(3);
        spriteDefs[149] = (short) teamColors[(home * 7) + 6];
        spriteDefs[157] = (short) ((spriteDefs[147] + randomBelow(2)) % 3);
        spriteDefs[159] = (short) teamColors[(home * 7) + 6];
        releaseImage(19);
        releaseImage(16);
        releaseImage(17);
        // Away colours go into set 1 of palette B for row 19, with the same random scheme for rows
        // 16 and 17.
        fullPaletteB[3] = teamColors[(away * 7) + 3];
        fullPaletteB[4] = teamColors[(away * 7) + 4];
        fullPaletteB[5] = teamColors[(away * 7) + 5];
        spriteDefs[199] = (short) teamColors[(away * 7) + 6];
        spriteDefs[167] = (short) randomBelow(3);
        spriteDefs[169] = (short) teamColors[(away * 7) + 6];
        spriteDefs[177] = (short) ((spriteDefs[167] + randomBelow(2)) % 3);
        spriteDefs[179] = (short) teamColors[(away * 7) + 6];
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
        // Skin rows 2..13 take the chosen tone as their palette set in column 7.
        spriteDefs[27] = (short) skinTone;
        spriteDefs[37] = (short) skinTone;
        spriteDefs[47] = (short) skinTone;
        spriteDefs[57] = (short) skinTone;
        spriteDefs[67] = (short) skinTone;
        spriteDefs[77] = (short) skinTone;
        spriteDefs[87] = (short) skinTone;
        spriteDefs[97] = (short) skinTone;
        spriteDefs[107] = (short) skinTone;
        spriteDefs[117] = (short) skinTone;
        spriteDefs[127] = (short) skinTone;
        spriteDefs[137] = (short) skinTone;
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
        // Head rows 24..35 take the tone in the same way.
        spriteDefs[287] = (short) skinTone;
        spriteDefs[297] = (short) skinTone;
        spriteDefs[307] = (short) skinTone;
        spriteDefs[317] = (short) skinTone;
        spriteDefs[327] = (short) skinTone;
        spriteDefs[337] = (short) skinTone;
        spriteDefs[247] = (short) skinTone;
        spriteDefs[257] = (short) skinTone;
        spriteDefs[267] = (short) skinTone;
        spriteDefs[277] = (short) skinTone;
        spriteDefs[347] = (short) skinTone;
        spriteDefs[357] = (short) skinTone;
        // Keeps and marks every slot so the released rows are decoded again with the new colours.
        keepAllImages();
        markAllImagesUsed();
        markImageRangeUsed(0, 66);
        loadVisibleImages();
        System.gc();
        return true;
    }

    /**
     * Marks the menu sprites and loads any missing images; returns false only if loading throws.
     */
    public boolean loadSelectionMenu() {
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

    /**
     * Writes skin, gender, tone and unlocked count as four ints, 16 bytes, to store 2. On failure
     * it shows an alert: string 72 for too little space, 74 for other errors.
     */
    public void saveStats() {
        ByteArrayOutputStream raw = null;
        DataOutputStream out = null;
        try {
            raw = new ByteArrayOutputStream();
            out = new DataOutputStream(raw);
            out.writeInt(selectedSkin);
            out.writeInt(selectedGender);
            out.writeInt(skinTone);
            out.writeInt(unlockedSkins);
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

    /**
     * A one-byte result means no saved stats, so the defaults apply.
     */
    public void loadStats() {
        byte[] bytes = readByteStore(2);
        if (bytes.length == 1) {
            selectedSkin = 0;
            selectedGender = 0;
            skinTone = 0;
            unlockedSkins = 4;
            skinToneColor = 0x00ffac7a;
        } else {
            ByteArrayInputStream raw = null;
            DataInputStream in = null;
            try {
                raw = new ByteArrayInputStream(bytes);
                in = new DataInputStream(raw);
                selectedSkin = in.readInt();
                selectedGender = in.readInt();
                skinTone = in.readInt();
                unlockedSkins = in.readInt();
                announcedSkins = unlockedSkins;
                // Each tone maps to its swatch colour; any other value keeps the previous colour.
                switch (skinTone) {
                    case 0:
                        skinToneColor = 0x00ffac7a;
                        break;
                    case 1:
                        skinToneColor = 0x00cb7452;
                        break;
                    case 2:
                        skinToneColor = 0x00763b24;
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

    /**
     * Writes two ints to store 5, the best scores for mode 0 and mode 1, with the same alerts as
     * saveStats.
     */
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

    /**
     * Returns {0, 0} when store 5 has no data; a short record leaves the remaining value 0.
     */
    public int[] loadRecord() {
        int[] values = new int[2];
        byte[] bytes = readByteStore(5);
        if (bytes.length == 1) {
            values[0] = 0;
            values[1] = 0;
            return values;
        }
        ByteArrayInputStream raw = null;
        DataInputStream in = null;
        try {
            raw = new ByteArrayInputStream(bytes);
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

    /**
     * Saves a game to store 3 (mode 0) or 4 (mode 1): the state, a tournament block in mode 1, and
     * in state 202 only, every object row. Markers are removed first when option 3 is off.
     */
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
        if (gameMode == 0) {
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
            if (gameMode == 1) {
                writeTournament(out);
            }
            if (subState == 202) {
                writeObjects(out);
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

    /**
     * Reads the same layout back. readTournament's flag is true for a game saved outside state
     * 202, and object rows are then not read. Returns that flag; an empty store shows string 73
     * and returns false.
     */
    public boolean restoreProgress() {
        boolean loaded = false;
        int idx = 3;
        if (gameMode == 0) {
            idx = 3;
        } else {
            idx = 4;
        }
        byte[] bytes = readByteStore(idx);
        if (bytes.length == 1) {
            switchWithText(currentScreen, getString(71), getString(73));
            return false;
        }
        ByteArrayInputStream raw = null;
        DataInputStream in = null;
        try {
            raw = new ByteArrayInputStream(bytes);
            in = new DataInputStream(raw);
            readState(in);
            if (gameMode == 1) {
                loaded = readTournament(in);
            }
            if (!loaded) {
                readObjects(in);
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

    /**
     * The write order must match readState field for field.
     */
    public void writeState(DataOutputStream out)
        throws Exception
    {
        out.writeInt(timeLeft);
        out.writeInt(selectedSkin);
        out.writeInt(selectedGender);
        out.writeInt(skinTone);
        out.writeInt(cameraX);
        out.writeInt(cameraY);
        out.writeInt(currentX);
        out.writeInt(currentY);
        out.writeByte(homeTeam);
        out.writeByte(awayTeam);
        out.writeByte(homeGoals);
        out.writeByte(awayGoals);
        out.writeInt(excitement);
        out.writeInt(score);
        out.writeInt(currentAction);
        out.writeInt(lastPose);
        out.writeInt(lastPoints);
        out.writeInt(comboCount);
        out.writeInt(lastArea);
        out.writeInt(actionFrame);
        out.writeInt(frameHold);
        out.writeInt(poseRepeats);
        out.writeInt(poseStartX);
        out.writeInt(pitchPattern);
        out.writeInt(difficultyStars);
        // Builds a new pitch after writing; the grid cells are not part of the saved data.
        buildGrid();
    }

    /**
     * Reads the fields in writeState's order and recomputes the tone colour.
     */
    public void readState(DataInputStream in)
        throws Exception
    {
        timeLeft = in.readInt();
        selectedSkin = in.readInt();
        selectedGender = in.readInt();
        skinTone = in.readInt();
        // each skin tone has its own colour
        switch(skinTone)
        {
        case 0:
            skinToneColor = 0xffac7a;
            break;

        case 1:
            skinToneColor = 0xcb7452;
            break;

        case 2:
            skinToneColor = 0x763b24;
            break;
        }
        cameraX = in.readInt();
        cameraY = in.readInt();
        currentX = in.readInt();
        currentY = in.readInt();
        homeTeam = in.readByte();
        awayTeam = in.readByte();
        homeGoals = in.readByte();
        awayGoals = in.readByte();
        excitement = in.readInt();
        score = in.readInt();
        currentAction = in.readInt();
        lastPose = in.readInt();
        lastPoints = in.readInt();
        comboCount = in.readInt();
        lastArea = in.readInt();
        actionFrame = in.readInt();
        frameHold = in.readInt();
        poseRepeats = in.readInt();
        poseStartX = in.readInt();
        pitchPattern = in.readInt();
        difficultyStars = in.readInt();
    }

    /**
     * Values are written as shorts, so each must lie in -32768..32767; a 36000 tick timer in
     * column 11 would read back as -29536.
     */
    public void writeObjects(DataOutputStream out)
        throws Exception
    {
        for(int i = 0; i < 32; i++)
        {
            for(int j = 0; j < 16; j++)
                out.writeShort((short)objects[i][j]);

        }

    }

    /**
     * Reads 32 rows of 16 shorts and points streaker and the camera at the row with type 1.
     */
    public void readObjects(DataInputStream in)
        throws Exception
    {
        for(int i = 0; i < 32; i++)
        {
            for(int j = 0; j < 16; j++)
                objects[i][j] = in.readShort();

            // a row whose first value is 1 sets the current position
            if(objects[i][0] == 1)
            {
                streaker = objects[i];
                cameraX = streaker[1];
                cameraY = streaker[2];
                currentX = streaker[1];
                currentY = streaker[2];
            }
        }

    }

    /**
     * The first byte is 1 when saved outside state 202, meaning no object rows follow, then the
     * stage and the 16-team draw.
     */
    public void writeTournament(DataOutputStream out)
        throws Exception
    {
        if(subState != 202)
            out.writeByte(1);
        else
            out.writeByte(0);
        out.writeInt(stage);
        for(int k = 0; k < 16; k++)
            out.writeByte(tournamentDraw[k]);

    }

    public boolean readTournament(DataInputStream in)
        throws Exception
    {
        boolean flag = false;
        if(in.readByte() == 1)
            flag = true;
        stage = in.readInt();
        for(int k = 0; k < 16; k++)
            tournamentDraw[k] = in.readByte();

        return flag;
    }

    /**
     * True when the store holds more than the one-byte empty marker.
     */
    public boolean hasSavedData(int i)
    {
        byte bytes[] = readByteStore(i);
        if(bytes == null)
            return false;
        return bytes.length != 1;
    }

    /**
     * Advances the game by one tick: spawns new objects, runs the behaviour
     * of every object by its type, moves it and resolves collisions.
     */
    public void update() {
        // Mode 0 counts ticks up, mode 1 down to the end of the stage.
        switch (this.gameMode) {
            case 0:
                this.timeLeft++;
                break;
            case 1:
                this.timeLeft--;
                break;
            default:
                break;
        }
        // Excitement drops by one every third tick and is kept within 0..100.
        if (this.timeLeft % 3 == 0) {
            this.excitement--;
        }
        if (this.excitement < 0) {
            this.excitement = 0;
        }
        if (this.excitement > 100) {
            this.excitement = 100;
        }
        // Every 32 ticks a spawn happens with chance excitement in 90; excitement 45 gives one in
        // two.
        if ((this.timeLeft & 31) == 0 && this.randomBelow(90) < this.excitement) {
            int[] spawned;
            // Ten percent of spawns are a ball, and only when none is on the pitch.
            if (this.randomBelow(100) < 10 && this.getObject(this.findNearestIndex(0, 0, null, 6)) == null) {
                spawned = this.allocateObject(6, false);
            } else {
                // Weighted draw in which the energy weight counts twice, for types 13 and 14; the
                // leftover range falls to type 17, so 17 gets the tackle weight.
                int roll = this.randomBelow(this.speedBonusWeight + this.protectionBonusWeight + this.pointsBonusWeight + this.energyBonusWeight * 2 + this.tackleBonusWeight + this.markerBonusWeight);
                int type = 17;
                if (roll < this.speedBonusWeight) {
                    type = 11;
                } else if (roll - this.speedBonusWeight < this.protectionBonusWeight) {
                    type = 15;
                } else if (roll - this.speedBonusWeight - this.protectionBonusWeight < this.pointsBonusWeight) {
                    type = 12;
                } else if (roll - this.speedBonusWeight - this.protectionBonusWeight - this.pointsBonusWeight < this.energyBonusWeight) {
                    type = 13;
                } else if (roll - this.speedBonusWeight - this.protectionBonusWeight - this.pointsBonusWeight - this.energyBonusWeight < this.energyBonusWeight) {
                    type = 14;
                } else if (roll - this.speedBonusWeight - this.protectionBonusWeight - this.pointsBonusWeight - this.energyBonusWeight - this.energyBonusWeight < this.markerBonusWeight) {
                    type = 16;
                }
                spawned = this.allocateObject(type, false);
                if (spawned != null) {
                    // Bonuses last 120 to 179 ticks.
                    spawned[10] = 120 + this.randomBelow(60);
                }
            }
            if (spawned != null) {
                // Enters from beyond a side line, 251 to 320 pixels from the centre, heading
                // inward with direction 2 or 6, at a random y within ±228.
                if (this.randomBelow(2) == 0) {
                    spawned[1] = -(216 + this.randomBelow(70) + 35);
                    spawned[3] = 2;
                } else {
                    spawned[1] = 216 + this.randomBelow(70) + 35;
                    spawned[3] = 6;
                }
                spawned[2] = this.randomBelow(456) - 228;
                // Column 7 is flight speed 14..20, column 8 keeps that start speed for the height
                // arc, and 9 = 1 marks it airborne.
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
                    // Type 2 rows: state 0 walks to a target, 1 chases the figure, 2 waits. Column
                    // 12 is a quarter for isInBounds, and 0 or less means no zone.
                    int playerDist = this.distanceSquared(o[1], o[2], this.streaker[1], this.streaker[2]);
                    // During the figure's effect 15, a chasing steward gives up and picks a
                    // wandering target at least half the wander range away, asking a bit farther
                    // with each try.
                    if (this.streaker[10] == 15 && this.streaker[11] > 0) {
                        if (o[6] == 1) {
                            int radius = this.stewardWanderRange / 2;
                            do {
                                o[10] = this.clampHorizontal(o[12], o[1] + this.randomBelow(this.stewardWanderRange * 2) - this.stewardWanderRange);
                                o[11] = this.clampVertical(o[12], o[2] + this.randomBelow(this.stewardWanderRange * 2) - this.stewardWanderRange);
                                radius++;
                            } while (this.distanceSquared(o[1], o[2], o[10], o[11]) < radius * radius);
                            o[6] = 0;
                        }
                    } else if (playerDist <= this.stewardChaseRange * this.stewardChaseRange >> 2 || o[6] == 2
                            && (o[12] <= 0 || playerDist <= this.stewardChaseRange * this.stewardChaseRange && this.isInBounds(o[12], this.streaker[1], this.streaker[2])
                            || this.currentAction != -1 && this.stewardsChasePoses)) {
                        // Chasing starts when the figure is within half the chase range, or, while
                        // waiting, when the steward has no zone, the figure is in range inside its
                        // zone, or a pose runs and stewards chase poses.
                        o[6] = 1;
                        this.playStewardAlert(o);
                    }
                    switch (o[6]) {
                        default: {
                            o[6] = 0;
                            break;
                        }
                        case 0: {
                            // State 0: walk to the target in columns 10 and 11; on arrival a
                            // zoneless steward starts chasing, and others wait half to all of
                            // stewardPause.
                            int direction = this.getDirectionCode(o[1], o[2], o[10], o[11], 5, 5);
                            if (direction >= 0) {
                                moving = true;
                                o[3] = direction;
                                break;
                            }
                            moving = false;
                            if (o[12] < 0) {
                                o[6] = 1;
                                this.playStewardAlert(o);
                                break;
                            }
                            o[10] = this.randomBelow(this.stewardPause >> 1) + (this.stewardPause >> 1);
                            o[6] = 2;
                            break;
                        }
                        case 1: {
                            // Gives up and waits when the figure is beyond chase range and outside
                            // the zone, the steward has no energy left, and no pose holds its
                            // interest.
                            if (playerDist > this.stewardChaseRange * this.stewardChaseRange && !this.isInBounds(o[12], this.streaker[1], this.streaker[2]) && o[7] < 1
                                    && (this.currentAction == -1 || this.stewardsChasePoses)) {
                                moving = false;
                                o[6] = 2;
                                o[10] = this.randomBelow(this.stewardPause) + (this.stewardPause >> 1);
                                break;
                            }
                            // Within 17 pixels (289 = 17²), each tick takes 5 energy from the
                            // figure and the steward, unless the current animation row's column 13
                            // shields the pose; at 0 energy the figure is caught.
                            if (playerDist <= 289) {
                                if (this.currentAction > 0 && ((byte[][]) this.animations.elementAt(this.currentAction))[this.actionFrame][13] != 0) {
                                    moving = false;
                                    o[10] = 0;
                                    o[10] = o[1];
                                    o[11] = o[2];
                                    o[6] = 0;
                                    break;
                                }
                                this.streaker[7] -= 5;
                                o[7] -= 5;
                                // The warning starts at 50 energy or less.
                                if (this.streaker[7] <= 50) {
                                    this.playWarningSound();
                                    this.energyWarning = 20;
                                }
                                if (this.streaker[7] <= 0) {
                                    if (options[1]) {
                                        Display.getDisplay(this).vibrate(1000);
                                    }
                                    this.onCaught(o);
                                    // Returns at once: onCaught has changed the state, and the
                                    // other rows do not move this tick.
                                    return;
                                }
                                if (options[1]) {
                                    Display.getDisplay(this).vibrate(100);
                                }
                                break;
                            }
                            // Keeps chasing during poses when enabled, within twice the chase
                            // range, or when zoneless; otherwise it goes idle where it stands.
                            if (this.currentAction > -1 && this.stewardsChasePoses || playerDist < this.stewardChaseRange * this.stewardChaseRange * 4 || o[12] <= 0) {
                                int direction = this.getDirectionCode(o[1], o[2], this.streaker[1], this.streaker[2], 5, 5);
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
                            // State 2: waits, turning toward the figure every fourth tick, then
                            // picks a new wandering target clamped to its quarter.
                            if (o[10] > 0) {
                                moving = false;
                                o[10]--;
                                if ((o[10] & 3) == 0) {
                                    int direction = this.getDirectionCode(o[1], o[2], this.streaker[1], this.streaker[2], 5, 5);
                                    if (direction >= 0) {
                                        o[3] = direction;
                                    } else {
                                        o[3] = this.randomBelow(8);
                                    }
                                }
                                break;
                            }
                            o[6] = 0;
                            int radius = this.stewardWanderRange / 2;
                            do {
                                o[10] = this.clampHorizontal(o[12], o[1] + this.randomBelow(this.stewardWanderRange * 2) - this.stewardWanderRange);
                                o[11] = this.clampVertical(o[12], o[2] + this.randomBelow(this.stewardWanderRange * 2) - this.stewardWanderRange);
                                radius++;
                            } while (this.distanceSquared(o[1], o[2], o[10], o[11]) < radius * radius);
                            break;
                        }
                    }
                    break;
                }
                case 3: {
                    // Type 3 rows: 0 walks to a target, 1 tackles, 2 and 7 wait, 4 has the ball, 5
                    // runs to the ball.
                    switch (o[6]) {
                        default: {
                            o[6] = 0;
                            break;
                        }
                        case 0: {
                            // On arrival it waits 20 to 39 ticks in state 2.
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
                            // After its countdown, a type-3 row tackles only when tackling is on
                            // and effect 15 is not active. Beyond playerChaseRange it gives up;
                            // within about 17 pixels (288) it puts the figure into pose 7.
                            if (o[10] > 0) {
                                o[10]--;
                                break;
                            }
                            if (this.playersTackle && (this.streaker[10] != 15 || this.streaker[11] <= 0)) {
                                if (this.distanceSquared(o[1], o[2], this.streaker[1], this.streaker[2]) > this.playerChaseRange * this.playerChaseRange) {
                                    moving = false;
                                    o[6] = 0;
                                    break;
                                }
                                if (this.distanceSquared(o[1], o[2], this.streaker[1], this.streaker[2]) <= 288) {
                                    moving = false;
                                    o[6] = 0;
                                    if (this.currentAction != 7) {
                                        this.currentAction = 7;
                                        this.poseRepeats = 0;
                                        this.actionFrame = 0;
                                        this.fireHeld = false;
                                        this.startPose(this.currentAction);
                                        if (options[0]) {
                                            soundPlayer.play(6);
                                        }
                                        this.shakeTimer += 5;
                                    }
                                    break;
                                }
                                int direction = this.getDirectionCode(o[1], o[2], this.streaker[1], this.streaker[2], 5, 5);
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
                            // Waiting. State 7 faces direction 0 and stays still; it is entered
                            // when the figure is caught or posing within 50 pixels.
                            if (o[10] > 0) {
                                moving = false;
                                o[4] = 0;
                                o[10]--;
                                if (o[6] == 7) {
                                    o[3] = 0;
                                    break;
                                }
                                if ((o[10] & 3) == 0) {
                                    int direction = this.getDirectionCode(o[1], o[2], this.streaker[1], this.streaker[2], 5, 5);
                                    if (direction >= 0) {
                                        o[3] = direction;
                                    } else {
                                        o[3] = this.randomBelow(8);
                                    }
                                    if (this.streaker[0] == 7 || this.currentAction > -1 && this.distanceSquared(o[1], o[2], this.streaker[1], this.streaker[2]) < 2500) {
                                        o[6] = 7;
                                    }
                                }
                                break;
                            }
                            // Then it wanders within ±50 of its home in columns 12 and 13, at
                            // least 28 pixels away, asking 3 more per try, inside the pitch.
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
                            // State 4: carries the ball toward the far end for column-10 ticks
                            // while more than 120 pixels from the goal point (14400 squared).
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
                                    // Only the row the ball names as holder in its column 10 moves
                                    // it, 11 pixels ahead in the walking direction.
                                    if (others[10] == i) {
                                        others[1] = o[1] + this.getDirectionDy(o[3]) * 11;
                                        others[2] = o[2] + this.getDirectionDx(o[3]) * 11;
                                        others[7] = 1;
                                        others[3] = direction;
                                    }
                                    moving = true;
                                    // If the figure holds the ball or is within 24 pixels (576) of
                                    // it, item 10 is awarded and the row switches to tackling or
                                    // waiting.
                                    if (this.getObject(others[10]) == this.streaker || this.distanceSquared(this.streaker[1], this.streaker[2], others[1], others[2]) < 576) {
                                        this.awardPoints(10);
                                        if (this.playersTackle) {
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
                                // Shot: the direction toward the goal, give or take one step, at
                                // speed 11 + energy × 11 / 200, so energy 100 gives 16, plus 5
                                // ticks of cooldown.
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
                                        // Adding 8 before the & 7 keeps the wrapped code in 0..7,
                                        // so 0 - 1 becomes 7.
                                        kickDirection = goalDirection + this.randomBelow(3) - 1 + 8 & 7;
                                    } else {
                                        kickDirection = others[3] + this.randomBelow(3) - 1 + 8 & 7;
                                    }
                                    others[3] = kickDirection;
                                    others[7] = o[7] * 11 / 200 + 11;
                                    o[4] = 3;
                                    o[11] += 5;
                                    moving = true;
                                    if (this.isOnScreen(o[1], o[2]) && options[0]) {
                                        soundPlayer.play(7);
                                    }
                                } else if (this.getObject(others[10]) == this.streaker || this.distanceSquared(this.streaker[1], this.streaker[2], others[1], others[2]) < 576) {
                                    this.awardPoints(10);
                                    if (this.playersTackle) {
                                        o[6] = 1;
                                    } else {
                                        o[6] = 2;
                                    }
                                    o[11] = -1;
                                    o[10] = 10;
                                    break;
                                }
                            }
                            // Without a shot, it waits 20 to 59 ticks in state 2.
                            o[11] = -1;
                            o[6] = 2;
                            o[10] = this.randomBelow(40) + 20;
                            break;
                        }
                        case 5: {
                            // State 5: runs to the ball the ball itself assigned; on arrival it
                            // takes the ball for 15 to 44 ticks in state 4.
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
                            if (this.playersTackle && others != null
                                    && (this.getObject(others[10]) == this.streaker || this.distanceSquared(this.streaker[1], this.streaker[2], others[1], others[2]) < 576)
                                    && this.distanceSquared(o[1], o[2], others[1], others[2]) < 576) {
                                this.awardPoints(10);
                                o[6] = 1;
                                o[10] = 10;
                                break;
                            }
                            // The ball went elsewhere, so the row heads back to its home point.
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
                    // Type 4 rows guard the line at y -234 or 234, chosen by column 9, and column
                    // 11 holds the ball index or -1.
                    int goalY = o[9] == 0 ? -234 : 234;
                    int[] target = this.getObject(o[11]);
                    if (target == null) {
                        // Every 16 ticks it looks for a ball on the ground within 150 pixels of
                        // its line and takes it from any type-3 holder.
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
                        // On reaching the ball (12 pixels) when it has no cooldown, it kicks it
                        // toward the other end at speed 15 to 21, airborne.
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
                            if (this.isOnScreen(o[1], o[2]) && options[0]) {
                                soundPlayer.play(7);
                            }
                        }
                        break;
                    }
                    // Without a ball it walks back to its line, then turns to face the centre.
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
                    // Type 5 rows: 0 walks, 1 chases, 2 and 6 wait. Columns 12 and 13 are home and
                    // 10 and 11 the target.
                    int playerDist = this.distanceSquared(o[1], o[2], this.streaker[1], this.streaker[2]);
                    // Effect 15 ends a chase with a new target around home at least refereeMinStep
                    // away.
                    if (this.streaker[10] == 15 && this.streaker[11] > 0) {
                        if (o[6] == 1) {
                            o[6] = 0;
                            do {
                                o[10] = o[12] + this.randomBelow(this.refereeRange * 2) - this.refereeRange;
                                o[11] = o[13] + this.randomBelow(this.refereeRange * 2) - this.refereeRange;
                            } while (this.distanceSquared(o[10], o[11], o[1], o[2]) < this.refereeMinStep * this.refereeMinStep);
                        }
                    } else if (this.refereeChases && playerDist <= this.refereeChaseRange * this.refereeChaseRange && o[6] != 6) {
                        o[10] = 0;
                        o[6] = 1;
                    }
                    switch (o[6]) {
                        default: {
                            o[6] = 0;
                            break;
                        }
                        case 0: {
                            // While the figure is more than refereeSideDistance from x = 0, home x
                            // moves to that side; refereeRange 60 puts it at ±156.
                            int playerOffset = this.streaker[1] < 0 ? -this.streaker[1] : this.streaker[1];
                            if (playerOffset > this.refereeSideDistance) {
                                if (this.streaker[1] > 0) {
                                    o[12] = 216 - this.refereeRange;
                                } else {
                                    o[12] = this.refereeRange - 216;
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
                            // On arrival it waits between half and one and a half times
                            // refereePause.
                            o[10] = this.randomBelow(this.refereePause) + this.refereePause / 2;
                            o[6] = 2;
                            break;
                        }
                        case 1: {
                            // Stops chasing when it has no energy left and the figure is out of
                            // range.
                            if (o[7] < 1 && playerDist >= this.refereeChaseRange * this.refereeChaseRange) {
                                moving = false;
                                o[10] = this.randomBelow(this.refereePause) + this.refereePause / 2;
                                o[6] = 2;
                                break;
                            }
                            // Within 17 pixels it puts the figure into pose 7 and waits 120 to 239
                            // ticks in state 6.
                            if (playerDist <= 288) {
                                moving = false;
                                o[10] = this.randomBelow(120) + 120;
                                o[6] = 6;
                                if (this.currentAction != 7) {
                                    this.currentAction = 7;
                                    this.poseRepeats = 0;
                                    this.actionFrame = 0;
                                    this.fireHeld = false;
                                    this.startPose(this.currentAction);
                                    if (options[0]) {
                                        soundPlayer.play(6);
                                    }
                                    if (options[1]) {
                                        Display.getDisplay(this).vibrate(300);
                                    }
                                    this.shakeTimer += 5;
                                }
                                break;
                            }
                            int direction = this.getDirectionCode(o[1], o[2], this.streaker[1], this.streaker[2], 5, 5);
                            if (direction >= 0) {
                                moving = true;
                                o[3] = direction;
                            }
                            break;
                        }
                        case 2:
                        case 6: {
                            // Waits, facing the figure every fourth tick, then wanders around
                            // home.
                            if (o[10] > 0) {
                                moving = false;
                                o[10]--;
                                if ((o[10] & 3) == 0) {
                                    int direction = this.getDirectionCode(o[1], o[2], this.streaker[1], this.streaker[2], 0, 0);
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
                                o[10] = o[12] + this.randomBelow(this.refereeRange * 2) - this.refereeRange;
                                o[11] = o[13] + this.randomBelow(this.refereeRange * 2) - this.refereeRange;
                            } while (this.distanceSquared(o[10], o[11], o[1], o[2]) < this.refereeMinStep * this.refereeMinStep);
                            break;
                        }
                    }
                    break;
                }
                case 6: {
                    // Ball: column 11 is the kick cooldown, counted down to 0; column 4 cycles the
                    // roll frame while moving, and column 5 counts ticks modulo 8.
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
                    // Every 8 ticks a ball on the ground with little cooldown calls the nearest
                    // type-3 row in state 0 or 2 to fetch it and records that row in column 10.
                    if (o[5] == 0 && o[9] == 0 && o[11] < 5) {
                        int nearestIndex = this.findNearestPlayer(o[1], o[2], o);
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
                    // Bonuses flip their blink frame and count down their lifetime; at 0 the row
                    // is freed.
                    o[4] = o[4] + 1 & 1;
                    --o[10];
                    if (o[10] > 0) {
                        break;
                    }
                    o[0] = 0;
                    break;
                }
                case 18: {
                    // Side markers 14 and 15 last only while effect 16 runs; others count column
                    // 10 down.
                    if (o[13] != 14 && o[13] != 15 || this.streaker[10] == 16 && this.streaker[11] > 0) {
                        o[10]--;
                    } else {
                        o[10] = 0;
                    }
                    if (o[10] <= 0) {
                        o[0] = 0;
                    }
                    // Column 14 makes y follow the figure between the limits in 12 and 11, and
                    // column 3 makes x follow between 6 and 15.
                    if (o[14] != 0) {
                        o[2] = o[12] > (o[11] < this.streaker[2] ? o[11] : this.streaker[2]) ? o[12] : o[11] < this.streaker[2] ? o[11] : this.streaker[2];
                    }
                    if (o[3] != 0) {
                        o[1] = o[6] > (o[15] < this.streaker[1] ? o[15] : this.streaker[1]) ? o[6] : o[15] < this.streaker[1] ? o[15] : this.streaker[1];
                    }
                    break;
                }
                case 1: {
                    // The figure earns one point every 10 ticks.
                    if (this.timeLeft % 10 == 0) {
                        ++this.score;
                    }
                }
                // falls through
                case 7: {
                    // A column 6 value of 9999 refills energy and zeroes the score every tick.
                    if (this.streaker[6] == 9999) {
                        this.streaker[7] = 100;
                        this.score = 0;
                    }
                    // Column 11 counts down the effect held in column 10.
                    if (o[11] > 0) {
                        --o[11];
                    }
                    // Idle: the combo ends, markers follow area changes and the keys steer the
                    // figure.
                    if (this.currentAction == -1) {
                        this.comboCount = 0;
                        if (options[3]) {
                            // A marker is searched for or made only when the area changes. In area
                            // 0, markers of area 1 are removed.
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
                                // Each area has a fixed marker spot; areas 1 and 4 to 7 also slide
                                // in x within columns 6 and 15 to follow the figure, and area 1 in
                                // y as well.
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
                                            // The side areas get a marker only while effect 16
                                            // runs.
                                            if (this.streaker[10] == 16 && this.streaker[11] > 0) {
                                                marker = this.allocateObject(18, false);
                                                if (marker != null) {
                                                    marker[1] = 180;
                                                    marker[2] = -228 > (228 < this.streaker[2] ? 228 : this.streaker[2]) ? -228 : 228 < this.streaker[2] ? 228 : this.streaker[2];
                                                    marker[9] = -42;
                                                    marker[12] = -228;
                                                    marker[11] = 228;
                                                    marker[14] = 1;
                                                }
                                            }
                                            break;
                                        }
                                        case 14: {
                                            if (this.streaker[10] == 16 && this.streaker[11] > 0) {
                                                marker = this.allocateObject(18, false);
                                                if (marker != null) {
                                                    marker[1] = -180;
                                                    marker[2] = -228 > (228 < this.streaker[2] ? 228 : this.streaker[2]) ? -228 : 228 < this.streaker[2] ? 228 : this.streaker[2];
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
                                // A new or found marker lives 20 ticks and records its area.
                                if (marker != null) {
                                    marker[10] = 20;
                                    marker[13] = playerPosition;
                                }
                            }
                        }
                        // A released key keeps moving the figure for one more tick, because the
                        // hold drops here and again in the branch that uses it.
                        if (this.upHold > 0) {
                            --this.upHold;
                        }
                        if (this.downHold > 0) {
                            --this.downHold;
                        }
                        if (this.leftHold > 0) {
                            --this.leftHold;
                        }
                        if (this.rightHold > 0) {
                            --this.rightHold;
                        }
                        // Down and up take priority over sideways; a diagonal forms when a side
                        // key is also active, so down with right gives direction 1.
                        if (this.downKeys + this.downHold > 0) {
                            // Bit 0, the fresh press, is used up each tick; while a held bit
                            // remains, the hold is reset to 2.
                            this.downKeys &= ~1;
                            if (this.downKeys > 0) {
                                this.downHold = 2;
                            } else {
                                --this.downHold;
                            }
                            moving = true;
                            if (this.rightKeys + this.rightHold > 0) {
                                this.rightKeys &= ~1;
                                if (this.rightKeys > 0) {
                                    this.rightHold = 2;
                                } else {
                                    --this.rightHold;
                                }
                                o[3] = 1;
                            } else if (this.leftKeys + this.leftHold > 0) {
                                this.leftKeys &= ~1;
                                if (this.leftKeys > 0) {
                                    this.leftHold = 2;
                                } else {
                                    --this.leftHold;
                                }
                                o[3] = 7;
                            } else {
                                o[3] = 0;
                            }
                        } else if (this.upKeys + this.upHold > 0) {
                            this.upKeys &= ~1;
                            if (this.upKeys > 0) {
                                this.upHold = 2;
                            } else {
                                --this.upHold;
                            }
                            moving = true;
                            if (this.rightKeys + this.rightHold > 0) {
                                this.rightKeys &= ~1;
                                if (this.rightKeys > 0) {
                                    this.rightHold = 2;
                                } else {
                                    --this.rightHold;
                                }
                                o[3] = 3;
                            } else if (this.leftKeys + this.leftHold > 0) {
                                this.leftKeys &= ~1;
                                if (this.leftKeys > 0) {
                                    this.leftHold = 2;
                                } else {
                                    --this.leftHold;
                                }
                                o[3] = 5;
                            } else {
                                o[3] = 4;
                            }
                        } else if (this.leftKeys + this.leftHold > 0) {
                            this.leftKeys &= ~1;
                            if (this.leftKeys > 0) {
                                this.leftHold = 2;
                            } else {
                                --this.leftHold;
                            }
                            moving = true;
                            o[3] = 6;
                        } else if (this.rightKeys + this.rightHold > 0) {
                            this.rightKeys &= ~1;
                            if (this.rightKeys > 0) {
                                this.rightHold = 2;
                            } else {
                                --this.rightHold;
                            }
                            moving = true;
                            o[3] = 2;
                        }
                    } else {
                        // During a pose, input is thrown away and the pose animation advances
                        // instead.
                        this.rightKeys &= ~1;
                        this.rightHold = 0;
                        this.leftKeys &= ~1;
                        this.leftHold = 0;
                        this.downKeys &= ~1;
                        this.downHold = 0;
                        this.upKeys &= ~1;
                        this.upHold = 0;
                        // Poses 0 and 2 (frames 13 to 22) move the figure 3 pixels per tick toward
                        // positive x when they began at negative x, and the other way otherwise.
                        if (this.currentAction == 0 || this.currentAction == 2 && this.actionFrame > 12 && this.actionFrame < 23) {
                            if (this.poseStartX < 0) {
                                o[1] += 3;
                            } else {
                                o[1] -= 3;
                            }
                        }
                        // When frameHold has run out (-1), column 15 of the current row sets how
                        // long the row stays, and every marker is removed.
                        if (this.frameHold == -1) {
                            this.frameHold = ((byte[][]) this.animations.elementAt(this.currentAction))[this.actionFrame][15];
                            for (int k = 0; k < 32; ++k) {
                                int[] other = this.objects[k];
                                if (other[0] == 18) {
                                    other[0] = 0;
                                }
                            }
                        }
                        // The frame advances when frameHold reaches 0, so column 15 = 2 shows a
                        // row for three ticks.
                        if (this.actionFrame < (this.currentAction < 0 ? 0 : ((byte[][]) this.animations.elementAt(this.currentAction)).length) && this.frameHold == 0) {
                            ++this.actionFrame;
                        }
                        // While fire stays held, a row with column 14 = 0 restarts the pose up to
                        // two more times, scoring and charging each repeat; pose 2 restarts at
                        // frame 13.
                        if (this.actionFrame < (this.currentAction < 0 ? 0 : ((byte[][]) this.animations.elementAt(this.currentAction)).length)
                                && ((byte[][]) this.animations.elementAt(this.currentAction))[this.actionFrame][14] == 0 && this.fireHeld && this.poseRepeats < 2) {
                            this.frameHold = 1;
                            this.actionFrame = 0;
                            ++this.poseRepeats;
                            this.awardPoints(this.currentAction);
                            if (this.currentAction == 2) {
                                this.actionFrame = 13;
                                this.frameHold = 0;
                            }
                            this.spendPoseEnergy(this.currentAction);
                        }
                        // Pose 8, being caught, loops without end.
                        if (this.actionFrame >= (this.currentAction < 0 ? 0 : ((byte[][]) this.animations.elementAt(this.currentAction)).length) && this.currentAction == 8) {
                            this.frameHold = 1;
                            this.actionFrame = 0;
                        }
                        // At the end of the table: score the pose, face direction 0 (4 after pose
                        // 3), and return to idle.
                        if (this.actionFrame >= (this.currentAction < 0 ? 0 : ((byte[][]) this.animations.elementAt(this.currentAction)).length)) {
                            this.awardPoints(this.currentAction);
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
                            this.finishPose(this.currentAction);
                            this.currentAction = -1;
                        }
                        --this.frameHold;
                    }
                    break;
                }
            }
            int newX;
            int newY;
            // Walkers, meaning every type except the ball and bonuses, move 5 pixels per tick in
            // their direction, less at low energy and more during effect 11.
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
                    // Energy 51 to 75 costs 1 pixel, 26 to 50 costs 2, and 25 or less costs 3.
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
                    // Straight moves are scaled by 45/32, about 1.4, to match the length of a
                    // diagonal step; speed 5 gives 7.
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
                            stepY = speedY;
                            break;
                        }
                        case 4: 
                        case 5: 
                        case 3: {
                            stepY = -speedY;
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
                            stepX = speedX;
                            break;
                        }
                        case 5: 
                        case 6: 
                        case 7: {
                            stepX = -speedX;
                            break;
                        }
                    }
                    newX = stepX + o[1];
                    newY = stepY + o[2];
                    // Column 4 cycles 1..4 while walking and is 0 when standing.
                    o[4] = o[4] % 4 + 1;
                    // Walkers other than the figure spend 3 energy per step; the figure pays only
                    // for poses and contacts.
                    if (o[0] != 1) {
                        o[7] -= 3;
                    }
                    if (o[7] < 0) {
                        o[7] = 0;
                    }
                } else {
                    newX = o[1];
                    newY = o[2];
                    // Standing restores 2 energy per tick unless a pose runs; column 5 advances
                    // faster at low energy, by 4, 6, 10 or 16.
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
                // Ball and bonus flight: move column 7 pixels in the direction and lose one speed
                // per tick. Height in column 9 follows a triangle over the flight, peaking at 101
                // at half the start speed.
                newX = o[1];
                newY = o[2];
                switch (o[3]) {
                    default: {
                        break;
                    }
                    case 0: 
                    case 1: 
                    case 7: {
                        newY += o[7];
                        break;
                    }
                    case 4: 
                    case 5: 
                    case 3: {
                        newY -= o[7];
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
                        newX += o[7];
                        break;
                    }
                    case 5: 
                    case 6: 
                    case 7: {
                        newX -= o[7];
                        break;
                    }
                }
                if (o[7] > 0) {
                    --o[7];
                }
                if (o[8] > 0) {
                    // For example, start speed 20 at speed 15 gives 101 - 100 × 5 / 10 = 51.
                    o[9] = 101 - 100 * (o[8] / 2 - o[7] < 0 ? -(o[8] / 2 - o[7]) : o[8] / 2 - o[7]) / (o[8] / 2);
                    // Landing clears height and speed.
                    if (o[9] <= 0 || o[7] <= 0) {
                        o[9] = 0;
                        o[8] = 0;
                        o[7] = 0;
                    }
                }
            }
            // The ball bounces off the side lines at speed 4 or more. Crossing an end line between
            // the posts is a goal and frees the ball.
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
                    // The posts span x -60 to 52 at the bottom end and -52 to 52 at the top.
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
                    // Points go only when column 12, the last kicker, is the figure.
                    if (this.getObject(o[12]) == this.streaker) {
                        this.awardPoints(12);
                        if (options[1]) {
                            Display.getDisplay(this).vibrate(500);
                        }
                        this.shakeTimer += 5;
                    }
                    o[0] = 0;
                }
            } else if (o == this.streaker) {
                // The figure stays within x ±208 and y -256 to 254.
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
                // Other rows refuse a step that would leave the pitch.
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
                // Each blocking pair within 12 pixels (144) gets up to three pushes;
                // resolveContact decides whether the pair blocks.
                if (otherIndex != i) {
                    int[] obstacle = this.objects[otherIndex];
                    if (obstacle[0] == 0) continue;
                    int obstacleX = obstacle[1];
                    int obstacleY = obstacle[2];
                    int attempts = 0;
                    while (this.distanceSquared(newX, newY, obstacleX, obstacleY) < 144 && attempts < 3) {
                        ++attempts;
                        if (this.distanceSquared(newX, newY, obstacleX, obstacleY) < 144 && this.resolveContact(o, obstacle, i, otherIndex, moving)) {
                            // A blocked ball stops where it is.
                            if (o[0] == 6) {
                                o[7] = 0;
                                continue;
                            }
                            // After three pushes the row keeps its old position.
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
                            // For a diagonal step, the step is reversed along the axis on which
                            // the obstacle lies farther off.
                            if (moveX != 0 && moveY != 0) {
                                if ((offsetX < 0 ? -offsetX : offsetX) > (offsetY < 0 ? -offsetY : offsetY)) {
                                    newX = o[1] - moveX;
                                    continue;
                                }
                                newY = o[2] - moveY;
                                continue;
                            }
                            // For a straight step, the row slides sideways away from the obstacle
                            // by the step length; moving up 5 with the obstacle to the right
                            // shifts it 5 pixels left.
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
            // Final clamp: a row may not step farther out of the pitch, though one already outside
            // keeps its place.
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
        if (this.excitement <= 100) return;
        this.excitement = 100;
    }

    /**
     * Compares the first eight bytes with the fixed PNG signature.
     */
    private static boolean isPngHeader(byte[] data) {
        boolean valid = true;
        byte[] signature = {-119, 80, 78, 71, 13, 10, 26, 10};
        for (int i = 0; i < 8; i++) {
            if (signature[i] != data[i])
                valid = false;
        }

        return valid;
    }

    private static int readChunkLength(byte[] data, int offset) {
        // Read 32-bit big-endian chunk length at the given offset
        int value = (((data[offset + 0] + 256) % 256) << 24)
                | (((data[offset + 1] + 256) % 256) << 16)
                | (((data[offset + 2] + 256) % 256) << 8)
                | (((data[offset + 3] + 256) % 256));
        // A length with the top bit set is read as 0.
        if (value < 0)
            value = 0;
        return value;
    }

    /**
     * Compares the chunk type with PLTE, ignoring ASCII case by clearing bit 5.
     */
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

    /**
     * CRC-32 with the reflected polynomial 0xEDB88320, the checksum PNG chunks carry; the table is
     * built on first use.
     */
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
        // Starts at all ones and is inverted at the end, as the standard requires.
        return ~crc;
    }

    /**
     * The stored CRC follows the data and covers the 4-byte type and the data, which is why the
     * computation starts at offset + 4.
     */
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

    /**
     * Recomputes and stores the CRC after a chunk is edited, so the stored value matches the new
     * bytes.
     */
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

    /**
     * Walks the chunks after the signature, recolours the RGB entries of each valid PLTE chunk and
     * decodes the edited bytes. Returns null on a bad signature or any exception.
     */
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
                // Length plus 12 steps over the length, type, data and CRC fields.
                pos += chunkLength + 12;
            }
            return Image.createImage(data, 0, length);
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Reads the whole resource into memory, then recolours and decodes it. When available()
     * reports no size, it counts the bytes and reopens the resource.
     */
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
                // One read call fills the array.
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

    /**
     * Palette entries are RGB triples. Each one is compared with every source colour and replaced
     * at most once, with toColors[fromColors.length * mapIndex + k]; a match on the second source
     * colour with mapIndex 0 takes toColors[1].
     */
    private static void recolorChunk(byte[] data, int start, int length,
            int mapIndex, int[] fromColors, int[] toColors) {
        try {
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
                        data[pos + 0] = (byte) ((toColors[index] >> 16) & 0xff);
                        data[pos + 1] = (byte) ((toColors[index] >> 8) & 0xff);
                        data[pos + 2] = (byte) ((toColors[index]) & 0xff);
                    }
                }
                pos += 3;
            }
        } catch (Exception e) {
        }

    }

    /**
     * Plays only for an on-screen steward while no pose runs, and only when timeLeft is more than
     * 40 past the last play.
     */
    public void playStewardAlert(int[] steward) {
        if (options[0] && (currentAction <= -1) && isOnScreen(steward[1], steward[2])
                && (lastAlertTick + 40 < timeLeft)) {
            lastAlertTick = timeLeft;
            soundPlayer.play(10);
        }
    }

    /**
     * Bump sound, spaced 20 ticks in the same way.
     */
    public void playPulseSound() {
        if (options[0] && (lastPulseTick + 20 < timeLeft)) {
            lastPulseTick = timeLeft;
            soundPlayer.play(5);
        }
    }

    /**
     * Low energy sound, spaced 40 ticks.
     */
    public void playWarningSound() {
        if (options[0] && (lastWarningTick + 40 < timeLeft)) {
            lastWarningTick = timeLeft;
            soundPlayer.play(18);
        }
    }

    /**
     * Also plays when lastSpeedTick is above timeLeft, which happens when the counter runs down in
     * mode 1. Both volume branches clamp to 0, so sound 11 is played.
     */
    public void updateSpeedSound(int unitId) {
        if (paused) {
            return;
        }

        if (options[0]
                && ((lastSpeedTick + 20 < timeLeft) || (lastSpeedTick > timeLeft))) {
            lastSpeedTick = timeLeft;

            int volume;
            if (lastPose == unitId)
                volume = (0 * excitement) / 3 / 100;
            else
                volume = (0 * excitement) / 100 - (nextRandom() & 1);

            int lowest = volume < -1 ? volume : -1;
            volume = 0 > lowest ? 0 : lowest;

            soundPlayer.play(11 + volume);
        }
    }

    /**
     * Called only while the game is paused in state 202. Each key becomes a digit or '.', is
     * shifted into the buffer, and the buffer is searched for fixed digit sequences. The first
     * match changes figure columns, unlocked skins, score or stage, shows the buffer as a message
     * and resets it.
     */
    private void processCheatKey(int key) {
        String inputKey;
        switch (key) {
        case Canvas.KEY_NUM0: {
            inputKey = "0";
            break;
        }
        case Canvas.KEY_NUM1: {
            inputKey = "1";
            break;
        }
        case Canvas.KEY_NUM2: {
            inputKey = "2";
            break;
        }
        case Canvas.KEY_NUM3: {
            inputKey = "3";
            break;
        }
        case Canvas.KEY_NUM4: {
            inputKey = "4";
            break;
        }
        case Canvas.KEY_NUM5: {
            inputKey = "5";
            break;
        }
        case Canvas.KEY_NUM6: {
            inputKey = "6";
            break;
        }
        case Canvas.KEY_NUM7: {
            inputKey = "7";
            break;
        }
        case Canvas.KEY_NUM8: {
            inputKey = "8";
            break;
        }
        case Canvas.KEY_NUM9: {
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
        // Earlier tests win, so the order of these checks decides which of two overlapping
        // sequences applies.
        if (codeBuffer.indexOf("6253324425") != -1) {
            streaker[10] = 15;
            streaker[11] = 9999999;
        } else if (codeBuffer.indexOf("4655694323") != -1) {
            streaker[8] = 35;
        } else if (codeBuffer.indexOf("7328744323") != -1) {
            streaker[8] = 18;
        } else if (codeBuffer.indexOf("265544323") != -1) {
            streaker[8] = 20;
        } else if (codeBuffer.indexOf("7842543") != -1) {
            streaker[10] = 11;
            streaker[11] = 9999999;
        } else if (codeBuffer.indexOf("24337532337") != -1) {
            streaker[10] = 16;
            streaker[11] = 9999999;
        } else if (codeBuffer.indexOf("225567262") != -1) {
            int[] ball = allocateObject(6, false);
            if (ball != null) {
                ball[1] = streaker[1];
                ball[2] = streaker[2];
            }
        } else if (codeBuffer.indexOf("787373548937") != -1) {
            if (streaker[6] == 9999) {
                streaker[6] = 9999;
            } else {
                streaker[6] = 9999;
            }
        } else if (codeBuffer.indexOf("493723548937") != -1) {
            unlockedSkins = 10;
        } else if (codeBuffer.indexOf("48736") != -1) {
            score += 5000;
        } else if ((codeBuffer.indexOf("23266387") == -1)
                || (codeBuffer.indexOf("23266387") != (codeBuffer.length() - 8 - 1))) {
            // The stage sequence counts only when it sits at the end, followed by exactly one more
            // key.
            return;
        } else {
            // The digit typed after the code
            int chosenStage = codeBuffer.charAt(codeBuffer.length() - 1) - 48;

            // That last key gives the stage digit, and it applies only in mode 1; a '.' would give
            // '.' - 48 = -2.
            if (this.gameMode != 0)
                stage = chosenStage;
        }

        // Shown as a message; vibration confirms when enabled.
        showMessage(codeBuffer, null);
        codeBuffer = "n,-!+f#h.....";
        if (options[1])
            Display.getDisplay(this).vibrate(100);
    }

    /**
     * Builds and shows the screen for currentScreen. With a load pending, it shows loading screen
     * 13 on the shared canvas and starts the StateThread after the display change. Screen 11
     * reuses the canvas, and other screens are built from screenTable and then filled by screen
     * id.
     */
    private void refreshScreen() {
        Displayable next = null;
        Thread thread = null;
        if (loadRequested) {
            thread = new StateThread(this);
            currentScreen = 13;
            loadProgress = -1;
            loadingDots = 0;
            if (canvas == null) {
                pauseCounter = 1;
                canvas = (GameCanvas) buildScreen(currentScreen);
            } else {
                canvas.repaintPending = true;
            }
            next = canvas;
            canvas.startLoop(true, true);
        } else {
            // Screen 11 is not built here; the shared canvas is used below.
            if (currentScreen != 11) {
                next = buildScreen(currentScreen);
            }
        }
        switch (currentScreen) {
        case 11: {
            switch (subState) {
            case 202: {
                // Entering play with no time left clears the pose and message and refills energy.
                if (timeLeft <= 0) {
                    currentAction = -1;
                    poseRepeats = 0;
                    actionFrame = 0;
                    fireHeld = false;
                    firstLine = null;
                    detail = null;
                    messageTimer = 0;
                    streaker[7] = 100;
                }
                break;
            }
            default:
                break;
            }
            if (canvas == null) {
                pauseCounter = 1;
                canvas = (GameCanvas) buildScreen(currentScreen);
            } else {
                canvas.repaintPending = true;
            }
            next = canvas;
            canvas.startLoop(true, true);
            break;
        }
        case 1: {
            // Splash screens paint their image once, on the next paint after splashPending is set.
            splashPending = true;
            ((GameCanvas) next).startLoop(true, true);
            break;
        }
        case 2: {
            splashPending = true;
            ((GameCanvas) next).startLoop(true, true);
            if (options[0]) {
                soundPlayer.stopAll();
                soundPlayer.play(0);
            }
            break;
        }
        case 4: {
            // Screen 4 starts a fresh history.
            if (history != null) {
                history.removeAllElements();
            }
            break;
        }
        // Help form: each icon from loadIcons followed by its text, so loadIcons must have run
        // first.
        case 20: {
            currentForm.append(" \n \n");
            currentForm.append(speedIcon);
            currentForm.append(getString(87));
            currentForm.append(" \n \n");
            currentForm.append(pointsIcon);
            currentForm.append(getString(83));
            currentForm.append(" \n \n");
            currentForm.append(energyIcon);
            currentForm.append(getString(86));
            currentForm.append(" \n \n");
            currentForm.append(protectionIcon);
            currentForm.append(getString(84));
            currentForm.append(" \n \n");
            currentForm.append(tackleIcon);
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
        // Best scores from store 5, mode 0 then mode 1.
        case 5: {
            int[] totals = loadRecord();
            StringBuffer buf = new StringBuffer();
            String s0 = " " + getString(70) + ":\n  " + totals[0]
                    + "\n";
            String s1 = " " + getString(53) + ": \n  " + totals[1]
                    + "\n";
            buf.append(s0 + "\n");
            buf.append(s1);
            currentForm.append(buf.toString());
            break;
        }
        case 6: {
            // The options list mirrors options; leaveScreen reads it back and saves it.
            currentList.setSelectedFlags(options);
            break;
        }
        default: {
            break;
        }
        }
        if (next != null) {
            if (next instanceof List) {
                // Implicit lists reopen on the position putEntry remembered, clamped to the last
                // entry.
                if ((((this.currentScreenDef) >> 4) & 0xf) == 1) {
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

            // An alert from switchWithText shows first and gives way to the new screen when
            // dismissed.
            if ((alertTitle != null) && (alertText != null)) {
                Alert alert = new Alert(alertTitle);
                alert.setString(alertText);
                alert.setTimeout(Alert.FOREVER);
                Display.getDisplay(this).setCurrent(alert, next);
            } else {
                Display.getDisplay(this).setCurrent(next);
            }

            currentDisplay = next;
        }

        // The thread starts only after the loading screen is current.
        if (thread != null) {
            thread.start();
        }
    }

    /**
     * Saves what the screen being left needs: key state is cleared, the options list is read back
     * and written to store 1 (stopping sounds when sound was switched off), an implicit list's
     * position is remembered, and the form and list references are dropped.
     */
    private void leaveScreen() {
        switch (currentScreen) {
        case 11: {
            leftKeys = 0;
            rightKeys = 0;
            upKeys = 0;
            downKeys = 0;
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
            switch (this.currentScreenDef & 0xf) {
            case 1: {
                currentForm = null;
                break;
            }
            case 2: {
                if ((((this.currentScreenDef) >> 4) & 0xf) == 1)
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
            // Screen ids sit in the low 10 bits of the code, so at most 1024 screens can be
            // reached.
            pushHistory(currentScreen);
            switchTo(command & 0x3ff);
            return;
        }
        if ((command & 0x800) != 0) {
            showScreen(command & 0x3ff);
            return;
        }
        // Code 6 goes back: it forgets this screen's list position, clears the list-type bits so
        // leaveScreen does not store it again, and returns to the previous screen.
        if ((command & 0x3ff) == 6) {
            putEntry(currentScreen, 0);
            currentScreenDef &= ~0xf0;
            switchTo(popHistory());
            return;
        }
        switch (command & 0x3ff) {
        case 1: {
            destroyApp(true);
            break;
        }
        // Codes 23, 27 and 28 open the game screen with loading, in states 203, 208 and 209.
        case 23: {
            paused = false;
            setSubState(203);
            switchWithFlag(11, true);
            break;
        }
        case 27: {
            setSubState(128 + 80);
            switchWithFlag(11, true);
            break;
        }
        case 28: {
            paused = false;
            setSubState(128 + 81);
            switchWithFlag(11, true);
            break;
        }
        case 18: {
            // Quick match: two random teams 1..32, made different by moving the second one along;
            // then falls through to the shared start with mode 0.
            homeTeam = (byte) (randomBelow(52 - 20) + 1);
            awayTeam = (byte) (randomBelow(52 - 20) + 1);
            if (awayTeam == homeTeam) {
                if (awayTeam < 32) {
                    awayTeam++;
                } else
                    awayTeam--;
            }
            gameMode = 0;
        }
        case 19: {
            // Case 18 falls through to here with i = 3; code 19 picks the tournament, draws its
            // pairings and uses store 4.
            int i = 3;
            if ((command & 0x3ff) == 19) {
                gameMode = 1;
                shuffleDraw();
                stage = 0;
                i = 4;
            }
            paused = false;
            // Without saved stats in store 2 the character menu comes first; otherwise screen 24
            // or 26, depending on a saved game for the mode.
            if (!hasSavedData(2)) {
                setSubState(203);
                switchWithFlag(11, true);
            } else {
                if (hasSavedData(i)) {
                    switchTo(24);
                } else {
                    switchTo(26);
                }
            }
            break;
        }
        case 12: {
            // Codes 12 and 13 set the censor bars and go to screen 4.
            censored = false;
            switchTo(4);
            break;
        }
        case 13: {
            censored = true;
            switchTo(4);
            break;
        }
        case 29: {
            switchWithFlag(20, true);
            break;
        }
        case 7: {
            // Resets both best scores and shows them.
            int[] totals = new int[2];
            totals[0] = 0;
            totals[1] = 0;
            saveRecord(totals);
            switchTo(5);
            break;
        }
        case 25: {
            // Saves, stops the canvas and drops it so the next game builds a new one.
            saveProgress();
            canvas.repaintPending = false;
            canvas.running = false;
            canvas = null;
            switchTo(4);
            break;
        }
        case 31: {
            int i;
            if (gameMode == 0) {
                i = 3;
            } else {
                i = 4;
            }
            // Asks before overwriting an existing save.
            if (hasSavedData(i)) {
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
            // Leaving the game asks about saving when play was running.
            if (askToSave) {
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
            // Skips the censor question when resource a says so.
            if (skipCensorQuestion) {
                switchTo(4);
            } else
                switchTo(16);
            break;
        }
        }
    }

    /**
     * Cases fall through: entering 202 also runs 204's resets, and entering 205 runs 207's and
     * 210's steps as well.
     */
    private void onStateEnter() {
        switch (subState) {
        case 202: {
            paused = false;
        }
        case 204: {
            leftKeys = 0;
            rightKeys = 0;
            upKeys = 0;
            downKeys = 0;
            titleScroll = 100;
            labelScroll = 100;
            hintScroll = 100;
        }
            break;
        case 205: {
            int i;
            if (gameMode == 0) {
                i = 3;
            } else {
                i = 4;
            }
            // Being caught marks the mode's save as empty with a one-byte record.
            writeByteStore(new byte[] { (byte) 255 }, i);
        }
        case 207: {
            // A tournament unlocks skins from 4 up whose price the score beats, in order; a score
            // of 12000 unlocks skins 4 and 5.
            saveHighScore();
            if (gameMode == 1)
                for (int i = 3; i < 10; i++) {
                    if (unlockedSkins < i + 1 && score > skinPrices[i])
                        unlockedSkins++;
                }
            saveStats();
        }
        case 210: {
            keyDelay = 0;

            titleScroll = 100;
            labelScroll = 100;
            hintScroll = 100;
        }
            break;
        case 209: {
            // Random scoreline 0..9 each for the scoreboard.
            homeGoals = (byte) randomBelow(10);
            awayGoals = (byte) randomBelow(10);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Also falls through: leaving 204 refills energy and clears the pose, leaving 203 checks the
     * skin is unlocked, and all three clear direction keys.
     */
    private void onStateExit() {
        switch (subState) {
        case 204: {
            paused = false;
            currentAction = -1;
            poseRepeats = 0;
            actionFrame = 0;
            fireHeld = false;
            firstLine = null;
            detail = null;
            messageTimer = 0;
            streaker[7] = 100;
        }
        case 203: {
            // A locked skin reverts the choice to the defaults before play.
            if (selectedSkin >= unlockedSkins) {
                selectedSkin = 0;
                selectedGender = 0;
                skinTone = 0;
            }
            pauseCounter = 1;
        }
        case 202: {
            leftKeys = 0;
            rightKeys = 0;
            upKeys = 0;
            downKeys = 0;
        }
            break;
        }
    }

	/**
	 * One logic tick for the game screen. Play runs update and the timer unless paused. While
	 * caught (205), rows keep moving, and the nearest type-2 row within 60 pixels becomes type 8.
	 */
	public void updateGame() {
		switch (currentScreen) {
		case 11:
			switch (subState) {
			case 202:
				if (paused) {
					soundPlayer.stopAll();
					break;
				}
				update();
				updateTimer();
				break;
			case 203:
				if (paused) {
					paused = false;
				}
				break;
			case 205: {
				if (paused) {
					break;
				}
				update();
				int[] nearest = getObject(findNearestIndex(streaker[1], streaker[2], streaker, 2));
				if (nearest != null && distanceSquared(nearest[1], nearest[2], streaker[1], streaker[2]) < 3600) {
					nearest[0] = 8;
				}
				break;
			}
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Key -22 in the game states opens screen 12 and pauses, recording whether to offer saving;
	 * once the figure is caught it goes straight to screen 4. The other keys are handled per state
	 * below.
	 */
	public void handleKeyPressed(int keyCode) {
		switch (currentScreen) {
		case 11:
			switch (subState) {
			case 202:
			case 203:
			case 204:
			case 205:
			case 207:
			case 210:
				if (keyCode == -22) {
					canvas.running = false;
					if (streaker[0] != 7) {
						if (subState != 203 && (subState != 204 || gameMode != 0)) {
							askToSave = true;
						} else {
							askToSave = false;
						}
						switchTo(12);
						paused = true;
						return;
					}
					canvas.running = false;
					canvas.repaintPending = false;
					canvas = null;
					switchTo(4);
				}
				break;
			default:
				break;
			}
			switch (subState) {
			case 202:
				if (paused) {
					processCheatKey(keyCode);
					if (keyCode == Canvas.KEY_NUM0) {
						leftKeys = 0;
						rightKeys = 0;
						upKeys = 0;
						downKeys = 0;
						fireHeld = false;
						paused = false;
					}
					break;
				}
				// Input needs the figure active and keyDelay at 15; every key also restarts the
				// message scroll.
				if (streaker != null && streaker[0] == 1 && keyDelay >= 15) {
					titleScroll = 0;
					labelScroll = 0;
					hintScroll = 0;
					switch (keyCode) {
					case -20:
					case Canvas.KEY_NUM5:
						// The fire key picks a pose from the area the figure stands in; outside
						// every area nothing happens.
						lastArea = classifyPlayerPosition(false);
						if (currentAction == -1 && lastArea != -1) {
							switch (lastArea) {
							case 0:
								currentAction = 1;
								break;
							case 1:
								currentAction = 0;
								break;
							case 2:
							case 3:
							case 16:
							case 17:
								currentAction = 2;
								break;
							case 4:
							case 5:
							case 6:
							case 7:
								currentAction = 3;
								break;
							case 8:
							case 9:
							case 10:
							case 11:
								currentAction = 4;
								break;
							case 12:
							case 13:
								currentAction = 5;
								break;
							case 14:
							case 15:
								// The side areas need effect 16, which the pose uses up.
								if (streaker[10] == 16) {
									currentAction = 6;
									streaker[10] = -1;
								}
								break;
							default:
								break;
							}
							// Starting a pose ends effect 15.
							if (streaker[10] == 15 && streaker[11] > 0) {
								streaker[11] = 0;
							}
							poseRepeats = 0;
							actionFrame = 0;
							fireHeld = true;
							poseStartX = streaker[1];
							startPose(currentAction);
						}
						break;
					case -6:
					case Canvas.KEY_NUM8:
						// Arrow keys set bits 0 and 1; diagonal number keys set bit 0 and their
						// own bit, 2 or 3, on both axes.
						downKeys |= 3;
						break;
					case -5:
					case Canvas.KEY_NUM6:
						rightKeys |= 3;
						break;
					case -2:
					case Canvas.KEY_NUM4:
						leftKeys |= 3;
						break;
					case -1:
					case Canvas.KEY_NUM2:
						upKeys |= 3;
						break;
					case Canvas.KEY_NUM0:
						paused = true;
						break;
					case Canvas.KEY_NUM1:
						leftKeys |= 9;
						upKeys |= 9;
						break;
					case Canvas.KEY_NUM3:
						upKeys |= 5;
						rightKeys |= 5;
						break;
					case Canvas.KEY_NUM7:
						leftKeys |= 5;
						downKeys |= 5;
						break;
					case Canvas.KEY_NUM9:
						downKeys |= 9;
						rightKeys |= 9;
						break;
					default:
						break;
					}
				}
				break;
			case 203:
				switch (keyCode) {
				case -20:
				case Canvas.KEY_NUM5:
					// Confirm: on the skin row an unlocked skin moves on to the tone row and a
					// locked one shows its price; the gender row goes back to skins; the tone row
					// saves and starts the match.
					switch (menuStep) {
					case 0:
						if (selectedSkin < unlockedSkins) {
							menuStep = 2;
							selectorTargetX = 52;
							cameraX = 20;
							break;
						}
						showMessage(getString(78), Integer.toString(skinPrices[selectedSkin]));
						break;
					case 1:
						menuStep = 0;
						selectorTargetX = 82;
						break;
					case 2:
						if (selectedSkin < unlockedSkins) {
							saveStats();
						}
						setSubState(209);
						switchWithFlag(11, true);
						break;
					default:
						break;
					}
					break;
				case -5:
				case Canvas.KEY_NUM6:
					if (menuStep == 1) {
						if (selectedGender == 0) {
							selectedGender = 1;
							streaker[9] = 1;
						} else {
							selectedGender = 0;
							streaker[9] = 0;
						}
						genderSwitchFrame = 0;
						break;
					}
					if (menuStep == 0) {
						selectedSkin = (selectedSkin + 1 + 10) % 10;
						if (selectedSkin < unlockedSkins) {
							streaker[8] = selectedSkin;
							break;
						}
						// Locked skins are shown with a placeholder
						streaker[8] = 36;
						break;
					}
					if (menuStep == 2) {
						// Tone cycles through 0..2 along with its swatch colour.
						skinTone = (skinTone + 1 + 3) % 3;
						switch (skinTone) {
						case 0:
							skinToneColor = 16755834;
							break;
						case 1:
							skinToneColor = 13333586;
							break;
						case 2:
							skinToneColor = 7748388;
							break;
						default:
							break;
						}
					}
					break;
				case -2:
				case Canvas.KEY_NUM4:
					if (menuStep == 1) {
						if (selectedGender == 0) {
							selectedGender = 1;
						} else {
							selectedGender = 0;
						}
						streaker[9] = selectedGender;
						genderSwitchFrame = 0;
						break;
					}
					if (menuStep == 0) {
						selectedSkin = (selectedSkin - 1 + 10) % 10;
						if (selectedSkin < unlockedSkins) {
							streaker[8] = selectedSkin;
							break;
						}
						streaker[8] = 36;
						break;
					}
					if (menuStep == 2) {
						skinTone = (skinTone - 1 + 3) % 3;
						switch (skinTone) {
						case 0:
							skinToneColor = 16755834;
							break;
						case 1:
							skinToneColor = 13333586;
							break;
						case 2:
							skinToneColor = 7748388;
							break;
						default:
							break;
						}
					}
					break;
				default:
					break;
				}
				break;
			case 204:
				// Any key ends the intro and starts play without loading.
				setSubState(202);
				switchWithFlag(11, false);
				break;
			case 205:
			case 207:
			case 210:
				// Result screens: after the delay, mode 0 goes back to screen 4 and mode 1
				// continues.
				if (keyDelay >= 15) {
					if (gameMode == 0) {
						canvas.running = false;
						canvas.repaintPending = false;
						canvas = null;
						switchTo(4);
					} else {
						nextStage();
					}
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Clears only the held bit of each key and leaves bit 0, so a quick tap still moves the figure
	 * once.
	 */
	public void handleKeyReleased(int keyCode) {
		switch (currentScreen) {
		case 11:
			switch (subState) {
			case 202:
				switch (keyCode) {
				case -20:
				case Canvas.KEY_NUM5:
					fireHeld = false;
					break;
				case -6:
				case Canvas.KEY_NUM8:
					downKeys &= ~2;
					break;
				case -5:
				case Canvas.KEY_NUM6:
					rightKeys &= ~2;
					break;
				case -2:
				case Canvas.KEY_NUM4:
					leftKeys &= ~2;
					break;
				case -1:
				case Canvas.KEY_NUM2:
					upKeys &= ~2;
					break;
				case Canvas.KEY_NUM1:
					leftKeys &= ~8;
					upKeys &= ~8;
					break;
				case Canvas.KEY_NUM3:
					upKeys &= ~4;
					rightKeys &= ~4;
					break;
				case Canvas.KEY_NUM7:
					leftKeys &= ~4;
					downKeys &= ~4;
					break;
				case Canvas.KEY_NUM9:
					downKeys &= ~8;
					rightKeys &= ~8;
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Draws the game screen by state. In play it shakes the view, moves the camera, and draws
	 * pitch, objects, foreground and HUD: excitement meter, score, active effect icon, clock,
	 * energy bar and message.
	 */
	public void paintGame(Graphics graphics) {
		switch (currentScreen) {
		case 11:
			switch (subState) {
			case 202:
				// Screen shake
				if (options[4] && shakeTimer > 0) {
					// Offset of -1, 0 or +1 times shakeTimer × 5.98 pixels on each axis;
					// shakeTimer 5 gives up to 29 pixels.
					graphics.translate((randomBelow(3) - 1) * (shakeTimer * 10 * 299 / 500), (randomBelow(3) - 1) * (shakeTimer * 10 * 299 / 500));
				}
				updateCamera();
				drawWorld(graphics);
				renderObjects(graphics);
				drawForeground(graphics);
				if (options[4] && shakeTimer > 0) {
					// Undoes the shake offset before the HUD is drawn.
					graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
					shakeTimer--;
				}
				if (paused) {
					drawScoreboard(graphics, getString(125));
					break;
				}
				frameCodes[46] = 0;
				spriteX[46] = 0;
				spriteY[46] = 0;
				drawSprite(graphics, 46);
				// Meter frame 3 for excitement 0 to 24, down to frame 0 at 75 or more.
				frameCodes[50] = (byte) (3 - (excitement / 25 < 3 ? excitement / 25 : 3));
				spriteX[50] = 2;
				spriteY[50] = 2;
				drawSprite(graphics, 50);
				// Large scores are shortened by shifting, so "k" counts units of 1024 and "M"
				// units of 1048576.
				if (score > 99999999) {
					drawTextLine(graphics, (score >> 20) + "M", 54, 2,
							false, 0, true);
				} else if (score > 999999) {
					drawTextLine(graphics, (score >> 10) + "k", 54, 2,
							false, 0, true);
				} else {
					drawTextLine(graphics, Integer.toString(score), 54, 2, false, 0, true);
				}
				frameCodes[47] = 0;
				spriteX[47] = (short) (240 - spriteDefs[472]);
				spriteY[47] = 0;
				drawSprite(graphics, 47);
				if (streaker[11] > 0 && streaker[10] >= 11 && streaker[10] <= 17) {
					if (streaker[10] == 16) {
						frameCodes[39] = (byte) ((streaker[10] - 11) * 2);
					} else {
						// The effect icon blinks between its two frames, except for effect 16.
						frameCodes[39] = (byte) ((streaker[10] - 11) * 2 + (timeLeft & 1));
					}
					spriteX[39] = (short) (240 - spriteDefs[392] - 2);
					spriteY[39] = 2;
					drawSprite(graphics, 39);
				}
				// Ten ticks per second; 725 ticks shows 1:12.
				if (timeLeft / 10 % 60 < 10) {
					drawTextLine(graphics,
							timeLeft / 10 / 60 + ":0" + timeLeft / 10 % 60, 194, 2, false, 0, true);
				} else {
					drawTextLine(graphics,
							timeLeft / 10 / 60 + ":" + timeLeft / 10 % 60, 194, 2, false, 0, true);
				}
				frameCodes[49] = 0;
				spriteX[49] = (short) (240 - spriteDefs[492] >> 1);
				spriteY[49] = (short) (299 - spriteDefs[493]);
				drawSprite(graphics, 49);
				// Energy bar, clipped to the current energy
				graphics.setClip(0, 0, (240 - spriteDefs[492] >> 1) + 23 + streaker[7] * spriteDefs[482] / 100, 299);
				// The clip width grows with energy, so 100 energy shows the whole bar.
				graphics.drawImage(images[48], (240 - spriteDefs[492] >> 1) + 23, 299 - spriteDefs[493] + 5, Graphics.TOP | Graphics.LEFT);
				graphics.setClip(0, 0, 240, 299);
				if (energyWarning > 0) {
					if (streaker[7] > 50) {
						energyWarning = 0;
					} else if ((energyWarning >> 1 & 1) == 0 || energyWarning == 20) {
						graphics.setColor(16711680);
						graphics.drawRect((240 - spriteDefs[492] >> 1) + 23, 299 - spriteDefs[493] + 5, spriteDefs[482], spriteDefs[483]);
					}
					energyWarning--;
				}
				if (messageTimer > 0) {
					if (firstLine != null) {
						messageOffset = drawWrappedText(graphics, firstLine, 120, 30, false, messageOffset, false, 3);
					}
					if (detail != null) {
						drawWrappedText(graphics, detail, 120, 224, true, messageOffset, false, 0);
					}
					messageTimer--;
					if (messageTimer <= 0) {
						lastPoints = 0;
						messageOffset = 100;
					}
				}
				break;
			case 203:
				drawSelectionMenu(graphics);
				break;
			case 204:
				// Intro (204): the pose animation loops, switching at random between poses 3 and
				// 1, and in mode 1 the scoreboard names the round.
				if (actionFrame < (currentAction < 0 ? 0 : ((byte[][]) animations.elementAt(currentAction)).length) - 1) {
					actionFrame++;
				} else {
					if ((nextRandom() & 1) == 0) {
						currentAction = 3;
					} else {
						currentAction = 1;
					}
					poseStartX = streaker[1];
					actionFrame = 0;
					poseRepeats = 0;
					actionFrame = 0;
					fireHeld = true;
				}
				stepCamera();
				drawWorld(graphics);
				renderObjects(graphics);
				drawForeground(graphics);
				if (gameMode == 1) {
					String s = null;
					switch (stage) {
					case 0:
						s = getString(138) + " " + getString(76) + " 1";
						break;
					case 1:
						s = getString(138) + " " + getString(76) + " 2";
						break;
					case 2:
						s = getString(138) + " " + getString(76) + " 3";
						break;
					case 3:
						s = getString(138) + " " + getString(76) + " 4";
						break;
					case 4:
						s = getString(145) + " " + getString(76) + " 1";
						break;
					case 5:
						s = getString(145) + " " + getString(76) + " 2";
						break;
					case 6:
						s = getString(147);
						break;
					case 7:
						s = getString(75);
						break;
					default:
						break;
					}
					drawScoreboard(graphics, s);
					break;
				}
				drawScoreboard(graphics, null);
				break;
			case 205:
				drawDialog(graphics, getString(77));
				if (keyDelay < 15) {
					keyDelay++;
					if (keyDelay == 15 && !paused && options[0]) {
						soundPlayer.play(19);
					}
				}
				break;
			case 207:
				// Stage 8 means the tournament is over, so a different title appears.
				if (stage < 8) {
					drawDialog(graphics, getString(118));
				} else {
					drawDialog(graphics, getString(54));
				}
				if (keyDelay < 15) {
					keyDelay++;
				}
				break;
			case 210:
				drawDialog(graphics, getString(122));
				if (keyDelay < 15) {
					keyDelay++;
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	public void paintScreen(Graphics graphics) {
		switch (currentScreen) {
		case 1:
			try {
				if (splashPending) {
					graphics.setColor(16777215);
					graphics.fillRect(0, 0, 240, 299);
					// The splash image is decoded for this one paint and not kept.
					graphics.drawImage(Image.createImage("/65000.png"), 120, 149, Graphics.HCENTER | Graphics.VCENTER);
					splashPending = false;
				}
				break;
			} catch (Exception e) {
				break;
			}
		case 2:
			try {
				if (splashPending) {
					graphics.setColor(1688);
					graphics.fillRect(0, 0, 240, 299);
					graphics.drawImage(Image.createImage("/65001.png"), 120, 149, Graphics.HCENTER | Graphics.VCENTER);
					splashPending = false;
				}
				break;
			} catch (Exception e) {
				break;
			}
		case 11:
			paintGame(graphics);
			break;
		case 13: {
			// Loading screen with animated dots and progress bar
			String s = getString(129);
			graphics.setColor(1688);
			graphics.fillRect(0, 0, 240, 299);
			// Centred with room for the dots, so the text does not shift as dots appear.
			int halfWidth = Font.getDefaultFont().stringWidth(s) / 2 + Font.getDefaultFont().stringWidth("...");
			int halfHeight = Font.getDefaultFont().getHeight() / 2;
			loadingDots = (loadingDots + 1) % 4;
			switch (loadingDots) {
			case 1:
				s = s + ".";
				break;
			case 2:
				s = s + "..";
				break;
			case 3:
				s = s + "...";
				break;
			default:
				break;
			}
			graphics.setColor(0);
			// Four black copies offset diagonally outline the white text.
			graphics.drawString(s, 120 - halfWidth - 1, 149 - halfHeight - halfHeight + 1, Graphics.TOP | Graphics.LEFT);
			graphics.drawString(s, 120 - halfWidth + 1, 149 - halfHeight - halfHeight + 1, Graphics.TOP | Graphics.LEFT);
			graphics.drawString(s, 120 - halfWidth - 1, 149 - halfHeight - halfHeight - 1, Graphics.TOP | Graphics.LEFT);
			graphics.drawString(s, 120 - halfWidth + 1, 149 - halfHeight - halfHeight - 1, Graphics.TOP | Graphics.LEFT);
			graphics.setColor(16777215);
			graphics.drawString(s, 120 - halfWidth, 149 - halfHeight - halfHeight, Graphics.TOP | Graphics.LEFT);
			// Clamped to 0..100; the bar shows only above 0 and is 160 pixels wide at 100.
			int percent = 0 > (loadProgress < 100 ? loadProgress : 100) ? 0 : loadProgress < 100 ? loadProgress : 100;
			if (percent > 0) {
				graphics.setColor(0);
				graphics.fillRect(39, 149 + 2 * halfHeight - 1, 162, halfHeight + 2);
				graphics.setColor(16777215);
				graphics.drawRect(38, 149 + 2 * halfHeight - 2, 163, halfHeight + 3);
				graphics.fillRect(40, 149 + 2 * halfHeight, percent * 160 / 100, halfHeight);
				String percentText = percent + "%";
				graphics.setColor(0);
				int textHalfWidth = Font.getDefaultFont().stringWidth(percentText) / 2;
				graphics.drawString(percentText, 120 - textHalfWidth - 1, 149 + 4 * halfHeight + 1, Graphics.TOP | Graphics.LEFT);
				graphics.drawString(percentText, 120 - textHalfWidth + 1, 149 + 4 * halfHeight + 1, Graphics.TOP | Graphics.LEFT);
				graphics.drawString(percentText, 120 - textHalfWidth - 1, 149 + 4 * halfHeight - 1, Graphics.TOP | Graphics.LEFT);
				graphics.drawString(percentText, 120 - textHalfWidth + 1, 149 + 4 * halfHeight - 1, Graphics.TOP | Graphics.LEFT);
				graphics.setColor(16777215);
				graphics.drawString(percentText, 120 - textHalfWidth, 149 + 4 * halfHeight, Graphics.TOP | Graphics.LEFT);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Does nothing while caught. Mode 0 sets difficulty to one star per 60 ticks up to 100, then
	 * 101 after 30000 ticks; mode 1 moves on to the next stage when time reaches 0.
	 */
	public void updateTimer() {
		if (currentAction == 8) {
			return;
		}
		switch (gameMode) {
		case 0: {
			// Difficulty rises with elapsed time
			int difficulty = timeLeft * 100 / 6000;
			// For example, 3000 ticks give 50 stars.
			if (difficulty > 100) {
				difficulty = 100;
			}
			if (timeLeft > 30000) {
				difficulty = 101;
			}
			applyDifficulty(difficulty);
			break;
		}
		case 1:
			if (timeLeft == 0) {
				keyDelay = 0;
				if (!paused && options[0]) {
					soundPlayer.play(19);
				}
				// The next pairing comes from tournamentDraw; after stage 7 the saved tournament
				// is cleared.
				stage++;
				if (stage < 8) {
					timeLeft = stageSettings[stage][0];
					homeTeam = tournamentDraw[stage * 2];
					awayTeam = tournamentDraw[stage * 2 + 1];
				} else {
					writeByteStore(new byte[]{-1}, 4);
				}
				setSubState(207);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Picks one team from each block of four (1..4, 5..8, ...) for entries 0 to 7, which pair up
	 * for stages 0 to 3. Entries 8 to 11 take one team of each pair, and 12 to 15 are those four
	 * in random cross pairings for stages 6 and 7.
	 */
	public void shuffleDraw() {
		for (int i = 0; i < 8; i++) {
			tournamentDraw[i] = (byte) (randomBelow(4) + 1 + 4 * i);
		}
		for (int i = 0; i < 4; i++) {
			tournamentDraw[i + 8] = tournamentDraw[randomBelow(2) + 2 * i];
		}
		if (randomBelow(2) == 0) {
			tournamentDraw[12] = tournamentDraw[8];
			tournamentDraw[14] = tournamentDraw[9];
		} else {
			tournamentDraw[12] = tournamentDraw[9];
			tournamentDraw[14] = tournamentDraw[8];
		}
		if (randomBelow(2) == 0) {
			tournamentDraw[13] = tournamentDraw[10];
			tournamentDraw[15] = tournamentDraw[11];
		} else {
			tournamentDraw[13] = tournamentDraw[11];
			tournamentDraw[15] = tournamentDraw[10];
		}
		homeTeam = tournamentDraw[0];
		awayTeam = tournamentDraw[1];
	}

	/**
	 * Puts skin and head rows back on palette set 0 and releases their images, resets the menu
	 * cursor, bubbles and camera, and takes a new figure row for the preview, starting on the
	 * gender row.
	 */
	public void resetSelectionMenu() {
		releaseImage(2);
		spriteDefs[27] = 0;
		releaseImage(3);
		spriteDefs[37] = 0;
		releaseImage(4);
		spriteDefs[47] = 0;
		releaseImage(5);
		spriteDefs[57] = 0;
		releaseImage(6);
		spriteDefs[67] = 0;
		releaseImage(7);
		spriteDefs[77] = 0;
		releaseImage(8);
		spriteDefs[87] = 0;
		releaseImage(9);
		spriteDefs[97] = 0;
		releaseImage(10);
		spriteDefs[107] = 0;
		releaseImage(11);
		spriteDefs[117] = 0;
		releaseImage(12);
		spriteDefs[127] = 0;
		releaseImage(13);
		spriteDefs[137] = 0;
		releaseImage(28);
		spriteDefs[287] = 0;
		releaseImage(30);
		spriteDefs[307] = 0;
		releaseImage(32);
		spriteDefs[327] = 0;
		releaseImage(24);
		spriteDefs[247] = 0;
		releaseImage(26);
		spriteDefs[267] = 0;
		releaseImage(34);
		spriteDefs[347] = 0;
		releaseImage(29);
		spriteDefs[297] = 0;
		releaseImage(31);
		spriteDefs[317] = 0;
		releaseImage(33);
		spriteDefs[337] = 0;
		releaseImage(25);
		spriteDefs[257] = 0;
		releaseImage(27);
		spriteDefs[277] = 0;
		releaseImage(35);
		spriteDefs[357] = 0;
		bubblesY = 177;
		selectorX = 112;
		selectorY = 299;
		selectorTargetX = 112;
		selectorTargetY = 255;
		cameraX = 5;
		cameraY = -12;
		currentX = cameraX;
		currentY = cameraY;
		streaker = allocateObject(1, true);
		// A skin index past the unlocked count wraps back into range.
		selectedSkin %= unlockedSkins;
		streaker[8] = selectedSkin;
		streaker[9] = selectedGender;
		menuStep = 1;
	}

	/**
	 * Stores the score when it beats the mode's best.
	 */
	public void saveHighScore() {
		int[] highScores = loadRecord();
		if (score > highScores[gameMode]) {
			highScores[gameMode] = score;
			saveRecord(highScores);
		}
	}

	/**
	 * First shows one new-skin screen per unannounced skin, then starts the next round while the
	 * tournament runs and the figure was not caught, and otherwise returns to screen 4.
	 */
	public void nextStage() {
		if (announcedSkins < unlockedSkins) {
			announcedSkins++;
			setSubState(210);
			return;
		}
		if (stage < 8 && streaker[0] != 7) {
			setSubState(209);
			switchWithFlag(11, true);
		} else {
			canvas.running = false;
			canvas.repaintPending = false;
			canvas = null;
			switchTo(4);
		}
	}

	/**
	 * Static accessors for the private loadScreen and loadRequested fields.
	 */
	static int getLoadScreen(Flitzer flitzer) {
		return flitzer.loadScreen;
	}

	static boolean setLoadRequested(Flitzer flitzer, boolean load) {
		flitzer.loadRequested = load;
		return load;
	}

	static int setLoadScreen(Flitzer flitzer, int screen) {
		flitzer.loadScreen = screen;
		return screen;
	}
}

/*
 * Plays matches on the emulated phone, reaching each situation through the menus and then editing
 * the game's fields by reflection. A setup pauses the game, clears or plants objects and adjusts
 * timers or scores. It then resumes and polls until the game reacts, since play runs on while the
 * test waits. Object rows are the game's own int arrays: slot 0 is the type (0 empties the row),
 * and slots 1 and 2 are the position. Record stores are decoded as big-endian ints.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The jobs of a match: new game, character selection, intro, play, caught, tournament stages. */
public class MatchTest extends GameTest {

    /**
     * The streaker's row; these tests read slot 7 as energy, 8 as the character and 9 as the
     * gender.
     */
    private int[] me() {
        return phone.streaker();
    }

    /**
     * Resumes straight after clearing, so a test starts from a known place with play running.
     */
    private void clearPitchAround(int x, int y) {
        phone.pauseOnClearPitch(x, y);
        phone.resume();
    }

    /**
     * The row comes from the game's allocateObject, and tests later write to it and watch it
     * change, such as slot 0 dropping to 0 when the game removes it, so it must be the array the
     * game keeps.
     */
    private int[] add(int type, int x, int y) {
        int[] object = (int[]) phone.call("allocateObject", type, true);
        object[1] = x;
        object[2] = y;
        return object;
    }

    /**
     * Each readInt takes four bytes, so the store must hold at least count times four bytes or an
     * EOFException ends the test.
     */
    private int[] storedInts(int store, int count) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream((byte[]) phone.call("readByteStore", store)));
        int[] values = new int[count];
        for (int i = 0; i < count; i++)
            values[i] = in.readInt();
        return values;
    }

    /**
     * End screens are pressed only after keyDelay reaches 15, and the tests call this before each
     * such press.
     */
    private void awaitKeysAccepted() {
        phone.await("the keys to be accepted", () -> phone.number("keyDelay") >= 15);
    }

    @Test
    public void newEndlessGameLoadsTwoTeamsAndTheCharacterSelection() {
        phone.toMainMenu();
        phone.choose("New game");
        phone.awaitScreen(17);
        assertEquals("Game mode", phone.title());
        phone.choose("Endless");
        phone.awaitScreen(13);
        // Sub-state 203 of the game canvas is the character selection.
        phone.awaitSubState(203);
        assertEquals(0, phone.number("gameMode"));
        int home = phone.number("homeTeam");
        int away = phone.number("awayTeam");
        // Team numbers run from 1 to 32 inclusive, and the two sides differ.
        assertTrue(home >= 1 && home <= 32 && away >= 1 && away <= 32);
        assertNotEquals(home, away);
    }

    @Test
    public void theCharacterSelectionStoresGenderCharacterAndColourThenStartsTheMatch() throws IOException {
        phone.toMainMenu();
        phone.choose("New game");
        phone.awaitScreen(17);
        phone.choose("Endless");
        phone.awaitSubState(203);
        // The selection has three steps, gender, character and colour, each confirmed by SELECT;
        // RIGHT on the first turns gender to 1.
        phone.press("RIGHT");
        assertEquals("female", 1, me()[9]);
        phone.press("SELECT");
        for (int i = 0; i < 4; i++)
            phone.press("RIGHT");
        // Four steps right from character 0 reach a locked slot, which shows 36 instead of a
        // character number.
        assertEquals("the locked character's placeholder", 36, me()[8]);
        // SELECT on a locked character shows its price and stays on this step, so LEFT still works
        // next.
        phone.press("SELECT");
        assertEquals("Locked! Price:", phone.get("firstLine"));
        assertEquals("5000", phone.get("detail"));
        phone.press("LEFT");
        // Character 3 is the last unlocked one, matching the stored count of 4 for characters 0 to
        // 3.
        assertEquals(3, me()[8]);
        phone.press("SELECT");
        phone.press("RIGHT");
        phone.press("SELECT");
        phone.awaitSubState(204);
        // character, gender, skin colour, characters unlocked
        assertTrue(java.util.Arrays.equals(new int[] { 3, 1, 1, 4 }, storedInts(2, 4)));


        // The new phone runs on the same record stores, so the stored character makes New game ask
        // on screen 26 instead of opening the selection, and No goes straight to the intro with
        // character 3.
        phone = new Phone(phone);
        phone.toMainMenu();
        phone.choose("New game");
        phone.awaitScreen(17);
        phone.choose("Endless");
        phone.awaitScreen(26);
        assertEquals("Change your character?", phone.text());
        phone.choose("No");
        phone.awaitSubState(204);
        assertEquals(3, me()[8]);
    }

    @Test
    public void theIntroShowsTheTeamsInTheirKitsAndAKeyStartsPlay() {
        phone.toMainMenu();
        phone.toIntro("Endless");
        // teamColors holds seven ints per team, with team numbers counted from 1. Slot 0 of the
        // home block and slot 3 of the away block are compared with the top-left pixel of images
        // 18 and 19. getRGB returns ARGB, so each kit colour gets a full alpha byte first; for
        // home team 2 the shirt is kits[7].
        int[] kits = (int[]) phone.get("teamColors");
        Image[] images = (Image[]) phone.get("images");
        int home = phone.number("homeTeam") - 1;
        int away = phone.number("awayTeam") - 1;
        int[] pixel = new int[1];
        images[18].getRGB(pixel, 0, 1, 0, 0, 1, 1);
        assertEquals("home shirt", kits[home * 7] | 0xFF000000, pixel[0]);
        images[19].getRGB(pixel, 0, 1, 0, 0, 1, 1);
        assertEquals("away shirt", kits[away * 7 + 3] | 0xFF000000, pixel[0]);
        phone.press("5");
        phone.awaitSubState(202);
    }

    @Test
    public void theStreakerRunsInEightDirections() {
        phone.toMainMenu();
        phone.toMatch("Endless");
        // Keys and steps pair by index; numeric keys 3, 9, 7 and 1 give the diagonals, and y grows
        // downward, so UP is (0, -1).
        String[] keys = { "UP", "3", "RIGHT", "9", "DOWN", "7", "LEFT", "1" };
        int[][] steps = { { 0, -1 }, { 1, -1 }, { 1, 0 }, { 1, 1 }, { 0, 1 }, { -1, 1 }, { -1, 0 }, { -1, -1 } };
        for (int i = 0; i < keys.length; i++) {
            // Each key starts from the origin, so the signs of the final x and y give the
            // direction; for example, 9 ends with both positive.
            clearPitchAround(0, 0);
            phone.hold(keys[i]);
            phone.await(keys[i] + " to move", () -> me()[1] != 0 || me()[2] != 0);
            Phone.sleep(200);
            phone.release(keys[i]);
            // a released key still moves the streaker for its last ticks
            phone.await(keys[i] + " to stop", () -> phone.number("leftHold") + phone.number("rightHold")
                    + phone.number("upHold") + phone.number("downHold") == 0);
            assertEquals(keys[i] + " x", steps[i][0], Integer.signum(me()[1]));
            assertEquals(keys[i] + " y", steps[i][1], Integer.signum(me()[2]));
        }
    }

    @Test
    public void aStewardChasesAndDrainsEnergyWhichStandingStillRefills() {
        phone.toMainMenu();
        phone.toMatch("Endless");
        // The streaker stands at (0, 100), and the steward, type 2, is planted 30 to its right on
        // the same row.
        clearPitchAround(0, 100);
        phone.set("paused", true);
        // a tenth of the way up the endless difficulty: one steward
        phone.set("timeLeft", 600);
        int[] steward = add(2, 30, 100);
        phone.resume();
        phone.await("the steward to hold on", () -> me()[7] < 100);
        assertTrue("the steward came closer", steward[1] < 30);
        phone.set("paused", true);
        // With timeLeft back at 0 and the steward's row emptied, nothing chases, and standing
        // still refills energy to 100.
        phone.set("timeLeft", 0);
        steward[0] = 0;
        phone.resume();
        phone.await("energy to refill", () -> me()[7] == 100);
    }

    @Test
    public void aPoseScoresAtItsEndAndTheSamePoseAgainScoresHalf() {
        phone.toMainMenu();
        phone.toMatch("Endless");
        // At the centre the pose is action 1, the victory dance, and costs 10 energy, from 100
        // down to 90.
        clearPitchAround(0, 0);
        phone.press("SELECT");
        assertEquals("victory dance in the centre circle", 1, phone.number("currentAction"));
        assertEquals("Victory dance!", phone.get("firstLine"));
        assertEquals("pose cost", 90, me()[7]);
        phone.await("the pose to end", () -> phone.number("currentAction") == -1);
        assertEquals(100, phone.number("lastPoints"));
        assertEquals("100", phone.get("detail"));

        // Waiting for comboCount to reach 0 lets each pose start a fresh combo; at (-120, 0) the
        // pose is action 0, a cartwheel, paying 50.
        clearPitchAround(-120, 0);
        phone.await("the combo to end", () -> phone.number("comboCount") == 0);
        phone.press("SELECT");
        assertEquals("cartwheel in midfield", 0, phone.number("currentAction"));
        phone.await("the pose to end", () -> phone.number("currentAction") == -1);
        assertEquals(50, phone.number("lastPoints"));

        // A second cartwheel, from (-110, 0), pays half of 50, so 25.
        clearPitchAround(-110, 0);
        phone.await("the combo to end", () -> phone.number("comboCount") == 0);
        phone.press("SELECT");
        phone.await("the pose to end", () -> phone.number("currentAction") == -1);
        assertEquals("a repeat pays half", 25, phone.number("lastPoints"));
    }

    @Test
    public void aKickedBallThatCrossesTheGoalLineScores1000() {
        phone.toMainMenu();
        phone.toMatch("Endless");
        // The ball, type 6, is placed 16 above the streaker at (0, -200) with its slot 7 cleared,
        // and holding UP runs the streaker into it.
        clearPitchAround(0, -200);
        phone.set("paused", true);
        int[] ball = null;
        for (int[] object : phone.objects())
            if (object[0] == 6)
                ball = object;
        ball[1] = 0;
        ball[2] = -216;
        ball[7] = 0;
        phone.resume();
        phone.hold("UP");
        phone.await("the goal", () -> "GOAL!".equals(phone.get("firstLine")));
        phone.release("UP");
        assertEquals(1000, phone.number("lastPoints"));
        // The goal's 1000 plus at least 10 more points earned during the match.
        assertTrue(phone.number("score") >= 1010);
        assertEquals("the ball is gone", 0, ball[0]);
    }

    @Test
    public void bonusesAppearAndPayOutWhenRunOver() {
        phone.toMainMenu();
        phone.toMatch("Endless");
        clearPitchAround(0, 0);
        // Full excitement brings out bonuses, types 11 to 17; the wait ends at the first one.
        phone.set("excitement", 100);
        phone.await("a bonus", () -> {
            for (int[] object : phone.objects())
                if (object[0] >= 11 && object[0] <= 17)
                    return true;
            return false;
        });
        phone.set("paused", true);
        // Excitement returns to 0 and the spawned bonuses are emptied, so only the planted one can
        // pay.
        phone.set("excitement", 0);
        for (int[] object : phone.objects())
            if (object[0] >= 11 && object[0] <= 17)
                object[0] = 0;
        int score = phone.number("score");
        // A type 12 bonus is placed 4 to the right of the streaker at the origin, with slot 10 set
        // to 100; its row empties once it is collected.
        int[] bonus = add(12, 4, 0);
        bonus[10] = 100;
        phone.resume();
        phone.await("the bonus", () -> bonus[0] == 0);
        assertEquals("Bonus points!", phone.get("firstLine"));
        assertEquals(150, phone.number("score") - score, 1);
    }

    @Test
    public void caughtEndsTheMatchKeepsTheBestScoreAndAKeyGoesBackToTheMenu() throws IOException {
        // Records are saved as {endless, tournament}; 4321 beats 500, so only the endless best
        // changes, and store 5 then reads {4321, 700}.
        phone.call("saveRecord", new int[] { 500, 700 });
        phone.toMainMenu();
        phone.toMatch("Endless");
        clearPitchAround(0, 100);
        phone.set("paused", true);
        phone.set("timeLeft", 600);
        phone.set("score", 4321);
        // With 5 energy and a steward 5 away, the streaker is caught: sub-state 205 with action 8.
        me()[7] = 5;
        add(2, 5, 100);
        phone.resume();
        phone.awaitSubState(205);
        assertEquals(8, phone.number("currentAction"));
        assertTrue(java.util.Arrays.equals(new int[] { 4321, 700 }, storedInts(5, 2)));
        awaitKeysAccepted();
        phone.press("5");
        phone.awaitScreen(4);
    }

    @Test
    public void aTournamentStageEndsWhenItsTimeRunsOutAndTheNextMatchFollows() {
        phone.toMainMenu();
        phone.toMatch("Tournament");
        assertEquals(1, phone.number("gameMode"));
        // The stage starts at 900 and may have ticked down by up to 20.
        assertEquals(900, phone.number("timeLeft"), 20);
        // The draw lists the teams in pairs: stage 0 plays draw[0] against draw[1], and stage 1
        // plays draw[2] against draw[3].
        byte[] draw = (byte[]) phone.get("tournamentDraw");
        assertEquals(draw[0], phone.number("homeTeam"));
        assertEquals(draw[1], phone.number("awayTeam"));
        phone.set("paused", true);
        clearPitchAround(0, 0);
        // With 3 left the stage ends almost at once, and a score of 6000 is enough here to unlock
        // the fifth character.
        phone.set("timeLeft", 3);
        phone.set("score", 6000);
        phone.awaitSubState(207);
        assertEquals(1, phone.number("stage"));
        assertEquals(draw[2], phone.number("homeTeam"));
        assertEquals(draw[3], phone.number("awayTeam"));
        assertEquals("the fifth character is unlocked", 5, phone.number("unlockedSkins"));
        awaitKeysAccepted();
        phone.press("5");
        // Sub-state 207 is followed by 210 and then the next intro, 204, each after its key delay.
        phone.awaitSubState(210);
        awaitKeysAccepted();
        phone.press("5");
        phone.awaitSubState(204);
        assertEquals(900, phone.number("timeLeft"));
        assertEquals("the second stage is harder", 20, phone.number("difficultyStars"));
        phone.press("5");
        phone.awaitSubState(202);
    }
}

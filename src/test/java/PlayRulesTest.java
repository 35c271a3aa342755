/*
 * Checks match rules by entering a match from the main menu, setting up a situation through the
 * game's fields and methods, and waiting for the game to respond. Most setups first clear the
 * pitch, leaving only the streaker, the ball and the corner flags. The count helper then tallies
 * rows of one type, optionally within one zone.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The rules a match rests on: energy, pose pay, goals, difficulty, the end of the tournament. */
public class PlayRulesTest extends GameTest {

    /**
     * Runs after GameTest builds a fresh phone, so every test starts at the main menu.
     */
    @Before
    public void play() {
        phone.toMainMenu();
    }

    private int[] me() {
        return phone.streaker();
    }

    /**
     * A negative zone counts every row of the type; otherwise slot 12 must equal the zone.
     */
    private int count(int type, int zone) {
        int count = 0;
        for (int[] object : phone.objects())
            if (object[0] == type && (zone < 0 || object[12] == zone))
                count++;
        return count;
    }

    @Test
    public void aPoseNeedsItsEnergyAndARefusedPoseWarns() {
        phone.toMatch("Endless");
        phone.pauseOnClearPitch(0, 0);
        // Two energy is below what a pose costs, so SELECT is refused: no action starts and the
        // warning counter rises above 10.
        me()[7] = 2;
        phone.resume();
        phone.press("SELECT");
        assertEquals(-1, phone.number("currentAction"));
        assertTrue("the energy warning blinks", phone.number("energyWarning") > 10);
    }

    @Test
    public void holdingFireRepeatsThePoseTwiceForDoubleAndTriplePay() {
        phone.toMatch("Endless");
        phone.pauseOnClearPitch(0, 0);
        phone.resume();
        int score = phone.number("score");
        // Holding SELECT repeats the pose; poseRepeats reaching 2 marks the first repeat, and
        // releasing then lets the third and last pose end.
        phone.hold("SELECT");
        phone.await("the first repeat", () -> phone.number("poseRepeats") == 2);
        phone.release("SELECT");
        phone.await("the pose to end", () -> phone.number("currentAction") == -1);
        assertEquals("the last of three", 300, phone.number("lastPoints"));
        // and a point a second on the pitch
        assertEquals("100 + 200 + 300", 600, phone.number("score") - score, 6);
    }

    @Test
    public void theBottomGoalIsWiderToTheLeftAndOnlyTheStreakersGoalsPay() {
        phone.toMatch("Endless");
        // The streaker waits at (150, 0), clear of the shots.
        phone.pauseOnClearPitch(150, 0);
        int streaker = java.util.Arrays.asList(phone.objects()).indexOf(me());
        int[] ball = null;
        for (int[] object : phone.objects())
            if (object[0] == 6)
                ball = object;
        // Each shot sets the ball's x, y and slot 3, and kickers gives the object index stored in
        // slot 12. Shot 0, at x -57 on the bottom line by the streaker, pays 1000; the same x on
        // the top line does not, and neither does a central top shot by index 31, which is not the
        // streaker.
        int[][] shots = { { -57, 240, 0 }, { -57, -240, 4 }, { 0, -240, 4 } };
        int[] kickers = { streaker, streaker, 31 };
        boolean[] pays = { true, false, false };
        for (int i = 0; i < shots.length; i++) {
            phone.set("paused", true);
            int score = phone.number("score");
            // Resetting lastPoints means a 0 afterwards shows that nothing was paid.
            phone.set("lastPoints", 0);
            // Restoring type 6 brings the ball back after a goal emptied its row.
            ball[0] = 6;
            ball[1] = shots[i][0];
            ball[2] = shots[i][1];
            ball[3] = shots[i][2];
            ball[7] = 20;
            ball[8] = 0;
            ball[9] = 0;
            ball[12] = kickers[i];
            phone.resume();
            final int[] shot = ball;
            final int start = shots[i][1];
            // the ball's new place is the last thing its move sets
            phone.await("the ball to cross the line", () -> shot[2] != start);
            assertEquals("shot " + i, pays[i] ? 1000 : 0, phone.number("lastPoints"));
            assertEquals("shot " + i, pays[i], phone.number("score") - score >= 1000);
        }
        assertEquals("a goal takes the ball off", 0, ball[0]);
    }

    @Test
    public void stewardsComeInTiersOfDifficultyAndEndlessRisesWithTime() {
        phone.toMatch("Endless");
        phone.pauseOnClearPitch(0, 0);
        // Difficulty 35 gives 3 stewards in zone 0. Difficulty 75 gives 6, two in zone 0 and one
        // in each of zones 1 to 4, plus tackling players and a chasing referee. Difficulty 5
        // removes all stewards and the referee chase.
        phone.call("applyDifficulty", 35);
        assertEquals(3, count(2, 0));
        phone.call("applyDifficulty", 75);
        assertEquals(6, count(2, -1));
        for (int zone = 0; zone < 5; zone++)
            assertEquals("zone " + zone, zone == 0 ? 2 : 1, count(2, zone));
        assertTrue((Boolean) phone.get("playersTackle"));
        assertTrue((Boolean) phone.get("refereeChases"));
        phone.call("applyDifficulty", 5);
        assertEquals(0, count(2, -1));
        assertFalse((Boolean) phone.get("refereeChases"));

        // In endless mode, timeLeft counts up; from 3000 the next tick sets difficultyStars to 50.
        phone.set("timeLeft", 3000);
        phone.resume();
        phone.await("a tick", () -> phone.number("timeLeft") > 3000);
        assertEquals(50, phone.number("difficultyStars"));
    }

    @Test
    public void theEndOfTheFinalWinsTheTournamentAndDropsItsSavedGame() {
        phone.toMatch("Tournament");
        phone.pauseOnClearPitch(0, 0);
        // Store 4 gets three bytes as a saved game. Stage 7 with 2 left ends at once, the stage
        // moves to 8 and store 4 drops to a single byte.
        phone.call("writeByteStore", new byte[] { 1, 2, 3 }, 4);
        phone.set("stage", 7);
        phone.set("timeLeft", 2);
        phone.resume();
        phone.awaitSubState(207);
        assertEquals(8, phone.number("stage"));
        assertEquals(1, ((byte[]) phone.call("readByteStore", 4)).length);
        phone.await("the keys to be accepted", () -> phone.number("keyDelay") >= 15);
        phone.press("5");
        phone.awaitScreen(4);
    }

    @Test
    public void onlyABetterScoreReplacesTheBestOfItsMode() {
        phone.call("saveRecord", new int[] { 900, 800 });
        // gameMode is a byte field, so it must be set with a Byte, because Field.set does not
        // narrow an Integer.
        phone.set("gameMode", (byte) 1);
        phone.set("score", 700);
        // 700 is below the tournament best of 800 and is not kept, while 901 beats the endless
        // best of 900 and replaces it.
        phone.call("saveHighScore");
        phone.set("gameMode", (byte) 0);
        phone.set("score", 901);
        phone.call("saveHighScore");
        assertTrue(java.util.Arrays.equals(new int[] { 901, 800 }, (int[]) phone.call("loadRecord")));
    }
}

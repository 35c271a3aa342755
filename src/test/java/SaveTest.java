/*
 * Drives the game through the phone harness from GameTest to check pausing, the quit and save
 * dialogs, and continuing saved Endless and Tournament matches. Each test starts at the main menu,
 * then presses keys, chooses entries and waits on screen or sub-state numbers in the order the
 * dialogs appear. A save is checked by the byte length of the store it goes to: store 3 for
 * Endless, store 4 for Tournament. Game fields are set by name to stage a match and compared after
 * continuing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Pausing a match, quitting it with or without saving, and continuing a saved one. */
public class SaveTest extends GameTest {

    /**
     * Runs before every test, so each one begins at the main menu.
     */
    @Before
    public void play() {
        phone.toMainMenu();
    }

    /**
     * A length above one, or above three when old bytes were written first, is taken as the sign
     * that a save was written.
     */
    private int stored(int store) {
        return ((byte[]) phone.call("readByteStore", store)).length;
    }

    /** The right soft key, the quit question and the save question answered with Yes. */
    private void quitAndSave() {
        phone.press("SOFT2");
        // Waiting for each screen before choosing keeps a choice from landing on the wrong dialog.
        phone.awaitScreen(12);
        phone.choose("Yes");
        phone.awaitScreen(23);
        assertEquals("Save the running match?", phone.text());
        phone.choose("Yes");
    }

    @Test
    public void theRightSoftKeyOpensThePauseMenuAndNoGoesBackToThePausedMatch() {
        phone.toMatch("Endless");
        assertEquals(-22, phone.keyCode("SOFT2"));
        phone.press("SOFT2");
        phone.awaitScreen(12);
        assertEquals("Quit match", phone.title());
        assertTrue((Boolean) phone.get("paused"));
        phone.choose("No");
        phone.awaitSubState(202);
        // After No the match is back at sub-state 202 but still paused, so time left stays the
        // same for 300 ms until key 0 is pressed.
        int time = phone.number("timeLeft");
        Phone.sleep(300);
        assertEquals("the match waits", time, phone.number("timeLeft"));
        phone.press("0");
        phone.await("the match to go on", () -> phone.number("timeLeft") > time);
    }

    @Test
    public void keyZeroPausesAndTakesCodesWhilePaused() {
        phone.toMatch("Endless");
        phone.press("0");
        assertTrue((Boolean) phone.get("paused"));
        int score = phone.number("score");
        // These five digits pressed while paused add 5000 to the score.
        for (String key : new String[] { "4", "8", "7", "3", "6" })
            phone.press(key);
        assertEquals(score + 5000, phone.number("score"));
        phone.press("0");
        assertFalse((Boolean) phone.get("paused"));
    }

    @Test
    public void aMatchSavedOnQuitContinuesPausedWithTheStreakerWhereItWas() {
        phone.toMatch("Endless");
        // Staging the streaker at 50, 60 and a score of 777 gives known values to compare after
        // continuing.
        phone.pauseOnClearPitch(50, 60);
        phone.set("score", 777);
        int home = phone.number("homeTeam");
        quitAndSave();
        phone.awaitScreen(4);
        assertTrue(stored(3) > 1);

        phone.choose("New game");
        phone.awaitScreen(17);
        phone.choose("Endless");
        phone.awaitScreen(24);
        // Continue on screen 24 loads the save, and the match comes back paused.
        phone.choose("Continue");
        phone.awaitSubState(202);
        assertTrue((Boolean) phone.get("paused"));
        assertEquals(50, phone.streaker()[1]);
        assertEquals(60, phone.streaker()[2]);
        assertEquals(777, phone.number("score"));
        assertEquals(home, phone.number("homeTeam"));
    }

    @Test
    public void quittingWithASavedMatchAsksToOverwriteIt() {
        // Three bytes in store 3 make a save already exist, so the overwrite question appears and
        // the new save must be longer.
        phone.call("writeByteStore", new byte[] { 1, 2, 3 }, 3);
        phone.toMatch("Endless");
        quitAndSave();
        phone.awaitScreen(25);
        assertEquals("Overwrite the saved match?", phone.text());
        phone.choose("Yes");
        phone.awaitScreen(4);
        assertTrue(stored(3) > 3);
    }

    @Test
    public void aTournamentSavedBetweenStagesContinuesWithTheNextStage() {
        phone.toMatch("Tournament");
        byte[] draw = (byte[]) phone.get("tournamentDraw");
        // With 2 time left the stage ends and reaches sub-state 207, where the quit happens.
        phone.set("timeLeft", 2);
        phone.awaitSubState(207);
        quitAndSave();
        phone.awaitScreen(4);
        assertTrue(stored(4) > 1);

        phone.choose("New game");
        phone.awaitScreen(17);
        phone.choose("Tournament");
        phone.awaitScreen(24);
        phone.choose("Continue");
        phone.awaitSubState(204);
        assertEquals(1, phone.number("stage"));
        // Draw bytes 2 and 3 must match the teams of stage 1.
        assertEquals(draw[2], phone.number("homeTeam"));
        assertEquals(draw[3], phone.number("awayTeam"));
        assertEquals(900, phone.number("timeLeft"));
    }
}

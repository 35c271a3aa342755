/*
 * Walks the menus of a freshly started game, choosing list entries or soft-button commands and
 * checking each screen's title, entries and text. Persistence is checked by starting a second
 * phone on the first one's record stores. Some tests call game methods such as saveRecord,
 * getString and handleCommand directly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The jobs of the menus: start, options, help, about, high scores, exit. */
public class MenuTest extends GameTest {

    @Test
    public void startShowsBothSplashesThenTheCensorQuestionThenTheMainMenu() {
        // Without a key, splash screens 1 and 2 pass on their own before the censor question,
        // screen 16; answering No turns censor bars on.
        phone.awaitScreen(1);
        phone.awaitScreen(2);
        phone.awaitScreen(16);
        assertEquals("Censorship", phone.title());
        phone.choose("No");
        phone.awaitScreen(4);
        assertTrue("censor bars on", (Boolean) phone.get("censored"));
        assertEquals(Arrays.asList("New game", "High scores", "Options", "Help", "About", "Exit"), phone.entries());
    }

    @Test
    public void anOptionSwitchedOffStaysOffAfterARestart() {
        phone.toMainMenu();
        phone.choose("Options");
        phone.awaitScreen(6);
        assertEquals(Arrays.asList("Sound", "Vibration", "Smooth camera", "Area markers", "Screen shake"), phone.entries());
        javax.microedition.lcdui.List list = (javax.microedition.lcdui.List) phone.shown();
        // Vibration, entry 1, starts selected.
        assertTrue(list.isSelected(1));
        // the list's focus starts on its last entry, Screen shake
        phone.press("UP");
        phone.press("UP");
        phone.press("UP");
        phone.press("SELECT");
        assertFalse(list.isSelected(1));
        phone.choose("Back");
        phone.awaitScreen(4);

        // The second phone reads the options back from the shared stores: vibration stays off,
        // sound (entry 0) stays on, and the game's options array agrees.
        phone = new Phone(phone);
        phone.toMainMenu();
        phone.choose("Options");
        phone.awaitScreen(6);
        list = (javax.microedition.lcdui.List) phone.shown();
        assertFalse("vibration", list.isSelected(1));
        assertTrue("sound", list.isSelected(0));
        assertFalse(((boolean[]) phone.get("options"))[1]);
    }

    @Test
    public void helpOpensItsFourPagesAndTheBonusLegend() {
        phone.toMainMenu();
        phone.choose("Help");
        phone.awaitScreen(7);
        String[] entries = { "How to play", "Poses", "Modes", "Controls" };
        // Screens pair with entries by index; Modes is 22 and Controls 21. A text of more than 20
        // characters shows that the page has content.
        int[] screens = { 18, 19, 22, 21 };
        for (int i = 0; i < entries.length; i++) {
            phone.choose(entries[i]);
            phone.awaitScreen(screens[i]);
            assertEquals(entries[i], phone.title());
            assertTrue(entries[i], phone.text().length() > 20);
            phone.choose("Back");
            phone.awaitScreen(7);
        }
        phone.choose("Bonus items");
        phone.awaitScreen(20);
        assertEquals("Bonus items", phone.title());
        assertTrue(phone.text().contains("Speed boost"));
        assertEquals(16, ((javax.microedition.lcdui.Form) phone.shown()).size());
    }

    @Test
    public void aboutShowsTheVersionOfTheJar() {
        phone.toMainMenu();
        phone.choose("About");
        phone.awaitScreen(8);
        // Only the start of the text is checked, ending with version 1.0.0.
        assertTrue(phone.text(), phone.text().startsWith("(c) 2006,\nAll rights reserved\nFlitzer\n1.0.0"));
        phone.choose("Back");
        phone.awaitScreen(4);
    }

    @Test
    public void highScoresShowBothModesAndResetSetsThemToZero() {
        // The saved pair is {endless, tournament}, as the text then shows. Reset asks first on
        // screen 10, and Yes returns to screen 5 with both zeroed, in the text and in the store.
        phone.call("saveRecord", new int[] { 1200, 3400 });
        phone.toMainMenu();
        phone.choose("High scores");
        phone.awaitScreen(5);
        assertEquals(" Endless:\n  1200\n\n Tournament: \n  3400\n", phone.text());
        phone.choose("Reset");
        phone.awaitScreen(10);
        phone.choose("Yes");
        phone.awaitScreen(5);
        assertEquals(" Endless:\n  0\n\n Tournament: \n  0\n", phone.text());
        assertTrue(Arrays.equals(new int[] { 0, 0 }, (int[]) phone.call("loadRecord")));
    }

    @Test
    public void exitEndsTheMidlet() {
        phone.toMainMenu();
        phone.choose("Exit");
        // The bridge's current MIDlet changes once exit has destroyed this one.
        phone.await("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != phone.midlet);
        assertNotSame(phone.midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void textsPastTheEndOfTheLanguageTableAreEmpty() {
        // Index 157 holds Yes; indexes past either end give an empty string instead of throwing.
        assertEquals("Yes", phone.call("getString", 157));
        assertEquals("", phone.call("getString", 100000));
        assertEquals("", phone.call("getString", -2));
    }

    @Test
    public void theHistoryFlagKeepsTheWayBackAndTheShowFlagLeavesTheScreenAlone() {
        phone.toMainMenu();
        phone.choose("Help");
        phone.awaitScreen(7);
        // The 0x400 flag opens screen 8 and keeps Help, 7, as the way back; command 6 steps back
        // to 7 and then to the main menu, 4.
        phone.call("handleCommand", 0x400 | 8, false);
        phone.awaitScreen(8);
        phone.call("handleCommand", 6, false);
        phone.awaitScreen(7);
        phone.call("handleCommand", 6, false);
        phone.awaitScreen(4);

        // a screen twice on the way: back retraces it newest first
        for (int screen : new int[] { 7, 8, 7, 8 })
            phone.call("handleCommand", 0x400 | screen, false);
        // From the main menu, opening 7, 8, 7, 8 keeps 4, 7, 8, 7, so four backs show 7, 8, 7 and
        // then 4.
        for (int screen : new int[] { 7, 8, 7, 4 }) {
            phone.call("handleCommand", 6, false);
            phone.awaitScreen(screen);
        }

        // The 0x800 flag shows the high scores form while currentScreen stays 4.
        phone.call("handleCommand", 0x800 | 5, false);
        phone.await("the high scores form", () -> "High scores".equals(phone.title()));
        assertEquals(4, phone.number("currentScreen"));
    }
}

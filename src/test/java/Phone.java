import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.SoftButton;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * The packaged game (target/flitzer.jar) started in MicroEmulator without a window, on the device
 * the README's run command uses (device/flitzer), and worked by that device's buttons.
 */
public class Phone {

    /**
     * Kept so a restarted Phone can run on the same stores.
     */
    private final RecordStoreManager records;

    /**
     * One input method serves both the emulator context and press/hold/release, so key events
     * reach the running MIDlet.
     */
    private final J2SEInputMethod input = new J2SEInputMethod();

    /** The running Flitzer MIDlet; it lives in MicroEmulator's class loader, so it is read by reflection. */
    public final MIDlet midlet;

    /** A phone with empty record stores. */
    public Phone() {
        this(new MemoryRecordStoreManager());
    }

    /** The game started again on the record stores of another phone, as after switching it off and on. */
    public Phone(Phone before) {
        this(before.records);
        before.stop();
    }

    /**
     * Builds a windowless emulator context, runs the jar on the flitzer device and fails if some
     * other MIDlet started.
     */
    private Phone(RecordStoreManager records) {
        this.records = records;
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent component = new NoUiDisplayComponent();
            private final DeviceDisplay display = new J2SEDeviceDisplay(this);
            private final FontManager fonts = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() { return component; }
            public InputMethod getDeviceInputMethod() { return input; }
            public DeviceDisplay getDeviceDisplay() { return display; }
            public FontManager getDeviceFontManager() { return fonts; }
            public java.io.InputStream getResourceAsStream(String name) {
                // Resources load through the running MIDlet's class, and so from the jar's class
                // loader.
                return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
            }
            // Every platform request is refused.
            public boolean platformRequest(String url) { return false; }
        };
        Common emulator = new Common(context);
        emulator.setRecordStoreManager(records);
        // The default device entry is only a fallback; --device picks flitzer/device.xml.
        emulator.initParams(new ArrayList<String>(Arrays.asList("--device", "flitzer/device.xml", "target/flitzer.jar")),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
        emulator.initMIDlet(true);
        midlet = MIDletBridge.getCurrentMIDlet();
        // A wrong jar or device shows up here rather than as a missing field later.
        if (!midlet.getClass().getName().equals("Flitzer"))
            fail("the emulator started " + midlet.getClass().getName());
    }

    /** Skips the splashes with a key and answers the censor question with Yes (no censor bars). */
    public void toMainMenu() {
        // One key at the first splash skips to the censor question, screen 16, without waiting for
        // screen 2.
        awaitScreen(1);
        press("5");
        awaitScreen(16);
        choose("Yes");
        awaitScreen(4);
    }

    /** From the main menu to the intro of a match of that mode ("Endless", "Tournament") with the first character. */
    public void toIntro(String mode) {
        choose("New game");
        awaitScreen(17);
        choose(mode);
        awaitSubState(203);
        // Three SELECTs take the first gender, character and skin colour.
        press("SELECT");
        press("SELECT");
        press("SELECT");
        awaitSubState(204);
    }

    /** From the main menu into a match of that mode with the first character. */
    public void toMatch(String mode) {
        toIntro(mode);
        // Any key at the intro starts play, sub-state 202.
        press("5");
        awaitSubState(202);
    }

    /** The streaker's row of the game's object table: type, x, y, direction, ..., energy at 7. */
    public int[] streaker() {
        return (int[]) get("streaker");
    }

    public int[][] objects() {
        return (int[][]) get("objects");
    }

    /** Pauses the match and leaves on the pitch only the streaker, moved to (x, y), the ball and the corner flags. */
    public void pauseOnClearPitch(int x, int y) {
        set("paused", Boolean.TRUE);
        // Lets a tick already under way finish before the table is edited.
        sleep(150);
        for (int[] object : objects())
            if (object != streaker() && object[0] != 6 && object[0] != 10)
                object[0] = 0;
        streaker()[1] = x;
        streaker()[2] = y;
    }

    public void resume() {
        set("paused", Boolean.FALSE);
    }

    /** Stops the game's loop and destroys the MIDlet. */
    public void stop() {
        Object canvas = get("canvas");
        // The canvas is null if no match was started, and then only the MIDlet is destroyed.
        if (canvas != null)
            set(canvas, "running", Boolean.FALSE);
        try {
            // A MIDlet that has already exited may throw here; the exception is dropped so stop
            // always completes.
            MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
        } catch (Exception ignored) {
        }
    }

    /** Presses and releases the device button with that name: UP, DOWN, LEFT, RIGHT, SELECT, SOFT1, SOFT2, 0 ... 9. */
    public void press(String name) {
        hold(name);
        release(name);
    }

    public void hold(String name) {
        input.buttonPressed(button(name), '\0');
        // Waits until the key event is handled, so reads that follow see its effect.
        settle();
    }

    public void release(String name) {
        input.buttonReleased(button(name), '\0');
        // the device repeats held keys, so the emulator sends the release 50 ms later
        sleep(100);
        settle();
    }

    /** Waits until the MIDlet has handled the events queued so far. */
    private void settle() {
        // Once the MIDlet is gone it has no context and nothing to wait for.
        if (MIDletBridge.getMIDletContext(midlet) == null)
            return;
        final CountDownLatch handled = new CountDownLatch(1);
        // callSerially runs in turn with the events queued before it, so its run marks them
        // handled.
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() { handled.countDown(); }
        });
        try {
            // A timeout returns without failing; the await that follows reports where the game
            // stands.
            handled.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private J2SEButton button(String name) {
        // Buttons are matched by the names in the device file.
        for (Enumeration e = DeviceFactory.getDevice().getButtons().elements(); e.hasMoreElements();) {
            J2SEButton button = (J2SEButton) e.nextElement();
            if (button.getName().equals(name))
                return button;
        }
        throw new AssertionError("the device has no button " + name);
    }

    /** The key code the device sends for that button. */
    public int keyCode(String name) {
        return button(name).getKeyCode();
    }

    /** What the phone shows. */
    public Displayable shown() {
        DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        // Null before the MIDlet has a display.
        return display == null ? null : display.getCurrent();
    }

    public String title() {
        Displayable shown = shown();
        return shown == null ? null : shown.getTitle();
    }

    /** The entries of the list shown. */
    public java.util.List<String> entries() {
        java.util.List<String> entries = new ArrayList<String>();
        List list = (List) shown();
        for (int i = 0; i < list.size(); i++)
            entries.add(list.getString(i));
        return entries;
    }

    /** The texts of the form shown, one after another. */
    public String text() {
        StringBuilder text = new StringBuilder();
        Form form = (Form) shown();
        for (int i = 0; i < form.size(); i++) {
            Item item = form.get(i);
            if (item instanceof StringItem)
                text.append(((StringItem) item).getText());
        }
        return text.toString();
    }

    /** Chooses the entry of the list shown, or presses the soft button that carries the command, with that label. */
    public void choose(String label) {
        Displayable shown = shown();
        // A list entry is chosen by selecting it and pressing SELECT; otherwise the soft button
        // whose command has that label is pressed.
        if (shown instanceof List) {
            List list = (List) shown;
            for (int i = 0; i < list.size(); i++)
                if (list.getString(i).equals(label)) {
                    list.setSelectedIndex(i, true);
                    press("SELECT");
                    return;
                }
        }
        for (Enumeration e = DeviceFactory.getDevice().getSoftButtons().elements(); e.hasMoreElements();) {
            Object button = e.nextElement();
            if (button instanceof SoftButton && ((SoftButton) button).getCommand() != null
                    && ((SoftButton) button).getCommand().getLabel().equals(label)) {
                press(((SoftButton) button).getName());
                return;
            }
        }
        throw new AssertionError("no " + label + " on " + title());
    }

    /** Waits up to ten seconds for the game to reach that screen and the phone to show it. */
    public void awaitScreen(final int screen) {
        await("screen " + screen, new BooleanSupplier() {
            public boolean getAsBoolean() {
                // The game's screen number and what the display shows must agree, so a screen
                // still switching does not count.
                return number("currentScreen") == screen && shown() != null && shown() == get("currentDisplay");
            }
        });
    }

    /** Waits up to ten seconds for the game canvas to reach that sub-state. */
    public void awaitSubState(final int subState) {
        await("sub-state " + subState, new BooleanSupplier() {
            // Sub-states count only while the game is on screen 11.
            public boolean getAsBoolean() { return number("currentScreen") == 11 && number("subState") == subState; }
        });
    }

    public void await(String what, BooleanSupplier condition) {
        // Polls every 20 ms for up to 10 s; on failure the message gives the screen, sub-state and
        // title.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("waited in vain for " + what + "; screen " + number("currentScreen") + ", sub-state "
                        + number("subState") + ", shown " + title());
            sleep(20);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** A field of the game. */
    public Object get(String name) {
        return get(midlet, name);
    }

    public int number(String name) {
        // Works the same for byte, short and int fields.
        return ((Number) get(name)).intValue();
    }

    /**
     * Field.set unboxes and widens but never narrows, so a byte field needs a Byte, as gameMode
     * does.
     */
    public void set(String name, Object value) {
        set(midlet, name, value);
    }

    /** Calls a method of the game by its name and number of arguments. */
    public Object call(String name, Object... arguments) {
        // Methods are told apart only by argument count; the first match found wins, starting at
        // the game's own class.
        for (Class<?> type = midlet.getClass(); type != null; type = type.getSuperclass())
            for (Method method : type.getDeclaredMethods())
                if (method.getName().equals(name) && method.getParameterTypes().length == arguments.length) {
                    try {
                        method.setAccessible(true);
                        return method.invoke(midlet, arguments);
                    } catch (Exception e) {
                        // Unwraps InvocationTargetException so the game's own exception shows.
                        throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
                    }
                }
        throw new AssertionError("Flitzer has no method " + name);
    }

    private static Field field(Object owner, String name) {
        // Walks up the superclasses, because getDeclaredField finds only fields declared on that
        // class.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass())
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        throw new AssertionError(owner.getClass().getName() + " has no field " + name);
    }

    public static Object get(Object owner, String name) {
        try {
            return field(owner, name).get(owner);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static void set(Object owner, String name, Object value) {
        try {
            field(owner, name).set(owner, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}

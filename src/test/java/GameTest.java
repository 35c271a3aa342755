import org.junit.After;

/** A test of the game on a fresh phone, stopped after each test. */
public abstract class GameTest {

    protected Phone phone = new Phone();

    @After
    public void stop() {
        phone.stop();
    }
}

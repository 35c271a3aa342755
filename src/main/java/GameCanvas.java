import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends Canvas implements Runnable {

	/**
	 * Provide a reference to the Game
	 */
	private Flitzer game;
	
	/**
	 * Provide a delay for the main loop
	 */
	private int delay;
	
	/**
	 * Provide the mode flags
	 */
	private int flags;
	
	/**
	 * Allow the main loop to exit gracefully
	 */
	public boolean running=false;
	
	/**
	 * The repaint pending flag for the main loop
	 */
	public boolean repaintPending=false;
	
	/**
	 * The main game thread loop
	 */
	public static Thread gameThread=null;
	
	/**
	 * Manage the performance of the animation
	 */
	private long lastFrameTime;
	
	/**
	 * CONSTRUCTOR
	 */
	public GameCanvas(Flitzer g,int del,int flg)
	{
		// The mode bit 0x1000 in flg decides whether run() loops continuously or makes a single
		// timed wait.
		super();
		game=g;
		delay=del;
		flags=flg;
		this.setFullScreenMode(true);
	}
	
	/**
	 * Start the main game loop
	 */
	public void startLoop(boolean startLoop,boolean repaint)
	{
		// create a new thread
		if (gameThread==null || !running) {
			// gameThread is static, so a new loop replaces the one any canvas started. The old
			// thread then exits after its current pass, because its loop condition requires
			// gameThread to be itself.
			gameThread=new Thread(this);
			running=startLoop;
			gameThread.start();
		}
		repaintPending=repaint;
	}
	
	/**
	 * Intercept the paint event
	 */
	public void paint(Graphics g){
		game.paintScreen(g);
	}
	
	/**
	 * Intercept the KEY_PRESSED event
	 */
	protected void keyPressed(int keyCode){
		// Code -22 is ignored on press; in loop mode it is delivered on release as a press.
		if (keyCode==-22) return;
		if ((flags&0x1000)!=0) game.handleKeyPressed(keyCode);
	}
	
	/**
	 * Intercept the KEY_REPEATED event
	 */
	protected void keyRepeated(int keyCode){
	}
	
	/**
	 * Intercept the KEY_RELEASED event
	 */
	protected void keyReleased(int keyCode){
		if ((flags&0x1000)!=0) {
			if (keyCode==-22) game.handleKeyPressed(keyCode);
			else game.handleKeyReleased(keyCode);
		} else {
			// Flags of 14 tell run() a key ended the wait early. 14 lacks bit 0x1000, so later key
			// events also take this branch.
			flags=14;
			// trigger the event loop
			synchronized (this) { this.notifyAll(); }
		}
	}
	
	/**
	 * The Game Loop
	 */
	public void run(){
		if ((flags&0x1000)!=0) {
			// A do-while, so even startLoop(false, ...) gives one pass and one repaint if pending.
			do {
				if (repaintPending) {
					game.updateGame();
					repaint(); // animation sequence
					serviceRepaints();
				}
				long currentTime=System.currentTimeMillis();
				long delta=currentTime-lastFrameTime;
				// Each pass lasts at least 100 ms: if the update and paint took 30 ms, it sleeps
				// 70. lastFrameTime starts at 0, so the first pass never sleeps.
				if (delta < 100) {
					try {
						Thread.sleep(100-delta);
					} catch (Exception e) { }
				}
				lastFrameTime=System.currentTimeMillis();
			} while (running && gameThread==Thread.currentThread());
		} else {
			synchronized (this) {
				try {
					// With a delay of 0, Object.wait waits until a key release notifies.
					this.wait(delay);
				} catch (Exception e) {}
			}
			// a key release sets the flags to 14, otherwise the 0x400 bit is added
			if (flags!=14) game.handleCommand(flags|0x400,false);
			else game.handleCommand(flags,false);
		}
	}
	
	/**
	 * Hide Notify: Called when the Canvas has been hidden.
	 */
	public void hideNotify() {
		game.pauseApp();
	}
	
	/**
	 * Take care of the showNotify method to handle paused actions
	 */
	public void showNotify() {
		// Screen 11 is left paused on return unless its subState is 202.
		if (game.currentScreen==11
		 && game.subState!=202) game.paused=true;
	}
	
}

/**
 * Runs once in the background, waiting 150 ms and clearing the four key counters, then doing the
 * loading for the screen that getLoadScreen reports. For screen 11 the work depends on subState:
 * 203 rebuilds the selection menu, 208 restores saved progress or falls back to a paused stage,
 * and 209 starts a fresh level at the centre spot. It then clears the load request, moves to the
 * new screen and sets the load screen back to -1.
 */
class StateThread extends Thread {
			
			StateThread(Flitzer g) {
				game=g;
			}
			private final Flitzer game;
			
			public void run()
			{
				// delay a bit
				try { Thread.sleep(150L);
				} catch (Exception e) {}
				game.leftKeys=0; game.rightKeys=0;
				game.upKeys=0; game.downKeys=0;
				// carry on loading
				switch (Flitzer.getLoadScreen(game)) {
				case 11:
					switch (game.subState) {
					case 203:
						game.resetState();
						game.resetSelectionMenu();
						game.loadSelectionMenu();
						break;
					case 208:
						game.resetState();
						// On a successful restore the level is started and play resumes at
						// sub-state 204; otherwise the stage is built and held paused at 202.
						if (game.restoreProgress()) {
							game.resetState();
							game.startLevel();
							game.buildGrid();
							game.loadStage(game.homeTeam,game.awayTeam);
							game.currentAction=1; game.poseRepeats=0; game.actionFrame=0; game.fireHeld=true;
							game.nextSubState=204;
						} else {
							game.buildGrid();
							game.loadStage(game.homeTeam,game.awayTeam);
							game.nextSubState=202; game.paused=true;
						}
						// The camera starts on the streaker's coordinates at indexes 1 and 2.
						game.cameraX=game.streaker[1];
						game.cameraY=game.streaker[2];
						game.currentX=game.cameraX;
						game.currentY=game.cameraY;
						break;
					case 209:
						game.resetState();
						game.startLevel();
						game.loadStage(game.homeTeam,game.awayTeam);
						game.currentAction=1; game.poseRepeats=0; game.actionFrame=0; game.fireHeld=true;
						game.cameraX=0; game.cameraY=0; // the centre spot
						game.currentX=game.cameraX;
						game.currentY=game.cameraY;
						break;
					}
					break;
				case 20:
					game.loadIcons();
					break;
				}
				Flitzer.setLoadRequested(game, false); // unpausedness
				if (Flitzer.getLoadScreen(game)==11) {
					// Sub-states 208 and 209 set the screen directly instead of calling switchTo,
					// so for 208 the paused flag set above is kept.
					if (game.subState==208) {
						game.currentScreen=11; game.subState=game.nextSubState;
					} else if (game.subState==209) {
						game.currentScreen=11; game.subState=204;
					} else {
						game.switchTo(Flitzer.getLoadScreen(game));
						game.paused=false; // unpausedness
					}
				} else {
					game.switchTo(Flitzer.getLoadScreen(game));
					game.paused=false; // unpausedness
				}
				Flitzer.setLoadScreen(game, -1);
				// this is a one-shot thread
			}
			
}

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
				game.hitCount=0; game.crashCount=0;
				game.downHeld=0; game.dropCount=0;
				// carry on loading
				switch (game.getStage()) {
				case 11:
					switch (game.variant) {
					case 203:
						game.resetState();
						game.resetLevel();
						game.loadGame();
						break;
					case 208:
						game.resetState();
						if (game.canStartLevel()) {
							game.resetState();
							game.startLevel();
							game.buildGrid();
							game.loadStage(game.animStep,game.facing);
							game.currentAction=1; game.elapsedTime=0; game.actionTimer=0; game.active=true;
							game.spawnCount=204;
						} else {
							game.buildGrid();
							game.loadStage(game.animStep,game.facing);
							game.spawnCount=202; game.paused=true;
						}
						game.cameraX=game.currentRow[1];
						game.cameraY=game.currentRow[2];
						game.currentX=game.cameraX;
						game.currentY=game.cameraY;
						break;
					case 209:
						game.resetState();
						game.startLevel();
						game.loadStage(game.animStep,game.facing);
						game.currentAction=1; game.elapsedTime=0; game.actionTimer=0; game.active=true;
						game.cameraX=0; game.cameraY=0; // TOP LEFT CORNER
						game.currentX=game.cameraX;
						game.currentY=game.cameraY;
						break;
					}
					break;
				case 20:
					game.loadIcons();
					break;
				}
				game.setPaused(false); // unpausedness
				if (game.getStage()==11) {
					if (game.variant==208) {
						game.currentScreen=11; game.variant=game.spawnCount;
					} else if (game.variant==209) {
						game.currentScreen=11; game.variant=204;
					} else {
						game.switchTo(game.getStage());
						game.paused=false; // unpausedness
					}
				} else {
					game.switchTo(game.getStage());
					game.paused=false; // unpausedness
				}
				game.setStage(-1);
				// this is a one-shot thread
			}
			
}

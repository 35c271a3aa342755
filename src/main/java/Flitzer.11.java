import java.util.Vector;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.midlet.MIDlet;

public class Flitzer extends MIDlet implements CommandListener, ItemCommandListener {

	public int screenState;

	public boolean paused;

	public GameCanvas canvas;

	private String inputText;

	private boolean textRequested;

	private int actionMask;

	public int subState;

	public static boolean[] settings;

	public static SoundPlayer soundPlayer;

	static byte[] dataBuffer;

	public static int loadingDots;

	public static int loadingProgress;

	public Image[] images = new Image[66];

	byte[] spriteFrames = new byte[66];

	short[] spriteX = new short[66];

	short[] spriteY = new short[66];

	private boolean splashPending = false;

	public String topMessage = null;

	public String bottomMessage = null;

	public int messageTimer = 0;

	public int messageOffset = 0;

	public int energyWarningTimer = 0;

	int shakeTimer;

	public byte gameMode;

	public int gameTime;

	public int menuOffsetX = 0;

	public int menuOffsetY = 0;

	public int startOffsetX = 0;

	public int startOffsetY = 0;

	// Direction key flags: 1 = pressed, 2 = held straight, 4 and 8 = held diagonally
	public int leftKeys = 0;

	public int rightKeys = 0;

	public int upKeys = 0;

	public int downKeys = 0;

	public boolean firePressed = false;

	public int selectedSkin = 0;

	public int selectedVariant = 0;

	public int colorIndex = 0;

	public int unlockedSkins = 4;

	public int announcedSkins = 4;

	public int menuStep = 0;

	public int comboPoints;

	public int comboCount;

	public int comboTimer;

	public byte firstTarget = 1;

	public byte secondTarget = 2;

	public byte[] levelTargets = new byte[16];

	public boolean resumeGame = false;

	public int damage = 0;

	public int score = 0;

	public int animationIndex = -1;

	public int messageId = 0;

	public int actionTarget = -1;

	public int animationFrame = 0;

	public int animationTick = 0;

	public int animationStartX = 0;

	public int level = 0;

	public int inputDelay = 15;

	public int menuBlink = 3;

	public int menuX = 112;

	public int menuY = 112;

	public int menuBottom = 299;

	public int menuRight = 255;

	public int menuTop = 177;

	public int selectedColor = 16755834;

	public int[] player = objects[0];

	// Per level: time limit and second value
	public int[][] levelSettings = {{900, 10}, {900, 20}, {1200, 30}, {1200, 40}, {1500, 50}, {1500, 60}, {1800, 70}, {1800, 80}};

	public int[] skinPrices = {0, 0, 0, 0, 5000, 10000, 15000, 20000, 30000, 40000};

	public Vector animations = new Vector();

	public void updateGame() {
		switch (screenState) {
		case 11:
			switch (subState) {
			case 202:
				if (paused) {
					soundPlayer.stop();
					break;
				}
				updateWorld();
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
				updateWorld();
				int[] nearest = getObject(findNearest(player[1], player[2], player, 2));
				if (nearest != null && distanceSquared(nearest[1], nearest[2], player[1], player[2]) < 3600) {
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

	public void handleKeyPressed(int keyCode) {
		switch (screenState) {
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
					if (player[0] != 7) {
						if (subState != 203 && (subState != 204 || gameMode != 0)) {
							resumeGame = true;
						} else {
							resumeGame = false;
						}
						setScreen(12);
						paused = true;
						return;
					}
					canvas.running = false;
					canvas.active = false;
					canvas = null;
					setScreen(4);
				}
				break;
			default:
				break;
			}
			switch (subState) {
			case 202:
				if (paused) {
					handlePauseKey(keyCode);
					if (keyCode == 48) {
						leftKeys = 0;
						rightKeys = 0;
						upKeys = 0;
						downKeys = 0;
						firePressed = false;
						paused = false;
					}
					break;
				}
				if (player != null && player[0] == 1 && inputDelay >= 15) {
					comboPoints = 0;
					comboCount = 0;
					comboTimer = 0;
					switch (keyCode) {
					case -20:
					case 53:
						actionTarget = findTarget(false);
						if (animationIndex == -1 && actionTarget != -1) {
							switch (actionTarget) {
							case 0:
								animationIndex = 1;
								break;
							case 1:
								animationIndex = 0;
								break;
							case 2:
							case 3:
							case 16:
							case 17:
								animationIndex = 2;
								break;
							case 4:
							case 5:
							case 6:
							case 7:
								animationIndex = 3;
								break;
							case 8:
							case 9:
							case 10:
							case 11:
								animationIndex = 4;
								break;
							case 12:
							case 13:
								animationIndex = 5;
								break;
							case 14:
							case 15:
								if (player[10] == 16) {
									animationIndex = 6;
									player[10] = -1;
								}
								break;
							default:
								break;
							}
							if (player[10] == 15 && player[11] > 0) {
								player[11] = 0;
							}
							animationTick = 0;
							animationFrame = 0;
							firePressed = true;
							animationStartX = player[1];
							startAnimation(animationIndex);
						}
						break;
					case -6:
					case 56:
						downKeys |= 3;
						break;
					case -5:
					case 54:
						rightKeys |= 3;
						break;
					case -2:
					case 52:
						leftKeys |= 3;
						break;
					case -1:
					case 50:
						upKeys |= 3;
						break;
					case 48:
						paused = true;
						break;
					case 49:
						leftKeys |= 9;
						upKeys |= 9;
						break;
					case 51:
						upKeys |= 5;
						rightKeys |= 5;
						break;
					case 55:
						leftKeys |= 5;
						downKeys |= 5;
						break;
					case 57:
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
				case 53:
					switch (menuStep) {
					case 0:
						if (selectedSkin < unlockedSkins) {
							menuStep = 2;
							menuY = 52;
							menuOffsetX = 20;
							break;
						}
						showMessage(getText(78), Integer.toString(skinPrices[selectedSkin]));
						break;
					case 1:
						menuStep = 0;
						menuY = 82;
						break;
					case 2:
						if (selectedSkin < unlockedSkins) {
							applySelection();
						}
						setSubState(209);
						prepareScreen(11, true);
						break;
					default:
						break;
					}
					break;
				case -5:
				case 54:
					if (menuStep == 1) {
						if (selectedVariant == 0) {
							selectedVariant = 1;
							player[9] = 1;
						} else {
							selectedVariant = 0;
							player[9] = 0;
						}
						menuBlink = 0;
						break;
					}
					if (menuStep == 0) {
						selectedSkin = (selectedSkin + 1 + 10) % 10;
						if (selectedSkin < unlockedSkins) {
							player[8] = selectedSkin;
							break;
						}
						// Locked skins are shown with a placeholder
						player[8] = 36;
						break;
					}
					if (menuStep == 2) {
						colorIndex = (colorIndex + 1 + 3) % 3;
						switch (colorIndex) {
						case 0:
							selectedColor = 16755834;
							break;
						case 1:
							selectedColor = 13333586;
							break;
						case 2:
							selectedColor = 7748388;
							break;
						default:
							break;
						}
					}
					break;
				case -2:
				case 52:
					if (menuStep == 1) {
						if (selectedVariant == 0) {
							selectedVariant = 1;
						} else {
							selectedVariant = 0;
						}
						player[9] = selectedVariant;
						menuBlink = 0;
						break;
					}
					if (menuStep == 0) {
						selectedSkin = (selectedSkin - 1 + 10) % 10;
						if (selectedSkin < unlockedSkins) {
							player[8] = selectedSkin;
							break;
						}
						player[8] = 36;
						break;
					}
					if (menuStep == 2) {
						colorIndex = (colorIndex - 1 + 3) % 3;
						switch (colorIndex) {
						case 0:
							selectedColor = 16755834;
							break;
						case 1:
							selectedColor = 13333586;
							break;
						case 2:
							selectedColor = 7748388;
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
				setSubState(202);
				prepareScreen(11, false);
				break;
			case 205:
			case 207:
			case 210:
				if (inputDelay >= 15) {
					if (gameMode == 0) {
						canvas.running = false;
						canvas.active = false;
						canvas = null;
						setScreen(4);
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

	public void handleKeyReleased(int keyCode) {
		switch (screenState) {
		case 11:
			switch (subState) {
			case 202:
				switch (keyCode) {
				case -20:
				case 53:
					firePressed = false;
					break;
				case -6:
				case 56:
					downKeys &= ~2;
					break;
				case -5:
				case 54:
					rightKeys &= ~2;
					break;
				case -2:
				case 52:
					leftKeys &= ~2;
					break;
				case -1:
				case 50:
					upKeys &= ~2;
					break;
				case 49:
					leftKeys &= ~8;
					upKeys &= ~8;
					break;
				case 51:
					upKeys &= ~4;
					rightKeys &= ~4;
					break;
				case 55:
					leftKeys &= ~4;
					downKeys &= ~4;
					break;
				case 57:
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

	public void paintGame(Graphics graphics) {
		switch (screenState) {
		case 11:
			switch (subState) {
			case 202:
				// Screen shake
				if (settings[4] && shakeTimer > 0) {
					graphics.translate((random(3) - 1) * (shakeTimer * 10 * 299 / 500), (random(3) - 1) * (shakeTimer * 10 * 299 / 500));
				}
				updateScene();
				drawBackground(graphics);
				drawObjects(graphics);
				drawForeground(graphics);
				if (settings[4] && shakeTimer > 0) {
					graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
					shakeTimer--;
				}
				if (paused) {
					drawMenuOverlay(graphics, getText(125));
					break;
				}
				spriteFrames[46] = 0;
				spriteX[46] = 0;
				spriteY[46] = 0;
				drawSprite(graphics, 46);
				spriteFrames[50] = (byte) (3 - (damage / 25 < 3 ? damage / 25 : 3));
				spriteX[50] = 2;
				spriteY[50] = 2;
				drawSprite(graphics, 50);
				if (score > 99999999) {
					drawText(graphics, new StringBuffer().append("").append(score >> 20).append("M").toString(), 54, 2,
							false, 0, true);
				} else if (score > 999999) {
					drawText(graphics, new StringBuffer().append("").append(score >> 10).append("k").toString(), 54, 2,
							false, 0, true);
				} else {
					drawText(graphics, new StringBuffer().append("").append(score).toString(), 54, 2, false, 0, true);
				}
				spriteFrames[47] = 0;
				spriteX[47] = (short) (240 - imageInfo[472]);
				spriteY[47] = 0;
				drawSprite(graphics, 47);
				if (player[11] > 0 && player[10] >= 11 && player[10] <= 17) {
					if (player[10] == 16) {
						spriteFrames[39] = (byte) ((player[10] - 11) * 2);
					} else {
						spriteFrames[39] = (byte) ((player[10] - 11) * 2 + (gameTime & 1));
					}
					spriteX[39] = (short) (240 - imageInfo[392] - 2);
					spriteY[39] = 2;
					drawSprite(graphics, 39);
				}
				if (gameTime / 10 % 60 < 10) {
					drawText(graphics,
							new StringBuffer().append("").append(gameTime / 10 / 60).append(":0").append(gameTime / 10 % 60)
							.toString(), 194, 2, false, 0, true);
				} else {
					drawText(graphics,
							new StringBuffer().append("").append(gameTime / 10 / 60).append(":").append(gameTime / 10 % 60)
							.toString(), 194, 2, false, 0, true);
				}
				spriteFrames[49] = 0;
				spriteX[49] = (short) (240 - imageInfo[492] >> 1);
				spriteY[49] = (short) (299 - imageInfo[493]);
				drawSprite(graphics, 49);
				// Energy bar, clipped to the current energy
				graphics.setClip(0, 0, (240 - imageInfo[492] >> 1) + 23 + player[7] * imageInfo[482] / 100, 299);
				graphics.drawImage(images[48], (240 - imageInfo[492] >> 1) + 23, 299 - imageInfo[493] + 5, 20);
				graphics.setClip(0, 0, 240, 299);
				if (energyWarningTimer > 0) {
					if (player[7] > 50) {
						energyWarningTimer = 0;
					} else if ((energyWarningTimer >> 1 & 1) == 0 || energyWarningTimer == 20) {
						graphics.setColor(16711680);
						graphics.drawRect((240 - imageInfo[492] >> 1) + 23, 299 - imageInfo[493] + 5, imageInfo[482], imageInfo[483]);
					}
					energyWarningTimer--;
				}
				if (messageTimer > 0) {
					if (topMessage != null) {
						messageOffset = drawMessage(graphics, topMessage, 120, 30, false, messageOffset, false, 3);
					}
					if (bottomMessage != null) {
						drawMessage(graphics, bottomMessage, 120, 224, true, messageOffset, false, 0);
					}
					messageTimer--;
					if (messageTimer <= 0) {
						messageId = 0;
						messageOffset = 100;
					}
				}
				break;
			case 203:
				drawSelectionMenu(graphics);
				break;
			case 204:
				if (animationFrame < (animationIndex < 0 ? 0 : ((byte[][]) animations.elementAt(animationIndex)).length) - 1) {
					animationFrame++;
				} else {
					if ((nextRandom() & 1) == 0) {
						animationIndex = 3;
					} else {
						animationIndex = 1;
					}
					animationStartX = player[1];
					animationFrame = 0;
					animationTick = 0;
					animationFrame = 0;
					firePressed = true;
				}
				updateDemoScene();
				drawBackground(graphics);
				drawObjects(graphics);
				drawForeground(graphics);
				if (gameMode == 1) {
					String s = null;
					switch (level) {
					case 0:
						s = new StringBuffer().append(getText(138)).append(" ").append(getText(76)).append(" 1")
								.toString();
						break;
					case 1:
						s = new StringBuffer().append(getText(138)).append(" ").append(getText(76)).append(" 2")
								.toString();
						break;
					case 2:
						s = new StringBuffer().append(getText(138)).append(" ").append(getText(76)).append(" 3")
								.toString();
						break;
					case 3:
						s = new StringBuffer().append(getText(138)).append(" ").append(getText(76)).append(" 4")
								.toString();
						break;
					case 4:
						s = new StringBuffer().append(getText(145)).append(" ").append(getText(76)).append(" 1")
								.toString();
						break;
					case 5:
						s = new StringBuffer().append(getText(145)).append(" ").append(getText(76)).append(" 2")
								.toString();
						break;
					case 6:
						s = getText(147);
						break;
					case 7:
						s = getText(75);
						break;
					default:
						break;
					}
					drawMenuOverlay(graphics, s);
					break;
				}
				drawMenuOverlay(graphics, null);
				break;
			case 205:
				drawInfoScreen(graphics, getText(77));
				if (inputDelay < 15) {
					inputDelay++;
					if (inputDelay == 15 && !paused && settings[0]) {
						soundPlayer.play(19);
					}
				}
				break;
			case 207:
				if (level < 8) {
					drawInfoScreen(graphics, getText(118));
				} else {
					drawInfoScreen(graphics, getText(54));
				}
				if (inputDelay < 15) {
					inputDelay++;
				}
				break;
			case 210:
				drawInfoScreen(graphics, getText(122));
				if (inputDelay < 15) {
					inputDelay++;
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
		switch (screenState) {
		case 1:
			try {
				if (splashPending) {
					graphics.setColor(16777215);
					graphics.fillRect(0, 0, 240, 299);
					graphics.drawImage(Image.createImage("/65000.png"), 120, 149, 3);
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
					graphics.drawImage(Image.createImage("/65001.png"), 120, 149, 3);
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
			String s = getText(129);
			graphics.setColor(1688);
			graphics.fillRect(0, 0, 240, 299);
			int halfWidth = Font.getDefaultFont().stringWidth(s) / 2 + Font.getDefaultFont().stringWidth("...");
			int halfHeight = Font.getDefaultFont().getHeight() / 2;
			loadingDots = (loadingDots + 1) % 4;
			switch (loadingDots) {
			case 1:
				s = new StringBuffer().append(s).append(".").toString();
				break;
			case 2:
				s = new StringBuffer().append(s).append("..").toString();
				break;
			case 3:
				s = new StringBuffer().append(s).append("...").toString();
				break;
			default:
				break;
			}
			graphics.setColor(0);
			graphics.drawString(s, 120 - halfWidth - 1 + 0, 149 - halfHeight - halfHeight + 1, 20);
			graphics.drawString(s, 120 - halfWidth + 1 + 0, 149 - halfHeight - halfHeight + 1, 20);
			graphics.drawString(s, 120 - halfWidth - 1 + 0, 149 - halfHeight - halfHeight - 1, 20);
			graphics.drawString(s, 120 - halfWidth + 1 + 0, 149 - halfHeight - halfHeight - 1, 20);
			graphics.setColor(16777215);
			graphics.drawString(s, 120 - halfWidth + 0, 149 - halfHeight - halfHeight, 20);
			int percent = 0 > (loadingProgress < 100 ? loadingProgress : 100) ? 0 : loadingProgress < 100 ? loadingProgress : 100;
			if (percent > 0) {
				graphics.setColor(0);
				graphics.fillRect(39, 149 + 2 * halfHeight - 1, 162, halfHeight + 2);
				graphics.setColor(16777215);
				graphics.drawRect(38, 149 + 2 * halfHeight - 2, 163, halfHeight + 3);
				graphics.fillRect(40, 149 + 2 * halfHeight, percent * 160 / 100, halfHeight);
				String percentText = new StringBuffer().append("").append(percent).append("%").toString();
				graphics.setColor(0);
				int textHalfWidth = Font.getDefaultFont().stringWidth(percentText) / 2;
				graphics.drawString(percentText, 120 - textHalfWidth - 1, 149 + 4 * halfHeight + 1, 20);
				graphics.drawString(percentText, 120 - textHalfWidth + 1, 149 + 4 * halfHeight + 1, 20);
				graphics.drawString(percentText, 120 - textHalfWidth - 1, 149 + 4 * halfHeight - 1, 20);
				graphics.drawString(percentText, 120 - textHalfWidth + 1, 149 + 4 * halfHeight - 1, 20);
				graphics.setColor(16777215);
				graphics.drawString(percentText, 120 - textHalfWidth, 149 + 4 * halfHeight, 20);
			}
			break;
		}
		default:
			break;
		}
	}

	public void updateTimer() {
		if (animationIndex == 8) {
			return;
		}
		switch (gameMode) {
		case 0: {
			// Difficulty rises with elapsed time
			int difficulty = gameTime * 100 / 6000;
			if (difficulty > 100) {
				difficulty = 100;
			}
			if (gameTime > 30000) {
				difficulty = 101;
			}
			setDifficulty(difficulty);
			break;
		}
		case 1:
			if (gameTime == 0) {
				inputDelay = 0;
				if (!paused && settings[0]) {
					soundPlayer.play(19);
				}
				level++;
				if (level < 8) {
					gameTime = levelSettings[level][0];
					firstTarget = levelTargets[level * 2];
					secondTarget = levelTargets[level * 2 + 1];
				} else {
					writeRecord(new byte[]{-1}, 4);
				}
				setSubState(207);
			}
			break;
		default:
			break;
		}
	}

	public void shuffleLevelTargets() {
		for (int i = 0; i < 8; i++) {
			levelTargets[i] = (byte) (random(4) + 1 + 4 * i);
		}
		for (int i = 0; i < 4; i++) {
			levelTargets[i + 8] = levelTargets[random(2) + 2 * i];
		}
		if (random(2) == 0) {
			levelTargets[12] = levelTargets[8];
			levelTargets[14] = levelTargets[9];
		} else {
			levelTargets[12] = levelTargets[9];
			levelTargets[14] = levelTargets[8];
		}
		if (random(2) == 0) {
			levelTargets[13] = levelTargets[10];
			levelTargets[15] = levelTargets[11];
		} else {
			levelTargets[13] = levelTargets[11];
			levelTargets[15] = levelTargets[10];
		}
		firstTarget = levelTargets[0];
		secondTarget = levelTargets[1];
	}

	public void resetSelectionMenu() {
		releaseImage(2);
		imageInfo[27] = 0;
		releaseImage(3);
		imageInfo[37] = 0;
		releaseImage(4);
		imageInfo[47] = 0;
		releaseImage(5);
		imageInfo[57] = 0;
		releaseImage(6);
		imageInfo[67] = 0;
		releaseImage(7);
		imageInfo[77] = 0;
		releaseImage(8);
		imageInfo[87] = 0;
		releaseImage(9);
		imageInfo[97] = 0;
		releaseImage(10);
		imageInfo[107] = 0;
		releaseImage(11);
		imageInfo[117] = 0;
		releaseImage(12);
		imageInfo[127] = 0;
		releaseImage(13);
		imageInfo[137] = 0;
		releaseImage(28);
		imageInfo[287] = 0;
		releaseImage(30);
		imageInfo[307] = 0;
		releaseImage(32);
		imageInfo[327] = 0;
		releaseImage(24);
		imageInfo[247] = 0;
		releaseImage(26);
		imageInfo[267] = 0;
		releaseImage(34);
		imageInfo[347] = 0;
		releaseImage(29);
		imageInfo[297] = 0;
		releaseImage(31);
		imageInfo[317] = 0;
		releaseImage(33);
		imageInfo[337] = 0;
		releaseImage(25);
		imageInfo[257] = 0;
		releaseImage(27);
		imageInfo[277] = 0;
		releaseImage(35);
		imageInfo[357] = 0;
		menuTop = 177;
		menuX = 112;
		menuBottom = 299;
		menuY = 112;
		menuRight = 255;
		menuOffsetX = 5;
		menuOffsetY = -12;
		startOffsetX = menuOffsetX;
		startOffsetY = menuOffsetY;
		player = createObject(1, true);
		selectedSkin %= unlockedSkins;
		player[8] = selectedSkin;
		player[9] = selectedVariant;
		menuStep = 1;
	}

	public void saveHighScore() {
		int[] highScores = loadHighScores();
		if (score > highScores[gameMode]) {
			highScores[gameMode] = score;
			storeHighScores(highScores);
		}
	}

	public void nextStage() {
		if (announcedSkins < unlockedSkins) {
			announcedSkins++;
			setSubState(210);
			return;
		}
		if (level < 8 && player[0] != 7) {
			setSubState(209);
			prepareScreen(11, true);
		} else {
			canvas.running = false;
			canvas.active = false;
			canvas = null;
			setScreen(4);
		}
	}

	static int getAction(Flitzer flitzer) {
		return flitzer.actionMask;
	}

	static boolean setTextRequested(Flitzer flitzer, boolean textRequested) {
		flitzer.textRequested = textRequested;
		return textRequested;
	}

	static int setAction(Flitzer flitzer, int actionMask) {
		flitzer.actionMask = actionMask;
		return actionMask;
	}
}

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.midlet.MIDlet;

public class Flitzer
  extends MIDlet
  implements CommandListener, ItemCommandListener
{
  private String text;
  public static boolean[] flags;
  public static SoundPlayer soundPlayer;
  public Image[] images = new Image[66];
  byte[] codes = new byte[66];
  short[] xs = new short[66];
  short[] ys = new short[66];
  public int[][] objects = new int[32][16];
  public String firstLine = null;
  public String detail = null;
  public int messageTimer = 0;
  public int messageOffset = 0;
  public byte[][] grid = new byte[18][22];
  int score;
  public int cameraX = 0;
  public int cameraY = 0;
  public boolean active = false;
  public int bestTime = 0;
  public int bestRank = 0;
  public int level = 4;
  public int menuState = 0;
  public int score2 = 0;
  public int currentAction = -1;
  public int actionTimer = 0;
  public int elapsedTime = 0;
  public int countdown = 3;
  public int colorShade = 112;
  public int colorTint = 112;
  public int canvasHeight = 299;
  public int alpha = 255;
  public int[] bubbleOffsets = new int[8];
  public int cursorX = 177;
  public int cursorY = 177;
  public int ammo = 0;
  public int animOffsetA = 0;
  public int animOffsetB = 0;
  public int backgroundColor = 16755834;
  public int scrollTick = 0;
  public int scrollRow = 0;
  public int[] currentRow = objects[0];
  
  public void drawScene(Graphics paramGraphics)
  {
    paramGraphics.setColor(921106);
    paramGraphics.fillRect(0, 0, 240, 299);
    paramGraphics.setColor(1317933);
    paramGraphics.fillArc(-30, -14, 300, 328, 0, 360);
    paramGraphics.setColor(2636115);
    paramGraphics.fillArc(6, -14, 228, 328, 0, 360);
    for (int i = 0; i < 4; i++) {
      for (int j = 0; j < 4; j++)
      {
        codes[61] = ((byte)(scrollRow % 2 == i % 2 ? 0 : 4));
        xs[61] = ((short)(72 + j * 24));
        ys[61] = ((short)(104 + i * 24 - scrollTick));
        drawSprite(paramGraphics, 61);
      }
    }
    currentRow[4] = (currentRow[4] % 4 + 1);
    drawObject(paramGraphics, currentRow);
    if (menuState == 0)
    {
      int i = (bestTime - 1 + 10) % 10;
      int j = (bestTime + 1 + 10) % 10;
      if (i < level)
      {
        codes[(2 + i)] = 0;
        xs[(2 + i)] = ((short)(89 - animTable[((2 + i) * 10 + 2)] / 2));
        ys[(2 + i)] = ((short)(143 - animTable[((2 + i) * 10 + 3)]));
        drawSprite(paramGraphics, 2 + i);
      }
      else
      {
        codes[38] = 0;
        xs[38] = ((short)(89 - animTable[382] / 2));
        ys[38] = ((short)(143 - animTable[383]));
        drawSprite(paramGraphics, 38);
      }
      if (j < level)
      {
        codes[(2 + j)] = 0;
        xs[(2 + j)] = ((short)(141 - animTable[((2 + j) * 10 + 2)] / 2));
        ys[(2 + j)] = ((short)(143 - animTable[((2 + j) * 10 + 3)]));
        drawSprite(paramGraphics, 2 + j);
      }
      else
      {
        codes[38] = 0;
        xs[38] = ((short)(141 - animTable[382] / 2));
        ys[38] = ((short)(143 - animTable[383]));
        drawSprite(paramGraphics, 38);
      }
    }
    if (menuState == 2)
    {
      paramGraphics.setColor(backgroundColor);
      paramGraphics.fillRect(119, 124, 18, 18);
      paramGraphics.setColor(0);
      paramGraphics.drawRect(119, 124, 18, 18);
    }
    for (int i = 0; i < bubbleOffsets.length; i++)
    {
      codes[64] = ((byte)randomBelow(6));
      xs[64] = 72;
      ys[64] = ((short)(cursorX - bubbleOffsets[i]));
      drawSprite(paramGraphics, 64);
    }
    codes[64] = ((byte)randomBelow(6));
    xs[64] = 72;
    ys[64] = ((short)cursorY);
    drawSprite(paramGraphics, 64);
    paramGraphics.setColor(2636115);
    paramGraphics.fillRect(72, 56, 96, 48);
    paramGraphics.fillRect(72, 177, 96, 48);
    paramGraphics.fillRect(138, 103, 30, 4);
    paramGraphics.setColor(2634048);
    paramGraphics.fillRect(66, 185, 104, 16);
    paramGraphics.drawImage(images[62], 59, 75, 20);
    codes[54] = 0;
    switch (menuState)
    {
    case 0: 
      xs[54] = ((short)(59 - animOffsetB));
      ys[54] = 121;
      drawSprite(paramGraphics, 54);
      xs[54] = ((short)(59 - animOffsetA));
      ys[54] = 121;
      drawSprite(paramGraphics, 54);
      codes[54] = 1;
      xs[54] = ((short)(162 + animOffsetB));
      ys[54] = 121;
      drawSprite(paramGraphics, 54);
      xs[54] = ((short)(162 + animOffsetA));
      ys[54] = 121;
      drawSprite(paramGraphics, 54);
      break;
    case 1: 
      xs[54] = ((short)(114 - animOffsetB));
      ys[54] = 57;
      drawSprite(paramGraphics, 54);
      xs[54] = ((short)(114 - animOffsetA));
      ys[54] = 57;
      drawSprite(paramGraphics, 54);
      codes[54] = 1;
      xs[54] = ((short)(180 + animOffsetB));
      ys[54] = 57;
      drawSprite(paramGraphics, 54);
      xs[54] = ((short)(180 + animOffsetA));
      ys[54] = 57;
      drawSprite(paramGraphics, 54);
      break;
    case 2: 
      xs[54] = ((short)(59 - animOffsetB));
      ys[54] = 163;
      drawSprite(paramGraphics, 54);
      xs[54] = ((short)(59 - animOffsetA));
      ys[54] = 163;
      drawSprite(paramGraphics, 54);
      codes[54] = 1;
      xs[54] = ((short)(85 + animOffsetB));
      ys[54] = 163;
      drawSprite(paramGraphics, 54);
      xs[54] = ((short)(85 + animOffsetA));
      ys[54] = 163;
      drawSprite(paramGraphics, 54);
    }
    if (countdown < 3)
    {
      codes[65] = ((byte)countdown);
      xs[65] = 133;
      ys[65] = 55;
      drawSprite(paramGraphics, 65);
    }
    if (bestRank == 0)
    {
      codes[55] = 0;
      xs[55] = 145;
      ys[55] = 56;
    }
    else
    {
      codes[55] = 1;
      xs[55] = 145;
      ys[55] = 56;
    }
    drawSprite(paramGraphics, 55);
    paramGraphics.drawImage(images[63], colorShade, canvasHeight, 20);
    if (messageTimer > 0)
    {
      if (firstLine != null) {
        messageOffset = drawWrappedText(paramGraphics, firstLine, 120, 135, false, messageOffset, false, 4);
      }
      if (detail != null) {
        drawWrappedText(paramGraphics, detail, 120, 171, true, messageOffset, false, 2);
      }
      messageTimer -= 1;
      if (messageTimer <= 0) {
        messageOffset = 100;
      }
    }
    scrollTick += 3;
    if (scrollTick == 24)
    {
      scrollTick = 0;
      scrollRow += 1;
    }
    if (countdown <= 3) {
      countdown += 1;
    }
    if (colorShade > colorTint) {
      colorShade -= 4;
    }
    if (colorShade < colorTint) {
      colorShade = colorTint;
    }
    if (canvasHeight > alpha) {
      canvasHeight -= 4;
    }
    if (canvasHeight < alpha) {
      canvasHeight = alpha;
    }
    if (cursorX > 217)
    {
      for (int i = 0; i < bubbleOffsets.length; i++) {
        bubbleOffsets[i] = randomBelow(40);
      }
      cursorX = 103;
    }
    if (cursorY > 177) {
      cursorY = 103;
    }
    cursorX += 3;
    cursorY += 8;
    switch (ammo)
    {
    case 0: 
      ammo += 1;
      animOffsetA = 0;
      animOffsetB = 0;
      break;
    case 1: 
      ammo += 1;
      animOffsetA = 1;
      animOffsetB = 3;
      break;
    case 2: 
      ammo += 1;
      animOffsetA = 2;
      animOffsetB = 6;
      break;
    case 3: 
      ammo = 0;
      animOffsetA = 3;
      animOffsetB = 9;
    }
  }
  
  public void drawIndicator(Graphics paramGraphics)
  {
    int maxX = 120 - cameraX;
    int maxY = 149 - cameraY;
    
    paramGraphics.drawImage(images[44], maxX - 61, maxY + 264 - 8 - 54, 20);
  }
  
  public void drawWorld(Graphics paramGraphics)
  {
    int cameraXOffset = 120 - cameraX;
    int cameraYOffset = 149 - cameraY;
    
    // visible tile range, clamped to the 18 x 22 grid
    int cellStartX = 
      Math.max(0, Math.min(18, (cameraX + 216 - 120) / 24));
    int cellEndX = 
      Math.max(0, Math.min(18, 1 + (cameraX + 216 + 120) / 24));
    
    int cellStartY = 
      Math.max(0, Math.min(22, (cameraY + 264 - 149) / 24));
    int cellEndY = 
      Math.max(0, Math.min(22, 1 + (cameraY + 264 + 149) / 24));
    if ((flags[4]) && (score > 0))
    {
      int flashExpand = score * 10 * 299 / 500 / 24 + 1;
      
      cellStartX = Math.max(0, cellStartX - flashExpand);
      cellEndX = Math.min(18, cellEndX + flashExpand);
      
      cellStartY = Math.max(0, cellStartY - flashExpand);
      cellEndY = Math.min(22, cellEndY + flashExpand);
    }
    Image tileSheet = images[animTable[610]];
    
    short cellWidthPx = animTable[612];
    short cellHeightPx = animTable[613];
    
    int tilesPerRow = tileSheet.getWidth() / cellWidthPx;
    int tilesPerColumn = tileSheet.getHeight() / cellHeightPx;
    for (int y = cellStartY; y < cellEndY; y++)
    {
      int pixelY = cameraYOffset - 264 + y * 24;
      for (int x = cellStartX; x < cellEndX; x++)
      {
        int sourceTileX = grid[x][y] % tilesPerRow;
        int sourceTileY = grid[x][y] / tilesPerRow % tilesPerColumn;
        
        int pixelX = cameraXOffset - 216 + x * 24;
        
        paramGraphics.setClip(pixelX, pixelY, cellWidthPx, cellHeightPx);
        paramGraphics.drawImage(
          tileSheet, 
          pixelX - sourceTileX * cellWidthPx, 
          pixelY - sourceTileY * cellHeightPx, 20);
      }
    }
    paramGraphics.setClip(0, 0, 240, 299);
    if (cameraYOffset - 264 - 24 > -24)
    {
      for (int x = cellStartX; x < cellEndX; x++)
      {
        codes[61] = grid[x][11];
        xs[61] = ((short)(cameraXOffset - 216 + x * 24));
        ys[61] = ((short)(cameraYOffset - 264 - 24));
        drawSprite(paramGraphics, 61);
      }
      if (cameraYOffset - 264 - 24 > 0)
      {
        for (int i5 = 0; i5 < 9; i5++)
        {
          codes[59] = 2;
          xs[59] = ((short)(cameraXOffset - 216 + i5 * 48));
          ys[59] = ((short)(cameraYOffset - 264 - 24 - 48));
          drawSprite(paramGraphics, 59);
          if (cameraYOffset - 264 - 24 - 48 > 0)
          {
            codes[59] = ((byte)(i5 % 2));
            xs[59] = ((short)(cameraXOffset - 216 + i5 * 48));
            ys[59] = ((short)(cameraYOffset - 264 - 24 - 96));
            drawSprite(paramGraphics, 59);
          }
        }
      }
    }
    else if (cameraYOffset + 264 < 299)
    {
      for (int x = cellStartX; x < cellEndX; x++)
      {
        codes[61] = grid[x][10];
        xs[61] = ((short)(cameraXOffset - 216 + x * 24));
        ys[61] = ((short)(cameraYOffset + 264));
        drawSprite(paramGraphics, 61);
      }
    }
    codes[0] = 0;
    xs[0] = ((short)(cameraXOffset - 108));
    ys[0] = ((short)(cameraYOffset - 88));
    drawSprite(paramGraphics, 0);
    codes[0] = 0;
    xs[0] = ((short)(cameraXOffset + 108));
    ys[0] = ((short)(cameraYOffset - 88));
    drawSprite(paramGraphics, 0);
    codes[0] = 0;
    xs[0] = ((short)(cameraXOffset - 108));
    ys[0] = ((short)(cameraYOffset + 88));
    drawSprite(paramGraphics, 0);
    codes[0] = 0;
    xs[0] = ((short)(cameraXOffset + 108));
    ys[0] = ((short)(cameraYOffset + 88));
    drawSprite(paramGraphics, 0);
    
    paramGraphics.setColor(0);
    paramGraphics.drawRect(cameraXOffset - 216 + 34 - 1, cameraYOffset - 264 + 8 - 1, 366, 514);
    paramGraphics.drawRect(cameraXOffset - 216 + 34 + 4, cameraYOffset - 264 + 8 + 3, 356, 506);
    paramGraphics.drawRect(cameraXOffset - 140 - 1, cameraYOffset - 264 + 8 - 1, 282, 122);
    paramGraphics.drawRect(cameraXOffset - 140 + 4, cameraYOffset - 264 + 8 + 3, 272, 114);
    paramGraphics.drawRect(cameraXOffset - 140 - 1, cameraYOffset + 264 - 120 - 8 - 1, 282, 122);
    paramGraphics.drawRect(cameraXOffset - 140 + 4, cameraYOffset + 264 - 120 - 8 + 3, 272, 114);
    paramGraphics.drawRect(cameraXOffset - 80 - 1, cameraYOffset - 264 + 8 - 1, 162, 52);
    paramGraphics.drawRect(cameraXOffset - 80 + 4, cameraYOffset - 264 + 8 + 3, 152, 44);
    paramGraphics.drawRect(cameraXOffset - 80 - 1, cameraYOffset + 264 - 50 - 8 - 1, 162, 52);
    paramGraphics.drawRect(cameraXOffset - 80 + 4, cameraYOffset + 264 - 50 - 8 + 3, 152, 44);
    paramGraphics.drawLine(cameraXOffset - 216 + 34, cameraYOffset - 1 - 2, cameraXOffset + 216 - 34, cameraYOffset - 1 - 2);
    paramGraphics.drawLine(cameraXOffset - 216 + 34, cameraYOffset + 1, cameraXOffset + 216 - 34, cameraYOffset + 1);
    paramGraphics.drawRoundRect(cameraXOffset - 60, cameraYOffset - 40, 122, 82, 122, 82);
    paramGraphics.drawRoundRect(cameraXOffset - 60 + 1 + 4, cameraYOffset - 40 + 1 + 3, 112, 74, 112, 74);
    paramGraphics.fillRoundRect(cameraXOffset - 4 - 1, cameraYOffset - 3 - 1, 10, 8, 10, 8);
    paramGraphics.fillRoundRect(cameraXOffset - 4 - 1, cameraYOffset - 264 + 8 + 80 - 3 - 1, 10, 8, 10, 8);
    paramGraphics.fillRoundRect(cameraXOffset - 4 - 1, cameraYOffset + 264 - 8 - 80 - 3 - 1, 10, 8, 10, 8);
    
    paramGraphics.setClip(cameraXOffset - 60, cameraYOffset - 264 + 8 + 120 + 1, 122, 28);
    paramGraphics.drawRoundRect(cameraXOffset - 60, cameraYOffset - 264 + 8 + 120 + 26 - 80 - 1, 122, 82, 122, 82);
    paramGraphics.drawRoundRect(cameraXOffset - 60 + 1 + 4, cameraYOffset - 264 + 8 + 120 + 26 - 80 + 3, 112, 74, 112, 74);
    
    paramGraphics.setClip(cameraXOffset - 60, cameraYOffset + 264 - 120 - 8 - 26 - 1, 122, 28);
    paramGraphics.drawRoundRect(cameraXOffset - 60, cameraYOffset + 264 - 120 - 8 - 26 - 1, 122, 82, 122, 82);
    paramGraphics.drawRoundRect(cameraXOffset - 60 + 1 + 4, cameraYOffset + 264 - 120 - 8 - 26 + 3, 112, 74, 112, 74);
    
    paramGraphics.setClip(0, 0, 240, 299);
    
    paramGraphics.setColor(14874313);
    for (int i = 0; i < 4; i++) {
      if (i < 3)
      {
        if (i % 2 == 0) {
          paramGraphics.drawLine(cameraXOffset - 216 + 34, cameraYOffset - 1 - i / 2, cameraXOffset + 216 - 34, cameraYOffset - 1 - i / 2);
        } else {
          paramGraphics.drawLine(cameraXOffset - 216 + 34, cameraYOffset + i / 2, cameraXOffset + 216 - 34, cameraYOffset + i / 2);
        }
        paramGraphics.drawRect(cameraXOffset - 216 + 34 + i, cameraYOffset - 264 + 8 + i, 432 - 2 * (34 + i), 528 - 2 * (8 + i));
        paramGraphics.drawRoundRect(cameraXOffset - 60 + 1 + i, cameraYOffset - 40 + 1 + i, 120 - 2 * i, 80 - 2 * i, 120 - 2 * i, 
          80 - 2 * i);
        paramGraphics.drawRect(cameraXOffset - 140 + i, cameraYOffset - 264 + 8 + i, 280 - 2 * i, 120 - 2 * i);
        paramGraphics.drawRect(cameraXOffset - 140 + i, cameraYOffset + 264 - 120 - 8 + i, 280 - 2 * i, 120 - 2 * i);
        paramGraphics.drawRect(cameraXOffset - 80 + i, cameraYOffset - 264 + 8 + i, 160 - 2 * i, 50 - 2 * i);
        paramGraphics.drawRect(cameraXOffset - 80 + i, cameraYOffset + 264 - 50 - 8 + i, 160 - 2 * i, 50 - 2 * i);
        
        paramGraphics.setClip(cameraXOffset - 60 + 1, cameraYOffset - 264 + 8 + 120 + 1, 120, 26);
        paramGraphics.drawRoundRect(cameraXOffset - 60 + 1 + i, cameraYOffset - 264 + 8 + 120 + 26 - 80 + i, 120 - 2 * i, 80 - 2 * i, 
          120 - 2 * i, 80 - 2 * i);
        
        paramGraphics.setClip(cameraXOffset - 60 + 1, cameraYOffset + 264 - 120 - 8 - 26 + i, 120, 26);
        paramGraphics.drawRoundRect(cameraXOffset - 60 + 1 + i, cameraYOffset + 264 - 120 - 8 - 26 + i, 120 - 2 * i, 80 - 2 * i, 
          120 - 2 * i, 80 - 2 * i);
        
        paramGraphics.setClip(0, 0, 240, 299);
      } else {
        paramGraphics.drawRect(cameraXOffset - 216 + 34 + i, cameraYOffset - 264 + 8 + 3 - 1, 432 - 2 * (34 + i), 508);
        paramGraphics.drawRoundRect(cameraXOffset - 60 + 1 + i, cameraYOffset - 40 + 1 + 2, 120 - 2 * i, 76, 120 - 2 * i, 76);
        paramGraphics.drawRect(cameraXOffset - 140 + i, cameraYOffset - 264 + 8 + 3 - 1, 280 - 2 * i, 116);
        paramGraphics.drawRect(cameraXOffset - 140 + i, cameraYOffset + 264 - 120 - 8 + 3 - 1, 280 - 2 * i, 116);
        paramGraphics.drawRect(cameraXOffset - 80 + i, cameraYOffset - 264 + 8 + 3 - 1, 160 - 2 * i, 46);
        paramGraphics.drawRect(cameraXOffset - 80 + i, cameraYOffset + 264 - 50 - 8 + 3 - 1, 160 - 2 * i, 46);
        
        paramGraphics.setClip(cameraXOffset - 60 + 1, cameraYOffset - 264 + 8 + 120 + 1, 120, 26);
        paramGraphics.drawRoundRect(cameraXOffset - 60 + 1 + i, cameraYOffset - 264 + 8 + 120 + 26 - 80 + 3 - 1, 120 - 2 * i, 76, 
          120 - 2 * i, 76);
        
        paramGraphics.setClip(cameraXOffset - 60 + 1, cameraYOffset + 264 - 120 - 8 - 26 + 3 - 1, 120, 26);
        paramGraphics.drawRoundRect(cameraXOffset - 60 + 1 + i, cameraYOffset + 264 - 120 - 8 - 26 + 3 - 1, 120 - 2 * i, 76, 
          120 - 2 * i, 76);
        
        paramGraphics.setClip(0, 0, 240, 299);
      }
    }
    paramGraphics.fillRoundRect(cameraXOffset - 4, cameraYOffset - 264 + 8 + 80 - 3, 8, 6, 8, 6);
    paramGraphics.fillRoundRect(cameraXOffset - 4, cameraYOffset + 264 - 8 - 80 - 3, 8, 6, 8, 6);
    paramGraphics.fillRoundRect(cameraXOffset - 4, cameraYOffset - 3, 8, 6, 8, 6);
    
    codes[52] = 0;
    xs[52] = ((short)(cameraXOffset - 168));
    ys[52] = ((short)(cameraYOffset - 264 - 24));
    drawSprite(paramGraphics, 52);
    xs[52] = ((short)(cameraXOffset + 168 - 96));
    ys[52] = ((short)(cameraYOffset - 264 - 24));
    drawSprite(paramGraphics, 52);
    
    codes[1] = 0;
    xs[1] = ((short)(cameraXOffset - 168));
    ys[1] = ((short)(cameraYOffset - 264 - 24));
    drawSprite(paramGraphics, 1);
    xs[1] = ((short)(cameraXOffset + 168 - 96));
    ys[1] = ((short)(cameraYOffset - 264 - 24));
    drawSprite(paramGraphics, 1);
    
    paramGraphics.drawImage(images[43], cameraXOffset - 61, cameraYOffset - 264 + 8 + 3, 36);
  }
  
  public void handleEvent(int[] object, int[] event)
  {
    if (currentAction == 7) {
      return;
    }
    switch (event[0])
    {
    case 11: 
      object[10] = 11;
      object[11] = 300;
      
      showMessage(getString(151), null);
      if (flags[0]) {
        soundPlayer.play(9);
      }
      break;
    case 12: 
      score2 += 150;
      showMessage(getString(51), "150");
      if (flags[0]) {
        soundPlayer.play(9);
      }
      break;
    case 13: 
    case 14: 
      object[7] += 99;
      if (object[7] > 100) {
        object[7] = 100;
      }
      showMessage(getString(136), null);
      if (flags[0]) {
        soundPlayer.play(9);
      }
      break;
    case 15: 
      currentAction = -1;
      
      object[10] = 15;
      object[11] = 300;
      
      showMessage(getString(96), null);
      if (flags[0]) {
        soundPlayer.play(9);
      }
      break;
    case 16: 
      object[10] = 16;
      object[11] = 36000;
      
      showMessage(getString(135), null);
      if (flags[0]) {
        soundPlayer.play(9);
      }
      if (flags[3])
      {
        int[] arrayOfInt = null;
        for (int i = 0; i < 32; i++)
        {
          arrayOfInt = objects[i];
          if ((arrayOfInt[0] == 18) && (arrayOfInt[13] == 6))
          {
            break;
          }
          arrayOfInt = null;
        }
        if (arrayOfInt == null)
        {
          arrayOfInt = allocateObject(18, false);
          if (arrayOfInt != null)
          {
            arrayOfInt[1] = -180;
            arrayOfInt[2] = Math.max(-228, Math.min(228, object[2]));
            arrayOfInt[9] = -42;
            arrayOfInt[10] = 300;
            arrayOfInt[13] = 14;
            arrayOfInt[12] = -228;
            arrayOfInt[11] = 228;
            arrayOfInt[14] = 1;
            
            arrayOfInt = allocateObject(18, false);
            if (arrayOfInt != null)
            {
              arrayOfInt[1] = 180;
              arrayOfInt[2] = Math.max(-228, Math.min(228, object[2]));
              arrayOfInt[9] = -42;
              arrayOfInt[10] = 300;
              arrayOfInt[13] = 15;
              arrayOfInt[12] = -228;
              arrayOfInt[11] = 228;
              arrayOfInt[14] = 1;
            }
          }
        }
      }
      break;
    case 17: 
      if (currentAction != 7)
      {
        currentAction = 7;
        
        elapsedTime = 0;
        actionTimer = 0;
        active = false;
        
        selectAction(currentAction);
        if (flags[0]) {
          soundPlayer.play(6);
        }
        score += 5;
        break;
      }
      return;
    default: 
      break;
    }
    event[0] = 0;
  }

}

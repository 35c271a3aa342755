import java.util.Random;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.midlet.MIDlet;

public class Flitzer extends MIDlet implements CommandListener, ItemCommandListener
{
    public int mode;
    private String text;
    public int variant;
    public static boolean[] options;
    public static SoundPlayer soundPlayer;
    static byte[] data;
    public Image[] images = new Image[66];
    byte[] frameCodes = new byte[66];
    short[] spriteX = new short[66];
    short[] spriteY = new short[66];
    public static Random random = new Random();
    public byte[] drawOrder = new byte[32];
    public int[][] objects = new int[32][16];
    public int messageTimer = 0;
    public int bonus = 0;
    public int cameraX = 0;
    public int cameraY=0;
    public int currentX = 0;
    public int currentY = 0;
    public boolean active = false;
    public int bestRank = 0;
    public int distance =0;
    public int score2 = 0;
    public int currentAction = -1;
    public int hoverItem = -1;
    public int lastCost=0;
    public int idleTicks = 0;
    public int actionTimer = 0;
    public int brightness = 0;
    public boolean spawnBoost = false;
    public boolean aggressive = false;
    public boolean debugMode = false;
    public int[] currentRow = objects[0];
    private int outroDelay = 60;
    private int hintDelay = 60;
    private int fadeDelay = 30;
    private int rangeWide = 80;
    private int rangeNarrow = 50;
    private int bottomPadding = 50;
    private int dropRateA = 50;
    private int dropRateB = 50;
    private int dropRateC = 50;
    private int dropBase = 50;
    public int focusIndex2 =- 1;

    public void updateCamera()
    {
        if (options[2])
            {
                // move the camera towards the current object in limited steps
                cameraX+=Math.max(-12, Math.min(12, (currentRow[1]-currentX)*2*30/100));
                cameraY+=Math.max(-12, Math.min(12, ((currentRow[2]-this.animTable[12+currentRow[9]*10+3])-currentY)*2*30/100));
                currentX+=Math.max(-12, Math.min(12, (cameraX-currentX)*30/100));
                currentY+=Math.max(-12, Math.min(12, (cameraY-currentY)*30/100));
            }
        else
            {
                cameraX=currentRow[1]+0;
                cameraY=currentRow[2]+0+0;
                currentX=cameraX;
                currentY=cameraY;
            }
        if (cameraX>96) cameraX=96;
        if (cameraX<-96) cameraX=-96;
        if (cameraY>138) cameraY=138;
        if (cameraY<-234) cameraY=-234;
    }

    public void stepCamera()
    {
        cameraX+=Math.max(-5, Math.min(5, (currentRow[1]-currentX)*2*30/100));
        cameraY+=Math.max(-5, Math.min(5, ((currentRow[2]-this.animTable[12+currentRow[9]*10+3])-currentY)*2*30/100));

        if (cameraX>96) cameraX=96;
        if (cameraX<-96) cameraX=-96;
        if (cameraY>138) cameraY=138;
        if (cameraY<-234) cameraY=-234;

        currentX+=Math.max(-5, Math.min(5, (cameraX-currentX)*30/100));
        currentY+=Math.max(-5, Math.min(5, (cameraY-currentY)*30/100));
    }
    
    public void applyDifficulty(int stars)
    {
        brightness = Math.max(0, Math.min(101, stars));
        rangeWide = Math.max(1, 80+(brightness>>1));
        rangeNarrow = Math.max(1, 50-(brightness>>1));
        bottomPadding = Math.max(1, 50+brightness);
        outroDelay = Math.max(1, 60-(brightness>>1));
        hintDelay = Math.max(1, 60+(brightness>>1));
        fadeDelay = Math.max(1, 30+brightness);
        dropRateA = Math.max(1, 50-(brightness>>1));
        dropRateB = Math.max(1, 50-(brightness>>1));
        dropRateC = Math.max(1, 50-(brightness>>1));
        dropBase = 50+brightness;
        int[] types = new int[5];
        types[0] = 0;
        types[1] = 0;
        types[2] = 0;
        types[3] = 0;
        types[4] = 0;
        for (int i = 0; i < 32; ++i)
        {
            int[] objectRow = objects[i];
            if (objectRow[0] == 2)
            {
                int boatType = Math.max(0, Math.min(4, objectRow[12]));
                types[boatType] = types[boatType] + 1;
            }
        }
        int[] target = new int[5];
        // target counts per type for this difficulty tier
        switch (brightness / 10)
        {
            case 0:
            spawnBoost = false;
            debugMode = false;
            aggressive = false;
            break;
            case 1:
            target[0] = 1;
            spawnBoost = false;
            debugMode = false;
            aggressive = false;
            break;
            case 2:
            target[0] = 2;
            spawnBoost = false;
            debugMode = false;
            aggressive = false;
            break;
            case 3:
            target[0] = 3;
            spawnBoost = false;
            debugMode = false;
            aggressive = false;
            break;
            case 4:
            target[0] = 2;
            target[randomBelow(4) + 1] = 1;
            spawnBoost = false;
            debugMode = false;
            aggressive = true;
            break;
            case 5:
            target[0] = 2;
            int e1 = randomBelow(4);
            target[e1 + 1] = 1;
            target[((e1+1)%4) + 1] = 1;
            spawnBoost = false;
            debugMode = false;
            aggressive = true;
            break;
            case 6:
            target[0] = 2;
            int e = randomBelow(4);
            target[e + 1] = 1;
            target[((e+1)%4) + 1] = 1;
            target[((e+2)%4) + 1] = 1;
            spawnBoost = false;
            debugMode = false;
            aggressive = true;
            break;
            case 7:
            target[0] = 2;
            target[1] = 1;
            target[2] = 1;
            target[3] = 1;
            target[4] = 1;
            debugMode = false;
            spawnBoost = true;
            aggressive = true;
            break;
            case 8:
            target[0] = 3;
            target[1] = 1;
            target[2] = 1;
            target[3] = 1;
            target[4] = 1;
            debugMode = false;
            spawnBoost = true;
            aggressive = true;
            break;
            case 9:
            target[0] = 3;
            target[1] = 1;
            target[2] = 1;
            target[3] = 1;
            target[4] = 1;
            target[1 + randomBelow(4)]++;
            debugMode = false;
            spawnBoost = true;
            aggressive = true;
            break;
            default:
            target[0] = 3;
            target[1] = 1;
            target[2] = 1;
            target[3] = 1;
            target[4] = 1;
            int e2 = randomBelow(4);
            target[1 + e2] = target[1 + e2] + 1;
            target[1 + (e2 + 1) % 4] = target[1 + (e2 + 1) % 4] + 1;
            debugMode = true;
            spawnBoost = true;
            aggressive = true;
            break;
        }
        if (stars > 100)
        {
            for (int i = 0; i < 5; ++i)
            {
                target[i] = types[i];
            }
            int e = randomBelow(5);
            target[e] = target[e] + 1;
        }
        for (int i = 0; i < 32; ++i)
        {
            int[] objectRow = objects[i];
            if (objectRow[0] == 2)
            {
                int boatType = objectRow[12];
                if (target[boatType] < types[boatType])
                {
                    boolean converted = false;
                    for (int t = 0; t < 5; ++t)
                    {
                        if (t != boatType)
                        {
                            if (target[t] > types[t])
                            {
                                objectRow[12] = t;
                                types[t] = types[t] + 1;
                                converted = true;
                                break;
                            }
                        }
                    }

                    if (converted == false)
                    {
                        objectRow[0] = 0;
                    }
                    types[boatType] = types[boatType] - 1;
                }
            }
            else
            {
                if (objectRow[0] == 0 || objectRow[0] == 3 && stars > 100 && !isOnScreen(objectRow[1], objectRow[2]))
                {
                    for (int t = 0; t < 5; ++t)
                    {
                        if (target[t] > types[t])
                        {
                            if (objectRow[0] == 0)
                            {
                                objectRow[7] = 0;
                                int remaining = 100;
                                while (true)
                                {
                                    objectRow[1] = (randomBelow(332) - 166);
                                    objectRow[2] = (randomBelow(428) - 214);
                                    if (isOnScreen(objectRow[1], objectRow[2]) && variant == 202)
                                    {
                                        continue;
                                    }
                                    remaining = remaining - 1;
                                    if (nearestDistance(objectRow[1], objectRow[2], objectRow) >= remaining * remaining)
                                    {
                                        objectRow[3] = random.nextInt() & 7;
                                        break;
                                    }
                                }
                            }
                            objectRow[0] = 2;
                            objectRow[12] = t;
                            objectRow[6] = 0;
                            objectRow[10] = objectRow[1];
                            objectRow[11] = objectRow[2];
                            types[t] = types[t] + 1;
                            break;
                        }
                    }
                }
            }
        }
    }

    public boolean trySpend(int[] basket, int cost)
    {
        if (basket[7] < cost)
        {
            active = false;
            bonus = 20;
            if (currentAction == 2 && actionTimer >= 12)
            {
                actionTimer = 24;
            }
            else
            {
                currentAction = -1;
            }
            return false;
        }
        else
        {
            basket[7] = basket[7] - cost;
            return true;
        }
    }

    public boolean canAfford(int action)
    {
        switch (action)
        {
            case 0:
            return trySpend(currentRow, 10);
            case 1:
            return trySpend(currentRow, 10);
            case 2:
            return trySpend(currentRow, 10);
            case 3:
            return trySpend(currentRow, 10);
            case 4:
            return trySpend(currentRow, 15);
            case 5:
            return trySpend(currentRow, 10);
            case 6:
            return trySpend(currentRow, 10);
        }
        return true;
    }

    public void selectAction(int action)
    {
        if (!canAfford(action))
        {
            return;
        }
        if (this.focusIndex2 != action)
        {
            String message2 = null;
            switch (action)
            {
                case 0:
                if (this.bestRank == 0)
                {
                    message2 = getString(33);
                }
                else
                {
                    message2 = getString(11);
                }
                if (options[0])
                    soundPlayer.play(17);
                break;
                case 1:
                if (this.bestRank == 0)
                {
                    message2 = getString(36);
                }
                else
                {
                    message2 = getString(14);
                }
                updateSpeedSound(action);
                break;
                case 2:
                if (this.bestRank == 0)
                {
                    message2 = getString(30);
                }
                else
                {
                    message2 = getString(8);
                }
                updateSpeedSound(action);
                break;
                case 3:
                if (this.bestRank == 0)
                {
                    message2 = getString(24);
                }
                else
                {
                    message2 = getString(2);
                }
                updateSpeedSound(action);
                break;
                case 4:
                getObject(findNearestIndex(currentRow[1], currentRow[2], null, 10))[3] = 0;
                if (this.bestRank == 0)
                {
                    message2 = getString(27);
                }
                else
                {
                    message2 = getString(5);
                }
                updateSpeedSound(action);
                break;
                case 5:
                if (this.bestRank == 0)
                {
                    message2 = getString(39);
                }
                else
                {
                    message2 = getString(17);
                }
                updateSpeedSound(action);
                break;
                case 6:
                if (this.bestRank == 0)
                {
                    message2 = getString(42);
                }
                else
                {
                    message2 = getString(20);
                }
                updateSpeedSound(action);
                break;
                case 7:
                distance = distance + 20;
                break;
                default:
                break;
            }
            if (message2 != null)
            {
                this.focusIndex2 = action;
                showMessage(message2, null);
            }
        }
    }

    public void selectItem(int item)
    {
        getObject(findNearestIndex(currentRow[1], currentRow[2], null, 10))[3] = 1;
        hoverItem = item;
        focusIndex2 =- 1;
    }

    public void purchase(int item)
    {
        int exchangeCost = 0;
        int distanceDelta = 0;
        String message2 = null;
        switch (item)
        {
            case 0:
            if (bestRank == 0)
            {
                if (idleTicks == 0)
                {
                    message2 = getString(33);
                }
                else if (idleTicks == 1)
                {
                    message2 = getString(34);
                }
                else
                {
                    message2 = getString(35);
                }
            }
            else
            {
                if (idleTicks == 0)
                {
                    message2 = getString(11);
                }
                else if (idleTicks == 1)
                {
                    message2 = getString(12);
                }
                else
                {
                    message2 = getString(13);
                }
            }
            exchangeCost = 50;
            break;
            case 1:
            if ((bestRank == 0))
            {
                if (idleTicks == 0)
                {
                    message2 = getString(36);
                }
                else if (idleTicks == 1)
                {
                    message2 = getString(37);
                }
                else
                {
                    message2 = getString(38);
                }
            }
            else
            {
                if (idleTicks == 0)
                {
                    message2 = getString(14);
                }
                else if (idleTicks == 1)
                {
                    message2 = getString(15);
                }
                else
                {
                    message2 = getString(16);
                }
            }
            exchangeCost = 100;
            break;
            case 2:
            if ((bestRank == 0))
            {
                if (idleTicks == 0)
                {
                    message2 = getString(30);
                }
                else if (idleTicks == 1)
                {
                    message2 = getString(31);
                }
                else
                {
                    message2 = getString(32);
                }
            }
            else
            {
                if (idleTicks == 0)
                {
                    message2 = getString(8);
                }
                else if (idleTicks == 1)
                {
                    message2 = getString(9);
                }
                else
                {
                    message2 = getString(10);
                }
            }
            exchangeCost = 100;
            if (idleTicks != 1)
                updateSpeedSound(item);
            break;
            case 3:
            if ((bestRank == 0))
            {
                if (idleTicks == 0)
                {
                    message2 = getString(24);
                }
                else if (idleTicks == 1)
                {
                    message2 = getString(25);
                }
                else
                {
                    message2 = getString(26);
                }
            }
            else
            {
                if (idleTicks == 0)
                {
                    message2 = getString(2);
                }
                else if (idleTicks == 1)
                {
                    message2 = getString(3);
                }
                else
                {
                    message2 = getString(4);
                }
            }
            exchangeCost = 50;
            break;
            case 4:
            if ((bestRank == 0))
            {
                if (idleTicks == 0)
                {
                    message2 = getString(27);
                }
                else if (idleTicks == 1)
                {
                    message2 = getString(28);
                }
                else
                {
                    message2 = getString(29);
                }
            }
            else
            {
                if (idleTicks == 0)
                {
                    message2 = getString(5);
                }
                else if (idleTicks == 1)
                {
                    message2 = getString(6);
                }
                else
                {
                    message2 = getString(7);
                }
            }
            exchangeCost = 50;
            break;
            case 5:
            if ((bestRank == 0))
            {
                if (idleTicks == 0)
                {
                    message2 = getString(39);
                }
                else if (idleTicks == 1)
                {
                    message2 = getString(40);
                }
                else
                {
                    message2 = getString(41);
                }
            }
            else
            {
                if (idleTicks == 0)
                {
                    message2 = getString(17);
                }
                else if (idleTicks == 1)
                {
                    message2 = getString(18);
                }
                else
                {
                    message2 = getString(19);
                }
            }
            exchangeCost = 50;
            break;
            case 6:
            if ((bestRank == 0))
            {
                if (idleTicks == 0)
                {
                    message2 = getString(42);
                }
                else if (idleTicks == 1)
                {
                    message2 = getString(43);
                }
                else
                {
                    message2 = getString(44);
                }
            }
            else
            {
                if (idleTicks == 0)
                {
                    message2 = getString(20);
                }
                else if (idleTicks == 1)
                {
                    message2 = getString(21);
                }
                else
                {
                    message2 = getString(22);
                }
            }
            exchangeCost = 150;
            break;
            case 10:
            if (hoverItem != item)
            {
                message2 = getString(1);
                exchangeCost = 25;
                updateSpeedSound(item);
            }
            break;
            case 11:
            if (options[0])
                soundPlayer.play(7);
            distanceDelta = distanceDelta + 5;
            message2 = null;
            exchangeCost = 10;
            break;
            case 12:
            if (options[0])
                soundPlayer.play(0);
            message2 = getString(23);
            exchangeCost = 1000;
            break;
        }
        if (message2 != null)
        {
            if (idleTicks>0)
            {
                if (idleTicks > 2)
                {
                    idleTicks = 2;
                }
                exchangeCost = exchangeCost*(idleTicks+1);
            }
            if (hoverItem == item)
            {
                exchangeCost = exchangeCost >>1;
                distanceDelta = 0;
            }
            else
            {
                distanceDelta = distanceDelta+exchangeCost;
            }
            if (score2>=lastCost || messageTimer<=0)

            {
                if (score2>0)
                {
                    if (idleTicks==1) showMessage(message2, "+"+exchangeCost);
                    else
                        if (idleTicks>=2) showMessage(message2, "+"+exchangeCost);
                    else showMessage(message2, ""+exchangeCost);
                }
                else showMessage(message2, null);
            }
            lastCost = exchangeCost;
            ++idleTicks;
        }
        score2 = score2+exchangeCost;
        distance = distance+distanceDelta;
        if (item == 10)
        {
            hoverItem = item;
        }
    }

    public void renderObjects(Graphics g)
    {
        // sort the draw order by y position
        try
        {
            int swapTag = 0;
            do
            {
                swapTag = 0;
                for (int i = 0; i < 31; ++i)
                {
                    if (objects[drawOrder[i]][2] > objects[drawOrder[i + 1]][2])
                    {
                        byte tmp = drawOrder[i + 1];
                        drawOrder[i + 1] = drawOrder[i];
                        drawOrder[i] = tmp;
                        ++swapTag;
                    }
                }
            } while (swapTag > 0);
            int[] focusTile = null;
            for (int i = 0; i < 32; ++i)
            {
                int[] tile = objects[drawOrder[i]];
                int x = tile[1] - cameraX + 120;
                int y = tile[2] - cameraY + 149;
                if (x >= -120 && x <= 120 + 240 && y <= 598 && y >= 0)
                {
                    switch (tile[0])
                    {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 7:
                        case 8:
                        drawObject(g, tile);
                        break;
                        case 6:
                        int windA = tile[9];
                        g.drawImage(images[56], x, y, 3);
                        if (windA < 15)
                        {
                            int sx = x - (animTable[402] / 2);
                            int sy = y - animTable[403];
                            switch (tile[4])
                            {
                                case 1:
                                frameCodes[40] = 1;
                                break;
                                case 3:
                                frameCodes[40] = 2;
                                break;
                                default:
                                frameCodes[40] = 0;
                                break;
                            }
                            spriteX[40] = (short) sx;
                            spriteY[40] = (short) sy;
                            drawSprite(g, 40);
                        }
                        else
                        {
                            focusTile = tile;
                        }
                        break;
                        case 10:
                        if (tile[3] > 0)
                            g.drawImage(images[41], x - 1, y - 28, 20);
                        break;
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        int stateB = tile[9];
                        if (tile[10] > 15 || (tile[10] & 1) == 0)
                        {
                            if (tile[0] == 17)
                            {
                                if (stateB > 0)
                                {
                                    g.drawImage(images[57], x, y, 3);
                                }
                                frameCodes[39] = (byte) ((tile[0] - 11) * 2);
                            }
                            else
                            {
                                if (tile[0] == 16)
                                {
                                    if (stateB > 0)
                                    {
                                        frameCodes[39] = (byte) ((tile[0] - 11) * 2);
                                        g.drawImage(images[57], x, y, 3);
                                    }
                                    else
                                    {
                                        frameCodes[39] = (byte) ((tile[0] - 11) * 2 + 1);
                                    }
                                }
                                else
                                {
                                    g.drawImage(images[57], x, y, 3);
                                    frameCodes[39] = (byte) ((tile[0] - 11) * 2 + tile[4]);
                                    if (stateB <= 0)
                                    {
                                        stateB = 16 + Math.abs(tile[10] % 16 - 8);
                                    }
                                }
                            }
                            int glow = stateB;
                            int ty = y - ((glow * 50) / 100);
                            spriteX[39] = (short) (x - 9);
                            spriteY[39] = (short) (ty - 18);
                            drawSprite(g, 39);
                        }
                        break;
                        case 18:
                        int drib = 4 - tile[10] % 9;
                        int mirror = Math.abs(4 - drib);
                        int shake = (mirror) * 2 - tile[9];
                        g.drawImage(images[57], x, y, 3);
                        switch (drib)
                        {
                            case 0:
                            case 1:
                            case 2:
                            frameCodes[45] = 0;
                            break;
                            case 3:
                            case 4:
                            case 7:
                            case 8:
                            frameCodes[45] = 1;
                            break;
                            case 5:
                            case 6:
                            frameCodes[45] = 2;
                            break;
                        }
                        spriteX[45] = (short) x;
                        spriteY[45] = (short) (y - shake);
                        drawSprite(g, 45);
                        break;
                    }
                }
            }
            if (focusTile != null && focusTile[0] == 6)
            {
                int x = focusTile[1] - cameraX + 120;
                int y = focusTile[2] - cameraY + 149;
                int windA = focusTile[9];
                int sx = x - (animTable[602] / 2);
                int sy = (y - (animTable[603] / 2 + animTable[403])) - ((windA * 50) / 100);
                int windFrame = ((windA * 6) / 100);
                windFrame = windFrame < 5 ? windFrame : 5;
                frameCodes[60] = (byte) windFrame;
                spriteX[60] = (short) sx;
                spriteY[60] = (short) sy;
                drawSprite(g, 60);
            }
        } 
        catch (Exception ex)
        {
        }
    }
    
}

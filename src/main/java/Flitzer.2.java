import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

public class Flitzer extends MIDlet implements CommandListener, ItemCommandListener  
{

    public int currentScreen;
    private Vector cellList, history;
    private int currentFormId;
    private String alertTitle, label;
    private boolean loadRequested;
    private int menuIndex;
    public int variant;
    private Displayable currentDisplay;
    private List currentList;
    private Vector listItemIds;
    private Form currentForm;

    static byte[] scratchBytes;
    static int[][] frameSegments = {Flitzer.palette0, Flitzer.palette2, Flitzer.palette4, Flitzer.palette6};
    static int[][] frameOffsets = {Flitzer.palette1, Flitzer.palette3, Flitzer.palette5, Flitzer.palette7};
    public static int loadProgress;
    
    public Image[] images = new Image[66];
    public boolean[] activated = new boolean[66];
    private boolean[] imageUsed = new boolean[66];
    byte[] frameCodes = new byte[66];
    short[] spriteX = new short[66];
    short[] spriteY = new short[66];
    public static Random random = new Random();

    public int[][] objects = new int[32][16];

    public int cameraX = 0, cameraY = 0;
    public int[] currentRow = objects[0];

    // Builds the screen with the given id from the packed definitions in levelData.
    private Displayable buildScreen(int id)
    {
        Displayable displayable = null;
        Item item = null;
        int type;
        int index = 0;
    
        for(index = 0; index < levelData.length; index += 2)
        {
            int def1 = levelData[index];
            int def2 = levelData[index + 1];
            
            if(id == (def2 & 0x03FF))
            {
        
                switch(def1 & 0x0F)
                {
                case 0:
                    displayable = new GameCanvas(this, def1 >>> 14, (def2 & 0x3C00) | ((def1 >> 4) & 0x03FF));
                    ((GameCanvas)displayable).setCommandListener(this);
                    currentFormId = def1;
                    break;
                
                case 1: 
                    currentForm = new Form(getString((def1 >> 4) & 0x03FF)); 
                    displayable = currentForm;           
                    ((Form)displayable).setCommandListener(this); 
                    Vector cmds = new Vector();
                    currentFormId = def1;
                    break;               
                    
                case 2: 
                    type = (def1 >> 4) & 0x0F;
                    switch(type)
                    {
                    case 1: type = Choice.IMPLICIT; break;
                    case 2: type = Choice.EXCLUSIVE; break;
                    case 3: type = Choice.MULTIPLE; break;
                    default: type = 0; break;
                    }
                    currentList = new List(getString((def1 >> 8) & 0x03FF), type);
                    listItemIds = new Vector();
                    displayable = currentList;
                    ((List)displayable).setCommandListener(this); 
                    currentFormId = def1;
                    break;
                
                case 3:                   
                    type = def2 >>> 20;
                    switch(type)
                    {
                    case 1: type = Command.BACK; break;
                    default: type = Command.SCREEN; break;
                    }
                    displayable.addCommand(new Command(getString((def1 >> 4) & 0x03FF),                                                         
                                                         type,
                                                         ((def1 >>> 24) << 13) | ((def2 & 0x3C00) | ((def1 >> 14) & 0x03FF))));
                    break;                
                   
                case 5:
                    Image img = null;

                    if((def1 >>> 24) != 0xFF)
                        img = images[def1 >>> 24];

                    if(currentForm != null)
                    {
                        if(img != null)
                            currentForm.append(img);
                        else
                            currentForm.append(getString((def1 >> 4) & 0x03FF));
                    }
                    else if(currentList != null)
                    {
                        currentList.append(getString((def1 >> 4) & 0x03FF), img);
                        listItemIds.addElement(new Integer(((def1 >> 14) & 0x03FF) | (def2 & 0x3C00)));
                    }
                    break;

                case 6:
                    Alert alr = new Alert(getString((def1 >> 4) & 0x03FF));
                    if(id == 8)
                    {
                        String tempDate = new String("23-02-2006");
                        char[] tempDateChars = tempDate.toCharArray();
                        alr.setString("(c) 20" + tempDateChars[6] + tempDateChars[7] + " " + getString((def1 >> 14) & 0x03FF) + "\n"+ getAppProperty("MIDlet-Version"));
                    }
                    else
                    {
                        alr.setString(getString((def1 >> 14) & 0x03FF));
                    }
                    int timeout = (int)(def1 >>> 24) * 50;

                    if(timeout == 0)
                        timeout = Alert.FOREVER;

                    alr.setTimeout(timeout);
                    
                    displayable = alr;
                    break;


                case 7:
                    img = null;
                    if((def1 >>> 24) != 0xFF)
                        img = images[def1 >>> 24];                        
                        
                    if(currentForm != null)
                    {
                        switch((def1 >> 14) & 0x03FF)
                        {
                        default:
                            item = new ImageItem(getString((def1 >> 4) & 0x03FF),
                                                 img,
                                                 0,
                                                 getString((def2 >> 14) & 0x03FF));
                            currentForm.append(item);
                            break;                        
                        }                        
                    }
                    break;


                case 8:
                    if(currentForm != null)
                    {
                        item = new StringItem(getString((def1 >> 4) & 0x03FF),
                                                 getString((def2 >> 14) & 0x03FF),
                                                 0);
                        currentForm.append(item);
                    }
                    break;
                    
                case 9:
                    if(item == null)
                        break;

                    type = def2 >>> 20;
                    switch(type)
                    {
                    case 1: type = Command.BACK; break;
                    case 2: type = Command.OK; break;
                    default: type = Command.SCREEN; break;
                    }
                    item.addCommand(new Command(getString((def1 >> 4) & 0x03FF),                                                         
                                                         type,
                                                         ((def1 >>> 24) << 13) | ((def2 & 0x3C00) | ((def1 >> 14) & 0x03FF))));                   
                    break;                

                }

                if(item != null)
                    item.setItemCommandListener(this);      
            }   
        }

        return displayable;
    }    
    
    private void showScreen(int id)
    {
        Display.getDisplay(this).setCurrent(buildScreen(id));
    }
    
    public void commandAction(Command cmd , Item itm)
    {
        String name = currentDisplay.getClass().getName();
        if((name.equals("javax.microedition.lcdui.Form")) || (name.equals("com.siemens.mp.lcdui.Form")))
            handleCommand(cmd.getPriority() & 0x3FFF, false);
    }
    


    private int findEntryIndex(int key)
    {
        for(int index = 0;index < cellList.size(); index++)
            if((((Integer)cellList.elementAt(index)).intValue() >>> 8) == key)
                return index;

        return -1;
    }

    private void putEntry(int key, int value)
    {
        int entry = value | (key << 8);
        int index = findEntryIndex(key);

        if(index == -1)
            cellList.addElement(new Integer(entry));
        else
            cellList.setElementAt(new Integer(entry), index);
    }

    private int getEntryValue(int key)
    {
        int index = findEntryIndex(key);

        if(index == -1)
            return 0;
        return ( ((Integer)cellList.elementAt(index)).intValue() & 0xFF);

    }

    public void pushHistory(int screen)
    {
        history.addElement(new Integer(screen));
    }

    private int popHistory()
    {
        int prev = ((Integer)history.lastElement()).intValue();
        history.removeElement(history.lastElement());

        return prev;
    }       
    
    public void switchTo(int screen)
    {
        leaveScreen();
        currentScreen = screen;        
        refreshScreen();         
    }

    public void switchWithText(int screen, String label, String text)
    {   
        leaveScreen();
        alertTitle = label;
        this.label = text;          
        currentScreen = screen;        
        refreshScreen();  
        alertTitle = null;
        this.label = null;          

    }

    public void switchWithFlag(int screen, boolean load)
    {
        leaveScreen();
        loadRequested = load;
        menuIndex = screen;
        currentScreen = screen;
        refreshScreen();
    }
    
    public void setCursor(int flags)
    {   
        onStateExit();
        variant = flags;
        onStateEnter();
    }   
    
    public void keepAllImages()
    {
        for(int i = 0; i < 66; i++)
            activated[i] = true;
    }

    public void loadVisibleImages()
    {
        int endImg = -1;

        for(int i = 0; i < 66; i++)
        {
            if(!activated[i])    
                images[i] = null;
            else
            {
                if(images[i] == null)    
                    endImg = i;
            }
        }
        
        System.gc();   

        if(endImg < 0) return;
        
        String sName = null;

        int img = 0;

        for(int i = 0; i <= endImg; i++)
        {
            if(activated[i])    
            {
                if(images[i] == null)
                    try
                    {
                        int animIndex = 0;
                        while(animIndex < 66 && animTable[animIndex * 10 + 0] != i)
                            animIndex++;
                        
                        
                        if(animIndex >= 66)
                            continue;
                        
                        img = animTable[animIndex * 10 + 1];                        
                        sName = "/";
                        if(img < 10)
                            sName += "0";

                        sName += img + ".png";
                        
                        if(animTable[animIndex * 10 + 6] >= 0)
                        {
                            int[] tempSegs;
                            int[] tempOffsets;
                            if(animTable[animIndex * 10 + 8] >= 0)                                                        
                            {                                
                                int[] temp0 = frameSegments[animTable[animIndex * 10 + 6]];
                                int[] temp1 = frameSegments[animTable[animIndex * 10 + 8]];
                                tempSegs = new int[temp0.length + temp1.length];                                
                                System.arraycopy(temp0, 0, tempSegs, 0, temp0.length);                                
                                System.arraycopy(temp1, 0, tempSegs, temp0.length, temp1.length);
                                
                                int[] offs0 = frameOffsets[animTable[animIndex * 10 + 6]];
                                int[] offs1 = frameOffsets[animTable[animIndex * 10 + 8]];
                                tempOffsets = new int[temp0.length + temp1.length];                                                                
                                System.arraycopy(offs0, temp0.length * animTable[animIndex * 10 + 7], tempOffsets, 0, temp0.length);   
                                System.arraycopy(offs1, temp1.length * animTable[animIndex * 10 + 9], tempOffsets, temp0.length, temp1.length);                                
                            }
                            else
                            {                
                                tempSegs = frameSegments[animTable[animIndex * 10 + 6]];   
                                tempOffsets = new int[tempSegs.length];
                                System.arraycopy(frameOffsets[animTable[animIndex * 10 + 6]], animTable[animIndex * 10 + 7] * tempSegs.length, tempOffsets, 0, tempSegs.length);                     
                            }
                            
                            images[i] = loadRecoloredImage(sName, 0, tempSegs, tempOffsets);
                        } 
                        else
                        {
                            System.gc();     
                            images[i] = Image.createImage(sName);                        
                        }   

                        System.gc();     
                    }
                    
                    catch (Exception ex)
                    {}  
            }
            loadProgress = loadProgress > ((i * 100) / (endImg + 1)) ? loadProgress : ((i * 100) / (endImg + 1));
        }
    }

    
    void releaseImage(int idx)
    {
        idx *= 10;
        if(images[animTable[idx + 0]] != null)
            images[animTable[idx + 0]] = null;
    }
    

    void drawSprite(Graphics g, int idx)
    {
        int k = idx * 10;
        Image i = images[animTable[k + 0]];
        
        if(i != null)
        {
            short sprX = animTable[k + 2];
            short sprY = animTable[k + 3];
            int aniSpanW = i.getWidth() / sprX;
            if(aniSpanW < 1)    
                aniSpanW = 1;
            int aniSpanH = i.getHeight() / sprY;
            if(aniSpanH < 1)    
                aniSpanH = 1;
            int px = spriteX[idx] + animTable[k + 4];
            int py = spriteY[idx] + animTable[k + 5];
    
            int aniX = frameCodes[idx] % aniSpanW;
            int aniY = (frameCodes[idx] / aniSpanW) % aniSpanH;      
      
            g.setClip(px, py, sprX, sprY);     
            g.drawImage(i, px - (aniX * sprX), py - (aniY * sprY), Graphics.LEFT | Graphics.TOP);
            g.setClip(0, 0, 240, 299);        
        }
    }  
    

    public void markAllImagesUsed()
    {
        for(int i = 0; i < 66; i++)
            imageUsed[i] = true;
    }
    
    public void markImageUsed(int idx)
    {
        if(idx < 0 || idx >= 66)
            return;
        short imageIdx = animTable[idx * 10 + 0];
        activated[imageIdx] = true;
        imageUsed[idx] = true;
    }
    
    public void markImageRangeUsed(int from, int to)
    {
        if(from < to)
        {
            while(from <= to)
                markImageUsed(from++);
        }
    }
    

    public static int randomBetween(int min, int max)
    {

        if(max == min) 
            return min;
        
        if(max < min)
        {
            int temp = min;
            min = max;
            max = temp;
        }
        
        return min + ((random.nextInt() & 0x7FFFFFFF) % (max - min + 1));
    }
    
    public static int randomBelow(int max)
    {
        return ((random.nextInt() & 0x7FFFFFFF) % max);
    }    
    
    public static int nextRandom()
    {
        return (random.nextInt() & 0x7FFFFFFF);
    }      

    
    public static int distanceSquared(int aX, int aY, int bX,   int bY)
    {
        int dX = aX - bX, dY = aY - bY;
        return ((dX * dX) + (dY * dY));
    }

    public boolean isOnScreen(int x, int y)
    {
        int tempX, tempY;

        tempX = x - cameraX + (240 >> 1);
        tempY = y - cameraY + (299 >> 1);

        if(tempX > (240 + 24) || tempX < -24 ||
           tempY > (299 + 149) || tempY < -24)
            return false;

        return true;
    }   
    
    public boolean isInBounds(int direction, int x, int y)
    {
        int left = -216, right = 216, top = -264, bottom = 264;
        
        switch(direction)
        {
        case 1: 
            bottom = right = 0; 
            break;
        case 2: 
            left = bottom = 0; 
            break;
        case 3: 
            top = right = 0; 
            break;
        case 4: 
            top = left = 0; 
            break;
        }
        
        if(x > right)
            return false;
        if(x < left)
            return false;             
        if(y > bottom)
            return false;
        if(y < top)
            return false;
        
        return true;
    }
    
    public int clampHorizontal(int direction, int x)
    {
        int left = -216, right = 216;
        
        switch(direction)
        {
        case 1: 
        case 3: 
            right = 0; 
            break;
        case 2: 
        case 4: 
            left = 0; 
            break;
        }
        
        if(x > right)
            return right;
        if(x < left)
            return left;
        return x;
    }
    

    public int clampVertical(int direction, int y)
    {
        int top = -264, bottom = 264;
        
        switch(direction)
        {
        case 1: 
        case 2: 
                bottom = 0; 
            break;
        case 3: 
        case 4: 
            top = 0; 
            break;
        }
        
        if(y > bottom)
            return bottom;
        if(y < top)
            return top;
        return y;

    } 
    
    public int[] getObject(int i)
    {
        if(i < 0) return null;
        if(i >= 32) return null;
        return objects[i];
    }
    
    public int nearestDistance(int X, int Y, int[] ignore)
    {
        int m = Integer.MAX_VALUE;
        int current;
        for(int i = 0; i < 32; i++)
            if((objects[i] != ignore) && objects[i][0] > 0)
            {
                current = distanceSquared(X, Y, objects[i][1], objects[i][2]);
                if(current < m)
                    m = current;
            }    
        return m;
    }      
    
    
    public int findNearestIndex(int X, int Y, int[] ignore, int type)
    {
        int m = Integer.MAX_VALUE;
        int current;
        int index = -1;
        for(int i = 0; i < 32; i++)
            if((objects[i] != ignore) && objects[i][0] > 0 &&
               (type <= 0 || type == objects[i][0]))
            {
                current = distanceSquared(X, Y, objects[i][1], objects[i][2]);
                if(current < m)
                {
                    m = current;
                    index = i;
                }
            }
        return index;
    }    
    

    public int findNearestTypeThree(int X, int Y, int[] ignore)
    {
        int m = Integer.MAX_VALUE;
        int index = -1;
        for(int i = 0; i < 32; i++)
            if((objects[i] != ignore) && objects[i][0] == 3)
            {
                int tempDis = distanceSquared(X, Y, objects[i][1], objects[i][2]) - (objects[i][7] * 4);
                if(tempDis < m)
                {
                    m = tempDis;
                    index = i;
                }
            }
        return index;
    }    
    
    public int getDirectionDx(int direction)
    {
        switch(direction)
        {
        case 0:
        case 1: 
        case 7: 
           return 1;

        case 3: 
        case 4: 
        case 5: 
            return -1;
        }
        return 0;
    }  
    

    public int getDirectionDy(int direction)
    {
        switch(direction)
        {
        case 1: 
        case 2: 
        case 3: 
            return 1;

        case 5: 
        case 6: 
        case 7: 
            return -1;
        }
        return 0;
    }      
    

    public int getDirectionCode(int ax, int ay, int bx, int by, int rx, int ry)
    {
    
        if(bx - ax > rx)
        {
            if(by - ay > ry)
                return 1;
            else
            if(by - ay < -ry)
                return 3;
            else
                return 2;
        }
        else
        if(bx - ax < -rx)
        {
            if(by - ay > ry)
                return 7;
            else
            if(by - ay < -ry)
                return 5;
            else
                return 6;
        }
        else
        {
            if(by - ay > ry)
                return 0;
            else
            if(by - ay < -ry)
                return 4;         
            else
                return -1;
        }       
    }    
    
    public int[]allocateObject(int type, boolean forced)
    {
        int[] temp = null;
        int i;
        
        for(i = 0; i < 32; i++)
            if(objects[i][0] == 0)
            {
                temp = objects[i];
                temp[0] = type;
                for(int k = 1; k < 16; k++)
                    temp[k] = 0;
                return temp;
            }

        if(!forced) return null;
        
        // No free slot: reuse one whose type is 11 or above
        for(i = 0; i < 32; i++)
            if(objects[i][0] >= 11)
            {
                temp = objects[i];
                temp[0] = type;
                for(int k = 1; k < 16; k++)
                    temp[k] = 0;
                return temp;
            }
        
        return null;    
    }
    

    public int classifyPlayerPosition(boolean nearest)
    {
             if(currentRow[1] <=   48 && currentRow[1] >=  -48 && currentRow[2] <=   24 && currentRow[2] >=  -24)
            return 0;
        else if(currentRow[1] <=  168 && currentRow[1] >= -168 && currentRow[2] <=  120 && currentRow[2] >= -120)
            return 1;


        else if(currentRow[1] <=  -30 && currentRow[1] >=  -61 && currentRow[2] <= -256 && currentRow[2] >= -256)
            return 2;
        else if(currentRow[1] <=   61 && currentRow[1] >=   30 && currentRow[2] <= -256 && currentRow[2] >= -256)
            return 3;
        else if(currentRow[1] <=  -30 && currentRow[1] >=  -61 && currentRow[2] <=  254 && currentRow[2] >=  254)
            return 16;
        else if(currentRow[1] <=  61 && currentRow[1] >=   30 && currentRow[2] <= 254 && currentRow[2] >=  254)
            return 17;

        else if(currentRow[1] <= -72 && currentRow[1] >= -156 && currentRow[2] <=  -228)
            return 4;
        else if(currentRow[1] <=  156 && currentRow[1] >=  72 && currentRow[2] <=  -228)
            return 5;
        else if(currentRow[1] <= -72 && currentRow[1] >= -156 && currentRow[2] >= 228)
            return 6;
        else if(currentRow[1] <=  156 && currentRow[1] >=  72 && currentRow[2] >= 228)
            return 7;
        else if(currentRow[1] <= -156 && currentRow[1] >= -204 && currentRow[2] <=  -228)
            return 8;
        else if(currentRow[1] <=  204 && currentRow[1] >=  156 && currentRow[2] <=  -228)
            return 9;
        else if(currentRow[1] <= -156 && currentRow[1] >= -204 && currentRow[2] >= 228)
            return 10;
        else if(currentRow[1] <=  204 && currentRow[1] >=  156 && currentRow[2] >= 228)
            return 11;

        else if(currentRow[1] <=  24 && currentRow[1] >=  -24 && currentRow[2] <=  -152 && currentRow[2] >= -200)
            return 12;
        else if(currentRow[1] <=  24 && currentRow[1] >=  -24 && currentRow[2] <=  200 && currentRow[2] >=  152)
            return 13;

        else if(currentRow[1] <= -168 && currentRow[1] >=  -192 && currentRow[2] <=  228 && currentRow[2] >= -228)
            return 14;
        else if(currentRow[1] <=  192 && currentRow[1] >=   168 && currentRow[2] <=  228 && currentRow[2] >= -228)
            return 15;
        else
        {
            if(nearest)
            {
                int nearestArea, nearestDistance;
                int tempDis;
                
                nearestArea = -1;
                nearestDistance = 99999;
                
                if(isOnScreen(-46, -256))
                {
                    tempDis = distanceSquared(currentRow[1], currentRow[2], -46, -256);
                    if(nearestDistance > tempDis)
                    {
                        nearestArea = 2;
                        nearestDistance = tempDis;
                    }
                }
                if(isOnScreen(45, -256))
                {
                    tempDis = distanceSquared(currentRow[1], currentRow[2], 45, -256);
                    if(nearestDistance > tempDis)
                    {
                        nearestArea = 3;
                        nearestDistance = tempDis;
                    }
                }                 
                if(isOnScreen(-46, 254))
                {
                    tempDis = distanceSquared(currentRow[1], currentRow[2], -46, 254);
                    if(nearestDistance > tempDis)
                    {
                        nearestArea = 16;
                        nearestDistance = tempDis;
                    }
                }
                if(isOnScreen(45, 254))
                {
                    tempDis = distanceSquared(currentRow[1], currentRow[2], 45, 254);
                    if(nearestDistance > tempDis)
                    {
                        nearestArea = 17;
                        nearestDistance = tempDis;
                    }
                }     
                if(isOnScreen(0, -176))
                {
                    tempDis = distanceSquared(currentRow[1], currentRow[2], 0, -176);
                    if(nearestDistance > tempDis)
                    {
                        nearestArea = 12;
                        nearestDistance = tempDis;
                    }
                }
                if(isOnScreen(0, 176))
                {
                    tempDis = distanceSquared(currentRow[1], currentRow[2], 0, 176);
                    if(nearestDistance > tempDis)
                    {
                        nearestArea = 13;
                        nearestDistance = tempDis;
                    }
                }                 
                
                if(isOnScreen(-180, -246))
                {
                    tempDis = distanceSquared(currentRow[1], currentRow[2], -180, -246);
                    if(nearestDistance > tempDis)
                    {
                        nearestArea = 8;
                        nearestDistance = tempDis;
                    }
                }
                if(isOnScreen(180, -246))
                {
                    tempDis = distanceSquared(currentRow[1], currentRow[2], 180, -246);
                    if(nearestDistance > tempDis)
                    {
                        nearestArea = 8;
                        nearestDistance = tempDis;
                    }
                }     


                if(isOnScreen(-180, 246))
                {
                    tempDis = distanceSquared(currentRow[1], currentRow[2], -180, 246);
                    if(nearestDistance > tempDis)
                    {
                        nearestArea = 8;
                        nearestDistance = tempDis;
                    }
                }
                if(isOnScreen(180, 246))
                {
                    tempDis = distanceSquared(currentRow[1], currentRow[2], 180, 246);
                    if(nearestDistance > tempDis)
                    {
                        nearestArea = 8;
                        nearestDistance = tempDis;
                    }
                }                      

            
                return nearestArea;
            }
            else
                return -1;
        }   
        
    }
    
}

import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.midlet.MIDlet;

public class Flitzer extends MIDlet implements CommandListener, ItemCommandListener {

    private String label;
    public int variant;
    public int objects[][] = new int[32][16];

    public int timeLeft;

    public int cameraX = 0;
    public int cameraY = 0;
    public int currentX = 0;
    public int currentY = 0;
    public int bestTime = 0;
    public int bestRank = 0;
    public int level = 0;

    public byte animStep = 1;
    public byte facing = 2;
    public byte colorIndexA = 2;
    public byte awayScore = 1;

    public byte[] flags = new byte[16];

    public int distance = 0;
    public int elapsed = 0;
    public int currentAction = -1;
    public int hoverItem = -1;
    public int lastCost = 0;
    public int idleTicks = 0;
    public int lastPick = -1;
    public int actionTimer = 0;
    public int focusIndex = -1;
    public int elapsedTime = 0;
    public int direction = 0;
    public int layoutKind = 1;
    public int difficultyLevel = 0;
    public int brightness = 0;

    public int backgroundColor = 0xffac7a;
    public int[] currentRow = objects[0];

    public void writeState(DataOutputStream dataoutputstream)
        throws Exception
    {
        dataoutputstream.writeInt(timeLeft);
        dataoutputstream.writeInt(bestTime);
        dataoutputstream.writeInt(bestRank);
        dataoutputstream.writeInt(level);
        dataoutputstream.writeInt(cameraX);
        dataoutputstream.writeInt(cameraY);
        dataoutputstream.writeInt(currentX);
        dataoutputstream.writeInt(currentY);
        dataoutputstream.writeByte(animStep);
        dataoutputstream.writeByte(facing);
        dataoutputstream.writeByte(colorIndexA);
        dataoutputstream.writeByte(awayScore);
        dataoutputstream.writeInt(distance);
        dataoutputstream.writeInt(elapsed);
        dataoutputstream.writeInt(currentAction);
        dataoutputstream.writeInt(hoverItem);
        dataoutputstream.writeInt(lastCost);
        dataoutputstream.writeInt(idleTicks);
        dataoutputstream.writeInt(lastPick);
        dataoutputstream.writeInt(actionTimer);
        dataoutputstream.writeInt(focusIndex);
        dataoutputstream.writeInt(elapsedTime);
        dataoutputstream.writeInt(direction);
        dataoutputstream.writeInt(layoutKind);
        dataoutputstream.writeInt(brightness);
        buildGrid();
    }

    public void readState(DataInputStream datainputstream)
        throws Exception
    {
        timeLeft = datainputstream.readInt();
        bestTime = datainputstream.readInt();
        bestRank = datainputstream.readInt();
        level = datainputstream.readInt();
        // each level has its own background colour
        switch(level)
        {
        case 0:
            backgroundColor = 0xffac7a;
            break;

        case 1:
            backgroundColor = 0xcb7452;
            break;

        case 2:
            backgroundColor = 0x763b24;
            break;
        }
        cameraX = datainputstream.readInt();
        cameraY = datainputstream.readInt();
        currentX = datainputstream.readInt();
        currentY = datainputstream.readInt();
        animStep = datainputstream.readByte();
        facing = datainputstream.readByte();
        colorIndexA = datainputstream.readByte();
        awayScore = datainputstream.readByte();
        distance = datainputstream.readInt();
        elapsed = datainputstream.readInt();
        currentAction = datainputstream.readInt();
        hoverItem = datainputstream.readInt();
        lastCost = datainputstream.readInt();
        idleTicks = datainputstream.readInt();
        lastPick = datainputstream.readInt();
        actionTimer = datainputstream.readInt();
        focusIndex = datainputstream.readInt();
        elapsedTime = datainputstream.readInt();
        direction = datainputstream.readInt();
        layoutKind = datainputstream.readInt();
        brightness = datainputstream.readInt();
    }

    public void writeGrid(DataOutputStream dataoutputstream)
        throws Exception
    {
        for(int i = 0; i < 32; i++)
        {
            for(int j = 0; j < 16; j++)
                dataoutputstream.writeShort((short)objects[i][j]);

        }

    }

    public void readGrid(DataInputStream datainputstream)
        throws Exception
    {
        for(int i = 0; i < 32; i++)
        {
            for(int j = 0; j < 16; j++)
                objects[i][j] = datainputstream.readShort();

            // a row whose first value is 1 sets the current position
            if(objects[i][0] == 1)
            {
                currentRow = objects[i];
                cameraX = currentRow[1];
                cameraY = currentRow[2];
                currentX = currentRow[1];
                currentY = currentRow[2];
            }
        }

    }

    public void writeFlags(DataOutputStream dataoutputstream)
        throws Exception
    {
        if(variant != 202)
            dataoutputstream.writeByte(1);
        else
            dataoutputstream.writeByte(0);
        dataoutputstream.writeInt(difficultyLevel);
        for(int k = 0; k < 16; k++)
            dataoutputstream.writeByte(flags[k]);

    }

    public boolean readFlags(DataInputStream datainputstream)
        throws Exception
    {
        boolean flag = false;
        if(datainputstream.readByte() == 1)
            flag = true;
        difficultyLevel = datainputstream.readInt();
        for(int k = 0; k < 16; k++)
            flags[k] = datainputstream.readByte();

        return flag;
    }

    public boolean hasPayload(int i)
    {
        byte bytes[] = readByteStore(i);
        if(bytes == null)
            return false;
        return bytes.length != 1;
    }

}

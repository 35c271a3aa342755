import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.midlet.MIDlet;

public class Flitzer extends MIDlet implements CommandListener, ItemCommandListener {
    public int variant;
    byte[] frameCodes = new byte[66];
    short[] spriteX = new short[66];
    short[] spriteY = new short[66];
    public int largeLayout = 0;
    public int armor;
    public int bonusScore;
    public byte animStep = 1;
    public byte facing = 2;
    public byte colorIndexA = 2;
    public byte awayScore = 1;
    
    public void drawScoreboard(Graphics g, String armorText) {
        int boxX;
        int flagNudge;
        int lineSpan;
        int lineGap;
        if (largeLayout != 0) {
            boxX = 24 + (2 * g.getFont().getHeight()) + 3 + 6;
            flagNudge = (2 * g.getFont().getHeight()) + 2;
            lineSpan = g.getFont().getHeight();
        } else {
            boxX = 69;
            flagNudge = 30;
            lineSpan = 14;
        }
        lineGap = (299 - boxX - flagNudge - lineSpan) / 4;
        int armorY = lineGap;
        int dy = boxX + (2 * lineGap);
        int boxX2 = boxX + flagNudge + (3 * lineGap);
        int rowC = 145;
        byte id = facing;
        for (int pass = 0; pass < 2; pass++) {
            if (pass == 1) {
                id = animStep;
                rowC = 59;
            }
            // emblem sprite drawn over the flag, -1 for none
            int flg = -1;
            g.setColor(0);
            if (id != 26) {
                g.fillRect(rowC - 1, armorY - 1, 38, 26);
            }
            switch (id) {
                case 1: // Germany
                    g.setColor(0x000000);
                    g.fillRect(rowC, armorY, 36, 8);
                    g.setColor(0xFF0000);
                    g.fillRect(rowC, armorY + 8, 36, 8);
                    g.setColor(0xFFAD00);
                    g.fillRect(rowC, armorY + 16, 36, 8);
                    drawWrappedText(g, "GER", rowC + 18, armorY + 24 + 3, false, 0, false, 2);
                    break;
                case 2: // Costa Rica
                    flg = 4;
                    g.setColor(0x000080);
                    g.fillRect(rowC, armorY, 36, 24);
                    g.setColor(0xFFFFFF);
                    g.fillRect(rowC, armorY + 4, 36, 16);
                    g.setColor(0xFF0000);
                    g.fillRect(rowC, armorY + 8, 36, 8);
                    drawWrappedText(g, "CRC", rowC + 18, armorY + 24 + 3, false, 0, false, 2);
                    break;
                case 3: // Poland
                    g.setColor(0xFFFFFF);
                    g.fillRect(rowC, armorY, 36, 12);
                    g.setColor(0xFC0000);
                    g.fillRect(rowC, armorY + 12, 36, 12);
                    drawWrappedText(g, "POL", rowC + 18, armorY + 24 + 3, false, 0, false, 2);
                    break;
                case 4: // Ecuador
                    flg = 5;
                    g.setColor(0xFFD700);
                    g.fillRect(rowC, armorY, 36, 12);
                    g.setColor(0x0022B2);
                    g.fillRect(rowC, armorY + 12, 36, 6);
                    g.setColor(0xFF1F11);
                    g.fillRect(rowC, armorY + 18, 36, 6);
                    drawWrappedText(g, "ECU", rowC + 18, armorY + 24 + 3, false, 0, false, 2);
                    break;
                case 5: // England
                    g.setColor(0xFFFFFF);
                    g.fillRect(rowC, armorY, 36, 24);
                    g.setColor(0xFF0000);
                    g.fillRect(rowC, armorY + 8, 36, 8);
                    g.fillRect(rowC + 14, armorY, 8, 24);
                    drawWrappedText(g, "ENG", rowC + 18, armorY + 24 + 3, false, 0, false, 2);
                    break;
                case 6: // Paraguay
                    flg = 12;
                    g.setColor(0xFF1000);
                    g.fillRect(rowC, armorY, 36, 8);
                    g.setColor(0xFFFFFF);
                    g.fillRect(rowC, armorY + 8, 36, 8);
                    g.setColor(0x0010B5);
                    g.fillRect(rowC, armorY + 16, 36, 8);
                    drawWrappedText(g, "PAR", rowC + 18, armorY + 24 + 3, false, 0, false, 2);
                    break;
                case 7: // Trinidad and Tobago
                    g.setColor(0xDE2918);
                    g.fillRect(rowC, armorY, 36, 24);
                    g.setColor(0xFFFFFF);
                    g.drawLine(rowC, armorY, rowC + (36 - 4 - 2), armorY + (24 - 1));
                    g.drawLine(rowC + 4 + 1, armorY, rowC + (36 - 1), armorY + (24 - 1));
                    for (int x = 0; x <= 8; x++) {
                        g.drawLine(rowC + x, armorY, rowC + (36 - 8 - 1) + x, armorY + (24 - 1));
                    }
                    g.setColor(0x050505);
                    for (int x = 2; x <= 6; x++) {
                        g.drawLine(rowC + x, armorY, rowC + (36 - 8 - 1) + x, armorY + (24 - 1));
                    }
                    drawWrappedText(g, "TRI", rowC + 18, armorY + 24 + 3, false, 0, false, 2);
                    break;
                case 8: // Sweden
                    g.setColor(0x007AD2);
                    g.fillRect(rowC, armorY, 36, 24);
                    g.setColor(0xFFEA00);
                    g.fillRect(rowC, armorY + 10, 36, 4);
                    g.fillRect(rowC + 16, armorY, 4, 24);
                    drawWrappedText(g, "SWE", rowC + 18, armorY + 24 + 3, false, 0, false, 2);
                    break;
                case 9: // Argentina
                    flg = 1;
                    g.setColor(0x94D6FF);
                    g.fillRect(rowC, armorY, 36, 8);
                    g.setColor(0xFFFFFF);
                    g.fillRect(rowC, armorY + 8, 36, 8);
                    g.setColor(0x94D6FF);
                    g.fillRect(rowC, armorY + 16, 36, 8);
                    drawWrappedText(g, "ARG", rowC + 18, armorY + 24 + 3, false, 0, false, 2);
                    break;
                case 10: // Ivory Coast
                    g.setColor(0xFF6600);
                    g.fillRect(rowC, armorY, 12, 24);
                    g.setColor(0xFFFFFF);
                    g.fillRect(rowC + 12, armorY, 12, 24);
                    g.setColor(0x339900);
                    g.fillRect(rowC + 24, armorY, 12, 24);
                    drawWrappedText(g, "CIV", rowC + 18, armorY + 24 + 3, false, 0, false, 2);
                    break;
                case 11: // Serbia and Montenegro
                    g.setColor(0xF72900);
                    g.fillRect(rowC, armorY, 36, 8);
                    g.setColor(0x0029AD);
                    g.fillRect(rowC, armorY + 8, 36, 8);
                    g.setColor(0xFFFFFF);
                    g.fillRect(rowC, armorY + 16, 36, 8);
                    drawWrappedText(g, "SCG", rowC + 18, armorY + 24 + 3, false, 0, false, 2);
                    break;
                case 12: // Netherlands
                    g.setColor(0xFF0000);
                    g.fillRect(rowC, armorY, 36, 8);
                    g.setColor(0xFFFFFF);
                    g.fillRect(rowC, armorY + 8, 36, 8);
                    g.setColor(0x0000FF);
                    g.fillRect(rowC, armorY + 16, 36, 8);
                    drawWrappedText(g, "NED", rowC + 18, armorY + 24 + 3, false, 0, false, 2);
                    break;
                case 13: // Mexico
                    flg = 11;
                    g.setColor(0x008C00);
                    g.fillRect(rowC, armorY, 12, 24);
                    g.setColor(0xFFFFFF);
                    g.fillRect(rowC + 12, armorY, 12, 24);
                    g.setColor(0xF70000);
                    g.fillRect(rowC + 24, armorY, 12, 24);
                    drawWrappedText(g, "MEX", rowC + 18, armorY + 24 + 3, false, 0, false, 2);
                    break;
                case 14: // Iran
                    flg = 7;
                    g.setColor(0x008400);
                    g.fillRect(rowC, armorY, 36, 12);
                    g.setColor(0xDE0000);
                    g.fillRect(rowC, armorY + 12, 36, 12);
                    drawWrappedText(g, "IRN", rowC + 18, armorY + 24 + 3, false, 0, false, 2);
                    break;
                case 15: // Angola
                    flg = 0;
                    g.setColor(0xDF0101);
                    g.fillRect(rowC, armorY, 36, 12);
                    g.setColor(0x070700);
                    g.fillRect(rowC, armorY + 12, 36, 12);
                    drawWrappedText(g, "ANG", rowC + 18, armorY + 24 + 3, false, 0, false, 2);
                    break;
                case 16: // Portugal
                    flg = 13;
                    g.setColor(0x00C900);
                    g.fillRect(rowC, armorY, 14, 24);
                    g.setColor(0xFF0000);
                    g.fillRect(rowC + 14, armorY, 22, 24);
                    drawWrappedText(g, "POR", rowC + 18, armorY + 24 + 3, false, 0, false, 2);
                    break;
                case 17: // Italy
                    g.setColor(0x108C18);
                    g.fillRect(rowC, armorY, 12, 24);
                    g.setColor(0xFFFFFF);
                    g.fillRect(rowC + 12, armorY, 12, 24);
                    g.setColor(0xFF0000);
                    g.fillRect(rowC + 24, armorY, 12, 24);
                    drawWrappedText(g, "ITA", rowC + 18, armorY + 24 + 3, false, 0, false, 2);
                    break;
                case 18: // Ghana
                    flg = 6;
                    g.setColor(0xD60000);
                    g.fillRect(rowC, armorY, 36, 8);
                    g.setColor(0xFAFC24);
                    g.fillRect(rowC, armorY + 8, 36, 8);
                    g.setColor(0x009400);
                    g.fillRect(rowC, armorY + 16, 36, 8);
                    drawWrappedText(g, "GHA", rowC + 18, armorY + 24 + 3, false, 0, false, 2);
                    break;
                case 19: // USA
                    flg = 18;
                    g.setColor(0xFF0000);
                    g.fillRect(rowC, armorY, 36, 24);
                    g.setColor(0xFFFFFF);
                    for (int row = 1; row < 12; row += 2) {
                        g.fillRect(rowC, armorY + (2 * row), 36, 2);
                    }
                    drawWrappedText(g, "USA", rowC + 18, armorY + 24 + 3, false, 0, false, 2);
                    break;
                case 20: // Czech Republic
                    g.setColor(0xFFFFFF);
                    g.fillRect(rowC, armorY, 36, 12);
                    g.setColor(0xFF1800);
                    g.fillRect(rowC, armorY + 12, 36, 12);
                    g.setColor(0x000080);
                    for (int x = 0; x < 12; x++) {
                        g.drawLine(rowC + x, armorY + x, rowC + x, armorY + (24 - 1) - x);
                    }
                    drawWrappedText(g, "CZE", rowC + 18, armorY + 24 + 3, false, 0, false, 2);
                    break;
                case 21: // Brazil
                    flg = 3;
                    g.setColor(0x399C31);
                    g.fillRect(rowC, armorY, 36, 24);
                    drawWrappedText(g, "BRA", rowC + 18, armorY + 24 + 3, false, 0, false, 2);
                    break;
                case 22: // Croatia
                    flg = 10;
                    g.setColor(0xF70000);
                    g.fillRect(rowC, armorY, 36, 8);
                    g.setColor(0xFFFFFF);
                    g.fillRect(rowC, armorY + 8, 36, 8);
                    g.setColor(0x00299C);
                    g.fillRect(rowC, armorY + 16, 36, 8);
                    drawWrappedText(g, "CRO", rowC + 18, armorY + 24 + 3, false, 0, false, 2);
                    break;
                case 23: // Australia
                    flg = 2;
                    g.setColor(0x00107B);
                    g.fillRect(rowC, armorY, 36, 24);
                    drawWrappedText(g, "AUS", rowC + 18, armorY + 24 + 3, false, 0, false, 2);
                    break;
                case 24: // Japan
                    flg = 8;
                    g.setColor(0xFFFFFF);
                    g.fillRect(rowC, armorY, 36, 24);
                    drawWrappedText(g, "JPN", rowC + 18, armorY + 24 + 3, false, 0, false, 2);
                    break;
                case 25: // France
                    g.setColor(0x0000A5);
                    g.fillRect(rowC, armorY, 12, 24);
                    g.setColor(0xFFFFFF);
                    g.fillRect(rowC + 12, armorY, 12, 24);
                    g.setColor(0xFF0000);
                    g.fillRect(rowC + 24, armorY, 12, 24);
                    drawWrappedText(g, "FRA", rowC + 18, armorY + 24 + 3, false, 0, false, 2);
                    break;
                case 26: // Switzerland (square flag with its own border)
                    final int bSz1r = 24;
                    g.fillRect(rowC + 6 - 1, armorY - 1, bSz1r + 2, bSz1r + 2);
                    g.setColor(0xCC3300);
                    g.fillRect(rowC + 6, armorY, bSz1r, bSz1r);
                    g.setColor(0xFFFFFF);
                    g.fillRect(rowC + (6 + (bSz1r / 2)) - 2, armorY + 4, 4, bSz1r - (2 * 4));
                    g.fillRect(rowC + (6 + (bSz1r / 2)) - 8, armorY + 10, bSz1r - (2 * 4), 4);
                    drawWrappedText(g, "SUI", rowC + 18, armorY + 24 + 3, false, 0, false, 2);
                    break;
                case 27: // South Korea
                    flg = 9;
                    g.setColor(0xFFFFFF);
                    g.fillRect(rowC, armorY, 36, 24);
                    drawWrappedText(g, "KOR", rowC + 18, armorY + 24 + 3, false, 0, false, 2);
                    break;
                case 28: // Togo
                    flg = 16;
                    g.setColor(0x339900);
                    g.fillRect(rowC, armorY, 36, 24);
                    g.setColor(0xFFCC00);
                    g.fillRect(rowC, armorY + 6, 36, 4);
                    g.fillRect(rowC, armorY + 14, 36, 4);
                    g.setColor(0xCC3300);
                    g.fillRect(rowC, armorY, 14, 14);
                    drawWrappedText(g, "TOG", rowC + 18, armorY + 24 + 3, false, 0, false, 2);
                    break;
                case 29: // Spain
                    flg = 15;
                    g.setColor(0xFF0000);
                    g.fillRect(rowC, armorY, 36, 24);
                    g.setColor(0xFFFF00);
                    g.fillRect(rowC, armorY + 6, 36, 12);
                    drawWrappedText(g, "ESP", rowC + 18, armorY + 24 + 3, false, 0, false, 2);
                    break;
                case 30: // Ukraine
                    g.setColor(0x6699FF);
                    g.fillRect(rowC, armorY, 36, 12);
                    g.setColor(0xFFFF03);
                    g.fillRect(rowC, armorY + 12, 36, 12);
                    drawWrappedText(g, "UKR", rowC + 18, armorY + 24 + 3, false, 0, false, 2);
                    break;
                case 31: // Tunisia
                    flg = 17;
                    g.setColor(0xF71000);
                    g.fillRect(rowC, armorY, 36, 24);
                    drawWrappedText(g, "TUN", rowC + 18, armorY + 24 + 3, false, 0, false, 2);
                    break;
                case 32: // Saudi Arabia
                    flg = 14;
                    g.setColor(0x176117);
                    g.fillRect(rowC, armorY, 36, 24);
                    drawWrappedText(g, "KSA", rowC + 18, armorY + 24 + 3, false, 0, false, 2);
                    break;
                default:
                    break;
            }
            if (flg != -1) {
                frameCodes[53] = (byte) flg;
                spriteX[53] = (short) rowC;
                spriteY[53] = (short) armorY;
                drawSprite(g, 53);
            }
        }
        if (largeLayout != 0) {
            drawWrappedText(g, Integer.toString(colorIndexA), 77, armorY + (24) + 3 + 6 + g.getFont().getHeight(), false, 0, false, 2);
            drawWrappedText(g, ":", 120, armorY + (24) + 3 + 6 + g.getFont().getHeight(), false, 0, false, 2);
            drawWrappedText(g, Integer.toString(awayScore), 120 + (120 - 77), armorY + (24) + 3 + 6 + g.getFont().getHeight(), false, 0, false, 2);
        } else {
            drawWrappedText(g, Integer.toString(colorIndexA), 77, armorY + (24) + 3 + 6 + g.getFont().getHeight(), false, 0, false, 2);
            drawWrappedText(g, ":", 120, armorY + (24) + 3 + 6 + g.getFont().getHeight(), false, 0, false, 2);
            drawWrappedText(g, Integer.toString(awayScore), 120 + (120 - 77), armorY + (24) + 3 + 6 + g.getFont().getHeight(), false, 0, false, 2);
        }
        if (armorText != null) {
            armor = drawWrappedText(g, armorText, 120, dy, false, armor + 100, false, 2) - 100;
        }
        if (variant == 0xcc) {
            bonusScore = drawWrappedText(g, getString(137), 120, boxX2, false, bonusScore + 100, false, 1) - 100;
        } else {
            bonusScore = drawWrappedText(g, new StringBuffer().append(getString(137)).append(": ").append(getString(103)).toString(), 120, boxX2, false,
                    bonusScore + 100, false, 1) - 100;
        }
    }
}

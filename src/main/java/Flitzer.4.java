import java.util.Vector;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.midlet.MIDlet;

/**
 * Hauptprogramm von Flitzer. Implementiert das MIDlet-API und die Grafik-Ausgaben.
 */
public class Flitzer extends MIDlet implements CommandListener, ItemCommandListener {

	public int variant;
	public Image[] images = new Image[66];
	byte[] frameCodes = new byte[66];
	short[] spriteX = new short[66];
	short[] spriteY = new short[66];
	private Vector cellList;
	public String firstLine = null;
	public String detail = null;
	public int messageTimer = 0;
	public int messageOffset = 0;
    public boolean soundOn=true;
    public int largeLayout=0;
    public int timeLeft, cameraX=0, cameraY=0, bestRank=0, minSpeed=4, energy, armor, bonusScore, score2=0;
    public int currentAction=-1, actionTimer=0, direction=0;
    public int actionMask=0x000f;
    public int[] currentRow = rowTable[0];
    public Vector animations = new Vector();
    public byte[][] gridH;
    public byte[][] gridI;

	/**
	 * Zeichnet ein einzelnes Objekt. Hierfuer muessen mehrere Grafik-Teile zusammengesetzt werden.
	 */
	public void drawItem(Graphics g, int[] item) {
		int bodytype=-1; // Grafik-Code fuer Rumpf
		int headtype=-1; // Grafik-Code fuer Kopf
		short headtypeWidth=0; // Breite des Kopfteils
		short headtypeHeight=0; // Hoehe des Kopfteils
		short bodytypeWidth=0; // Breite des Rumpfs
		short bodytypeHeight=0; // Hoehe des Rumpfs
		int x=item[1]-cameraX+120; // Bildschirm x-Koordinate ergibt sich aus Objekt-x - Kamera-x + halbe Breite des Bildschirms
		int y=item[2]-cameraY+149; // Bildschirm y-Koordinate analog

		switch (item[0]) {
			case 1: // Besonders zusammenzusetzende Objekte
			case 7:
				switch (bestRank) {
					case 0:
						switch (currentAction) {
							case -1: // Gewoehnliche Animation
								bodytype=2+currentRow[8];
								headtype=12+currentRow[9];
								break;
							case 0:
								if (direction<0) headtype=24; else headtype=26;
								break;
							case 1:
							case 5:
								headtype=32; break;
							case 2:
								if (actionTimer>12 && actionTimer<23) {
									if (direction<0) headtype=24; else headtype=26;
								} else headtype=30;
								break;
							case 3:
								headtype=28; break;
							case 4:
							case 6:
								headtype=30; break;
							case 7:
								if (actionTimer<4) headtype=36; else headtype=34;
								break;
							case 8:
								headtype=36;
								break;
						}
						break;
					case 1:
						switch (currentAction) {
							case -1: // Gewoehnliche Animation
								bodytype=2+currentRow[8];
								headtype=12+currentRow[9];
								break;
							case 0:
								if (direction<0) headtype=25; else headtype=27;
								break;
							case 1:
							case 5:
								headtype=33; break;
							case 2:
								if (actionTimer>12 && actionTimer<23) {
									if (direction<0) headtype=25; else headtype=27;
								} else headtype=31;
								break;
							case 3:
								headtype=29; break;
							case 4:
							case 6:
								headtype=31; break;
							case 7:
								if (actionTimer<4) headtype=36; else headtype=35;
								break;
							case 8:
								headtype=36;
								break;
						}
						break;
				}
				break;
			case 2:
			case 8:
				bodytype=20; headtype=21; break;
			case 3:
			case 4:
				bodytype=14+item[8]; headtype=18+item[9];
				break;
			case 5:
				bodytype=22; headtype=23; break;
			case 9:
				break;
			default:
				return; // Alle anderen Objekte sind keine zusammengesetzten Objekte
		}
		if (headtype>-1) {
			headtypeWidth=Flitzer.this.animTable[headtype*10+2]; // Breite
			headtypeHeight=Flitzer.this.animTable[headtype*10+3];
		}
		
		if (item[0]==1 && currentRow[10]==15 && (currentRow[11] > 15 || (currentRow[11] > 0  &&  (timeLeft & 1) == 0))) {
			bodytype=37;
			if (headtype!=36) headtype=-1;
		}
		if (bodytype>-1) {
			bodytypeWidth=Flitzer.this.animTable[bodytype*10+2];
			bodytypeHeight=Flitzer.this.animTable[bodytype*10+3];
		}
		
		// Ignoriere Objekte, die sich nicht im sichtbaren Bereich befinden
		if (x<-headtypeWidth || x>240+headtypeWidth || y < -headtypeHeight || y>299+headtypeHeight*2 + bodytypeHeight) return;

		g.drawImage(images[56],x,y,Graphics.HCENTER|Graphics.VCENTER); // Schatten zeichnen
		y+=5;
		if ((item[0]!=1&&item[0]!=7) || currentAction==-1) {
			int animation = item[5];
			int they = item[4]%5;
			if (item[3]<0) item[3]=0;
			int frame1 = item[3]%8;
			int frame2 = frame1/2;
			switch (frame1) { // Zwischenbilder auf benachbarte Einzelbilder abbilden
				case 1: frame2=0; break;
				case 3: frame2=2; break;
				case 5: frame2=2; break;
				case 7: frame2=0; break;
			}
			int ydestHead=y-headtypeHeight;
			int xdestHead=x-headtypeWidth/2;
			if (headtype>-1) {
				frameCodes[headtype]=(byte)(frame2+they*8+4);
				spriteX[headtype]=(short)xdestHead;
				spriteY[headtype]=(short)ydestHead;
				drawSprite(g,headtype); // Frontrad
			}
			y=ydestHead-headtypeHeight; // Um die Hoehe des Kopfteils nach oben versetzen
			if (they==0) { // Korrektur in Vorwaertsrichtung
				y+=2;
				if ((animation & 0x20)>0) y++;
			}
			if (headtype>-1) {
				frameCodes[headtype]=(byte)(frame2+they*8);
				spriteX[headtype]=(short)xdestHead;
				spriteY[headtype]=(short)y;
				drawSprite(g,headtype); // Rueckrad
				if (soundOn && (item[0]==1)) {
	                g.setColor(0x000000);
	    	        g.fillRect(xdestHead+6,y+headtypeHeight-2,10,5);
	    	        if (bestRank==1) g.fillRect(xdestHead+5,y+5,14,5);
				}
			}
			int xdestBody=xdestHead-(bodytypeWidth-headtypeWidth)/2;
			int ydestBody=y-bodytypeHeight;
			ydestBody+=4;
			if (frame1==2) xdestBody++; // Endposition von korrigierter Startposition einstellen
			if (frame1==6) xdestBody--;
			if (frame1==1 || frame1==3) xdestBody+=2;
			if (frame1==5 || frame1==7) xdestBody-=2;
			switch (they) { // Richtung fuer die Korrektur feststellen
			case 0: // Vorwaertsrichtung
				if (item[0]==3 && item[6]==7) {
                    if ((timeLeft&1)==0) ydestBody+=2;
					frame1=0; break;
				}
				if (frame1==0) frame1=8;
				if ((animation & 0x20)>0) ydestBody-=2;
				break;
			case 1:
			case 3: // Seitwaerts in beide Richtungen
				if (frame1==2) xdestBody+=2;
				if (frame1==6) xdestBody-=2;
				break;
			case 2:
				if (frame1==2) xdestBody+=3;
				if (frame1==6) xdestBody-=3;
				if (frame1==0 || frame1==1 || frame1==7) xdestBody+=1;
				if (frame1==4 || frame1==3 || frame1==5) xdestBody-=2;
				ydestBody++;
				break;
			case 4:
				if (frame1==2) xdestBody+=3;
				if (frame1==6) xdestBody-=3;
				if (frame1==0 || frame1==1 || frame1==7) xdestBody-=1;
				if (frame1==4 || frame1==3 || frame1==5) xdestBody+=2;
				ydestBody++;
				break;
			}
			if (bodytype>-1) {
				frameCodes[bodytype]=(byte)frame1;
				spriteX[bodytype]=(short)xdestBody;
				spriteY[bodytype]=(short)ydestBody;
				drawSprite(g,bodytype); // Rumpf
			}
			return;
		}
		if ((item[0]==1 || item[0]==7) && currentAction!=-1) { // Aktions-Animationen
			if (headtype>-1) {
                if (currentRow[10]==15 && (currentRow[11] > 15 || (currentRow[11] > 0  &&  (timeLeft & 1) == 0)) && headtype!=36) {
                    headtype=-1;
                }
                bodytype=2+currentRow[8];
                bodytypeWidth=Flitzer.this.animTable[bodytype*10+2];
                bodytypeHeight=Flitzer.this.animTable[bodytype*10+3];
			}
			int xdestBody = x-bodytypeWidth/2   + ((byte[][])animations.elementAt(currentAction))[actionTimer][5]; // x fuer Rumpf
			x = x-headtypeWidth/2 + ((byte[][])animations.elementAt(currentAction))[actionTimer][3]; // x fuer Frontrad
			y = y-headtypeHeight-3 + ((byte[][])animations.elementAt(currentAction))[actionTimer][4]; // y fuer Frontrad
			int ydestBody = y-bodytypeHeight+4  + ((byte[][])animations.elementAt(currentAction))[actionTimer][6]; // y fuer Rumpf
			if (((byte[][])animations.elementAt(currentAction))[actionTimer][12]==0)  { // (3) Frontrad zuerst
		        if (headtype>-1) {
		            frameCodes[headtype]=((byte[][])animations.elementAt(currentAction))[actionTimer][0];
		            spriteX[headtype]=(short)x;
		            spriteY[headtype]=(short)y;
		            drawSprite (g,headtype); // Front
		        }
		        if (bodytype>-1) {
	                frameCodes[bodytype]=((byte[][])animations.elementAt(currentAction))[actionTimer][11];
	                spriteX[bodytype]=(short)xdestBody;
	                spriteY[bodytype]=(short)ydestBody;
	                drawSprite (g,bodytype); // Rumpf
		        }
			} else if (((byte[][])animations.elementAt(currentAction))[actionTimer][12]==1)  { // (1) Rumpf zuerst
		        if (bodytype>-1) {
		            frameCodes[bodytype]=((byte[][])animations.elementAt(currentAction))[actionTimer][11];
		            spriteX[bodytype]=(short)xdestBody;
		            spriteY[bodytype]=(short)ydestBody;
		            drawSprite (g,bodytype); // Rumpf
		        }
		        if (headtype>-1) {
		            frameCodes[headtype]=((byte[][])animations.elementAt(currentAction))[actionTimer][0];
		            spriteX[headtype]=(short)x;
		            spriteY[headtype]=(short)y;
		            drawSprite (g,headtype); // Front
		        }
			} else { // (2) Nur Frontrad zeichnen
		        if (headtype>-1) {
		            frameCodes[headtype]=((byte[][])animations.elementAt(currentAction))[actionTimer][0];
		            spriteX[headtype]=(short)x;
		            spriteY[headtype]=(short)y;
		            drawSprite (g,headtype); // Front
		        }
	        }
			
			if (currentAction==4) {
				frameCodes[42]=gridH[actionTimer][0];
				spriteX[42]=(short)(x+gridH[actionTimer][1]);
				spriteY[42]=(short)(y+gridH[actionTimer][2]);
				drawSprite (g,42);
			}
			if (currentAction==6) {
				frameCodes[39]=gridI[actionTimer][0];
				spriteX[39]=(short)(x+gridI[actionTimer][1]);
				spriteY[39]=(short)(y+gridI[actionTimer][2]);
				drawSprite (g,39);
                frameCodes[39]=gridI[actionTimer][0];
                spriteX[39]=(short)(x+gridI[actionTimer][3]);
                spriteY[39]=(short)(y+gridI[actionTimer][4]);
                drawSprite (g,39);
			}
			if (soundOn && item[0]==1 && !(currentAction==7 && item[10]==15)) {
				g.setColor(0x000000);
				if (((byte[][])animations.elementAt(currentAction))[actionTimer][7]!=-99) g.fillRect(x+((byte[][])animations.elementAt(currentAction))[actionTimer][7],y+((byte[][])animations.elementAt(currentAction))[actionTimer][8],10,5);
				if (bestRank==1 && ((byte[][])animations.elementAt(currentAction))[actionTimer][9]!=-99) g.fillRect(x+((byte[][])animations.elementAt(currentAction))[actionTimer][9],y+((byte[][])animations.elementAt(currentAction))[actionTimer][10],10,4);
			}
			return;
		}
	}

	/**
	 * Zeichnet einen Text, ggfs ueber mehrere Zeilen
	 */
	public int drawWrappedText(Graphics g, String s, int x, int y, boolean big, int moreRight, boolean noscale, int maxLines) {
	  	int len=s.length(), wid=0, charWidth=0;
    	if (moreRight>100) moreRight=100;
    	int dy=0;
    	if (largeLayout!=0 && !noscale) {
    		dy=2+g.getFont().getHeight();
    		wid=g.getFont().stringWidth(s);
    	} else {
    		dy=2;
  	  		if (big) {
  	  			charWidth=22;
  	  	  		dy+=22;
  	  	  		wid=22*len;
  	  		} else {
  	  			charWidth=8;
  	  	  		dy+=14;
  	  	  		wid=8*len;
  	  		}
    	}
		if (wid>220) { // Zu breit - Mehrfach-Anzeige notwendig
			int ind=0,rl=0,par=0,spIndex=-1;
			for (int i=0;i<len;i++) {
				if (largeLayout!=0 && !noscale) rl+=g.getFont().substringWidth(s, i, 1); else rl+=charWidth;
				String ch=s.substring(i,i+1);
				if (ch.equals(" ")) spIndex=i;
				if (rl>=220 || i==len-1) {
					if (i==len-1) i++;
					else if (spIndex>ind) i=spIndex;
					ind=i; rl=0; spIndex=-1; par++;
				}
			}
			if (par<=maxLines) {
				ind=0; rl=0; par=0; int yloc=y;
				spIndex=-1;
				for (int i=0;i<len;i++) {
					if (largeLayout!=0 && !noscale) rl+=g.getFont().substringWidth(s, i, 1); else rl+=charWidth;
					String ch=s.substring(i,i+1);
					if (ch.equals(" ")) spIndex=i;
					if (rl>=220 || i==len-1) {
						if (i==len-1) i++;
						else if (spIndex>ind) i=spIndex;
						drawTextLine(g, s.substring(ind,i).trim(), x, yloc, big, moreRight, noscale); 
						ind=i; rl=0; spIndex=-1; yloc+=dy; par++;
					}
				}
				return moreRight-18;
			} else { // Zu viele Zeilen - doch nur eine Zeile, die seitlich durchlaeuft
				int max=-(100*wid/240)-50-20, right=moreRight;
				if (moreRight<max || moreRight>70) right=70;
				drawTextLine(g, s, x+wid/2+right*240/100, y, big, 0, noscale);
				return right-5;
			}
		} else return drawTextLine(g, s, x, y, big, moreRight, noscale); // Normale Ausgabe
	}

	/**
	 * Zeichnet eine Textzeile, entweder mit dem Bitmap-Zeichensatz oder mit der Systemschrift
	 */
	public int drawTextLine(Graphics g, String s, int x, int y, boolean big, int moreRight, boolean noscale) {
		if (s==null) return moreRight;
		if (moreRight<0) moreRight=0; else if (moreRight>100) moreRight=100;
		moreRight-=18;
		char[] ch=s.toCharArray();
		int len=ch.length;
		int sprite;
		int variantNew = largeLayout;
		if (noscale) variantNew=0;
		switch (variantNew) {
			default: // Ausgabe mit Bitmap-Zeichensatz
				int dx=len*moreRight/200; if (dx<0) dx=0;
	  	  		if (big) {
					if (dx>0) return moreRight;
		  	  		x-=22*len/2;
	  	  		} else {
	  	  	  		int adv=0;
					for (int i=0+dx;i<len-dx;i++) {
						if (ch[i]=='ß' || ch[i]=='ö' || ch[i]=='Ö' || ch[i]=='ü' || ch[i]=='Ü' || ch[i]=='ä' || ch[i]=='Ä') adv=8; else adv=4; // fuer Umlaute
						x-=adv;
					}
				}
				for (int i=0+dx;i<len-dx;i++) {
					if (ch[i]!=' ') {
						if (big) {
							if (ch[i]>='0' && ch[i]<=':') sprite=ch[i]-48; else if (ch[i]=='+') sprite=11; else if (ch[i]=='-') sprite=12; else continue;
							frameCodes[58]=(byte)sprite;
							spriteX[58]=(short)x;
							spriteY[58]=(short)y;
							x+=22;
							drawSprite(g,58);
						} else {
							if (ch[i]>='a' && ch[i]<='z') sprite=ch[i]-'a';
							else if (ch[i]>='A' && ch[i]<='Z') sprite=ch[i]-'A';
							else if (ch[i]>='0' && ch[i]<=':') sprite=26+(ch[i]-'0');
							else if (ch[i]=='?') sprite=37;
							else if (ch[i]=='!') sprite=38;
							else if (ch[i]=='+') sprite=39;
							else if (ch[i]=='-') sprite=40;
							else if (ch[i]==',') sprite=41;
							else if (ch[i]=='.') sprite=42;
							else if (ch[i]=='ß') {
								frameCodes[51]=18;
								spriteX[51]=(short)x;
								spriteY[51]=(short)y;
								x+=8;
								drawSprite(g,51);
								frameCodes[51]=18;
								spriteX[51]=(short)x;
								spriteY[51]=(short)y;
								x+=8;
								drawSprite(g,51);
								continue;
							} else if (ch[i]=='ö' || ch[i]=='Ö') {
								frameCodes[51]=14;
								spriteX[51]=(short)x;
								spriteY[51]=(short)y;
								x+=8;
								drawSprite(g,51);
								frameCodes[51]=4;
								spriteX[51]=(short)x;
								spriteY[51]=(short)y;
								x+=8;
								drawSprite(g,51);
								continue;
							} else if (ch[i]=='ü' || ch[i]=='Ü') {
								frameCodes[51]=20;
								spriteX[51]=(short)x;
								spriteY[51]=(short)y;
								x+=8;
								drawSprite(g,51);
								frameCodes[51]=4;
								spriteX[51]=(short)x;
								spriteY[51]=(short)y;
								x+=8;
								drawSprite(g,51);
								continue;
							} else if (ch[i]=='ä' || ch[i]=='Ä') {
								frameCodes[51]=0;
								spriteX[51]=(short)x;
								spriteY[51]=(short)y;
								x+=8;
								drawSprite(g,51);
								frameCodes[51]=4;
								spriteX[51]=(short)x;
								spriteY[51]=(short)y;
								x+=8;
								drawSprite(g,51);
								continue;
							} else {
								x+=8;
								continue;
							}
							frameCodes[51]=(byte)sprite;
							spriteX[51]=(short)x;
							spriteY[51]=(short)y;
							x+=8;
							drawSprite(g,51);
						}
					} else {
						x+=8;
					}
				}
				break;
			case 1: // Systemschrift
		  		g.setColor(0xff9e13); g.drawString(s, x, y, Graphics.HCENTER|Graphics.TOP); // normaler Text
		  		break;
			case 2: // Systemschrift mit Schlagschatten
		  		g.setColor(0x000000); g.drawString(s, x+1, y+1, Graphics.HCENTER|Graphics.TOP); // Schlagschatten
		  		g.setColor(0xff9e13); g.drawString(s, x, y, Graphics.HCENTER|Graphics.TOP); // Der eigentliche Text
		  		break;
		}
  		return moreRight;
	}

    public void showMessage(String s1, String s2)
    {
        if(messageTimer <= 0)
            messageOffset = 100;
        firstLine = s1;
        detail = s2;
        messageTimer = 30;
    }

	/**
	 * Dialogbild zeichnen
	 */
	public void drawDialog(Graphics g, String message) {
		drawWorld(g);
		renderObjects(g);
		drawIndicator(g);
		int ht1,ht2,ht3;
		if (largeLayout!=0) {
			ht1=2*g.getFont().getHeight()+2;
			ht2=2*g.getFont().getHeight();
			ht3=g.getFont().getHeight();
		} else {
			ht1=30;
			ht2=38;
			ht3=14;
		}
		if (variant==210) ht2=40;

		int offset=(299-ht1-ht2-ht3)/4;
		int off1=offset, off2=ht1+2*offset, off3=ht1+ht2+3*offset;

		String str=message;
		int raiseDown = 2;
	  	energy=drawWrappedText(g, str, 120, off1, false, 100+energy, false, raiseDown)-100;
	  	
		if (variant==210) {
			for (int i=0; i<40; i++) {
				g.setColor(255,255-i*210/40,0);
				g.drawLine(100,off2+i,140,off2+i);
			}
			g.setColor(0x000000);
			g.drawRect(100,off2,40,40);
			
    		frameCodes[2+minSpeed-1]=0;
    		spriteX[2+minSpeed-1]=(short)((240-Flitzer.this.animTable[(2+minSpeed-1)*10+2])/2);
    		spriteY[2+minSpeed-1]=(short)((off2+(40-Flitzer.this.animTable[(2+minSpeed-1)*10+3])/2));
    		drawSprite (g,2+minSpeed-1);
		} else {
			armor=drawWrappedText(g, getString(143)+":", 120, off2, false, 100+armor, false, 1)-100;
			drawWrappedText(g, Integer.toString(score2), 120, off2+14+2, true, 0, false, 99);
		}		
		if (actionMask>=0x000f) bonusScore=drawWrappedText(g, getString(137), 120, off3, false, 100+bonusScore, false, 1)-100;
	}
}

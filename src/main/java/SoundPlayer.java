/*
 * Plays short sounds described by the rows of soundTable, where each row holds an id, a numeric
 * resource name, preload and keep flags, a format code, a loop count and a priority. The
 * constructor creates players for rows marked preload, and play looks a row up by id, stops
 * lower-priority rows, creates a player if needed and starts it. The players array runs parallel
 * to soundTable, and playing records the index last started.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class SoundPlayer {
			
			public byte[][] soundTable={
				/* ID,Resource,Preload (1=at start-up),Keep (0=drop after start),Format,Loop (-1=endless),-,-,Priority */
				 {0x0000,0x0000,0,1,6,0,0,0,0},
				 {0x0003,0x000a,0,1,6,0,0,0,0},
				 {0x0013,0x001c,0,1,6,0,0,0,0},
			};
			
			public SoundPlayer(){ initPlayers(); }
			Object[] players;
			
			private int current;
			private int playing; 
			
			public void initPlayers() {
				players=new Object[soundTable.length];
				for (int i=0;i<soundTable.length;i++ ){
					// Pre-load the sound if allowed
					if (soundTable[i][2]==1) 
						createPlayer(i); // PRE-LOAD!
				}
			}
			
			public void play(int id) {
				current=findIndex(id); 
				if (current<0) return;
				// Returns without playing when options[0] is false.
				if (!Flitzer.options[0]) return;
				for (int i=0;i<players.length;i++) {
					if (soundTable[i][8]<soundTable[current][8]) {
						stopById(i);
					}
				}
				if (soundTable[current][2]==1) startPlayer(current);
				else { createPlayer(current); startPlayer(current); }
			}
			
			public void stopById(int id) {
				int i=findIndex(id);
				if (i<0) return;
				stopPlayer(i);
			}
			
			public void stopAll() {
	            for(int i = soundTable.length ; --i >= 0; )
	                stopPlayer(i);
			}
			
			private void stopPlayer(int i) 
			{
				switch(soundTable[i][4]){
				        case 6 :; case 7 :; case 10 :
				        	if (players[i]!=null) {
				        		Player player = (Player)players[i];
				        		try {player.stop();} catch (Exception ex) { ; }
				        	}
				            break;
				    }
			}
			
			private void createPlayer(int i) 
			{
				if (players[i]!=null) return;
				String ext=null;
				String type=null;
				switch(soundTable[i][4]){
				    case 6 : ext=".mid"; type="audio/midi"; break;
				    case 7 : ext=".iml"; type="audio/imelody"; break;
				    case 10 : ext=".amr"; type="audio/amr"; break;
				}
				if (players[i]==null  
					&& ext!=null && type!=null) {
					// The resource name is the row's number in decimal plus the format's
					// extension, so the row with resource 0x000a and format 6 loads "/10.mid".
					InputStream is=this.getClass().getResourceAsStream("/"+soundTable[i][1]+ext);
					try {
						players[i]=Manager.createPlayer(is,type);
						if (players[i]!=null) {
							((Player)players[i]).prefetch();
						}
					} catch (Exception ex){}
				} else return;
			}
			
			private void startPlayer(int i) 
			{
				    switch(soundTable[i][4]){
				        case 6 :; case 7 :; case 10 :
				        	if (players[i]!=null   
			        				&& ((Player)(players[i])).getState()==Player.PREFETCHED) {
				        		Player player = (Player)players[i];
				        		// A new sound starts only when the last started player is gone or
				        		// no longer in STARTED state, so a sound that is still playing
				        		// blocks it.
				        		if (players[playing]==null || (((Player)(players[playing])).getState()!=Player.STARTED)) {
				        			// A loop value of -1 loops endlessly, and a value of 0 gives
				        			// setLoopCount(1), a single play.
				        			if (soundTable[i][5]<0) player.setLoopCount(-1);
				        			else player.setLoopCount(soundTable[i][5]+1);
				        			try {
				        				player.start();
				        				playing=i;
				        			} catch (Exception ex) { ; }
			        				// With keep set to 0 the reference is dropped, so the next
			        				// play builds a fresh player through createPlayer.
			        				if (soundTable[i][3]==0) {
				        				players[i]=null;
				        			}
				        		}
			        		}
			                break;
				    }
			}
			
			/*** sound look up in table - id required ***/
			private int findIndex(int id) {
				for (int i=0;i<soundTable.length;i++) {
					if (soundTable[i][0]==id) return i;
				}
				return -1;
			}
			
			
}

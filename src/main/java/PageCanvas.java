import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PageCanvas extends Canvas implements Runnable {

	/**
	 * Only copies the buffer; all drawing happens in mainLoop, so this shows the latest finished
	 * frame.
	 */
	public void paint ( Graphics g ) {
		g.drawImage( I, 0, 0, Graphics.TOP | Graphics.LEFT );		
	}

	public void run () {		
		try {			
			PageCanvas.mainLoop();			
		} catch ( Exception e ) {
		}		
	}

	public void keyPressed ( int keyCode ) {
		PageCanvas.KC = keyCode;
		PageCanvas.KP = keyCode;
	}

	/**
	 * Only KP is cleared, so KC keeps the last key while KP tells mainLoop whether a key is still
	 * held.
	 */
	public void keyReleased ( int keyCode ) {
		PageCanvas.KP = 0;		
	}
	
	public static void mainLoop () throws Exception {
		RNG = new Random();
		IC = new int[ 25 ];
		
		KC = 0;		
		KP = 0;		
		x = 0;
		y = 0;
		i = 0;
		blok = 0;
		com = 0;
		ok = 0;
		exitauto = 0;
		seda = 0;
		keycode = 0;
		
		// Placeholders, so every field is non-null until the real image and labeled commands
		// replace them below.
		blok1 = Image.createImage( 1, 1 );
		exitcmd = new Command( new String(), Command.SCREEN, 1 );
		clicked = new Command( new String(), Command.SCREEN, 1 );
		startcmd = new Command( new String(), Command.SCREEN, 1 );
		autocmd = new Command( new String(), Command.SCREEN, 1 );
		stopcmd = new Command( new String(), Command.SCREEN, 1 );
		clicked1 = new Command( new String(), Command.SCREEN, 1 );
		playscmd = new Command( new String(), Command.SCREEN, 1 );
		stopscmd = new Command( new String(), Command.SCREEN, 1 );
		autolinecmd = new Command( new String(), Command.SCREEN, 1 );
		
		open = 0;
		start = 0;
		loop = 0;
		res = null;
		
		G.drawImage( Image.createImage( "/wait.png" ), 
			I.getWidth() / 2 - 42, I.getHeight() / 2 - 11, Graphics.TOP | Graphics.LEFT );
		T.repaint();
		T.serviceRepaints();
		blok = 1;
		// The left edge sits 64 pixels left of centre, which centres an image 128 pixels wide; y =
		// 0 shows its top.
		x = I.getWidth() / 2 - 64;
		y = 0;
		
		blok1 = Image.createImage( "/1.gif" );
		T.repaint();
		T.serviceRepaints();
		seda = 1;
		com = 1;
		res = Resource.stream( "/1.amr" );
		open = Sound.open( "/1.amr", "audio/amr" );
		
		loop = Sound.loop( -1 );
		do {
			// com is 1 at start and is left at 1 by either auto mode, so after auto scrolling the
			// Stop(0) command is swapped back for the full menu here.
			if ( com == 1 ) {
				FW.CD.removeCommand( stopcmd );
				exitcmd = new Command( "Exit", Command.EXIT, 5 );
				FW.CD.addCommand( exitcmd );
				startcmd = new Command( "Restart(1)", Command.SCREEN, 1 );
				FW.CD.addCommand( startcmd );
				autocmd = new Command( "AutoScroll Page(9)", Command.SCREEN, 2 );
				FW.CD.addCommand( autocmd );
				autolinecmd = new Command( "AutoScroll Line(7)", Command.SCREEN, 3 );
				FW.CD.addCommand( autolinecmd );
				if ( ( seda == 1 ) & ( res != null ) ) {
					playscmd = new Command( "Play Sound", Command.SCREEN, 4 );
					FW.CD.addCommand( playscmd );
				}
				if ( seda == 2 ) {
					stopscmd = new Command( "Stop Sound", Command.SCREEN, 4 );
					FW.CD.addCommand( stopscmd );
				}
				com = 0;
			}			
			
			// sound() runs before clicked is refreshed below, so it reacts to the command read on
			// the previous pass.
			PageCanvas.sound();
			
			keycode = KP;
			// The game action is looked up only for a non-zero held code. UP moves y toward 0, and
			// while blok is 1, y is clamped at 0.
			if ( ( ( ( keycode != 0 ) ? T.getGameAction( keycode ) : 0 ) == Canvas.UP ) ) {
				y += 1;
				if ( ( y >= 0 ) & ( blok == 1 ) ) {
					y = 0;					
				}
			}
			
			// DOWN lowers y by one pixel per pass while held, clamped at -1892 while blok is 1.
			if ( ( ( ( keycode != 0 ) ? T.getGameAction( keycode ) : 0 ) == Canvas.DOWN ) ) {
				y -= 1;
				if ( ( y <= -1892 ) & ( blok == 1 ) ) {
					y = -1892;					
				}
			}
			
			// FW.LC is cleared after reading, so each value in it is acted on once.
			clicked = FW.LC;
			FW.LC = null;
			if ( ( clicked == startcmd ) | ( keycode == Canvas.KEY_NUM1 ) ) {
				y = 0;				
			}
			
			// Clearing to white first removes what the image no longer covers after a scroll.
			G.setColor( 255, 255, 255 );
			G.fillRect( 0, 0, I.getWidth(), I.getHeight() );
			G.drawImage( blok1, x, y, Graphics.TOP | Graphics.LEFT );
			T.repaint();
			T.serviceRepaints();
			// Line mode moves 22 pixels per step. The inner wait polls every 100 ms and ends after
			// 19 sleeps, since i goes from 1 to 20, which is about 1.9 s.
			if ( ( clicked == autolinecmd ) | ( keycode == Canvas.KEY_NUM7 ) ) {
				com = 0;
				exitauto = 0;
				do {
					if ( com == 0 ) {
						FW.CD.removeCommand( exitcmd );
						FW.CD.removeCommand( startcmd );
						FW.CD.removeCommand( autocmd );
						FW.CD.removeCommand( autolinecmd );
						FW.CD.removeCommand( playscmd );
						FW.CD.removeCommand( stopscmd );
						stopcmd = new Command( "Stop(0)", Command.SCREEN, 1 );
						FW.CD.addCommand( stopcmd );
						com = 1;
					}
					
					y -= 22;
					// Reaching the limit sets exitauto to 1, so this last step is still drawn and
					// then the loop ends.
					if ( ( y <= -1892 ) & ( blok == 1 ) ) {
						y = -1892;
						exitauto = 1;						
					}
					
					i = 1;
					do {
						ok = 0;
						clicked1 = FW.LC;
						FW.LC = null;
						keycode = KP;
						
						Thread.sleep( 100 );
						i++;
						if ( ( i >= 20 ) | ( clicked1 == stopcmd ) | ( keycode == Canvas.KEY_NUM0 ) ) {
							ok = 1;
						}						
					} while ( ok != 1 );
					
					G.setColor( 255, 255, 255 );
					G.fillRect( 0, 0, I.getWidth(), I.getHeight() );
					G.drawImage( blok1, x, y, Graphics.TOP | Graphics.LEFT );
					T.repaint();
					T.serviceRepaints();
					
					// exitauto 2 ends auto mode and hands control back to the outer loop.
					if ( ( clicked1 == stopcmd ) | ( exitauto == 1 ) | ( keycode == Canvas.KEY_NUM0 ) ) {
						exitauto = 2;						
					}
					
				} while ( exitauto != 2 );				
			}
			
			if ( ( clicked == autocmd ) | ( keycode == Canvas.KEY_NUM9 ) ) {
				com = 0;
				exitauto = 0;
				do {
					if ( com == 0 ) {
						FW.CD.removeCommand( exitcmd );
						FW.CD.removeCommand( startcmd );
						FW.CD.removeCommand( autocmd );
						FW.CD.removeCommand( autolinecmd );
						FW.CD.removeCommand( playscmd );
						FW.CD.removeCommand( stopscmd );
						stopcmd = new Command( "Stop(0)", Command.SCREEN, 1 );
						FW.CD.addCommand( stopcmd );
						com = 1;
					}
					
					// One page step is the screen height minus 23, which keeps 23 pixels of
					// overlap; on a 208-pixel screen, y drops by 185.
					y -= I.getHeight() - 23;
					if ( ( y <= -1892 ) & ( blok == 1 ) ) {
						y = -1892;
						exitauto = 1;						
					}
					
					i = 1;
					do {
						ok = 0;
						clicked1 = FW.LC;
						FW.LC = null;
						keycode = KP;
						
						Thread.sleep( 100 );
						// From i = 1, reaching 300 takes 150 sleeps (about 15 s) in steps of 2 on
						// screens over 170 pixels tall, or 100 sleeps (about 10 s) in steps of 3
						// otherwise.
						if ( I.getHeight() > 170 ) {
							i += 2;
						} else {
							i += 3;
						}
						
						if ( ( i >= 300 ) | ( clicked1 == stopcmd ) | ( keycode == Canvas.KEY_NUM0 ) ) {
							ok = 1;
						}							
					} while ( ok != 1 );
					
					G.setColor( 255, 255, 255 );
					G.fillRect( 0, 0, I.getWidth(), I.getHeight() );
					G.drawImage( blok1, x, y, Graphics.TOP | Graphics.LEFT );
					T.repaint();
					T.serviceRepaints();
					
					if ( ( clicked1 == stopcmd ) | ( exitauto == 1 ) | ( keycode == Canvas.KEY_NUM0 ) ) {
						exitauto = 2;						
					}
				} while ( exitauto != 2 );				
			}
			
		} while ( clicked != exitcmd );
		FW.fw.destroyApp( true );		
	}

	/**
	 * Swaps the Play Sound and Stop Sound commands, calls Sound.start or Sound.stop, and records
	 * the state in seda; does nothing when res is null.
	 */
	public static void sound () throws Exception {
		if ( res != null ) {
			if ( clicked == playscmd ) {
				FW.CD.removeCommand( playscmd );
				start = Sound.start();
				stopscmd = new Command( "Stop Sound", Command.SCREEN, 4 );
				FW.CD.addCommand( stopscmd );
				seda = 2;				
			}
			if ( clicked == stopscmd ) {
				FW.CD.removeCommand( stopscmd );
				Sound.stop();
				playscmd = new Command( "Play Sound", Command.SCREEN, 4 );
				FW.CD.addCommand( playscmd );
				seda = 1;				
			}
		}		
	}

	public static Random RNG;
	// off-screen buffer drawn in paint
	public static Image I;
	// the canvas instance
	public static PageCanvas T;
	// graphics of the off-screen buffer
	public static Graphics G;
	// last pressed key code
	public static int KC;
	// currently held key code, 0 when released
	public static int KP;
	public static int[] IC;
	public static int x;
	public static int i;
	/**
	 * While 1, y is clamped between -1892 and 0.
	 */
	public static int blok;
	public static Command autocmd;
	public static Command autolinecmd;
	/**
	 * In mainLoop, 1 means rebuild the normal menu; inside an auto mode, 0 means Stop(0) still has
	 * to be installed.
	 */
	public static int com;
	public static Image blok1;
	public static Command clicked;
	public static Command clicked1;
	/**
	 * 0 keeps auto scrolling, 1 means the limit was reached, 2 leaves auto mode.
	 */
	public static int exitauto;
	public static Command exitcmd;
	public static int ok;
	public static int keycode;
	public static int loop;
	// 1: sound stopped, 2: sound playing
	public static int seda;
	public static Command playscmd;
	public static int open;
	public static InputStream res;
	public static Command startcmd;
	public static int start;
	public static Command stopcmd;
	public static Command stopscmd;
	/**
	 * Vertical offset of the image's top edge: 0 shows its top, and more negative values scroll
	 * further down.
	 */
	public static int y;
}

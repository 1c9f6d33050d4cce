import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// One run of the MIDlet in MicroEmulator, driven as the emulator drives it; Exit last.
// "Play Sound" is the last command PageCanvas adds to the menu: waiting for it waits for the whole menu.
@FixMethodOrder( MethodSorters.NAME_ASCENDING )
public class PageCanvasTest {

	@BeforeClass
	public static void start () throws Exception {
		// The system class loader is used so the MIDlet's static fields are the ones this test
		// reads.
		Headless.main( new String[] { "--usesystemclassloader", "FW" } );
		waitFor( () -> menu().contains( "Play Sound" ) );
		// Searched after the menu is ready, when the loop thread is inside mainLoop.
		for ( Thread t : Thread.getAllStackTraces().keySet() ) {
			for ( StackTraceElement e : t.getStackTrace() ) {
				if ( e.getClassName().equals( "PageCanvas" ) & e.getMethodName().equals( "mainLoop" ) ) {
					LOOP = t;
				}
			}
		}
	}

	@Test
	public void test1Start () throws Exception {
		// 2100 less the -1892 bound leaves 208 pixels, one screen, at the bottom.
		assertEquals( 2100, PageCanvas.blok1.getHeight() );
		assertEquals( 0, PageCanvas.y );
		assertTrue( menu().containsAll( Arrays.asList( "Exit", "Restart(1)", "AutoScroll Page(9)", "AutoScroll Line(7)", "Play Sound" ) ) );
	}

	@Test
	public void test2Scroll () throws Exception {
		hold( PageCanvas.T.getKeyCode( Canvas.DOWN ), () -> PageCanvas.y == -1892 );
		hold( PageCanvas.T.getKeyCode( Canvas.UP ), () -> PageCanvas.y == 0 );
	}

	@Test
	public void test3Restart () throws Exception {
		hold( PageCanvas.T.getKeyCode( Canvas.DOWN ), () -> PageCanvas.y < -50 );
		hold( Canvas.KEY_NUM1, () -> PageCanvas.y == 0 );
		hold( PageCanvas.T.getKeyCode( Canvas.DOWN ), () -> PageCanvas.y < -50 );
		// Calls commandAction directly, as the emulator does on a menu pick.
		FW.fw.commandAction( PageCanvas.startcmd, PageCanvas.T );
		waitFor( () -> PageCanvas.y == 0 );
	}

	@Test
	public void test4AutoScrollLine () throws Exception {
		// Still held past the first step; the hold on 0 then stops the scroll during the first
		// wait.
		hold( Canvas.KEY_NUM7, () -> PageCanvas.y == -22 );
		assertEquals( Arrays.asList( "Stop(0)" ), menu() );
		// Play Sound returning shows the outer loop has rebuilt the main menu.
		hold( Canvas.KEY_NUM0, () -> menu().contains( "Play Sound" ) );
		assertEquals( -22, PageCanvas.y );
		// Puts y back at 0 for the next test.
		hold( PageCanvas.T.getKeyCode( Canvas.UP ), () -> PageCanvas.y == 0 );
	}

	@Test
	public void test5AutoScrollPage () throws Exception {
		FW.fw.commandAction( PageCanvas.autocmd, PageCanvas.T );
		// From y at 0, one page step lands at 23 less the screen height.
		waitFor( () -> PageCanvas.y == 23 - PageCanvas.I.getHeight() );
		assertEquals( Arrays.asList( "Stop(0)" ), menu() );
		FW.fw.commandAction( PageCanvas.stopcmd, PageCanvas.T );
		waitFor( () -> menu().contains( "Play Sound" ) );
		assertEquals( 23 - PageCanvas.I.getHeight(), PageCanvas.y );
	}

	@Test
	public void test6Sound () throws Exception {
		// MicroEmulator plays no AMR: Sound answers 0 and the program goes on
		assertEquals( 0, PageCanvas.open );
		assertNull( Resource.stream( "/2.amr" ) );
		FW.fw.commandAction( PageCanvas.playscmd, PageCanvas.T );
		// seda is set after the menu changes, so it is what to wait for
		waitFor( () -> PageCanvas.seda == 2 );
		assertTrue( menu().contains( "Stop Sound" ) );
		assertFalse( menu().contains( "Play Sound" ) );
		FW.fw.commandAction( PageCanvas.stopscmd, PageCanvas.T );
		waitFor( () -> PageCanvas.seda == 1 );
		assertTrue( menu().contains( "Play Sound" ) );
		assertFalse( menu().contains( "Stop Sound" ) );
	}

	@Test
	public void test7Exit () throws Exception {
		FW.fw.commandAction( PageCanvas.exitcmd, PageCanvas.T );
		// destroyApp runs on the loop thread, so it must end within 5 seconds.
		LOOP.join( 5000 );
		assertFalse( LOOP.isAlive() );
		assertNull( MIDletBridge.getMIDletContext( FW.fw ) );
	}

	// holds a key down until done, as a user does
	static void hold ( int keyCode, Callable<Boolean> done ) throws Exception {
		PageCanvas.T.keyPressed( keyCode );
		waitFor( done );
		// Holding on after done checks the value stays put, as the clamps promise.
		Thread.sleep( 300 );
		PageCanvas.T.keyReleased( keyCode );
		assertTrue( done.call() );
	}

	static void waitFor ( Callable<Boolean> done ) throws Exception {
		for ( int k = 0; !done.call(); k++ ) {
			// 300 tries of 50 ms give up after about 15 seconds.
			assertTrue( "timed out", k < 300 );
			Thread.sleep( 50 );
		}
	}

	// labels of the commands on the canvas, as the phone's menu shows them
	static List<String> menu () throws Exception {
		// getCommands is not public, so it is read by reflection.
		Method m = Displayable.class.getDeclaredMethod( "getCommands" );
		m.setAccessible( true );
		Object[] commands = ( (java.util.Vector) m.invoke( FW.CD ) ).toArray();
		String[] labels = new String[ commands.length ];
		for ( int k = 0; k < commands.length; k++ ) {
			labels[ k ] = ( (Command) commands[ k ] ).getLabel();
		}
		return Arrays.asList( labels );
	}

	// the thread that runs PageCanvas.mainLoop, the program's loop
	static Thread LOOP;
}

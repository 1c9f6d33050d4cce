/*
 * Drives one shared media player opened from a resource; loop, start and stop act on the last
 * player opened, and their failures, including when none was opened, come back as 0 or are ignored
 * rather than thrown.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class Sound {

	public static int open ( String name, String type ) {
		try {
			// A failing createPlayer leaves PL as it was.
			PL = Manager.createPlayer( Resource.stream( name ), type );
			return ( PL != null ) ? 1 : 0;
		} catch ( Exception e ) {
			return 0;
		}
	}

	public static int loop ( int count ) {
		try {
			PL.setLoopCount( count );
			return 1;
		} catch ( Exception e ) {
			return 0;
		}
	}

	public static int start () {
		try {
			PL.start();
			return 1;
		} catch ( Exception e ) {
			return 0;
		}
	}

	public static void stop () {
		try {
			PL.stop();
		} catch ( Exception e ) {
		}
	}

	// the sound player, null where none could be opened
	public static Player PL;
}

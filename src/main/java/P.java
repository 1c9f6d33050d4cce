import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class P {

	public static int a ( String name, String type ) {
		try {
			PL = Manager.createPlayer( S.r( name ), type );
			return ( PL != null ) ? 1 : 0;
		} catch ( Exception e ) {
			return 0;
		}
	}

	public static int a ( int count ) {
		try {
			PL.setLoopCount( count );
			return 1;
		} catch ( Exception e ) {
			return 0;
		}
	}

	public static int a () {
		try {
			PL.start();
			return 1;
		} catch ( Exception e ) {
			return 0;
		}
	}

	public static void b () {
		try {
			PL.stop();
		} catch ( Exception e ) {
		}
	}

	// the sound player, null where none could be opened
	public static Player PL;
}

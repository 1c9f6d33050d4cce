import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class FW extends MIDlet implements CommandListener {

	public void startApp () {
		if ( fw == this ) {
			return;
		}
		fw = this;
		M.T = new M();
		M.I = Image.createImage( M.T.getWidth(), M.T.getHeight() );
		M.G = M.I.getGraphics();
		CD = M.T;
		CD.setCommandListener( this );
		Display.getDisplay( this ).setCurrent( CD );
		new Thread( M.T ).start();
	}

	public void pauseApp () {
	}

	public void destroyApp ( boolean unconditional ) {
		notifyDestroyed();
	}

	public void commandAction ( Command c, Displayable d ) {
		LC = c;
	}

	// the running MIDlet
	public static FW fw;
	// the displayable that M adds its commands to: the canvas
	public static Displayable CD;
	// the command picked last, null once M has read it
	public static Command LC;
}

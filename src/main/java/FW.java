import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class FW extends MIDlet implements CommandListener {

	public void startApp () {
		// startApp runs again after a pause; returning here keeps a second canvas and a second
		// loop thread from starting.
		if ( fw == this ) {
			return;
		}
		fw = this;
		PageCanvas.T = new PageCanvas();
		// The off-screen buffer matches the canvas size, so paint can copy it whole at 0,0.
		PageCanvas.I = Image.createImage( PageCanvas.T.getWidth(), PageCanvas.T.getHeight() );
		PageCanvas.G = PageCanvas.I.getGraphics();
		CD = PageCanvas.T;
		CD.setCommandListener( this );
		Display.getDisplay( this ).setCurrent( CD );
		new Thread( PageCanvas.T ).start();
	}

	public void pauseApp () {
	}

	public void destroyApp ( boolean unconditional ) {
		notifyDestroyed();
	}

	public void commandAction ( Command c, Displayable d ) {
		// Only records the pick; the loop thread acts on it, and a second pick before it reads
		// replaces the first.
		LC = c;
	}

	// the running MIDlet
	public static FW fw;
	// the displayable that PageCanvas adds its commands to: the canvas
	public static Displayable CD;
	// the command picked last, null once PageCanvas has read it
	public static Command LC;
}

/*
 * Opens a named classpath resource as a stream, resolved through this class.
 */
import java.io.InputStream;

public class Resource {

	public static InputStream stream ( String name ) {
		return Resource.class.getResourceAsStream( name );
	}
}

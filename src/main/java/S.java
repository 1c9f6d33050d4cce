import java.io.InputStream;

public class S {

	public static InputStream r ( String name ) {
		return S.class.getResourceAsStream( name );
	}
}

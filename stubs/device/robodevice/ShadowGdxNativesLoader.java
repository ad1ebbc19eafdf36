/*
 * Stand-in for libGDX's native library loader under Robolectric (stubs/, test scope): no libGDX
 * native library exists for a JVM, so none is loaded.
 */
package robodevice;

import com.badlogic.gdx.utils.GdxNativesLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = GdxNativesLoader.class, isInAndroidSdk = false)
public class ShadowGdxNativesLoader {

	@Implementation
	public static void load() {
	}
}

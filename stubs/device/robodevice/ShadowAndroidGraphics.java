/*
 * Stand-in for the device's GLES 2.0 check under Robolectric (stubs/, test scope): the device
 * answers that it has GLES 2.0, and its GL thread is played by a RenderThread.
 */
package robodevice;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {

	@RealObject
	AndroidGraphics graphics;

	/** Called while AndroidGraphics makes its GL view, which is when a device starts its GL thread. */
	@Implementation
	protected boolean checkGL20() {
		new RenderThread(graphics).start();
		return true;
	}
}

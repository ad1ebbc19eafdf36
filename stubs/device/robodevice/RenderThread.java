/*
 * Stand-in for the device's GL thread under Robolectric (stubs/, test scope). Once the GL view is
 * laid out it calls onSurfaceChanged with the view's size, then onDrawFrame for every frame, as a
 * GLSurfaceView's thread does, until the activity is destroyed. Gdx.gl is a GL that draws nothing.
 */
package robodevice;

import android.app.Activity;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class RenderThread extends Thread {

	final AndroidGraphics graphics;

	RenderThread(AndroidGraphics graphics) {
		super("GLThread stand-in");
		this.graphics = graphics;
		setDaemon(true);
	}

	/** A GL that does nothing and answers 0, false or null. */
	@SuppressWarnings("unchecked")
	static <T> T nothing(Class<T> type) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			Class<?> r = method.getReturnType();
			if (r == boolean.class)
				return false;
			if (r == int.class)
				return 0;
			return r == float.class ? (Object) 0f : null;
		});
	}

	@Override
	public void run() {
		GL10 gl = nothing(GL10.class);
		Gdx.gl = Gdx.gl20 = nothing(GL20.class);
		ShadowSpriteBatch.lastFrame = null;
		try {
			View view;
			while ((view = graphics.getView()) == null || view.getWidth() == 0)
				Thread.sleep(5);
			Activity activity = (Activity) view.getContext();
			graphics.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
			while (!activity.isDestroyed() && Gdx.graphics == graphics) {
				try {
					graphics.onDrawFrame(gl);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				Thread.sleep(10);
			}
		} catch (InterruptedException e) {
		}
	}
}

/*
 * Stand-in for libGDX's SpriteBatch under Robolectric (stubs/, test scope): it draws nothing and
 * keeps what the last finished frame drew, so that a test can see the screen.
 */
package robodevice;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = SpriteBatch.class, isInAndroidSdk = false)
public class ShadowSpriteBatch {

	/** One region drawn at x, y (from the bottom left) in width by height pixels. */
	public static class Draw {
		public final TextureRegion region;
		public final float x, y, width, height;

		Draw(TextureRegion region, float x, float y, float width, float height) {
			this.region = region;
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
		}
	}

	public static volatile List<Draw> lastFrame;
	private List<Draw> frame;

	@Implementation
	protected void __constructor__(int size, int buffers, ShaderProgram defaultShader) {
	}

	@Implementation
	public void begin() {
		frame = new ArrayList<Draw>();
	}

	@Implementation
	public void draw(TextureRegion region, float x, float y, float width, float height) {
		frame.add(new Draw(region, x, y, width, height));
	}

	@Implementation
	public void end() {
		lastFrame = frame;
	}

	@Implementation
	public void dispose() {
	}
}

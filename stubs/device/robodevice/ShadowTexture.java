/*
 * Stand-in for libGDX's Texture under Robolectric (stubs/, test scope): nothing is decoded or
 * uploaded; the texture keeps its file and takes its size from the PNG header.
 */
package robodevice;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.glutils.FileTextureData;

import java.io.DataInputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Texture.class, isInAndroidSdk = false)
public class ShadowTexture {

	public FileHandle file;
	int width, height;

	@Implementation
	protected void __constructor__(TextureData data) throws IOException {
		file = ((FileTextureData) data).getFileHandle();
		try (DataInputStream in = new DataInputStream(file.read())) {
			in.skipBytes(16);
			width = in.readInt();
			height = in.readInt();
		}
	}

	@Implementation
	public int getWidth() {
		return width;
	}

	@Implementation
	public int getHeight() {
		return height;
	}

	@Implementation
	public void dispose() {
	}
}

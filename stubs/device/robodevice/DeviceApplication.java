/*
 * Stand-in for the device's media service under Robolectric (stubs/, test scope): a MediaPlayer
 * data source lasts as long as its WAV file, or a second where it is not a file, and an asset's
 * data source is named by its offset in the apk. As on a device, the public folders (Music and
 * the like) lie in the external storage root.
 */
package robodevice;

import android.app.Application;
import android.os.Environment;

import java.io.File;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class DeviceApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			File file = new File(((String) ReflectionHelpers.getField(source, "dataSource")).replaceFirst("^file://", ""));
			return new MediaInfo(file.isFile() ? (int) ((file.length() - 44) / 88.2) : 1000, 0);
		});
	}
}

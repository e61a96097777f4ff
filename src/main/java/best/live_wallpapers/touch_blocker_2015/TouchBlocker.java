package best.live_wallpapers.touch_blocker_2015;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * The app's start: sets Consts.width and Consts.height from the screen's size, as
 * TouchBlockerService needs them before it is created, then starts the service.
 */
public class TouchBlocker extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		Consts.width = metrics.widthPixels;
		Consts.height = metrics.heightPixels;
		startService(new Intent(this, TouchBlockerService.class));
		// The activity has no screen of its own. It closes right after starting the service, and a
		// started service keeps running after that.
		finish();
	}
}

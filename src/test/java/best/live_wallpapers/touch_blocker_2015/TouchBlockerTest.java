/*
 * Checks that launching TouchBlocker copies the display's pixel size into Consts and starts
 * TouchBlockerService.
 */
package best.live_wallpapers.touch_blocker_2015;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.util.DisplayMetrics;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class TouchBlockerTest {
	@Test
	public void launchSetsScreenSizeAndStartsService() {
		// Zeroing both fields first means the assertions can only pass if the launch wrote them.
		Consts.width = 0;
		Consts.height = 0;
		TouchBlocker activity = Robolectric.setupActivity(TouchBlocker.class);
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		assertEquals(metrics.widthPixels, Consts.width);
		assertEquals(metrics.heightPixels, Consts.height);
		Intent started = Shadows.shadowOf(activity).getNextStartedService();
		assertEquals(TouchBlockerService.class.getName(), started.getComponent().getClassName());
	}
}

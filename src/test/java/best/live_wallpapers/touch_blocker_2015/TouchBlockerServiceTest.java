/*
 * Tests TouchBlockerService under Robolectric, starting each test from the service intent that
 * launching TouchBlocker records. Each test builds and creates the service, then finds its overlay
 * among the views held by the shadow window manager. Touches are built as MotionEvents and sent
 * straight to the icon, and the main looper is idled so posted work runs first. Only then are the
 * window's LayoutParams and the icon's centre pixel checked. The static fields in Consts are reset
 * before each test because the tests read and change them.
 */
package best.live_wallpapers.touch_blocker_2015;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class TouchBlockerServiceTest {
	/**
	 * ARGB values expected at the icon's centre pixel: GREEN while unlocked, RED while locked.
	 */
	private static final int RED = 0xFFD32F2F, GREEN = 0xFF388E3C;
	private Intent intent;

	@Before
	public void launch() {
		// Each test starts unlocked with size_selection 3; the launched activity then fills in
		// Consts.width and Consts.height.
		Consts.isActive = false;
		Consts.size_selection = 3;
		TouchBlocker activity = Robolectric.setupActivity(TouchBlocker.class);
		// The activity finishes right after starting the service, so the recorded intent is what
		// later builds the service.
		intent = shadowOf(activity).getNextStartedService();
	}

	private ServiceController<TouchBlockerService> create() {
		return Robolectric.buildService(TouchBlockerService.class, intent).create();
	}

	/**
	 * Keeps the last MyView found, so it returns null once the service has removed its overlay.
	 */
	private static MyView overlay(Service service) {
		WindowManager wm = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
		MyView found = null;
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews())
			if (view instanceof MyView) found = (MyView) view;
		return found;
	}

	private static WindowManager.LayoutParams window(MyView view) {
		return (WindowManager.LayoutParams) view.getLayoutParams();
	}

	private static int centreColour(ImageView image) {
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// Reading the middle pixel assumes the icon's drawable is a BitmapDrawable; any other
		// drawable throws ClassCastException.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	// The window follows the finger, so the touch stays at the same point inside the icon.
	private static void touch(View icon, int action, float rawX, float rawY) {
		long now = SystemClock.uptimeMillis();
		// setLocation fixes the local point at (5,5) but leaves the raw screen coordinates, which
		// give the finger's travel.
		MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
		event.setLocation(5, 5);
		icon.dispatchTouchEvent(event);
	}

	private static void drag(View icon, float dx, float dy) {
		// The finger travels (dx, dy) in total from raw (50,60).
		touch(icon, MotionEvent.ACTION_DOWN, 50, 60);
		touch(icon, MotionEvent.ACTION_MOVE, 50 + dx, 60 + dy);
		touch(icon, MotionEvent.ACTION_UP, 50 + dx, 60 + dy);
		// Idling the looper runs any click posted by the ACTION_UP before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startCommandPostsForegroundNotification() {
		TouchBlockerService service = create().get();
		// create() alone does not call onStartCommand, so it is called directly to get the sticky
		// result and the foreground notification.
		assertEquals(Service.START_STICKY, service.onStartCommand(intent, 0, 1));
		Notification notification = shadowOf(service).getLastForegroundNotification();
		assertEquals("Touch Blocker / Touch freezer",
				notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Touch Blocker is Started", notification.tickerText.toString());
		assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(TouchBlocker.class.getName(), tap.getComponent().getClassName());
	}

	@Test
	public void createAddsUnlockedIconWindowSizedBySelection() {
		// Each pair is a size_selection and the divisor the icon size is expected to use; for
		// example, selection 2 expects width/9 by height/9, and 0 and 1 both expect /12.
		int[][] divisors = {{1, 12}, {2, 9}, {3, 7}, {0, 12}};
		for (int[] pick : divisors) {
			Consts.size_selection = pick[0];
			MyView view = overlay(create().get());
			WindowManager.LayoutParams params = window(view);
			assertEquals(WindowManager.LayoutParams.TYPE_PHONE, params.type);
			assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
			assertEquals(Consts.width, params.x);
			// With a height of 800, the window starts at y 266, and x starts at the full screen
			// width.
			assertEquals(Consts.height / 3, params.y);
			ImageView icon = view.getTouchBlockerIcon();
			assertEquals(GREEN, centreColour(icon));
			assertEquals(Consts.height / pick[1], icon.getLayoutParams().height);
			assertEquals(Consts.width / pick[1], icon.getLayoutParams().width);
		}
	}

	@Test
	public void dragMovesWindowByFingerTravel() {
		MyView view = overlay(create().get());
		// A travel of (30,-40) is long enough not to count as a tap, so the window moves but stays
		// unlocked.
		drag(view.getTouchBlockerIcon(), 30, -40);
		assertEquals(Consts.width + 30, window(view).x);
		assertEquals(Consts.height / 3 - 40, window(view).y);
		assertFalse(Consts.isActive);
		assertEquals(GREEN, centreColour(view.getTouchBlockerIcon()));
	}

	@Test
	public void tapLocksThenNextTapUnlocksWhereDragged() {
		MyView view = overlay(create().get());
		ImageView icon = view.getTouchBlockerIcon();
		drag(icon, 2, 0); // a tap that jitters less than the touch slop still clicks
		WindowManager.LayoutParams locked = window(view);
		assertTrue(Consts.isActive);
		assertEquals(RED, centreColour(icon));
		// While locked, the window loses FLAG_NOT_FOCUSABLE so it can take focus, and it keeps the
		// screen on.
		assertEquals(0, locked.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		assertTrue((locked.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals("Your Screen is LOCKED", ShadowToast.getTextOfLatestToast());

		// The window still moves while locked; performClick then unlocks it.
		drag(icon, 10, 20);
		icon.performClick();
		WindowManager.LayoutParams unlocked = window(view);
		assertFalse(Consts.isActive);
		assertEquals(GREEN, centreColour(icon));
		// Unlocking installs a new LayoutParams object instead of changing the locked one.
		assertNotSame(locked, unlocked);
		assertTrue((unlocked.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
		// The 12 is the 2 from the first tap plus the 10 from this drag, and the y offset is 0 +
		// 20.
		assertEquals(Consts.width + 12, unlocked.x);
		assertEquals(Consts.height / 3 + 20, unlocked.y);
		assertEquals("Your Screen is UNLOCKED", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void destroyRemovesOverlay() {
		ServiceController<TouchBlockerService> controller = create();
		assertNotNull(overlay(controller.get()));
		// Destroying the service must remove its overlay window.
		controller.destroy();
		assertNull(overlay(controller.get()));
	}
}

/*
 * Static mutable state shared across the app: the lock toggle, the screen size and the chosen icon
 * size.
 */
package best.live_wallpapers.touch_blocker_2015;

public class Consts {
	public static boolean isActive = false;
	public static final String DISMISS_DIALOG
	   = "OK";
	public static int width;
	public static int height;
	public static int size_selection=3;
	public static Boolean isrunning=false;
}

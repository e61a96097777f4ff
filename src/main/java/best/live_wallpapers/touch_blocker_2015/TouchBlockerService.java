/*
 * Keeps a draggable icon in a floating system window and toggles a touch-lock state when the icon
 * is tapped. onCreate sizes and places the icon from the screen size and size choice in Consts,
 * then adds it through the WindowManager. It attaches a touch listener that drags the window by
 * changing paramsF, and a click listener that flips Consts.isActive and calls update. update swaps
 * the icon image and window flags. onStartCommand keeps the service in the foreground with a
 * notification, and onDestroy removes the overlay.
 */
package best.live_wallpapers.touch_blocker_2015;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Toast;

public class TouchBlockerService extends Service {
	private WindowManager windowManager;

	private MyView myView;

	long lastPressTime;
	boolean mHasDoubleClicked = false;
	WindowManager.LayoutParams params,paramsF;
	private Boolean _enable = true;
	int NOTIFICATION_ID=101,REQUEST_CODE=1;
	public static int ID_NOTIFICATION=2018;
	
	/**
	 * Returning null means clients cannot bind, so the service runs only when started.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		myView=new MyView(getApplicationContext());
		myView.getTouchBlockerIcon().setImageBitmap(BitmapFactory.decodeResource(
			    getResources(), R.drawable.unlock));
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

		params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		// Consts.width and Consts.height must already hold the screen size, or the icon gets zero
		// size. x starts at the full width, which is the right edge, and y a third of the way
		// down, e.g. 640 for a height of 1920.
		params.x = Consts.width;
		
		params.y = Consts.height/3;
		// The icon already has layout params from MyView's addView. 1/12 is the fallback when
		// size_selection is not 1, 2 or 3, and the default 3 gives width/7, e.g. 154 pixels on a
		// 1080-wide screen.
		myView.getTouchBlockerIcon().getLayoutParams().height=Consts.height/12;
		myView.getTouchBlockerIcon().getLayoutParams().width=Consts.width/12;
		if(Consts.size_selection==1){
			myView.getTouchBlockerIcon().getLayoutParams().height=Consts.height/12;
			myView.getTouchBlockerIcon().getLayoutParams().width = Consts.width/12;
			
		}else if(Consts.size_selection==2){
			myView.getTouchBlockerIcon().getLayoutParams().height=Consts.height/9;
			myView.getTouchBlockerIcon().getLayoutParams().width = Consts.width/9;
			
		}else if (Consts.size_selection==3){
			myView.getTouchBlockerIcon().getLayoutParams().height=Consts.height/7;
			myView.getTouchBlockerIcon().getLayoutParams().width = Consts.width/7;
		
		}
		windowManager.addView(myView, params);
		// paramsF is the same object as params, so the drag code below moves this window until
		// update replaces it.
		paramsF=params;		

		
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				}
		}).start();

		try {
			myView.getTouchBlockerIcon().setOnTouchListener(new View.OnTouchListener() {
				private int initialX;
				private int initialY;
				private float initialTouchX;
				private float initialTouchY;

				

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						lastPressTime = System.currentTimeMillis();
						// Saves the window origin and the raw touch point so each move is measured
						// from where the drag began.
						initialX = paramsF.x;
						initialY = paramsF.y;
						initialTouchX = event.getRawX();
						initialTouchY = event.getRawY();
						break;
					case MotionEvent.ACTION_UP:
						// A release after a drag is consumed, so it does not also click.
						int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
						if (Math.abs(event.getRawX() - initialTouchX) > slop
								|| Math.abs(event.getRawY() - initialTouchY) > slop)
							return true;
						break;
					case MotionEvent.ACTION_MOVE:

						// Example: a press at raw x 500 with the window at x 900, then a move to
						// 450, gives x 850, so the window follows the finger by the same delta.
						paramsF.x = initialX
								+ (int) (event.getRawX() - initialTouchX);
						paramsF.y = initialY
								+ (int) (event.getRawY() - initialTouchY);

						windowManager.updateViewLayout(myView, paramsF);
						break;
					}
					// Returning false leaves the event unconsumed, so the click listener still
					// gets a tap that did not move the icon.
					return false;
				}
			});
		} catch (Exception e) {
		}

		myView.getTouchBlockerIcon().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(Consts.isActive==false)
					Consts.isActive = true;
				else
					Consts.isActive = false;
				update();
			}
		});
	}

	private void update(){
		if(Consts.isActive == true){
			
			myView.getTouchBlockerIcon().setImageResource(R.drawable.lock);
			// Plain assignment drops FLAG_NOT_FOCUSABLE and any other earlier flag, leaving only
			// keyguard dismissal and keep-screen-on while locked.
			paramsF.flags = (WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD) ;
			paramsF.flags |= (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			
			
		
			windowManager.updateViewLayout(myView, paramsF);
			Toast.makeText(getApplicationContext(), "Your Screen is LOCKED", Toast.LENGTH_SHORT).show();
			Consts.isActive = true;
			
			
		}
		else{
			
			
			myView.getTouchBlockerIcon().setImageResource(R.drawable.unlock);
			// Unlocking builds fresh params with the original flags but the current position, then
			// rebinds paramsF. The touch listener reads the field on each event, so dragging keeps
			// working.
			WindowManager.LayoutParams param = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_PHONE,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
			param.gravity = Gravity.TOP | Gravity.LEFT;
			param.x = paramsF.x;
			param.y = paramsF.y;
			paramsF=param;
			Toast.makeText(getApplicationContext(), "Your Screen is UNLOCKED", Toast.LENGTH_SHORT).show();
			windowManager.updateViewLayout(myView, paramsF);
			Consts.isActive = false;
		
		}
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {		
		 // The notification is shown while the service stays in the foreground. START_STICKY asks
		 // the system to recreate the service if it is killed.
		 startForeground(NOTIFICATION_ID, getCompatNotification());		
		return START_STICKY;
		
	}
	private Notification getCompatNotification() {
	    NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
	    
	    builder
	        .setSmallIcon(R.drawable.icon)
	        .setContentTitle("Touch Blocker / Touch freezer")
	        .setTicker("Touch Blocker is Started")
	        .setWhen(System.currentTimeMillis());

	    // Tapping the notification opens the TouchBlocker activity.
	    Intent startIntent = new Intent(getApplicationContext(), TouchBlocker.class);
	    PendingIntent contentIntent = PendingIntent.getActivity(this,REQUEST_CODE,startIntent,0);
	    builder.setContentIntent(contentIntent);
	    

	    return builder.build();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the overlay so the window does not outlive the service.
		if (myView != null)
			windowManager.removeView(myView);
	}

}

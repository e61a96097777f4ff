/*
 * Builds a vertical layout whose only attached child is the touch blocker icon. The buttons, lock
 * and unlock images, text and inner layouts are created here but not added, and are handed out
 * through getters.
 */
package best.live_wallpapers.touch_blocker_2015;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyView extends LinearLayout{
	private LinearLayout buttonLayout,dialog_layout;
	private Button cancel,ok;
	private ImageView lock,unlock,icon;
	private  TextView text;
	public MyView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		icon = new ImageView(context);
		ok=new Button(context);
		cancel= new Button(context);
		lock= new ImageView(context);
		unlock= new ImageView(context);
		text= new TextView(context);
		
		buttonLayout = new LinearLayout(context);
		// The button row gets a weight sum of 2 and takes weight 1 in a parent, though it is not
		// attached in this constructor.
		buttonLayout.setWeightSum(2);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
		buttonLayout.setLayoutParams(params);
		
		addView(icon);
		
		dialog_layout = new LinearLayout(context);
		dialog_layout.setOrientation(LinearLayout.VERTICAL);
		dialog_layout.setVisibility(GONE);
	
	}

	public Button getOkButton(){
		return ok;
	}
	public Button getCancelButton(){
		return cancel;
	}
	public ImageView getTouchBlockerIcon(){
		return icon;
		
	}
	public LinearLayout getButtonLayout(){
		// Returns the hidden vertical dialog layout, not the weighted buttonLayout.
		return dialog_layout;
	}
	public ImageView getLockIcon(){
		return lock;
	}
	public ImageView getUnLockIcon(){
		return unlock;
	}
	public TextView getText(){
		// Sets the text colour to black on every call before returning the view.
		text.setTextColor(Color.BLACK);
		return text;
	} 

}

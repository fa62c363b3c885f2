/*
 * Shows a centered, cancelable loading dialog with a message and an animated image. create builds
 * a new dialog and stores it in a static field; setMessage and onWindowFocusChanged work on that
 * stored dialog rather than on this, so they act on the most recently created one.
 */
package com.privetia.englishprimary.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetia.englishprimary.R;

public class ProgressDialog extends Dialog {
	private static ProgressDialog sharedInstance = null;
	private Context context =null;
	public ProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
	 public static ProgressDialog create(Context context) {
	        sharedInstance = new ProgressDialog(context, R.style.commondialog);
	        sharedInstance.setContentView(R.layout.dialog_progress);
	        
	        sharedInstance.getWindow().getAttributes().gravity = Gravity.CENTER;
	        
	        sharedInstance.setCancelable(true);
	        return sharedInstance;
	    }
	 
	 
	 /**
	  * Sets the text only if the layout contains the message view, and returns the stored dialog
	  * for chaining after create.
	  */
	 public ProgressDialog setMessage(String msg) {
	        TextView tv = (TextView)sharedInstance.findViewById(R.id.id_tv_loadingmsg);
	        if(tv !=null){
	            tv.setText(msg);
	        }
	        return sharedInstance;
	    }
	  /**
	   * Starts the frame animation set as the loading image's background on every focus change;
	   * that background must be an AnimationDrawable or the cast throws.
	   */
	  @Override
	    public void onWindowFocusChanged(boolean hasFocus) {
	        if(sharedInstance!=null){
	        	 ImageView loadingImg = (ImageView) sharedInstance.findViewById(R.id.loadingImageView);
		            
		            AnimationDrawable anim = (AnimationDrawable) loadingImg.getBackground();
		            anim.start();
	        }
	    }
	  

}

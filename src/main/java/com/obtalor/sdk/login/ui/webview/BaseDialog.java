/*
 * Base dialog that measures the screen once and scales layout sizes from its shorter side. It also
 * closes itself when Home is pressed. The constructor turns off the title, calls calc to fill
 * width, height and scale, then starts a HomeWatcher. Subclasses read those fields, or call
 * adapterWidth and getWidth, to size their views, and they override canDismissAfterHome to stay
 * open after Home.
 */
package com.obtalor.sdk.login.ui.webview;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.obtalor.sdk.base.GLog;

public class BaseDialog extends Dialog{
	
	protected static final int RL_MP = ViewGroup.LayoutParams.MATCH_PARENT;
	protected static final int RL_WP = ViewGroup.LayoutParams.WRAP_CONTENT;
	
	protected static final int LL_MP = ViewGroup.LayoutParams.MATCH_PARENT;
	protected static final int LL_WP = ViewGroup.LayoutParams.WRAP_CONTENT;
	
	protected SDKDrawableUtil util = null;
	protected float scale;
	protected int width;
	protected int height;
	protected Context context;
	protected DisplayMetrics dm = null;
	private HomeWatcher mHomeWatcher = null;
	public BaseDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		util = SDKDrawableUtil.getInstance(context);
		// The no-title feature must be requested before any content is set, so subclasses should
		// call setContentView only after this constructor returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		calc();
		// Any error while setting up the watcher is caught, so the dialog still builds. It just
		// won't react to Home.
		getHomeWatcher();
	}
	
	/**
	 * Subclasses return false here to stay open when Home is pressed.
	 */
	protected boolean canDismissAfterHome(){
		return true;
	}
	
	private void getHomeWatcher(){
		try{
			mHomeWatcher = new HomeWatcher(context);
	        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
	            @Override
	            public void onHomePressed() {
	            	if(canDismissAfterHome()){
	            		BaseDialog.this.dismiss();
	            	}
	            }
	 
	            @Override
	            public void onHomeLongPressed() {
	            }
	        });
	        mHomeWatcher.startWatch();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void calc(){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        GLog.i("BaseDialog", "width =" + width);
        GLog.i("BaseDialog", "height =" + height);
        GLog.i("BaseDialog", "dpi =" + dm.densityDpi);
        GLog.i("BaseDialog", "density =" + dm.density);
        
        // The tier depends on the shorter side. In portrait that is width, in landscape it is
        // height. A 1080x2340 screen gives scale 1, 720x1280 gives 0.7, and 480x854 gives 0.4.
        if(width < height){
        	if(width >= 1000){
	      		 scale = 1;			
	      	 }else if(width >= 720 && width < 1000){
	      		scale = 0.7f;
	      	 }else{
	      		scale = 0.40f;
	      	 }
        }else{
        	if(height >= 1000){
	      		 scale = 1;	
	      	 }else if(height >= 720 && height < 1000){
	      		scale = 0.7f;
	      	 }else{
	      		scale = 0.40f;
	      	 }
        }
	}
	
	
	/**
	 * This uses the same tiers as scale, but in integer math: multiply first, then divide, so
	 * truncation happens last. For w=300 on a 720-pixel short side, the result is 300*7/10 = 210.
	 */
	protected int adapterWidth(int w){
		if(width < height){
			if(width >= 1000){
				return w;
			}else if(width >= 720 && width < 1000){
				return w * 7 / 10;
			}else{
				return w * 4 / 10;
			}
		}else{
			if(height >= 1000){
				return w;
			}else if(height >= 720 && height < 1000){
				return w * 7 / 10;
			}else{
				return w * 4 / 10;
			}
		}
	}
	
	/**
	 * The tiers here are 6/10 and 5/10, not 7/10 and 4/10. For value=300, a 720-pixel short side
	 * gives 180 and a 480-pixel one gives 150.
	 */
	protected int getWidth(int value){
		if(width < height){
			if(width >= 1000){
				return value;
			}else if(width >= 720 && width < 1000){
				return value * 6 / 10;
			}else{
				return value * 5 / 10;
			}
		}else{
			if(height >= 1000){
				return value;
			}else if(height >= 720 && height < 1000){
				return value * 6 / 10;
			}else{
				return value * 5 / 10;
			}
		}
	}
	
	@Override
	public void dismiss() {
		// Errors from stopping the watcher are swallowed, so dismiss still completes.
		super.dismiss();
		try{
			if(mHomeWatcher != null){
				mHomeWatcher.stopWatch();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}

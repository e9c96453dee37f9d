/*
 * Menu overlay that plays a combined animation when opened and finishes itself, with no
 * transition, as soon as it is paused, so it never stays behind another screen.
 */
package com.jalnenor.glicocare;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class SubMenu extends ActivityWithMenu{
	
	View subMenu;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    super.setView("subMenu");
	    setContentView(R.layout.sub_menu);
	    
	    Animation multiAnim = AnimationUtils.loadAnimation(this, R.anim.mix_animation);
	   
	    subMenu = findViewById(R.id.SubMenu);
	    subMenu.startAnimation(multiAnim);
	}
	@Override
	public void onPause() {
		super.onPause();
		overridePendingTransition(0, 0);
		finish();
	}
	
}

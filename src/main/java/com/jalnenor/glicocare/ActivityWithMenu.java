/*
 * Base activity for screens that share a bottom tab bar of up to eight image buttons. Each onStart
 * loads the icon drawables, binds the buttons through FindViews and highlights the tab that
 * matches the screen name a subclass stored with setView. Each tab listener compares the static
 * pos, which is shared by every menu screen, with its own tab number. A tap on the tab already
 * open does nothing; any other tap finishes the current screen through onPreTrocaDeTela and starts
 * the target activity without animation.
 */
package com.jalnenor.glicocare;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.webtrends.mobile.android.WebtrendsActivity;

public class ActivityWithMenu extends WebtrendsActivity {
	/**
	 * Application context captured by the latest onCreate. It is static so any class can reach it
	 * through getAppContext without holding an activity.
	 */
	public static Context context;
	/**
	 * Screen name set by subclasses through setView. onStart compares it with "home", "lembrete",
	 * "grafico", "perfil" and "subMenu", so it must be set before onStart runs; any other name
	 * falls to the last branch.
	 */
	String tela;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Storing the application context rather than this keeps the static field from holding on
		// to the activity itself.
		ActivityWithMenu.context = this.getApplicationContext();
	}
	
	public static Context getAppContext() {
        return ActivityWithMenu.context;
    }

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * The first set is drawn on the selected tab and on the three extra submenu buttons; the
	 * *_img2 set is drawn on unselected tabs. All of them are reloaded in every onStart.
	 */
	Drawable home_img;
	Drawable lembrete_img;
	Drawable grafico_img;
	Drawable perfil_img;
	Drawable mais_img;
	Drawable produtos_img;
	Drawable bayer_img;
	Drawable dicas_img;

	Drawable home_img2;
	Drawable lembrete_img2;
	Drawable grafico_img2;
	Drawable perfil_img2;
	Drawable mais_img2;
	
	/**
	 * Filled by FindViews; a button missing from the current layout stays null.
	 */
	ImageButton btn1;
	ImageButton btn2;
	ImageButton btn3;
	ImageButton btn4;
	ImageButton btn5;
	ImageButton btn6;
	ImageButton btn7;
	ImageButton btn8;
	
	/**
	 * Number of the last tab tapped: 1 for home up to 8 for tips, and 0 before any tap. Being
	 * static, it is shared across all menu screens and survives switching activities.
	 */
	static int pos = 0;
	/**
	 * When true, a tab tap goes ahead even if its number equals pos. Every listener except the
	 * home one clears it again.
	 */
	static boolean backPressed = false;
	
	public static boolean podeFinalizar = true;

	public void setView(String x) {
		tela = x;
	}
	
	public String getView() {
		return tela;
	}

	/**
	 * The home tab starts nothing. It only finishes the current screen when the last tab was not
	 * home (pos other than 0 or 1) or backPressed is set.
	 */
	private final View.OnClickListener inicio = new View.OnClickListener() {
		public void onClick(View v) {			
			if ( ( pos != 1 && pos != 0 ) || backPressed ) {				
				finish();
			}
			pos = 1;
		}
	};
	
	/**
	 * For example, with pos 3 a tap here runs onPreTrocaDeTela and starts Lembrete; with pos
	 * already 2 and backPressed false nothing happens. In both cases pos ends as 2, and the other
	 * tabs follow the same pattern with their own numbers.
	 */
	private final View.OnClickListener lembrete = new View.OnClickListener() {
		public void onClick(View v) {
			if ( pos != 2 || backPressed ) {
			backPressed = false;
			
			Intent subMenu = new Intent(ActivityWithMenu.this, Lembrete.class);
			subMenu.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			
			// Runs before startActivity so that a screen other than home is finished instead of
			// being left in the back stack under the new one.
			onPreTrocaDeTela();
			startActivity(subMenu);
			}
			pos = 2;
		}
	};
	
	private final View.OnClickListener grafico = new View.OnClickListener() {
		public void onClick(View v) {
			if ( pos != 3 || backPressed ) {
			backPressed = false;
			Intent subMenu = new Intent(ActivityWithMenu.this, Grafico.class);
			subMenu.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			
			onPreTrocaDeTela();
			startActivity(subMenu);
			}
			pos = 3;
		}
	};
	
	private final View.OnClickListener perfil = new View.OnClickListener() {
		public void onClick(View v) {
			if ( pos != 4 || backPressed ) {
			backPressed = false;
			Intent subMenu = new Intent(ActivityWithMenu.this, Perfil.class);
			subMenu.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			
			onPreTrocaDeTela();
			startActivity(subMenu);
			}
			pos = 4;
		}
	};
	
	private final View.OnClickListener mais = new View.OnClickListener() {
		public void onClick(View v) {
			if ( pos != 5 || backPressed ) {
				backPressed = false;
				
				Intent subMenu = new Intent(ActivityWithMenu.this, SubMenu.class);
				subMenu.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				
				onPreTrocaDeTela();
				startActivity(subMenu);
			}
			pos = 5;
		}
	};
	
	private final View.OnClickListener produtos = new View.OnClickListener() {
		public void onClick(View v) {
			if ( pos != 6 || backPressed ) {
			backPressed = false;
			
			Intent subMenu = new Intent(ActivityWithMenu.this, Produtos.class);
			subMenu.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			onPreTrocaDeTela();
			startActivity(subMenu);
			}
			pos = 6;
		}
	};
	
	private final View.OnClickListener bayer = new View.OnClickListener() {
		public void onClick(View v) {
			if ( pos != 7 || backPressed ) {
			backPressed = false;
			
			Intent subMenu = new Intent(ActivityWithMenu.this, Bayer.class);
			subMenu.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			onPreTrocaDeTela();
			startActivity(subMenu);
			}
			pos = 7;
		}
	};
	
	private final View.OnClickListener dicas = new View.OnClickListener() {
		public void onClick(View v) {
			if ( pos != 8 || backPressed ) {
			backPressed = false;

			Intent subMenu = new Intent(ActivityWithMenu.this, Dicas.class);
			subMenu.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			onPreTrocaDeTela();
			startActivity(subMenu);
			}
			pos = 8;
		}
	};
	
	/**
	 * Attaches listeners only to buttons that exist, so a layout may leave some out. Button n gets
	 * the listener for tab n, which keeps the numbers stored in pos matched to the buttons.
	 */
	public void FindViews() {
		btn1 = (ImageButton) findViewById(R.id.ImageButton1);
		btn2 = (ImageButton) findViewById(R.id.ImageButton2);
		btn3 = (ImageButton) findViewById(R.id.ImageButton3);
		btn4 = (ImageButton) findViewById(R.id.ImageButton4);
		btn5 = (ImageButton) findViewById(R.id.ImageButton5);
		btn6 = (ImageButton) findViewById(R.id.ImageButton6);
		btn7 = (ImageButton) findViewById(R.id.ImageButton7);		
		btn8 = (ImageButton) findViewById(R.id.ImageButton8);
		
		if (btn1 != null){
			btn1.setOnClickListener(inicio);	
		}
		if (btn2 != null){
			btn2.setOnClickListener(lembrete);
		}
		if (btn3 != null){
			btn3.setOnClickListener(grafico);
		}
		if (btn4 != null){
			btn4.setOnClickListener(perfil);
		}
		if (btn5 != null){
			btn5.setOnClickListener(mais);
		}
		if (btn6 != null){
			btn6.setOnClickListener(produtos);
		}
		if (btn7 != null){
			btn7.setOnClickListener(bayer);
		}
		if (btn8 != null){
			btn8.setOnClickListener(dicas);
		}
	}

	/**
	 * Every branch styles btn1 to btn5 without null checks, so layouts of these screens must
	 * contain at least those five buttons. The matching tab gets its highlighted icon and
	 * background color, and the other four get their plain tab icons.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		home_img = getResources().getDrawable(R.drawable.home_ico);
		lembrete_img = getResources().getDrawable(R.drawable.lembrete_ico);
		grafico_img = getResources().getDrawable(R.drawable.grafico_ico);
		perfil_img = getResources().getDrawable(R.drawable.perfil_ico);
		mais_img = getResources().getDrawable(R.drawable.bayer_ico);
		produtos_img = getResources().getDrawable(R.drawable.produtos_tab);
		bayer_img = getResources().getDrawable(R.drawable.bayer_tab);
		dicas_img = getResources().getDrawable(R.drawable.dicas_tab);
		
		home_img2 = getResources().getDrawable(R.drawable.home_tab);
		lembrete_img2 = getResources().getDrawable(R.drawable.lembrete_tab);
		grafico_img2 = getResources().getDrawable(R.drawable.grafico_tab);
		perfil_img2 = getResources().getDrawable(R.drawable.perfil_tab);
		mais_img2 = getResources().getDrawable(R.drawable.bayer_tab);		
		
		// getView must already be non-null here, which is why subclasses call setView in onCreate.
		if ( getView().equals ("home") ) {
			FindViews();
			btn1.setImageDrawable(home_img);
			btn1.setBackgroundColor(Color.parseColor("#40C0C0C0")); //Cor diferente da tela principal
			btn2.setImageDrawable(lembrete_img2);
			btn3.setImageDrawable(grafico_img2);
			btn4.setImageDrawable(perfil_img2);
			btn5.setImageDrawable(mais_img2);
			
		} else if ( getView().equals ("lembrete") ) {
			FindViews();
			btn2.setImageDrawable(lembrete_img);
			btn2.setBackgroundColor(Color.parseColor("#40C0C0C0"));
			btn1.setImageDrawable(home_img2);
			btn3.setImageDrawable(grafico_img2);
			btn4.setImageDrawable(perfil_img2);
			btn5.setImageDrawable(mais_img2);
			
		} else if ( getView().equals ("grafico") ) {
			// Styling for this tab lives in onGraficoSelecionado, which repeats FindViews and
			// marks tab 3 as selected.
			onGraficoSelecionado();
			
		} else if ( getView().equals ("perfil") ) {
			FindViews();
			btn4.setImageDrawable(perfil_img);
			btn4.setBackgroundColor(Color.parseColor("#40C0C0C0"));
			btn1.setImageDrawable(home_img2);
			btn2.setImageDrawable(lembrete_img2);
			btn3.setImageDrawable(grafico_img2);
			btn5.setImageDrawable(mais_img2);
			
		} else if ( getView().equals ("subMenu") ) {
			// This is the only branch that also fills buttons 6 to 8, for products, the company
			// page and tips.
			FindViews();
			btn5.setImageDrawable(mais_img);
			btn5.setBackgroundColor(Color.parseColor("#40C0C0C0"));
			btn1.setImageDrawable(home_img2);
			btn2.setImageDrawable(lembrete_img2);
			btn3.setImageDrawable(grafico_img2);
			btn4.setImageDrawable(perfil_img2);
			btn6.setImageDrawable(produtos_img);
			btn7.setImageDrawable(bayer_img);
			btn8.setImageDrawable(dicas_img);
			
		} else {
			// Fallback for any other name, such as "bayer". Tab 5 is highlighted as in the subMenu
			// branch, but buttons 6 to 8 keep whatever the layout gives them.
			FindViews();
			btn5.setImageDrawable(mais_img);
			btn5.setBackgroundColor(Color.parseColor("#40C0C0C0"));
			btn1.setImageDrawable(home_img2);
			btn2.setImageDrawable(lembrete_img2);
			btn3.setImageDrawable(grafico_img2);
			btn4.setImageDrawable(perfil_img2);
		}

	}
	
    
    /**
     * Public, so it can restyle the bar outside onStart as well. The drawables must already be
     * loaded by onStart before it runs.
     */
    public void onGraficoSelecionado(){
		FindViews();
		btn3.setImageDrawable(grafico_img);
		btn3.setBackgroundColor(Color.parseColor("#40C0C0C0"));
		btn1.setImageDrawable(home_img2);
		btn2.setImageDrawable(lembrete_img2);
		btn4.setImageDrawable(perfil_img2);
		btn5.setImageDrawable(mais_img2);
    }
    
    // Closes the current screen unless it is the home screen
    private void onPreTrocaDeTela(){
    	// pos holds the last tab tapped, not the screen being left. For example, with pos 3 the
    	// screen is finished, and passing 0 and 0 suppresses the exit animation; with pos 0 or 1
    	// the screen stays.
    	if ( pos != 0 && pos != 1 ) {
	    	finish();
	    	overridePendingTransition(0, 0);
    	}
    }

}

package com.jalnenor.glicocare;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.webtrends.mobile.analytics.IllegalWebtrendsParameterValueException;
import com.webtrends.mobile.analytics.WebtrendsDataCollector;

public class Resumo extends ActivityWithDatePicker{
	LinearLayout llHideShow;
	LinearLayout llVoltar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resumo);
		super.setView("Resumo");
		super.setTabela("resumo");
		try {
			WebtrendsDataCollector.getInstance().onScreenView("/resumo", "onCreate Resumo", "onCreate", null, null);
		} catch (IllegalWebtrendsParameterValueException e) {
			WebtrendsDataCollector.getLog().d( e.getMessage() );
		}
		
		// Callers pass false in exibirFiltroData to hide the date filter; without the extra it
		// stays visible.
		boolean exibirFiltroData = getIntent().getBooleanExtra("exibirFiltroData", true);
		
		if(!exibirFiltroData) {
			llHideShow = (LinearLayout) findViewById(R.id.llHideShow);
			
			llHideShow.setVisibility(View.GONE);
		}
											
	}
	
	public void onBackPressed(){
		finish();
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}
}

/*
 * Shows blood-glucose readings for one selected day or one Sunday-to-Saturday week as an
 * androidplot XY chart, and lets the user move between periods, jump to the nearest period with
 * records, open a summary screen, or email the readings with a snapshot of the chart. The selected
 * date lives in datePickerFiltro and the mode in isPesquisaPorDia; getDateIni and getDateFim turn
 * those two into the millisecond range that every DataBaseHelper query uses. Each navigation path
 * follows the same order: move the picker with init, then refresh the date label, then pass the
 * query result to CarregaValoresDia. CarregaValoresDia rebuilds series1 and hands the drawing to
 * loadPoints. Date steps triggered by buttons and swipes change data only when an "out" animation
 * ends, and the listener then plays the matching "in" animation.
 */
package com.jalnenor.glicocare;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidplot.Plot;
import com.androidplot.xy.XYSeries;
import com.androidplot.ui.AnchorPosition;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.ui.XLayoutStyle;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYStepMode;
import com.androidplot.ui.YLayoutStyle;
import com.jalnenor.glicocare.util.DataBaseHelper;
import com.jalnenor.glicocare.util.ItemListView;
import com.jalnenor.glicocare.util.SharedPrefsHelper;
import com.webtrends.mobile.analytics.IllegalWebtrendsParameterValueException;
import com.webtrends.mobile.analytics.WebtrendsDataCollector;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Chart screen built on ActivityWithMenu. dispatchTouchEvent feeds every touch to a
 * SimpleGestureFilter, and the filter reports swipes back through onSwipe.
 */
public class Grafico extends ActivityWithMenu implements SimpleGestureFilter.SimpleGestureListener{

	TextView tvDataAtual;
	TextView tNaoHaDados;
	TextView tReferenciaMargem;
	TextView tLegendaMGDL;
	TextView tLegendaHoraDias;
	LinearLayout lNaoHaDados;
	LinearLayout lHeader;
	LinearLayout lmenu;
	LinearLayout lBarraCinzaGuia;
	LinearLayout lLegendaLateralDireita;
	Button bAvancaDiaGrafico, bVoltaDiaGrafico;
	Button bCompartilhar, bHoje, bSemana, bDia, bResumo;
	ImageButton bAvancaDia, bVoltaDia;
	LineAndPointFormatter series1Format;
	XYPlot mySimpleXYPlot;
	/**
	 * The date-step and record-jump transitions use separate Animation instances even where they
	 * come from the same resource, because each instance carries its own end listener, set in
	 * onCreate().
	 */
	Animation left_in, left_out, left_outGrafico;
	Animation right_in, right_out, right_outGrafico;
	LinearLayout lHideShow, dataScreen, animar;
    ProgressDialog progressDialog;
    /**
     * Height of the date-picker panel, measured in onWindowFocusChanged; hideShowCalendario uses
     * it as the slide distance for lWraper.
     */
    int alturaTimePicker;
	/**
	 * Stays false while a show/hide slide of the picker panel is running, so hideShowCalendario
	 * ignores taps until slideData ends.
	 */
	boolean animacaoTerminou = true;
	LinearLayout lWraper;
	DatePicker datePickerFiltro;
    /**
     * isPesquisaPorDia true means day mode and false means week mode; it changes the range from
     * getDateIni/getDateFim and the "dia"/"mes" argument sent to the queries. podeFinalizar is
     * cleared before Resumo or the share chooser is started and set again in onResume. rotacionou
     * makes onCreate() restore dtSalvaAoRotacionar instead of today.
     */
    boolean isPesquisaPorDia = true, podeFinalizar = true, rotacionou = false;
    Date dtSalvaAoRotacionar;
    Locale Brazil;

    /**
     * RetornaEnderecoPrintScreen and saveImage both build the snapshot path from these two fields,
     * so the Uri returned matches the file just written.
     */
    static String PastaGraficoImg  = android.os.Environment.getExternalStorageDirectory() + "/GlicoCare";
    static String NomeGraficoImg  = "Glicocare.png";

    /**
     * Kept between loads so the next CarregaValoresDia can remove the old series before adding the
     * new one.
     */
    XYSeries series1;
    
	DataBaseHelper myDbHelper;
	SharedPrefsHelper prefs;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must run before the private onCreate(), which looks up every view by id.
		super.setView("grafico");
		setContentView(R.layout.grafico);
		
		try {
			WebtrendsDataCollector.getInstance().onScreenView("/grafico", "onCreate grafico", "onCreate", null, null);
		} catch (IllegalWebtrendsParameterValueException e) {
			WebtrendsDataCollector.getLog().d(e.getMessage());
		}
		
		// View binding and the first load live in a separate method so onConfigurationChanged can
		// rebuild the screen through the same path.
		onCreate();
		
	}
	
	private void onCreate(){
		myDbHelper = new DataBaseHelper(this);
		prefs = new SharedPrefsHelper(this);
		Brazil = new Locale("pt", "BR");
		tvDataAtual = (TextView) findViewById(R.id.tvData);
		tNaoHaDados = (TextView) findViewById(R.id.tvNaoHaDados);
		
		tLegendaMGDL = (TextView) findViewById(R.id.mgDL);
		tLegendaHoraDias = (TextView) findViewById(R.id.horas_dias);
		
		lHideShow = (LinearLayout) findViewById(R.id.llHideShow);
		dataScreen = (LinearLayout) findViewById(R.id.dataScreen);
		lNaoHaDados = (LinearLayout) findViewById(R.id.llNaoHaDados);
		lHeader = (LinearLayout) findViewById(R.id.llHeader);
		lmenu = (LinearLayout) findViewById(R.id.menu);
		lBarraCinzaGuia = (LinearLayout) findViewById(R.id.linLinhaCinza);
		lLegendaLateralDireita = (LinearLayout) findViewById(R.id.linLegendaLateralDireita);
		lWraper = (LinearLayout) findViewById(R.id.wrapContent);
		animar = (LinearLayout) findViewById(R.id.animar);
		tReferenciaMargem = (TextView) findViewById(R.id.tvReferenciaMargem);
		
		datePickerFiltro = (DatePicker) findViewById(R.id.datePickerFiltro);
		
		bAvancaDia = (ImageButton) findViewById(R.id.btNextDay);
		bVoltaDia = (ImageButton) findViewById(R.id.btBackDay);
		bAvancaDiaGrafico = (Button) findViewById(R.id.btAvancaDiaGrafico);
		bVoltaDiaGrafico = (Button) findViewById(R.id.btVoltaDiaGrafico);
		bDia = (Button) findViewById(R.id.btDia);
		bSemana = (Button) findViewById(R.id.btSemana);
		bResumo = (Button) findViewById(R.id.btResumo);
		
		bCompartilhar = (Button) findViewById(R.id.btCompartilhar);
		bHoje = (Button) findViewById(R.id.hoje);
		mySimpleXYPlot = (XYPlot) findViewById(R.id.mySimpleXYPlot);
		
		right_in = AnimationUtils.loadAnimation(this, R.anim.right_int);
		right_out = AnimationUtils.loadAnimation(this, R.anim.right_out);
		// right_outGrafico is a second copy of the right_out resource, so that
		// animaGraficoAnterior can be its listener while animaVoltarData stays on right_out;
		// left_outGrafico works the same way.
		right_outGrafico = AnimationUtils.loadAnimation(this, R.anim.right_out);
		
		left_in = AnimationUtils.loadAnimation(this, R.anim.left_in);
		left_out = AnimationUtils.loadAnimation(this, R.anim.left_out);
		left_outGrafico = AnimationUtils.loadAnimation(this, R.anim.left_out);
		
		mySimpleXYPlot.setOnClickListener(resumoGraficoListener);
		mySimpleXYPlot.setOnTouchListener(touch);
		tvDataAtual.setOnClickListener(hideShowCalendario);
		bAvancaDia.setOnClickListener(avancaData);
		bVoltaDia.setOnClickListener(voltaData);
		bAvancaDiaGrafico.setOnClickListener(exibeGraficoPosteriorListener);
		bVoltaDiaGrafico.setOnClickListener(exibeGraficoAnteriorListener);
		bDia.setOnClickListener(diaListener);
		bSemana.setOnClickListener(semanaListener);
		bResumo.setOnClickListener(resumoListener);
		bCompartilhar.setOnClickListener(compartilharListener);
		bHoje.setOnClickListener(hojeListener);
		
		// Each "out" animation's end listener changes the date or loads records first, then plays
		// the opposite "in" animation.
		right_out.setAnimationListener(animaVoltarData);
		left_out.setAnimationListener(animaAvancarData);
		right_outGrafico.setAnimationListener(animaGraficoAnterior);
		left_outGrafico.setAnimationListener(animaGraficoPosterior);
		
		lNaoHaDados.setVisibility(View.GONE);
		if(!rotacionou){
	        Calendar calendr = Calendar.getInstance();  //Pega data do sistema
	        datePickerFiltro.init(calendr.get(Calendar.YEAR) , calendr.get(Calendar.MONTH), calendr.get(Calendar.DAY_OF_MONTH), setCurrentTimeOnPicker);
		}else{
	        // Date.getYear counts from 1900, so 1900 is added back; getMonth is zero-based, as
	        // DatePicker expects.
	        datePickerFiltro.init(dtSalvaAoRotacionar.getYear() + 1900, dtSalvaAoRotacionar.getMonth(), dtSalvaAoRotacionar.getDate(), setCurrentTimeOnPicker);
		}
        // Picks the header/menu visibility for the orientation the activity was created in.
        int ot = getResources().getConfiguration().orientation;
        if (ot == Configuration.ORIENTATION_LANDSCAPE) {
            onRotacionarLandscape();
        }
        else{
        	onRotacionarPortrait();
        }
        // The first chart is loaded for the picker's date in the current mode; the label and
        // mode-button styling are then brought in line with it.
        CarregaValoresDia(retornaListaPontosGrafico());
        ConfiguraTextoDoDatePicker();
        tipoPesquisaSelecionada();
        
        // Created last; dispatchTouchEvent dereferences it on every touch.
        detector = new SimpleGestureFilter(this,this);
        
	}
	
    @Override 
    public boolean dispatchTouchEvent(MotionEvent me){
          // Call onTouchEvent of SimpleGestureFilter class
    	this.detector.onTouchEvent(me);
        // Gesture detection only observes the event; the normal view dispatch still runs and its
        // result is returned.
        return super.dispatchTouchEvent(me); 
    }
    
    /**
     * In landscape the header and menu are hidden, so the chart gets the height.
     */
    private void onRotacionarLandscape() {
    	lHeader.setVisibility(View.GONE);
    	lmenu.setVisibility(View.GONE);
	}

	private void onRotacionarPortrait() {
    	lHeader.setVisibility(View.VISIBLE);
    	lmenu.setVisibility(View.VISIBLE);
	}
    
    @Override
    public void onResume(){
    	super.onResume();
    	// Called again when the user returns from Resumo or the share chooser, restoring the flag
    	// those paths cleared.
    	podeFinalizar = true;
    }
    
    /**
     * Gives the active mode's button one color pair and the other button the pair that bResumo
     * always ends with; the summary button and the "Horas" axis caption appear only in day mode,
     * and week mode shows "Dias".
     */
    private void tipoPesquisaSelecionada() {
    	
    	if (isPesquisaPorDia) {
			bDia.setBackgroundColor(Color.parseColor("#87CC8B"));
			bDia.setTextColor(Color.parseColor("#28855F"));
			bSemana.setBackgroundColor(Color.parseColor("#F5F5F5"));
			bSemana.setTextColor(Color.parseColor("#757575"));
			bResumo.setVisibility(View.VISIBLE);
			tLegendaHoraDias.setText("Horas");
		}
		else{
			bDia.setBackgroundColor(Color.parseColor("#F5F5F5"));
			bDia.setTextColor(Color.parseColor("#757575"));
			bSemana.setBackgroundColor(Color.parseColor("#87CC8B"));
			bSemana.setTextColor(Color.parseColor("#28855F"));
			bResumo.setVisibility(View.INVISIBLE);
			tLegendaHoraDias.setText("Dias");
		}
		bResumo.setBackgroundColor(Color.parseColor("#F5F5F5"));
		bResumo.setTextColor(Color.parseColor("#757575"));
		
	}
    
	/**
	 * Enables the drawing cache on the R.id.graph layout, copies a width-by-height bitmap out of
	 * it, writes it with saveImage, and returns a file Uri for the same path for use as an email
	 * attachment.
	 */
	private static Uri RetornaEnderecoPrintScreen(Activity activity) throws FileNotFoundException {

	    LinearLayout lGrafico = (LinearLayout) activity.findViewById(R.id.graph);
		
	    lGrafico.setDrawingCacheEnabled(true);
		Bitmap b2 = lGrafico.getDrawingCache();
		Bitmap b = Bitmap.createBitmap(b2, 0, 0,
				lGrafico.getWidth(), lGrafico.getHeight());
		saveImage(b);
		
		File file = new File(PastaGraficoImg, NomeGraficoImg);
	    Uri pngUri = Uri.fromFile(file);
		
		return pngUri;
	} 
	
	/**
	 * Creates the folder if needed and deletes any earlier snapshot, so each share writes a new
	 * PNG. Write exceptions are printed and not rethrown, so the caller still goes on to build the
	 * Uri.
	 */
	private static void saveImage(Bitmap b) {

		File myDir = new File(PastaGraficoImg);
		myDir.mkdirs();
		File file = new File(myDir, NomeGraficoImg);

		if (file.exists())
			file.delete();
		try {
			FileOutputStream out = new FileOutputStream(file);
			b.compress(Bitmap.CompressFormat.PNG, 100, out);

			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores the selected day's midnight in the shared preferences for Resumo and opens it with
	 * exibirFiltroData set to false.
	 */
	private void abrirResumo() {
		
		podeFinalizar = false;
		
		prefs.setDataResumo(getDateIni());
		Intent i = new Intent(this, Resumo.class);
		i.putExtra("exibirFiltroData", false);
		startActivity(i);
	}
	
	
	/**
	 * In week mode a tap on the plot picks a day column and switches to day mode on that date; in
	 * day mode the event is left to the plot's click listener.
	 */
	private View.OnTouchListener touch = new View.OnTouchListener() {
		
		double larguraColunaDia;
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// In week mode every non-UP event returns true so the view keeps receiving the gesture
			// and sees the final ACTION_UP; in day mode they go on to the plot's own click handling.
			if(event.getAction() != MotionEvent.ACTION_UP)
				return !isPesquisaPorDia;
			if(!isPesquisaPorDia){
				final int quantidadeDiasNaSemana = 7;
				// Twice the right legend's width is taken off the plot width. Example: plot 800
				// and legend 50 give a chart width of 700; 700 / 7 is integer division, giving a
				// column width of 100.
				int widthLegenda = lLegendaLateralDireita.getWidth() * 2;
				int larguraGrafico = v.getWidth() - widthLegenda;
				larguraColunaDia = larguraGrafico / quantidadeDiasNaSemana; 
				final float getXTouched = event.getX();
				int addDays;
				if (getXTouched > larguraGrafico){
					addDays = 6;
				}else{
					// With column 100, a tap at x=350 gives 3 - 1 = 2 (Tuesday). Taps under x=200
					// give -1 or 0 and both end as Sunday. Taps beyond the chart width give 6
					// (Saturday).
					addDays = (int) (getXTouched / larguraColunaDia) - 1;
				}
				if (addDays == -1){
					addDays = 0;
				}
				// getDateIni is still in week mode here, so the offset counts from that week's
				// Sunday.
				Date dt = new Date(getDateIni());
				int year = dt.getYear() + 1900;
				int month = dt.getMonth();
				int day = dt.getDate();
				
				Calendar calendr = Calendar.getInstance();  //Pega a data atual
				Calendar calendrHOJE = Calendar.getInstance();
				calendr.set(year, month, day); 
				calendr.add(Calendar.DATE, addDays);
				// A week that runs past today can yield a future day; it is clamped to the current
				// date.
				if(calendr.after(calendrHOJE))
					calendr = calendrHOJE;
				// The mode is switched before the reload, so getDateIni and getDateFim cover only
				// the chosen day.
				isPesquisaPorDia = true;
				datePickerFiltro.init(calendr.get(Calendar.YEAR), calendr.get(Calendar.MONTH), calendr.get(Calendar.DAY_OF_MONTH), setCurrentTimeOnPicker);
				CarregaValoresDia(retornaListaPontosGrafico());
		        ConfiguraTextoDoDatePicker();
		        tipoPesquisaSelecionada();
				return true;
			}
			// Returning false in day mode lets the view's own handling deliver the click to
			// resumoGraficoListener.
			return false;
		}
	};
	
	private View.OnClickListener hojeListener = new View.OnClickListener() {
		
		// Moves the picker to today and reloads in the current mode; in week mode getDateIni then
		// widens this to today's week.
		@Override
		public void onClick(View v) {
			Date dataAtual = new Date();
			datePickerFiltro.init(dataAtual.getYear() + 1900, dataAtual.getMonth(), dataAtual.getDate(), setCurrentTimeOnPicker);
			ConfiguraTextoDoDatePicker();
			CarregaValoresDia(retornaListaPontosGrafico());
		}
	};
	
	/**
	 * Emails the HTML list of readings from 90 days before the selected day (or the week's
	 * Saturday) up to getDateFim, with the chart snapshot attached when a chart is shown. If there
	 * are no readings, a dialog appears instead, and any exception ends in a toast.
	 */
	private View.OnClickListener compartilharListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try 
			{
				String dadosPerfil = "", itensLinhas = "";
				PerfilDados oPerfil = prefs.getPerfil();
				

				// Each profile part is added only when set; -1 marks an unset number. diabetesTipo
				// is shown one higher, so a stored 0 prints "tipo 1".
				if(!oPerfil.nome.equals(""))
					dadosPerfil += oPerfil.nome;
				
				if(oPerfil.sexo != -1)
					if(oPerfil.sexo == 0){
							dadosPerfil += " (\u2642) ";

					}
					else{
						dadosPerfil += " (\u2640) ";
					}
			
				if(oPerfil.idade != -1)
					dadosPerfil += ", " + oPerfil.idade + " anos ";
				
				if(oPerfil.diabetesTipo != -1)
					dadosPerfil += ", diabetes tipo " + (oPerfil.diabetesTipo + 1);
				
				Date dtInicio;
				if(!isPesquisaPorDia){	//Se a pesquisa for por semana, parte do último dia da semana
					
					// Week mode: Sunday midnight plus six days is that week's Saturday.
					dtInicio = new Date(getDateIni() + 86400000L * 6 );
				}else
					dtInicio = new Date(getDateIni());	//Se a pesquisa for por dia, parte do dia selecionado
				
		        Calendar calendr = Calendar.getInstance();  //Pega a data atual do sistema
		        calendr.set(dtInicio.getYear() + 1900, dtInicio.getMonth(), dtInicio.getDate(), 0, 0);	//Seta a data inicial
		        // The 90 days are calendar days counted back from midnight of dtInicio. Example:
		        // 31/03 in a non-leap year gives 31/12 of the year before.
		        calendr.add(Calendar.DAY_OF_YEAR, -90);		//Volta 90 dias anteriores
				long ini =  calendr.getTimeInMillis();		//pega o long da data seta de 90 dias anteriores
				
				long fim = getDateFim();
				
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Brazil);

				String periodoInicial = sdf.format(ini);
				String periodoFinal = sdf.format(fim);
				
				// In week mode the query ends at the next Sunday 00:00, not at Saturday 00:00, so
				// Saturday's readings are exported too.
				ArrayList<ItemListView> itens = myDbHelper.getItensGraficoGlicemia(ini, isPesquisaPorDia ? fim : fim + 86400000L);
				
				if(!itens.isEmpty()){
			        for (ItemListView item : itens){
			        	
			        	// isJejum returns 0 for readings not taken fasting, which print "Não";
			        	// every other value prints "Sim".
			        	String jejum = "Sim", medida = String.valueOf(item.getMedida());
			        	
			        	if(item.isJejum() == 0)
			        		jejum = "Não";
			        	
			        	// One- and two-digit values get leading non-breaking spaces so they line
			        	// up with three-digit values in the HTML column.
			        	if(medida.length() == 1){
			        		medida = "&nbsp;        &nbsp;&nbsp;" + medida;
			        	}
			        	if(medida.length() == 2){
			        		medida = "&nbsp;&nbsp;" + medida;
			        	}
			        	itensLinhas += medida +" mg/Dl" + " &nbsp; &nbsp; &nbsp; &nbsp; " + jejum + " &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; " + 
			        			item.getHora() +"   <br> ";

			        }
		            Uri emailSender = Uri.parse("mailto:");
		            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND, emailSender);

		            shareIntent.setType("text/html");
		            
		            // se existir gráfico, anexa a imagem dele no email
		            if(Grafico.this.lNaoHaDados.getVisibility() == View.GONE){
		                try {
		        			shareIntent.putExtra(Intent.EXTRA_STREAM, RetornaEnderecoPrintScreen(Grafico.this));
		        		} catch (FileNotFoundException e) {
		        			e.printStackTrace();
		        		}
		            }

		            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "[GlicoCare] Dados de glicemia");
		            
		            String s = "<p>Registro glicêmico de " + periodoInicial + " até " +  periodoFinal +"</p>";
		            String s1= "<p>" + dadosPerfil + "</p>";
		            
		            shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<h3>GlicoCare</h3>" + s + s1 + "<b>Glicemia &nbsp; &nbsp; &nbsp; &nbsp;</b>" +
		            		"<b>Jejum &nbsp; &nbsp; &nbsp; &nbsp;</b><b>&nbsp;Data</b><br>" + itensLinhas) );
		            
		            // Cleared before leaving for the chooser; onResume sets it back.
		            podeFinalizar = false;
		            
		            startActivity(Intent.createChooser(shareIntent, "Escolha um aplicativo para enviar o gráfico:"));
		            
					try {
						WebtrendsDataCollector.getInstance().onAdClickEvent("/grafico",
								"compartilhar", "onClick",
								null, "compartilhar");
					} catch (IllegalWebtrendsParameterValueException e) {
						WebtrendsDataCollector.getLog().e(e.getMessage());
					}
		            
				}else{
					AlertDialog.Builder alert = new AlertDialog.Builder(Grafico.this);

					LinearLayout ll = new LinearLayout(Grafico.this);
					ll.setOrientation(LinearLayout.VERTICAL);

					TextView header = new TextView(Grafico.this);
					header.setText("Falta dados");
					header.setTextSize(22);
					header.setTextColor(Color.parseColor("#ffffff"));
					header.setGravity(Gravity.CENTER_HORIZONTAL);
					
	        		TextView msn = new TextView(Grafico.this);
	        		// periodoFinal is the formatted getDateFim, so in week mode the message names
	        		// that week's Saturday.
	        		msn.setText("Não há dados cadastrados nos últimos 90 dias anteriores a " + periodoFinal);
	        		msn.setTextSize(16);
	        		msn.setTextColor(Color.parseColor("#ffffff"));
	        		msn.setGravity(Gravity.CENTER_HORIZONTAL);
	        		
	        		ll.addView(header);
	        		ll.addView(msn);

					alert.setView(ll).show();
				}
			}catch(Exception e){
				
				e.printStackTrace();
		         Toast.makeText(Grafico.this, "Desculpe, não foi possivel compartilhar", Toast.LENGTH_LONG).show();
			}
	    }
	}; 
	
	/**
	 * A click on the plot opens the summary only in day mode; in week mode the touch listener uses
	 * the tap instead.
	 */
	private View.OnClickListener resumoGraficoListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(isPesquisaPorDia)
				abrirResumo();
		}
	};
	 
	private View.OnClickListener resumoListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			abrirResumo();
		}
	};
	
    /**
     * ini comes from the current mode's range. When retornaDataProximoGrafico returns a non-zero
     * time, the picker moves to that record's day; then the screen switches to day mode and
     * reloads through the GraficoGlicemiaDiaSemana query.
     */
    private View.OnClickListener diaListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			long ini = getDateIni();
			long lgProximoGrafico = myDbHelper.retornaDataProximoGrafico(ini);
			if(lgProximoGrafico != 0){
				Date dtProximoGrafico = new Date(lgProximoGrafico);
				Calendar calendr = Calendar.getInstance();  //Pega a data atual do sistema
			    calendr.set(dtProximoGrafico.getYear() + 1900, dtProximoGrafico.getMonth(), dtProximoGrafico.getDate(), 0, 0);
				int mes = calendr.get(Calendar.MONTH);
				int dia = calendr.get(Calendar.DAY_OF_MONTH);
		        datePickerFiltro.init(calendr.get(Calendar.YEAR) , mes, dia, setCurrentTimeOnPicker);
			}
			isPesquisaPorDia = true;
			tipoPesquisaSelecionada();
			ConfiguraTextoDoDatePicker();
			CarregaValoresDia(retornaListaPontosGraficoDiaSemana());
		}
	};
	
	/**
	 * Same as diaListener, but the picker goes back to the Sunday on or before the record's day,
	 * and the screen switches to week mode.
	 */
	private View.OnClickListener semanaListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {		
			long ini = getDateIni();
			long lgProximoGrafico = myDbHelper.retornaDataProximoGrafico(ini);
			if(lgProximoGrafico != 0){
				Date dtProximoGrafico = new Date(lgProximoGrafico);
				Calendar calendr = Calendar.getInstance();  //Pega a data atual do sistema
			    calendr.set(dtProximoGrafico.getYear() + 1900, dtProximoGrafico.getMonth(), dtProximoGrafico.getDate(), 0, 0);
				while(calendr.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY){
					calendr.add(Calendar.DATE, -1);
				}
				
				datePickerFiltro.init(calendr.get(Calendar.YEAR) , calendr.get(Calendar.MONTH), calendr.get(Calendar.DAY_OF_MONTH), setCurrentTimeOnPicker);
			}
			isPesquisaPorDia = false;
			tipoPesquisaSelecionada();
			ConfiguraTextoDoDatePicker();
			CarregaValoresDia(retornaListaPontosGraficoDiaSemana());
		}
	};
	
	private View.OnClickListener avancaData = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only starts the slide-out; the date changes in animaAvancarData once the animation
			// ends.
			animar.startAnimation(left_out);
		}
	};
	
	private View.OnClickListener exibeGraficoPosteriorListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			animar.startAnimation(left_outGrafico);
			
		}
	};
	
	 private View.OnClickListener voltaData = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				animar.startAnimation(right_out);
			}
		};
		
		private View.OnClickListener exibeGraficoAnteriorListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				animar.startAnimation(right_outGrafico);
				
			}
		};
	
	/**
	 * A user-picked date later than today is reset to today; this listener is passed again so it
	 * stays attached. The label and chart are then reloaded for the resulting date.
	 */
	public DatePicker.OnDateChangedListener setCurrentTimeOnPicker = new DatePicker.OnDateChangedListener() {
	    public void onDateChanged(DatePicker view, int year,
	                              int monthOfYear, int dayOfMonth) {
        	if(isDateAfter(view)){
        		Calendar mCalendar = Calendar.getInstance();
        		view.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), this);
        	}
	        ConfiguraTextoDoDatePicker();
	        CarregaValoresDia(retornaListaPontosGrafico());
	    }
	};
	
	private View.OnClickListener hideShowCalendario = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (animacaoTerminou) {
				animacaoTerminou = false;
				TranslateAnimation slideLista;
				// Showing: the panel becomes visible and the content below slides down from
				// -alturaTimePicker to rest. Hiding: the panel is removed and the content slides
				// from +alturaTimePicker to rest.
				if (dataScreen.getVisibility() == View.GONE) {
					dataScreen.setVisibility(View.VISIBLE);
					slideLista = new TranslateAnimation(0, 0, -alturaTimePicker, 0);
				} else {
					slideLista = new TranslateAnimation(0, 0, alturaTimePicker, 0);
					dataScreen.setVisibility(View.GONE);
				}

				// A zero-distance animation that exists only to mark when 400 ms have passed,
				// through its end listener.
				TranslateAnimation slideData = new TranslateAnimation(0, 0, 0, 0);

				slideData.setDuration(400);
				slideLista.setDuration(400);

				dataScreen.startAnimation(slideData);
				lWraper.startAnimation(slideLista);

				slideData.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						animacaoTerminou = true;
					}
				});
			}
		}
	};
	
	  private Animation.AnimationListener animaVoltarData = new Animation.AnimationListener() {
			

			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {		
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Steps one period back while the content is off screen, then slides it back in
				// from the other side.
				onVoltarData();
				animar.startAnimation(left_in);
			}
		};
		
		private Animation.AnimationListener animaAvancarData = new Animation.AnimationListener() {
			

			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {		
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				onAvancaData();
				animar.startAnimation(right_in);
			}
		}; 
		
		private Animation.AnimationListener animaGraficoPosterior = new Animation.AnimationListener() {
			

			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {		
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Loads the next period with records; retornaListaPontosProximoGrafico also moves
				// the picker and label to that period.
				CarregaValoresDia(retornaListaPontosProximoGrafico());
				animar.startAnimation(right_in);
			}
		};
		
		private Animation.AnimationListener animaGraficoAnterior = new Animation.AnimationListener() {
			

			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {		
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Loads the previous period with records; the picker and label move inside
				// retornaListaPontosGraficoAnterior.
				CarregaValoresDia(retornaListaPontosGraficoAnterior());
				animar.startAnimation(left_in);
			}
		};
		
		private void onAvancaData(){
			
			// Only day mode sets the label to "Hoje", so in day mode the date cannot be moved past
			// today.
			if(!tvDataAtual.getText().equals("Hoje")){
				
				if(!isPesquisaPorDia)
					avancaSemana();
				else
					avancaDia();
				
				CarregaValoresDia(retornaListaPontosGrafico());
		        ConfiguraTextoDoDatePicker();
			}
		}
		
		/**
		 * Moves the picker to the next Sunday. Example: Wednesday 10 and Sunday 7 both end on
		 * Sunday 14. Hides the forward button when that Sunday's day number is at least the last
		 * day of the picker's month; onAvancaData then calls ConfiguraTextoDoDatePicker, which
		 * sets the button again from the week's end.
		 */
		private void avancaSemana() {
			
			Calendar calendr = Calendar.getInstance();  //Pega a data atual do sistema
			calendr.set(datePickerFiltro.getYear(), datePickerFiltro.getMonth(), datePickerFiltro.getDayOfMonth(), 0, 0); //seta o calendário com a data do DatePicker
			int lastDay = calendr.getActualMaximum(Calendar.DAY_OF_MONTH);	//pega o ultimo dia do mes
			// DAY_OF_WEEK is always at least 1, so the date always moves forward one day, then on
			// to the next Sunday. Example: a Sunday or a Wednesday both go to the Sunday after it.
			if(calendr.get(Calendar.DAY_OF_WEEK) >= 1 )	//o dia da semana é sempre maior ou igual a um
            	calendr.add(Calendar.DATE, 1);	//avança um dia
            while(calendr.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY){	//avança até chegar em um domingo
            	calendr.add(Calendar.DATE, 1);
            }
            int diaSemana = calendr.get(Calendar.DATE);		//pego o dia que eh domingo
            if(diaSemana >= lastDay)							//se o domingo está no final do mes não permite avançar
            	bAvancaDia.setVisibility(View.INVISIBLE);
            SimpleDateFormat sdf = new SimpleDateFormat("dd", Brazil);
            // Formatting as "dd" and parsing it back gives the same day of month as Calendar.DATE.
            String dia = sdf.format(calendr.getTimeInMillis());
            datePickerFiltro.init(calendr.get(Calendar.YEAR) , calendr.get(Calendar.MONTH), Integer.parseInt(dia), setCurrentTimeOnPicker);
		}

		/**
		 * Adds one day with a manual month and year rollover. Examples: 30/04 goes to 01/05, and
		 * 31/12 goes to 01/01 of the next year; month 11 is December, the only value over 10.
		 */
		private void avancaDia() {
			
			if(!tvDataAtual.getText().equals("Hoje")) {
				Calendar calendr = Calendar.getInstance();  //Pega a data atual do sistema
				calendr.set(datePickerFiltro.getYear(), datePickerFiltro.getMonth(), datePickerFiltro.getDayOfMonth(), 0, 0); //seta o calendário com a data do DatePicker
				int lastDate = calendr.getActualMaximum(Calendar.DAY_OF_MONTH);

				int day, year, month;
				// The deprecated Date constructor takes the year minus 1900, and getYear adds it
				// back further down.
				Date tdt = new Date(datePickerFiltro.getYear() - 1900, datePickerFiltro.getMonth(), datePickerFiltro.getDayOfMonth());
				month = tdt.getMonth();

				if (datePickerFiltro.getDayOfMonth()+1 > lastDate) {
					
					day = 1;
					if (datePickerFiltro.getMonth() > 10) {
						month = 0;
						tdt.setYear(tdt.getYear() + 1);
					}else {
						month++;
					}
				}else {
					day = tdt.getDate() + 1;
				}
				year = tdt.getYear() + 1900;

				datePickerFiltro.init(year, month, day, setCurrentTimeOnPicker);
			}
		}
		
		/**
		 * Going back always re-enables the forward button. Week mode moves back seven days and
		 * settles on a Sunday. Day mode goes back one day and handles the first of the month by
		 * hand.
		 */
		private void onVoltarData(){
			bAvancaDia.setVisibility(View.VISIBLE);
			
			if(!isPesquisaPorDia){
				Calendar calendr = Calendar.getInstance();  //Pega a data atual do sistema
				calendr.set(datePickerFiltro.getYear(), datePickerFiltro.getMonth(), datePickerFiltro.getDayOfMonth(), 0, 0); //seta o calendário com a data do DatePicker
				
	            if(calendr.get(Calendar.DAY_OF_WEEK) >= 1 )	//o dia da semana é sempre maior ou igual a um
	            	calendr.add(Calendar.DATE, -7);	//retrocede uma semana
	            
	            while(calendr.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)	//volta até chegar em um domingo
	            	calendr.add(Calendar.DATE, -1);
	            
	            SimpleDateFormat sdf = new SimpleDateFormat("dd", Brazil);
	            String dia = sdf.format(calendr.getTimeInMillis());
	            datePickerFiltro.init(calendr.get(Calendar.YEAR) , calendr.get(Calendar.MONTH), Integer.parseInt(dia), setCurrentTimeOnPicker);
			}
			else{
				boolean mudouMes=false;
				int lastDate = 0;
				Calendar calendr = Calendar.getInstance();  //Pega a data atual do sistema
				calendr.set(datePickerFiltro.getYear(), datePickerFiltro.getMonth(), datePickerFiltro.getDayOfMonth(), 0, 0); //seta o calendário com a data do DatePicker
			    
				// Example: 01/03 in a non-leap year moves the month to February; lastDate is 28,
				// day becomes 29, and the picker gets 29 - 1 = 28. For 15/06 the picker gets 14.
				if((datePickerFiltro.getDayOfMonth() - 1) < 1){								//se for o primeiro dia do mes volta para o mes anterior
			        calendr.set(Calendar.MONTH, datePickerFiltro.getMonth() - 1);
				}
				// On 01/01 the month and year are set to December of the year before, so the
				// picker ends on 31/12.
				if((datePickerFiltro.getDayOfMonth() - 1) < 1 && datePickerFiltro.getMonth() < 1){
		        	calendr.set(Calendar.MONTH, 11);	//volta para dezembro do ano anterior
		        	calendr.set(Calendar.YEAR, datePickerFiltro.getYear() - 1);
				}
				
				if((datePickerFiltro.getDayOfMonth() - 1) < 1){
					lastDate = calendr.getActualMaximum(Calendar.DAY_OF_MONTH);
			        calendr.set(Calendar.DAY_OF_MONTH, lastDate);
					mudouMes = true;
				}
				
				int year = calendr.get(Calendar.YEAR);	//pega o ano
				int month = calendr.get(Calendar.MONTH); //pega o mes
				int day;
				if(!mudouMes)
					day = calendr.get(Calendar.DATE);	//pega o dia
				else
					day = lastDate + 1;
				
				
				datePickerFiltro.init(year, month, day - 1, setCurrentTimeOnPicker);
			}
				
			CarregaValoresDia(retornaListaPontosGrafico());
	        ConfiguraTextoDoDatePicker();
		}
		
		 /*Configura a textView referente a data atual do datepicker*/
		  private void ConfiguraTextoDoDatePicker(){
			  
			  if(!isPesquisaPorDia){
		            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Brazil);
		            String semanaAtual = sdf.format(getDateIni());
					int seisDiasEmMiliSegundos = 518400000;
		            	
		            	String proximaSemana = sdf.format(getDateIni() + seisDiasEmMiliSegundos);
		            	//na ultima semana nao permite avancar
		            	if(getDateIni() + seisDiasEmMiliSegundos >= new Date().getTime()){
		            		bAvancaDia.setVisibility(View.INVISIBLE);
		            	}
		            	else{
		                	bAvancaDia.setVisibility(View.VISIBLE);
		            	}
						tvDataAtual.setText(semanaAtual + " \u00e0 " + proximaSemana);
		            
			  }
			  else{
	              /*Configura a textview do calendario*/
				  Date dataAtual = new Date();
		          SimpleDateFormat sdf = new SimpleDateFormat( "EEEE dd/MM/yyyy", Brazil);
			      SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy", Brazil);
		          String data, hoje = sdf2.format(dataAtual);
		          
		          if(hoje.equals(sdf2.format(getDateIni()))){
		        	  data = "Hoje";
		        	  bAvancaDia.setVisibility(View.INVISIBLE);
		          }
		          else{
		        	  data = sdf.format(getDateIni());
		        	  bAvancaDia.setVisibility(View.VISIBLE);
		          }
		          tvDataAtual.setText(data);
			  }
		            
		  }
		  
		  /**
		   * Compares the picker's day at 00:00:00 with now. Today therefore counts as not after,
		   * and only later days return true.
		   */
		  public boolean isDateAfter(DatePicker tempView){
		        Calendar mCalendar = Calendar.getInstance();
		        Calendar tempCalendar = Calendar.getInstance();
		        tempCalendar.set(tempView.getYear(), tempView.getMonth(), tempView.getDayOfMonth(), 0, 0, 0);
		        return tempCalendar.after(mCalendar);
		    }
		  
		  /**
		   * Week mode returns midnight of the Sunday on or before the picker's day (Wednesday 10
		   * gives Sunday 7); day mode returns the picker's day at midnight. Milliseconds are
		   * cleared, so the result is a whole-second boundary.
		   */
		  public long getDateIni(){
			  if(!isPesquisaPorDia){
				  Calendar calendar = Calendar.getInstance();  //Pega a data atual do sistema
				  calendar.set(datePickerFiltro.getYear(), datePickerFiltro.getMonth(), datePickerFiltro.getDayOfMonth(), 00, 00, 00);
				  calendar.set(Calendar.MILLISECOND, 0);
		          while(calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY){
		        	  calendar.add(Calendar.DATE, -1);
		          }
		          return calendar.getTimeInMillis();
			  }
		      else{
		    	  Calendar calendar = Calendar.getInstance();  //Pega a data atual do sistema
		    	  calendar.set(datePickerFiltro.getYear(), datePickerFiltro.getMonth(), datePickerFiltro.getDayOfMonth(), 0, 0, 0);
		    	  calendar.set(Calendar.MILLISECOND, 0);
		    	  return calendar.getTimeInMillis(); 
		      }
		  }
		  /**
		   * Day mode returns 23:59:59.999 of the picker's day. Week mode returns Saturday 00:00
		   * (Sunday plus six days), so week queries add one more day to reach Sunday 00:00 and
		   * include Saturday's readings.
		   */
		  public long getDateFim(){
			  Calendar calendar = Calendar.getInstance(); //Pega a data atual do sistema
	          calendar.set(datePickerFiltro.getYear(), datePickerFiltro.getMonth(), datePickerFiltro.getDayOfMonth(), 23, 59, 59);
	          calendar.set(Calendar.MILLISECOND, 999);
			  if(!isPesquisaPorDia)
			      return getDateIni() + 86400000L * 6;
			  else 
				  return calendar.getTimeInMillis();
		  }
	  
	  /**
	   * Takes the x,y values as interleaved strings, shows the empty-state panel when there are
	   * fewer than two, and rebuilds series1 and its formatter. Drawing happens later in
	   * loadPoints.
	   */
	  public void CarregaValoresDia(ArrayList<String> itens){
		  lBarraCinzaGuia.setVisibility(View.VISIBLE);
		  mySimpleXYPlot.setVisibility(View.VISIBLE);
		  tLegendaMGDL.setVisibility(View.VISIBLE);
          tLegendaHoraDias.setVisibility(View.VISIBLE);
          lLegendaLateralDireita.setVisibility(View.VISIBLE);
		  lNaoHaDados.setVisibility(View.GONE);
		  lLegendaLateralDireita.setVisibility(View.VISIBLE);
		  if(itens.size() < 2)
		  {
			  exibeAlertaFaltaDados();
		  }
		  else
		  {
			  if(isPesquisaPorDia)
				   bResumo.setVisibility(View.VISIBLE);
		  }
		  // Four spare slots leave room for the two padding points added in day mode; in week mode
		  // only the first itens.size() slots are filled.
		  Number[] series1Numbers = new Number[itens.size() + 4];
		  int y = 0, i = 0;
		  // Day mode adds a point at x=-5 with the first reading's y and one at x=30 with the last
		  // y. Example: ["8","120","14","180"] becomes -5,120,8,120,14,180,30,180, so the line
		  // reaches both edges of the fixed 0–24 axis.
		  if(itens.size() >= 2 && isPesquisaPorDia)
		  {
			  series1Numbers[0] = -5;
			  series1Numbers[1] = Integer.parseInt(itens.get(1));
			  i = 2;
		  }
		  for(; y < itens.size(); y++ ){ 
			  // Integer.parseInt throws NumberFormatException on any entry that is not a whole
			  // number.
			  series1Numbers[i] = Integer.parseInt(itens.get(y));
			  i++;
			  
		  }
		  if(itens.size() >= 2 && isPesquisaPorDia)
		  {	  
			  series1Numbers[i] = 30;
			  // y equals itens.size() after the loop, so y - 1 is the last reading's value.
			  series1Numbers[i + 1] = Integer.parseInt( itens.get(y - 1) );
		  }

          // Without the removal each reload would stack another series on the plot.
          if(series1 != null)
        	  mySimpleXYPlot.removeSeries(series1);
		  series1 = new SimpleXYSeries(
			       Arrays.asList(series1Numbers), // SimpleXYSeries takes a List so turn our array into one
			       SimpleXYSeries.ArrayFormat.XY_VALS_INTERLEAVED, // valores X e Y intercalados
			       "teste");
		mySimpleXYPlot.getGraphWidget().setMarginTop(20);
		mySimpleXYPlot.getGraphWidget().setMarginRight(20);
        mySimpleXYPlot.setBorderStyle(Plot.BorderStyle.SQUARE, null, null);
        mySimpleXYPlot.setPlotMargins(-3, -7, -7, -7);
        mySimpleXYPlot.setPlotPadding(0, 0,0, 0);
        mySimpleXYPlot.setGridPadding(0, 0, 0, 0);
		mySimpleXYPlot.setBackgroundColor(Color.WHITE);
		
		// posiciona o grafico a esquerda, centralizado na vertical
		mySimpleXYPlot.getGraphWidget().position(0, XLayoutStyle.ABSOLUTE_FROM_LEFT,
		                                                          0, YLayoutStyle.RELATIVE_TO_CENTER,
		                                                          AnchorPosition.LEFT_MIDDLE);
		mySimpleXYPlot.getGraphWidget().getBackgroundPaint().setColor(Color.WHITE);
		mySimpleXYPlot.getGraphWidget().getGridBackgroundPaint().setColor(Color.WHITE);
		mySimpleXYPlot.getGraphWidget().getDomainLabelPaint().setColor(Color.BLACK);
		mySimpleXYPlot.getGraphWidget().getRangeLabelPaint().setColor(Color.BLACK);
		mySimpleXYPlot.getGraphWidget().getDomainOriginLabelPaint().setColor(Color.BLACK);
		mySimpleXYPlot.getGraphWidget().getDomainOriginLinePaint().setColor(Color.BLACK);
		mySimpleXYPlot.getGraphWidget().getRangeOriginLinePaint().setColor(Color.BLACK);
		                                                          
        mySimpleXYPlot.setMarkupEnabled(false);
        if(isPesquisaPorDia)
        {
        	// Hours of the day: fixed 0–24 axis with labels at 0, 6, 12, 18 and 24.
        	mySimpleXYPlot.setDomainBoundaries(0, 24, BoundaryMode.FIXED);
        	mySimpleXYPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 6);
        	mySimpleXYPlot.setDomainValueFormat(new DecimalFormat("0"));
        	mySimpleXYPlot.getGraphWidget().setDomainLabelHorizontalOffset(0);
        }
        else{
        	// Week axis: each day takes 100 units, 0 to 700, with a label every 100.
        	mySimpleXYPlot.setDomainBoundaries(0, 700, BoundaryMode.FIXED);
        	mySimpleXYPlot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 100);
        	// The label offset comes from the text of tReferenciaMargem, so that view's text must
        	// be an integer.
        	int width =  Integer.parseInt( tReferenciaMargem.getText().toString());
        	mySimpleXYPlot.getGraphWidget().setDomainLabelHorizontalOffset(width);
        	// Replaced straight away by the weekday Format below, which maps 0..600 to day names
        	// and leaves 700, which has no case, blank.
        	mySimpleXYPlot.setDomainValueFormat(new DecimalFormat("0")); 
        	// cada dia da semana ocupa 100 unidades no eixo X
        	mySimpleXYPlot.setDomainValueFormat(new Format() {
    			
    			@Override
    			public StringBuffer format(Object object, StringBuffer buffer, FieldPosition field) {
    				Number num = (Number) object;
    				
    	            switch (num.intValue()) {
	            		case 0:
	            			buffer.append("Dom");
	            			break;
		            	case 100:
		                    buffer.append("Seg");
		                    break;
		                case 200:
		                    buffer.append("Ter");
		                    break;
		                case 300:
		                    buffer.append("Qua");
		                    break;
		                case 400:
		                    buffer.append("Qui");
		                    break;
		                case 500:
		                    buffer.append("Sex");
		                    break;
		                case 600:
		                    buffer.append("Sab");
		                    break;
    	            }
    	            return buffer;
    			}

    			@Override
    			public Object parseObject(String string, ParsePosition position) {
    				return null;
    			}
    		});
        }
        
        
        // Glucose axis fixed at 0–600 in steps of 100, whatever the data.
        mySimpleXYPlot.setRangeBoundaries(0, 600, BoundaryMode.FIXED);
        mySimpleXYPlot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, 100);
        mySimpleXYPlot.setRangeValueFormat(new DecimalFormat("0"));
        
        // The legend, axis titles and plot title are removed, so only the grid and tick labels are
        // drawn.
        mySimpleXYPlot.getLayoutManager().remove(mySimpleXYPlot.getLegendWidget());
        mySimpleXYPlot.getLayoutManager().remove(mySimpleXYPlot.getDomainLabelWidget());
        mySimpleXYPlot.getLayoutManager().remove(mySimpleXYPlot.getRangeLabelWidget());
        mySimpleXYPlot.getLayoutManager().remove(mySimpleXYPlot.getTitleWidget());
        // Day mode draws a line through the points; week mode passes a null line color and draws
        // points only.
        if(isPesquisaPorDia)
        	series1Format = new LineAndPointFormatter(
                    Color.rgb(0, 255, 0),                   // line color
                    Color.rgb(4, 209, 4), // point color
                    null, null);
        else
        	series1Format = new LineAndPointFormatter(
                    null,							// line color
                    Color.rgb(4, 209, 4), // point color
                    null, null);
        
        // The task does no background work; it postpones adding and redrawing until onPostExecute
        // runs on the UI thread.
        new loadPoints().execute("");
	    
	    }
	  
	  class loadPoints extends AsyncTask<String, Void, String> {

		  @Override 
		  protected void onPreExecute() {}
		                 
		  @Override
		  protected String doInBackground(String... params) {
			  return "Executed";
		  }

		  @Override
		  protected void onPostExecute(String result) {
		      // The plot is a view, so the series is added and drawn on the UI thread.
		      mySimpleXYPlot.addSeries(series1, series1Format);
		      mySimpleXYPlot.redraw();
		  }
		}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Measured here, after layout, while the panel is still visible; the panel is then hidden,
        // and this runs again on each focus change.
        alturaTimePicker= dataScreen.getHeight();
        dataScreen.setVisibility(View.GONE);
	}
	
	 /**
	  * Fetches the points of the next period with records after getDateIni, then moves the picker
	  * to that record's day. In week mode getDateIni later rounds that day back to its Sunday.
	  */
	 private ArrayList<String> retornaListaPontosProximoGrafico(){
		 long ini = getDateIni();
		 ArrayList<String> pontosDoGrafico;
		 if(isPesquisaPorDia){
			  pontosDoGrafico = myDbHelper.getItensProximoGraficoGlicemia(ini, "dia");
		 }else{
			 pontosDoGrafico = myDbHelper.getItensProximoGraficoGlicemia(ini, "mes");
		 }
	        Date dt = new Date(myDbHelper.retornaDataProximoGrafico(ini));
	        int year = dt.getYear() + 1900;
	        int month = dt.getMonth();
	        int day = dt.getDate();
	        datePickerFiltro.init (year, month, day, setCurrentTimeOnPicker);
	        ConfiguraTextoDoDatePicker();
		 return pontosDoGrafico;
	 }

	 /**
	  * Fetches the points of the previous period with records before getDateFim and moves the
	  * picker to that record's day.
	  */
	 private ArrayList<String> retornaListaPontosGraficoAnterior(){
		 long fim = getDateFim();
		 ArrayList<String> pontosDoGrafico;
		 if(isPesquisaPorDia){
			 pontosDoGrafico = myDbHelper.getItensGraficoAnteriorGlicemia(fim, "dia");		 
	        }else{
			 pontosDoGrafico = myDbHelper.getItensGraficoAnteriorGlicemia(fim, "mes");
		 }
	        
	        Date dt = new Date(myDbHelper.retornaDataGraficoAnterior(fim));
	        
	        Calendar calendr = Calendar.getInstance();  //Pega a data atual do sistema
	        calendr.set(dt.getYear() + 1900, dt.getMonth(), dt.getDate(), 0, 0);
			// In week mode the picker lands on the Sunday on or before the earlier record's date;
			// in day mode on that date.
			while(!isPesquisaPorDia && calendr.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY){
				calendr.add(Calendar.DATE, -1);
			}
	        
	        int year = calendr.get(Calendar.YEAR);
	        int month = calendr.get(Calendar.MONTH);
	        int day = calendr.get(Calendar.DATE);
	        datePickerFiltro.init (year, month, day, setCurrentTimeOnPicker);
	        ConfiguraTextoDoDatePicker();
		 return pontosDoGrafico;
	 }
	 
	 /**
	  * Points for the current range in day ("dia") or week ("mes") mode; in week mode the end is
	  * pushed to Sunday 00:00, so Saturday is included.
	  */
	 private ArrayList<String> retornaListaPontosGrafico() { 
		 long ini = getDateIni();
	     long fim = getDateFim();
	     if(!isPesquisaPorDia)
	    	 fim += 86400000L;
	     ArrayList<String> pontosDoGrafico;
	     if(isPesquisaPorDia){
	    	 pontosDoGrafico = myDbHelper.GraficoGlicemia(ini, fim, "dia");
	     }
	     else{
	    	 pontosDoGrafico = myDbHelper.GraficoGlicemia(ini, fim, "mes");
	     	}
	    return pontosDoGrafico;
	}
	 
	 /**
	  * Same range as retornaListaPontosGrafico, but read through GraficoGlicemiaDiaSemana; used by
	  * the mode buttons.
	  */
	 private ArrayList<String> retornaListaPontosGraficoDiaSemana(){
		 long ini = getDateIni();
		 long fim = getDateFim();
		 if(!isPesquisaPorDia)
	    	 fim += 86400000L;
		 ArrayList<String> pontosDoGrafico;
		 if(isPesquisaPorDia){
			  pontosDoGrafico = myDbHelper.GraficoGlicemiaDiaSemana(ini, fim, "dia");
		 }else{
			 pontosDoGrafico = myDbHelper.GraficoGlicemiaDiaSemana(ini, fim, "mes");
		 }
		 return pontosDoGrafico;
	 }
	 
	 /**
	  * exibeAlertaFaltaDados uses these two to decide which jump buttons to offer.
	  */
	 private boolean possuiRegistroAposDataSelecionada(){
		 return myDbHelper.possuiRegistroAposData(getDateIni());
	 }
	 
	 private boolean possuiRegistroAnteriorDataSelecionada(){
		 return myDbHelper.possuiRegistroAnteriorData(getDateFim());
	 }
	 
	 @Override
	 public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	        dtSalvaAoRotacionar = new Date(getDateIni());
	        rotacionou = true;
	        setContentView(R.layout.grafico);
	        onCreate();
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) 
            {
                onRotacionarLandscape();
            } 
            else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
                super.onGraficoSelecionado();
                onRotacionarPortrait();
            }
            // onCreate() binds a new panel view, so it is hidden here the same way
            // onWindowFocusChanged does.
            dataScreen.setVisibility(View.GONE);
	    }

		/**
		 * Replaces the chart with the empty-state panel. The next and previous jump buttons appear
		 * only when the database reports records after getDateIni or before getDateFim, and their
		 * texts follow the mode.
		 */
		private void exibeAlertaFaltaDados() {
			bResumo.setVisibility(View.INVISIBLE);
			lNaoHaDados.setVisibility(View.VISIBLE);
			lBarraCinzaGuia.setVisibility(View.GONE);
			mySimpleXYPlot.setVisibility(View.GONE);

			lLegendaLateralDireita.setVisibility(View.GONE);
			tLegendaMGDL.setVisibility(View.GONE);
			tLegendaHoraDias.setVisibility(View.GONE);
			
	   		if(possuiRegistroAposDataSelecionada())
	   			bAvancaDiaGrafico.setVisibility(View.VISIBLE);
	   		else
	   			bAvancaDiaGrafico.setVisibility(View.INVISIBLE);
	   		
	   		if(possuiRegistroAnteriorDataSelecionada())
	   			bVoltaDiaGrafico.setVisibility(View.VISIBLE);
	   		else
	   			bVoltaDiaGrafico.setVisibility(View.INVISIBLE);
	   		
   			if(isPesquisaPorDia)
   			{
   				bAvancaDiaGrafico.setText("próximo dia");
   				bVoltaDiaGrafico.setText("dia anterior");
   				tNaoHaDados.setText("Não há dados para esse dia");
   				
   			}
   			else{
   				bAvancaDiaGrafico.setText("próxima semana");
   				bVoltaDiaGrafico.setText("semana anterior");
   				tNaoHaDados.setText("Não há dados durante essa semana");
   			}
		}
		private SimpleGestureFilter detector;

		@Override
		public void onSwipe(int direction) {

			switch (direction) {

			// A left swipe runs the same forward transition as the next-day button, only when the
			// label is not "Hoje" and that button is not hidden.
			case SimpleGestureFilter.SWIPE_LEFT:
				// A right swipe is not checked and always starts the step-back transition.
				if(!tvDataAtual.getText().equals("Hoje") && bAvancaDia.getVisibility() != View.INVISIBLE)
					animar.startAnimation(left_out);
				break;
			case SimpleGestureFilter.SWIPE_RIGHT:
				animar.startAnimation(right_out);
				break;
			default:
				break;

			}
		}

		/**
		 * Required by SimpleGestureListener; double taps have no effect here.
		 */
		@Override
		public void onDoubleTap() {
		}
}

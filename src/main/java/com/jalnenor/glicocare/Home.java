/*
 * Drives the home screen: it opens each section from its buttons, shows the latest glucose reading
 * on three animated digit wheels along with its time, and totals today's meal calories and
 * carbohydrates. onCreate wires the buttons, marks the app as open in SharedPrefsHelper and reads
 * intent extras that can start Perfil or pass a tip to the DicaAlarme popup. Each onResume reloads
 * the reading, spins the wheels toward its digits, refreshes the date and the daily totals, and
 * deletes a chart image kept under external storage. The wheel digits are held in medida and the
 * scroll distances in the static val_ fields, which a delayed Runnable reads.
 */
package com.jalnenor.glicocare;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnenor.glicocare.util.DataBaseHelper;
import com.jalnenor.glicocare.util.ItemListView;
import com.jalnenor.glicocare.util.SharedPrefsHelper;
import com.webtrends.mobile.analytics.IllegalWebtrendsParameterValueException;
import com.webtrends.mobile.analytics.WebtrendsConfigurator;
import com.webtrends.mobile.analytics.WebtrendsDataCollector;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class Home extends ActivityWithMenu {

    LinearLayout llConsumo, lScreen;
    TextView tvDataUltima;
    DataBaseHelper myDbHelper;
    SharedPrefsHelper prefs;
    TextView tvCarb, tvKcal;
    Intent abrir, i;
    /**
     * These are the distances each wheel must scroll, computed in updateWheel and read by the
     * Runnable it posts.
     */
    static int val_1, val_2, val_3;
    public String[] medida;
    /**
     * The folder path is built from the external storage directory once, when the class loads.
     */
    static String PastaGraficoImg = android.os.Environment.getExternalStorageDirectory() + "/GlicoCare";
    static String NomeGraficoImg = "Glicocare.png";
    boolean exibirToastAlerta;
    boolean exibirPerfil;

 public void onCreate(Bundle savedInstanceState)
 {
  super.onCreate(savedInstanceState);
  super.setView("home");
  setContentView(R.layout.home);
  
  myDbHelper = new DataBaseHelper(this);
  prefs = new SharedPrefsHelper(this);
		// Clearing this flag lets a relaunched DicaAlarme show its popup instead of sending the
		// tip back here.
		prefs.setAplicativoFechado(false);
		WebtrendsConfigurator.ConfigureDC(this);
		try
		{
		  WebtrendsDataCollector.getInstance().onScreenView("/home","onCreate home","onCreate",null,null);
		 } 
		catch (IllegalWebtrendsParameterValueException e)
		{
			// Log an error message as the argument supplied was incorrectly formatted
		   WebtrendsDataCollector.getLog().d(e.getMessage());
		}

  // loadWheel replaces this array in onResume before updateWheel reads it.
  medida = new String[3];

  Button resumo = (Button) findViewById(R.id.btn_resumo);
  Button glicemia = (Button) findViewById(R.id.btn_glicemia);
  Button IrGlicemia = (Button) findViewById(R.id.but_glice);
  Button refeicoes = (Button) findViewById(R.id.btn_refeicoes);
  Button atividades = (Button) findViewById(R.id.btn_atv_fisicas);
  Button medicamentos = (Button) findViewById(R.id.btn_medicamentos);
  Button anotacoes = (Button) findViewById(R.id.btn_anotacoes);
  Button siteDiabetes = (Button) findViewById(R.id.btn_diabetes);
  Button siteBPV = (Button) findViewById(R.id.btn_para_voce);

  tvCarb = (TextView) findViewById(R.id.tvCarb);
  tvKcal = (TextView) findViewById(R.id.tvCaloria);

  llConsumo = (LinearLayout) findViewById(R.id.linLayoutConsumo);

  lScreen = (LinearLayout) findViewById(R.id.screen);

  tvDataUltima = (TextView) findViewById(R.id.textView2);

  initWheel(R.id.num_1);
  initWheel(R.id.num_2);
  initWheel(R.id.num_3);

  resumo.setOnClickListener(openResumo);
  glicemia.setOnClickListener(openGlicemia);
  IrGlicemia.setOnClickListener(openGlicemia);
  llConsumo.setOnClickListener(openRefeicoes);
  refeicoes.setOnClickListener(openRefeicoes);
  atividades.setOnClickListener(openAtividadesFisicas);
  medicamentos.setOnClickListener(openMedicamentos);
  anotacoes.setOnClickListener(openAnotacoes);
  siteDiabetes.setOnClickListener(openPortalDiabetes);
  siteBPV.setOnClickListener(openBayerParaVoce);
  
  i = getIntent();
  
  boolean exibirPopUp = i.getBooleanExtra("abrirPopUpDica", false);
  
  exibirPerfil = i.getBooleanExtra("exibirPerfil", false);

  exibirToastAlerta = i.getBooleanExtra("exibirToast", false);
  
  // Opening Perfil sets the menu position to 4, and exibirPerfil makes the next onResume keep that
  // position instead of resetting it to 0.
  if (exibirPerfil){
   Intent perfil = new Intent(this,Perfil.class);
   ActivityWithMenu.pos = 4 ;
   startActivity(perfil);
  }
  
  // A tip sent with abrirPopUpDica, as DicaAlarme does when the app is marked closed, is passed
  // straight back to it under the same key.
  if (exibirPopUp){
   Intent dica = new Intent(this,DicaAlarme.class);
   dica.putExtra("dica", i.getStringExtra("dica"));
   startActivity(dica);
  }
 }

 private void deletaPrintScreen() {

  // mkdirs creates the folder if it is missing; only the named image is then removed, and the
  // folder stays.
  File myDir = new File(PastaGraficoImg);
  myDir.mkdirs();

  File file = new File(myDir, NomeGraficoImg);

  if (file.exists())
    file.delete();

 }

 // region onResume
 public void onResume()
 {
  super.onResume();

  // In the profile case the reset is skipped once and the flag is cleared, so later resumes show
  // the home content at position 0 again.
  if (!exibirPerfil){
   ActivityWithMenu.pos = 0 ;
   lScreen.setVisibility(View.VISIBLE);
  }else {
   exibirPerfil=false;
  }

  // The reminder toast shows only once per intent, because the flag is cleared right after.
  if (exibirToastAlerta){
   Toast.makeText(this, "Está na hora do seu lembrete: "+i.getStringExtra("lembrete"), Toast.LENGTH_LONG).show();
  }
  
  exibirToastAlerta = false;
  

  // This sets the flag back to true, undoing the false set when a site link was opened.
  ActivityWithMenu.podeFinalizar = true;

  // loadWheel must run before updateWheel, which parses the digits it stores.
  loadWheel();

  updateWheel();

  atualizaDataGlicemia();

  atualizarKcalCarboidrato();
  
  deletaPrintScreen();
  

 }

 // endregion

 public void onStart()
 {
  super.onStart();
 }

 // region OpenDialogs
 private View.OnClickListener openResumo = new View.OnClickListener() {
  public void onClick(View v) {

      // The summary screen takes its date from the preferences, set here to the current time.
      prefs.setDataResumo(new Date().getTime());

   abrir = new Intent(Home.this, Resumo.class);

   startActivity(abrir);
  }

 };

 private View.OnClickListener openGlicemia = new View.OnClickListener() {
  public void onClick(View v) {
   abrir = new Intent(Home.this, Glicemia.class);
   startActivity(abrir);
  }
 };

 private View.OnClickListener openRefeicoes = new View.OnClickListener() {
  public void onClick(View v) {
   abrir = new Intent(Home.this, Refeicoes.class);
   startActivity(abrir);
  }
 };

 private View.OnClickListener openAtividadesFisicas = new View.OnClickListener() {
  public void onClick(View v) {
   abrir = new Intent(Home.this, AtividadesFisicas.class);
   startActivity(abrir);
  }
 };

 private View.OnClickListener openMedicamentos = new View.OnClickListener() {
  public void onClick(View v) {
   abrir = new Intent(Home.this, Medicamentos.class);
   startActivity(abrir);
  }
 };

 private View.OnClickListener openAnotacoes = new View.OnClickListener() {
  public void onClick(View v) {
   abrir = new Intent(Home.this, Anotacoes.class);
   startActivity(abrir);
  }
 };

 private View.OnClickListener openPortalDiabetes = new View.OnClickListener() {
  public void onClick(View v) {
   abrir = new Intent(Intent.ACTION_VIEW, Uri
     .parse("http://www.health-portal.example"));
   startActivity(abrir);
   // The shared podeFinalizar flag is cleared after the browser is launched; onResume sets it to
   // true again on return.
   podeFinalizar = false;
  }
 };

 private View.OnClickListener openBayerParaVoce = new View.OnClickListener() {
  public void onClick(View v) {
   abrir = new Intent(Intent.ACTION_VIEW, Uri
     .parse("http://www.care-signup.example/cadastro/"));
   startActivity(abrir);
   podeFinalizar = false;
  }
 };

 /**
  * Loads the wheel for initial setup
  */
 public void loadWheel()
 {

  // The lookahead (?!^) splits between each pair of characters but not before the first, so "123"
  // gives ["1","2","3"] with no empty leading entry.
  medida = myDbHelper.getMedidaGlicemia().split("(?!^)");
 }

 public void updateWheel()
 {

  // Only the first three entries are parsed, each as one digit, so the stored value needs at least
  // three digits.
  int temp1 = Integer.parseInt(medida[0]);
  int temp2 = Integer.parseInt(medida[1]);
  int temp3 = Integer.parseInt(medida[2]);

  val_1 = getWheel(R.id.num_1).getCurrentItem();
  val_2 = getWheel(R.id.num_2).getCurrentItem();
  val_3 = getWheel(R.id.num_3).getCurrentItem();

  // Each branch yields target minus current item, or 0 when they are equal: current 2 with target
  // 7 scrolls 5 forward, and current 8 with target 3 scrolls 5 back.
  if (val_1 == temp1)
  {
   val_1 = 0;
  } else if (val_1 < temp1)
  {
   val_1 = (temp1 - val_1);
  } else if (val_1 > temp1)
  {
   val_1 = (temp1 - val_1);
  }

  if (val_2 == temp2)
  {
   val_2 = 0;
  } else if (val_2 < temp2)
  {
   val_2 = (temp2 - val_2);
  } else if (val_2 > temp2)
  {
   val_2 = (temp2 - val_2);
  }

  if (val_3 == temp3)
  {
   val_3 = 0;
  } else if (val_3 < temp3)
  {
   val_3 = (temp3 - val_3);
  } else if (val_3 > temp3)
  {
   val_3 = (temp3 - val_3);
  }

  Handler handler = new Handler();
  // The scroll starts 300 ms later, and mixWheel then animates each wheel over 3000 ms.
  handler.postDelayed(new Runnable() {
   public void run() {
    mixWheel(R.id.num_1, val_1);
    mixWheel(R.id.num_2, val_2);
    mixWheel(R.id.num_3, val_3);
   }

  }, 300);

 }

 /**
  * Atualiza a data mais recente de uma medida de Glicemia.
  */
 public void atualizaDataGlicemia()
 {
  long lngUltimaGlicemia = myDbHelper.getDataGlicemia();

     // The latest reading time is stored as the glicemia screen date, the same key Glicemia writes
     // before opening the form.
     prefs.setCurrentGlicemiaScreen(lngUltimaGlicemia);

  // 0 means there is no reading, so the label is cleared; otherwise it shows day, month, year,
  // hour and minute in pt-BR format.
  if (lngUltimaGlicemia == 0)
  {
   tvDataUltima.setText("");
  } else
  {
   Date dtUltimaGlicemia = new Date(lngUltimaGlicemia);

   Locale Brazil = new Locale("pt", "BR");
   SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy - HH:mm", Brazil);
   String currentDateandTime = sdf.format(dtUltimaGlicemia);
   tvDataUltima.setText(currentDateandTime);
  }
 }

 private void initWheel(int id)
 {
  WheelView wheel = getWheel(id);
  // Each wheel shows the digits 0 to 9, wraps around and is disabled, so only mixWheel moves it.
  wheel.setViewAdapter(new NumericWheelAdapter(this, 0, 9));
  wheel.setCurrentItem(55);

  wheel.addChangingListener(changedListener);
  wheel.addScrollingListener(scrolledListener);

  wheel.setCyclic(true);
  wheel.setInterpolator(new AnticipateOvershootInterpolator());

  wheel.setEnabled(false);
 }

 // Wheel scrolled flag
 private boolean wheelScrolled = false;

 // Wheel scrolled listener
 OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
  public void onScrollingStarted(WheelView wheel)
  {
   wheelScrolled = true;
  }

  public void onScrollingFinished(WheelView wheel)
  {
   wheelScrolled = false;
  }
 };

 // Wheel changed listener
 private final OnWheelChangedListener changedListener = new OnWheelChangedListener() {
  public void onChanged(WheelView wheel, int oldValue, int newValue)
  {
  }

 };

 private WheelView getWheel(int id)
 {
  return (WheelView) findViewById(id);
 }

 private void mixWheel(int id, int val)
 {
  getWheel(id).scroll(val, 3000);
 }

 public void atualizarKcalCarboidrato()
 {
  // The bounds are the day's edges, 00:00:00.000 to 23:59:59.999.
  Date dtIni = new Date();
  dtIni.setHours(0);
  dtIni.setMinutes(0);
  dtIni.setSeconds(0);
  // This drops the milliseconds: 1234567 ms becomes 1234000 ms, so the start falls exactly at
  // midnight.
  dtIni.setTime(dtIni.getTime() / 1000 * 1000);

  Date dtFim = new Date();
  dtFim.setHours(23);
  dtFim.setMinutes(59);
  dtFim.setSeconds(59);
  // Adding 999 after truncating puts the end on the last millisecond of the day.
  dtFim.setTime(dtFim.getTime() / 1000 * 1000 + 999);

  ArrayList<ItemListView> list = myDbHelper.getItensRefeicoes(dtIni.getTime(),
    dtFim.getTime());

  int somaKcal = 0;
  int somaCarb = 0;

  for (ItemListView item : list)
  {
   // Each value is rounded before summing, as Refeicoes does, so 2.7 plus 2.7 gives 6.
   somaKcal += Math.round(item.getCaloria());
   somaCarb += Math.round(item.getCarboidrato());
  }

  tvCarb.setText(String.valueOf(somaCarb));
  tvKcal.setText(String.valueOf(somaKcal));

 }
 // endregion

}

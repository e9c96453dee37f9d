/*
 * Lets the user edit a personal profile, a list of medications and a weekly tips alert. onCreate
 * binds the views and listeners, then carregarDadosPessoais fills the form from SharedPrefsHelper
 * and createListView builds one editable row per medication from DataBaseHelper. Adding or
 * deleting a medication writes to the database at once. Name edits, profile fields and the tips
 * alarm are only written when the main save button runs salvarDados. The toggle's checked state is
 * the one value that both the alarm code and the saved profile read.
 */
package com.jalnenor.glicocare;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.jalnenor.glicocare.util.DataBaseHelper;
import com.jalnenor.glicocare.util.ItemListView;
import com.jalnenor.glicocare.util.SharedPrefsHelper;

import java.util.ArrayList;

public class Perfil extends ActivityWithMenu implements AdapterView.OnItemClickListener {

    EditText etNome, etIdade, etMedicamento;
    Button bAdicionar, bSalvar;
    RadioGroup rgSexo, rgDiabetes;
    RadioButton rbHomem, rbMulher, rbTipo1, rbTipo2;
    ToggleButton tgSexo, toggleDicas;
    SharedPrefsHelper prefs;
    DataBaseHelper myDbHelper;
    /**
     * Holds the rows most recently read from the "remedio" table; each createListView call
     * replaces it.
     */
    ArrayList<ItemListView> itens;
    LinearLayout layoutlista, llDadosMedicamento;
    PendingIntent oAlarme;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setView("perfil");
        setContentView(R.layout.perfil);

        prefs = new SharedPrefsHelper(Perfil.this);
        myDbHelper = new DataBaseHelper(this);

        // btnTermo opens the terms screen, and novo_valor is the main profile save button. That
        // button is separate from bSalvar, which only stores a new medication.
        Button termo = (Button) findViewById(R.id.btnTermo);
        Button btnSalvar = (Button) findViewById(R.id.novo_valor);
        this.etNome = (EditText) findViewById(R.id.etNome);
        this.etIdade = (EditText) findViewById(R.id.etIdade);
        this.etMedicamento = (EditText) findViewById(R.id.etNomeMedicamento);
        this.rgSexo = (RadioGroup) findViewById(R.id.rgSexo);
        this.rgDiabetes = (RadioGroup) findViewById(R.id.rgDiabetes);
        this.rbHomem = (RadioButton) findViewById(R.id.rHomem);
        this.rbMulher = (RadioButton) findViewById(R.id.rMulher);
        this.rbTipo1 = (RadioButton) findViewById(R.id.rTipo1);
        this.rbTipo2 = (RadioButton) findViewById(R.id.rTipo2);
        this.bAdicionar = (Button) findViewById(R.id.btAdicionar);
        this.bSalvar = (Button) findViewById(R.id.btSalvar);
        this.toggleDicas = (ToggleButton) findViewById(R.id.toggle_dicas);
        this.llDadosMedicamento = (LinearLayout) findViewById(R.id.llNovoMedicamento);
        this.layoutlista = (LinearLayout) findViewById(R.id.layoutLista);

        // These listeners are attached before carregarDadosPessoais runs, so its setChecked calls
        // also switch each radio button to its highlighted icon.
        this.rbHomem.setOnCheckedChangeListener(rbHomemListener);
        this.rbMulher.setOnCheckedChangeListener(rbMulherListener);
        this.toggleDicas.setOnCheckedChangeListener(toggleListener);
        this.bAdicionar.setOnClickListener(adicionarMedicamento);
        this.bSalvar.setOnClickListener(salvarMedicamento);
        rbTipo1.setOnCheckedChangeListener(rbDiabete1);
        rbTipo2.setOnCheckedChangeListener(rbDiabete2);

        // The new-medication form stays hidden until bAdicionar is tapped.
        llDadosMedicamento.setVisibility(View.GONE);

        termo.setOnClickListener(openTermo);
        btnSalvar.setOnClickListener(salvarDados);

        ((LinearLayout) layoutlista.getParent()).setVisibility(View.GONE);

        carregarDadosPessoais();
        createListView();
    }

    /**
     * Copies the stored PerfilDados into the form. A sexo or diabetesTipo code other than 0 or 1
     * leaves both buttons of that group unchecked. An age of -1 or 0 leaves the age field empty,
     * so a profile saved without an age never shows "-1".
     */
    private void carregarDadosPessoais() {
        PerfilDados perfilDados = prefs.getPerfil();

        this.etNome.setText(perfilDados.nome);

        if (perfilDados.idade != -1 && perfilDados.idade != 0) {
            this.etIdade.setText(String.valueOf(perfilDados.idade));
        }

        switch (perfilDados.sexo) {
            case 0:
                this.rbHomem.setChecked(true);
                break;
            case 1:
                this.rbMulher.setChecked(true);
                break;
        }

        switch (perfilDados.diabetesTipo) {
            case 0:
                this.rbTipo1.setChecked(true);
                break;
            case 1:
                this.rbTipo2.setChecked(true);
                break;
        }

        boolean exibirDicas = perfilDados.exibirDicas;
        if (exibirDicas == true) {
            // The icon is set here directly because toggleListener only runs when the checked
            // state actually changes.
            this.toggleDicas.setBackgroundResource(R.drawable.on_icon);
            // On the first visit to the profile, the tips alarm is scheduled right away
            if (prefs.getFirstTimePerfil()) {
                // The flag is cleared first, so later visits only restore the toggle and never
                // schedule the alarm from here.
                prefs.setFirstTimePerfil(false);
                // The toggle is checked before setDicas because setDicas reads isChecked to choose
                // between ativarDicas and desativarDicas.
                this.toggleDicas.setChecked(true);
                setDicas();
            }
        } else {
            this.toggleDicas.setBackgroundResource(R.drawable.off_icon);
        }
        // Restores the stored state on every load. When the toggle already has this state,
        // toggleListener does not run and no toast appears.
        this.toggleDicas.setChecked(perfilDados.exibirDicas);
    }

    /**
     * Applies the toggle's current state to the system alarm: checked schedules it through
     * ativarDicas, and unchecked cancels it through desativarDicas. This runs on every profile
     * save, so the alarm is scheduled again even when the toggle did not change.
     */
    private void setDicas() {
        boolean exibirDicas = this.toggleDicas.isChecked();

        if (exibirDicas == true) {
            this.ativarDicas();
        } else {
            this.desativarDicas();
        }
    }

    /**
     * Reads the form into a new PerfilDados and stores it with prefs.setPerfil.
     * getCheckedRadioButtonId returns -1 when nothing is checked, which matches no case, so the
     * defaults of 0 remain. A form with no selections therefore saves sexo 0 and diabetesTipo 0,
     * the same codes as rHomem and rTipo1.
     */
    private void salvarDadosPessoais() {
        PerfilDados perfil = new PerfilDados();

        String nome = this.etNome.getText().toString();

        // -1 marks an empty age field, and carregarDadosPessoais treats it as no age.
        int idade = -1;
        if (!this.etIdade.getText().toString().equals(""))
            idade = Integer.parseInt(this.etIdade.getText().toString());

        int diabetesTipo = 0;
        switch (this.rgDiabetes.getCheckedRadioButtonId()) {
            case R.id.rTipo1:
                diabetesTipo = 0;
                break;
            case R.id.rTipo2:
                diabetesTipo = 1;
                break;
        }

        int sexo = 0;
        switch (this.rgSexo.getCheckedRadioButtonId()) {
            case R.id.rHomem:
                sexo = 0;
                break;
            case R.id.rMulher:
                sexo = 1;
                break;
        }

        boolean exibirDicas = this.toggleDicas.isChecked();

        perfil.nome = nome;
        perfil.idade = idade;
        perfil.sexo = sexo;
        perfil.diabetesTipo = diabetesTipo;
        perfil.exibirDicas = exibirDicas;

        prefs.setPerfil(perfil);
    }

    /**
     * This and the three other radio listeners only swap a button's drawable between its normal
     * and "_over" image; they change no stored data.
     */
    private CompoundButton.OnCheckedChangeListener rbHomemListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                rbHomem.setButtonDrawable(R.drawable.homem_over);
            } else {
                rbHomem.setButtonDrawable(R.drawable.homem);
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener rbMulherListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                rbMulher.setButtonDrawable(R.drawable.mulher_over);
            } else {
                rbMulher.setButtonDrawable(R.drawable.mulher);
            }
        }
    };

    /**
     * Only updates the icon and shows a toast. The alarm itself changes only when salvarDados
     * calls setDicas, so leaving without saving keeps the old alarm.
     */
    private CompoundButton.OnCheckedChangeListener toggleListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                toggleDicas.setBackgroundResource(R.drawable.on_icon);
                Toast.makeText(Perfil.this, "Você receberá dicas toda segunda - feira as 10:00.", Toast.LENGTH_SHORT).show();
            } else {
                toggleDicas.setBackgroundResource(R.drawable.off_icon);
                Toast.makeText(Perfil.this, "O Alerta de dicas será desativado.", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener rbDiabete1 = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                rbTipo1.setButtonDrawable(R.drawable.imagem_1_over);
            } else {
                rbTipo1.setButtonDrawable(R.drawable.imagem_1);
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener rbDiabete2 = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                rbTipo2.setButtonDrawable(R.drawable.imagem_2_over);
            } else {
                rbTipo2.setButtonDrawable(R.drawable.imagem_2);
            }
        }
    };

    private final View.OnClickListener openTermo = new View.OnClickListener() {
        public void onClick(View v) {
            Intent i = new Intent(Perfil.this, Termo.class);
            i.putExtra("exibirTermo", true);
            startActivity(i);
        }
    };

    private View.OnClickListener adicionarMedicamento = new View.OnClickListener() {

        public void onClick(View v) {

            llDadosMedicamento.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Inserts the typed name right away, without waiting for the main save button. After saving,
     * the field is cleared, the form is hidden again and the list is rebuilt so the new row
     * appears. An empty field only shows a toast near the top of the screen.
     */
    private View.OnClickListener salvarMedicamento = new View.OnClickListener() {

        public void onClick(View v) {

            if (!etMedicamento.getText().toString().equals("")) {
                myDbHelper.salvarMedicamento(etMedicamento.getText().toString());
                etMedicamento.setText("");
                llDadosMedicamento.setVisibility(View.GONE);

                createListView();
            } else {
                Toast toast = Toast.makeText(Perfil.this, "O campo ''medicamento'' est\u00e1 vazio.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 60);
                toast.show();
            }
        }
    };

    /**
     * Saves in order: profile fields, then edited medication names, then the alarm, and only then
     * calls onBackPressed. Everything is therefore stored while the views still hold the user's
     * values.
     */
    private final View.OnClickListener salvarDados = new View.OnClickListener() {
        public void onClick(View v) {
            salvarDadosPessoais();
            salvarAlteracoesMedicamentos();
            setDicas();
            Perfil.this.onBackPressed();
        }
    };

    /**
     * createListView set the delete button's view id to the medication's database id, so v.getId()
     * names the row to delete. The list is rebuilt at once, which also drops unsaved name edits in
     * the other rows.
     */
    private View.OnClickListener removerListener = new View.OnClickListener() {

        public void onClick(View v) {
            myDbHelper.apagarMedicamento(v.getId());
            createListView();

        }
    };

    // Swallows the Enter key so medication names stay on a single line
    private final View.OnKeyListener etKeyListener = new View.OnKeyListener() {
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
                return true;

            return false;
        }
    };

    /**
     * Writes back every row's name, edited or not, keyed by the EditText's id, which
     * createListView set to the database id. Each child of layoutlista is cast to LinearLayout;
     * this holds because createListView only adds LinearLayout rows.
     */
    private void salvarAlteracoesMedicamentos() {
        for (int i = 0; i < layoutlista.getChildCount(); i++) {

            LinearLayout ll = (LinearLayout) layoutlista.getChildAt(i);

            for (int j = 0; j < ll.getChildCount(); j++) {
                if (ll.getChildAt(j) instanceof EditText) {
                    EditText editText = (EditText) ll.getChildAt(j);
                    myDbHelper.updateMedicamento(editText.getId(), editText.getText().toString());
                }
            }
        }
    }

    /**
     * Rebuilds the medication rows from scratch. It reads all "remedio" items, removes the old
     * rows and, if there are items, shows the list's parent and adds one horizontal row per item.
     * The EditText and the delete Button both get the item's id as their view id. removerListener
     * and salvarAlteracoesMedicamentos use that id as the database key.
     */
    protected void createListView() {

        itens = myDbHelper.whichTable(0, 0, "remedio");

        this.layoutlista.removeAllViews();

        // With no items, the whole list container is hidden rather than left empty.
        if (itens.isEmpty()) {
            ((LinearLayout) layoutlista.getParent()).setVisibility(View.GONE);
        } else {
            ((LinearLayout) layoutlista.getParent()).setVisibility(View.VISIBLE);
            for (ItemListView item : itens) {

                EditText ed = new EditText(this);
                ed.setText(item.getDescricao());
                ed.setBackgroundColor(Color.TRANSPARENT);
                ed.setOnKeyListener(etKeyListener);
                ed.setId(item.getId());

                Button btRemover = new Button(this);
                btRemover.setBackgroundResource(R.drawable.button_del);
                btRemover.setOnClickListener(removerListener);
                btRemover.setId(item.getId());

                LinearLayout ll = new LinearLayout(this);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                // Row sizes are fixed pixel values derived from the display width.
                Display display = getWindowManager().getDefaultDisplay();
                int width = display.getWidth();

                LinearLayout.LayoutParams edParams;
                LinearLayout.LayoutParams btParams;

                // A 240-pixel-wide screen gets a narrower layout: the name field is 240 - 80 = 160
                // px wide, and the delete button is 23 by 23 px with a 23 px left margin. A 480 px
                // screen instead gets a 380 px field and a 45 by 45 px button.
                if (width == 240) {
                    edParams = new LinearLayout.LayoutParams(width - 80, LinearLayout.LayoutParams.WRAP_CONTENT);
                    btParams = new LinearLayout.LayoutParams(23, 23);
                    btParams.setMargins(23, 0, 0, 0);
                } else {
                    edParams = new LinearLayout.LayoutParams(width - 100, LinearLayout.LayoutParams.WRAP_CONTENT);
                    btParams = new LinearLayout.LayoutParams(45, 45);
                }

                edParams.setMargins(0, 5, 5, 5);

                ll.addView(ed, edParams);
                ll.addView(btRemover, btParams);

                this.layoutlista.addView(ll);


            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    /**
     * Hands the scheduling to BootService.ativaAlarme, together with this activity's AlarmManager.
     */
    public void ativarDicas() {
        BootService boot = new BootService();
        AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        boot.ativaAlarme(this, alarmManager);
    }


    /**
     * AlarmManager matches PendingIntents with Intent.filterEquals, which ignores extras. This
     * call therefore cancels only an alarm whose broadcast PendingIntent targets AlarmReceiver
     * with request code 0.
     */
    public void desativarDicas() {
        AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), 0));
    }
}

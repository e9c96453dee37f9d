/*
 * Shows the tip text from the "dica" extra in a popup with a close button, unless the preferences
 * mark the app as closed.
 */
package com.jalnenor.glicocare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalnenor.glicocare.util.SharedPrefsHelper;

public class DicaAlarme extends Activity {

    TextView conteudo;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_dica);
        //definir layout da janela
        Intent i = getIntent();
        
        SharedPrefsHelper prefs = new SharedPrefsHelper(DicaAlarme.this);
        
        // When the app is marked closed, the tip goes to Home with abrirPopUpDica set. Home clears
        // that flag in onCreate and starts this activity again, so the second launch takes the
        // popup branch.
        if (prefs.getAplicativoFechado()){
            
            Intent home = new Intent(DicaAlarme.this,Home.class);
            
            home.putExtra("abrirPopUpDica", true);
            
            home.putExtra("dica",i.getStringExtra("dica"));
            
            startActivity(home);
            
            finish();
            
        }else {
        
        conteudo = (TextView) findViewById(R.id.tvdicapopup);
        
        conteudo.setText(i.getStringExtra("dica"));
            
        Button close = (Button) findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {  
            @Override
            public void onClick(View v) {
                // Closing only finishes the popup, which returns to whatever screen started it.
                finish();  
            }
        });  
    }
        
    }
}

/*
 * Shows the products screen and reports a "/produto" screen view to Webtrends analytics. Tapping
 * either of two areas opens ProdutosLink, passing a different "link" extra that ProdutosLink uses
 * to pick its layout.
 */
package com.jalnenor.glicocare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.webtrends.mobile.analytics.IllegalWebtrendsParameterValueException;
import com.webtrends.mobile.analytics.WebtrendsDataCollector;

public class Produtos extends ActivityWithMenu {

    LinearLayout link1, link2;
    Intent i;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setView("produtos");
        setContentView(R.layout.produtos);

        link1 = (LinearLayout) findViewById(R.id.link1);
        link2 = (LinearLayout) findViewById(R.id.link2);

        // An analytics error is only logged, so a rejected parameter never stops the screen from
        // opening.
        try {
            WebtrendsDataCollector.getInstance().onScreenView(
                    "/produto",
                    "onCreate produto",
                    "onCreate",
                    null,
                    null
            );
        } catch (IllegalWebtrendsParameterValueException ex) {
            WebtrendsDataCollector.getLog().d(ex.getMessage());
        }

        link1.setOnClickListener(abrirLink1);
        link2.setOnClickListener(abrirLink2);
    }

    /**
     * Both listeners reuse the field i. Each tap builds a fresh Intent, so the field only keeps
     * the one started last.
     */
    private final View.OnClickListener abrirLink1 = new View.OnClickListener() {
        public void onClick(View v) {
            i = new Intent(Produtos.this, ProdutosLink.class);
            i.putExtra("link", "link1");
            startActivity(i);
        }
    };

    private final View.OnClickListener abrirLink2 = new View.OnClickListener() {
        public void onClick(View v) {
            i = new Intent(Produtos.this, ProdutosLink.class);
            i.putExtra("link", "link2");
            startActivity(i);
        }
    };

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        finish();
        super.onDestroy();

    }

}

/*
 * Walks from Home through SubMenu, Produtos and Bayer and checks the intents that buttons hand to
 * other apps: web pages as data strings, calls as ACTION_CALL with a tel: number, and e-mail
 * inside another intent. Screens inside the app are reached by opening the intent the previous tap
 * started, as a user would reach them.
 */
package com.jalnenor.glicocare;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Job 14: the external sites, calls and e-mail, and the tab bar that leads to them. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {

	@Before
	public void start() throws Exception {
		App.launch();
	}

	/**
	 * Taps first and only then reads App.next, so the intent returned is the one this tap started.
	 */
	private static Intent tapped(Activity activity, int id) {
		App.tap(activity, id);
		return App.next(activity);
	}

	@Test
	public void homeSitesProductPagesAndContactsHandOverToOtherApps() {
		Home home = App.open(Home.class);
		assertEquals("http://www.health-portal.example", tapped(home, R.id.btn_diabetes).getDataString());
		assertEquals("http://www.care-signup.example/cadastro/", tapped(home, R.id.btn_para_voce).getDataString());

		// ImageButton5 names SubMenu as its component, so the check is on the class name and not
		// on data.
		Intent toSubMenu = tapped(home, R.id.ImageButton5);
		assertEquals(SubMenu.class.getName(), toSubMenu.getComponent().getClassName());
		SubMenu subMenu = App.open(toSubMenu);
		Produtos produtos = App.open(tapped(subMenu, R.id.ImageButton6));
		ProdutosLink page = App.open(tapped(produtos, R.id.link1));
		assertEquals(Intent.ACTION_VIEW, tapped(page, R.id.site).getAction());
		Intent call = tapped(page, R.id.ligacao);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:08000000000", call.getDataString());
		page = App.open(tapped(produtos, R.id.link2));
		assertEquals(Intent.ACTION_CALL, tapped(page, R.id.ligacao).getAction());

		subMenu = App.open(SubMenu.class);
		Bayer bayer = App.open(tapped(subMenu, R.id.ImageButton7));
		assertEquals("http://www.site.example", tapped(bayer, R.id.imgSite).getDataString());
		assertEquals("tel:08000000000", tapped(bayer, R.id.imgTelefone).getDataString());
		// The address sits in the intent carried under EXTRA_INTENT, the way a chooser intent
		// carries its target, not in the tapped intent itself.
		Intent email = tapped(bayer, R.id.imgEmail).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("sac@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		subMenu = App.open(SubMenu.class);
		assertEquals(Dicas.class.getName(), tapped(subMenu, R.id.ImageButton8).getComponent().getClassName());
	}
}

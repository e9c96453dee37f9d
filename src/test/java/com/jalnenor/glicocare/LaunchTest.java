/*
 * Follows the app's start. The first launch copies two SQLite databases into the database folder
 * and leads to the terms screen; accepting opens Home, which then opens the profile, and later
 * launches skip the terms. The tests also check that refusing closes the app and that the terms
 * opened from the profile show no buttons. Another test checks that a launch while a second
 * connection holds a write transaction keeps the stored readings.
 */
package com.jalnenor.glicocare;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.webkit.WebView;

import com.jalnenor.glicocare.util.DataBaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the first launch, the terms of use and the later launches. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void firstLaunchCopiesDatabasesShowsTermsAndAcceptingOpensHomeThenProfile() throws Exception {
		Intent toTermo = App.launch();
		// The database folder is found as the parent of a database path, and both copies must be
		// non-empty files inside it.
		File folder = RuntimeEnvironment.getApplication().getDatabasePath("diabetes").getParentFile();
		assertTrue(new File(folder, "diabetes.sqlite").length() > 0);
		assertTrue(new File(folder, "resource.sqlite").length() > 0);

		Termo termo = App.open(toTermo);
		assertEquals("file:///android_asset/termo.html", shadowOf((WebView) termo.findViewById(R.id.page)).getLastLoadedUrl());
		assertEquals(View.VISIBLE, termo.findViewById(R.id.aceito).getVisibility());
		App.tap(termo, R.id.aceito);
		assertTrue(termo.isFinishing());
		Intent toHome = App.next(termo);
		assertEquals(Home.class.getName(), toHome.getComponent().getClassName());

		Home home = App.open(toHome);
		// Right after the first acceptance, Home goes on to start the profile screen.
		assertEquals(Perfil.class.getName(), App.next(home).getComponent().getClassName());

		// Accepted once: the next launch passes the terms straight to Home.
		Termo again = App.open(App.launch());
		assertTrue(again.isFinishing());
		assertEquals(Home.class.getName(), App.next(again).getComponent().getClassName());
	}

	@Test
	public void aLaunchWhileTheDatabaseIsBusyKeepsTheUsersRecords() throws Exception {
		App.launch();
		new DataBaseHelper(RuntimeEnvironment.getApplication()).salvarGlicemia(111, System.currentTimeMillis(), 0);
		File file = new File(RuntimeEnvironment.getApplication().getDatabasePath("diabetes").getParentFile(), "diabetes.sqlite");
		// A second connection opens a transaction and writes, holding the lock while the app
		// launches again. The transaction then ends without being marked successful, so its no-op
		// update rolls back, and the reading saved earlier must still be the only row.
		SQLiteDatabase writer = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		writer.beginTransaction();
		writer.execSQL("UPDATE medida SET jejum = jejum");
		App.launch();
		writer.endTransaction();
		assertEquals(1, DatabaseUtils.queryNumEntries(writer, "medida"));
		writer.close();
	}

	@Test
	public void refusingClosesTheAppAndTheTermsComeBackOnTheNextLaunch() throws Exception {
		Termo termo = App.open(App.launch());
		App.tap(termo, R.id.nAceito);
		assertTrue(termo.isFinishing());
		// Refusing starts no other screen.
		assertNull(App.next(termo));

		Termo again = App.open(App.launch());
		assertEquals(View.VISIBLE, again.findViewById(R.id.aceito).getVisibility());
	}

	@Test
	public void profileShowsTheTermsWithoutButtons() throws Exception {
		// The terms are accepted first, and only then is the profile opened.
		App.open(App.launch()).findViewById(R.id.aceito).performClick();
		Perfil perfil = App.open(Perfil.class);
		App.tap(perfil, R.id.btnTermo);
		Termo termo = App.open(App.next(perfil));
		assertEquals(View.GONE, termo.findViewById(R.id.aceito).getVisibility());
		assertEquals(View.GONE, termo.findViewById(R.id.nAceito).getVisibility());
		assertEquals("file:///android_asset/termo.html", shadowOf((WebView) termo.findViewById(R.id.page)).getLastLoadedUrl());
	}
}

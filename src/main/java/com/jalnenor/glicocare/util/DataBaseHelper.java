/*
 * Stores and reads the app's records in two SQLite files: one of user entries (glucose readings,
 * exercise, notes, medicines, meals, reminders) and one resource file of tips and foods.
 * createDataBase and createDataBase2 copy each file from the app's assets when their check finds
 * none, and deleteDataBase2 removes the resource copy after the app version changes. Most data
 * methods open their file by path into the static myDataBase handle, run SQL, read the cursor into
 * list items or plain values, and then close the helper, so they need no prior open. The chart
 * methods turn reading timestamps into x positions and return flat lists of alternating position
 * and value strings. Every instance shares the static handle and DB_PATH.
 */
package com.jalnenor.glicocare.util;

import android.app.Service;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Extends SQLiteOpenHelper mainly for getReadableDatabase and close. The data methods skip the
 * helper's own file and open the .sqlite copies directly by path.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	// The application's database folder, taken from the context by the constructors.
	private static String DB_PATH = "/data/data/com.jalnenor.glicocare/databases/";

	/**
	 * Base names of the two files. The .sqlite suffix is added wherever a path, asset name or
	 * deleteDatabase argument is built, but not in the super constructor calls.
	 */
	private static String DB_NAME1 = "diabetes";
	private static String DB_NAME2 = "resource";
	/**
	 * Table and view names, which are also the keys whichTable compares its tabela argument
	 * against.
	 */
	private static String TABLE_MEDIDA = "medida";
	private static String TABLE_ATIVIDADE = "exercicio";
	private static String TABLE_MEDICAMENTO = "remedio";
	private static String TABLE_MEDICAMENTO_INGERIDO = "remedio_ingerido";
	private static String TABLE_ANOTACOES = "fator_stress";
	private static String TABLE_DICAS = "dica";
	private static String TABLE_REFEICOES = "alimento_ingerido";
	private static String TABLE_ALIMENTOS = "alimento";
	private static String TABLE_LEMBRETE = "lembrete";
	private static String VIEW_RESUMO = "resumo";

	/**
	 * Static, so every instance shares one handle. Whichever of openDataBase and openDataBase2 ran
	 * last decides which file the next query reaches, and close() on any instance closes it.
	 */
	private static SQLiteDatabase myDataBase;
	/**
	 * Cursor of the latest query, kept in a field. precisaResetar replaces it while getDicaDoDia
	 * is still looping over it.
	 */
	Cursor query_result;

	/**
	 * getAlimentos fills this with food names. The lists named itens inside methods are locals
	 * that shadow it.
	 */
	public static ArrayList<String> itens;

	/**
	 * Used for the database path, the assets, the package info and the shared preferences helper.
	 */
	private final Context myContext;

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 * 
	 * @param context
	 */
	public DataBaseHelper(Context context) {

		// Passes version 1 while onCreate and onUpgrade are empty, so the helper never builds or
		// migrates a schema. The tables come from the copied asset.
		super(context, DB_NAME1, null, 1);
		this.myContext = context;
		// DB_PATH is static and each construction rewrites it with the parent folder of the
		// helper's file, which is the app's databases folder for either name.
		DB_PATH = context.getDatabasePath(DB_NAME1).getParent() + "/";
	}

	/**
	 * Java picks this overload only when the argument's static type is Service. A Service passed
	 * as a plain Context goes to the constructor above and gets the diabetes helper name.
	 */
	public DataBaseHelper(Service context) {
		super(context, DB_NAME2, null, 1);
		this.myContext = context;
		DB_PATH = context.getDatabasePath(DB_NAME2).getParent() + "/";
	}

	/**
	 * Deleta o DB2 quando tem actualizacao do app
	 * */
	public void deleteDataBase2() {
		try {
			// getPackageInfo with flags 0 supplies versionCode. A NameNotFoundException is caught
			// below and leaves both the file and the stored version unchanged.
			PackageInfo pinfo = myContext.getPackageManager().getPackageInfo(
					myContext.getPackageName(), 0);
			// The stored app version is read and written through SharedPrefsHelper.
			SharedPrefsHelper myPrefsHelper = new SharedPrefsHelper(myContext);

			int versionNumber = pinfo.versionCode;

			// Usuário já possui o DB instalado, mas fez uma actualizacao do app
			if (versionNumber != myPrefsHelper.getAppVersion()) {
				// deleta o DB2
				if (this.checkDataBase2()) {
					// deleteDatabase resolves the name inside the app's databases folder, the same
					// folder DB_PATH points at, and returns false when nothing was removed.
					boolean delete = myContext.deleteDatabase(DB_NAME2
							+ ".sqlite");
					if (delete == true) {
						// The stored version advances only after a successful delete. If the
						// resource file was absent, no version is saved and the next call compares
						// again. Once the file is deleted, a later createDataBase2 finds nothing
						// and copies the asset afresh.
						myPrefsHelper.setAppversion(versionNumber);
					}
				}
			}

		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * */
	public void createDataBase() throws IOException {

		boolean dbExist = checkDataBase();
		if (!dbExist) {

			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are gonna be able to overwrite that
			// database with our database.
			this.getReadableDatabase();

			try {
				// getReadableDatabase above opens the helper's own file, named without .sqlite,
				// which makes sure the databases folder exists before FileOutputStream writes
				// DB_NAME1.sqlite beside it.
				copyDataBase();

			} catch (IOException e) {
				// Error is not an Exception, so catch (Exception) blocks in callers do not stop
				// it. The IOException is not attached as its cause.
				throw new Error("Erro ao copiar Banco de dados ''Diabetes''");
			}
		}

	}

	public void createDataBase2() throws IOException {

		// checkDataBase2 counts the file as present only if it opens read-write. A file that
		// exists but fails to open goes on to be copied over.
		boolean dbExist = checkDataBase2();

		if (!dbExist) {
			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are gonna be able to overwrite that
			// database with our database.
			this.getReadableDatabase();

			try {
				copyDataBase2();

			} catch (IOException e) {
				// Same Error wrapping as createDataBase, with the resource file named in the
				// message.
				throw new Error("Erro ao copiar Banco de dados ''Resource''");

			}
		}

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {

		// Stays null when the open throws, and the return below reads that as a failed open.
		SQLiteDatabase checkDB = null;

		// Opening read-write doubles as the existence test. A file that is there but cannot be
		// opened, e.g. while it is busy, still counts as present, so the user's records are never
		// overwritten by the asset copy.
		String myPath = DB_PATH + DB_NAME1 + ".sqlite";
		try {
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);

		} catch (SQLiteException e) {
			// database does't exist yet.

		}

		if (checkDB != null) {

			checkDB.close();

		}

		// Example: a readable file gives a non-null checkDB and true. A file that exists but fails
		// to open gives null, but exists() is true. No file gives false.
		return checkDB != null || new File(myPath).exists();
	}

	private boolean checkDataBase2() {

		SQLiteDatabase checkDB = null;

		try {
			String myPath = DB_PATH + DB_NAME2 + ".sqlite";
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);

		} catch (SQLiteException e) {
			// database does't exist yet.

		}

		if (checkDB != null) {

			checkDB.close();

		}

		// There is no exists() fallback here, unlike checkDataBase, so any open failure reads as
		// absent.
		return checkDB != null;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring bytestream.
	 * */
	private void copyDataBase() throws IOException {

		// Open your local db as the input stream
		AssetManager mgr = myContext.getAssets();
		// AssetManager.open throws IOException when the asset is missing, and createDataBase turns
		// that into an Error.
		InputStream myInput = mgr.open(DB_NAME1 + ".sqlite");

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME1 + ".sqlite";

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which ends the loop. Each pass writes only the bytes
		// just read, so a 2500-byte asset copies as 1024, 1024 and 452. FileOutputStream truncates
		// an existing file, so the copy replaces whatever the path held.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	/**
	 * Same byte copy as copyDataBase, from the resource asset into DB_NAME2.sqlite.
	 */
	private void copyDataBase2() throws IOException {

		// Open your local db as the input stream
		AssetManager mgr = myContext.getAssets();
		InputStream myInput = mgr.open(DB_NAME2 + ".sqlite");

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME2 + ".sqlite";

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	public void openDataBase() {
		try {

			// Open the database
			String myPath = DB_PATH + DB_NAME1 + ".sqlite";
			// Any failure is swallowed and myDataBase keeps its previous value, null or an earlier
			// handle, so the error shows up at the caller's first use of myDataBase.
			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);

		} catch (Exception e) {

		}

	}

	public void openDataBase2() {
		try {

			// Open the database
			String myPath = DB_PATH + DB_NAME2 + ".sqlite";
			// Points the shared handle at the resource file. The tip and food methods call this
			// instead of openDataBase.
			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);

		} catch (Exception e) {

		}

	}

	@Override
	public synchronized void close() {

		// Closes only the handle currently held in the static field. super.close() then closes any
		// database the helper opened itself through getReadableDatabase.
		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}

	/**
	 * Both hooks are empty, so the helper's own file gets no tables. All reads and writes go to
	 * the asset copies opened by path.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	// Completa com zero a esquerda numeros de um digito
	protected String CompletarComZero(String d) {

		// Pads only a single-character string: "5" becomes "05", while "12" and "123" pass through
		// unchanged.
		String numeroFormatado = d;

		if (d.length() == 1) {
			numeroFormatado = "0" + d;
		}
		return numeroFormatado;
	}

	public ArrayList<ItemListView> whichTable(long dataIni, long dataFim,
			String tabela) {

		// Every branch's getter opens and closes its own connection, replacing this handle in the
		// shared field. The close at the end runs after theirs.
		openDataBase();

		// An unmatched tabela returns this empty list. A null tabela throws at the first equals.
		ArrayList<ItemListView> itens = new ArrayList<ItemListView>();

		if (tabela.equals(TABLE_MEDIDA)) { // TABELA GLICEMIA

			itens = this.getItensDaLista(dataIni, dataFim);

		} else if (tabela.equals(TABLE_ATIVIDADE)) { // TABELA ATIVIDADE

			itens = this.getItensAtividade(dataIni, dataFim);

		} else if (tabela.equals(TABLE_ANOTACOES)) { // TABELA ANOTACOES

			itens = this.getItensAnotacoes(dataIni, dataFim);
		} else if (tabela.equals(TABLE_MEDICAMENTO_INGERIDO)) { // TABELA
																// MEDICAMENTOS
																// CADASTRADOS

			itens = this.getItensMedicamentoCadastrados(dataIni, dataFim);
		} else if (tabela.equals(TABLE_MEDICAMENTO)) { // TABELA MEDICAMENTOS

			// The medicine list ignores the date range.
			itens = this.getItensMedicamento();
		} else if (tabela.equals(TABLE_DICAS)) { // TABELA DICAS

			// Tips ignore the range and come from the resource file.
			itens = this.getDicas();

		} else if (tabela.equals(TABLE_REFEICOES)) { // TABELA SUMARIO DO DIA

			// Here the alimento_ingerido rows serve as the day summary, unsorted. The int overload
			// below filters them by meal type instead.
			itens = this.getItensSumarioDia(dataIni, dataFim);
		} else if (tabela.equals(VIEW_RESUMO)) { // VIEW RESUMO

			itens = this.getItensResumoDia(dataIni, dataFim);
		}

		this.close();
		return itens;

	}

	/**
	 * Unlike the String overload, this one neither opens nor closes, because getItensRefeicoes
	 * does both.
	 */
	public ArrayList<ItemListView> whichTable(long dataIni, long dataFim,
			int idTipoRefeicao) {

		// TABELA ALIMENTOS
		return this.getItensRefeicoes(dataIni, dataFim, idTipoRefeicao);

	}

	// **********************************GLICEMIA****************************************************//
	// ****************************************************************************************************//

	/**
	 * Retorna os itens de Glicemia
	 */
	public ArrayList<ItemListView> getItensDaLista(long dataIni, long dataFim) {

		openDataBase();

		// between is inclusive at both ends, so a reading stamped exactly dataFim is included.
		// rawQuery sits outside the try, so a SQL error reaches the caller, and only cursor reads
		// are caught.
		query_result = myDataBase.rawQuery("SELECT * FROM " + TABLE_MEDIDA
				+ " WHERE data between " + dataIni + " AND " + dataFim
				+ " ORDER BY data ASC", null);

		ArrayList<ItemListView> itens = new ArrayList<ItemListView>();

		try {
			if (query_result != null && query_result.moveToFirst()) {

				do {
					int id = query_result.getInt(query_result
							.getColumnIndex("medida_id"));

					// getFloat followed by an int cast truncates, so 123.9 shows as 123.
					int medida = (int) query_result.getFloat(query_result
							.getColumnIndex("medida"));

					long d = query_result.getLong(query_result
							.getColumnIndex("data"));

					// format gets the long boxed as a Long and reads it as milliseconds since the
					// epoch, printed in the default time zone. A reading at 07:05 gives "07:05".
					DateFormat formatter = new SimpleDateFormat("HH:mm");
					String hr = formatter.format(d);

					int isJejum = query_result.getInt(query_result
							.getColumnIndex("jejum"));

					itens.add(new ItemListView(id, hr, medida, isJejum));

				} while (query_result.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Closes both the shared handle and the helper, so each later call must open again, which
		// every public getter here does itself.
		this.close();

		return itens;
	}

	/**
	 * Salva dados da tabela Glicemia
	 * 
	 */
	public void salvarGlicemia(float medida, long hora, int jejum) {

		openDataBase();

		try {

			// The numbers are concatenated into the SQL text, so a float 120.5 goes in as 120.5
			// via Float.toString. Failures are printed and dropped, and the void return gives the
			// caller no sign of them.
			myDataBase.execSQL("INSERT INTO " + TABLE_MEDIDA
					+ " (medida,data,jejum) VALUES(" + medida + ", " + hora
					+ ", " + jejum + ")");
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.close();

	}

	/**
	 * Update tabela Glicemia
	 */
	public void updateGlicemia(int id, float medida, long hora, int jejum) {

		openDataBase();

		try {

			// Rewrites all three columns of the row whose medida_id matches. An unknown id changes
			// nothing and raises no error.
			myDataBase.execSQL("UPDATE " + TABLE_MEDIDA + " SET medida = "
					+ medida + ", data = " + hora + ", jejum = " + jejum
					+ " WHERE medida_id = " + id);

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.close();

	}

	/**
	 * Apaga dados da tabela Glicemia
	 */
	public void apagarGlicemia(int id) {

		openDataBase();

		try {
			// Deleting an id that is not present affects no rows and throws nothing.
			myDataBase
					.execSQL("DELETE FROM " + TABLE_MEDIDA + " WHERE medida_id = "
							+ id);

		} catch (Exception e) {

			e.printStackTrace();
		}

		this.close();

	}

	/**
	 * Recupera a ultima medida do banco
	 * 
	 * @return valor da glicemia
	 */
	public String getMedidaGlicemia() {

		// Stays 0 when the table is empty, which formatGlicemiaNumber turns into "000".
		int medida = 0;
		
		openDataBase();

		// LIMIT 1 on the newest data, so the do-while runs at most once.
		query_result = myDataBase.rawQuery("SELECT medida FROM " + TABLE_MEDIDA
				+ " ORDER BY data  DESC limit 1", null);

		try {
			if (query_result != null && query_result.moveToFirst()) {

				do {

					medida = (int) query_result.getFloat(query_result
							.getColumnIndex("medida"));

				} while (query_result.moveToNext());
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		this.close();

		return formatGlicemiaNumber(medida);

	}

	/**
	 * Recupera a data da Ultima Glicemia cadastrada
	 * 
	 */
	public Long getDataGlicemia() {

		// Stays 0 when there are no readings. The caller gets a boxed Long, never null.
		long data = 0;

		openDataBase();

		query_result = myDataBase.rawQuery("SELECT data FROM " + TABLE_MEDIDA
				+ " ORDER BY data  DESC limit 1", null);

		try {
			if (query_result != null && query_result.moveToFirst()) {

				do {

					data = query_result.getLong(query_result
							.getColumnIndex("data"));

				} while (query_result.moveToNext());
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		this.close();

		return data;

	}

	// **********************************ATIVIDADE****************************************************//
	// ****************************************************************************************************//

	/**
	 * Salva dados da tabela Atividade
	 */
	public void salvarAtividade(String descricao, long data, int tempo) {

		openDataBase();

		try {

			// descricao is bound through the Object array, so text containing quotes needs no
			// escaping. data and tempo are written into the SQL text.
			myDataBase.execSQL("INSERT INTO " + TABLE_ATIVIDADE
					+ " (descricao,data,tempo) VALUES(?, "
					+ data + ", " + tempo + ")", new Object[] { descricao });

		} catch (Exception e) {

			e.printStackTrace();
		}

		this.close();

	}

	// Formata o valor da glicemia com tres digitos
	private String formatGlicemiaNumber(int d) {

		// Pads to three characters: 7 becomes "007", 85 becomes "085" and 120 stays "120". Four or
		// more digits pass unchanged.
		String number = Integer.toString(d);

		if (number.length() == 1) {
			number = "00" + number;
		} else if (number.length() == 2) {
			number = "0" + number;
		}

		return number;
	}
	
	/**
	 * Retorna os itens atividade do banco
	 */
	public ArrayList<ItemListView> getItensAtividade(long dataIni, long dataFim) {

		openDataBase();

		// Same inclusive range and ascending order as the glucose list.
		query_result = myDataBase.rawQuery("SELECT * FROM " + TABLE_ATIVIDADE
				+ " WHERE data between " + dataIni + " AND " + dataFim
				+ " ORDER BY data ASC", null);

		ArrayList<ItemListView> itens = new ArrayList<ItemListView>();

		try {
			if (query_result != null && query_result.moveToFirst()) {

				do {
					int id = query_result.getInt(query_result
							.getColumnIndex("exercicio_id"));

					String descricao = query_result.getString(query_result
							.getColumnIndex("descricao"));

					long d = query_result.getLong(query_result
							.getColumnIndex("data"));

					int tempo = query_result.getInt(query_result
							.getColumnIndex("tempo"));

					// Keeps the raw timestamp d, unlike the glucose list, which formats the hour
					// before building the item.
					itens.add(new ItemListView(id, descricao, d, tempo));

				} while (query_result.moveToNext());
			}

		} catch (Exception e) {

			e.printStackTrace();

		}

		this.close();

		return itens;

	}

	public Long getUltimaAtividade() {

		long data = 0;

		openDataBase();

		// Timestamp of the newest exercise, or 0 when there is none.
		query_result = myDataBase.rawQuery("SELECT data FROM "
				+ TABLE_ATIVIDADE + " ORDER BY data  DESC limit 1", null);

		try {
			if (query_result != null && query_result.moveToFirst()) {

				do {

					data = query_result.getLong(query_result
							.getColumnIndex("data"));

				} while (query_result.moveToNext());
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		this.close();

		return data;

	}

	/**
	 * Apaga itens da tabela Atividade
	 */
	public void apagarAtividade(int id) {

		openDataBase();

		try {
			myDataBase
					.execSQL("DELETE FROM " + TABLE_ATIVIDADE + " WHERE exercicio_id = "
							+ id);

		} catch (Exception e) {

			e.printStackTrace();
		}

		this.close();

	}

	/**
	 * Update tabela Atividade
	 */
	public void updateAtividade(int id, String descricao, long data, int tempo) {

		openDataBase();

		try {

			// Only descricao is bound. data, tempo and id are concatenated as numbers.
			myDataBase.execSQL("UPDATE " + TABLE_ATIVIDADE
					+ " SET descricao = ?, data = " + data
					+ ", tempo = " + tempo + " WHERE exercicio_id = " + id,
					new Object[] { descricao });

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.close();

	}

	// **********************************ANOTACOES****************************************************//
	// ****************************************************************************************************//

	/**
	 * Retorna os itens anotacoes do banco
	 */
	public ArrayList<ItemListView> getItensAnotacoes(long dataIni, long dataFim) {

		openDataBase();

		query_result = myDataBase.rawQuery("SELECT * FROM "
				+ TABLE_ANOTACOES + " WHERE data between " + dataIni + " AND "
				+ dataFim + " ORDER BY data ASC", null);

		ArrayList<ItemListView> itens = new ArrayList<ItemListView>();

		try {
			if (query_result != null && query_result.moveToFirst()) {

				do {
					int id = query_result.getInt(query_result.getColumnIndex("fator_stress_id"));

					String descricao = query_result.getString(query_result
							.getColumnIndex("descricao"));

					long d = query_result.getLong(query_result
							.getColumnIndex("data"));

					// Three-argument form: id, text and raw timestamp.
					itens.add(new ItemListView(id, descricao, d));

				} while (query_result.moveToNext());
			}

		} catch (Exception e) {

			e.printStackTrace();

		}

		this.close();

		return itens;

	}

	/**
	 * Salva dados da tabela Anotacoes
	 */
	public void salvarAnotacoes(String descricao, long data) {

		openDataBase();

		try {

			// descricao is bound and data is concatenated, and no id is given in the column list.
			myDataBase.execSQL("INSERT INTO " + TABLE_ANOTACOES
					+ " (descricao,data) VALUES(?, " + data
					+ ")", new Object[] { descricao });
		} catch (Exception e) {

			e.printStackTrace();
		}

		this.close();

	}

	/**
	 * Apaga itens da tabela Anotacoes
	 */
	public void apagarAnotacoes(int id) {

		openDataBase();

		try {
			myDataBase
					.execSQL("DELETE FROM " + TABLE_ANOTACOES + " WHERE fator_stress_id = "
							+ id);

		} catch (Exception e) {

			e.printStackTrace();
		}

		this.close();

	}

	/**
	 * Update tabela Anotacoes
	 */
	public void updateAnotacoes(int id, String descricao, long data) {

		openDataBase();

		try {

			myDataBase.execSQL("UPDATE " + TABLE_ANOTACOES
					+ " SET descricao = ?, data = " + data
					+ " WHERE fator_stress_id = " + id,
					new Object[] { descricao });

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.close();

	}

	public Long getUltimaAnotacao() {

		long data = 0;

		openDataBase();

		// Timestamp of the newest note, or 0 when there is none.
		query_result = myDataBase.rawQuery("SELECT data FROM "
				+ TABLE_ANOTACOES + " ORDER BY data  DESC limit 1", null);

		try {
			if (query_result != null && query_result.moveToFirst()) {

				do {

					data = query_result.getLong(query_result
							.getColumnIndex("data"));

				} while (query_result.moveToNext());
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		this.close();

		return data;

	}

	// **********************************MEDICAMENTO****************************************************//
	// ****************************************************************************************************//

	/**
	 * Salva dados da tabela medicamento
	 */
	public void salvarMedicamento(String descricao) {

		openDataBase();

		try {

			// Only the remedio text is inserted, so remedio_id is left to whatever default the
			// table defines.
			myDataBase.execSQL("INSERT INTO " + TABLE_MEDICAMENTO
					+ " (remedio) VALUES(?)", new Object[] { descricao });

		} catch (Exception e) {

			e.printStackTrace();
		}

		this.close();

	}

	public ArrayList<ItemListMedicamentos> getNomeMedicamento() {

		openDataBase();

		// No WHERE or ORDER BY: every medicine name comes back, in the order SQLite returns them.
		query_result = myDataBase.rawQuery("SELECT remedio FROM "
				+ TABLE_MEDICAMENTO, null);

		ArrayList<ItemListMedicamentos> itens = new ArrayList<ItemListMedicamentos>();

		try {
			if (query_result != null && query_result.moveToFirst()) {

				do {

					String nome = query_result.getString(query_result
							.getColumnIndex("remedio"));

					itens.add(new ItemListMedicamentos(nome));

				} while (query_result.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.close();

		return itens;

	}

	/**
	 * Retorna todos os medicameentos JA CADASTRADOS do banco
	 */
	public ArrayList<ItemListView> getItensMedicamento() {

		openDataBase();

		// Same rows as getNomeMedicamento, but this also reads remedio_id, the key that
		// updateMedicamento and apagarMedicamento match on.
		query_result = myDataBase.rawQuery("SELECT * FROM "
				+ TABLE_MEDICAMENTO, null);

		ArrayList<ItemListView> itens = new ArrayList<ItemListView>();

		try {
			if (query_result != null && query_result.moveToFirst()) {

				do {

					int id = query_result.getInt(query_result
							.getColumnIndex("remedio_id"));

					String descricao = query_result.getString(query_result
							.getColumnIndex("remedio"));

					itens.add(new ItemListView(id, descricao));

				} while (query_result.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.close();

		return itens;

	}

	/**
	 * Apaga medicamento da tabela Medicamento
	 */
	public void apagarMedicamento(int id) {

		openDataBase();

		try {
			myDataBase.execSQL("DELETE FROM " + TABLE_MEDICAMENTO
					+ " WHERE remedio_id = " + id);

		} catch (Exception e) {

			e.printStackTrace();
		}

		this.close();
	}

	public boolean possuiMedicamentoCadastrado() {

		openDataBase();
		boolean retorno = false;
		
		query_result = myDataBase.rawQuery("SELECT * FROM "
				+ TABLE_MEDICAMENTO, null);

		try {

			// moveToFirst is true exactly when the query returned a row, so one medicine is enough
			// for true. An error keeps false.
			if (query_result.moveToFirst()) {
				retorno = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.close();
		
		return retorno;
	}

	/**
	 * Update tabela Medicamento
	 */
	public void updateMedicamento(int id, String descricao) {

		openDataBase();

		try {

			myDataBase.execSQL("UPDATE " + TABLE_MEDICAMENTO
					+ " SET remedio = ?  WHERE remedio_id = "
					+ id, new Object[] { descricao });

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.close();

	}

	// **********************************REMEDIO CADASTRADO NA TELA
	// INICIAL****************************************************//
	// ****************************************************************************************************//

	/**
	 * Salva dados da tabela medicamento_ingerido
	 */
	public void salvarMedicamentoCadastrados(String medicamento,
			String quantidade, long data) {

		openDataBase();

		try {

			// medicamento and quantidade are bound in that order to the two placeholders.
			// quantidade travels as text, not as a number.
			String query = "INSERT INTO " + TABLE_MEDICAMENTO_INGERIDO
					+ " (remedio, quantidade, data) VALUES(?, ?, " + data + ")";

			myDataBase.execSQL(query, new Object[] { medicamento, quantidade });

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.close();

	}

	/**
	 * Retorna os medicamentos CADASTRADOS no periodo
	 */
	public ArrayList<ItemListView> getItensMedicamentoCadastrados(long dataIni,
			long dataFim) {

		openDataBase();

		// Medicines taken within the inclusive range, oldest first.
		String query = "SELECT * FROM " + TABLE_MEDICAMENTO_INGERIDO
				+ " WHERE data between " + dataIni + " AND " + dataFim
				+ " ORDER BY data ASC";

		query_result = myDataBase.rawQuery(query, null);

		ArrayList<ItemListView> itens = new ArrayList<ItemListView>();

		try {
			if (query_result != null && query_result.moveToFirst()) {

				do {

					int id = query_result.getInt(query_result
							.getColumnIndex("remedio_ingerido_id"));

					String medicamento = query_result.getString(query_result
							.getColumnIndex("remedio"));
					
					String quantidade = query_result.getString(query_result
							.getColumnIndex("quantidade"));
					
					long d = query_result.getLong(query_result
							.getColumnIndex("data"));
					
					// Four-argument form with the quantity text as the third value.
					itens.add(new ItemListView(id, medicamento, quantidade, d));

				} while (query_result.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.close();

		return itens;
	}

	/**
	 * Apaga medicamento ingerido da tabela Medicamento ingerdo
	 */
	public void apagarMedicamentoCadastrados(int id) {

		openDataBase();

		try {
			myDataBase.execSQL("DELETE FROM " + TABLE_MEDICAMENTO_INGERIDO
					+ " WHERE remedio_ingerido_id = " + id);

		} catch (Exception e) {

			e.printStackTrace();
		}

		this.close();
	}

	/**
	 * Update tabela Medicamento Ingerdo
	 */
	public void updateMedicamentoCadastrados(int id, String medicamento,
			String quantidade, long data) {

		openDataBase();

		try {
			myDataBase.execSQL("UPDATE " + TABLE_MEDICAMENTO_INGERIDO
					+ " SET remedio = ?, quantidade = ?, data = " + data
					+ " WHERE remedio_ingerido_id = " + id,
					new Object[] { medicamento, quantidade });

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.close();

	}

	public Long getUltimoMedicamentoCadastrado() {

		long data = 0;

		openDataBase();

		// Timestamp of the newest medicine taken, or 0 when there is none.
		query_result = myDataBase.rawQuery("SELECT data FROM "
				+ TABLE_MEDICAMENTO_INGERIDO + " ORDER BY data  DESC limit 1",
				null);

		try {
			if (query_result != null && query_result.moveToFirst()) {

				do {

					data = query_result.getLong(query_result
							.getColumnIndex("data"));

				} while (query_result.moveToNext());
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		this.close();

		return data;

	}

	// **********************************DICAS****************************************************//
	// ****************************************************************************************************//

	/**
	 * Retorna as dicas do banco
	 */
	public ArrayList<ItemListView> getDicas() {

		// Reads from the resource file, so it depends on the resource asset copy, not the diabetes
		// one.
		openDataBase2();

		// The most recently shown tips come first. Tips never shown, or reset, carry data_exibicao
		// 0 and fall to the end.
		String query = "SELECT * FROM " + TABLE_DICAS
				+ " ORDER BY data_exibicao DESC";

		query_result = myDataBase.rawQuery(query, null);

		ArrayList<ItemListView> itens = new ArrayList<ItemListView>();

		try {
			if (query_result != null && query_result.moveToFirst()) {

				do {

					String descricao = query_result.getString(query_result
							.getColumnIndex("dica"));

					// Tips are listed with id 0, since dica_id is not read here.
					itens.add(new ItemListView(0, descricao));

				} while (query_result.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.close();

		return itens;
	}

	/**
	 * Retorna dica para ser exibida pela primeira vez na Dica do Dia
	 */
	public ItemListView getDicaDoDia() {

		openDataBase2();

		// RANDOM() with LIMIT 1 picks one unshown tip. When no row has exibida = 0 the cursor is
		// empty, and the default item below is returned.
		String query = "SELECT * FROM " + TABLE_DICAS
				+ " WHERE exibida = 0 ORDER BY RANDOM() LIMIT 1";

		query_result = myDataBase.rawQuery(query, null);

		// Default-constructed item, returned when no unshown tip is found or reading fails.
		ItemListView dica = new ItemListView();
		try {
			if (query_result != null && query_result.moveToFirst()) {

				do {

					String descricao = query_result.getString(query_result
							.getColumnIndex("dica"));

					// seta a dica como foi exibida
					this.setDicaFoiExibida(query_result.getInt(query_result
							.getColumnIndex("dica_id")));

					// setDicaFoiExibida has already run and replaced query_result through
					// precisaResetar, so the while test calls moveToNext on that one-row COUNT
					// cursor, which ends the loop. With LIMIT 1 the loop runs once either way.
					dica = new ItemListView(0, descricao);

				} while (query_result.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// setDicaFoiExibida used this same open handle, so the close has to come after it.
		this.close();

		return dica;
	}

	/**
	 * Writes through whatever myDataBase holds and opens nothing, so it must run while the
	 * resource file is open, as it does inside getDicaDoDia. The tip is stamped with the current
	 * time in milliseconds and exibida 1.
	 */
	public void setDicaFoiExibida(int dicaId) {
		try {
			this.myDataBase.execSQL("UPDATE " + TABLE_DICAS
					+ " SET data_exibicao = " + new Date().getTime()
					+ ", exibida = 1 WHERE dica_id = " + dicaId);

			// Once the last unshown tip is marked, every row is reset to exibida 0 and
			// data_exibicao 0. Example: with 3 tips, the third call marks the last one, the count
			// drops to 0, and all 3 become available again.
			if (this.precisaResetar()) {
				this.myDataBase.execSQL("UPDATE " + TABLE_DICAS
						+ " SET data_exibicao = 0, exibida = 0");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean precisaResetar() {

		int count = 0;
		boolean precisaResetar = false;

		String query = "SELECT  COUNT(*) FROM " + TABLE_DICAS
				+ " WHERE exibida = 0";

		try {
			// Also uses the open handle without opening it. Any failure, including a closed
			// handle, returns false and so skips the reset.
			query_result = myDataBase.rawQuery(query, null);
			query_result.moveToFirst();
			// Column 0 holds the COUNT(*) value, and an aggregate without GROUP BY always yields
			// exactly one row.
			count = query_result.getInt(0);
			if (count == 0)
				precisaResetar = true;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return precisaResetar;
	}

	// **********************************ALIMENTOS****************************************************//
	// ****************************************************************************************************//

	/**
	 * Retorna os itens alimentos cadastrados pelo usuario
	 */

	public ArrayList<ItemListView> getItensRefeicoes(long dataIni, long dataFim,
			int tipo_refeicao) {

		openDataBase();

		// Restricts to one meal type and sorts by time. tipo_refeicao is the int passed through
		// from whichTable.
		String query = "SELECT * FROM " + TABLE_REFEICOES
				+ " WHERE data between " + dataIni + " AND " + dataFim
				+ " AND  tipo_refeicao = " + tipo_refeicao
				+ " ORDER BY data ASC";

		query_result = myDataBase.rawQuery(query, null);

		ArrayList<ItemListView> itens = new ArrayList<ItemListView>();

		try {
			if (query_result != null && query_result.moveToFirst()) {

				do {
					int id = query_result.getInt(query_result
							.getColumnIndex("alimento_ingerido_id"));

					String descricao = query_result.getString(query_result
							.getColumnIndex("alimento"));

					double carboidrato = query_result.getDouble(query_result
							.getColumnIndex("carboidrato"));

					double caloria = query_result.getDouble(query_result
							.getColumnIndex("caloria"));

					String unidade = query_result.getString(query_result
							.getColumnIndex("unidade"));

					double quantidade = query_result.getDouble(query_result
							.getColumnIndex("quantidade"));

					long data = query_result.getLong(query_result
							.getColumnIndex("data"));

					int alimento_tipo = query_result.getInt(query_result
							.getColumnIndex("alimento_tipo"));

					itens.add(new ItemListView(id, descricao, quantidade, unidade,
							caloria, carboidrato, data, alimento_tipo));

				} while (query_result.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.close();

		return itens;
	}

	public ArrayList<ItemListView> getItensRefeicoes(long dataIni, long dataFim) {

		openDataBase();

		// No meal-type filter and no ORDER BY: all meals in the range, of every type.
		String query = "SELECT * FROM " + TABLE_REFEICOES
				+ " WHERE data between " + dataIni + " AND " + dataFim;

		query_result = myDataBase.rawQuery(query, null);

		ArrayList<ItemListView> itens = new ArrayList<ItemListView>();

		try {
			if (query_result != null && query_result.moveToFirst()) {

				do {

					// This overload returns totals per row with the meal type and no id or name.
					double carboidrato = query_result.getDouble(query_result
							.getColumnIndex("carboidrato"));

					double caloria = query_result.getDouble(query_result
							.getColumnIndex("caloria"));

					double quantidade = query_result.getDouble(query_result
							.getColumnIndex("quantidade"));

					int tipoRefeicao = query_result.getInt(query_result
							.getColumnIndex("tipo_refeicao"));

					itens.add(new ItemListView(quantidade, caloria, carboidrato,
							tipoRefeicao));

				} while (query_result.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.close();

		return itens;
	}

	/**
	 * Apaga refeicao da tabela de alimentos ingeridos
	 */
	public void apagarRefeicao(int id) {

		openDataBase();

		try {
			myDataBase.execSQL("DELETE FROM " + TABLE_REFEICOES
					+ " WHERE alimento_ingerido_id = " + id);

		} catch (Exception e) {

			e.printStackTrace();
		}

		this.close();
	}

	/**
	 * Salva refeição na tabela de alimentos ingeridos
	 */
	public void salvarRefeicao(String alimento, double carboidrato,
			double caloria, String unidade, double quantidade, long data,
			int tipo_Refeicao, int alimento_Tipo) {

		openDataBase();

		try {

			// carboidrato and quantidade are wrapped in single quotes, so they reach SQLite as
			// text literals, while caloria, data and both type ints are bare numbers. How the
			// quoted values are stored depends on the column affinity. The two placeholders are
			// bound to alimento and unidade, in that order.
			String query = "INSERT INTO "
					+ TABLE_REFEICOES
					+ " (alimento, carboidrato, caloria, unidade, quantidade, data, tipo_refeicao, alimento_tipo) VALUES(?, '"
					+ carboidrato + "', " + caloria + ",?,'"
					+ quantidade + "', " + data + ", "
					+ tipo_Refeicao + "," + alimento_Tipo + ")";

			myDataBase.execSQL(query, new Object[] { alimento, unidade });

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.close();

	}

	/**
	 * Update tabela refeicao
	 */
	public void updateRefeicao(int id, String alimento, double carboidrato,
			double caloria, String unidade, double quantidade, long data,
			int alimento_Tipo) {

		openDataBase();

		try {

			// SQLite column names are case-insensitive, so alimento_Tipo updates the alimento_tipo
			// column. tipo_refeicao is not in the SET list, so a meal keeps its meal type on
			// update.
			myDataBase.execSQL("UPDATE " + TABLE_REFEICOES + " SET alimento = ?"
					+ ", carboidrato = " + carboidrato
					+ ", caloria = " + caloria + ", unidade = ?"
					+ ", quantidade = " + quantidade + ", data = " + data
					+ ", alimento_Tipo = " + alimento_Tipo
					+ " WHERE alimento_ingerido_id = " + id,
					new Object[] { alimento, unidade });

		} catch (Exception e) {

			e.printStackTrace();
		}

		this.close();
	}

	/**
	 * Carrega os nomes dos alimentos na lista estatica itens
	 */
	public void getAlimentos() {

		// Reads food names from the resource file into the static itens. Each call starts a fresh
		// list, so names from earlier calls are not kept.
		openDataBase2();

		itens = new ArrayList<String>();

		String query = "SELECT * FROM " + TABLE_ALIMENTOS;

		query_result = myDataBase.rawQuery(query, null);

		try {
			if (query_result != null && query_result.moveToFirst()) {

				do {

					String alimento = query_result.getString(query_result
							.getColumnIndex("alimento"));

					itens.add(alimento);

				} while (query_result.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.close();

	}

	/**
	 * Retorna os dados nutricionais do alimento informado
	 */

	public ArrayList<ItemListView> getItensAlimentacao(String alimento) {

		openDataBase2();

		String query = "SELECT * FROM " + TABLE_ALIMENTOS + " WHERE alimento = ?";

		// The name is bound as a parameter and must match exactly. String.valueOf turns a null
		// into the text "null", which is then searched for.
		query_result = myDataBase.rawQuery(query,
				new String[] { String.valueOf(alimento) });

		ArrayList<ItemListView> itens = new ArrayList<ItemListView>();

		try {
			if (query_result != null && query_result.moveToFirst()) {

				do {

					String alimento_nome = query_result.getString(query_result
							.getColumnIndex("alimento"));

					double carboidrato = query_result.getDouble(query_result
							.getColumnIndex("carboidrato"));

					double caloria = query_result.getDouble(query_result
							.getColumnIndex("caloria"));

					int tipoAlimento = query_result.getInt(query_result
							.getColumnIndex("tipo"));

					String unidade = query_result.getString(query_result
							.getColumnIndex("unidade"));

					// Five-argument form with no id or quantity. The food table's tipo column
					// becomes tipoAlimento.
					itens.add(new ItemListView(alimento_nome, caloria, carboidrato,
							unidade, tipoAlimento));

				} while (query_result.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.close();

		return itens;
	}

	// **********************************LEMBRETE****************************************************//
	// ****************************************************************************************************//

	/**
	 * Retorna os lembretes cadastrados pelo usuario
	 */
	public ArrayList<ItemListView> getItensLembretes() {

		openDataBase();

		// hora is cast to an integer for sorting, and the cast keeps the leading digits. A text
		// "08:30" sorts as 8 and "14:00" as 14; reminders within the same hour then sort by the
		// "HH:mm" text itself.
		String query = "SELECT * FROM " + TABLE_LEMBRETE
				+ " ORDER BY CAST(hora AS INTEGER) ASC, hora ASC";

		query_result = myDataBase.rawQuery(query, null);

		ArrayList<ItemListView> itens = new ArrayList<ItemListView>();

		try {
			if (query_result != null && query_result.moveToFirst()) {

				do {

					int id = query_result.getInt(query_result
							.getColumnIndex("lembrete_id"));

					String descricao = query_result.getString(query_result
							.getColumnIndex("descricao"));

					String hora = query_result.getString(query_result
							.getColumnIndex("hora"));

					int ativo = query_result.getInt(query_result
							.getColumnIndex("ativo"));

					itens.add(new ItemListView(id, descricao, hora, ativo));

				} while (query_result.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.close();

		return itens;
	}

	/**
	 * Salva lembrete
	 */
	public void salvarLembrete(String descricao, String hora, int ativo) {

		openDataBase();

		try {

			// descricao and hora are bound. hora is stored as the given text, and the ORDER BY in
			// getItensLembretes relies on that text.
			String query = "INSERT INTO " + TABLE_LEMBRETE
					+ " (descricao, hora, ativo) VALUES(?, ?," + ativo + ")";

			myDataBase.execSQL(query, new Object[] { descricao, hora });

		} catch (Exception e) {

			e.printStackTrace();
		}

		this.close();

	}

	/**
	 * Update tabela Lembretes
	 */
	public void updateLembrete(int id, String descricao, String hora, int ativo) {

		openDataBase();

		try {

			// Only ativo and id are concatenated. The two text fields are bound in the order
			// descricao, hora.
			myDataBase.execSQL("UPDATE " + TABLE_LEMBRETE + " SET descricao = ?"
					+ ", hora = ?, ativo = " + ativo
					+ " WHERE lembrete_id = " + id,
					new Object[] { descricao, hora });

		} catch (Exception e) {

			e.printStackTrace();
		}

		this.close();

	}

	public int getIdUltimoLembrete() {

		// Stays 0 when the table is empty.
		int id = 0;

		openDataBase();

		// A ultima entrada no banco possui o maior id, independente de
		// ser a data mais atual
		query_result = myDataBase.rawQuery("SELECT lembrete_id FROM "
				+ TABLE_LEMBRETE + " ORDER BY lembrete_id  DESC limit 1", null);

		try {
			if (query_result != null && query_result.moveToFirst()) {

				do {

					id = query_result.getInt(query_result
							.getColumnIndex("lembrete_id"));

				} while (query_result.moveToNext());
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		this.close();

		return id;

	}

	/**
	 * Apaga lembrete da tabela
	 */
	public void apagarLembrete(int id) {

		openDataBase();

		try {
			myDataBase.execSQL("DELETE FROM " + TABLE_LEMBRETE
					+ " WHERE lembrete_id = " + id);

		} catch (Exception e) {

			e.printStackTrace();
		}

		this.close();
	}

	// **********************************SUMARIO DO
	// DIA****************************************************//
	// ****************************************************************************************************//

	/**
	 * Retorna os itens refeicoes do sumario do dia
	 */
	public ArrayList<ItemListView> getItensSumarioDia(long dataIni, long dataFim) {

		openDataBase();

		// There is no ORDER BY, so rows come in the order SQLite returns them.
		String query = "SELECT * FROM " + TABLE_REFEICOES
				+ " WHERE data between " + dataIni + " AND " + dataFim;

		query_result = myDataBase.rawQuery(query, null);

		ArrayList<ItemListView> itens = new ArrayList<ItemListView>();

		try {
			if (query_result != null && query_result.moveToFirst()) {

				do {
					int id = query_result.getInt(query_result
							.getColumnIndex("alimento_ingerido_id"));

					String descricao = query_result.getString(query_result
							.getColumnIndex("alimento"));

					double carboidrato = query_result.getDouble(query_result
							.getColumnIndex("carboidrato"));

					double caloria = query_result.getDouble(query_result
							.getColumnIndex("caloria"));

					String unidade = query_result.getString(query_result
							.getColumnIndex("unidade"));

					double quantidade = query_result.getDouble(query_result
							.getColumnIndex("quantidade"));

					long data = query_result.getLong(query_result
							.getColumnIndex("data"));

					int alimento_tipo = query_result.getInt(query_result
							.getColumnIndex("alimento_tipo"));

					itens.add(new ItemListView(id, descricao, quantidade, unidade,
							caloria, carboidrato, data, alimento_tipo));

				} while (query_result.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.close();

		return itens;
	}

	// **********************************RESUMO****************************************************//
	// ****************************************************************************************************//

	/**
	 * Retorna todos os resumos do banco
	 */
	public ArrayList<ItemListView> getItensResumoDia(long dataIni, long dataFim) {

		openDataBase();

		// Reads from the resumo view rather than a table, within the same inclusive range.
		String query = "SELECT * FROM " + VIEW_RESUMO + " WHERE data between "
				+ dataIni + " AND " + dataFim + " ORDER BY data ASC";

		query_result = myDataBase.rawQuery(query, null);

		ArrayList<ItemListView> itens = new ArrayList<ItemListView>();

		try {
			if (query_result != null && query_result.moveToFirst()) {

				do {
					int id = query_result.getInt(query_result.getColumnIndex("id"));

					String tipo = query_result.getString(query_result
							.getColumnIndex("tipo"));

					long data = query_result.getLong(query_result
							.getColumnIndex("data"));

					// All seven dado columns are read with getString, so SQLite converts numeric
					// values to text.
					String dado1 = query_result.getString(query_result
							.getColumnIndex("dado1"));

					String dado2 = query_result.getString(query_result
							.getColumnIndex("dado2"));

					String dado3 = query_result.getString(query_result
							.getColumnIndex("dado3"));

					String dado4 = query_result.getString(query_result
							.getColumnIndex("dado4"));

					String dado5 = query_result.getString(query_result
							.getColumnIndex("dado5"));

					String dado6 = query_result.getString(query_result
							.getColumnIndex("dado6"));

					String dado7 = query_result.getString(query_result
							.getColumnIndex("dado7"));

					itens.add(new ItemListView(id, tipo, data, dado1, dado2, dado3,
							dado4, dado5, dado6, dado7));

				} while (query_result.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.close();

		return itens;

	}

	// **********************************GRAFICO****************************************************//
	// ****************************************************************************************************//

	/**
	 * Traz as glicemias do periodo para exibir no grafico
	 */
	public ArrayList<ItemListView> getItensGraficoGlicemia(long dataIni, long dataFim) {

		openDataBase();

		// Unlike getItensDaLista, this has no ORDER BY, and the label below carries the full date.
		query_result = myDataBase.rawQuery("SELECT * FROM " + TABLE_MEDIDA
				+ " WHERE data between " + dataIni + " AND " + dataFim, null);

		ArrayList<ItemListView> itens = new ArrayList<ItemListView>();

		try {
			if (query_result != null && query_result.moveToFirst()) {

				do {
					int id = query_result.getInt(query_result
							.getColumnIndex("medida_id"));

					int medida = (int) query_result.getFloat(query_result
							.getColumnIndex("medida"));

					long d = query_result.getLong(query_result
							.getColumnIndex("data"));

					// The label shows day/month/year followed by hour:minute, in the default time
					// zone.
					DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
					String hr = formatter.format(d);

					int isJejum = query_result.getInt(query_result
							.getColumnIndex("jejum"));

					itens.add(new ItemListView(id, hr, medida, isJejum));

				} while (query_result.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.close();

		return itens;
	}

	public ArrayList<String> GraficoGlicemia(long dataIni, long dataFim,
			String tipo) {

		openDataBase();

		String query = "SELECT * FROM " + TABLE_MEDIDA
				+ " WHERE data between " + dataIni + " AND " + dataFim
				+ " ORDER BY data ASC";

		query_result = myDataBase.rawQuery(query, null);

		// A flat list of pairs: each x label or position is followed by its reading, so index 2k
		// holds an x value and 2k+1 its value.
		ArrayList<String> itens = new ArrayList<String>();

		// The pt-BR locale sets the weekday abbreviations that the comparisons below expect.
		Locale brazil = new Locale("pt", "BR");

		try {
			if (query_result != null && query_result.moveToFirst()) {

				do {

					long d = query_result.getLong(query_result
							.getColumnIndex("data"));

					DateFormat formatter;

					String hr;

					// tipo "dia" keeps the two-digit hour, e.g. "08", and any other value maps to
					// a week position. A null tipo throws inside the try, so an empty list comes
					// back.
					if (tipo.equals("dia")) {
						formatter = new SimpleDateFormat("HH", brazil);
						hr = formatter.format(d);
					} else {

						formatter = new SimpleDateFormat("E", brazil);
						DateFormat formatterHora = new SimpleDateFormat("HH",
								brazil);

						String dia = formatter.format(d).replace(".", "");
						hr = formatterHora.format(d);

						// Posicao no eixo x: cada dia da semana ocupa 100 unidades
						int hora = 0;
						// The branches compare against the pt-BR short weekday names from the "E"
						// pattern, without their trailing dot ("dom." becomes "dom"). A form
						// matching none of them leaves the position at 0, the start of Sunday.
						if (dia.equals("dom")) {
							// Integer division scales hours 0 to 23 into 0 to 90, leaving 10 units
							// before the next day's block. Example: Tuesday at 14h gives 14*90/23
							// = 54, plus 200, so "254". Sunday at 23h gives 90.
							hora = (Integer.parseInt(hr) * 90) / 23;
						} else if (dia.equals("seg")) {
							hora = (Integer.parseInt(hr) * 90) / 23 + 100;
						} else if (dia.equals("ter")) {
							hora = (Integer.parseInt(hr) * 90) / 23 + 200;
						} else if (dia.equals("qua")) {
							hora = (Integer.parseInt(hr) * 90) / 23 + 300;
						} else if (dia.equals("qui")) {
							hora = (Integer.parseInt(hr) * 90) / 23 + 400;
						} else if (dia.equals("sex")) {
							hora = (Integer.parseInt(hr) * 90) / 23 + 500;
						} else if (dia.equals("s\u00e1b")) {
							hora = (Integer.parseInt(hr) * 90) / 23 + 600;
						}
						hr = hora + "";
					}

					itens.add(hr);

					// The reading is truncated to an int before it becomes text, so 98.7 becomes
					// "98".
					String medida = ((int) query_result
							.getFloat(query_result.getColumnIndex("medida"))) + "";
					itens.add(medida);
				} while (query_result.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.close();

		return itens;
	}

	/**
	 * Retorna a glicemia de acordo com a semana
	 */
	public ArrayList<String> GraficoGlicemiaDiaSemana(long dataIni,
			long dataFim, String tipo) {

		openDataBase();

		String query = "SELECT * FROM " + TABLE_MEDIDA
				+ " WHERE data between " + dataIni + " AND " + dataFim
				+ " ORDER BY data ASC";

		query_result = myDataBase.rawQuery(query, null);

		ArrayList<String> itens = new ArrayList<String>();

		Locale brazil = new Locale("pt", "BR");

		try {
			if (query_result != null) {
				// Sem registros no periodo: busca o proximo dia com registros
				if (!query_result.moveToFirst()) {
					// The range holds no rows, so the first reading after dataIni also lies after
					// dataFim. The whole day of that reading is returned instead of the requested
					// range.
					itens = getItensProximoGraficoGlicemia(dataIni, tipo);
					// Returns without this.close(), because getItensProximoGraficoGlicemia has
					// opened its own handle into the shared field and closed it.
					return itens;
				}

				do {

					long d = query_result.getLong(query_result
							.getColumnIndex("data"));

					DateFormat formatter;

					String hr;

					if (tipo.equals("dia")) {
						formatter = new SimpleDateFormat("HH", brazil);
						hr = formatter.format(d);
					} else {

						formatter = new SimpleDateFormat("E", brazil);
						DateFormat formatterHora = new SimpleDateFormat("HH",
								brazil);

						String dia = formatter.format(d).replace(".", "");
						hr = formatterHora.format(d);

						// Same week mapping as GraficoGlicemia.
						int hora = 0;
						if (dia.equals("dom")) {
							hora = (Integer.parseInt(hr) * 90) / 23;
						} else if (dia.equals("seg")) {
							hora = (Integer.parseInt(hr) * 90) / 23 + 100;
						} else if (dia.equals("ter")) {
							hora = (Integer.parseInt(hr) * 90) / 23 + 200;
						} else if (dia.equals("qua")) {
							hora = (Integer.parseInt(hr) * 90) / 23 + 300;
						} else if (dia.equals("qui")) {
							hora = (Integer.parseInt(hr) * 90) / 23 + 400;
						} else if (dia.equals("sex")) {
							hora = (Integer.parseInt(hr) * 90) / 23 + 500;
						} else if (dia.equals("s\u00e1b")) {
							hora = (Integer.parseInt(hr) * 90) / 23 + 600;
						}
						hr = hora + "";
					}

					itens.add(hr);

					String medida = ((int) query_result.getFloat(query_result
							.getColumnIndex("medida"))) + "";
					itens.add(medida);
				} while (query_result.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.close();

		return itens;
	}

	// Retorna se exite um proximo grafico de glicemia
	public boolean possuiRegistroAposData(long dataIni) {

		openDataBase();

		boolean possuiRegistro = false;

		// Strictly later than dataIni, so a reading stamped exactly dataIni does not count.
		query_result = myDataBase.rawQuery("SELECT * FROM " + TABLE_MEDIDA
				+ " WHERE data > " + dataIni + " ORDER BY data LIMIT 1", null);

		try {
			if (query_result != null && query_result.moveToFirst()) {

				do {
					// Sets true once; LIMIT 1 makes the loop a single pass.
					possuiRegistro = true;
				} while (query_result.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.close();

		return possuiRegistro;
	}

	/*
	 * Retorna o proximo registro de glicemia com base na data passada como
	 * parametro. Caso existam alguns registros para este dia, trará todos.
	 */
	public ArrayList<String> getItensProximoGraficoGlicemia(long data, String tipo) {

		openDataBase();

		// First reading strictly after data. Only its timestamp is used, to pick the day to load.
		query_result = myDataBase.rawQuery("SELECT * FROM " + TABLE_MEDIDA
				+ " WHERE data > " + data + " ORDER BY data ASC LIMIT 1 ", null);

		// Stays 0 when no later reading exists, and the window then becomes the local day that
		// contains epoch 0.
		long dtProximoItem = 0;

		try {
			if (query_result != null && query_result.moveToFirst()) {

				do {

					dtProximoItem = query_result.getLong(query_result
							.getColumnIndex("data"));

				} while (query_result.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Two copies of the same instant: one is moved to the day's start and the other to its
		// end.
		Date dtIni = new Date(dtProximoItem);
		Date dtMax = new Date(dtProximoItem);

		// The window runs from 00:00:00.000 to 23:59:59.999 of that reading's day in the default
		// time zone.
		dtIni.setHours(0);
		dtIni.setMinutes(0);
		dtIni.setSeconds(0);
		// The Date setters leave milliseconds as they were, so dividing by 1000 and multiplying
		// back drops them. Example: a reading at 14:37:12.345 gives 00:00:00.000 here.
		dtIni.setTime(dtIni.getTime() / 1000 * 1000);

		dtMax.setHours(23);
		dtMax.setMinutes(59);
		dtMax.setSeconds(59);
		// Adds 999 after dropping the milliseconds, giving 23:59:59.999, so the inclusive between
		// covers the whole day.
		dtMax.setTime(dtMax.getTime() / 1000 * 1000 + 999);

		// Loads every reading of that day, not only the one found above, oldest first.
		query_result = myDataBase.rawQuery("SELECT * FROM " + TABLE_MEDIDA
				+ " WHERE data between " + dtIni.getTime() + " AND "
				+ dtMax.getTime() + " " + "ORDER BY data ASC ", null);

		ArrayList<String> itens = new ArrayList<String>();

		Locale brazil = new Locale("pt", "BR");

		try {
			if (query_result != null && query_result.moveToFirst()) {

				do {

					long d = query_result.getLong(query_result
							.getColumnIndex("data"));

					DateFormat formatter;

					String hr;

					if (tipo.equals("dia")) {
						formatter = new SimpleDateFormat("HH", brazil);
						hr = formatter.format(d);
					} else {

						formatter = new SimpleDateFormat("E", brazil);
						DateFormat formatterHora = new SimpleDateFormat("HH",
								brazil);

						String dia = formatter.format(d).replace(".", "");
						hr = formatterHora.format(d);

						// Same week mapping as the other chart methods. Friday at 06h gives
						// 6*90/23 = 23, plus 500, so "523".
						int horaInt = 0;
						if (dia.equals("dom")) {
							horaInt = (Integer.parseInt(hr) * 90) / 23;
						} else if (dia.equals("seg")) {
							horaInt = (Integer.parseInt(hr) * 90) / 23 + 100;
						} else if (dia.equals("ter")) {
							horaInt = (Integer.parseInt(hr) * 90) / 23 + 200;
						} else if (dia.equals("qua")) {
							horaInt = (Integer.parseInt(hr) * 90) / 23 + 300;
						} else if (dia.equals("qui")) {
							horaInt = (Integer.parseInt(hr) * 90) / 23 + 400;
						} else if (dia.equals("sex")) {
							horaInt = (Integer.parseInt(hr) * 90) / 23 + 500;
						} else if (dia.equals("s\u00e1b")) {
							horaInt = (Integer.parseInt(hr) * 90) / 23 + 600;
						}
						hr = horaInt + "";
					}

					itens.add(hr);

					String medida = ((int) query_result.getFloat(query_result
							.getColumnIndex("medida"))) + "";
					itens.add(medida);
				} while (query_result.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.close();

		return itens;

	}

	/*
	 * Retorna a data do proximo grafico de glicemia
	 */

	public long retornaDataProximoGrafico(long dataIni) {

		openDataBase();

		long data = 0;

		// Same lookup as the first query in getItensProximoGraficoGlicemia, but returns the
		// timestamp, or 0 when no reading is later.
		query_result = myDataBase.rawQuery("SELECT * FROM " + TABLE_MEDIDA
				+ " WHERE data > " + dataIni + " ORDER BY data LIMIT 1", null);

		try {
			if (query_result != null && query_result.moveToFirst()) {

				do {

					data = query_result.getLong(query_result
							.getColumnIndex("data"));

				} while (query_result.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.close();

		return data;

	}

	/*
	 * Retorna o registro anterior de glicemia com base na data passada como
	 * parametro. Caso existam alguns registros para este dia, trará todos.
	 */
	public ArrayList<String> getItensGraficoAnteriorGlicemia(long data, String tipo) {

		openDataBase();

		// Descending order with LIMIT 1 gives the newest reading strictly before data, which picks
		// the previous day that has readings.
		query_result = myDataBase.rawQuery("SELECT * FROM " + TABLE_MEDIDA
				+ " WHERE data < " + data + " ORDER BY data DESC LIMIT 1 ",
				null);

		// Holds the earlier reading's timestamp despite its name, and stays 0 when there is none.
		long dtProximoItem = 0;

		try {
			if (query_result != null && query_result.moveToFirst()) {

				do {

					dtProximoItem = query_result.getLong(query_result
							.getColumnIndex("data"));

				} while (query_result.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		Date dtIni = new Date(dtProximoItem);
		Date dtMax = new Date(dtProximoItem);

		// This builds the same day window as getItensProximoGraficoGlicemia.
		dtIni.setHours(0);
		dtIni.setMinutes(0);
		dtIni.setSeconds(0);
		dtIni.setTime(dtIni.getTime() / 1000 * 1000);

		dtMax.setHours(23);
		dtMax.setMinutes(59);
		dtMax.setSeconds(59);
		dtMax.setTime(dtMax.getTime() / 1000 * 1000 + 999);

		query_result = myDataBase.rawQuery("SELECT * FROM " + TABLE_MEDIDA
				+ " WHERE data between " + dtIni.getTime() + " AND "
				+ dtMax.getTime() + " " + "ORDER BY data ASC ", null);

		ArrayList<String> itens = new ArrayList<String>();

		Locale brazil = new Locale("pt", "BR");

		try {
			if (query_result != null && query_result.moveToFirst()) {

				do {

					long d = query_result.getLong(query_result
							.getColumnIndex("data"));

					DateFormat formatter;

					String hr;

					if (tipo.equals("dia")) {
						formatter = new SimpleDateFormat("HH", brazil);
						hr = formatter.format(d);
					} else {

						formatter = new SimpleDateFormat("E", brazil);
						DateFormat formatterHora = new SimpleDateFormat("HH",
								brazil);

						String dia = formatter.format(d).replace(".", "");
						hr = formatterHora.format(d);

						int horaInt = 0;
						if (dia.equals("dom")) {
							horaInt = (Integer.parseInt(hr) * 90) / 23;
						} else if (dia.equals("seg")) {
							horaInt = (Integer.parseInt(hr) * 90) / 23 + 100;
						} else if (dia.equals("ter")) {
							horaInt = (Integer.parseInt(hr) * 90) / 23 + 200;
						} else if (dia.equals("qua")) {
							horaInt = (Integer.parseInt(hr) * 90) / 23 + 300;
						} else if (dia.equals("qui")) {
							horaInt = (Integer.parseInt(hr) * 90) / 23 + 400;
						} else if (dia.equals("sex")) {
							horaInt = (Integer.parseInt(hr) * 90) / 23 + 500;
						} else if (dia.equals("s\u00e1b")) {
							horaInt = (Integer.parseInt(hr) * 90) / 23 + 600;
						}
						hr = horaInt + "";
					}

					itens.add(hr);

					String medida = ((int) query_result.getFloat(query_result
							.getColumnIndex("medida"))) + "";
					itens.add(medida);
				} while (query_result.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.close();

		return itens;

	}

	/*
	 * Retorna a data do grafico de glicemia anterior
	 */

	public long retornaDataGraficoAnterior(long dataFim) {

		openDataBase();

		long data = 0;

		// Returns 0 when no earlier reading exists.
		query_result = myDataBase.rawQuery("SELECT * FROM " + TABLE_MEDIDA
				+ " WHERE data < " + dataFim + " ORDER BY data DESC LIMIT 1",
				null);

		try {
			if (query_result != null && query_result.moveToFirst()) {

				do {

					data = query_result.getLong(query_result
							.getColumnIndex("data"));

				} while (query_result.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.close();

		return data;

	}

	// Retorna se exite um grafico anterior de glicemia
	public boolean possuiRegistroAnteriorData(long dataFim) {

		openDataBase();

		boolean possuiRegistro = false;

		// Ascending order with LIMIT 1 returns the oldest earlier reading, which is enough to show
		// that one exists.
		query_result = myDataBase.rawQuery("SELECT * FROM " + TABLE_MEDIDA
				+ " WHERE data < " + dataFim + " ORDER BY data LIMIT 1", null);

		try {
			if (query_result != null && query_result.moveToFirst()) {

				do {
					possuiRegistro = true;
				} while (query_result.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.close();

		return possuiRegistro;
	}
}

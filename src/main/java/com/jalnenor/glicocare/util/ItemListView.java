/*
 * Carries one list row's data for AdapterListView. Each constructor serves one kind of row and
 * fills only the fields that kind uses, leaving the rest at Java defaults (0 or null). Which
 * getters are meaningful therefore depends on the constructor used. The ten-argument one fills
 * tipo, data and the generic dado1..dado7 strings for summary rows, while the others fill typed
 * fields such as medida, tempo or caloria. Setters can change any field later, and nothing records
 * which kind an item is.
 */
package com.jalnenor.glicocare.util;

public class ItemListView {

	private int id;
	private String tipo;
	private String hora;
	private String medicamento;
	private String descricao;
	private String unidade;
	private int alimentoTipo;
	private long data;
	private int medida;
	private double quantidade;
	private double caloria ;
	private double carboidrato;
	private int ativo;
	private int tipoRefeicao;
	private int isJejum;
	private int tempo;
	private String dado1;
	private String dado2;
	private String dado3;
	private String dado4;
	private String dado5;
	private String dado6;
	private String dado7;

	public ItemListView(){
	}


	/**
	 * Summary row: every dado value is a string, so readers must parse numbers themselves
	 * according to tipo.
	 */
	public ItemListView(int _id, String _tipo, long _dataAtividade, String _dado1, String _dado2, 
			String _dado3, String _dado4, String _dado5, String _dado6, String _dado7){
		this.id = _id;
		this.tipo = _tipo;
		this.data = _dataAtividade;
		this.dado1 = _dado1;
		this.dado2 = _dado2;
		this.dado3 = _dado3;
		this.dado4 = _dado4;
		this.dado5 = _dado5;
		this.dado6 = _dado6;
		this.dado7 = _dado7;
	}

	public void setTipo(String _tipo){
		tipo = _tipo;
	}

	public String getTipo(){
		return this.tipo ;
	}

	public void setDado1(String _dado1){
		dado1 = _dado1;
	}

	public String getDado1(){
		return this.dado1 ;
	}

	public void setDado2(String _dado2){
		dado2 = _dado2;
	}

	public String getDado2(){
		return this.dado2 ;
	}

	public void setDado3(String _dado3){
		dado3 = _dado3;
	}

	public String getDado3(){
		return this.dado3 ;
	}

	public void setDado4(String _dado4){
		dado4 = _dado4;
	}

	public String getDado4(){
		return this.dado4 ;
	}

	public void setDado5(String _dado5){
		dado5 = _dado5;
	}

	public String getDado5(){
		return this.dado5;
	}

	public void setDado6(String _dado6){
		dado6 = _dado6;
	}

	public String getDado6(){
		return this.dado6 ;
	}

	public void setDado7(String _dado7){
		dado7 = _dado7;
	}

	public String getDado7(){
		return this.dado7;
	}

	/**
	 * Glucose reading: an isJejum of 1 selects the fasting icon in the adapter. This overload and
	 * the next two with four arguments differ only in the third argument's type (int, long,
	 * String), so passing an int where a long timestamp was meant silently builds a glucose row.
	 */
	public ItemListView(int _id, String _hora, int _medida, int _isJejum) {
		this.id = _id;
		this.hora = _hora;
		this.medida = _medida;
		this.isJejum = _isJejum;
	}

	/**
	 * Physical activity: data holds epoch milliseconds and tempo holds minutes, as the adapter
	 * labels them.
	 */
	public ItemListView(int _id, String _descricao, long _dataAtividade, int _tempo) {
		this.id = _id;
		this.descricao = _descricao;
		this.data = _dataAtividade;
		this.tempo = _tempo;
	}

	public ItemListView(int _id,  String _desc, long _dataAnotacao){
		this.id = _id;
		this.descricao = _desc;
		this.data = _dataAnotacao;
	}

	/**
	 * Only id and descricao are set, which is all the Dicas rows read.
	 */
	public ItemListView(int _id, String _desc){
		this.id = _id;
		this.descricao = _desc;
	}

	/**
	 * The quantity text is stored in descricao, not in the double quantidade, so getDescricao()
	 * returns it.
	 */
	public ItemListView(int _id,  String _medicamento,String _quantidade, long _dataMedicamento){
		this.id = _id;
		this.medicamento = _medicamento;
		this.descricao   = _quantidade;
		this.data = _dataMedicamento;
	}

	/**
	 * Reminder: an ativo of 1 selects the active icon in the adapter.
	 */
	public ItemListView(int _id, String _descricao, String _horario, int _ativo){
		this.id = _id;
		this.descricao = _descricao;
		this.hora = _horario;
		this.ativo = _ativo;
	}

	/**
	 * Food entry: alimentoTipo later picks the alimento_tipo_<n> drawable.
	 */
	public ItemListView(int _id, String _descricao, double _quantidade,String _unidade, double _caloria, double _carboidrato, long _data, int _alimentoTipo){
		this.id = _id;
		this.descricao = _descricao;
		this.quantidade = _quantidade;
		this.data = _data;
		this.unidade = _unidade;
		this.caloria =_caloria;
		this.carboidrato =_carboidrato;
		this.alimentoTipo = _alimentoTipo;
	}


	/**
	 * Totals without id, description or date; tipoRefeicao is set only here or through its setter.
	 */
	public ItemListView( double _quantidade, double _caloria, double _carboidrato, int _tipoRefeicao){
		this.quantidade = _quantidade;
		this.caloria =_caloria;
		this.carboidrato =_carboidrato;
		this.tipoRefeicao = _tipoRefeicao;
	}

	/**
	 * Food data without id, date or quantity; _tipo goes to alimentoTipo, not to the tipo string.
	 */
	public ItemListView(String _nome, double _caloria, double _carboidrato, String _porcao, int _tipo){
		this.descricao = _nome;
		this.caloria  = _caloria;
		this.carboidrato =  _carboidrato;
		this.unidade  = _porcao;
		this.alimentoTipo = _tipo;
	}

	/**
	 * Returns the raw int flag rather than a boolean; the adapter compares it with 1.
	 */
	public int isJejum(){
		return isJejum;
	} 

	public void setIsJejum(int _isJejum){
		isJejum = _isJejum;
	}

	public int ativo(){

		return ativo;

	}

	public void setAtivo(int _ativo){

		this.ativo = _ativo;

	}

	public double getQuantidade(){

		return this.quantidade;

	}

	public void setQuantidade(double _quantidade){

		this.quantidade = _quantidade;

	}
	
	public double getCaloria(){

		return this.caloria;

	}

	public void setCaloria(double _caloria){

		this.caloria = _caloria;

	}
	
	public double getCarboidrato(){

		return this.carboidrato;

	}

	public void setCarboidrato(double _carboidrato){

		this.carboidrato = _carboidrato;

	}

	
	
	public String getMedicamento(){

		return this.medicamento;

	}

	public void setMedicamento(String med){
		this.medicamento = med;
	}

	public String getUnidade(){

		return this.unidade;

	}

	public void setUnidade(String _unidade){

		this.unidade = _unidade;

	}
	
	public int getTempo() {
		return this.tempo;
	}

	public void setTempo(int _tempo) {
		this.tempo = _tempo;
	}
	
	public int getTipoRefeicao() {
		return this.tipoRefeicao;
	}

	public void setTipoRefeicao(int _tipoRefeicao) {
		this.tipoRefeicao = _tipoRefeicao;
	}

	public int getAlimento_tipo() {
		return this.alimentoTipo;
	}

	public void setAlimento_tipo(int _tipo) {
		this.alimentoTipo = _tipo;
	}

	public String getHora() {
		return this.hora;
	}

	public void setHora(String _hora) {
		this.hora = _hora;
	}

	public String getDescricao() {
		return this.descricao;
	}

	public void setDescricao(String _descricao) {
		this.descricao = _descricao;
	}

	/**
	 * Epoch milliseconds, shared by every dated row kind; 0 when the constructor set none.
	 */
	public long getDate() {
		return this.data;
	}

	public void setDate(long _dataExercicio) {
		this.data = _dataExercicio;
	}

	public int getMedida() {
		return this.medida;
	}

	public void setMedida(int _medida) {
		this.medida = _medida;
	}

	public int getId() {
		return this.id;
	}

	public void setId(int _id) {
		this.id = _id;
	}

}

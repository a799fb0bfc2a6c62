/*
 * Keeps a local SQLite copy of units (pontos_telefone) and cities (pontos_cidade) in step with a
 * SOAP web service, and answers queries from that copy. The two unit-download methods do not parse
 * the reply; they write the raw body to UtilFuncoes.PATH_ARQUIVO_EXTERNO. The two update methods
 * take a list of beans that is already built. They open the shared banco field, apply the changes
 * in one transaction, and then delete that file. The row-level helpers never open banco
 * themselves, so they only work while one of the entry methods holds it open. gerarBancoAplicacao
 * installs the bundled database only when no file exists at the target path.
 */
package br.gov.sp.ssp.up.daos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.gov.sp.ssp.up.beans.PontosCidadeBean;
import br.gov.sp.ssp.up.beans.PontosTelefoneBean;
import br.gov.sp.ssp.up.utils.UtilFuncoes;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class PontosTelefoneDaos {
	/**
	 * Shared connection that atualizarMapaComData, atualizarMapa, buscarUnidadesProximas and
	 * recuperaDataUltimaAtualizacao reassign and close. The insert, update and delete helpers use
	 * it as it stands, inside the caller's open transaction.
	 */
	private SQLiteDatabase banco;
	
	/**
	 * Returns File.delete's result, so a path with no file, or one that cannot be removed, gives
	 * false.
	 */
	public boolean excluirArquivoExterno(String pathArquivo){
		File arquivoExterno = new File(pathArquivo);
		
		return arquivoExterno.delete();
	}
	
	/**
	 * Método responsável por buscar os registros depois de uma determinada data na base de dados, através do WebService
	 * @param dataAlteracao
	 * @return boolean
	 */
	public boolean buscarTodosPontosComData(String dataAlteracao){
		boolean retorno = true;
		final SoapObject request = new SoapObject("http://unidades.example/", "TodoPontosComData");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// dataAlteracao is the only parameter sent, so the service's reply is limited to that
		// filter.
		request.addProperty("dataAlteracao", dataAlteracao);
		envelope.setOutputSoapObject(request);
		// Turns on ksoap2's .NET-style serialization, which matches the .asmx endpoint used below.
		envelope.dotNet = true;
		// parseResponse is overridden, so the envelope is never filled from the reply. Instead
		// each call overwrites the external file with the body text, and a caller reads the data
		// from that file, not from envelope.
		HttpTransportSE se = new HttpTransportSE("http://unidades.example/webservice/telefones/Service1.asmx?WSDL"){
			@Override
			protected void parseResponse(SoapEnvelope envelope, InputStream is)
					throws XmlPullParserException, IOException {
				// Grava a resposta bruta no arquivo externo em vez de interpretá-la
				FileOutputStream response = new FileOutputStream(UtilFuncoes.PATH_ARQUIVO_EXTERNO);
				String resultado;
				PrintStream print = new PrintStream(response);
				DataInputStream dataInput = new DataInputStream(is);
				BufferedReader buffer = new BufferedReader(new InputStreamReader(dataInput));
				// readLine strips line terminators and print adds none, so the reply is stored as
				// a single line with its original line breaks removed.
				while((resultado = buffer.readLine()) != null){
					print.print(resultado);
				}
				response.close();
				print.close();
				dataInput.close();
				buffer.close();
				response.flush();
			}
		};
		// The result is true only when call returns without an IOException, XmlPullParserException
		// or NullPointerException. Any other exception reaches the caller.
		try {
			se.call("http://unidades.example/TodoPontosComData", envelope);
		} catch (IOException e) {
			e.printStackTrace();
			retorno =  false;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			retorno = false;
		} catch (NullPointerException e) {
			e.printStackTrace();
			retorno = false;
		}
		return retorno;
	}
	
	/**
	 * Método responsável por buscar todos os registros na base de dados, através do WebService
	 * @return boolean
	 */
	public boolean buscarTodosPontos(){
		boolean retorno = true;
		final SoapObject request = new SoapObject("http://unidades.example/", "TodoPontos");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;
		HttpTransportSE se = new HttpTransportSE("http://unidades.example/webservice/telefones/Service1.asmx?WSDL"){
			@Override
			protected void parseResponse(SoapEnvelope envelope, InputStream is)
					throws XmlPullParserException, IOException {
				// Grava a resposta bruta no arquivo externo em vez de interpretá-la
				FileOutputStream response = new FileOutputStream(UtilFuncoes.PATH_ARQUIVO_EXTERNO);
				String resultado;
				PrintStream print = new PrintStream(response);
				DataInputStream dataInput = new DataInputStream(is);
				BufferedReader buffer = new BufferedReader(new InputStreamReader(dataInput));
				while((resultado = buffer.readLine()) != null){
					print.print(resultado);
				}
				response.close();
				print.close();
				dataInput.close();
				buffer.close();
				response.flush();
			}
		};
		try {
			se.call("http://unidades.example/TodoPontos", envelope);
		} catch (IOException e) {
			e.printStackTrace();
			retorno = false;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			retorno = false;
		} catch (NullPointerException e) {
			e.printStackTrace();
			retorno = false;
		}
		return retorno;
	}
	
	/**
	 * Método responsável por buscar todas as cidades na base de dados, através do WebService
	 * @return Object
	 */
	public Object buscarTodasCidades(){
		final SoapObject request = new SoapObject("http://unidades.example/", "Cidades");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;
		// This uses the stock transport, unlike the two methods above, so the reply is parsed into
		// envelope and read back through getResponse.
		HttpTransportSE se = new HttpTransportSE("http://unidades.example/webservice/telefones/Service1.asmx?WSDL");
		try {
			se.call("http://unidades.example/Cidades", envelope);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		// Network errors above are only logged. With nothing parsed, getResponse fails, and the
		// SoapFault and NullPointerException cases both return null, which atualizarMapa treats as
		// failure.
		Object registrosCidades = null;
		try {
			registrosCidades = envelope.getResponse();
		} catch (SoapFault e) {
			e.printStackTrace();
			registrosCidades = null;
		} catch (NullPointerException e) {
			e.printStackTrace();
			registrosCidades = null;
		}
		return registrosCidades;
	}
	
	/**
	 * id_pontos_cidade is not supplied, so its value comes from the table itself. buscarCidade
	 * later reads it back by name. insert reports errors as -1, which maps to false here.
	 */
	public boolean incluirPontosCidade(Context context, PontosCidadeBean pontosCidade){
		boolean retorno = false;
		ContentValues conteudo = new ContentValues();
		conteudo.put("lat", pontosCidade.getLat());
		conteudo.put("lng", pontosCidade.getLng());
		conteudo.put("nome", pontosCidade.getNome());
		conteudo.put("errado", pontosCidade.getErrado());
		
		if(banco.insert("pontos_cidade", null, conteudo) != -1){
			retorno = true;
		}
		return retorno;
	}
	
	/**
	 * CONFLICT_REPLACE lets an incoming id overwrite an existing row instead of failing. The catch
	 * turns any exception into false, so the calling loop breaks and the transaction is left
	 * uncommitted.
	 */
	public boolean incluirPontosTelefone(Context context, PontosTelefoneBean pontosTelefone){
		boolean retorno = false;
		try{
			ContentValues conteudo = new ContentValues();
			conteudo.put("id",pontosTelefone.getId());
			conteudo.put("lat",pontosTelefone.getLat());
			conteudo.put("lng",pontosTelefone.getLng());
			conteudo.put("nome",pontosTelefone.getNome());
			conteudo.put("endereco",pontosTelefone.getEndereco());
			conteudo.put("bairro",pontosTelefone.getBairro());
			conteudo.put("cep", pontosTelefone.getCep());
			conteudo.put("telefone",pontosTelefone.getTelefone());
			conteudo.put("site",pontosTelefone.getSite());
			conteudo.put("email",pontosTelefone.getEmail());
			conteudo.put("info",pontosTelefone.getInfo());
			conteudo.put("tiponame",pontosTelefone.getTipoName());
			conteudo.put("cidade",pontosTelefone.getCidade());
			conteudo.put("data_alteracao",pontosTelefone.getDataAlteracao());
			conteudo.put("status",pontosTelefone.getStatus());
			conteudo.put("id_pontos_cidade",pontosTelefone.getIdPontosCidades());
			
			retorno = banco.insertWithOnConflict("pontos_telefone", null, conteudo,SQLiteDatabase.CONFLICT_REPLACE) != -1;
		}catch (Exception e) {
			retorno = false;
			e.printStackTrace();
		}
		return retorno;
	}
	
	/**
	 * When no city has that name, the freshly constructed bean is returned with its default
	 * fields, not null. When several match, only the first row is used.
	 */
	public PontosCidadeBean buscarCidade(Context context,String nomeBusca){
		PontosCidadeBean pontosCidade = new PontosCidadeBean();
		Cursor cursor = banco.query("pontos_cidade", 
				new String[]{"id_pontos_cidade","lat","lng","nome","errado"}, 
				"nome = ?",
				new String[]{nomeBusca},
				null, 
				null,
				null);
		
		if(cursor.moveToNext()){
			pontosCidade.setIdPontosCidade(cursor.getInt(cursor.getColumnIndexOrThrow("id_pontos_cidade")));
			pontosCidade.setLat(cursor.getDouble(cursor.getColumnIndexOrThrow("lat")));
			pontosCidade.setLng(cursor.getDouble(cursor.getColumnIndexOrThrow("lng")));
			pontosCidade.setNome(cursor.getString(cursor.getColumnIndexOrThrow("nome")));
			pontosCidade.setErrado(cursor.getString(cursor.getColumnIndexOrThrow("errado")));
		}
		cursor.close();
		return pontosCidade;
	}
	
	/**
	 * Every column except id is overwritten, with the bean's id as the key. update returns the
	 * number of rows changed, so an id with no row gives 0, which still counts as success here.
	 */
	public boolean alterarRegistrosPontosTelefone(Context context,PontosTelefoneBean pontosTelefone){
		boolean retorno = false;
		
		ContentValues conteudo = new ContentValues();
		
		conteudo.put("lat",pontosTelefone.getLat());
		conteudo.put("lng",pontosTelefone.getLng());
		conteudo.put("nome",pontosTelefone.getNome());
		conteudo.put("endereco",pontosTelefone.getEndereco());
		conteudo.put("bairro",pontosTelefone.getBairro());
		conteudo.put("cep",pontosTelefone.getCep());
		conteudo.put("telefone",pontosTelefone.getTelefone());
		conteudo.put("site",pontosTelefone.getSite());
		conteudo.put("email",pontosTelefone.getEmail());
		conteudo.put("info",pontosTelefone.getInfo());
		conteudo.put("tiponame",pontosTelefone.getTipoName());
		conteudo.put("cidade",pontosTelefone.getCidade());
		conteudo.put("data_alteracao",pontosTelefone.getDataAlteracao());
		conteudo.put("status",pontosTelefone.getStatus());
		conteudo.put("id_pontos_cidade",pontosTelefone.getIdPontosCidades());
		
		if(banco.update("pontos_telefone", conteudo, "id=?", new String[]{String.valueOf(pontosTelefone.getId())})!=-1){
			retorno = true;
		}
		return retorno;
	}
	
	/**
	 * As with update, deleting an id that has no row returns 0 and is still reported as true.
	 */
	public boolean excluirRegistrosPontosTelefoneFiltrados(Context context,int idPontosTelefone){
		boolean retorno = false;
		if(banco.delete("pontos_telefone", "id=?", new String[]{String.valueOf(idPontosTelefone)}) != -1){
			retorno = true;
		}
		return retorno;
	}
	
	/**
	 * Método responsável por excluir todos os registros de um banco de dados sqlite
	 * @param context
	 * @return boolean
	 */
	public boolean excluirRegistrosPontosTelefone(Context context){
		boolean retorno = false;
		// A null where-clause removes every row in the table.
		if(banco.delete("pontos_telefone", null, null) != -1){
			retorno = true;
		}
		
		return retorno;
	}
	
	/**
	 * Método responsável por excluir todos os registros de um banco de dados sqlite
	 * @param context
	 * @return boolean
	 */
	public boolean excluirRegistrosPontosCidade(Context context){
		boolean retorno = false;
		if(banco.delete("pontos_cidade", null, null) != -1){
			retorno = true;
		}
		
		return retorno;
	}
	
	/**
	 * Método responsável por atualizar a data de atualização da aplicação na tabela update_app
	 * @return boolean
	 */
	public boolean atualizarDataAtualizacao(){
		boolean retorno = false;
		// An unquoted T is not a valid SimpleDateFormat letter, so a slash stands in the pattern
		// and is replaced afterwards. The result has the form yyyy-MM-dd'T'HH:mm:ss.SSS in local
		// time.
		String dataAlteracao = new SimpleDateFormat("yyyy-MM-dd/HH:mm:ss.SSS").format(new Date()).replaceAll("/", "T");
		ContentValues conteudo = new ContentValues();
		conteudo.put("data_update",dataAlteracao);
		// Only the first row's id is used. With an empty table chave stays 0, the update matches
		// only a row whose id is 0, and the method still returns true.
		int chave = 0;
		Cursor registroData = banco.query("update_app",new String[]{"id_update_app","data_update"},null, null, null, null, null);
		if(registroData.moveToNext()){
			chave = registroData.getInt(registroData.getColumnIndexOrThrow("id_update_app"));
		}
		registroData.close();
		if(banco.update("update_app", conteudo, "id_update_app=?", new String[]{String.valueOf(chave)}) != -1){
			retorno = true;
		}
		return retorno;
	}
	
	/**
	 * Método responsável pela atualização parcial da base de dados
	 * @param context
	 * @param listaPontosTelefone
	 * @return String
	 */
	public String atualizarMapaComData(Context context,List<PontosTelefoneBean> listaPontosTelefone){
		// Returns "TRUE", "FALSE" or "VAZIO" as text rather than a boolean. On "TRUE" both the row
		// changes and the new update date are committed together.
		int contador = 0;
		String sucessoTransacao = "TRUE";
		banco = SQLiteDatabase.openOrCreateDatabase(UtilFuncoes.PATH_BANCO_APLICACAO, null);
		banco.beginTransaction();
		// status 0 deletes by id, 1 inserts or replaces, and 2 updates. Other values are skipped
		// without error. The first helper that returns false stops the loop, leaving contador
		// below size.
		for(;contador < listaPontosTelefone.size();contador++){
			if(listaPontosTelefone.get(contador).getStatus() == 0){
				if(!excluirRegistrosPontosTelefoneFiltrados(context, listaPontosTelefone.get(contador).getId()))break;
			}
			if(listaPontosTelefone.get(contador).getStatus() == 1){
				if(!incluirPontosTelefone(context, listaPontosTelefone.get(contador)))break;
			}
			if(listaPontosTelefone.get(contador).getStatus() == 2){
				if(!alterarRegistrosPontosTelefone(context, listaPontosTelefone.get(contador)))break;
			}
		}
		// Example: with 5 items and a failure on the third, contador stops at 2, which is less
		// than 5, so the result is FALSE.
		if(contador < listaPontosTelefone.size()){
			sucessoTransacao = "FALSE";
		}
		// An empty list skips the loop and ends as VAZIO. That leaves the transaction uncommitted
		// and the stored date unchanged.
		if(listaPontosTelefone == null || listaPontosTelefone.size() == 0){
			sucessoTransacao = "VAZIO";
		}
		if(sucessoTransacao.trim().equalsIgnoreCase("TRUE")){
			// The date is written inside the same transaction, so it only advances when the batch
			// commits.
			if(!atualizarDataAtualizacao()){
				sucessoTransacao = "FALSE";
			}
		}
		if(sucessoTransacao.trim().equalsIgnoreCase("TRUE")){
			banco.setTransactionSuccessful();	
		}
		// Without setTransactionSuccessful, endTransaction rolls back every change, including
		// deletes applied before a later item failed. The external file is removed whatever the
		// outcome.
		banco.endTransaction();
		banco.close();
		excluirArquivoExterno(UtilFuncoes.PATH_ARQUIVO_EXTERNO);
		return sucessoTransacao;
	}
	
	/**
	 * Método responsável pela atualização da base de dados
	 * @param context
	 * @param listaPontosTelefone
	 * @return boolean
	 */
	public boolean atualizarMapa(Context context,List<PontosTelefoneBean> listaPontosTelefone){
		// Full reload: both tables are emptied, cities are downloaded and inserted, and then every
		// unit is inserted with its city id resolved by name. All of this happens in one
		// transaction, so any failure restores the previous data.
		boolean retorno = false;
		banco = SQLiteDatabase.openOrCreateDatabase(UtilFuncoes.PATH_BANCO_APLICACAO, null);
		int contador;
		banco.beginTransaction();
		PontosCidadeBean pontosCidade;
		if(excluirRegistrosPontosTelefone(context) && excluirRegistrosPontosCidade(context)){
			// The city download runs while the transaction is open, and a failure here rolls back
			// the deletes above.
			Object objetoSoap = buscarTodasCidades();
			SoapObject registrosCidades = null;
			if(objetoSoap == null){
				// These early returns close banco but do not delete the external file; only the
				// path that reaches the end does.
				banco.endTransaction();
				banco.close();
				return false;
			}
			if(objetoSoap instanceof SoapObject){
				registrosCidades = (SoapObject) objetoSoap;
			}
			if(registrosCidades == null){
				banco.endTransaction();
				banco.close();
				return false;
			}
			for(contador = 0;contador < registrosCidades.getPropertyCount();contador++){
				// Each child of the response is one city record. Its fields are read by the names
				// lat, lng, Nome and Errado and stored in the lowercase columns.
				SoapObject registroLinha = (SoapObject)registrosCidades.getProperty(contador);
				pontosCidade = new PontosCidadeBean();
				pontosCidade.setLat(Double.parseDouble(registroLinha.getProperty("lat").toString()));
				pontosCidade.setLng(Double.parseDouble(registroLinha.getProperty("lng").toString()));
				pontosCidade.setNome(registroLinha.getProperty("Nome").toString());
				pontosCidade.setErrado(registroLinha.getProperty("Errado").toString());
				if(!incluirPontosCidade(context, pontosCidade)) break;
			}	 
			// contador equals the property count only when every city was inserted. A break leaves
			// it lower, and the whole reload is abandoned.
			if(contador != registrosCidades.getPropertyCount()){
				banco.endTransaction();
				banco.close();
				return false;
			}
			for(contador = 0;contador < listaPontosTelefone.size();contador++){
				// The city name carried by each bean is matched against the rows just inserted. A
				// name with no match gives the id of an empty PontosCidadeBean.
				pontosCidade = buscarCidade(context,listaPontosTelefone.get(contador).getPontosCidade().getNome());
				listaPontosTelefone.get(contador).setIdPontosCidades(pontosCidade.getIdPontosCidade());
				if(!incluirPontosTelefone(context, listaPontosTelefone.get(contador))) break;
			}	
			// The commit is flagged only when every unit was inserted, so one failure discards
			// both tables' new contents.
			if(contador == listaPontosTelefone.size()){
				retorno = true;
				banco.setTransactionSuccessful();	
			}
		}
		
		banco.endTransaction();
		banco.close();
		excluirArquivoExterno(UtilFuncoes.PATH_ARQUIVO_EXTERNO);
		return retorno;
	}
	
	/**
	 * Método responsável por fazer a cópia do banco de dados da aplicação para o aparelho
	 * @param context
	 * @return boolean
	 */
	public boolean gerarBancoAplicacao(Context context){
		boolean retorno = false;
		InputStream entradaBanco;
		OutputStream saidaBanco;
		try {
			// The asset is opened before the existence check, so it is closed on both branches.
			entradaBanco = context.getAssets().open(UtilFuncoes.NOME_BANCO_SQLITE);
			File arquivoBanco = new File(UtilFuncoes.PATH_BANCO_APLICACAO);
			// An existing file is never overwritten, so later calls return false and keep whatever
			// data was already synced into it.
			if(!arquivoBanco.exists()){
				// Creates and closes a database by this name through the application context. The
				// asset bytes are then written to PATH_BANCO_APLICACAO.
				SQLiteDatabase database = context.getApplicationContext().openOrCreateDatabase(UtilFuncoes.NOME_BANCO_SQLITE, Context.MODE_PRIVATE, null);
				database.close();
				saidaBanco = new FileOutputStream(arquivoBanco);
				byte[] vetor = new byte[2048];
				int tamanho;
				// Copies in 2048-byte chunks and writes only the bytes actually read. Example: a
				// 5000-byte asset is written as 2048, 2048 and 904 bytes, after which read returns
				// -1.
				while ((tamanho = entradaBanco.read(vetor)) != -1) {
					saidaBanco.write(vetor,0,tamanho);
				}
				saidaBanco.flush();
				saidaBanco.close();
				entradaBanco.close();
				retorno = true;
			}else{
				entradaBanco.close();
				retorno = false;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return retorno;
	}
	
	/**
	 * Método resposável por buscar as unidades com base nos tipos de unidades.
	 * @param parametrosPesquisa
	 * @param context
	 * @return List<PontosTelefoneBean>
	 */
	public List<PontosTelefoneBean> buscarUnidadesProximas(List<String> parametrosPesquisa,Context context){
		List<PontosTelefoneBean> listaPontosTelefone = new ArrayList<PontosTelefoneBean>();  
		banco = SQLiteDatabase.openOrCreateDatabase(UtilFuncoes.PATH_BANCO_APLICACAO, null);
		banco.beginTransaction();
		// Builds one placeholder per search value, so values are bound as arguments. Example: two
		// values give "tiponame in(?,?," and the substring below drops the last comma, giving
		// "tiponame in(?,?)".
		String parametros = "tiponame in(";
		List<String> valoresParametros = new ArrayList<String>();
		for(String parametro:parametrosPesquisa){
			parametros = parametros+"?"+",";
			valoresParametros.add(parametro);
		}
		// With an empty parametrosPesquisa there is no comma, lastIndexOf returns -1, and
		// substring throws StringIndexOutOfBoundsException before any query runs.
		parametros = parametros.substring(0,parametros.lastIndexOf(","))+")";
		PontosTelefoneBean pontosTelefone;
		Cursor cursorRegistros = banco.query("pontos_telefone",
				null, 
				parametros,
				valoresParametros.toArray(new String[valoresParametros.size()]), 
				null,
				null, 
				null); 
		// Every matching row is copied into a new bean, column by column, with no ordering
		// applied.
		while(cursorRegistros.moveToNext()){
			pontosTelefone = new PontosTelefoneBean();
			pontosTelefone.setId(cursorRegistros.getInt(cursorRegistros.getColumnIndexOrThrow("id")));
			pontosTelefone.setLat(cursorRegistros.getDouble(cursorRegistros.getColumnIndexOrThrow("lat")));
			pontosTelefone.setLng(cursorRegistros.getDouble(cursorRegistros.getColumnIndexOrThrow("lng")));
			pontosTelefone.setNome(cursorRegistros.getString(cursorRegistros.getColumnIndexOrThrow("nome")));
			pontosTelefone.setEndereco(cursorRegistros.getString(cursorRegistros.getColumnIndexOrThrow("endereco")));
			pontosTelefone.setBairro(cursorRegistros.getString(cursorRegistros.getColumnIndexOrThrow("bairro")));
			pontosTelefone.setCep(cursorRegistros.getString(cursorRegistros.getColumnIndexOrThrow("cep")));
			pontosTelefone.setTelefone(cursorRegistros.getString(cursorRegistros.getColumnIndexOrThrow("telefone")));
			pontosTelefone.setSite(cursorRegistros.getString(cursorRegistros.getColumnIndexOrThrow("site")));
			pontosTelefone.setEmail(cursorRegistros.getString(cursorRegistros.getColumnIndexOrThrow("email")));
			pontosTelefone.setInfo(cursorRegistros.getString(cursorRegistros.getColumnIndexOrThrow("info")));
			pontosTelefone.setTipoName(cursorRegistros.getString(cursorRegistros.getColumnIndexOrThrow("tiponame")));
			pontosTelefone.setCidade(cursorRegistros.getString(cursorRegistros.getColumnIndexOrThrow("cidade")));
			pontosTelefone.setDataAlteracao(cursorRegistros.getString(cursorRegistros.getColumnIndexOrThrow("data_alteracao")));
			pontosTelefone.setStatus(cursorRegistros.getInt(cursorRegistros.getColumnIndexOrThrow("status")));
			pontosTelefone.setIdPontosCidades(cursorRegistros.getInt(cursorRegistros.getColumnIndexOrThrow("id_pontos_cidade")));
			listaPontosTelefone.add(pontosTelefone);
		}
		
		// The transaction only wraps a read and is never marked successful. Ending it commits
		// nothing, and the cursor has already been fully read.
		banco.endTransaction();
		cursorRegistros.close();
		banco.close();
		return listaPontosTelefone;
	}
	
	/**
	 * Método responsável por recuperar a data e a hora da última atualização da aplicação na tabela update_app
	 * @return String
	 */
	public String recuperaDataUltimaAtualizacao(){
		// Opens and closes banco itself. When update_app has no row, it returns an empty string.
		banco = SQLiteDatabase.openOrCreateDatabase(UtilFuncoes.PATH_BANCO_APLICACAO, null);
		String dataAlteracao = "";
		Cursor registros = banco.query("update_app", new String[]{"id_update_app","data_update"},null, null, null, null, null);
		if(registros.moveToNext()){
			dataAlteracao = registros.getString(registros.getColumnIndexOrThrow("data_update"));
		}
		registros.close();
		banco.close();
		return dataAlteracao;
	}
}

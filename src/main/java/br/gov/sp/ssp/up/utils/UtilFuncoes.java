/*
 * Provides static helpers shared by the app's screens: a five-slot search history kept in the
 * calling Activity's private preferences, checks for network connectivity and for an enabled
 * location provider, and a mapping from a unit description to a short acronym.
 * `salvarRegistrosPesquisas` writes the history, `verificaRegistroPesquisa` tests membership and
 * `recuperaRegistrosPesquisados` reads it back, and all three use the same slot keys and "VAZIA"
 * marker. Two instance methods compute haversine distances in meters and filter a list of points
 * to those within `DISTANCIA_PROXIMIDADES`. The public static coordinate fields are mutable state
 * visible to every caller.
 */
package br.gov.sp.ssp.up.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import br.gov.sp.ssp.up.beans.PontosTelefoneBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UtilFuncoes {
	
	public static final String URL_WEB_SERVICE_SSP = "http://www.ssp.sp.gov.br/webservice/telefones/Service1.asmx?WSDL";
	public static final String PATH_BANCO_APLICACAO =  "/data/data/br.gov.sp.ssp.up/databases" + File.separator + "bd_unidades_policiais.db";
	public static final String PATH_ARQUIVO_EXTERNO =  "/data/data/br.gov.sp.ssp.up" + File.separator + "response.xml";
	
	public static final String NAMESPACE_SPP = "http://www.ssp.sp.gov.br/";
	
	public static final String NAMESPACE = "http://servicos";
	public static final String URL_WEB_SERVICE = "http://192.168.2.94:8080/ws_ssp/services/ServicoWeb?wsdl";
	
	public static final String NOME_APLICACAO = "ssp_unidades_policiais";
	public static final String NOME_BANCO_SQLITE = "bd_unidades_policiais.db";
	
	public static final String PRIMEIRA_PESQUISA = "PRIMEIRA_PESQUISA";
	public static final String SEGUNDA_PESQUISA = "SEGUNDA_PESQUISA";
	public static final String TERCEIRA_PESQUISA = "TERCEIRA_PESQUISA";
	public static final String QUARTA_PESQUISA = "QUARTA_PESQUISA";
	public static final String QUINTA_PESQUISA = "QUINTA_PESQUISA";
	public static final String DEFAULT_PESQUISA = "VAZIA";
	
	public static final String paisMapaPesquisa = "Brasil";
	public static final String estadoMapaPesquisa = "SP";
	
	private static final String DETRAN = "Detran";
	private static final String POLICIA_MILITAR = "Polícia Militar";
	private static final String POLICIA_CIVIL = "Polícia Civil";
	private static final String POLICIA_RODOVIARIA = "Polícia Rodoviária";
	private static final String INSTITUTO_CRIMINALISTA = "Instituto de Criminalista";
	private static final String POLICIA_AMBIENTAL = "Polícia Ambiental";
	private static final String IML = "Instituto Médico Legal";
	private static final String CORPO_BOMBEIROS = "Corpo de Bombeiros";
	private static final String OUTROS = "Outros";
	
	/**
	 * Mutable globals start at 0; the distance methods' same-named parameters shadow these fields,
	 * so those methods never read them.
	 */
	public static double latitudeAtual = 0;
	public static double longitudeAtual = 0;
	public static volatile double latitude = 0;
	public static volatile double longitude = 0;
	
	/**
	 * Puts `valor` in the first slot, in order PRIMEIRA to QUINTA, that reads as empty (trimmed,
	 * case-insensitive equal to "VAZIA"). When all five are full, it shifts each slot down one,
	 * drops the oldest and puts `valor` in QUINTA. With A,B,C,D,E stored, saving F leaves
	 * B,C,D,E,F. The shift reads the stored values before `commit`, so each slot gets its
	 * neighbour's old value. Duplicates are not rejected here; callers can test with
	 * `verificaRegistroPesquisa` first.
	 */
	public static void salvarRegistrosPesquisas (Activity pagina, String valor)
	{
				
		// `getPreferences` is scoped to the given Activity's class, so each screen keeps its own
		// history.
		SharedPreferences.Editor editor = pagina.getPreferences(Context.MODE_PRIVATE).edit();
		if (pagina.getPreferences(Context.MODE_PRIVATE).getString(PRIMEIRA_PESQUISA, DEFAULT_PESQUISA).trim().equalsIgnoreCase(DEFAULT_PESQUISA))
		{
			editor.putString(PRIMEIRA_PESQUISA, valor);
		}
		else if (pagina.getPreferences(Context.MODE_PRIVATE).getString(SEGUNDA_PESQUISA, DEFAULT_PESQUISA).trim().equalsIgnoreCase(DEFAULT_PESQUISA))
		{
			editor.putString(SEGUNDA_PESQUISA, valor);			
		}
		else if (pagina.getPreferences(Context.MODE_PRIVATE).getString(TERCEIRA_PESQUISA, DEFAULT_PESQUISA).trim().equalsIgnoreCase(DEFAULT_PESQUISA))
		{
			editor.putString(TERCEIRA_PESQUISA, valor);			
		}
		else if (pagina.getPreferences(Context.MODE_PRIVATE).getString(QUARTA_PESQUISA, DEFAULT_PESQUISA).trim().equalsIgnoreCase(DEFAULT_PESQUISA))
		{
			editor.putString(QUARTA_PESQUISA, valor);			
		}
		else if (pagina.getPreferences(Context.MODE_PRIVATE).getString(QUINTA_PESQUISA, DEFAULT_PESQUISA).trim().equalsIgnoreCase(DEFAULT_PESQUISA))
		{
			editor.putString(QUINTA_PESQUISA, valor);			
		}
		else
		{			
			editor.putString(PRIMEIRA_PESQUISA, pagina.getPreferences(Context.MODE_PRIVATE).getString(SEGUNDA_PESQUISA, DEFAULT_PESQUISA));
			editor.putString(SEGUNDA_PESQUISA, pagina.getPreferences(Context.MODE_PRIVATE).getString(TERCEIRA_PESQUISA, DEFAULT_PESQUISA));
			editor.putString(TERCEIRA_PESQUISA, pagina.getPreferences(Context.MODE_PRIVATE).getString(QUARTA_PESQUISA, DEFAULT_PESQUISA));
			editor.putString(QUARTA_PESQUISA, pagina.getPreferences(Context.MODE_PRIVATE).getString(QUINTA_PESQUISA, DEFAULT_PESQUISA));
			editor.putString(QUINTA_PESQUISA, valor);
		}
		
		// `commit` writes synchronously and returns only once the data is stored.
		editor.commit();
			
	} 	
	
	/**
	 * Returns true if the trimmed `valor` matches any non-empty slot, ignoring case. The stored
	 * side is not trimmed, so a stored value with surrounding spaces does not match. Every slot is
	 * checked, so the order of the checks does not change the result.
	 */
	public static boolean verificaRegistroPesquisa(Activity pagina, String valor)
	{
		boolean flagVerificaRegistro = false;
		
		if (!pagina.getPreferences(Context.MODE_PRIVATE).getString(QUINTA_PESQUISA, DEFAULT_PESQUISA).trim().equalsIgnoreCase(DEFAULT_PESQUISA))
		{
			if (valor.trim().equalsIgnoreCase(pagina.getPreferences(Context.MODE_PRIVATE).getString(QUINTA_PESQUISA, DEFAULT_PESQUISA)) )
				flagVerificaRegistro = true;
		}
		
		if (!pagina.getPreferences(Context.MODE_PRIVATE).getString(QUARTA_PESQUISA, DEFAULT_PESQUISA).trim().equalsIgnoreCase(DEFAULT_PESQUISA))
		{
			if (valor.trim().equalsIgnoreCase(pagina.getPreferences(Context.MODE_PRIVATE).getString(QUARTA_PESQUISA, DEFAULT_PESQUISA))) 
				flagVerificaRegistro = true;
		}
		
		if (!pagina.getPreferences(Context.MODE_PRIVATE).getString(TERCEIRA_PESQUISA, DEFAULT_PESQUISA).trim().equalsIgnoreCase(DEFAULT_PESQUISA))
		{
			if (valor.trim().equalsIgnoreCase(pagina.getPreferences(Context.MODE_PRIVATE).getString(TERCEIRA_PESQUISA, DEFAULT_PESQUISA)) )
				flagVerificaRegistro = true;
		}
		
		if (!pagina.getPreferences(Context.MODE_PRIVATE).getString(SEGUNDA_PESQUISA, DEFAULT_PESQUISA).trim().equalsIgnoreCase(DEFAULT_PESQUISA))
		{
			if (valor.trim().equalsIgnoreCase(pagina.getPreferences(Context.MODE_PRIVATE).getString(SEGUNDA_PESQUISA, DEFAULT_PESQUISA)))
			    flagVerificaRegistro = true;	
							

		}
		if (!pagina.getPreferences(Context.MODE_PRIVATE).getString(PRIMEIRA_PESQUISA, DEFAULT_PESQUISA).trim().equalsIgnoreCase(DEFAULT_PESQUISA))
		{
			if (valor.trim().equalsIgnoreCase(pagina.getPreferences(Context.MODE_PRIVATE).getString(PRIMEIRA_PESQUISA, DEFAULT_PESQUISA))) 
				flagVerificaRegistro = true;	
			
		}
		
		
		return flagVerificaRegistro;
	}
	
	/**
	 * Collects the non-empty slots from QUINTA down to PRIMEIRA. Because slots fill in order and
	 * rotation puts the newest value in QUINTA, the array lists the newest first. It returns null,
	 * not an empty array, when no slot holds a value, so callers must check for null.
	 */
	public static String[] recuperaRegistrosPesquisados (Activity pagina)
	{
		String[] vetorRegistros = null;
		List<String> listaRegistros = new ArrayList<String>();
		
		if (!pagina.getPreferences(Context.MODE_PRIVATE).getString(QUINTA_PESQUISA, DEFAULT_PESQUISA).trim().equalsIgnoreCase(DEFAULT_PESQUISA))
		{
			listaRegistros.add(pagina.getPreferences(Context.MODE_PRIVATE).getString(QUINTA_PESQUISA, DEFAULT_PESQUISA));
		}
		if (!pagina.getPreferences(Context.MODE_PRIVATE).getString(QUARTA_PESQUISA, DEFAULT_PESQUISA).trim().equalsIgnoreCase(DEFAULT_PESQUISA))
		{
			listaRegistros.add(pagina.getPreferences(Context.MODE_PRIVATE).getString(QUARTA_PESQUISA, DEFAULT_PESQUISA));
		} 
		if (!pagina.getPreferences(Context.MODE_PRIVATE).getString(TERCEIRA_PESQUISA, DEFAULT_PESQUISA).trim().equalsIgnoreCase(DEFAULT_PESQUISA))
		{
			listaRegistros.add(pagina.getPreferences(Context.MODE_PRIVATE).getString(TERCEIRA_PESQUISA, DEFAULT_PESQUISA));
		} 
		if (!pagina.getPreferences(Context.MODE_PRIVATE).getString(SEGUNDA_PESQUISA, DEFAULT_PESQUISA).trim().equalsIgnoreCase(DEFAULT_PESQUISA))
		{
			listaRegistros.add(pagina.getPreferences(Context.MODE_PRIVATE).getString(SEGUNDA_PESQUISA, DEFAULT_PESQUISA));
		}
		if (!pagina.getPreferences(Context.MODE_PRIVATE).getString(PRIMEIRA_PESQUISA, DEFAULT_PESQUISA).trim().equalsIgnoreCase(DEFAULT_PESQUISA))
		{
			listaRegistros.add(pagina.getPreferences(Context.MODE_PRIVATE).getString(PRIMEIRA_PESQUISA, DEFAULT_PESQUISA));
		}
		
		
		if (listaRegistros.size() != 0)
		{
			vetorRegistros = new String[listaRegistros.size()];
			for (int i=0; i<listaRegistros.size(); i++)
			{
				vetorRegistros[i] = listaRegistros.get(i);
			}
			
			return vetorRegistros;
		}
		else
		{
			return vetorRegistros;
		}
		
	}
	
	/**
	 * Returns true only when an active network exists and reports itself connected. With no active
	 * network, `getActiveNetworkInfo` returns null and the result is false.
	 */
	public static  boolean verificaConexao(Context context) {
        boolean conectado;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = connectivityManager.getActiveNetworkInfo();
        if (net!=null && net.isConnected()) {
            conectado = true;
        } else {
            conectado = false;
        }
        return conectado;
    }
	
	/**
	 * Picks the first enabled provider in the order network, GPS, passive. It returns an empty
	 * string when none is enabled, so callers must check for that before requesting location
	 * updates.
	 */
	public static String verificaProvider(Context context)
	{
		String tipoConexaoGps = "";
		
		LocationManager locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		
		if (locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
		{
			tipoConexaoGps = LocationManager.NETWORK_PROVIDER;
		}
		else if (locManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
		{
			tipoConexaoGps = LocationManager.GPS_PROVIDER;	
		}
		else if (locManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER))
		{
			tipoConexaoGps = LocationManager.PASSIVE_PROVIDER;	
		}
		
		return tipoConexaoGps;		
	}
	
	/**
	 * Returns the acronym of the first label that the trimmed text contains, testing in the
	 * declared order, and "OUTROS" when none matches. `contains` is case-sensitive and
	 * accent-sensitive, so "policia militar" falls through to "OUTROS". For example, "Delegacia de
	 * Polícia Civil" gives "PC". A null input gives an empty string rather than "OUTROS".
	 */
	public static String retornaSiglaUnidade(String unidade)
	{
		String unidadeRetorno = "";
		
		if (unidade != null)
		{
			if (unidade.trim().contains(DETRAN))
			{
				unidadeRetorno = "DETRAN";
			}
			else if (unidade.trim().contains(POLICIA_MILITAR))
			{
				unidadeRetorno = "PM";
			}
			else if (unidade.trim().contains(POLICIA_CIVIL))
			{
				unidadeRetorno = "PC";
			}
			else if (unidade.trim().contains(POLICIA_RODOVIARIA))
			{
				unidadeRetorno = "PR";
			}
			else if (unidade.trim().contains(INSTITUTO_CRIMINALISTA))
			{
				unidadeRetorno = "IC";
			}
			else if (unidade.trim().contains(POLICIA_AMBIENTAL))
			{
				unidadeRetorno = "PA";
			}
			else if (unidade.trim().contains(IML))
			{
				unidadeRetorno = "IML";
			}
			else if (unidade.trim().contains(CORPO_BOMBEIROS))
			{
				unidadeRetorno = "CB";
			}
			else
			{
				unidadeRetorno = "OUTROS";
			}
		}
		
		return unidadeRetorno; 
	}
	
	// distância em metros pela fórmula de haversine
	public double calcularDistanciaPontos(double latitudeAtual, double longitudeAtual, double latitude, double longitude){
        double PI = Math.PI;
        double latA, lngA, latB, lngB;
        double latDiferenca;
        double longDiferenca;
        double a;
        double c;
        // Earth radius in kilometers, so `distancia` is in km until it is scaled by 1000 on
        // return.
        double raioTerra = 6376.5;
        double distancia;
 
        latA = (PI / 180) * (latitudeAtual);// latitude em radianos
        lngA = (PI / 180) * (longitudeAtual);// longitude em radianos
        latB = (PI / 180) * (latitude);// latitude em radianos
        lngB = (PI / 180) * (longitude);// longitude em radianos
 
        latDiferenca = latB - latA;
        longDiferenca = lngB - lngA;
 
        // For two points one degree of latitude apart at the same longitude, `latDiferenca` is
        // about 0.017453, `a` is about 7.615e-5 and `c` is about 0.017453. The distance is then
        // about 111.29 km, returned as roughly 111290 m.
        a = Math.pow(Math.sin(latDiferenca / 2), 2) + Math.cos(latA)* Math.cos(latB) * Math.pow(Math.sin(longDiferenca / 2), 2);
        c = (2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
        distancia = (raioTerra * c);
 
        return (distancia * 1000);
    }
 
    /**
     * Keeps, in input order, the points no farther than `DISTANCIA_PROXIMIDADES` meters from the
     * given position. The returned list is new, but it holds the same bean objects. The computed
     * distance is not stored on the beans. An empty input gives an empty list.
     */
    public List<PontosTelefoneBean> calcularDistanciaMetros(double latitudeAtual, double longitudeAtual, List<PontosTelefoneBean> listaPontosTelefone){    	    	
    	List<PontosTelefoneBean> listaPontosCalculados = new ArrayList<PontosTelefoneBean>();
 
        for (int i = 0; i < listaPontosTelefone.size(); i++) {
            double distance = calcularDistanciaPontos(latitudeAtual, longitudeAtual, listaPontosTelefone.get(i).getLat(), listaPontosTelefone.get(i).getLng() );
 
            // The limit is inclusive, so a point exactly 10000 m away is kept.
            if (distance <= DISTANCIA_PROXIMIDADES)
            {
            	listaPontosCalculados.add(listaPontosTelefone.get(i));
            } 
        }
        
        return listaPontosCalculados;
    }
	
	/**
	 * Measured in meters to match `calcularDistanciaPontos`, so 10000 means 10 km. As a
	 * compile-time constant it can be used above its declaration.
	 */
	public static final double DISTANCIA_PROXIMIDADES = 10000;
	
}

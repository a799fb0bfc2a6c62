/*
 * Receives three parallel string lists in the extras: names, latitudes and longitudes. It lists
 * the names, and a tap returns the chosen name and its coordinates as the activity result. The
 * caller started it for a result; leaving with back returns RESULT_CANCELED with no data.
 */
package br.gov.sp.ssp.up;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * Lista os endereços encontrados para uma pesquisa ambígua e devolve ao mapa o escolhido, com a sua posição.
 */
public class ListaEnderecosAmbiguosActivity extends ListActivity {

	private List<String> listaEnderecos;
	private List<String> listaPontosLatitude;
	private List<String> listaPontosLongitude;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.escolha_enderecos_ambiguos);
		Bundle bundleListaEnderecos = getIntent().getExtras();
		listaEnderecos = bundleListaEnderecos.getStringArrayList("listaEnderecos");
		listaPontosLatitude = bundleListaEnderecos.getStringArrayList("listaPontosLatitude");
		listaPontosLongitude = bundleListaEnderecos.getStringArrayList("listaPontosLongitude");
		setListAdapter(new ArrayAdapter<String>(this, R.layout.opcoes_enderecos_ambiguos, R.id.enderecoAmbiguo, listaEnderecos));
	}

	/**
	 * As três listas andam pela mesma posição: nome, latitude e longitude do endereço escolhido.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Bundle bundle = new Bundle();
		bundle.putString("enderecoSelecionado", listaEnderecos.get(position));
		// Coordinates arrive as strings and are parsed to double here. A tap on row 1 returns the
		// values at index 1 of the latitude and longitude lists.
		bundle.putDouble("latitude", Double.parseDouble(listaPontosLatitude.get(position)));
		bundle.putDouble("longitude", Double.parseDouble(listaPontosLongitude.get(position)));
		setResult(RESULT_OK, new Intent().putExtras(bundle));
		finish();
	}
}

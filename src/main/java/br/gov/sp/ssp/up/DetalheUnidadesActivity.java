/*
 * Shows the details of one unit as a two-column list. The extras carry an array of labels and an
 * array of values, and a SimpleAdapter binds each index as one row to the label view and the value
 * view of the row layout.
 */
package br.gov.sp.ssp.up;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Detalhes de uma unidade tocada no mapa: cada rótulo de listaDetalheUnidades ao lado do seu valor.
 */
public class DetalheUnidadesActivity extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detalhe_unidades);
		Bundle bundleNavegacao = getIntent().getExtras();
		String[] listaCamposUnidades = bundleNavegacao.getStringArray("listaCamposUnidades");
		String[] valorCamposUnidades = bundleNavegacao.getStringArray("valorCamposUnidades");
		List<Map<String, String>> linhas = new ArrayList<Map<String, String>>();
		// The two arrays are read by the same index, so the value at position i belongs to the
		// label at position i. The label array sets how many rows there are.
		for (int i = 0; i < listaCamposUnidades.length; i++) {
			Map<String, String> linha = new HashMap<String, String>();
			linha.put("label", listaCamposUnidades[i]);
			linha.put("valor", valorCamposUnidades[i]);
			linhas.add(linha);
		}
		setListAdapter(new SimpleAdapter(this, linhas, R.layout.ocorrencias_detalhe_unidades, new String[] { "label", "valor" },
				new int[] { R.id.labelDetalheUnidade, R.id.valorDetalheUnidade }));
	}
}

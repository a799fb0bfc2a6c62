/*
 * Opens the map with one stored unit of type CB and taps its overlays. The unit marker must start
 * DetalheUnidadesActivity with the unit's fields, and the position marker must show a toast with
 * the coordinates.
 */
package br.gov.sp.ssp.up;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetalheUnidadesActivityTest {

	private MapaPesquisaActivity tela;
	private MapView mapa;

	@Before
	public void abrirMapa() {
		Apoio.limparAparelho();
		Apoio.gravarUnidades(Robolectric.setupActivity(Activity.class), Apoio.unidade(7, "CB", -23.5329, -46.6395));
		tela = Apoio.abrirMapa(0, "Corpo de Bombeiros;#" + R.drawable.ico_corpo_bombeiros_marker);
		mapa = Apoio.mapView(tela);
	}

	@Test
	public void toqueNaUnidadeAbreSeusDetalhes() {
		((MarcadorMapa) mapa.getOverlays().get(1)).onTap(0);
		// Overlay 1 holds the units and overlay 0 the current position. Item 0 is the only stored
		// unit, id 7.
		Intent pedido = shadowOf(tela).getNextStartedActivity();
		// The intent the map started is used to build the detail screen, so its extras are exactly
		// what the map sent.
		DetalheUnidadesActivity detalhe = Robolectric.buildActivity(DetalheUnidadesActivity.class, pedido).setup().get();
		ListView linhas = detalhe.getListView();
		shadowOf(linhas).populateItems();
		String[] rotulos = detalhe.getResources().getStringArray(R.array.listaDetalheUnidades);
		String[] valores = { "Unidade 7", "São Paulo", "Rua 7", "Centro", "01000-7", "(11) 3100-7", "www.unidade7.sp.gov.br", "u7@sp.gov.br",
				"Informação 7" };
		// The row count must equal the label array. The loop then pairs the first nine labels with
		// the fields derived from id 7.
		assertEquals(rotulos.length, linhas.getChildCount());
		for (int i = 0; i < valores.length; i++) {
			assertEquals(rotulos[i], ((TextView) linhas.getChildAt(i).findViewById(R.id.labelDetalheUnidade)).getText().toString());
			assertEquals(valores[i], ((TextView) linhas.getChildAt(i).findViewById(R.id.valorDetalheUnidade)).getText().toString());
		}
	}

	@Test
	public void toqueNaPosicaoMostraTituloESubtitulo() {
		((MarcadorMapa) mapa.getOverlays().get(0)).onTap(0);
		// The subtitle repeats the coordinates that Apoio.abrirMapa set.
		assertEquals(tela.getString(R.string.localizacaoCorrente) + " - -23.5505 - -46.6333", ShadowToast.getTextOfLatestToast());
	}
}

package br.gov.sp.ssp.up;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.BaseAdapter;
import android.widget.ListView;

import br.gov.sp.ssp.up.daos.PontosTelefoneDaos;
import br.gov.sp.ssp.up.utils.UtilFuncoes;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private HomeActivity home;
	private ListView menu;

	@Before
	public void abrir() {
		Apoio.limparAparelho();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		menu = home.getListView();
		shadowOf(menu).populateItems();
	}

	/**
	 * Clicks the map button and returns the intent it started, failing if that intent is not for
	 * MapaPesquisaActivity.
	 */
	private Intent verMapa() {
		home.findViewById(R.id.btnVerMapa).performClick();
		Intent mapa = shadowOf(home).getNextStartedActivity();
		assertEquals(MapaPesquisaActivity.class.getName(), mapa.getComponent().getClassName());
		return mapa;
	}

	@Test
	public void primeiraAberturaInstalaABaseDaAplicacao() {
		assertTrue(new File(UtilFuncoes.PATH_BANCO_APLICACAO).exists());
		assertEquals("2000-01-01T00:00:00.000", new PontosTelefoneDaos().recuperaDataUltimaAtualizacao());
	}

	@Test
	public void doisTiposEscolhidosAbremOMapaNaPosicaoConhecida() {
		LocationManager lm = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location posicao = new Location(LocationManager.NETWORK_PROVIDER);
		posicao.setLatitude(-23.55);
		posicao.setLongitude(-46.63);
		// A network fix is simulated, so verMapa has a last known location to copy into
		// UtilFuncoes.
		shadowOf(lm).simulateLocation(posicao);

		// Rows 1 and 3 are ticked, and row 5 is ticked and then cleared, so only rows 1 and 3
		// reach the map, in menu order.
		shadowOf(menu).performItemClick(1);
		shadowOf(menu).performItemClick(3);
		shadowOf(menu).performItemClick(5);
		shadowOf(menu).performItemClick(5);
		// The rows are drawn again, as on a scroll: the choices stay.
		((BaseAdapter) menu.getAdapter()).notifyDataSetChanged();
		shadowOf(menu).populateItems();
		assertTrue(menu.getChildAt(1).isActivated());
		assertFalse(menu.getChildAt(5).isActivated());

		Intent mapa = verMapa();
		// Each item has the form "title;#marker id". The flag is 0 because row 0 was not ticked.
		assertEquals(Arrays.asList("Polícia Militar;#" + R.drawable.ico_policia_militar_marker,
				"Polícia Rodoviária;#" + R.drawable.ico_policia_rodoviaria_marker),
				mapa.getStringArrayListExtra("itensSelecionadosMapa"));
		assertEquals(0, mapa.getIntExtra("flagOpcaoTodos", -1));
		assertEquals(-23.55, UtilFuncoes.latitude, 1e-9);
		assertEquals(-46.63, UtilFuncoes.longitude, 1e-9);
	}

	@Test
	public void todosValePorCadaTipoEPedeSoOsProximos() {
		// Only row 0 is ticked, yet every other row must be sent, built from the resource arrays,
		// with flag 1.
		shadowOf(menu).performItemClick(0);
		Intent mapa = verMapa();
		List<String> itens = mapa.getStringArrayListExtra("itensSelecionadosMapa");
		String[] titulos = home.getResources().getStringArray(R.array.tituloImagemMenu);
		List<String> esperados = new ArrayList<String>();
		for (int i = 1; i < titulos.length; i++) {
			esperados.add(titulos[i] + ";#" + home.getResources().obtainTypedArray(R.array.imagemMarcadores).getResourceId(i, 0));
		}
		assertEquals(esperados, itens);
		assertEquals(1, mapa.getIntExtra("flagOpcaoTodos", -1));
	}
}

/*
 * Runs the map screen with three stored units and with Geocoder replaced by GeocoderTeste. It
 * checks the overlays, the address search, the choice among ambiguous addresses, the
 * current-position button, the error messages and the search history. Overlay 0 is the position
 * marker and overlay 1 the units of the chosen types, and a successful search leaves a single
 * overlay. Background work is awaited with Apoio.esperar, and the map is checked through its
 * centre in micro-degrees.
 */
package br.gov.sp.ssp.up;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderTeste.class)
public class MapaPesquisaActivityTest {

	/**
	 * The PM menu item, in the "title;#marker id" form that HomeActivity sends.
	 */
	private static final String PM = "Polícia Militar;#" + R.drawable.ico_policia_militar_marker;

	@Before
	public void preparar() {
		Apoio.limparAparelho();
		// The shadow's answers live in static fields, so they are reset before every test.
		GeocoderTeste.respostas = new ArrayList<>();
		GeocoderTeste.falhar = false;
		// Two military police units, one near the Sé and one in Campinas, and a civil police one.
		Apoio.gravarUnidades(Robolectric.setupActivity(Activity.class), Apoio.unidade(1, "PM", -23.5614, -46.6559),
				Apoio.unidade(2, "PM", -22.9099, -47.0626), Apoio.unidade(3, "PC", -23.5480, -46.6390));
	}

	private static List<String> titulos(MapView mapa, int overlay) {
		MarcadorMapa marcador = (MarcadorMapa) mapa.getOverlays().get(overlay);
		List<String> titulos = new ArrayList<>();
		for (int i = 0; i < marcador.size(); i++) {
			OverlayItem item = marcador.getItem(i);
			titulos.add(item.getTitle() + " @" + item.getPoint().getLatitudeE6() + "," + item.getPoint().getLongitudeE6());
		}
		return titulos;
	}

	/**
	 * Compares the map centre with the expected degrees multiplied by one million and cast to int.
	 */
	private static boolean centro(MapView mapa, double lat, double lng) {
		GeoPoint centro = mapa.getMapCenter();
		return centro.getLatitudeE6() == (int) (lat * 1E6) && centro.getLongitudeE6() == (int) (lng * 1E6);
	}

	/**
	 * Types the text and clicks search. The toast is cleared first, so a wait for the next toast
	 * sees this search's answer.
	 */
	private static void pesquisar(MapaPesquisaActivity tela, String texto) throws InterruptedException {
		((AutoCompleteTextView) tela.findViewById(R.id.barraPesquisaEnderecos)).setText(texto);
		ShadowToast.reset();
		tela.findViewById(R.id.btnPesquisaMapa).performClick();
	}

	@Test
	public void mostraAPosicaoEAsUnidadesDoTipoEscolhido() {
		MapaPesquisaActivity tela = Apoio.abrirMapa(0, PM);
		MapView mapa = Apoio.mapView(tela);
		// With flag 0 both PM units are drawn, the distant one included, and the PC unit is left
		// out. The unit overlay uses the PM marker drawable.
		assertEquals(2, mapa.getOverlays().size());
		assertEquals(List.of(tela.getString(R.string.localizacaoCorrente) + " @-23550500,-46633300"), titulos(mapa, 0));
		assertEquals(List.of("Unidade 1 @-23561400,-46655900", "Unidade 2 @-22909900,-47062600"), titulos(mapa, 1));
		MarcadorMapa marcador = (MarcadorMapa) mapa.getOverlays().get(1);
		assertEquals(R.drawable.ico_policia_militar_marker, shadowOf(marcador.getDefaultMarker()).getCreatedFromResId());

		// The two mode buttons act as a toggle: the button of the active mode stays disabled until
		// the other one is pressed.
		tela.findViewById(R.id.btnModoSatelite).performClick();
		assertTrue(mapa.isSatellite());
		assertFalse(tela.findViewById(R.id.btnModoSatelite).isEnabled());
		tela.findViewById(R.id.btnModoStreetView).performClick();
		assertFalse(mapa.isSatellite());
		assertTrue(tela.findViewById(R.id.btnModoSatelite).isEnabled());
		assertFalse(tela.findViewById(R.id.btnModoStreetView).isEnabled());
	}

	@Test
	public void todosMostraSoAsUnidadesADezQuilometros() {
		// With flag 1 only unit 1, near the opening position, remains. Unit 2 is dropped, beyond
		// the ten kilometres the test name gives.
		MapView mapa = Apoio.mapView(Apoio.abrirMapa(1, PM));
		assertEquals(List.of("Unidade 1 @-23561400,-46655900"), titulos(mapa, 1));
	}

	@Test
	public void pesquisaComUmEnderecoCentralizaOMapaSemAPosicao() throws Exception {
		MapaPesquisaActivity tela = Apoio.abrirMapa(0, PM);
		MapView mapa = Apoio.mapView(tela);
		// A single answer centres the map without asking which address. The query carries " - SP,
		// Brasil" after the typed text. The map is left with one overlay of two items and no
		// position marker, and the text enters the history.
		GeocoderTeste.respostas.add(GeocoderTeste.endereco("Rua Augusta", "São Paulo", -23.5560, -46.6620));
		pesquisar(tela, "Rua Augusta");
		Apoio.esperar(() -> centro(mapa, -23.5560, -46.6620));
		assertEquals("Rua Augusta - SP, Brasil", GeocoderTeste.pedido);
		assertEquals(1, mapa.getOverlays().size());
		assertEquals(2, ((MarcadorMapa) mapa.getOverlays().get(0)).size());
		assertEquals("Rua Augusta", ((AutoCompleteTextView) tela.findViewById(R.id.barraPesquisaEnderecos)).getAdapter().getItem(0));
	}

	@Test
	public void novaPesquisaEnquantoOGeocoderTrabalhaNaoTravaAAnterior() throws Exception {
		MapaPesquisaActivity tela = Apoio.abrirMapa(0, PM);
		MapView mapa = Apoio.mapView(tela);
		GeocoderTeste.respostas.add(GeocoderTeste.endereco("Rua Augusta", "São Paulo", -23.5560, -46.6620));
		// pedido is cleared so the wait below ends only once the search thread is inside the
		// geocoder.
		GeocoderTeste.pedido = null;
		GeocoderTeste.segurar = true;
		pesquisar(tela, "Rua Augusta");
		Apoio.esperar(() -> GeocoderTeste.pedido != null);
		// The user closes the progress dialog and searches again while the geocoder still works.
		ShadowDialog.getLatestDialog().cancel();
		// The second search must start while the first call is still held. Once released, the map
		// still reaches the address.
		pesquisar(tela, "Rua Augusta");
		GeocoderTeste.segurar = false;
		Apoio.esperar(() -> centro(mapa, -23.5560, -46.6620));
	}

	@Test
	public void enderecoAmbiguoEscolhidoNaListaCentralizaOMapa() throws Exception {
		MapaPesquisaActivity tela = Apoio.abrirMapa(0, PM);
		MapView mapa = Apoio.mapView(tela);
		GeocoderTeste.respostas.add(GeocoderTeste.endereco("Rua Direita", "São Paulo", -23.5490, -46.6350));
		// Two answers make the map open the choice list for a result. The answer with no feature
		// name is listed as "Nome indisponível" with its locality.
		GeocoderTeste.respostas.add(GeocoderTeste.endereco(null, "Santos", -23.9608, -46.3336));
		pesquisar(tela, "Rua Direita");
		Apoio.esperar(() -> shadowOf(tela).peekNextStartedActivityForResult() != null);
		Intent pedidoLista = shadowOf(tela).getNextStartedActivityForResult().intent;

		ListaEnderecosAmbiguosActivity lista = Robolectric.buildActivity(ListaEnderecosAmbiguosActivity.class, pedidoLista).setup().get();
		ListView opcoes = lista.getListView();
		assertEquals("Rua Direita - São Paulo", opcoes.getAdapter().getItem(0));
		assertEquals("Nome indisponível - Santos", opcoes.getAdapter().getItem(1));

		// Back without a choice returns no data: the map stays where it is.
		shadowOf(tela).receiveResult(pedidoLista, Activity.RESULT_CANCELED, null);
		Apoio.esperar(() -> true);
		// The wait runs the looper once, so the cancelled result is handled before the centre is
		// read.
		assertTrue(centro(mapa, -23.5505, -46.6333));

		shadowOf(opcoes).populateItems();
		// Choosing row 1 finishes the list with RESULT_OK. Handed back to the map, that result
		// centres it on the chosen point, writes the name into the field and the history, and
		// leaves one overlay.
		shadowOf(opcoes).performItemClick(1);
		assertTrue(lista.isFinishing());
		Intent escolha = shadowOf(lista).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(lista).getResultCode());
		shadowOf(tela).receiveResult(pedidoLista, Activity.RESULT_OK, escolha);
		Apoio.esperar(() -> centro(mapa, -23.9608, -46.3336));
		AutoCompleteTextView campo = (AutoCompleteTextView) tela.findViewById(R.id.barraPesquisaEnderecos);
		assertEquals("Nome indisponível - Santos", campo.getText().toString());
		assertEquals("Nome indisponível - Santos", campo.getAdapter().getItem(0));
		assertEquals(1, mapa.getOverlays().size());
	}

	@Test
	public void botaoDePosicaoEsperaALocalizacaoERecentraComOMarcador() throws Exception {
		MapaPesquisaActivity tela = Apoio.abrirMapa(0, PM);
		MapView mapa = Apoio.mapView(tela);
		LocationManager lm = (LocationManager) tela.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// With the network provider on, the button waits for a fix. The fix is sent again on every
		// wait round until the map moves, and afterwards no location listener is left registered.
		tela.findViewById(R.id.btnPosicaoCorrente).performClick();
		Location fixo = new Location(LocationManager.NETWORK_PROVIDER);
		fixo.setLatitude(-23.6000);
		fixo.setLongitude(-46.7000);
		Apoio.esperar(() -> {
			shadowOf(lm).simulateLocation(fixo);
			return centro(mapa, -23.6000, -46.7000);
		});
		assertEquals(List.of(tela.getString(R.string.localizacaoCorrente) + " @-23600000,-46700000"), titulos(mapa, 0));
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void semLocalizacaoOBotaoDePosicaoDesisteEVoltaAEntrada() throws Exception {
		MapaPesquisaActivity tela = Apoio.abrirMapa(0, PM);
		shadowOf((LocationManager) tela.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		tela.findViewById(R.id.btnPosicaoCorrente).performClick();
		Dialog progresso = ShadowDialog.getLatestDialog();
		Apoio.esperar(() -> {
			// Each round moves the main looper clock on by 31 seconds, so a pending timeout runs
			// out. The dialog then closes, and the centre and both overlays stay as they were.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
			return !progresso.isShowing();
		});
		assertTrue(centro(Apoio.mapView(tela), -23.5505, -46.6333));
		assertEquals(2, Apoio.mapView(tela).getOverlays().size());
	}

	@Test
	public void errosDaPesquisaEDaPosicao() throws Exception {
		MapaPesquisaActivity tela = Apoio.abrirMapa(0, PM);
		MapView mapa = Apoio.mapView(tela);

		// Blank text is refused at once with a toast, with no background wait.
		pesquisar(tela, "   ");
		assertEquals(tela.getString(R.string.preenchaEnderecoPesquisa), ShadowToast.getTextOfLatestToast());

		// An empty answer list gives the no-records message, and an IOException gives the failure
		// message. Neither one changes the overlays.
		pesquisar(tela, "Rua Inexistente");
		Apoio.esperar(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(tela.getString(R.string.semRegistros), ShadowToast.getTextOfLatestToast());

		GeocoderTeste.falhar = true;
		pesquisar(tela, "Rua Qualquer");
		Apoio.esperar(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(tela.getString(R.string.falhaProcedimento), ShadowToast.getTextOfLatestToast());
		assertEquals(2, mapa.getOverlays().size());

		// Network provider off: no search for the position.
		ShadowToast.reset();
		tela.findViewById(R.id.btnPosicaoCorrente).performClick();
		assertEquals(tela.getString(R.string.semGps), ShadowToast.getTextOfLatestToast());

		// No connection: back to the position the map was opened at, after a search moved it.
		GeocoderTeste.falhar = false;
		GeocoderTeste.respostas.add(GeocoderTeste.endereco("Rua Augusta", "São Paulo", -23.5560, -46.6620));
		pesquisar(tela, "Rua Augusta");
		Apoio.esperar(() -> centro(mapa, -23.5560, -46.6620));
		// The provider is switched on first, so the connection check is the step that fails.
		shadowOf((LocationManager) tela.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf((ConnectivityManager) tela.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tela.findViewById(R.id.btnPosicaoCorrente).performClick();
		Apoio.esperar(() -> centro(mapa, -23.5505, -46.6333));
		assertEquals(2, mapa.getOverlays().size());
	}

	@Test
	public void historicoGuardaAsCincoUltimasPesquisasSemRepetir() throws Exception {
		MapaPesquisaActivity tela = Apoio.abrirMapa(0, PM);
		// Seven searches, each answered with no records. A to F fill the history newest first and
		// push A out at five entries. The repeated D is not added again and keeps its place, which
		// leaves F, E, D, C, B.
		for (String texto : new String[] { "A", "B", "C", "D", "E", "F", "D" }) {
			pesquisar(tela, texto);
			Apoio.esperar(() -> ShadowToast.getTextOfLatestToast() != null);
		}
		ListAdapter historico = ((AutoCompleteTextView) tela.findViewById(R.id.barraPesquisaEnderecos)).getAdapter();
		String[] itens = new String[historico.getCount()];
		for (int i = 0; i < itens.length; i++) {
			itens[i] = (String) historico.getItem(i);
		}
		assertArrayEquals(new String[] { "F", "E", "D", "C", "B" }, itens);
	}
}

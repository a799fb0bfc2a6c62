/*
 * Shared setup for the Robolectric tests. limparAparelho deletes the app database and the
 * downloaded file and zeroes the shared position, so every test starts as on first launch. unidade
 * and gravarUnidades build and store sample units, abrirMapa opens the map as the home screen
 * does, and esperar waits on background tasks while the main looper runs.
 */
package br.gov.sp.ssp.up;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import br.gov.sp.ssp.up.beans.PontosTelefoneBean;
import br.gov.sp.ssp.up.daos.PontosTelefoneDaos;
import br.gov.sp.ssp.up.utils.UtilFuncoes;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.google.android.maps.MapView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Test helpers: a clean device folder, units stored through the app's DAO, and waiting on background tasks. */
final class Apoio {

	private Apoio() {
	}

	/**
	 * With the database file gone, the next gerarBancoAplicacao installs the bundled base again.
	 */
	static void limparAparelho() {
		new File(UtilFuncoes.PATH_BANCO_APLICACAO).delete();
		new File(UtilFuncoes.PATH_ARQUIVO_EXTERNO).delete();
		UtilFuncoes.latitude = 0;
		UtilFuncoes.longitude = 0;
	}

	/**
	 * Every text field is derived from the id, so detail rows can be checked against it: id 7
	 * gives "Unidade 7", "Rua 7" and "01000-7".
	 */
	static PontosTelefoneBean unidade(int id, String tipo, double lat, double lng) {
		PontosTelefoneBean unidade = new PontosTelefoneBean();
		unidade.setId(id);
		unidade.setTipoName(tipo);
		unidade.setLat(lat);
		unidade.setLng(lng);
		unidade.setNome("Unidade " + id);
		unidade.setCidade("São Paulo");
		unidade.setEndereco("Rua " + id);
		unidade.setBairro("Centro");
		unidade.setCep("01000-" + id);
		unidade.setTelefone("(11) 3100-" + id);
		unidade.setSite("www.unidade" + id + ".sp.gov.br");
		unidade.setEmail("u" + id + "@sp.gov.br");
		unidade.setInfo("Informação " + id);
		unidade.setDataAlteracao("2025-01-01T00:00:00");
		unidade.setStatus(1);
		return unidade;
	}

	/** Installs the bundled database and stores the units as the partial update does. */
	static void gravarUnidades(Context context, PontosTelefoneBean... unidades) {
		PontosTelefoneDaos dao = new PontosTelefoneDaos();
		dao.gerarBancoAplicacao(context);
		// Any answer other than "TRUE", including "VAZIO", fails the test.
		if (!dao.atualizarMapaComData(context, Arrays.asList(unidades)).equals("TRUE")) {
			fail("units not stored");
		}
	}

	/** Opens the map at the Sé, as the home screen does, with the chosen "title;#marker" items. */
	static MapaPesquisaActivity abrirMapa(int flagOpcaoTodos, String... itens) {
		// The shared position is set before the activity is built. The tests expect these
		// coordinates on the current-position marker.
		UtilFuncoes.latitude = -23.5505;
		UtilFuncoes.longitude = -46.6333;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapaPesquisaActivity.class);
		intent.putStringArrayListExtra("itensSelecionadosMapa", new ArrayList<String>(Arrays.asList(itens)));
		intent.putExtra("flagOpcaoTodos", flagOpcaoTodos);
		MapaPesquisaActivity mapa = Robolectric.buildActivity(MapaPesquisaActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return mapa;
	}

	static MapView mapView(MapaPesquisaActivity mapa) {
		return (MapView) mapa.findViewById(R.id.mapaPesquisa);
	}

	/** Runs the main looper until the condition holds, while background tasks go on. */
	static void esperar(BooleanSupplier condicao) throws InterruptedException {
		// Gives up after 15 seconds. Each 20 ms pause lets background threads progress, and idle
		// then runs what they posted to the main thread.
		long limite = System.currentTimeMillis() + 15000;
		while (!condicao.getAsBoolean()) {
			if (System.currentTimeMillis() > limite) {
				fail("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}

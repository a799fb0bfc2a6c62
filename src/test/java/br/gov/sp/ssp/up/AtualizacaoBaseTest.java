/*
 * Drives the database update through the home screen's options menu and checks the toast, then the
 * stored units. Each test starts from a fresh install. Only tests that need an answer start
 * ServicoTelefones, so a test without it sees the download fail.
 */
package br.gov.sp.ssp.up;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.Menu;

import br.gov.sp.ssp.up.beans.PontosTelefoneBean;
import br.gov.sp.ssp.up.daos.PontosTelefoneDaos;
import br.gov.sp.ssp.up.utils.UtilFuncoes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import servico.ServicoTelefones;

@RunWith(RobolectricTestRunner.class)
public class AtualizacaoBaseTest {

	private HomeActivity home;
	private ServicoTelefones servico;

	@Before
	public void abrir() throws Exception {
		Apoio.limparAparelho();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	@After
	public void parar() {
		if (servico != null) {
			servico.parar();
		}
	}

	/**
	 * The port comes from the http.proxyPort system property, and the server answers with the data
	 * in ServicoTelefones.DADOS.
	 */
	private void iniciarServico() throws Exception {
		servico = new ServicoTelefones(Integer.getInteger("http.proxyPort"), new File(ServicoTelefones.DADOS));
	}

	/** Chooses "Atualizar base do mapa" in the options menu, confirms, and returns the message shown. */
	private String atualizar() throws Exception {
		// The menu is built with RoboMenu and the callbacks are called directly. The test first
		// checks that entry 0 is the update entry.
		Menu menu = new RoboMenu(home);
		home.onCreateOptionsMenu(menu);
		assertEquals(home.getString(R.string.menuAtualizarBaseMapa), menu.getItem(0).getTitle().toString());
		home.onOptionsItemSelected(menu.getItem(0));
		// Toasts are cleared before confirming, so the wait ends on this update's message and not
		// an earlier one.
		ShadowToast.reset();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Apoio.esperar(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Collects the ids of units of the given types in the order buscarUnidadesProximas returns
	 * them, since the assertions compare ordered lists.
	 */
	private static List<Integer> ids(String... tipos) {
		List<Integer> ids = new ArrayList<>();
		for (PontosTelefoneBean unidade : new PontosTelefoneDaos().buscarUnidadesProximas(List.of(tipos), null)) {
			ids.add(unidade.getId());
		}
		return ids;
	}

	@Test
	public void atualizacaoPeloMenuPreencheABaseEDepoisNadaHaDeNovo() throws Exception {
		iniciarServico();
		// A fresh install already holds a last-update date, so this first run is the partial
		// update. The second run finds nothing new and shows the no-records message.
		assertEquals(home.getString(R.string.sucessoAtualizacao), atualizar());
		assertEquals(List.of(101, 102, 103), ids("PM"));
		assertEquals(List.of(201, 202, 203), ids("PC"));
		PontosTelefoneBean unidade = new PontosTelefoneDaos().buscarUnidadesProximas(List.of("PA"), null).get(0);
		// The ampersand in the name and the empty e-mail show that parsed text is stored
		// unchanged.
		assertEquals("Polícia Ambiental do Ibirapuera & Vila Mariana", unidade.getNome());
		assertEquals("Av. Pedro Álvares Cabral, s/n", unidade.getEndereco());
		assertEquals(-23.5875, unidade.getLat(), 1e-9);
		assertEquals("", unidade.getEmail());

		assertEquals(home.getString(R.string.semRegistrosAtualizacao), atualizar());
	}

	@Test
	public void recargaCompletaSemDataGuardaAsCidadesELigaAsUnidades() throws Exception {
		SQLiteDatabase banco = SQLiteDatabase.openDatabase(UtilFuncoes.PATH_BANCO_APLICACAO, null, SQLiteDatabase.OPEN_READWRITE);
		// Emptying update_app removes the last-update date, so HomeActivity takes the full-reload
		// branch.
		banco.delete("update_app", null, null);
		banco.close();
		iniciarServico();
		assertEquals(home.getString(R.string.sucessoAtualizacao), atualizar());
		// The full reload asks only for the units not deleted.
		assertEquals(List.of(201, 202, 203), ids("PC"));
		PontosTelefoneBean rodoviaria = new PontosTelefoneDaos().buscarUnidadesProximas(List.of("PR"), null).get(0);
		banco = SQLiteDatabase.openDatabase(UtilFuncoes.PATH_BANCO_APLICACAO, null, SQLiteDatabase.OPEN_READONLY);
		Cursor cidade = banco.rawQuery("select nome, lat from pontos_cidade where id_pontos_cidade = ?",
				new String[] { String.valueOf(rodoviaria.getIdPontosCidades()) });
		cidade.moveToFirst();
		assertEquals("Guarulhos", cidade.getString(0));
		assertEquals(-23.4543, cidade.getDouble(1), 1e-9);
		cidade.close();
		assertEquals(4, DatabaseUtils.queryNumEntries(banco, "pontos_cidade"));
		banco.close();
	}

	@Test
	public void falhasDeComunicacao() throws Exception {
		// Without a started server the download fails. With no active network the connection check
		// fails first, and no request is made.
		assertEquals(home.getString(R.string.falhaComunicacaoServidor), atualizar());
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(home.getString(R.string.semConexao), atualizar());
	}
}

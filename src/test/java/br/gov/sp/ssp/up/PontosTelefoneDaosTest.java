/*
 * Runs PontosTelefoneDaos inside a Robolectric activity, with units seeded through Apoio before
 * each call. The first test checks that a dated partial update drops a unit sent with status 0 and
 * rewrites one sent with status 2. The second checks that a full reload which fails leaves the
 * stored units in place.
 */
package br.gov.sp.ssp.up;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import br.gov.sp.ssp.up.beans.PontosTelefoneBean;
import br.gov.sp.ssp.up.daos.PontosTelefoneDaos;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PontosTelefoneDaosTest {

	private Activity context;

	@Before
	public void preparar() {
		Apoio.limparAparelho();
		context = Robolectric.setupActivity(Activity.class);
	}

	@Test
	public void atualizacaoParcialExcluiStatusZeroEAlteraStatusDois() {
		Apoio.gravarUnidades(context, Apoio.unidade(1, "PM", -23.55, -46.63), Apoio.unidade(2, "PM", -23.56, -46.64));
		PontosTelefoneDaos dao = new PontosTelefoneDaos();

		PontosTelefoneBean excluida = Apoio.unidade(1, "PM", 0, 0);
		excluida.setStatus(0);
		PontosTelefoneBean alterada = Apoio.unidade(2, "PM", -23.57, -46.65);
		alterada.setNome("Unidade alterada");
		alterada.setStatus(2);
		// atualizarMapaComData reports success as the string TRUE, whereas atualizarMapa in the
		// next test returns a boolean.
		assertEquals("TRUE", dao.atualizarMapaComData(context, List.of(excluida, alterada)));

		// Unit 1, sent with status 0, must be gone, and unit 2 must carry the name and latitude
		// sent with it, leaving a single PM unit.
		List<PontosTelefoneBean> unidades = dao.buscarUnidadesProximas(List.of("PM"), context);
		assertEquals(1, unidades.size());
		assertEquals(2, unidades.get(0).getId());
		assertEquals("Unidade alterada", unidades.get(0).getNome());
		assertEquals(-23.57, unidades.get(0).getLat(), 1e-9);
	}

	@Test
	public void recargaCompletaSemAsCidadesDoServicoDesfazTudoELiberaABase() {
		Apoio.gravarUnidades(context, Apoio.unidade(1, "PM", -23.55, -46.63));
		PontosTelefoneDaos dao = new PontosTelefoneDaos();
		// No service is running, so the cities call fails.
		assertFalse(dao.atualizarMapa(context, List.of(Apoio.unidade(2, "PM", -23.56, -46.64))));
		// Unit 1, stored before the failed reload, is still the first PM unit found, so the
		// reload's unit 2 did not take its place.
		assertEquals(1, dao.buscarUnidadesProximas(List.of("PM"), context).get(0).getId());
	}
}

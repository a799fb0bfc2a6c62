/*
 * Checks that the opening screen waits at least 3.5 seconds, then starts HomeActivity and finishes
 * itself, reading the started intent through Robolectric's shadow.
 */
package br.gov.sp.ssp.up;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TelaApresentacaoTest {

	@Before
	public void preparar() {
		Apoio.limparAparelho();
	}

	@Test
	public void aberturaEsperaEAbreOMenuPrincipal() throws Exception {
		long inicio = System.currentTimeMillis();
		TelaApresentacao tela = Robolectric.buildActivity(TelaApresentacao.class).setup().get();
		// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity further down
		// can still take it.
		Apoio.esperar(() -> shadowOf(tela).peekNextStartedActivity() != null);
		// The time is taken before setup, so the 3500 ms bound covers the whole launch.
		assertTrue(System.currentTimeMillis() - inicio >= 3500);
		assertTrue(tela.isFinishing());
		Intent proxima = shadowOf(tela).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), proxima.getComponent().getClassName());
	}
}

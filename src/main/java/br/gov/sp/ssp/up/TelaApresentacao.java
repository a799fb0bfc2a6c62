/*
 * Shows a full-screen splash layout, then after about four seconds closes itself and opens
 * HomeActivity.
 */
package br.gov.sp.ssp.up;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

/**
 * 
 * Tela Apresentacao Thread
 * 
 */
public class TelaApresentacao extends Activity {

	// tempo de espera para finalizar a tela de apresentacao
	private double tempoEspera = 4000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title bar has to be removed before setContentView is called.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tela_apresentacao);

		// Objeto thread
		Thread threadSplash = new Thread() {
			public void run() {
				try {
					double tTotal = 0;
					try {
						// Sleeps in 100 ms steps until 4000 ms add up, which is forty sleeps.
						while (tTotal < tempoEspera) {
							sleep(100);
							tTotal += 100;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} finally {
					// Because this runs in finally, HomeActivity still opens even if the wait is
					// interrupted.
					TelaApresentacao.this.finish();
					startActivity(new Intent(TelaApresentacao.this,
							HomeActivity.class));
				}
			}
		};
		threadSplash.start();
	}
}

/*
 * Replaces Geocoder.getFromLocationName in the Robolectric tests with answers kept in static
 * fields, which each test sets. It records the text asked for, can throw IOException for a failing
 * lookup, and can hold the calling thread for a slow one.
 */
package br.gov.sp.ssp.up;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test shadow: the host's Geocoder has no answers here, so the test gives them. */
@Implements(Geocoder.class)
public class GeocoderTeste {

	static List<Address> respostas = new ArrayList<Address>();
	static boolean falhar;
	static String pedido;
	/** While true, a search waits inside the geocoder, as a slow one does. */
	static volatile boolean segurar;

	@Implementation
	protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
		pedido = locationName;
		// Runs on the search's background thread. The flag is volatile so that a release from the
		// test thread is seen.
		while (segurar) {
			Thread.yield();
		}
		if (falhar) {
			throw new IOException("geocoder down");
		}
		return respostas;
	}

	static Address endereco(String nome, String localidade, double lat, double lng) {
		Address endereco = new Address(new Locale("pt", "BR"));
		endereco.setFeatureName(nome);
		endereco.setLocality(localidade);
		endereco.setLatitude(lat);
		endereco.setLongitude(lng);
		return endereco;
	}
}

/*
 * Draws a list of map markers as a Google Maps overlay and reacts to taps on them. The overlay
 * reads its items straight from the list it is given: size and createItem serve them, and populate
 * must run after the list changes, as the constructor and removeItem do. A tap shows a toast with
 * the item's title and snippet when no phone-point beans were given. Otherwise it copies the bean
 * at the same index into a string array that lines up with a resource array of field labels, and
 * opens DetalheUnidadesActivity with both arrays.
 */
package br.gov.sp.ssp.up;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Toast;

import br.gov.sp.ssp.up.beans.PontosTelefoneBean;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.List;

/**
 * 
 * Módulo que exibe os pontos de marcação no mapa a partir da lista de OverlayItem passada
 * 
 * 
 *
 */
public class MarcadorMapa extends ItemizedOverlay<OverlayItem> {

	private Context context;
	private MapView mapa;
	private List<OverlayItem> listaOverlay;
	private List<PontosTelefoneBean> listaPontosTelefone;
	private String[] listaCamposUnidades;
	private String[] valorCamposUnidades;

	public MarcadorMapa(Context context, List<OverlayItem> listaOverlay,
			Drawable d, MapView mapa,
			List<PontosTelefoneBean> listaPontosTelefone) {
		super(d);
		this.context = context;
		this.listaOverlay = listaOverlay;
		this.mapa = mapa;
		this.listaPontosTelefone = listaPontosTelefone;

		// Anchors the marker image at its bottom center, so the tip of the pin sits on the
		// geographic point.
		boundCenterBottom(d);
		setLastFocusedIndex(-1);
		// populate calls size and createItem, so listaOverlay must already be assigned above.
		populate();
	}

	/**
	 * Removing an entry shifts the indexes of later items, so the overlay is rebuilt to match the
	 * list.
	 */
	protected void removeItem(int i) {
		listaOverlay.remove(i);
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return listaOverlay.get(i);
	}

	@Override
	public int size() {
		return listaOverlay.size();
	}

	/**
	 * Toque no item marcado.<br>
	 * Sem pontos de telefone, é exibida uma Toast com o titulo e subtitulo do {@link OverlayItem} tocado<br>
	 * Caso contrario, são abertos os detalhes da unidade correspondente<br>
	 */
	@Override
	public boolean onTap(int index) {

		// The bean list is read with the overlay index, so the two lists must stay aligned item by
		// item.
		if (listaPontosTelefone.size() == 0) {
			OverlayItem item = listaOverlay.get(index);
			Toast.makeText(context,
					item.getTitle() + " - " + item.getSnippet(),
					Toast.LENGTH_LONG).show();
		} else {

			listaCamposUnidades = context.getApplicationContext()
					.getResources()
					.getStringArray(R.array.listaDetalheUnidades);
			// The values array takes the length of the labels array so each value pairs with its
			// label by position; the resource needs at least nine entries for the writes below.
			valorCamposUnidades = new String[listaCamposUnidades.length];

			valorCamposUnidades[0] = listaPontosTelefone.get(index).getNome();
			valorCamposUnidades[1] = listaPontosTelefone.get(index).getCidade();
			valorCamposUnidades[2] = listaPontosTelefone.get(index)
					.getEndereco();
			valorCamposUnidades[3] = listaPontosTelefone.get(index).getBairro();
			valorCamposUnidades[4] = listaPontosTelefone.get(index).getCep();
			valorCamposUnidades[5] = listaPontosTelefone.get(index)
					.getTelefone();
			valorCamposUnidades[6] = listaPontosTelefone.get(index).getSite();
			valorCamposUnidades[7] = listaPontosTelefone.get(index).getEmail();
			valorCamposUnidades[8] = listaPontosTelefone.get(index).getInfo();

			Intent intentNavegacao = new Intent(context, DetalheUnidadesActivity.class);

			Bundle bundleNavegacao = new Bundle();
			bundleNavegacao.putStringArray("listaCamposUnidades",
					listaCamposUnidades);
			bundleNavegacao.putStringArray("valorCamposUnidades",
					valorCamposUnidades);
			intentNavegacao.putExtras(bundleNavegacao);

			context.startActivity(intentNavegacao);
		}

		// Returning true marks the tap as handled.
		return true;

	}

}

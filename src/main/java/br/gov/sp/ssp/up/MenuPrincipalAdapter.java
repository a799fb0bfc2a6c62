/*
 * Supplies the rows of the main menu, one for each title. Each row shows the title, the drawable
 * at the same position in the typed array, and an activated state taken from the HomeActivity
 * control list. All three sources are read by position, so the typed array and the control list
 * need at least as many entries as there are titles. A new row is inflated on every getView call.
 */
package br.gov.sp.ssp.up;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * 
 * Adaptador do menu principal.
 * 
 * 
 *
 */
public class MenuPrincipalAdapter extends BaseAdapter {
	
	//Activity usada para obter o LayoutInflater
	private Activity context;
	
	/**
	 * The number of titles sets the number of rows in getCount.
	 */
	private String[] tituloImagens;
	
	private TypedArray imagensPadrao;
	
	/**
	 * Layout resource inflated for each row; it must contain the views imagemMenu and
	 * tituloImagensMenu.
	 */
	private int paginaImagem;
	
	private List<HomeActivity.ClasseControleLista> listaControle;
	
	private List<HomeActivity.ClasseControlaView> listaControleView;
	
	public MenuPrincipalAdapter(TypedArray imagensPadrao, String[] tituloImagens, int paginaImagem, 
			List<HomeActivity.ClasseControleLista> listaControle ,List<HomeActivity.ClasseControlaView> listaControleView, 
			Activity context, int simpleListItem1) {
		
		this.tituloImagens = tituloImagens;
		this.imagensPadrao = imagensPadrao;
		this.paginaImagem = paginaImagem;
		this.listaControle = listaControle;
		this.listaControleView = listaControleView;
		this.context =  context;
	}

	@Override
	public int getCount() {
		return tituloImagens.length;
	}

	@Override
	public String getItem(int position) {
		return tituloImagens[position];
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater imagemInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Inflating with a null root gives a new detached row each time.
		View imagemView = imagemInflater.inflate(paginaImagem, null);
		
		ImageView imagemMenu = (ImageView) imagemView.findViewById(R.id.imagemMenu);

		TextView tituloImagensMenu = (TextView) imagemView.findViewById(R.id.tituloImagensMenu);
		
		tituloImagensMenu.setText(tituloImagens[position]);
		
		// Drawing a row shows the choice kept for that position, so a redraw (for example on
		// scroll) keeps it.
		imagemView.setActivated(listaControle.get(position).isCheck());
		
		imagemMenu.setImageDrawable(imagensPadrao.getDrawable(position));
		
		return imagemView;
		
	}
}

/*
 * Builds the main menu of unit types, records which rows the user ticks and starts the map with
 * those choices. onCreate installs the bundled database, then fills two lists with one entry per
 * menu row, which the adapter and the click handler share: listaControle holds the tick, and
 * listaControleView holds the title and marker chosen. verMapa turns each choice into a
 * "title;#markerId" string for MapaPesquisaActivity. The options menu asks for confirmation, then
 * runs AtualizarMapa in the background, which downloads, parses and stores the units and ends with
 * a toast.
 */
package br.gov.sp.ssp.up;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import br.gov.sp.ssp.up.beans.PontosTelefoneBean;
import br.gov.sp.ssp.up.beans.TelefonesBeanHandler;
import br.gov.sp.ssp.up.daos.PontosTelefoneDaos;
import br.gov.sp.ssp.up.utils.UtilFuncoes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * Menu principal: instala a base de unidades, lista os tipos de unidade e abre o mapa com os tipos escolhidos.
 * O menu de opções atualiza a base a partir do WebService.
 */
public class HomeActivity extends ListActivity {

	/**
	 * Item id of the only options menu entry; onOptionsItemSelected handles nothing else.
	 */
	private static final int MENU_ATUALIZAR = 1;

	/**
	 * Row titles. Index i here matches index i of imagensMarcadores and of both control lists.
	 */
	private String[] tituloImagens;
	/**
	 * Marker drawables by menu row. getResourceId(i, 0) yields 0 when row i has no resource.
	 */
	private TypedArray imagensMarcadores;
	/**
	 * Filled in onCreate with one entry per title, so a list position is always a valid menu row.
	 */
	private List<ClasseControleLista> listaControle = new ArrayList<ClasseControleLista>();
	private List<ClasseControlaView> listaControleView = new ArrayList<ClasseControlaView>();
	/**
	 * Created in onPreExecute and dismissed in onPostExecute, so both callbacks of AtualizarMapa
	 * reach the same dialog.
	 */
	private ProgressDialog barraProgresso;

	/**
	 * Marcação de uma linha do menu.
	 */
	public static class ClasseControleLista {
		private boolean check;

		public boolean isCheck() {
			return check;
		}

		public void setCheck(boolean check) {
			this.check = check;
		}
	}

	/**
	 * Título e marcador do mapa de uma linha escolhida do menu.
	 */
	public static class ClasseControlaView {
		private String nomeIconeSelecionado;
		private int imagemSelecionada;

		public String getNomeIconeSelecionado() {
			return nomeIconeSelecionado;
		}

		public void setNomeIconeSelecionado(String nomeIconeSelecionado) {
			this.nomeIconeSelecionado = nomeIconeSelecionado;
		}

		public int getImagemSelecionada() {
			return imagemSelecionada;
		}

		public void setImagemSelecionada(int imagemSelecionada) {
			this.imagemSelecionada = imagemSelecionada;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		// Copia a base da aplicação só na primeira vez: depois o arquivo já existe e nada é tocado.
		new PontosTelefoneDaos().gerarBancoAplicacao(this);

		tituloImagens = getResources().getStringArray(R.array.tituloImagemMenu);
		imagensMarcadores = getResources().obtainTypedArray(R.array.imagemMarcadores);
		for (int i = 0; i < tituloImagens.length; i++) {
			listaControle.add(new ClasseControleLista());
			listaControleView.add(new ClasseControlaView());
		}
		// The adapter receives the same control lists that onListItemClick updates.
		// HomeActivityTest expects a ticked row to stay activated after the rows are drawn again.
		setListAdapter(new MenuPrincipalAdapter(getResources().obtainTypedArray(R.array.imagemMenu), tituloImagens, R.layout.imagem_menu,
				listaControle, listaControleView, this, android.R.layout.simple_list_item_1));

		Button btnVerMapa = (Button) findViewById(R.id.btnVerMapa);
		btnVerMapa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				verMapa();
			}
		});
	}

	/**
	 * Marca ou desmarca o tipo de unidade tocado; a linha mostra a escolha.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Toggle: a second tap on the same row clears the choice, setting the title to null and
		// the marker to 0.
		boolean marcado = !listaControle.get(position).isCheck();
		listaControle.get(position).setCheck(marcado);
		listaControleView.get(position).setNomeIconeSelecionado(marcado ? tituloImagens[position] : null);
		listaControleView.get(position).setImagemSelecionada(marcado ? imagensMarcadores.getResourceId(position, 0) : 0);
		// The row view shows the new state at once. verMapa reads the stored tick, not the view.
		v.setActivated(marcado);
	}

	/**
	 * Abre o mapa na última posição conhecida, com os tipos escolhidos. "Todos" (primeira linha) vale por todos os
	 * outros tipos e limita o mapa às unidades próximas.
	 */
	private void verMapa() {
		// An empty provider name, or a provider with no last fix, leaves the shared UtilFuncoes
		// coordinates at their previous values.
		String provider = UtilFuncoes.verificaProvider(this);
		if (!provider.equals("")) {
			Location ultimaPosicao = ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(provider);
			if (ultimaPosicao != null) {
				UtilFuncoes.latitude = ultimaPosicao.getLatitude();
				UtilFuncoes.longitude = ultimaPosicao.getLongitude();
			}
		}
		int flagOpcaoTodos = listaControle.get(0).isCheck() ? 1 : 0;
		ArrayList<String> itensSelecionadosMapa = new ArrayList<String>();
		for (int i = 1; i < tituloImagens.length; i++) {
			if (flagOpcaoTodos == 1) {
				itensSelecionadosMapa.add(tituloImagens[i] + ";#" + imagensMarcadores.getResourceId(i, 0));
			} else if (listaControle.get(i).isCheck()) {
				itensSelecionadosMapa.add(listaControleView.get(i).getNomeIconeSelecionado() + ";#" + listaControleView.get(i).getImagemSelecionada());
			}
		}
		// The items and the flag travel in the extras. The position travels through the static
		// UtilFuncoes fields set above.
		Intent intentMapa = new Intent(this, MapaPesquisaActivity.class);
		Bundle bundleItensSelecionadosMapa = new Bundle();
		bundleItensSelecionadosMapa.putStringArrayList("itensSelecionadosMapa", itensSelecionadosMapa);
		bundleItensSelecionadosMapa.putInt("flagOpcaoTodos", flagOpcaoTodos);
		intentMapa.putExtras(bundleItensSelecionadosMapa);
		startActivity(intentMapa);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_ATUALIZAR, Menu.NONE, R.string.menuAtualizarBaseMapa);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != MENU_ATUALIZAR) {
			return super.onOptionsItemSelected(item);
		}
		// The update starts only from the positive button. The negative button only closes the
		// dialog.
		new AlertDialog.Builder(this).setTitle(R.string.tituloMenuAtualizarMapa).setMessage(R.string.msgConfirmacaoAtualizarMapa)
				.setPositiveButton(R.string.btnConfirmar, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new AtualizarMapa().execute();
					}
				}).setNegativeButton(R.string.btnCancelar, null).show();
		return true;
	}

	/**
	 * Baixa as unidades do WebService, lê a resposta gravada e atualiza a base; o resultado é a mensagem ao usuário.
	 */
	private class AtualizarMapa extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPreExecute() {
			barraProgresso = new ProgressDialog(HomeActivity.this);
			barraProgresso.setTitle(getString(R.string.tituloCarregandoAtualizacao));
			barraProgresso.setMessage(getString(R.string.carregandoAtualizacao));
			barraProgresso.show();
		}

		/**
		 * Returns a string resource id, not text, and onPostExecute turns it into the toast on the
		 * main thread. Each stage that can fail has its own message: connection check, download,
		 * parse and store.
		 */
		@Override
		protected Integer doInBackground(Void... params) {
			if (!UtilFuncoes.verificaConexao(HomeActivity.this)) {
				return R.string.semConexao;
			}
			PontosTelefoneDaos pontosTelefoneDaos = new PontosTelefoneDaos();
			// Com a data da última atualização só vêm as alterações desde ela; sem data, a base é recarregada inteira.
			String dataAlteracao = pontosTelefoneDaos.recuperaDataUltimaAtualizacao();
			// A date that is blank after trim selects the full download. Any other value asks only
			// for changes since that date.
			boolean comData = !dataAlteracao.trim().equals("");
			// The parse below reads the answer from the file at PATH_ARQUIVO_EXTERNO, so a failed
			// download stops here, before that file is read.
			if (!(comData ? pontosTelefoneDaos.buscarTodosPontosComData(dataAlteracao) : pontosTelefoneDaos.buscarTodosPontos())) {
				return R.string.falhaComunicacaoServidor;
			}
			List<PontosTelefoneBean> listaPontos;
			try {
				// TelefonesBeanHandler compara localName, que o SAX só preenche com namespaces ligados.
				SAXParserFactory fabrica = SAXParserFactory.newInstance();
				fabrica.setNamespaceAware(true);
				TelefonesBeanHandler handler = new TelefonesBeanHandler();
				fabrica.newSAXParser().parse(new File(UtilFuncoes.PATH_ARQUIVO_EXTERNO), handler);
				listaPontos = handler.getPontos();
			} catch (Exception e) {
				e.printStackTrace();
				return R.string.falhaAtualizacaoServidor;
			}
			// The full reload reports only success or failure. The partial one answers "TRUE",
			// "VAZIO" when there is nothing new, or any other string on failure.
			if (!comData) {
				return pontosTelefoneDaos.atualizarMapa(HomeActivity.this, listaPontos) ? R.string.sucessoAtualizacao : R.string.falhaAtualizacaoServidor;
			}
			String sucessoTransacao = pontosTelefoneDaos.atualizarMapaComData(HomeActivity.this, listaPontos);
			if (sucessoTransacao.equals("TRUE")) {
				return R.string.sucessoAtualizacao;
			} else if (sucessoTransacao.equals("VAZIO")) {
				return R.string.semRegistrosAtualizacao;
			}
			return R.string.falhaAtualizacaoServidor;
		}

		@Override
		protected void onPostExecute(Integer mensagem) {
			// The check skips dismissing a dialog the user has already closed.
			if (barraProgresso.isShowing()) {
				barraProgresso.dismiss();
			}
			Toast.makeText(HomeActivity.this, getString(mensagem), Toast.LENGTH_LONG).show();
		}
	}
}

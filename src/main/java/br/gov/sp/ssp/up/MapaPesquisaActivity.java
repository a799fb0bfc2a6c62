/*
 * Shows a map with one marker layer per selected service type, built from units near a centre held
 * in the static UtilFuncoes.latitude and UtilFuncoes.longitude fields. onCreate reads the
 * selection from the intent, wires the buttons and draws the first view around the stored
 * position. A typed search runs PosicionarPontosMapa, which starts the BuscarPontosLocalidade
 * geocoding task and waits on it before redrawing. An ambiguous search opens
 * ListaEnderecosAmbiguosActivity, whose choice comes back through onActivityResult and is drawn by
 * ApresentarPontosMapa. The position button runs BuscaPosicaoAtual, and all these tasks share the
 * barraProgresso dialog field and the flags below.
 */
package br.gov.sp.ssp.up;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import br.gov.sp.ssp.up.beans.PontosTelefoneBean;
import br.gov.sp.ssp.up.daos.PontosTelefoneDaos;
import br.gov.sp.ssp.up.utils.UtilFuncoes;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Mapa que recupera os itens selecionados e exibe os pontos encontrados de acordo com o endereço informado pelo usuário.
 * 
 */

public class MapaPesquisaActivity extends MapActivity {
	/**
	 * When true, apresentarPontosMapa adds a current-position marker before the service markers.
	 * onCreate and BuscaPosicaoAtual set it to true, and a finished search or a list choice sets
	 * it to false.
	 */
	private boolean flagPosicaoAtual;
	private boolean flagEncontrouPosicao;
	/**
	 * A value of 1 draws the list returned by calcularDistanciaMetros. Any other value, including
	 * 0 when the extra is absent, draws the DAO result as it is.
	 */
	private int flagOpcaoTodos;
	/**
	 * Status code that BuscarPontosLocalidade writes on a pool thread and PosicionarPontosMapa
	 * reads after its wait. It is reset to 0 at the start of each geocoding run.
	 */
	private int erroProcesso;
	private MarcadorMapa marcador;
	private MapView mapa;
	/**
	 * Each entry has the form "key;#drawableId". The part before ";#" is mapped to a unit sigla,
	 * and the part after it is parsed as a drawable resource id for that type's marker.
	 */
	private List<String> parametrosItemsSelecionados = new ArrayList<String>();
	private String registrosPesquisaMapa;
	/**
	 * Replaced with the full geocoder query when a search matches exactly one address.
	 */
	private String descricaoEnderecoBusca;
	/**
	 * Reassigned for each marker layer, so it only holds the items of the layer being built.
	 */
	private List<OverlayItem> listaOverlay = new ArrayList<OverlayItem>();
	private List<PontosTelefoneBean> listaPontosApresentacao;
	/**
	 * Shared by all the tasks, and each onPreExecute replaces it with a new dialog. A dismiss
	 * therefore closes whichever dialog was created last.
	 */
	private ProgressDialog barraProgresso;
	/**
	 * A new task is created on every search click, and this field keeps the latest one.
	 */
	private PosicionarPontosMapa posicionarPontosMapa;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapa_pesquisa);
		// Saves the entry position so BuscaPosicaoAtual can restore it when no location fix
		// arrives.
		UtilFuncoes.latitudeAtual = UtilFuncoes.latitude;
		UtilFuncoes.longitudeAtual = UtilFuncoes.longitude;
		try {
			Intent intentParametrosMapa = getIntent();
			Bundle bundleItensSelecionadosMapa;
			if (intentParametrosMapa != null) {
				bundleItensSelecionadosMapa = intentParametrosMapa.getExtras();
				if (bundleItensSelecionadosMapa != null) {
					// If the extra is absent this field becomes null, and the size check below
					// then throws the NullPointerException handled at the end of onCreate.
					this.parametrosItemsSelecionados = bundleItensSelecionadosMapa.getStringArrayList("itensSelecionadosMapa");
					this.registrosPesquisaMapa = bundleItensSelecionadosMapa.getString("registrosPesquisaMapa");
					this.descricaoEnderecoBusca = bundleItensSelecionadosMapa.getString("descricaoEnderecoBusca");
					this.flagOpcaoTodos = bundleItensSelecionadosMapa.getInt("flagOpcaoTodos");
				}
			}
			// Without any selected type there is nothing to draw, so the screen shows an error and
			// closes.
			if (this.parametrosItemsSelecionados.size() != 0) {
				final AutoCompleteTextView barraPesquisaEnderecos = (AutoCompleteTextView) findViewById(R.id.barraPesquisaEnderecos);
				barraPesquisaEnderecos.setText("");
				// Fills the search box with past queries as suggestions. A null history leaves the
				// box without an adapter.
				String[] registrosHistoricoPesquisa = UtilFuncoes.recuperaRegistrosPesquisados(this);
				if (registrosHistoricoPesquisa != null) {
					ArrayAdapter<String> adapterHistoricoBusca = new ArrayAdapter<String>(this, R.layout.dropdown_itens_pesquisa, registrosHistoricoPesquisa);
					barraPesquisaEnderecos.setAdapter(adapterHistoricoBusca);
				}
				final ImageButton btnPosicaoCorrente = (ImageButton) findViewById(R.id.btnPosicaoCorrente);
				btnPosicaoCorrente.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String nomeProvider = UtilFuncoes.verificaProvider(MapaPesquisaActivity.this);
						// The position lookup only runs when verificaProvider reports "network",
						// compared trimmed and case-insensitively. Any other provider only shows
						// the semGps message.
						if (nomeProvider.trim().equalsIgnoreCase("network")) {
							AutoCompleteTextView barraPesquisaEnderecos = (AutoCompleteTextView) findViewById(R.id.barraPesquisaEnderecos);
							barraPesquisaEnderecos.setText("");
							BuscaPosicaoAtual buscaPosicaoAtual = new BuscaPosicaoAtual();
							// Above API 11 the task goes to the thread pool, so its polling of up
							// to 30 seconds does not hold the serial executor that the search
							// tasks use.
							if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
								buscaPosicaoAtual.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							} else {
								buscaPosicaoAtual.execute();
							}
						} else {
							Toast.makeText(MapaPesquisaActivity.this, getString(R.string.semGps), Toast.LENGTH_LONG).show();
						}
					}
				});
				this.mapa = (MapView) findViewById(R.id.mapaPesquisa);
				MapController controller = mapa.getController();
				controller.setZoom(15);
				// GeoPoint takes integer microdegrees. For example, -23.55 * 1E6 gives -23550000,
				// and the cast truncates any remaining fraction toward zero.
				controller.setCenter(new GeoPoint((int) (UtilFuncoes.latitude * 1E6), (int) (UtilFuncoes.longitude * 1E6)));
				mapa.setSatellite(false);
				final Button btnModoSatelite = (Button) findViewById(R.id.btnModoSatelite);
				final Button btnModoStreetView = (Button) findViewById(R.id.btnModoStreetView);

				// Each mode button disables itself and enables the other one, so only the mode not
				// in use can be clicked.
				btnModoSatelite.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						btnModoSatelite.setEnabled(false);
						btnModoStreetView.setEnabled(true);
						mapa.setSatellite(true);
					}
				});
				btnModoStreetView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						btnModoSatelite.setEnabled(true);
						btnModoStreetView.setEnabled(false);
						mapa.setSatellite(false);
					}
				});
				ImageButton btnPesquisaMapa = (ImageButton) findViewById(R.id.btnPesquisaMapa);
				btnPesquisaMapa.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AutoCompleteTextView barraPesquisaEnderecos = (AutoCompleteTextView) findViewById(R.id.barraPesquisaEnderecos);
						// A blank or whitespace-only query is rejected with a message, and no task
						// is started.
						if (barraPesquisaEnderecos.getText() != null && !barraPesquisaEnderecos.getText().toString().trim().equalsIgnoreCase("")) {
							// A query is stored only if the history does not already contain it,
							// which keeps duplicates out of the suggestions.
							if (!UtilFuncoes.verificaRegistroPesquisa(MapaPesquisaActivity.this, barraPesquisaEnderecos.getText().toString())) {
								UtilFuncoes.salvarRegistrosPesquisas(MapaPesquisaActivity.this, barraPesquisaEnderecos.getText().toString());
							}
							// The adapter is rebuilt so the query just saved appears among the
							// suggestions.
							String[] registrosHistoricoPesquisa = UtilFuncoes.recuperaRegistrosPesquisados(MapaPesquisaActivity.this);
							if (registrosHistoricoPesquisa != null) {
								ArrayAdapter<String> adapterHistoricoBusca = new ArrayAdapter<String>(MapaPesquisaActivity.this,
										R.layout.dropdown_itens_pesquisa, registrosHistoricoPesquisa);
								barraPesquisaEnderecos.setAdapter(adapterHistoricoBusca);
							}
							posicionarPontosMapa = new PosicionarPontosMapa();
							// Started with plain execute, so on newer platforms it runs on the
							// serial executor that the existing comment in PosicionarPontosMapa
							// relies on.
							posicionarPontosMapa.execute();
						} else {
							Toast.makeText(MapaPesquisaActivity.this, getString(R.string.preenchaEnderecoPesquisa), Toast.LENGTH_LONG).show();
						}
					}
				});
				this.flagPosicaoAtual = true;
				// Initial drawing around the stored position, including the current-position
				// marker.
				apresentarPontosMapa();
			} else {
				Toast.makeText(this, getString(R.string.falhaProcedimento), Toast.LENGTH_LONG).show();
				finish();
			}
		} catch (NullPointerException npe) {
			// The Toast is still shown after finish, because it only needs the activity as its
			// context.
			finish();
			Toast.makeText(this, getString(R.string.servicoIndisponivel), Toast.LENGTH_LONG).show();
			npe.printStackTrace();
		}
	}

	/**
	 * Método que exibe os pontos no mapa, conforme a localização pesquisada/posição atual e as opções de serviços selecionados.
	 */
	public void apresentarPontosMapa() {
		// The DAO query and the overlay building run on the UI thread even when this is called
		// from a task's doInBackground. From the UI thread itself, runOnUiThread runs the block at
		// once.
		runOnUiThread(new Runnable() {
			public void run() {
				// Clears every earlier overlay, including the current-position marker, before the
				// layers are rebuilt.
				mapa.getOverlays().removeAll(mapa.getOverlays());
				MapController controller = mapa.getController();
				controller.setCenter(new GeoPoint((int) (UtilFuncoes.latitude * 1E6), (int) (UtilFuncoes.longitude * 1E6)));
				controller.setZoom(15);
				listaOverlay = new ArrayList<OverlayItem>();

				if (flagPosicaoAtual) {
					// The marker text is "lat - lng", for example "-23.5 - -46.6", built from the
					// raw double values.
					StringBuffer posicaoCorrenteBuffer = new StringBuffer(String.valueOf(UtilFuncoes.latitude));
					posicaoCorrenteBuffer.append(" - ");
					posicaoCorrenteBuffer.append(UtilFuncoes.longitude);
					List<PontosTelefoneBean> listaPontosTelefoneAtual = new ArrayList<PontosTelefoneBean>();
					listaOverlay.add(new OverlayItem(new GeoPoint((int) (UtilFuncoes.latitude * 1E6), (int) (UtilFuncoes.longitude * 1E6)),
							getString(R.string.localizacaoCorrente), posicaoCorrenteBuffer.toString()));
					// The current-position marker is given an empty point list, since it stands
					// for no unit.
					marcador = new MarcadorMapa(MapaPesquisaActivity.this, listaOverlay, getResources().getDrawable(R.drawable.posicao_atual_marker),
							mapa, listaPontosTelefoneAtual);
					mapa.getOverlays().add(marcador);
				}

				List<String> listaParametrosUnidades = new ArrayList<String>();
				for (int i = 0; i < parametrosItemsSelecionados.size(); i++) {
					// Collects one sigla per selected type from the text before ";#". These siglas
					// are the filter for the DAO query.
					listaParametrosUnidades.add(UtilFuncoes.retornaSiglaUnidade(parametrosItemsSelecionados.get(i).split(";#")[0]));
				}
				PontosTelefoneDaos pontosTelefoneDaos = new PontosTelefoneDaos();
				listaPontosApresentacao = new ArrayList<PontosTelefoneBean>();

				List<PontosTelefoneBean> listaPontosFiltros = pontosTelefoneDaos.buscarUnidadesProximas(listaParametrosUnidades, MapaPesquisaActivity.this);
				UtilFuncoes utilFuncoes = new UtilFuncoes();

				// Distances are measured from the centre just set, which is the current position
				// or the searched address.
				List<PontosTelefoneBean> listaPontosProximos = utilFuncoes.calcularDistanciaMetros(UtilFuncoes.latitude, UtilFuncoes.longitude, listaPontosFiltros);
				if (flagOpcaoTodos == 1) {
					listaPontosApresentacao = listaPontosProximos;
				} else {
					listaPontosApresentacao = listaPontosFiltros;
				}
				List<PontosTelefoneBean> listaPontosFiltro = new ArrayList<PontosTelefoneBean>();
				// Builds one MarcadorMapa per selected type. listaOverlay and listaPontosFiltro
				// are reset each time and filled at matching indexes, so overlay item i belongs to
				// bean i.
				for (int j = 0; j < parametrosItemsSelecionados.size(); j++) {
					listaOverlay = new ArrayList<OverlayItem>();
					listaPontosFiltro = new ArrayList<PontosTelefoneBean>();
					for (int i = 0; i < listaPontosApresentacao.size(); i++) {
						// A point belongs to this type when its tipoName, trimmed and compared
						// without case, equals the type's sigla.
						if (listaPontosApresentacao.get(i).getTipoName().trim().equalsIgnoreCase(UtilFuncoes.retornaSiglaUnidade(parametrosItemsSelecionados.get(j).split(";#")[0]))) {
							// The snippet reads "Endereço: X Bairro: Y Telefone: Z". It is shown
							// with the unit name as the overlay title.
							StringBuilder enderecoCompleto = new StringBuilder();
							enderecoCompleto.append("Endereço: ");
							enderecoCompleto.append(listaPontosApresentacao.get(i).getEndereco());
							enderecoCompleto.append(" ");
							enderecoCompleto.append("Bairro: ");
							enderecoCompleto.append(listaPontosApresentacao.get(i).getBairro());
							enderecoCompleto.append(" ");
							enderecoCompleto.append("Telefone: ");
							enderecoCompleto.append(listaPontosApresentacao.get(i).getTelefone());
							listaPontosFiltro.add(listaPontosApresentacao.get(i));
							listaOverlay.add(new OverlayItem(new GeoPoint((int) (listaPontosApresentacao.get(i).getLat() * 1E6), (int) (listaPontosApresentacao.get(i).getLng() * 1E6)), listaPontosApresentacao.get(i).getNome(), enderecoCompleto.toString()));
						}
					}
					// Integer.parseInt reads the drawable id after ";#", and a non-numeric part
					// throws NumberFormatException. A type with no matching unit still gets an
					// empty layer.
					marcador = new MarcadorMapa(MapaPesquisaActivity.this, listaOverlay, getResources().getDrawable(Integer.parseInt(parametrosItemsSelecionados.get(j).split(";#")[1])), mapa, listaPontosFiltro);

					mapa.getOverlays().add(marcador);
				}
			}
		});
	}

	/**
	 * Método de retorno da tela de listagem dos endereços. Redirecionamento para nova consulta.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result intent, for example when the list screen is left without a choice, leaves
		// the map unchanged.
		if (data != null) {
			Bundle bundle = data.getExtras();
			final String nomeSelecionado = bundle.getString("enderecoSelecionado");
			// These coordinates are the choice made on the list screen. They become the new shared
			// centre below.
			double latitudeSelecionado = bundle.getDouble("latitude");
			double longitudeSelecionado = bundle.getDouble("longitude");
			// This already runs on the UI thread, so the block runs at once and fills the search
			// box and history before the redraw starts.
			runOnUiThread(new Runnable() {
				public void run() {
					AutoCompleteTextView barraPesquisaEnderecos = (AutoCompleteTextView) findViewById(R.id.barraPesquisaEnderecos);
					barraPesquisaEnderecos.setText(nomeSelecionado);
					if (!UtilFuncoes.verificaRegistroPesquisa(MapaPesquisaActivity.this, nomeSelecionado)) {
						UtilFuncoes.salvarRegistrosPesquisas(MapaPesquisaActivity.this, nomeSelecionado);
					}
					String[] registrosHistoricoPesquisa = UtilFuncoes.recuperaRegistrosPesquisados(MapaPesquisaActivity.this);
					if (registrosHistoricoPesquisa != null) {
						ArrayAdapter<String> adapterHistoricoBusca = new ArrayAdapter<String>(MapaPesquisaActivity.this, R.layout.dropdown_itens_pesquisa, registrosHistoricoPesquisa);
						barraPesquisaEnderecos.setAdapter(adapterHistoricoBusca);
					}
				}
			});
			UtilFuncoes.latitude = latitudeSelecionado;
			UtilFuncoes.longitude = longitudeSelecionado;
			// A chosen address is not the device position, so no current-position marker is drawn.
			this.flagPosicaoAtual = false;
			ApresentarPontosMapa apresentarPontosMapa = new ApresentarPontosMapa();
			apresentarPontosMapa.execute();
		}
	}

	/**
	 * No route is drawn on this map, so MapActivity is told false.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Classe para apresentar os pontos no mapa, conforme a localização pesquisada/posição atual e as opções de serviços selecionados.
	 */
	private class ApresentarPontosMapa extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			barraProgresso = new ProgressDialog(MapaPesquisaActivity.this);
			barraProgresso.setTitle(getString(R.string.tituloCarregandoMapa));
			barraProgresso.setMessage(getString(R.string.labelCarrergandoMapa));
			barraProgresso.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// apresentarPontosMapa posts its work to the UI thread. That work is queued before
			// this task's result, so the drawing runs before onPostExecute dismisses the dialog.
			apresentarPontosMapa();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (barraProgresso.isShowing()) {
				barraProgresso.dismiss();
			}
		}
	}

	/**
	 * Classe para centralizar o mapa na localização atual.
	 */
	private class BuscaPosicaoAtual extends AsyncTask<Void, Void, Void> {
		/**
		 * Mostra a barra de progresso enquanto está obtendo a posição atual através do provider.
		 * 
		 */
		@Override
		protected void onPreExecute() {
			barraProgresso = new ProgressDialog(MapaPesquisaActivity.this);
			barraProgresso.setTitle(getString(R.string.tituloCarregandoMapa));
			barraProgresso.setMessage(getString(R.string.labelCarrergandoMapa));
			barraProgresso.show();
		}

		/**
		 * Aguarda a resposta do provider, caso haja conexão; senão restaura a posição anterior.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			// The coordinates are reset to zero first so the loop below only ends once the
			// listener has stored a new fix with both values non-zero, or after 30 s without one.
			UtilFuncoes.latitude = 0.0;
			UtilFuncoes.longitude = 0.0;
			// With no connection the listener is never registered, and the entry position is
			// restored at once.
			if (UtilFuncoes.verificaConexao(MapaPesquisaActivity.this)) {
				// The listener is registered from the UI thread because this
				// requestLocationUpdates form needs a thread with a Looper, and the pool thread
				// has none.
				runOnUiThread(new Runnable() {
					public void run() {
						/**
						 * Monitora a alteração de posição e armazena a posição atual.
						 * 
						 */
						LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
						String provider = UtilFuncoes.verificaProvider(MapaPesquisaActivity.this);
						LocationListener listener = new LocationListener() {
							public void onStatusChanged(String provider, int status, Bundle extras) {
							}

							public void onProviderEnabled(String provider) {
							}

							public void onProviderDisabled(String provider) {
							}

							public void onLocationChanged(Location location) {
								UtilFuncoes.latitude = location.getLatitude();
								UtilFuncoes.longitude = location.getLongitude();
								// Unregisters after the first fix, so only one update ever writes
								// the shared coordinates.
								lm.removeUpdates(this);
							}
						};
						// A minimum time of 0 ms and a minimum distance of 0 m deliver the first
						// fix as soon as the provider has one.
						lm.requestLocationUpdates(provider, 0, 0, listener);
					}
				});
				// The deadline is 30000 ms, checked every 100 ms, so the loop runs about 300 times
				// at most.
				long limite = SystemClock.elapsedRealtime() + 30000;
				while ((UtilFuncoes.latitude == 0.0 || UtilFuncoes.longitude == 0.0) && SystemClock.elapsedRealtime() < limite) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// With no fix, the entry position is restored as below.
				if (UtilFuncoes.latitude == 0.0 || UtilFuncoes.longitude == 0.0) {
					UtilFuncoes.latitude = UtilFuncoes.latitudeAtual;
					UtilFuncoes.longitude = UtilFuncoes.longitudeAtual;
				}
			} else {
				UtilFuncoes.latitude = UtilFuncoes.latitudeAtual;
				UtilFuncoes.longitude = UtilFuncoes.longitudeAtual;
			}
			return null;
		}

		/**
		 * Após obter a posição, fecha a barra de progresso e apresenta os pontos na mapa.
		 */
		@Override
		protected void onPostExecute(Void result) {
			// This runs on the UI thread, so apresentarPontosMapa draws inline before the dialog
			// is dismissed.
			flagPosicaoAtual = true;
			apresentarPontosMapa();
			if (barraProgresso.isShowing()) {
				barraProgresso.dismiss();
			}
		}
	}

	/**
	 * Classe para recuperar os pontos encontrados na pesquisa de acordo com o endereço digitado pelo usuário.
	 */
	private class BuscarPontosLocalidade extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			AutoCompleteTextView campoBuscaEndereco = (AutoCompleteTextView) findViewById(R.id.barraPesquisaEnderecos);
			String valorCampoBuscaEndereco = campoBuscaEndereco.getText().toString();
			erroProcesso = 0;
			try {
				List<Address> listaEnderecoPesquisa = new ArrayList<Address>();

				// Line breaks become spaces, and the state and country are appended. For example,
				// "Rua A\n10" becomes "Rua A 10 - <estado>, <pais>".
				StringBuffer bufferCompletaPesquisa = new StringBuffer(valorCampoBuscaEndereco.replaceAll("\n", " ").trim());
				bufferCompletaPesquisa.append(" - ");
				bufferCompletaPesquisa.append(UtilFuncoes.estadoMapaPesquisa);
				bufferCompletaPesquisa.append(", ");
				bufferCompletaPesquisa.append(UtilFuncoes.paisMapaPesquisa);

				// The geocoder uses the pt-BR locale and asks for up to 10000 results.
				listaEnderecoPesquisa = new Geocoder(MapaPesquisaActivity.this, new Locale("pt", "BR")).getFromLocationName(bufferCompletaPesquisa.toString(), 10000);
				if (listaEnderecoPesquisa.size() == 0) {
					erroProcesso = 1;
				} else if (listaEnderecoPesquisa.size() > 1) {
					Intent intentListaEnderecos = new Intent(MapaPesquisaActivity.this, ListaEnderecosAmbiguosActivity.class);
					Bundle bundleListaEnderecos = new Bundle();
					ArrayList<String> listaEnderecos = new ArrayList<String>();
					ArrayList<String> listaPontosLatitude = new ArrayList<String>();
					ArrayList<String> listaPontosLongitude = new ArrayList<String>();
					for (int i = 0; i < listaEnderecoPesquisa.size(); i++) {
						StringBuilder posicaoAtual = new StringBuilder();
						// A blank feature name or locality is replaced by the
						// nomeEnderecoIndisponivel text. Each label has the form "feature -
						// locality".
						if (listaEnderecoPesquisa.get(i).getFeatureName() != null && !listaEnderecoPesquisa.get(i).getFeatureName().trim().equalsIgnoreCase("")) {
							posicaoAtual.append(listaEnderecoPesquisa.get(i).getFeatureName());
						} else {
							posicaoAtual.append(getString(R.string.nomeEnderecoIndisponivel));
						}
						posicaoAtual.append(" - ");
						if (listaEnderecoPesquisa.get(i).getLocality() != null && !listaEnderecoPesquisa.get(i).getLocality().trim().equalsIgnoreCase("")) {
							posicaoAtual.append(listaEnderecoPesquisa.get(i).getLocality());
						} else {
							posicaoAtual.append(getString(R.string.nomeEnderecoIndisponivel));
						}
						listaEnderecos.add(posicaoAtual.toString());
						// Coordinates are sent as strings in lists parallel to listaEnderecos, so
						// index i of each list describes the same address.
						listaPontosLatitude.add(String.valueOf(listaEnderecoPesquisa.get(i).getLatitude()));
						listaPontosLongitude.add(String.valueOf(listaEnderecoPesquisa.get(i).getLongitude()));
					}
					bundleListaEnderecos.putStringArrayList("listaEnderecos", listaEnderecos);
					bundleListaEnderecos.putStringArrayList("listaPontosLatitude", listaPontosLatitude);
					bundleListaEnderecos.putStringArrayList("listaPontosLongitude", listaPontosLongitude);
					// The dialog is closed before the list screen is opened, so it does not stay
					// behind that screen.
					if (barraProgresso.isShowing()) {
						barraProgresso.dismiss();
					}
					intentListaEnderecos.putExtras(bundleListaEnderecos);
					// Request code 1. The chosen address comes back through onActivityResult.
					startActivityForResult(intentListaEnderecos, 1);
				} else {
					descricaoEnderecoBusca = bufferCompletaPesquisa.toString();
					// A single match becomes the new shared centre, which the waiting task then
					// draws.
					UtilFuncoes.latitude = listaEnderecoPesquisa.get(0).getLatitude();
					UtilFuncoes.longitude = listaEnderecoPesquisa.get(0).getLongitude();
				}
			} catch (IOException e) {
				e.printStackTrace();
				erroProcesso = 2;
			}
			// notifyAll runs after every outcome, including an IOException, so the
			// PosicionarPontosMapa task waiting on this task is released once erroProcesso has
			// been set.
			synchronized (this) {
				notifyAll();
			}
			return null;
		}
	}

	/**
	 * Classe de controle para posicionar os pontos obtidos de acordo com a pesquisa efetuada.
	 */
	private class PosicionarPontosMapa extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			barraProgresso = new ProgressDialog(MapaPesquisaActivity.this);
			barraProgresso.setTitle(getString(R.string.tituloCarregandoMapa));
			barraProgresso.setMessage(getString(R.string.labelCarrergandoMapa));
			barraProgresso.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Each search creates its own geocoding task, so every wait has its own lock.
			BuscarPontosLocalidade pontosLocalidade = new BuscarPontosLocalidade();

			// Waits until BuscarPontosLocalidade has finished and signalled itself, the lock that
			// only these two tasks share, even if a new search has replaced posicionarPontosMapa.
			// It runs on the thread pool, as this task holds the serial executor while it waits,
			// and starts inside the lock, so its notifyAll cannot come before the wait.
			// erroProcesso is read only after the wait: 0 means coordinates were found or the
			// choice was handed to the list screen, 1 means no address matched, and 2 means the
			// geocoder failed.
			synchronized (pontosLocalidade) {
				try {
					pontosLocalidade.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					pontosLocalidade.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (erroProcesso == 1) {
				// Toasts must be shown on the UI thread, but this code runs on a background
				// thread.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(MapaPesquisaActivity.this, getString(R.string.semRegistros), Toast.LENGTH_LONG).show();
					}
				});
			} else if (erroProcesso == 2) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(MapaPesquisaActivity.this, getString(R.string.falhaProcedimento), Toast.LENGTH_LONG).show();
					}
				});
			} else {
				// Clears the current-position marker before the searched area is drawn.
				flagPosicaoAtual = false;
				apresentarPontosMapa();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The dialog may already be gone if BuscarPontosLocalidade closed it before opening
			// the list screen.
			if (barraProgresso.isShowing()) {
				barraProgresso.dismiss();
			}
		}
	}
}

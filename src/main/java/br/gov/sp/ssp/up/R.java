package br.gov.sp.ssp.up;

public final class R {
	public static final class array {
		public static final int imagemMarcadores = 2131165186;
		public static final int imagemMenu = 2131165185;
		public static final int listaDetalheUnidades = 2131165184;
		public static final int tituloImagemMenu = 2131165187;
	}

	public static final class attr {
	}

	public static final class drawable {
		public static final int bola_azul = 2130837504;
		public static final int bola_branca = 2130837505;
		public static final int button = 2130837506;
		public static final int button_disabled = 2130837507;
		public static final int button_selected = 2130837508;
		public static final int cabecalho_endereco = 2130837509;
		public static final int email = 2130837510;
		public static final int governo_estado_350x86 = 2130837511;
		public static final int governo_sp_150x37 = 2130837512;
		public static final int governo_sp_163x40 = 2130837513;
		public static final int governo_sp_225x60 = 2130837514;
		public static final int ic_launcher = 2130837515;
		public static final int ico_corpo_bombeiros = 2130837516;
		public static final int ico_corpo_bombeiros_marker = 2130837517;
		public static final int ico_detran_marker = 2130837518;
		public static final int ico_iml = 2130837519;
		public static final int ico_iml_marker = 2130837520;
		public static final int ico_instituto_criminalista = 2130837521;
		public static final int ico_instituto_criminalista_check = 2130837522;
		public static final int ico_instituto_criminalista_marker = 2130837523;
		public static final int ico_outros = 2130837524;
		public static final int ico_outros_marker = 2130837525;
		public static final int ico_policia_ambiental = 2130837526;
		public static final int ico_policia_ambiental_marker = 2130837527;
		public static final int ico_policia_civil = 2130837528;
		public static final int ico_policia_civil_marker = 2130837529;
		public static final int ico_policia_militar = 2130837530;
		public static final int ico_policia_militar_marker = 2130837531;
		public static final int ico_policia_rodoviaria = 2130837532;
		public static final int ico_policia_rodoviaria_marker = 2130837533;
		public static final int ico_todos = 2130837534;
		public static final int icon_ssp96 = 2130837535;
		public static final int icone_pesquisa = 2130837536;
		public static final int image_gps = 2130837537;
		public static final int logo_ssp_302x54 = 2130837538;
		public static final int logo_ssp_340x50 = 2130837539;
		public static final int marcador_mapa = 2130837540;
		public static final int menu_atualizar = 2130837541;
		public static final int menu_personalizar = 2130837542;
		public static final int menu_principal_selector = 2130837543;
		public static final int posicao_atual_marker = 2130837544;
		public static final int sel_botao_selector = 2130837545;
		public static final int splash = 2130837546;
		public static final int ssp_logo = 2130837547;
		public static final int ssplogo = 2130837548;
		public static final int telefone = 2130837549;
	}

	public static final class id {
		public static final int barraPesquisaEnderecos = 2131230727;
		public static final int btnModoSatelite = 2131230730;
		public static final int btnModoStreetView = 2131230731;
		public static final int btnPesquisaMapa = 2131230728;
		public static final int btnPosicaoCorrente = 2131230729;
		public static final int descricaoEnderecoAmbiguo = 2131230722;
		public static final int enderecoAmbiguo = 2131230735;
		public static final int imagemDetalheUnidade = 2131230734;
		public static final int imagemMenu = 2131230723;
		public static final int labelDetalheUnidade = 2131230732;
		public static final int layoutCabecalhoEscolha = 2131230721;
		public static final int layoutMapaPesquisa = 2131230725;
		public static final int mapaPesquisa = 2131230726;
		public static final int text = 2131230720;
		public static final int tituloImagensMenu = 2131230724;
		public static final int valorDetalheUnidade = 2131230733;
	}

	public static final class layout {
		public static final int detalhe_unidades = 2130903040;
		public static final int dropdown_itens_pesquisa = 2130903041;
		public static final int escolha_enderecos_ambiguos = 2130903042;
		public static final int home = 2130903043;
		public static final int imagem_menu = 2130903044;
		public static final int mapa_pesquisa = 2130903045;
		public static final int ocorrencias_detalhe_unidades = 2130903046;
		public static final int opcoes_enderecos_ambiguos = 2130903047;
		public static final int tela_apresentacao = 2130903048;
	}

	public static final class string {
		public static final int app_name = 2131099649;
		public static final int btnAtualizar = 2131099659;
		public static final int btnCancelar = 2131099655;
		public static final int btnConfirmar = 2131099656;
		public static final int btnModoSatelite = 2131099682;
		public static final int btnModoStreetView = 2131099683;
		public static final int btnVerMapa = 2131099670;
		public static final int btnVoltar = 2131099650;
		public static final int buscarEndereco = 2131099680;
		public static final int buscarUnidadesPoliciais = 2131099678;
		public static final int carregandoAtualizacao = 2131099675;
		public static final int descricaoEnderecoAmbiguo = 2131099689;
		public static final int descricaoImagem = 2131099681;
		public static final int detalheUnidades = 2131099688;
		public static final int enderecoNaoEncontrado = 2131099672;
		public static final int falhaAtualizacaoServidor = 2131099665;
		public static final int falhaComunicacaoServidor = 2131099658;
		public static final int falhaProcedimento = 2131099648;
		public static final int hintPesquisaEndereco = 2131099668;
		public static final int labelCarrergandoMapa = 2131099674;
		public static final int labelCarrergandoProximidades = 2131099685;
		public static final int localizacaoCorrente = 2131099654;
		public static final int menuAtualizarBaseMapa = 2131099660;
		public static final int menuOpcaoPersonalizarAlcance = 2131099661;
		public static final int msgConfirmacaoAtualizarMapa = 2131099663;
		public static final int msgSucessoAtualizacao = 2131099664;
		public static final int nomeEnderecoIndisponivel = 2131099690;
		public static final int posicaoAtual = 2131099686;
		public static final int preenchaEnderecoPesquisa = 2131099687;
		public static final int semConexao = 2131099651;
		public static final int semGps = 2131099652;
		public static final int semRegistros = 2131099653;
		public static final int semRegistrosAtualizacao = 2131099679;
		public static final int servicoIndisponivel = 2131099657;
		public static final int subTituloUnidadesMarcar = 2131099669;
		public static final int sucessoAtualizacao = 2131099677;
		public static final int tituloCarregandoAtualizacao = 2131099676;
		public static final int tituloCarregandoMapa = 2131099673;
		public static final int tituloCarregandoProximidades = 2131099684;
		public static final int tituloMenuAtualizarMapa = 2131099662;
		public static final int tituloUnidadesPoliciais = 2131099666;
		public static final int validaEnderecoBusca = 2131099671;
		public static final int versaoApp = 2131099667;
	}

	public static final class color {
		public static final int amareloFGP = 2130968588;
		public static final int azulMarinho = 2130968592;
		public static final int bege = 2130968589;
		public static final int black = 2130968587;
		public static final int blue = 2130968579;
		public static final int cinzaClaro = 2130968590;
		public static final int cinzaEscuro = 2130968591;
		public static final int gray = 2130968585;
		public static final int green = 2130968580;
		public static final int orange = 2130968581;
		public static final int pink = 2130968583;
		public static final int red = 2130968586;
		public static final int transparent = 2130968576;
		public static final int transparent2 = 2130968577;
		public static final int violet = 2130968584;
		public static final int white = 2130968578;
		public static final int yellow = 2130968582;
	}

	public static final class style {
		public static final int estilo_botao = 2131034113;
		public static final int estilo_botao_desabilitado = 2131034112;
	}

}

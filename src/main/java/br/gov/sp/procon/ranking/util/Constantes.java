/*
 * Collects, in one class of static fields, the fixed values the app shares: input masks and
 * lengths for documents, phones, postal codes and dates; key strings for passing and storing
 * values; server and web addresses with their path and query fragments; HTTP header and method
 * names; complaint status strings; menu, request and result codes; database table names; and
 * user-facing message texts. Many endpoint addresses are built by concatenating the base URL with
 * a path, and several messages alias one connection-error text, so editing a base value changes
 * the values built from it. There are no methods: other code reads the fields directly.
 */
package br.gov.sp.procon.ranking.util;

/**
 * Holds only static members, read as Constantes.NAME. The final String and primitive fields
 * initialised with constant expressions are compile-time constants, which Java copies into each
 * class that reads them, so a changed value reaches callers only once they are recompiled.
 */
public class Constantes {

	/**
	 * The pattern has 14 '#' among 18 characters, and LENGHT_CNPJ (14) counts only the '#'
	 * positions. FORMAT_CNPJ further down holds the same text as a separate literal, so editing
	 * one leaves the other unchanged.
	 */
	public static final String CNPJ_MASK = "##.###.###/####-##";
	public static final int LENGHT_CNPJ = 14;
	/**
	 * LENGHT_CEP is 9, the full length of CEP_MASK "#####-###" (8 '#' plus the hyphen). It counts
	 * the separator, unlike LENGHT_CNPJ, which counts only '#' positions.
	 */
	public static final int LENGHT_CEP = 9;
	public static final String CSV_CARACTER_SEPARADOR = ";";
	/**
	 * Each of these key strings holds its own field name as its text, so no two of them collide
	 * when used side by side as keys.
	 */
	public static final String FORNECEDOR_PARAM = "FORNECEDOR_PARAM";
	public static final String FORNECEDOR_DESC_PARAM = "FORNECEDOR_DESC_PARAM";
	public static final String PEDIDO_PARAM = "PEDIDO_PARAM";
	public static final String PEDIDO_CODIGO_PARAM = "PEDIDO_CODIGO_PARAM";
	public static final String CLASSIFICACAO_PARAM = "CLASSIFICACAO_PARAM";
	public static final String CLASSIFICACAO_DESC1_PARAM = "CLASSIFICACAO_DESC1_PARAM";
	public static final String CLASSIFICACAO1_PARAM = "CLASSIFICACAO1_PARAM";
	public static final String CLASSIFICACAO2_PARAM = "CLASSIFICACAO2_PARAM";
	public static final String CLASSIFICACAO3_PARAM = "CLASSIFICACAO3_PARAM";
	public static final String CLASSIFICACAO_COD_PARAM = "CLASSIFICACAO_COD_PARAM";
	public static final String EMAIL_PARAM = "EMAIL_PARAM";
	/**
	 * The area-code masks have 10 '#' (landline) and 11 '#' (mobile). The masks without
	 * parentheses drop the two area-code positions, leaving 8 and 9 '#'.
	 */
	public static final String TELEFONE_MASK = "(##)####-####";
	public static final String TELEFONE_CAD_MASK = "####-####";
	public static final String CELULAR_MASK = "#####-####";
	public static final String CELULAR_DDD_MASK = "(##)#####-####";
	public static final String CPF_MASK = "###.###.###-##";
	/**
	 * CPF_LENGTH (14) is the full length of CPF_MASK with its two dots and hyphen, while
	 * LENGHT_CPF (11) counts only its '#' positions, so the two differ by the 3 separators.
	 */
	public static final int CPF_LENGTH = 14;
	public static final int LENGHT_CPF = 11;
	/**
	 * RG_MASK has 10 '#' positions (2 + 3 + 3 + 2) and 13 characters in all.
	 */
	public static final String RG_MASK = "##.###.###-##";
	public static final String CEP_MASK = "#####-###";
	public static final String FORMAT_CNPJ = "##.###.###/####-##";
	public static final String FORMAT_CEP = "#####-###";
	/**
	 * DATA_LENGTH (10) equals the length of DATA_MASK: 8 '#' plus two slashes.
	 */
	public static final int DATA_LENGTH = 10;
	public static final String DATA_MASK = "##/##/####";
	public static final String LIST_CLASSIFICACAO_PARAM = "LIST_CLASSIFICACAO_PARAM";
	public static final String LIST_CLASSIFICACAO_DESC_PARAM = "LIST_CLASSIFICACAO_DESC_PARAM";
	public static final String LIST_CLASSIFICACAO_CODIGO_PARAM ="LIST_CLASSIFICACAO_CODIGO_PARAM"; 
	public static final String LIST_PEDIDO_PARAM = "LIST_PEDIDO_PARAM";
	/**
	 * The three activity result codes (200 here, 400 below and ACTIVITY_RESULT_CANCELADO = 300
	 * near the end) are distinct from each other and from Android's RESULT_OK (-1) and
	 * RESULT_CANCELED (0), so a receiver can tell all five apart.
	 */
	public static final int ACTIVITY_RESULT_CODE_SUCESSO = 200;
	public static final int ACTIVITY_RESULT_CODE_FALHA = 400;
	public static final String ARQUIVO_PDF = "ARQUIVO_PDF";
	public static final String ARQUIVO_VIDEO = "ARQUIVO_VIDEO";
	public static final String NOME_ARQUIVO = "NOME_ARQUIVO";
	public static final int PARAMETER_AUDIO_DURATION = 30000;
	public static final int PARAMETER_VIDEO_DURATION = 30;
	public static final int PARAMETER_VIDEO_SIZE = 2000;
	/**
	 * 2097152 equals 2 × 1024 × 1024. This long is a separate value from the int
	 * PARAMETER_VIDEO_SIZE (2000); neither is computed from the other.
	 */
	public static final long PARAMETER_VIDEO_SIZE_LONG = 2097152;
	public static final long PARAMETER_AUDIO_SIZE = 700000;
	/**
	 * A charset name, accepted by Charset.forName and by String/byte conversions that take a
	 * charset name.
	 */
	public static final String ENCONDE_BR = "ISO-8859-1";
	/**
	 * Status texts are matched as plain strings, and String.equals is case-sensitive, so each
	 * value must match the incoming text exactly, including its case.
	 */
	public static final String STATUS_PENDENTE = "PendenteAtendimento";
	public static final String STATUS_EM_ATENDIMENTO = "Ematendimento";
	public static final String STATUS_AGUARDANDO_RESPOSTA_FORNECEDOR = "AguardandoRespostaFornecedor";
	public static final String STATUS_AGUARDANDO_RESPOSTA_CONSUMIDOR = "AguardandoRespostaConsumidor";
	public static final String STATUS_ENCERRADO_CONSUMIDOR = "EncerradoConsumidor";
	public static final String STATUS_ENCERRADO_TECNICO = "EncerradoTecnico";
	public static final String STATUS_BAIXADO = "Baixado";
	public static final String STATUS_BAIXADO_SISTEMA = "BaixadoSistema";
	public static final String STATUS_CANCELADO_CONSUMIDOR = "CanceladoConsumidor";
	public static final String STATUS_CANCELADO_PROCON = "CanceladoProcon";
	public static final String STATUS_RASCUNHO = "Rascunho";
	public static final String STATUS_AGUARDANDO_RETORNO_CONSUMIDOR = "AguardandoRetornoConsumidor";
	public static final String STATUS_RETORNO_CONSUMIDOR = "RetornoConsumidor";
	public static final String STATUS_RETORNO_ATENDIMENTO_CONSUMIDOR = "RetornoAtendimentoConsumidor";
	public static final String STATUS_AGUARDANDO_ATENDIMENTO_AREATECNICA = "AguardandoAtendimentoAreaTecnica";
	public static final String STATUS_AGUARDANDO_VALIDACAO_PROCON = "AguardandoValidacaoProcon";
	public static final int STATUS_CODE_DEFAULT = 99;
	/**
	 * The not-found code is held as a String, so comparing it with an int HTTP status needs a
	 * conversion on one side.
	 */
	public static final String SERVICE_RESULT_NOT_FOUND = "404";
	public static final String PASS = "PASSWORD_PLACEHOLDER";
	public static final String USER = "procon";
	/**
	 * Joined with the ":" separator and a number, these form a tel URI. For example,
	 * FONE_CONSTANTE + FONE_CONSTANTE_CARACTER_SEPARADOR + FONE_BOMBEIROS gives "tel:151".
	 */
	public static final String FONE_CONSTANTE = "tel";
	public static final String FONE_CONSTANTE_CARACTER_SEPARADOR = ":";
	public static final String FONE_BOMBEIROS = "151";
	public static final String FONE_OUVIDORIA = "08003776266";
	public static final String DIRETORIO_PDF = "RANKING_PROCON_PDFS";
	/**
	 * Written as a full literal rather than as URL + path, so changing URL on the lines below does
	 * not change this address, even though the text is the same as URL_OBTER_CLASSIFICACOES.
	 */
	public static final String URL_OBTER_PARAMETROS = "https://servicos.procon.sp.gov.br/api/atendimento/dominios/classificacoes/";
	/** Url base dos serviços.*/
	public static final String URL = "https://servicos.procon.sp.gov.br/api/";
    /**
     * Every URL + "..." field is a constant expression folded at compile time. A change to URL
     * reaches all of these, but callers still read the old text until they are recompiled.
     */
    public static final String URL_LOGIN = URL + "seguranca/token";
	public static final String URL_ENVIAR_RECLAMACAO_INFOPRINCIPAL = URL + "atendimento/reclamacoes/";
	public static final String URL_ENVIAR_RECLAMACAO_DETALHE = URL + "atendimento/reclamacoes/";
	public static final String URL_OBTER_PEDIDO = URL + "atendimento/dominios/classificacoes/";
	public static final String URL_OBTER_CLASSIFICACOES = URL + "atendimento/dominios/classificacoes/";
	public static final String URL_OBTER_CLASSIFICACOES_DENUNCIA = URL + "fiscalizacao/objetosdenuncias/";
	public static final String URL_OBTER_FORMAPAGTO = "";
	public static final String URL_OBTER_ESTADOS = "";
	/**
	 * These fragments start with "/" and contain no host, so they form a full address only when
	 * appended to one of the absolute bases. Pairs such as IFOPRInCIPAL/INFOPRINCIPAL and
	 * DETALHE/DETALHES hold equal texts as separate literals.
	 */
	public static final String ANEXO = "/anexos/";
	public static final String FICHA = "/fichas";
	public static final String IDENTIFICACAO = "/identificacao";
	public static final String IFOPRInCIPAL = "/infoprincipal";
	public static final String DETALHE = "/detalhe";
	/**
	 * Starts a query string and ends with "=", so the id is appended directly after it. Any value
	 * containing reserved URL characters must be percent-encoded first.
	 */
	public static final String TIPOATENDIMENTO = "?idTipoAtendimento=";
	public static final String INFOPRINCIPAL = "/infoprincipal";
	public static final String DETALHES = "/detalhe";
	/**
	 * Both postal-code addresses are absolute and independent of URL. Both end with "/", so the
	 * code to look up is appended as the last path segment.
	 */
	public static final String URL_CEP = "https://cep.prodesp.sp.gov.br/prodesp-cep.api/api/cep/3.0/consulta/v2.0/";
	public static final String URL_CEP_DENUNCIA = "http://cep.prodesp.sp.gov.br:8080/prodesp-cep.api/api/cep/latlong/";
	public static final String URL_FAQS = "https://sistemas.procon.sp.gov.br/wsprocon/index.php/faq/listarPerguntas/limite/0";
	public static final String URL_EVITE_SITES = "https://sistemas.procon.sp.gov.br/wsprocon/index.php/eviteSites/listarSites/limite/0";
	public static final String URL_CURSOS_PALESTRAS = "https://www.procon.sp.gov.br/epdc/#epdc_inscricoesabertas";
	public static final String URL_DOCUMENTACAO = "https://www.procon.sp.gov.br/documentos-necessarios/";
	public static final String URL_PROCURACAO = "https://www.procon.sp.gov.br/modelo-de-procuracao/";
	public static final String URL_PORTAL_TRANSPARENCIA = "http://www1.procon.sp.gov.br/categoria.asp?id=1288";
	public static final String URL_PROCON = "http://www.procon.sp.gov.br/";
	public static final String URL_INCLUIR_IDENTIFICACAO = URL + "atendimento/reclamacoes/identificacao";
	public static final String URL_ENVIAR_RECLAMACAO_IDENTIFICACAO = URL + "atendimento/reclamacoes/";
	public static final String URL_OBTER_STATUS_FICHAS = URL + "atendimento/dominios/statusfichas";
	/**
	 * Despite its URL_ prefix, this is only a relative suffix. It has the same text as
	 * URL_ENVIAR_INTERACOES below.
	 */
	public static final String URL_OBTER_INTERACOES = "/interacoes";
	public static final String URL_ATUALIZA_EMAIL = URL + "atendimento/consumidores/";
	public static final String URL_ATUALIZA_CADASTRO = URL + "atendimento/consumidores/";
	public static final String URL_CADASTRO_USUARIO_FRACO = URL + "seguranca/usuarios";
	public static final String URL_ATUALIZA_SENHA = URL + "seguranca/novasenha";
	public static final String URL_ALTERAR_IDENTIFICACAO = URL + "atendimento/reclamacoes/";
	public static final String URL_CADASTRO_USUARIO_FORTE = URL + "atendimento/consumidores";
	/**
	 * Ends in "?idUsuario=", so the user id goes straight after it with no separator.
	 */
	public static final String URL_CONSUMIDOR_CPF = URL + "atendimento/consumidores?idUsuario=";
	public static final String URL_ENVIAR_RECLAMACAO_ANEXO = URL + "atendimento/reclamacoes/";
	public static final String URL_EXCLUIR_ANEXO = URL + "atendimento/reclamacoes/";
	/**
	 * A complete path with no trailing slash and no query part, unlike the other reclamacoes
	 * bases, which end with "/" and expect an id or segment after them.
	 */
	public static final String URL_RECLAMACAO_VERIFICA_DUPLICADO = URL + "atendimento/reclamacoes/existeduplicado";
	public static final String URL_OBTER_FICHAS = URL + "atendimento/usuarios/";
	public static final String URL_OBTER_DETALHES_FICHA = URL + "atendimento/fichas/";
	public static final String URL_ENVIAR_INTERACOES = "/interacoes";
	public static final String URL_OBTER_ANEXO = URL + "atendimento/fichas/";
	public static final String URL_OBTER_ACAO_FICHA = URL + "atendimento/dominios/acaofichas";
	public static final String URL_RECUPERAR_SENHA = URL + "seguranca/recuperarsenha";
	public static final String URL_ENVIAR_RECLAMACAO_FINAL = URL + "atendimento/reclamacoes/";
	public static final String URL_PROCON_EDUCA = "http://educaproconsp.blogspot.com/";
	public static final String URL_PROCON_FACEBOOK = "https://www.facebook.com/proconsp";
	public static final String URL_PROCON_INSTAGRAM = "https://www.instagram.com/proconsp";
	public static final String URL_PROCON_FEED = "http://www.procon.sp.gov.br/feed/Feed_.php";
	public static final String URL_PROCON_FLICKR = "http://www.flickr.com/photos/procon-sp/sets/";
	/**
	 * HTTP header names are case-insensitive, so "User-agent" and the other header names below
	 * match regardless of case. WS_CONTENT_TYPE_TEXT holds only the top-level type "text", with no
	 * subtype.
	 */
	public static final String 	WS_ACCEPT = "Accept";
	public static final String 	WS_CONTENT_TYPE = "Content-Type";	
	public static final String  WS_APPLICATION_JSON = "application/json";	
	public static final String  WS_CONTENT_TYPE_TEXT = "text";
	
	//Atendimento
	public static final String URL_OBTER_FORNECEDORES = URL + "atendimento/dominios/fornecedores";
	/**
	 * This base ends with "/" and expects a further segment, while the next one ends without a
	 * slash and is used as is.
	 */
	public static final String URL_OBTER_FORMA_AQUISICAO = URL + "atendimento/dominios/meiosAquisicoes/";
	public static final String URL_OBTER_TIPO_DEFICIENCIA = URL + "atendimento/dominios/tiposDeficiencias";
	public static final String URL_OBTER_ATENDIMENTOS_ESPECIAIS = URL + "atendimento/dominios/atendimentosespeciais/";
	public static final String URL_OBTER_HISTORICO_SOLICITACOES = URL + "atendimento/usuarios/";
	public static final String URL_OBTER_INFO_USUARIO = URL + "atendimento/usuarios/";
	public static final String URL_CANCELAR_RECLAMACAO = URL + "atendimento/reclamacoes/";
	public static final String URL_CANCELAR_CONSULTA = URL + "atendimento/consultas/";
	public static final String URL_ENVIAR_CONSULTA = URL + "atendimento/consultas";
	public static final String URL_ENVIAR_DENUNCIA = URL + "fiscalizacao/denuncias";
	public static final String URL_TIPO_USUARIO = URL + "atendimento/dominios/interacaotiposusuarios";
	public static final String URL_DENUNCIAS_CAMPANHA = URL + "fiscalizacao/denunciascampanhas";
	
	public static final String HISTORICO_ID_PARAM = "HISTORICO_ID_PARAM";
	public static final String HISTORICO_IDATEND_PARAM = "HISTORICO_IDATEND_PARAM";
	public static final String INTERACOES_IDA_PARAM = "INTERACOES_IDA_PARAM";
	public static final String TIPO_PARAM = "TIPO_PARAM";
	public static final String ID_FICHA_ATEND = "ID_FICHA_ATEND";
	public static final String ID_EVENTO = "ID_EVENTO";
	public static final String USUARIO_PARAM = "USUARIO_PARAM";
	public static final String TIPO_CADASTRO_ENUM_PARAM = "TIPO_CADASTRO_ENUM_PARAM";
	public static final String TIPO_SERVICO_ENUM_PARAM = "TIPO_SERVICO_ENUM_PARAM";
	public static final String AVALIACAO_PARAM = "AVALIACAO_PARAM";
	
	/**
	 * Two distinct save modes: 0 saves only, 1 saves and sends.
	 */
	public static final int SALVAR = 0;
	public static final int SALVAR_ENVIAR = 1;
	
	/**
	 * Both timeouts are 30000. With java.net.URLConnection's setConnectTimeout/setReadTimeout,
	 * this means 30 seconds, and 0 would mean no limit.
	 */
	public static final int 	CONNECT_TIMEOUT        	= 30000;
	public static final int			READ_TIMEOUT 	   	= 30000;
	/**
	 * HTTP method names in upper case, as the request line requires.
	 */
	public static final String  REQUEST_METHOD_GET  	= "GET";
	public static final String  REQUEST_METHOD_POST 	= "POST";
	public static final String  REQUEST_METHOD_PATCH 	= "PATCH";
	public static final String  REQUEST_METHOD_PUT 		= "PUT";
	public static final String  REQUEST_PROPERTY_AUTHORIZATION = "Authorization";
	public static final String  REQUEST_PROPERTY_CONTENT_LENGHT = "Content-Length";
	public static final String 	USER_AGENT 				= "User-agent";
	/**
	 * Ends with "/", so the app version is appended directly to form the header value.
	 */
	public static final String 	USER_AGENT_VERSION 		= "Android/conprocon/";
	/**
	 * Key names for the stored user record. Each text must stay exactly as is for values saved
	 * earlier to be found again.
	 */
	public static final String USUARIO_ID = "id";
	public static final String USUARIO_NOME = "nome";
	public static final String USUARIO_EMAIL = "email";
	public static final String USUARIO_SENHA = "senha";
	public static final String USUARIO_TOKEN = "token";
	public static final String USUARIO_TOKEN_TYPE = "tokentype";
	public static final String USUARIO_EXPIRES = "expires";
	public static final String USUARIO_ID_USUARIO = "idUsuarioInternet";
	public static final String USUARIO_ID_CONSUMIDOR = "idConsumidor";
	
	public static final String PREFERENCES_PROCON_OBJECT = "PREFERENCES_PROCON_OBJECT";
	
	/**
	 * Android's SQLiteOpenHelper calls onUpgrade when the version it is given is higher than the
	 * one stored in the database. If this value feeds that helper, a schema change needs it raised
	 * above 3.
	 */
	public static final int DATABASE_VERSION = 3;
	public static final String DATABASE_NAME = "RANKING_PROCON";
	public static final String TABLE_CDC = "CDC";
	public static final String TABLE_ARTIGO = "ARTIGO";
	public static final String TABLE_USUARIO = "USUARIO";
	public static final String TABLE_HISTORICO_RECLAMACAO = "HISTORICO_RECLAMACAO";
	public static final String TABLE_ATENDIMENTO_ESPECIAL = "ATENDIMENTO_ESPECIAL";
	/**
	 * Ends with "_", so it serves as a prefix that a code appended after it completes.
	 */
	public static final String CDC_CODIGO_PARA_FAQ = "CDC_CODIGO_";
	/**
	 * The loaded flag is the String "1" rather than a boolean, stored under the
	 * CDC_FLAG_SHAREDPREFERENCES key below.
	 */
	public static final String CDC_FLAG_BD_CARREGADO = "1";
	
	public static final String CDC_FLAG_SHAREDPREFERENCES = "BANCO_POPULADO";
	
	public static final String TAB_BAR_MIDIAS_VIDEOS = "TAB_BAR_VIDEOS";
	public static final String TAB_BAR_MIDIAS_AUDIOS = "TAB_BAR_AUDIOS";
	
	/**
	 * Nine consecutive values, 0 to 8, so each item maps to a distinct position in that order.
	 */
	public static final int MENU_ITEM_CONSULTAR = 0;
	public static final int MENU_ITEM_RECLAMAR = 1;
	public static final int MENU_ITEM_ATENDIMENTO_PRESENCIAL = 2;
	public static final int MENU_ITEM_FAQ = 3;
	public static final int MENU_ITEM_EVITESITES = 4;
	public static final int MENU_ITEM_PESQUISAR = 5;
	public static final int MENU_ITEM_CDC = 6;
	public static final int MENU_ITEM_FALECONOSCO = 7;
	public static final int MENU_ITEM_MIDIA = 8;
	
	public static final String MSG_PROBLEMA_PESQUISA_CONEXAO = "Ocorreu um problema na conex\u00e3o. Por favor, verifique a conectividade e tente novamente!";
	public static final String MSG_PROBLEMA_PESQUISA_IO = "Desculpe, ocorreu um problema. Por favor, tente novamente mais tarde!";
	public static final String MSG_PROBLEMA_PESQUISA_DESCONHECIDO = "Desculpe, ocorreu um problema na pesquisa. Por favor, tente novamente!";
	public static final String MSG_URL_OBRIGATORIA = "É necessário informar pelo menos um argumento de busca: URL(endereço do site), nome (mínimo de 3 letras)  ou CNPJ/CPF da empresa/prestador de serviço!";
	public static final String MSG_EMPRESA_NAO_ENCONTRADA = "Não foi encontrado empresa/prestador de serviço correspondente à busca.";
	public static final String MSG_ERROR_SOCKET_EXCEPTION = "Problemas de conexão com o servidor, tente novamente.";
	public static final String MSG_CONNECTION_REFUSED = "Não foi possível conectar ao servidor. Verifique sua conexão de rede";
	/**
	 * HTML markup with character entities, so it displays as intended only in an HTML-aware text
	 * component; as plain text, the tags and entities would show.
	 */
	public static final String MSG_NEW_PLATFORM = "<p style='text-align: center;'><strong>ATEN&Ccedil;&Atilde;O CONSUMIDOR!</strong></p>"+
			"<p style='text-align: center;'>Para o cadastro de novas Reclama&ccedil;&otilde;es, Consultas e Den&uacute;ncias, acesse a nova plataforma de Atendimento PROCON-SP em <a href='https://www.procon.sp.gov.br'>www.procon.sp.gov.br</a>.</p>";
	public static final String MSG_ERRO_CEP = "CEP inválido!";
	public static final String MSG_ERRO_CONEXAO = "Ocorreu um erro ao processar a requisição, tente novamente.";
	/**
	 * Five messages (this one, CANCELAMENTO, PADRAO_500, PADRAO and CONEXAO_INATIVA) are aliases
	 * of MSG_CONNECTION_REFUSED, so editing that text changes all of them.
	 */
	public static final String MSG_ERRO_PADRAO_CONSULTA = MSG_CONNECTION_REFUSED;
	public static final String MSG_ERRO_PADRAO_CANCELAMENTO = MSG_CONNECTION_REFUSED;
	public static final String MSG_ERRO_NAO_LOGADO = "É necessario estar logado para acessar essas informações.";
	public static final String MSG_ERRO_CADASTRO_INCOMPLETO = "É necessario completar o cadastro.";
	public static final String MSG_USUARIO_ALTERADO = "Usuário alterado com sucesso.";
	public static final String MSG_EMAIL_ALTERADO = "Seu e-mail foi alterado com sucesso.";
	public static final String MSG_ERRO_PADRAO_500 = MSG_CONNECTION_REFUSED;
	public static final String MSG_ERRO_PADRAO = MSG_CONNECTION_REFUSED;
	public static final String MSG_ERRO_500 = "Não foi possível estabelecer conexão com o Servidor, por favor, tente novamente mais tarde.";
	public static final String MSG_CONEXAO_INATIVA = MSG_CONNECTION_REFUSED;
	public static final String MSG_CONEXAO_LOGIN = "Erro ao realizar o Login, por favor, tente novamente.";
	public static final String MSG_FORNECEDOR_NAO_ENCONTRADO = "Fornecedor não encontrado.";
	public static final String MSG_QUESTOES = "Não existem campos para preenchimento, para classificação selecionada.";
	public static final String MSG_IDENTIFICACAO = "Você não é o títular da compra, por isso não é possivel dar continuidade ao registro da reclamação";
	public static final String MSG_NAO_EXISTE_RECLAMACAO = "Não existem reclamações abertas";
	public static final String MSG_NAO_EXISTE_CONSULTA = "Não existem consultas abertas";
	public static final String MSG_SENHA_ALTERADA = "Sua senha foi alterada com sucesso.";
	public static final String MSG_SENHA_ATUAL_INCORRETA = "Senha atual incorreta.";
	public static final String MSG_CPF_CNPJ_VAZIO = "O CPF/CNPJ deve ser informado.";
	public static final String MSG_CPF_CNPJ_INVALIDO = "CNPJ/CPF inválido. Por favor, verifique o número digitado!";
	public static final String MSG_GPS_DESABILITADO = "O PROCON/SP solicita o GPS para melhorar a sua reclamação. Por favor, selecione o botão Configurações para habilitá-lo.";
	public static final String MSG_AVISO = "AVISO";
	public static final String MSG_SELEC_TIPO_DOC = "Por favor, selecione o tipo de documento!";
	
	
	public static final String FUNCIONALIDADE_PESQUISAR = "Empresas reclamadas";
	public static final String FUNCIONALIDADE_RECLAMACAR = "Faça sua reclamação";
	public static final String FUNCIONALIDADE_CONTATO = "Canais de Atendimento";
	public static final String FUNCIONALIDADE_FAQ = "Procon orienta";
	public static final String FUNCIONALIDADE_FACA_DENUNCIA = "Faça sua denúncia";
	public static final String FUNCIONALIDADE_TIRE_DUVIDAS = "Tire suas dúvidas";
	public static final String FUNCIONALIDADE_CDC = "Código de Defesa do Consumidor";
	public static final String FUNCIONALIDADE_MAIS_RECLAMADAS = "+Reclamadas";
	public static final String FUNCIONALIDADE_EVITESITES = "Evite esses sites";
	public static final String FUNCIONALIDADE_ATENDIMENTO_PRESENCIAL = "Atendimento Presencial";
	public static final String FUNCIONALIDADE_MIDIA = "Vídeos";
	public static final String FUNCIONALIDADE_MEUS_ATENDIMENTOS = "Meus atendimentos";
	
	/**
	 * The four request codes are declared out of order but take the distinct values 1 to 4, so
	 * each picture result can be told apart.
	 */
	public static final int  CAMERA_REQUEST_1 = 1;
	public static final int  CAMERA_REQUEST_2 = 3;
	public static final int  GALLERY_PICTURE_2 = 4;
	public static final int  GALLERY_PICTURE_1 = 2;
	
	/**
	 * Unlike the final fields, this one is not final, so it is not a compile-time constant:
	 * readers load it at run time, and an assignment anywhere changes it for every reader.
	 */
	public static String URL_AUTENTICADOR = "https://www.autenticador.sp.gov.br/connect/token";
	
	/** Logs **/
	public static String LOG_ERROR_CODE_LOG_CAT = "PROCON-ERROR";
	public static String LOG_INFO_CODE_LOG_CAT = "PROCON-INFO";
	
	/** URLS  e Constants Facebook **/
	public static final String URL_PROCON_FACEBOOK_CODE_PAGE = "211750015566751";
	
	/**
	 * Field names requested from the social profile and, below, the permission names asked for at
	 * login.
	 */
	public static String FACEBOOK_FIELDS = "fields";
	public static String FACEBOOK_FIELD_ID = "id";
	public static String FACEBOOK_FIELD_NAME = "name";
	public static String FACEBOOK_FIELD_EMAIL = "email";
	public static String FACEBOOK_FIELD_GENDER = "gender";
	
	/**
	 * Gender text "male"/"female" pairs with the one-letter codes M and F and their Portuguese
	 * labels; N pairs with the not-defined entries.
	 */
	public static String FACEBOOK_FIELD_TYPE_GENDER_MALE = "male";
	public static String FACEBOOK_FIELD_TYPE_GENDER_FEMALE = "female";
	
	public static String FACEBOOK_FIELD_TYPE_GENDER_CODE_MALE = "M";
	public static String FACEBOOK_FIELD_TYPE_GENDER_CODE_FEMALE = "F";
	public static String FACEBOOK_FIELD_TYPE_GENDER_CODE_NOT_DEFINED = "N";
	
	public static String FACEBOOK_FIELD_TYPE_GENDER_CODE_MALE_TEXTO = "Masculino";
	public static String FACEBOOK_FIELD_TYPE_GENDER_CODE_FEMALE_TEXTO = "Feminino";
	public static String FACEBOOK_FIELD_TYPE_GENDER_CODE_NOT_DEFINED_TEXTO = "";
	
	public static String FACEBOOK_PERMISSIONS_USER_BIRTHDAY = "user_birthday";
	public static String FACEBOOK_PERMISSIONS_USER_FRIENDS = "user_friends";
	public static String FACEBOOK_PERMISSIONS_USER_EMAIL = "email";
	public static String FACEBOOK_PERMISSIONS_USER_PUBLIC_PROFILE = "public_profile";
	
	/** Funcionalidades Google **/
	public static final String YOUTUBE_PROCON_CHANNEL = "UCswbs5L7AevhKAHR2Fft87w";
	public static final String YOUTUBE_ACCESS_KEY = "";
	/**
	 * An intent extra key; the sender and the receiver must use this same text for the video id to
	 * arrive.
	 */
	public static String YOUTUBE_INTENT_PARAMETERS_VIDEO_ID = "intent_youtube_video_id";
	
	/** Funcionalidades Facebook **/
	public static String FACEBOOK_INTENT_PARAMETERS_USER = "intent_user";
	
	/** Funcionalidades Twitter **/
	public static final String URL_PROCON_TWITTER = "https://twitter.com/proconspoficial";
	
	/** Mensagens de alerta **/
	public static String ALERT_INFORMACAO = "Informação";
	public static String ALERT_AVISO = "Aviso";
	public static String ALERT_ALERTA = "Alerta";
	public static String ALERT_SUCESSO = "Sucesso";
	public static String ALERT_ERRO = "Erro";
	public static String ALERT_SIM = "Sim";
	public static String ALERT_NAO = "Não";
	public static String ALERT_AJUDA = "Ajuda";
	public static String ALERT_OK = "Ok";
	public static String ALERT_CANCELAR = "Cancelar";
	
	/**
	 * The media-type codes 1 to 3 are distinct from each other. The platform code also uses 1, but
	 * it is a separate field with its own meaning.
	 */
	public final static int CIDADAO_TIPO_MIDIA_GOOGLE = 1;
	public final static int CIDADAO_TIPO_MIDIA_FACEBOOK = 2;
	public final static int CIDADAO_TIPO_MIDIA_TWITTER = 3;
	public final static int CIDADAO_PLATAFORMA_ANDROID = 1;
	
	/**
	 * A relative path beginning with "/", to be appended to a base address.
	 */
	public final static String URL_CIDADAO_POST = "/cidadao";
	
	/**
	 * Fallback coordinates in decimal degrees: negative latitude is south of the equator, negative
	 * longitude is west of Greenwich.
	 */
	public static final double GPS_DEFAULT_LAT = -23.549877;
	public static final double GPS_DEFAULT_LONG = -46.633987;
	
	public final static String URL_PROCON_ATENDIMENTO_PRESENCIAL = "https://procon.agendasp.sp.gov.br/eagenda.web/PROCON";
	public final static String URL_PROCON_ATENDIMENTO_DISTANCIA = "http://www.procon.sp.gov.br/texto.asp?id=945";
	
	/**
	 * Each action string equals its own field name, so the two never clash.
	 */
	public final static String ACTION_NEXT = "ACTION_NEXT";
	public final static String ACTION_PREVIOUS = "ACTION_PREVIOUS";

	public static final String CHOOSER_TEXT = "Abrir usando";
	
	/**
	 * A single shared array that is not final. Its elements can be changed, and any change is seen
	 * by every reader.
	 */
	public static String[] REPLACES = new String[]{"a", "e", "i", "o", "u", "c"};
	
	/** Fale conosco Email **/
	public static final String FALE_CONOSCO_PROCON_EMAIL = "faleconosco@mail.example";
	
	/**
	 * 300 lies between the success (200) and failure (400) codes and is distinct from both.
	 */
	public static final int ACTIVITY_RESULT_CANCELADO = 300;

	public static final String URL_RANKING_ESTADUAL = "https://sistemas.procon.sp.gov.br/rank_estadual/?m=rank_atend";
	/**
	 * Each of these addresses ends with a query parameter and "=", so the search value is appended
	 * last and must be percent-encoded.
	 */
	public static final String URL_RANKING_ESTADUAL_POPUP = "https://sistemas.procon.sp.gov.br/rank_estadual4/ws/popup3.php?cl=android&qr=";
	
	public static final String URL_RANKING_ESTADUAL_LISTAR_PROBLEMAS  = "https://sistemas.procon.sp.gov.br/rank_estadual4/ws/listaproblemas.ws.php?cj=";	
	public static final String URL_RANKING_ESTADUAL_LISTAR_EMPRESAS   = "https://sistemas.procon.sp.gov.br/rank_estadual4/ws/listaempresas.ws.php?cj=";	
	
	public static final String USER_WS_PROCON                          = "wsprocon";	
	public static final String PASS_WS_PROCON                          = "PASSWORD_PLACEHOLDER";	
	
	
	
}

// Local stand-in for the Procon complaint services (servicos.procon.sp.gov.br/api/atendimento: special services,
// classifications, suppliers, complaint identification/details/attachments/submission), for local runs and tests.
// A complaint is a ficha of the Store (idTipoAtendimento 2) holding its fields under the keys of the draft
// (GET reclamacoes/{id}); it is a draft (codigoStatus 15) until "Enviar" or "Descartar".
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class ComplaintRoutes implements LocalServer.Routes {

    static final int RECLAMACAO = 2;
    static final int RASCUNHO = 15;
    static final int EM_ANALISE = 1;
    static final int CANCELADO = 6;

    private static final String BASE = "/api/atendimento";

    /** Identification keys sent by the app (PascalCase) and the draft keys they are kept under. */
    private static final String[][] IDENTIFICACAO = {
            {"CodigoAtendimentoEspecial", "codigoAtendimentoEspecial"}, {"IdClassificacao", "idClassificacao"},
            {"Classificacao", "classificacao"}, {"IdFornecedor", "idFornecedor"}, {"IdMunicipio", "idMunicipio"},
            {"NomeFornecedor", "nomeFornecedor"}, {"Nome", "nomeFantasia"}, {"NumDocumento", "numDocumento"},
            {"Telefone", "telefone"}, {"Email", "email"}, {"Site", "site"}, {"Cep", "cep"},
            {"Logradouro", "logradouro"}, {"Numero", "numero"}, {"ComplementoEndereco", "complementoEndereco"},
            {"Bairro", "bairro"}, {"Cidade", "cidade"}, {"Estado", "estado"}};

    private static final String[][] DETALHE = {
            {"IdMeioAquisicao", "idMeioAquisicao"}, {"IdTipoPedidoConsumidor", "idTipoPedidoConsumidor"},
            {"ProcurouFornecedor", "procurouFornecedor"}, {"Comentarios", "comentarios"},
            {"DataCompraContratacao", "dataCompraContratacao"}, {"ObjetoReclamacaoCompra", "objetoReclamacaoCompra"},
            {"NumeroRegistroCompra", "numeroRegistroCompra"}, {"OrigemCompra", "origemCompra"},
            {"ComplementoContratacao", "complementoContratacao"}, {"ControleCompra", "controleCompra"},
            {"DataComplementarCompra", "dataCompraComplementar"}, {"ValorCompra", "valorCompra"},
            {"AssistenciaTecnica", "assistenciaTecnica"}, {"NumeroOs", "numeroOs"}, {"DataOs", "dataOs"},
            {"DescricaoFormaPagamento", "descricaoFormaPagamento"}, {"FormaAquisicao", "descricaoFormaAquisicao"},
            {"DescricaoReclamacao", "descricaoReclamacao"}, {"DescricaoPedido", "descricaoPedido"},
            {"OutroPedido", "outroPedido"}};

    @Override
    public void register(LocalServer server) {
        server.route("GET", BASE + "/dominios/atendimentosespeciais", this::atendimentosEspeciais);
        server.route("GET", BASE + "/dominios/classificacoes", this::classificacoes);
        server.route("PUT", BASE + "/dominios/classificacoes", this::classificacoesFilhas);
        server.route("GET", BASE + "/dominios/classificacoes/{id}/parametros", this::parametros);
        server.route("GET", BASE + "/dominios/classificacoes/{id}/tipospedidos",
                call -> call.json(200, LocalServer.data("tipospedidos.json")));
        server.route("GET", BASE + "/dominios/meiosAquisicoes",
                call -> call.json(200, LocalServer.data("meiosaquisicoes.json")));
        server.route("PUT", BASE + "/dominios/fornecedores", this::fornecedores);
        server.route("POST", BASE + "/reclamacoes/identificacao", this::identificacao);
        server.route("PUT", BASE + "/reclamacoes/{id}/identificacao", this::identificacao);
        server.route("GET", BASE + "/reclamacoes/{id}", this::rascunho);
        server.route("PUT", BASE + "/reclamacoes/{id}/detalhe", this::detalhe);
        server.route("PUT", BASE + "/reclamacoes/{id}", this::finalizar);
        server.route("POST", BASE + "/reclamacoes/{id}/anexos", this::anexar);
        server.route("PUT", BASE + "/reclamacoes/{id}/anexos", this::excluirAnexo);
    }

    /** No authorization header is sent here. */
    private void atendimentosEspeciais(LocalServer.Call call) throws Exception {
        JsonArray lista = LocalServer.data("atendimentosespeciais.json").getAsJsonArray();
        if (lista.size() == 0) {
            call.message(404, "Nenhum atendimento especial vigente.");
        } else {
            call.json(200, lista);
        }
    }

    /** The first level; the app sends "null null" as authorization here. */
    private void classificacoes(LocalServer.Call call) throws Exception {
        call.json(200, nivel(LocalServer.data("classificacoes.json").getAsJsonArray(), null));
    }

    /** {Codigo}: its children ([] for a leaf); with CodigoAtendimentoEspecial also the nodes of that service;
     *  with ArvoreAscendente 1: the path from the first level down to Codigo. */
    private void classificacoesFilhas(LocalServer.Call call) throws Exception {
        if (call.requireUser() == null) {
            return;
        }
        JsonObject body = call.json();
        String codigo = text(body, "Codigo");
        JsonArray arvore = LocalServer.data("classificacoes.json").getAsJsonArray();
        if (body.has("ArvoreAscendente") && body.get("ArvoreAscendente").getAsInt() == 1) {
            JsonArray caminho = new JsonArray();
            if (!caminho(arvore, codigo, caminho)) {
                call.message(404, "Classificação " + codigo + " não encontrada.");
                return;
            }
            call.json(200, caminho);
            return;
        }
        JsonObject no = procura(arvore, codigo);
        if (no == null) {
            call.message(404, "Classificação " + codigo + " não encontrada.");
            return;
        }
        JsonArray filhos = no.has("filhos") ? no.getAsJsonArray("filhos") : new JsonArray();
        call.json(200, nivel(filhos, text(body, "CodigoAtendimentoEspecial")));
    }

    /** One level as {codigo, descricao}; nodes of a special service only when asked with its code. */
    private static JsonArray nivel(JsonArray nos, String atendimentoEspecial) {
        JsonArray lista = new JsonArray();
        for (JsonElement e : nos) {
            JsonObject no = e.getAsJsonObject();
            if (no.has("atendimentosEspeciais") && !no.getAsJsonArray("atendimentosEspeciais").toString()
                    .contains("\"" + atendimentoEspecial + "\"")) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("codigo", no.get("codigo").getAsString());
            item.addProperty("descricao", no.get("descricao").getAsString());
            lista.add(item);
        }
        return lista;
    }

    private static JsonObject procura(JsonArray nos, String codigo) {
        for (JsonElement e : nos) {
            JsonObject no = e.getAsJsonObject();
            if (no.get("codigo").getAsString().equals(codigo)) {
                return no;
            }
            JsonObject achado = no.has("filhos") ? procura(no.getAsJsonArray("filhos"), codigo) : null;
            if (achado != null) {
                return achado;
            }
        }
        return null;
    }

    private static boolean caminho(JsonArray nos, String codigo, JsonArray caminho) {
        for (JsonElement e : nos) {
            JsonObject no = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("codigo", no.get("codigo").getAsString());
            item.addProperty("descricao", no.get("descricao").getAsString());
            caminho.add(item);
            if (no.get("codigo").getAsString().equals(codigo)
                    || no.has("filhos") && caminho(no.getAsJsonArray("filhos"), codigo, caminho)) {
                return true;
            }
            caminho.remove(caminho.size() - 1);
        }
        return false;
    }

    /** The questions of a classification: its own set in parametros.json, else the "padrao" one. */
    private void parametros(LocalServer.Call call) throws Exception {
        JsonObject conjuntos = LocalServer.data("parametros.json").getAsJsonObject();
        JsonArray metadados = conjuntos.has(call.param("id"))
                ? conjuntos.getAsJsonArray(call.param("id")) : conjuntos.getAsJsonArray("padrao");
        JsonObject answer = new JsonObject();
        answer.addProperty("parametros", metadados.size());
        answer.add("metadados", metadados);
        call.json(200, answer);
    }

    /** Search by idFornecedor, by numDocumento (digits) or by a part of the name. */
    private void fornecedores(LocalServer.Call call) throws Exception {
        if (call.requireUser() == null) {
            return;
        }
        JsonObject filtro = call.json();
        String id = text(filtro, "idFornecedor");
        String doc = text(filtro, "numDocumento").replaceAll("\\D", "");
        String nome = text(filtro, "nome").trim().toLowerCase();
        JsonArray achados = new JsonArray();
        for (JsonElement e : LocalServer.data("fornecedores.json").getAsJsonArray()) {
            JsonObject f = e.getAsJsonObject();
            if (!id.isEmpty() ? id.equals(text(f, "idFornecedor"))
                    : !doc.isEmpty() ? doc.equals(text(f, "numDocumento"))
                    : !nome.isEmpty() && (text(f, "nome") + " " + text(f, "nomeFantasia")).toLowerCase().contains(nome)) {
                achados.add(f);
            }
        }
        if (achados.size() == 0) {
            call.message(404, "Nenhum fornecedor encontrado");
        } else {
            call.json(200, achados);
        }
    }

    /** POST: a new draft complaint of the user; PUT .../{id}/identificacao: its identification changed. */
    private void identificacao(LocalServer.Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        JsonObject body = call.json();
        if (text(body, "IdClassificacao").isEmpty() || body.get("IdClassificacao").getAsLong() <= 0) {
            call.message(400, "Selecione a classificação da reclamação.");
            return;
        }
        if (text(body, "NomeFornecedor").trim().length() < 2) {
            call.message(400, "Informe o nome da empresa reclamada.");
            return;
        }
        JsonObject ficha;
        if (call.param("id") == null) {
            ficha = call.store.newFicha(user, RECLAMACAO, RASCUNHO);
            ficha.addProperty("idReclamado", call.store.collection("reclamados").nextId());
        } else {
            ficha = reclamacaoDoUsuario(call, user);
            if (ficha == null) {
                return;
            }
        }
        for (String[] k : IDENTIFICACAO) {
            if (body.has(k[0])) {
                ficha.add(k[1], body.get(k[0]));
            }
        }
        // the app sends the leaf's name; the complaint keeps the whole path "A | B | C | D"
        JsonArray caminho = new JsonArray();
        if (caminho(LocalServer.data("classificacoes.json").getAsJsonArray(), text(body, "IdClassificacao"), caminho)) {
            StringBuilder nomes = new StringBuilder();
            for (JsonElement nivel : caminho) {
                nomes.append(nomes.length() == 0 ? "" : " | ").append(text(nivel.getAsJsonObject(), "descricao"));
            }
            ficha.addProperty("classificacao", nomes.toString());
        }
        ficha.addProperty("ehCNPJ", body.has("EhCNPJ") && body.get("EhCNPJ").getAsInt() == 1);
        ficha.addProperty("titular", text(body, "Titular"));
        JsonObject answer = new JsonObject();
        for (String k : new String[] {"idFichaAtendimento", "idReclamado", "idUsuarioInternet", "idClassificacao", "idConsumidor"}) {
            answer.add(k, ficha.get(k));
        }
        answer.addProperty("nome", text(ficha, "nomeFornecedor"));
        call.json(call.param("id") == null ? 201 : 200, answer);
    }

    /** The draft: the ficha with its attachments. */
    private void rascunho(LocalServer.Call call) throws Exception {
        Store.User user = call.requireUser();
        JsonObject ficha = user == null ? null : reclamacaoDoUsuario(call, user);
        if (ficha == null) {
            return;
        }
        JsonObject answer = ficha.deepCopy();
        // a draft saved before its details has no acquisition or request type yet: 0
        for (String k : new String[] {"idMeioAquisicao", "idTipoPedidoConsumidor"}) {
            if (!answer.has(k) || answer.get(k).isJsonNull()) {
                answer.addProperty(k, 0);
            }
        }
        answer.add("anexos", anexosDaFicha(call.store, ficha));
        call.json(200, answer);
    }

    private void detalhe(LocalServer.Call call) throws Exception {
        Store.User user = call.requireUser();
        JsonObject ficha = user == null ? null : reclamacaoDoUsuario(call, user);
        if (ficha == null) {
            return;
        }
        if (!emRascunho(ficha)) {
            call.message(409, "Esta reclamação já foi enviada e não pode ser alterada.");
            return;
        }
        JsonObject body = call.json();
        for (String[] k : DETALHE) {
            if (body.has(k[0])) {
                ficha.add(k[1], body.get(k[0]));
            }
        }
        ficha.addProperty("descricao", text(ficha, "descricaoReclamacao"));
        call.json(200, ficha);
    }

    /** {Acao: "pendente" | "cancelado", IdUsuarioInternet, IdConsumidor}: sends or discards the draft. */
    private void finalizar(LocalServer.Call call) throws Exception {
        Store.User user = call.requireUser();
        JsonObject ficha = user == null ? null : reclamacaoDoUsuario(call, user);
        if (ficha == null) {
            return;
        }
        if (!emRascunho(ficha)) {
            call.message(409, "Esta reclamação já foi finalizada.");
            return;
        }
        String acao = text(call.json(), "Acao");
        if (acao.equals("pendente")) {
            if (text(ficha, "descricaoReclamacao").length() < 50) {
                call.message(400, "Descreva a reclamação antes de enviá-la.");
                return;
            }
            call.store.setStatus(ficha, EM_ANALISE);
            call.message(200, "Reclamação registrada com sucesso. Protocolo " + text(ficha, "protocolo") + ".");
        } else if (acao.equals("cancelado")) {
            call.store.setStatus(ficha, CANCELADO);
            call.message(200, "Reclamação descartada.");
        } else {
            call.message(400, "Ação inválida: " + acao);
        }
    }

    /** Stores an attachment of the complaint in collection "anexos"; answers it with its idAnexo (201). */
    private void anexar(LocalServer.Call call) throws Exception {
        Store.User user = call.requireUser();
        JsonObject ficha = user == null ? null : reclamacaoDoUsuario(call, user);
        if (ficha == null) {
            return;
        }
        JsonObject body = call.json();
        if (text(body, "ArquivoBase64").isEmpty()) {
            call.message(400, "O anexo está vazio.");
            return;
        }
        JsonObject anexo = new JsonObject();
        anexo.add("idFicha", ficha.get("idFichaAtendimento"));
        anexo.addProperty("IdUsuario", user.idUsuarioInternet);
        anexo.addProperty("NomeArquivo", text(body, "NomeArquivo"));
        anexo.addProperty("TipoArquivo", text(body, "TipoArquivo"));
        anexo.addProperty("dataEnvio", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        anexo.addProperty("ArquivoBase64", text(body, "ArquivoBase64"));
        anexo.addProperty("status", "ativo");
        call.json(201, call.store.collection("anexos").add("idAnexo", anexo));
    }

    /** {idUsuario, anexoId, status: "excluido"}. */
    private void excluirAnexo(LocalServer.Call call) throws Exception {
        Store.User user = call.requireUser();
        JsonObject ficha = user == null ? null : reclamacaoDoUsuario(call, user);
        if (ficha == null) {
            return;
        }
        JsonObject body = call.json();
        JsonObject anexo = call.store.collection("anexos").find("idAnexo", text(body, "anexoId"));
        if (anexo == null || !text(anexo, "idFicha").equals(text(ficha, "idFichaAtendimento"))) {
            call.message(404, "Anexo não encontrado.");
            return;
        }
        anexo.addProperty("status", text(body, "status"));
        call.json(200, body);
    }

    private static JsonArray anexosDaFicha(Store store, JsonObject ficha) {
        JsonArray lista = new JsonArray();
        for (JsonElement e : store.collection("anexos").where("idFicha", text(ficha, "idFichaAtendimento"))) {
            JsonObject a = e.getAsJsonObject();
            if (!"excluido".equals(text(a, "status"))) {
                JsonObject item = new JsonObject();
                item.add("idAnexo", a.get("idAnexo"));
                item.add("idFicha", a.get("idFicha"));
                item.addProperty("nomeArquivo", text(a, "NomeArquivo"));
                item.addProperty("tipoArquivo", text(a, "TipoArquivo"));
                item.addProperty("dataEnvio", text(a, "dataEnvio"));
                lista.add(item);
            }
        }
        return lista;
    }

    private static boolean emRascunho(JsonObject ficha) {
        return ficha.get("codigoStatus").getAsInt() == RASCUNHO;
    }

    /** The complaint {id} of the signed-in user; else answers 404 and returns null. */
    private static JsonObject reclamacaoDoUsuario(LocalServer.Call call, Store.User user) throws Exception {
        JsonObject ficha = call.store.collection("fichas").find("idFichaAtendimento", call.param("id"));
        if (ficha == null || ficha.get("idTipoAtendimento").getAsInt() != RECLAMACAO
                || ficha.get("idUsuarioInternet").getAsInt() != user.idUsuarioInternet) {
            call.message(404, "Reclamação " + call.param("id") + " não encontrada.");
            return null;
        }
        return ficha;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}

// Local stand-in for the Procon case services ("Meus atendimentos": servicos.procon.sp.gov.br/api/atendimento
// fichas, interactions, actions, attachments, new queries), for local runs and tests.
//
// Shape of a case, shared with ComplaintRoutes (which creates the complaints). A ficha is a JSON object in the Store's
// collection "fichas", made by Store.newFicha, with the keys the app's models read (model.HistoricoItem for the list,
// model.DetalheHistorico for the detail), camelCase:
//   id, idFichaAtendimento, protocolo, idTipoAtendimento (1 consulta, 2 reclamacao), codigoStatus + status (text of
//   statusfichas.json: 1 pending, 2 in progress, 4/8 answered, 9/10/14/16 closed, 11/13 cancelled, 15 draft,
//   6 discarded draft), data, dataSolicitacao (dd/MM/yyyy), idUsuarioInternet, idConsumidor;
//   descricao (the text shown in the list), dataVencimento (dd/MM/yyyy; when absent: dataSolicitacao + 30 days,
//   10 for a consulta), idClassificacao, classificacao;
//   supplier: nomeFornecedor, nomeFantasia, numDocumento, telefone, email, site, cep, logradouro, numero,
//   complementoEndereco, bairro, cidade, estado;
//   purchase: procurouFornecedor, comentarios, descricaoFormaAquisicao, descricaoFormaPagamento,
//   dataCompraContratacao, dataCompraComplementar, dataOs, numeroRegistroCompra, origemCompra, complementoContratacao,
//   controleCompra, valorCompra, objetoReclamacaoCompra, assistenciaTecnica, numeroOs;
//   complaint: descricaoPedido, outroPedido, descricaoReclamacao, descricaoSituacaoAtendimento; avaliada (boolean).
// The detail adds prazo (days left) and the pode* flags (computed here from the type and status) and lists
// "anexos" (collection "anexos": idAnexo, idFicha, NomeArquivo, TipoArquivo, dataEnvio, ArquivoBase64, status
// "excluido" when deleted) and "documentos" (collection "documentos": idDocumentoProduzido (taken from the "anexos"
// counter, so ids never clash), idFicha, idReclamado, idTipoDocumentoProduzido, nomeArquivo, dataEnvio,
// ArquivoBase64). Interactions: collection "interacoes" (idFichaAtendimento, idUsuarioIteracao,
// conversaAtendimento, dataAtendimento, tipoUsuario 1 consumer / 2, 3 Procon).
// Data files: statusfichas.json, acaofichas.json, fichas.json (cases seeded for a user of usuarios.json).
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

final class CasesRoutes implements LocalServer.Routes {

    private static final String BASE = "/api/atendimento";
    private static final int CONSULTA = 1;
    private static final int PENDENTE = 1;
    private static final int CANCELADO = 11;
    private static final int REPLICA = 12;
    private static final int RASCUNHO = 15;
    /** ComplaintRoutes' code for a discarded draft. */
    private static final int DESCARTADO = 6;

    /** The Store whose seed cases were added (a new server has a new Store). */
    private Store semeado;

    @Override
    public void register(LocalServer server) {
        server.route("GET", BASE + "/usuarios/{id}/fichas", this::fichas);
        server.route("GET", BASE + "/dominios/statusfichas", c -> c.json(200, LocalServer.data("statusfichas.json")));
        server.route("GET", BASE + "/dominios/acaofichas", c -> c.json(200, LocalServer.data("acaofichas.json")));
        server.route("GET", BASE + "/fichas/{id}", this::detalhe);
        server.route("PUT", BASE + "/fichas/{id}", this::acao);
        server.route("GET", BASE + "/fichas/{id}/interacoes", this::interacoes);
        server.route("POST", BASE + "/fichas/{id}/interacoes", this::interagir);
        server.route("GET", BASE + "/fichas/{id}/anexos/{arquivo}", c -> arquivo(c, "anexos", "idAnexo"));
        server.route("GET", BASE + "/fichas/{id}/documentos/{arquivo}", c -> arquivo(c, "documentos", "idDocumentoProduzido"));
        server.route("POST", BASE + "/consultas", this::novaConsulta);
        server.route("PUT", BASE + "/consultas/{id}", this::cancelar);
        // A complaint's PUT reclamacoes/{id} is ComplaintRoutes' (send or discard a draft).
    }

    private Store.User usuario(LocalServer.Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user != null && call.store != semeado) {
            semeado = call.store;
            semear(call.store);
        }
        return user;
    }

    /** The cases of fichas.json, for the user of its "email". */
    private static void semear(Store store) {
        JsonObject seed = LocalServer.data("fichas.json").getAsJsonObject();
        Store.User user = store.userByEmail(seed.get("email").getAsString());
        for (JsonElement e : seed.getAsJsonArray("fichas")) {
            JsonObject dados = e.getAsJsonObject().deepCopy();
            JsonObject ficha = store.newFicha(user, dados.get("idTipoAtendimento").getAsInt(), dados.get("codigoStatus").getAsInt());
            JsonElement id = ficha.get("idFichaAtendimento");
            for (JsonElement i : (JsonArray) dados.remove("interacoes")) {
                i.getAsJsonObject().add("idFichaAtendimento", id);
                i.getAsJsonObject().addProperty("idUsuarioIteracao", user.idUsuarioInternet);
                store.collection("interacoes").items.add(i.getAsJsonObject());
            }
            for (JsonElement a : (JsonArray) dados.remove("anexos")) {
                a.getAsJsonObject().add("idFicha", id);
                store.collection("anexos").add("idAnexo", a.getAsJsonObject());
            }
            for (JsonElement d : (JsonArray) dados.remove("documentos")) {
                d.getAsJsonObject().add("idFicha", id);
                d.getAsJsonObject().add("idReclamado", id);
                d.getAsJsonObject().addProperty("idDocumentoProduzido", store.collection("anexos").nextId());
                store.collection("documentos").items.add(d.getAsJsonObject());
            }
            for (String k : dados.keySet()) {
                ficha.add(k, dados.get(k));
            }
        }
    }

    /** The user's cases as a bare array ([] when none); a discarded draft is no case. */
    private void fichas(LocalServer.Call call) throws Exception {
        Store.User user = usuario(call);
        if (user == null) {
            return;
        }
        if (!call.param("id").equals(String.valueOf(user.idUsuarioInternet))) {
            call.message(403, "Os atendimentos de outro usuário não podem ser consultados.");
            return;
        }
        JsonArray lista = new JsonArray();
        for (JsonElement e : call.store.collection("fichas").where("idUsuarioInternet", user.idUsuarioInternet)) {
            if (status(e.getAsJsonObject()) != DESCARTADO) {
                lista.add(e);
            }
        }
        call.json(200, lista);
    }

    /** The case {id} of the signed-in user; else answers 404 and returns null. */
    private JsonObject fichaDoUsuario(LocalServer.Call call) throws Exception {
        Store.User user = usuario(call);
        if (user == null) {
            return null;
        }
        JsonObject ficha = call.store.collection("fichas").find("idFichaAtendimento", call.param("id"));
        if (ficha == null || ficha.get("idUsuarioInternet").getAsInt() != user.idUsuarioInternet) {
            call.message(404, "Atendimento " + call.param("id") + " não encontrado.");
            return null;
        }
        return ficha;
    }

    private void detalhe(LocalServer.Call call) throws Exception {
        JsonObject ficha = fichaDoUsuario(call);
        if (ficha == null) {
            return;
        }
        JsonObject answer = ficha.deepCopy();
        String id = text(ficha, "idFichaAtendimento");
        JsonArray anexos = new JsonArray();
        for (JsonElement e : call.store.collection("anexos").where("idFicha", id)) {
            JsonObject a = e.getAsJsonObject();
            if (!"excluido".equals(text(a, "status"))) {
                JsonObject item = new JsonObject();
                item.add("idAnexo", a.get("idAnexo"));
                item.add("idFicha", a.get("idFicha"));
                item.addProperty("nomeArquivo", text(a, "NomeArquivo"));
                item.addProperty("tipoArquivo", text(a, "TipoArquivo"));
                item.addProperty("arquivo", text(a, "NomeArquivo"));
                item.addProperty("dataEnvio", text(a, "dataEnvio"));
                // the content comes by GET fichas/{id}/anexos/{idAnexo}
                item.addProperty("arquivoBase64", "");
                anexos.add(item);
            }
        }
        JsonArray documentos = new JsonArray();
        for (JsonElement e : call.store.collection("documentos").where("idFicha", id)) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.remove("ArquivoBase64");
            documentos.add(d);
        }
        answer.add("anexos", anexos);
        answer.add("documentos", documentos);
        if (!answer.has("dataVencimento")) {
            Calendar vencimento = Calendar.getInstance();
            vencimento.setTime(new SimpleDateFormat("dd/MM/yyyy").parse(text(ficha, "dataSolicitacao")));
            vencimento.add(Calendar.DAY_OF_MONTH, tipo(ficha) == CONSULTA ? 10 : 30);
            answer.addProperty("dataVencimento", new SimpleDateFormat("dd/MM/yyyy").format(vencimento.getTime()));
        }
        long restante = new SimpleDateFormat("dd/MM/yyyy").parse(text(answer, "dataVencimento")).getTime() - new Date().getTime();
        answer.addProperty("prazo", aberto(ficha) ? TimeUnit.MILLISECONDS.toDays(restante) + 1 : 0);
        for (String k : new String[] {"classificacao", "nomeFornecedor"}) {
            answer.addProperty(k, text(ficha, k));
        }
        boolean aberto = aberto(ficha);
        boolean reclamacao = tipo(ficha) != CONSULTA && status(ficha) != RASCUNHO;
        boolean respondido = status(ficha) == 4 || status(ficha) == 8;
        answer.addProperty("podeCancelarConsulta", aberto && tipo(ficha) == CONSULTA);
        answer.addProperty("podeCancelarAtendimento", reclamacao && status(ficha) == PENDENTE);
        answer.addProperty("podeExclusaoAtendimento", reclamacao && status(ficha) == PENDENTE);
        answer.addProperty("podeRealizarDesistencia", reclamacao && aberto && status(ficha) != PENDENTE);
        answer.addProperty("podeAplicarResolvido", reclamacao && respondido);
        answer.addProperty("podeAplicarNaoResolvido", reclamacao && respondido);
        answer.addProperty("podeRealizarReplica", reclamacao && respondido);
        answer.addProperty("podeInteragir", aberto);
        answer.addProperty("podeFazerUpload", reclamacao && aberto);
        answer.addProperty("podeFazerDownloadAnexo", anexos.size() + documentos.size() > 0);
        answer.addProperty("podeAvaliarAtendimento", !aberto && status(ficha) != 11 && status(ficha) != 13
                && status(ficha) != DESCARTADO && !ficha.has("avaliada"));
        call.json(200, answer);
    }

    /**
     * {idUsuario, codigoAcaoEvento, codigoNivelSatisfacao, Mensagem}: an action of acaofichas.json on the case. A refusal
     * is a 409: EnviarAcaoFichaTask reads the message of an error body kept raw (409), not of a 400.
     */
    private void acao(LocalServer.Call call) throws Exception {
        JsonObject ficha = fichaDoUsuario(call);
        if (ficha == null) {
            return;
        }
        JsonObject body = call.json();
        String acao = "";
        for (JsonElement e : LocalServer.data("acaofichas.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("codigo").getAsString().equals(text(body, "codigoAcaoEvento"))) {
                acao = e.getAsJsonObject().get("descricao").getAsString();
            }
        }
        String mensagem = text(body, "Mensagem").trim();
        int nivel = body.has("codigoNivelSatisfacao") ? body.get("codigoNivelSatisfacao").getAsInt() : 0;
        boolean aberto = aberto(ficha);
        boolean respondido = status(ficha) == 4 || status(ficha) == 8;
        if (mensagem.isEmpty()) {
            call.message(409, "Informe a justificativa.");
            return;
        }
        if (acao.equals("AvaliacaoAtendimento") && (nivel < 1 || nivel > 5)) {
            call.message(409, "Selecione o seu nível de satisfação com o atendimento.");
            return;
        }
        int novo;
        String resposta;
        switch (acao) {
            case "CancelarAtendimento":
            case "CancelarConsulta":
            case "ExclusaoAtendimento":
                novo = aberto ? CANCELADO : -1;
                resposta = "Atendimento cancelado.";
                break;
            case "Desistencia":
                novo = aberto ? 16 : -1;
                resposta = "Desistência registrada. O atendimento foi encerrado.";
                break;
            case "Resolvido":
                novo = respondido ? 9 : -1;
                resposta = "Obrigado! O atendimento foi encerrado como resolvido.";
                break;
            case "NaoResolvido":
                novo = respondido ? 10 : -1;
                resposta = "O atendimento foi encerrado como não resolvido.";
                break;
            case "Replica":
                novo = respondido ? REPLICA : -1;
                resposta = "Réplica enviada ao Procon.";
                break;
            case "AvaliacaoAtendimento":
                novo = aberto || ficha.has("avaliada") ? -1 : status(ficha);
                resposta = "Obrigado pela sua avaliação.";
                break;
            default:
                call.message(409, "Ação não encontrada.");
                return;
        }
        if (novo < 0) {
            call.message(409, "Esta ação não está disponível para o atendimento na situação \"" + text(ficha, "status") + "\".");
            return;
        }
        if (acao.equals("AvaliacaoAtendimento")) {
            ficha.addProperty("avaliada", true);
            ficha.addProperty("nivelSatisfacao", nivel);
        }
        call.store.setStatus(ficha, novo);
        novaInteracao(call, ficha, mensagem);
        call.message(200, resposta);
    }

    private void interacoes(LocalServer.Call call) throws Exception {
        JsonObject ficha = fichaDoUsuario(call);
        if (ficha != null) {
            call.json(200, call.store.collection("interacoes").where("idFichaAtendimento", text(ficha, "idFichaAtendimento")));
        }
    }

    /** {IdUsuarioIteracao, ConversaAtendimento}: the consumer's message. */
    private void interagir(LocalServer.Call call) throws Exception {
        JsonObject ficha = fichaDoUsuario(call);
        if (ficha == null) {
            return;
        }
        String texto = text(call.json(), "ConversaAtendimento").trim();
        if (texto.isEmpty()) {
            call.message(400, "A mensagem não pode ser vazia.");
        } else if (!aberto(ficha)) {
            call.message(400, "Este atendimento está encerrado e não recebe mensagens.");
        } else {
            call.json(201, novaInteracao(call, ficha, texto));
        }
    }

    private static JsonObject novaInteracao(LocalServer.Call call, JsonObject ficha, String texto) {
        JsonObject i = new JsonObject();
        i.add("idFichaAtendimento", ficha.get("idFichaAtendimento"));
        i.add("idUsuarioIteracao", ficha.get("idUsuarioInternet"));
        i.addProperty("conversaAtendimento", texto);
        i.addProperty("dataAtendimento", new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()));
        i.addProperty("tipoUsuario", 1);
        call.store.collection("interacoes").items.add(i);
        return i;
    }

    /** The content of an attachment or document, as raw Base64 text. */
    private void arquivo(LocalServer.Call call, String colecao, String chave) throws Exception {
        JsonObject ficha = fichaDoUsuario(call);
        if (ficha == null) {
            return;
        }
        JsonObject a = call.store.collection(colecao).find(chave, call.param("arquivo"));
        if (a == null || !text(a, "idFicha").equals(text(ficha, "idFichaAtendimento")) || "excluido".equals(text(a, "status"))) {
            call.message(404, "Arquivo " + call.param("arquivo") + " não encontrado.");
            return;
        }
        call.text(200, text(a, "ArquivoBase64"));
    }

    /** model.Consulta: a new query (a ficha of type 1); answers 201 {protocolo, message}. */
    private void novaConsulta(LocalServer.Call call) throws Exception {
        Store.User user = usuario(call);
        if (user == null) {
            return;
        }
        JsonObject body = call.json();
        if (text(body, "Descricao").trim().isEmpty()) {
            call.message(400, "Preencha a descrição da consulta.");
            return;
        }
        if (!body.has("IdClassificacao") || body.get("IdClassificacao").getAsInt() <= 0) {
            call.message(400, "Selecione a classificação da consulta.");
            return;
        }
        JsonObject ficha = call.store.newFicha(user, CONSULTA, PENDENTE);
        ficha.addProperty("descricao", text(body, "Descricao").trim());
        ficha.add("idClassificacao", body.get("IdClassificacao"));
        ficha.addProperty("classificacao", classificacao(LocalServer.data("classificacoes.json").getAsJsonArray(),
                text(body, "IdClassificacao"), ""));
        ficha.addProperty("idFornecedor", text(body, "IdFornecedor"));
        ficha.addProperty("nomeFornecedor", text(body, "NomeFornecedor"));
        ficha.addProperty("objetoReclamacaoCompra", text(body, "ObjetoReclamacaoCompra"));
        String compra = text(body, "DataCompraContratacao");
        ficha.addProperty("dataCompraContratacao", compra.isEmpty() ? ""
                : new SimpleDateFormat("dd/MM/yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(compra)));
        ficha.addProperty("atendimentoPreferencial", text(body, "AtendimentoPreferencial"));
        ficha.addProperty("codigoAtendimentoEspecial", text(body, "CodigoAtendimentoEspecial"));
        JsonObject answer = new JsonObject();
        answer.add("protocolo", ficha.get("protocolo"));
        answer.addProperty("message", "Consulta registrada com sucesso. Acompanhe a resposta em Meus atendimentos.");
        call.json(201, answer);
    }

    /** The path "A | B | C" of a classification code in the tree of classificacoes.json, or null. */
    private static String classificacao(JsonArray nos, String codigo, String caminho) {
        for (JsonElement e : nos) {
            JsonObject no = e.getAsJsonObject();
            String aqui = caminho.isEmpty() ? text(no, "descricao") : caminho + " | " + text(no, "descricao");
            if (text(no, "codigo").equals(codigo)) {
                return aqui;
            }
            String achado = no.has("filhos") ? classificacao(no.getAsJsonArray("filhos"), codigo, aqui) : null;
            if (achado != null) {
                return achado;
            }
        }
        return caminho.isEmpty() ? "" : null;
    }

    /** {IdUsuarioInternet, Acao: "cancelado" | "encerrado"}: the consumer cancels or closes (16, desistência) a query. */
    private void cancelar(LocalServer.Call call) throws Exception {
        JsonObject ficha = fichaDoUsuario(call);
        if (ficha == null) {
            return;
        }
        String acao = text(call.json(), "Acao");
        if (!"cancelado".equals(acao) && !"encerrado".equals(acao)) {
            call.message(400, "Ação inválida.");
        } else if (!aberto(ficha)) {
            call.message(400, "Este atendimento já está encerrado.");
        } else if (acao.equals("encerrado")) {
            call.store.setStatus(ficha, 16);
            call.message(200, "Atendimento encerrado com sucesso.");
        } else {
            call.store.setStatus(ficha, CANCELADO);
            call.message(200, "Atendimento cancelado com sucesso.");
        }
    }

    private static int tipo(JsonObject ficha) {
        return ficha.get("idTipoAtendimento").getAsInt();
    }

    private static int status(JsonObject ficha) {
        return ficha.get("codigoStatus").getAsInt();
    }

    /** Not a draft, not closed and not cancelled. */
    private static boolean aberto(JsonObject ficha) {
        int s = status(ficha);
        return s != RASCUNHO && s != DESCARTADO && s != 9 && s != 10 && s != 11 && s != 13 && s != 14 && s != 16;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}

// Local stand-in for the report (denúncia) services of servicos.procon.sp.gov.br/api/fiscalizacao and, until the
// account area brings its own, for the CEP service (cep.prodesp.sp.gov.br) with its token (www.autenticador.sp.gov.br),
// for local runs and tests: campaigns and report objects from data files, reports stored in the Store, CEPs and
// their coordinates from data/ceps.json.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.Normalizer;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Serves report campaigns, campaign objects, report submissions, CEP lookups and a CEP access
 * token from local data files and the Store. The token route checks only grant_type and scope and
 * ignores any client id or secret. An OAuth 2.0 client-credentials grant, by contrast, requires
 * the token endpoint to authenticate the client. The route also reports expires_in of 3600
 * seconds, yet it puts the token in the Store's token map and nothing here ever removes it.
 */
final class ReportRoutes implements LocalServer.Routes {

    @Override
    public void register(LocalServer server) {
        server.route("GET", "/api/fiscalizacao/denunciascampanhas", this::campanhas);
        // the app asks with a double slash: .../objetosdenuncias//{campanha}
        server.route("GET", "/api/fiscalizacao/objetosdenuncias//{campanha}", this::objetos);
        server.route("POST", "/api/fiscalizacao/denuncias", this::denuncia);
        server.route("POST", "/connect/token", this::tokenCep);
        server.route("GET", "/prodesp-cep.api/api/cep/3.0/consulta/v2.0/{cep}", this::cep);
        server.route("GET", "/prodesp-cep.api/api/cep/latlong/{endereco}", this::latLong);
    }

    private static JsonArray campanhasData() {
        return LocalServer.data("denuncias_campanhas.json").getAsJsonObject().getAsJsonArray("campanhas");
    }

    private static JsonObject campanha(String codigo) {
        for (JsonElement c : campanhasData()) {
            if (c.getAsJsonObject().get("codigo").getAsString().equals(codigo)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private void campanhas(LocalServer.Call call) throws Exception {
        JsonArray list = new JsonArray();
        for (JsonElement c : campanhasData()) {
            JsonObject item = new JsonObject();
            item.add("codigo", c.getAsJsonObject().get("codigo"));
            item.add("descricao", c.getAsJsonObject().get("descricao"));
            list.add(item);
        }
        call.json(200, list);
    }

    private void objetos(LocalServer.Call call) throws Exception {
        JsonObject campanha = campanha(call.param("campanha"));
        if (campanha == null) {
            call.message(404, "Campanha não encontrada: " + call.param("campanha"));
            return;
        }
        call.json(200, campanha.getAsJsonArray("objetos"));
    }

    /** A report: the campaign's object, the establishment (address or site), the description and the attachment. */
    private void denuncia(LocalServer.Call call) throws Exception {
        JsonObject d = call.json();
        JsonObject campanha = campanha(text(d, "idcampanha"));
        boolean objetoDaCampanha = false;
        for (JsonElement o : campanha == null ? new JsonArray() : campanha.getAsJsonArray("objetos")) {
            objetoDaCampanha |= o.getAsJsonObject().get("codigo").getAsString().equals(text(d, "tipoDenuncia"));
        }
        boolean fisico = d.has("estabelecimentoFisico") && d.get("estabelecimentoFisico").getAsBoolean();
        String erro = !objetoDaCampanha ? "Tipo de denúncia inválido para a campanha."
                : text(d, "descricao").trim().isEmpty() ? "Informe a descrição da denúncia."
                : fisico && (text(d, "nome").trim().isEmpty() || text(d, "logradouro").trim().isEmpty()
                        || text(d, "municipio").trim().isEmpty()) ? "Informe o nome e o endereço do estabelecimento."
                : !fisico && text(d, "website").trim().isEmpty() ? "Informe o site denunciado."
                : null;
        if (erro != null) {
            call.message(400, erro);
            return;
        }
        JsonObject salva = call.store.collection("denuncias").add("id", d);
        JsonObject resposta = new JsonObject();
        resposta.add("id", salva.get("id"));
        call.json(201, resposta);
    }

    /** Client-credentials grant of the CEP service; the token is accepted by the dispatcher from then on. */
    private void tokenCep(LocalServer.Call call) throws Exception {
        Map<String, String> form = call.form();
        if (!"client_credentials".equals(form.get("grant_type")) || !"Cep.Search".equals(form.get("scope"))) {
            JsonObject erro = new JsonObject();
            erro.addProperty("error", "invalid_request");
            call.json(400, erro);
            return;
        }
        String token = UUID.randomUUID().toString();
        call.store.tokens.put(token, null);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("token_type", "Bearer");
        o.addProperty("expires_in", 3600);
        o.addProperty("scope", "Cep.Search");
        call.json(200, o);
    }

    private void cep(LocalServer.Call call) throws Exception {
        if (call.bearerToken() == null) {
            call.message(401, "Authorization has been denied for this request.");
            return;
        }
        JsonArray found = new JsonArray();
        for (JsonElement c : cepsData()) {
            if (c.getAsJsonObject().get("cep").getAsString().equals(call.param("cep"))) {
                found.add(c);
            }
        }
        if (found.size() == 0) {
            call.text(404, "CEP não encontrado.");
            return;
        }
        call.json(202, found);
    }

    /** "street, number, district, city": the CEPs of that street (and district and city, when given). */
    private void latLong(LocalServer.Call call) throws Exception {
        String[] partes = call.param("endereco").split(",");
        JsonArray found = new JsonArray();
        for (JsonElement e : cepsData()) {
            JsonObject c = e.getAsJsonObject();
            if (!simples(c.get("endereco").getAsString()).isEmpty()
                    && simples(c.get("endereco").getAsString()).contains(simples(partes[0]))
                    && (partes.length < 3 || simples(c.get("bairro").getAsString()).contains(simples(partes[2])))
                    && (partes.length < 4 || simples(c.get("municipio").getAsString()).contains(simples(partes[3])))) {
                found.add(c);
            }
        }
        call.json(200, found);
    }

    private static JsonArray cepsData() {
        return LocalServer.data("ceps.json").getAsJsonObject().getAsJsonArray("ceps");
    }

    private static String simples(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}

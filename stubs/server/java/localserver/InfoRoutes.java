// Local stand-in for the Procon FAQ web service (sistemas.procon.sp.gov.br/wsprocon, faq/listarPerguntas), for local
// runs and tests: answers the topics, items and answers of data/faq.json.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class InfoRoutes implements LocalServer.Routes {

    private static final String FAQ = "/wsprocon/index.php/faq/listarPerguntas/limite/{limite}";

    @Override
    public void register(LocalServer server) {
        server.route("GET", FAQ, this::faq);
        server.route("GET", FAQ + "/id/{id}", this::faq);
    }

    /** Without an id: every topic with its items; with one: that entry alone (with its items, if any). */
    private void faq(LocalServer.Call call) throws Exception {
        if (!call.basic("wsprocon", "SENHA_WEBSERVICE")) {
            call.message(401, "Acesso não autorizado.");
            return;
        }
        JsonArray topicos = LocalServer.data("faq.json").getAsJsonObject().getAsJsonArray("listFaqBean");
        JsonArray lista = topicos;
        if (call.param("id") != null) {
            JsonObject item = find(topicos, call.param("id"));
            if (item == null) {
                call.message(404, "Pergunta " + call.param("id") + " não encontrada.");
                return;
            }
            lista = new JsonArray();
            lista.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("listFaqBean", lista);
        call.json(200, answer);
    }

    private static JsonObject find(JsonArray list, String id) {
        for (JsonElement e : list) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("id").getAsString().equals(id)) {
                return item;
            }
            if (item.has("listFilhos") && item.get("listFilhos").isJsonArray()) {
                JsonObject found = find(item.getAsJsonArray("listFilhos"), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

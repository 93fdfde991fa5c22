// Company search (rank_estadual4: popup3, listaproblemas, listaempresas) and the sites to avoid (wsprocon eviteSites),
// answered from stubs/server/data/ranking_empresas.json and evite_sites.json.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CompaniesRoutes implements LocalServer.Routes {

    private static final String WS = "/rank_estadual4/ws/";
    private static final String SEM_REGISTRO = "ERRO: NAO ENCONTRADO REGISTRO";

    @Override
    public void register(LocalServer server) {
        server.route("GET", WS + "popup3.php", this::popup);
        server.route("GET", WS + "listaproblemas.ws.php", this::problemas);
        server.route("GET", WS + "listaempresas.ws.php", this::empresasDoGrupo);
        server.route("GET", "/wsprocon/index.php/eviteSites/listarSites/limite/{limite}", this::eviteSites);
    }

    /** qr = CPF/CNPJ (masked or not), a company name or a site: a listed site wins, then the companies found. */
    private void popup(LocalServer.Call call) throws Exception {
        String qr = call.query("qr") == null ? "" : call.query("qr").trim();
        String digitos = qr.replaceAll("[^0-9]", "");
        boolean documento = qr.matches("[0-9./\\- ]+") && (digitos.length() == 11 || digitos.length() == 14);
        String termo = simples(qr.replaceFirst("^(?i)(https?://)?(www\\.)?", ""));

        JsonArray sites = new JsonArray();
        for (JsonElement e : LocalServer.data("evite_sites.json").getAsJsonObject().getAsJsonArray("sites")) {
            JsonObject s = e.getAsJsonObject();
            boolean achou = documento ? digitos.equals(s.get("cnpjCpf").getAsString())
                    : simples(s.get("site").getAsString()).contains(termo) || simples(s.get("empresa").getAsString()).contains(termo);
            if (achou && !termo.isEmpty()) {
                JsonObject site = new JsonObject();
                site.addProperty("evitesites", "true");
                site.addProperty("dominio", s.get("site").getAsString());
                site.addProperty("empresa", s.get("empresa").getAsString());
                site.addProperty("cnpj", s.get("cnpjCpf").getAsString());
                site.addProperty("inclusao", s.get("dataInclusao").getAsString());
                sites.add(site);
            }
        }
        if (sites.size() > 0) {
            call.json(200, sites);
            return;
        }

        List<JsonObject> achadas = new ArrayList<>();
        for (JsonObject empresa : empresas()) {
            if (documento ? digitos.equals(empresa.get("cnpj").getAsString())
                    : !termo.isEmpty() && simples(empresa.get("empresa").getAsString()).contains(termo)) {
                achadas.add(empresa);
            }
        }
        if (achadas.isEmpty()) {
            JsonObject nada = new JsonObject();
            nada.addProperty("semretorno", "true");
            call.json(200, nada);
        } else if (achadas.size() == 1) {
            JsonObject e = achadas.get(0);
            JsonObject uma = new JsonObject();
            uma.addProperty("grupo", e.get("grupo").getAsString());
            uma.addProperty("empresa", e.get("empresa").getAsString());
            uma.addProperty("cnpj", e.get("cnpj").getAsString());
            uma.addProperty("total", String.valueOf(total(e)));
            uma.addProperty("indice_solucao", e.get("indice_solucao").getAsString());
            uma.addProperty("raiz", e.get("cnpj").getAsString().substring(0, 8));
            call.json(200, uma);
        } else {
            JsonArray lista = new JsonArray();
            for (JsonObject e : achadas) {
                lista.add(resumo(e));
            }
            call.json(200, lista);
        }
    }

    /** cj = a CNPJ or its root; lt = how many problems (all when absent): the most reported first, summed. */
    private void problemas(LocalServer.Call call) throws Exception {
        String cj = call.query("cj") == null ? "" : call.query("cj").trim();
        Map<String, Integer> soma = new LinkedHashMap<>();
        if (cj.matches("[0-9]+")) {
            for (JsonObject e : empresas()) {
                if (e.get("cnpj").getAsString().startsWith(cj)) {
                    for (JsonElement p : e.getAsJsonArray("problemas")) {
                        soma.merge(p.getAsJsonObject().get("problema").getAsString(),
                                p.getAsJsonObject().get("total").getAsInt(), Integer::sum);
                    }
                }
            }
        }
        if (soma.isEmpty()) {
            call.text(200, SEM_REGISTRO);
            return;
        }
        int limite = call.query("lt") == null ? soma.size() : Integer.parseInt(call.query("lt"));
        JsonArray lista = new JsonArray();
        soma.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(limite).forEach(p -> {
            JsonObject o = new JsonObject();
            o.addProperty("problema", p.getKey());
            o.addProperty("total", String.valueOf(p.getValue()));
            lista.add(o);
        });
        call.json(200, lista);
    }

    /** cj = a CNPJ root: every company of the groups that root belongs to. */
    private void empresasDoGrupo(LocalServer.Call call) throws Exception {
        String cj = call.query("cj") == null ? "" : call.query("cj").trim();
        List<String> grupos = new ArrayList<>();
        for (JsonObject e : empresas()) {
            if (cj.matches("[0-9]+") && e.get("cnpj").getAsString().startsWith(cj)) {
                grupos.add(e.get("grupo").getAsString());
            }
        }
        JsonArray lista = new JsonArray();
        for (JsonObject e : empresas()) {
            if (grupos.contains(e.get("grupo").getAsString())) {
                JsonObject o = resumo(e);
                o.addProperty("grupo", e.get("grupo").getAsString());
                lista.add(o);
            }
        }
        if (lista.size() == 0) {
            call.text(200, SEM_REGISTRO);
        } else {
            call.json(200, lista);
        }
    }

    /** Basic wsprocon:SENHA_WEBSERVICE (the app's literal); limite 0 = every site. */
    private void eviteSites(LocalServer.Call call) throws Exception {
        if (!call.basic("wsprocon", "SENHA_WEBSERVICE")) {
            call.message(401, "Usuário ou senha inválidos.");
            return;
        }
        JsonObject dados = LocalServer.data("evite_sites.json").getAsJsonObject();
        int limite = Integer.parseInt(call.param("limite"));
        JsonArray itens = new JsonArray();
        for (JsonElement s : dados.getAsJsonArray("sites")) {
            if (limite == 0 || itens.size() < limite) {
                itens.add(s);
            }
        }
        JsonObject resposta = new JsonObject();
        resposta.addProperty("dataAtualizacao", dados.get("dataAtualizacao").getAsString());
        resposta.add("listEviteSitesItem", itens);
        call.json(200, resposta);
    }

    private static List<JsonObject> empresas() {
        List<JsonObject> lista = new ArrayList<>();
        for (JsonElement e : LocalServer.data("ranking_empresas.json").getAsJsonObject().getAsJsonArray("empresas")) {
            lista.add(e.getAsJsonObject());
        }
        return lista;
    }

    private static JsonObject resumo(JsonObject e) {
        JsonObject o = new JsonObject();
        o.addProperty("empresa", e.get("empresa").getAsString());
        o.addProperty("total", String.valueOf(total(e)));
        o.addProperty("cnpj", e.get("cnpj").getAsString());
        return o;
    }

    private static int total(JsonObject e) {
        int total = 0;
        for (JsonElement p : e.getAsJsonArray("problemas")) {
            total += p.getAsJsonObject().get("total").getAsInt();
        }
        return total;
    }

    /** Lower case without accents, for comparing names and sites. */
    private static String simples(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }
}

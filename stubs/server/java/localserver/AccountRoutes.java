// Local stand-in for the Procon account services (servicos.procon.sp.gov.br/api/seguranca/... and the consumer
// registration under /api/atendimento), for local runs and tests: users sign up, sign in with their password and get an
// access token, recover and change the password and e-mail, and register their personal data (the consumidor).
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Map;

final class AccountRoutes implements LocalServer.Routes {

    @Override
    public void register(LocalServer server) {
        server.route("POST", "/api/seguranca/token", this::token);
        server.route("POST", "/api/seguranca/usuarios", this::signUp);
        server.route("POST", "/api/seguranca/recuperarsenha", this::recuperarSenha);
        server.route("POST", "/api/seguranca/novasenha", this::novaSenha);
        server.route("POST", "/api/atendimento/consumidores/{id}/email", this::novoEmail);
        server.route("GET", "/api/atendimento/dominios/tiposDeficiencias", this::tiposDeficiencias);
        server.route("GET", "/api/atendimento/consumidores", this::consumidorPorCpf);
        server.route("POST", "/api/atendimento/consumidores", this::cadastrarConsumidor);
        server.route("GET", "/api/atendimento/usuarios/{id}/consumidor", this::consumidorDoUsuario);
        server.route("PUT", "/api/atendimento/consumidores/{id}", this::atualizarConsumidor);
    }

    /** OAuth2 password grant; the form body comes with a JSON content type. */
    private void token(LocalServer.Call call) throws Exception {
        Map<String, String> form = call.form();
        if (!"password".equals(form.get("grant_type"))) {
            error(call, "unsupported_grant_type", "O tipo de concessão não é suportado.");
            return;
        }
        Store.User user = call.store.userByEmail(form.get("username"));
        if (user == null || !user.senha.equals(form.get("password"))) {
            error(call, "invalid_grant", "O usuário ou a senha estão incorretos.");
            return;
        }
        JsonObject answer = userJson(user);
        answer.addProperty("access_token", call.store.issueToken(user));
        answer.addProperty("token_type", "bearer");
        answer.addProperty("expires_in", 86399);
        call.json(200, answer);
    }

    /** Simple sign-up: {Nome, Email, Password}. */
    private void signUp(LocalServer.Call call) throws Exception {
        JsonObject body = call.json();
        String nome = text(body, "Nome").trim();
        String email = text(body, "Email").trim();
        String senha = text(body, "Password");
        if (nome.isEmpty() || email.isEmpty() || senha.isEmpty()) {
            error(call, "invalid_request", "Informe o nome, o e-mail e a senha.");
            return;
        }
        if (call.store.userByEmail(email) != null) {
            call.message(409, "Já existe um usuário cadastrado com o e-mail " + email + ".");
            return;
        }
        call.json(201, userJson(call.store.addUser(nome, email, senha)));
    }

    /** {"Email"}: a known e-mail gets the reset instructions, an unknown one is refused. */
    private void recuperarSenha(LocalServer.Call call) throws Exception {
        String email = text(call.json(), "Email").trim();
        if (call.store.userByEmail(email) == null) {
            call.message(404, "O e-mail " + email + " não está cadastrado.");
            return;
        }
        call.message(200, "Enviamos para " + email + " as instruções para criar uma nova senha.");
    }

    /** {Email, IdUsuarioInternet, SenhaAtual, NovaSenha}: 409 when the current password is wrong. */
    private void novaSenha(LocalServer.Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        JsonObject body = call.json();
        if (!user.senha.equals(text(body, "SenhaAtual"))) {
            call.message(409, "Senha atual incorreta.");
            return;
        }
        if (text(body, "NovaSenha").length() < 6) {
            error(call, "invalid_request", "A nova senha deve ter no mínimo 6 caracteres.");
            return;
        }
        user.senha = text(body, "NovaSenha");
        call.message(200, "Senha alterada.");
    }

    /** {Email: the new one, Password: the current one}: 409 when the password is wrong or the e-mail is taken. */
    private void novoEmail(LocalServer.Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        JsonObject body = call.json();
        String email = text(body, "Email").trim();
        Store.User dono = call.store.userByEmail(email);
        if (!String.valueOf(user.idUsuarioInternet).equals(call.param("id")) || !user.senha.equals(text(body, "Password"))) {
            call.message(409, "Senha incorreta.");
        } else if (dono != null && dono != user) {
            call.message(409, "O e-mail " + email + " já está cadastrado.");
        } else {
            user.email = email;
            call.message(200, "E-mail alterado.");
        }
    }

    private void tiposDeficiencias(LocalServer.Call call) throws Exception {
        if (call.requireUser() != null) {
            call.json(200, LocalServer.data("tiposdeficiencias.json"));
        }
    }

    /** The consumers: registered ones plus those of data file consumidores.json (known by CPF, no user yet). */
    private Store.Collection consumidores(Store store) {
        Store.Collection c = store.collection("consumidores");
        if (!seeded) {
            seeded = true;
            for (JsonElement e : LocalServer.data("consumidores.json").getAsJsonArray()) {
                c.add("idConsumidor", e.getAsJsonObject());
            }
        }
        return c;
    }

    private boolean seeded;

    /** ?idUsuario=..&cpf=..: the consumer of that CPF (birth date dd/MM/yyyy), or 404. */
    private void consumidorPorCpf(LocalServer.Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        JsonObject c = consumidores(call.store).find("cpf", call.query("cpf"));
        if (c == null) {
            call.message(404, "CPF não cadastrado.");
        } else if (deOutro(c, user)) {
            call.message(409, "Este CPF já está vinculado a outro usuário.");
        } else {
            call.json(200, comDataBr(c));
        }
    }

    /** The full registration (CadastroForte keys, date yyyy-MM-dd); the user's IdConsumidor is set from then on. */
    private void cadastrarConsumidor(LocalServer.Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        JsonObject body = call.json();
        String recusa = recusa(body);
        if (recusa == null && user.idConsumidor != 0) {
            recusa = "O usuário já possui cadastro completo.";
        }
        if (recusa != null) {
            call.message(409, recusa);
            return;
        }
        Store.Collection consumidores = consumidores(call.store);
        JsonObject c = consumidores.find("cpf", text(body, "cpf"));
        if (c == null) {
            c = consumidores.add("idConsumidor", body);
        } else if (deOutro(c, user)) {
            call.message(409, "Este CPF já está vinculado a outro usuário.");
            return;
        } else {
            merge(c, body);
        }
        c.addProperty("idUsuarioInternet", user.idUsuarioInternet);
        c.addProperty("email", user.email);
        user.idConsumidor = c.get("idConsumidor").getAsInt();
        call.json(201, c);
    }

    private void consumidorDoUsuario(LocalServer.Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        JsonObject c = consumidores(call.store).find("idConsumidor", user.idConsumidor);
        if (!String.valueOf(user.idUsuarioInternet).equals(call.param("id"))) {
            call.message(404, "Cadastro não encontrado.");
            return;
        }
        // no consumer yet: a 200 with no personal data (idConsumidor 0, sexo 0: none chosen), which each caller takes
        JsonObject answer;
        if (c == null) {
            answer = new JsonObject();
            answer.addProperty("idConsumidor", 0);
            answer.addProperty("sexo", 0);
        } else {
            answer = comDataBr(c);
        }
        answer.addProperty("email", user.email);
        call.json(200, answer);
    }

    /** Update of the user's own consumer; a refusal is plain text (the app shows the body as it is). */
    private void atualizarConsumidor(LocalServer.Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        JsonObject c = consumidores(call.store).find("idConsumidor", call.param("id"));
        if (c == null || user.idConsumidor != c.get("idConsumidor").getAsInt()) {
            call.text(409, "Cadastro não encontrado para este usuário.");
            return;
        }
        JsonObject body = call.json();
        body.remove("cpf");
        String recusa = recusa(body);
        if (recusa != null) {
            call.text(409, recusa);
            return;
        }
        merge(c, body);
        call.message(200, "Cadastro atualizado.");
    }

    private static boolean deOutro(JsonObject consumidor, Store.User user) {
        return consumidor.has("idUsuarioInternet") && consumidor.get("idUsuarioInternet").getAsInt() != user.idUsuarioInternet;
    }

    /** What the real service refuses in a registration, or null. */
    private static String recusa(JsonObject body) {
        if (text(body, "nome").trim().split("\\s+").length < 2) {
            return "Informe o nome completo.";
        }
        if (body.has("cpf") && !text(body, "cpf").matches("\\d{11}")) {
            return "CPF inválido.";
        }
        try {
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd");
            iso.setLenient(false);
            iso.parse(text(body, "dataNascimento"));
        } catch (java.text.ParseException e) {
            return "Data de nascimento inválida.";
        }
        return null;
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            if (!e.getKey().equals("idConsumidor")) {
                into.add(e.getKey(), e.getValue());
            }
        }
    }

    /** A copy with dataNascimento as dd/MM/yyyy, the form the app's screens compare and parse. */
    private static JsonObject comDataBr(JsonObject c) throws Exception {
        JsonObject copy = c.deepCopy();
        copy.addProperty("dataNascimento", new SimpleDateFormat("dd/MM/yyyy").format(
                new SimpleDateFormat("yyyy-MM-dd").parse(text(c, "dataNascimento"))));
        return copy;
    }

    private static JsonObject userJson(Store.User user) {
        JsonObject o = new JsonObject();
        o.addProperty("id", user.id);
        o.addProperty("Nome", user.nome);
        o.addProperty("Email", user.email);
        o.addProperty("IdUsuarioInternet", user.idUsuarioInternet);
        o.addProperty("IdConsumidor", user.idConsumidor);
        return o;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** A 400 as the app's ProconHelper.request reads it: "error_description". */
    private static void error(LocalServer.Call call, String error, String description) throws Exception {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        call.json(400, o);
    }
}

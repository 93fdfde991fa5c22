// Local stand-in for the Procon sign-in services (servicos.procon.sp.gov.br/api/seguranca/token and /usuarios), for
// local runs and tests: users sign up and sign in with their password and get an access token.
package localserver;

import com.google.gson.JsonObject;

import java.util.Map;

final class AccountRoutes implements LocalServer.Routes {

    @Override
    public void register(LocalServer server) {
        server.route("POST", "/api/seguranca/token", this::token);
        server.route("POST", "/api/seguranca/usuarios", this::signUp);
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

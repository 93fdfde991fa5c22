// In-memory state of the local stand-in for the Procon web services (for local runs and tests): users and tokens,
// plus generic collections (consumidores, fichas, interacoes, anexos, denuncias...) that the areas fill.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Store {

    public static final class User {
        public String id;
        public int idUsuarioInternet;
        /** 0 until the full registration (consumidor) is done. */
        public int idConsumidor;
        public String nome;
        public String email;
        public String senha;
    }

    /** A list of JSON objects with its own id counter. */
    public static final class Collection {
        public final List<JsonObject> items = new ArrayList<>();
        private long lastId;

        public long nextId() {
            return ++lastId;
        }

        /** Gives the object the next id under idKey, stores and returns it. */
        public JsonObject add(String idKey, JsonObject item) {
            item.addProperty(idKey, nextId());
            items.add(item);
            return item;
        }

        /** The first item whose key has this value (compared as text), or null. */
        public JsonObject find(String key, Object value) {
            for (JsonObject item : items) {
                if (item.has(key) && !item.get(key).isJsonNull() && item.get(key).getAsString().equals(String.valueOf(value))) {
                    return item;
                }
            }
            return null;
        }

        /** All items whose key has this value, as a JSON array. */
        public JsonArray where(String key, Object value) {
            JsonArray list = new JsonArray();
            for (JsonObject item : items) {
                if (item.has(key) && !item.get(key).isJsonNull() && item.get(key).getAsString().equals(String.valueOf(value))) {
                    list.add(item);
                }
            }
            return list;
        }
    }

    public final List<User> users = new ArrayList<>();
    /** Issued access tokens; the value is the user, or null for a token issued to a client (no user). */
    public final Map<String, User> tokens = new HashMap<>();
    private final Map<String, Collection> collections = new HashMap<>();
    private int lastUserId;
    private int lastProtocolo;

    Store() {
        for (JsonElement e : LocalServer.data("usuarios.json").getAsJsonArray()) {
            JsonObject u = e.getAsJsonObject();
            addUser(u.get("Nome").getAsString(), u.get("Email").getAsString(), u.get("Password").getAsString());
        }
    }

    /** The named collection ("consumidores", "fichas", "interacoes", "anexos", "denuncias"...), made on first use. */
    public Collection collection(String name) {
        return collections.computeIfAbsent(name, n -> new Collection());
    }

    public User addUser(String nome, String email, String senha) {
        User u = new User();
        u.idUsuarioInternet = ++lastUserId;
        u.id = String.valueOf(u.idUsuarioInternet);
        u.nome = nome;
        u.email = email;
        u.senha = senha;
        users.add(u);
        return u;
    }

    public User userByEmail(String email) {
        for (User u : users) {
            if (u.email != null && u.email.equalsIgnoreCase(email == null ? null : email.trim())) {
                return u;
            }
        }
        return null;
    }

    public User userById(int idUsuarioInternet) {
        for (User u : users) {
            if (u.idUsuarioInternet == idUsuarioInternet) {
                return u;
            }
        }
        return null;
    }

    /** A new access token for the user (null: a client token, accepted on calls but carrying no user). */
    public String issueToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    /** Next protocol number, like 2019.05/000123. */
    public String nextProtocolo() {
        return new SimpleDateFormat("yyyy.MM").format(new Date()) + String.format("/%06d", ++lastProtocolo);
    }

    /**
     * A new case (ficha) of the user in collection "fichas": id and idFichaAtendimento, protocolo, idTipoAtendimento
     * (1 consulta, 2 reclamacao), codigoStatus with its status text (see setStatus), data/dataSolicitacao (dd/MM/yyyy),
     * idUsuarioInternet, idConsumidor. The area adds its own fields.
     */
    public JsonObject newFicha(User user, int idTipoAtendimento, int codigoStatus) {
        Collection fichas = collection("fichas");
        long id = fichas.nextId();
        JsonObject f = new JsonObject();
        f.addProperty("id", id);
        f.addProperty("idFichaAtendimento", id);
        f.addProperty("protocolo", nextProtocolo());
        f.addProperty("idTipoAtendimento", idTipoAtendimento);
        String hoje = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        f.addProperty("data", hoje);
        f.addProperty("dataSolicitacao", hoje);
        f.addProperty("idUsuarioInternet", user.idUsuarioInternet);
        f.addProperty("idConsumidor", user.idConsumidor);
        setStatus(f, codigoStatus);
        fichas.items.add(f);
        return f;
    }

    /**
     * Sets codigoStatus and status, the text for that code in data file statusfichas.json ([{codigo, descricao}]); without
     * that file only the code is set.
     */
    public void setStatus(JsonObject ficha, int codigoStatus) {
        ficha.addProperty("codigoStatus", codigoStatus);
        if (Store.class.getResource("/statusfichas.json") == null) {
            return;
        }
        for (JsonElement e : LocalServer.data("statusfichas.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("codigo").getAsInt() == codigoStatus) {
                ficha.addProperty("status", e.getAsJsonObject().get("descricao").getAsString());
            }
        }
    }
}

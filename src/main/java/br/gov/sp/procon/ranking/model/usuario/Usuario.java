/*
 * Plain data bean mapping a user record to JSON through Gson. It holds identity, name, email and
 * password, plus token fields (access_token, expires_in, token_type), a message and a current/new
 * password pair. Each JSON key comes from @SerializedName, so renaming a Java field leaves the
 * wire format unchanged, while editing an annotation changes it. Only id, Nome, Email and Password
 * carry @Expose, which matters when the Gson instance excludes unexposed fields. The class is
 * Serializable with a fixed serialVersionUID, and UsuarioForte extends it.
 */
package br.gov.sp.procon.ranking.model.usuario;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Usuario implements Serializable {

    /**
     * Kept fixed so that Java deserialization accepts instances written before later field
     * changes; altering it makes previously serialized objects fail with InvalidClassException.
     */
    private static final long serialVersionUID = -7135880389356928870L;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("Nome")
    private String name;

    @Expose
    @SerializedName("Email")
    private String email;

    @Expose
    @SerializedName("Password")
    private String senha;

    @SerializedName("IdUsuarioInternet")
    private String IdUsuarioInternet;

    @SerializedName("idConsumidor")
    private String idConsumidor;

    @SerializedName("access_token")
    private String accessToken;

    /**
     * Held as a String exactly as received; nothing in this class converts it to a number.
     */
    @SerializedName("expires_in")
    private String expires_in;

    @SerializedName("token_type")
    private String tokenType;

    @SerializedName("message")
    private String message;


    @SerializedName("SenhaAtual")
    private String SenhaAtual;

    @SerializedName("NovaSenha")
    private String NovaSenha;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getIdConsumidor() {
        return idConsumidor;
    }

    public void setIdConsumidor(String idConsumidor) {
        this.idConsumidor = idConsumidor;
    }

    public String getIdUsuarioInternet() {
        return IdUsuarioInternet;
    }

    public void setIdUsuarioInternet(String idUsuarioInternet) {
        IdUsuarioInternet = idUsuarioInternet;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSenhaAtual() {
        return SenhaAtual;
    }

    public void setSenhaAtual(String senhaAtual) {
        SenhaAtual = senhaAtual;
    }

    public String getNovaSenha() {
        return NovaSenha;
    }

    public void setNovaSenha(String novaSenha) {
        NovaSenha = novaSenha;
    }

}

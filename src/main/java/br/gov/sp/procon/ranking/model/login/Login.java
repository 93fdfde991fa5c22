/*
 * Carries the username and password given at construction, with grantType preset to "password";
 * the fields are only read after that.
 */
package br.gov.sp.procon.ranking.model.login;

/**
 * The credentials of a sign-in: an OAuth2 password grant.
 */
public class Login {

    private String username;
    private String password;
    /**
     * No setter exists, so every instance reports the password grant.
     */
    private String grantType = "password";

    public Login(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getGrantType() {
        return grantType;
    }
}

/*
 * Keeps the signed-in user in local storage through UsuarioDAO and starts the sign-in and sign-up
 * tasks, handing each task the caller's delegate. getUserLogado takes the first row that
 * selectUserLogado returns, or null when there is none, and isUserLogado only tests that result.
 * saveUsuarioLogado deletes the stored user before saving the new one, so a later sign-in replaces
 * the earlier one.
 */
package br.gov.sp.procon.ranking.util;

import android.content.Context;

import java.util.List;

import br.gov.sp.procon.ranking.dao.UsuarioDAO;
import br.gov.sp.procon.ranking.inteface.CadastroDelegate;
import br.gov.sp.procon.ranking.inteface.LoginDelegate;
import br.gov.sp.procon.ranking.model.login.Login;
import br.gov.sp.procon.ranking.model.usuario.Usuario;
import br.gov.sp.procon.ranking.task.login.CadastroTask;
import br.gov.sp.procon.ranking.task.login.LoginTask;

/**
 * The signed-in user, kept in the USUARIO table, and the calls that sign in and sign up.
 */
public class UserUtil {

    private Context context;
    private UsuarioDAO usuarioDAO;

    public UserUtil(Context context) {
        this.context = context;
        this.usuarioDAO = new UsuarioDAO(context);
    }

    public boolean isUserLogado() {
        return getUserLogado() != null;
    }

    public Usuario getUserLogado() {
        List<Usuario> usuarios = usuarioDAO.selectUserLogado();
        return usuarios.isEmpty() ? null : usuarios.get(0);
    }

    public void saveUsuarioLogado(Usuario usuario) {
        // Deleting first keeps the table down to the single user that getUserLogado reads.
        usuarioDAO.deleteUserLogado();
        usuarioDAO.salvar(usuario);
    }

    public void deslogarUsuario() {
        usuarioDAO.deleteUserLogado();
    }

    public void deleteUserLogado() {
        usuarioDAO.deleteUserLogado();
    }

    public void autenticaUsuario(String login, String senha, LoginDelegate delegate) {
        new LoginTask(delegate, context).execute(new Login(login, senha));
    }

    public void registerUsuario(Usuario usuario, CadastroDelegate delegate) {
        new CadastroTask(delegate, context).execute(usuario);
    }
}

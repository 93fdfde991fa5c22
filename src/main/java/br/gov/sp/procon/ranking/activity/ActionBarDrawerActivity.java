/*
 * Runs the app's main screen: a toolbar and a navigation drawer whose items either swap one of
 * three fragments into the content frame or start other activities and browser intents. On the
 * first run, when the BANCO_POPULADO preference is missing, it starts CdcTask. onTaskComplete then
 * stores the returned Cdc tree through CdcDAO and sets the flag, so later launches skip the
 * download. The drawer's logado and nao_logado groups and the header's name and email follow
 * UserUtil's login state, refreshed on resume and after a logout. onCreate's step order matters
 * because later steps read views and lists built by earlier ones.
 */
package br.gov.sp.procon.ranking.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.login.AlterarEmailActivity;
import br.gov.sp.procon.ranking.activity.login.AlterarSenhaActivity;
import br.gov.sp.procon.ranking.activity.login.CadastroDadosPessoaisActivity;
import br.gov.sp.procon.ranking.activity.login.LoginActivity;
import br.gov.sp.procon.ranking.activity.login.MeuCadastroActivity;
import br.gov.sp.procon.ranking.dao.CdcDAO;
import br.gov.sp.procon.ranking.enums.TipoCadastroEnum;
import br.gov.sp.procon.ranking.fragments.MenuFragment;
import br.gov.sp.procon.ranking.fragments.OuvidoriaFragment;
import br.gov.sp.procon.ranking.fragments.SobreSPServicosFragment;
import br.gov.sp.procon.ranking.inteface.CdcInterfaceTask;
import br.gov.sp.procon.ranking.inteface.LoginDelegate;
import br.gov.sp.procon.ranking.model.Cdc;
import br.gov.sp.procon.ranking.res.LoginRes;
import br.gov.sp.procon.ranking.task.CdcTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.UserUtil;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Acts as the CdcTask callback, the drawer item listener and the login result delegate all at
 * once.
 */
public class ActionBarDrawerActivity extends AppCompatActivity implements CdcInterfaceTask, NavigationView.OnNavigationItemSelectedListener, LoginDelegate {

	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private NavigationView navigationView;
	private Toolbar toolbar;
	/**
	 * Indices 0, 1 and 2 are the home, ouvidoria and sobre fragments; they are created once, so
	 * selecting an item again reuses the same instance.
	 */
	private List<Fragment> fragmentList;

	private CharSequence mTitle;
	/**
	 * Created only in onTaskComplete and closed right after saving, so it is null outside that
	 * window.
	 */
	private CdcDAO cdcDAO;

	private SharedPreferences pref;
	private UserUtil userUtil;

	private TextView tvUsername, tvUseremail;

	/**
	 * Closing is delayed so the drawer slides shut after the chosen item's action has started.
	 */
	private static final long DRAWER_CLOSE_DELAY_MS = 350;
	private final Handler mDrawerActionHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_actionbar_drawer);

		setToolbar();
		inflateComponents();
		setListeners();

		retrievePreferencesParam();
		// A null or empty flag both trigger the download. The flag becomes "1" only after a
		// non-empty result is saved, so a failed or empty download is retried the next time the
		// activity is created.
		if(pref.getString("BANCO_POPULADO", null) == null || pref.getString("BANCO_POPULADO", null).isEmpty()) {
			executeCDCTask();
		}

		instantiateUserUtil();

		// Must precede initDrawer, which navigates to fragmentList.get(0).
		instantiateFragments();
		initDrawer();

		setHeader();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from the login or logout screens updates the
		// visible menu groups and header.
		updateNavigationGroupVisible(userUtil.isUserLogado());
	}

	private void setToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// The ActionBarDrawerToggle built in inflateComponents turns this home button into the
		// drawer icon.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mTitle = getTitle();
	}

	private void inflateComponents() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		navigationView = (NavigationView) findViewById(R.id.navigation_view);
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close);

		View headerLayout = navigationView.getHeaderView(0);
		tvUsername = (TextView) headerLayout.findViewById(R.id.username);
		tvUseremail = (TextView) headerLayout.findViewById(R.id.useremail);
	}

	private void setListeners() {
		navigationView.setNavigationItemSelectedListener(this);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		mDrawerToggle.syncState();
	}

	private void retrievePreferencesParam() {
		// Mode 0 is MODE_PRIVATE; onTaskComplete writes the flag to this same CDC_PROCON file.
		pref = getSharedPreferences("CDC_PROCON", 0); // 0 - for private mode
	}
	
	private void executeCDCTask() {
		new CdcTask(this).execute();
	}

	private void instantiateUserUtil() {
		userUtil = new UserUtil(ActionBarDrawerActivity.this);
	}

	private void setHeader() {
		// With nobody logged in, both header lines use GONE rather than INVISIBLE, so they take no
		// space in the header.
		if (userUtil != null && userUtil.isUserLogado()) {
			tvUsername.setVisibility(View.VISIBLE);
			tvUseremail.setVisibility(View.VISIBLE);

			tvUsername.setText(userUtil.getUserLogado().getName());
			tvUseremail.setText(userUtil.getUserLogado().getEmail());
		} else {
			tvUsername.setVisibility(View.GONE);
			tvUseremail.setVisibility(View.GONE);
		}
	}
	
	private void instantiateFragments() {
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new MenuFragment());

		fragmentList.add(new OuvidoriaFragment());
		fragmentList.add(new SobreSPServicosFragment());
	}

	private void initDrawer(){
		// The assignment inside the call sets mTitle first, because the setTitle override shows
		// mTitle and ignores its argument.
		setTitle(mTitle = getResources().getString(R.string.app_name));
		navigate(fragmentList.get(0));
		// Marks the first menu item checked to match the fragment just shown.
		navigationView.getMenu().getItem(0).setChecked(true);
		
	}

	private void updateNavigationGroupVisible(boolean input){
		// Exactly one of the two groups is visible at any time, chosen by the login state.
		navigationView.getMenu().setGroupVisible(R.id.logado, input);
		navigationView.getMenu().setGroupVisible(R.id.nao_logado, !input);
		setHeader();
	}

	private void forwardToLoginActivity() {
		Intent loginIntent = new Intent(ActionBarDrawerActivity.this, LoginActivity.class);
		loginIntent.putExtra("TIPO_CADASTRO_ENUM_PARAM", TipoCadastroEnum.FRACO);
		startActivity(loginIntent);
	}
	
	/**
	 * Depth-first save: each node is saved before its chapters, and each chapter gets its parent's
	 * codigo as codigoNo. For example, root A with codigo "1" and chapters B and C: A is saved
	 * unchanged (codigo argument null), then B and C get codigoNo "1" and are saved, followed by
	 * their own chapters.
	 */
	private void salvar(List<Cdc> cdcs, String codigo) {
		for(int i=0; i < cdcs.size(); i++) {
			if (codigo != null) {
				cdcs.get(i).setCodigoNo(codigo);
			}
			cdcDAO.salvar(cdcs.get(i));

			if (cdcs.get(i).getCapitulos() != null) {
				salvar(cdcs.get(i).getCapitulos(), cdcs.get(i).getCodigo());
			}
		}
	}
	
	private void navigate(Fragment fragment) {
		FragmentManager fragmentManager = getFragmentManager();
		// replace removes whatever fragment currently fills content_frame.
		fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open drawer and only leaves the activity when the drawer is already
		// closed.
		if(mDrawerLayout.isDrawerOpen(GravityCompat.START))
			mDrawerLayout.closeDrawer(GravityCompat.START);
		else
			super.onBackPressed();
	}

	@Override
	public void setTitle(CharSequence title) {
		// Shows mTitle, not the argument, so callers must assign mTitle before calling.
		getSupportActionBar().setTitle(mTitle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes taps on the drawer icon, opening or closing the drawer.
		if(mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		item.getItemId();
		
		return super.onOptionsItemSelected(item);
	}


	/**
	 * Given to the yes/no dialog of the sair item. It clears the stored user, then shows the
	 * logged-out group and hides the header through updateNavigationGroupVisible.
	 */
	DialogInterface.OnClickListener listener = (dialog, which) -> {
		userUtil.deslogarUsuario();
		updateNavigationGroupVisible(userUtil.isUserLogado());
	};

	@Override
	public boolean onNavigationItemSelected(MenuItem menuItem) {
		Fragment fragment = null;
		switch (menuItem.getItemId()) {
			case R.id.entrar:
				forwardToLoginActivity();
				break;
			case R.id.meucadastro:
				forwardCadastroActivity();
				break;
			case R.id.alterarsenha:
				startActivity(new Intent(ActionBarDrawerActivity.this, AlterarSenhaActivity.class));
				break;
			case R.id.sair:
				Alert.mostrarDialogSimNao("Deseja realmente sair do aplicativo?", this, listener,null);
				break;
			case R.id.alteraremail:
				startActivity(new Intent(ActionBarDrawerActivity.this, AlterarEmailActivity.class));
				break;
			case R.id.home:
				fragment = fragmentList.get(0);
				mTitle = getResources().getString(R.string.app_name);
				break;
			case R.id.canais:
				Intent canais = new Intent(ActionBarDrawerActivity.this, FaleConoscoActivity.class);
				startActivity(canais);
				mTitle = "Canais de Atendimento";
				break;
			case R.id.codDefesa:
				Uri codDefesaURI = Uri.parse("https://www.procon.sp.gov.br/codigo-de-defesa-do-consumidor/");
				Intent codDefesa = new Intent(Intent.ACTION_VIEW, codDefesaURI);
				startActivity(codDefesa);
				mTitle = "Canais de Atendimento";
				break;
			case R.id.ouvidoria:
				fragment = fragmentList.get(1);
				mTitle = getResources().getString(R.string.menu_ouvidoria);
				break;
			case R.id.sobre:
				fragment = fragmentList.get(2);
				mTitle = getResources().getString(R.string.menu_sobre);
				break;
			case R.id.cursos_palestras:
				Uri cpsURI = Uri.parse("https://www.procon.sp.gov.br/epdc/#epdc_inscricoesabertas");
				Intent palestras = new Intent(Intent.ACTION_VIEW, cpsURI);
				startActivity(palestras);
				break;
			case R.id.problemaAplicativo:
				startActivity(new Intent(ActionBarDrawerActivity.this, ProblemaAplicativoActivity.class));
				break;
			case R.id.portalTransparencia:
				Uri uri = Uri.parse("http://www1.procon.sp.gov.br/categoria.asp?id=1288");
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
				break;
		}

		// Only the home, ouvidoria and sobre items replace the content and become checked. The other
		// items open an activity or the browser and leave the current fragment in place.
		if(fragment != null){
			menuItem.setChecked(true);
			navigate(fragment);
			setTitle(mTitle);
		}
		// Runs for every item, including those that leave for another activity or the browser.
		mDrawerActionHandler.postDelayed(() -> mDrawerLayout.closeDrawer(GravityCompat.START), DRAWER_CLOSE_DELAY_MS);

		return true;
	}

	private void forwardCadastroActivity() {
		// An idConsumidor of 0 opens CadastroDadosPessoaisActivity and any other number opens
		// MeuCadastroActivity; a non-numeric id makes parseInt throw NumberFormatException.
		startActivity(Integer.parseInt(userUtil.getUserLogado().getIdConsumidor()) == 0
				? new Intent(ActionBarDrawerActivity.this, CadastroDadosPessoaisActivity.class)
				: new Intent(ActionBarDrawerActivity.this, MeuCadastroActivity.class));
	}

	@Override
	public void onTaskComplete(List<Cdc> result) throws ExecutionException {
		// A null or empty result saves nothing and leaves the flag unset, so the download runs
		// again on a later start.
		if(result != null && result.size()>0) {
			cdcDAO = new CdcDAO(this);
			salvar(result, null);
			cdcDAO.closeDB();

			//Seta que o banco foi populado.
			SharedPreferences.Editor editor = getSharedPreferences("CDC_PROCON", 0).edit();
			editor.putString("BANCO_POPULADO", "1");
			// commit writes synchronously, so the flag is on disk before this callback returns.
			editor.commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the toolbar holds no option items besides
		// the drawer toggle.
		return true;
	}

	@Override
	public void onLoginResult(LoginRes result) {
		if (result != null) {
			// On status 200 the stored user is cleared before the new one is saved, which replaces
			// any previous session. Other codes show the server's message.
			if (result.getStatusCode() == 200) {

				userUtil.deslogarUsuario();
				userUtil.saveUsuarioLogado(result.getUsuario());
			} else {
				Alert.showSimpleDialog(result.getMensagem(), this, null);
			}
		} else {
			Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}

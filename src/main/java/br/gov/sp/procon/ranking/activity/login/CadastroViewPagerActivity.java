/*
 * Runs a two-page registration wizard on a ViewPager, with a personal-data page followed by an
 * address page. The next, previous and finish buttons, and swipes, are gated by the current page's
 * validation methods. On finish, each page's object reference is merged into a UsuarioForte,
 * mapped to a CadastroForte request and sent through CadastroForteTask with the logged user's
 * token. Results come back through the delegate callbacks, and a 401 marks reenviarCadastro and
 * re-authenticates. The registration is then sent again from onLoginResult. In onCreate, views
 * must be found before listeners are attached, and the fragment list must be built before the
 * adapter that receives it.
 */
package br.gov.sp.procon.ranking.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.BaseActivity;
import br.gov.sp.procon.ranking.adapter.CadastroForteFragmentPageAdapter;
import br.gov.sp.procon.ranking.fragments.BaseFragment;
import br.gov.sp.procon.ranking.fragments.CadastroDadosPessoaisFragment;
import br.gov.sp.procon.ranking.fragments.CadastroEnderecoPessoalFragment;
import br.gov.sp.procon.ranking.inteface.CadastroDelegate;
import br.gov.sp.procon.ranking.inteface.CadastroForteDelegate;
import br.gov.sp.procon.ranking.inteface.LoginDelegate;
import br.gov.sp.procon.ranking.model.CadastroForte;
import br.gov.sp.procon.ranking.model.usuario.EnderecoUsuario;
import br.gov.sp.procon.ranking.model.usuario.UsuarioForte;
import br.gov.sp.procon.ranking.res.CadastroForteRes;
import br.gov.sp.procon.ranking.res.LoginRes;
import br.gov.sp.procon.ranking.task.login.CadastroForteTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.Mask;
import br.gov.sp.procon.ranking.util.UserUtil;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class CadastroViewPagerActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, CadastroDelegate, LoginDelegate, CadastroForteDelegate {
   private ViewPager viewPager;
   private CirclePageIndicator cpIndicator;
   /**
    * The same instances go to the adapter and are later read for validation and object references,
    * so a page index is also an index into this list.
    */
   private List<Fragment> fragmentList;
   private FragmentPagerAdapter adapterViewPager;
   private TextView tvProximo;
   private TextView tvAnterior;
   private TextView tvFinalizar;
   private UsuarioForte usuarioForte;
   private UserUtil userUtil;
   /**
    * Set when a response is 401. onLoginResult clears it after a 200 and sends the registration
    * again, so a request is resent only once per successful login.
    */
   private boolean reenviarCadastro;
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      setContentView(R.layout.activity_view_pager);
      
      this.setToolbar();
      this.inflateView();
      this.setListeners();
      this.instantiateFragments();
      this.setPageAdapter();
      this.instantiateUserUtil();
   }

   private void setToolbar() {
      final Toolbar toolbar = findViewById(R.id.toolbar);

      this.setSupportActionBar(toolbar);
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
   }
   
   private void inflateView() {
     this.viewPager = findViewById(R.id.pager);
     this.cpIndicator = findViewById(R.id.indicator);
     this.tvProximo = findViewById(R.id.tv_proximo);
     this.tvAnterior = findViewById(R.id.tv_anterior);
     this.tvFinalizar = findViewById(R.id.tv_finalizar);
   }
   
   private void setListeners(){
      this.tvProximo.setOnClickListener(this);
      this.tvAnterior.setOnClickListener(this);
      this.tvFinalizar.setOnClickListener(this);
      this.viewPager.addOnPageChangeListener(this);
   }
   
   private void instantiateFragments(){
      this.fragmentList = new ArrayList<>();
      fragmentList.add(new CadastroDadosPessoaisFragment());
      fragmentList.add(new CadastroEnderecoPessoalFragment());
   }
   
   private void setPageAdapter() {
      this.adapterViewPager = new CadastroForteFragmentPageAdapter(getSupportFragmentManager(), fragmentList);
      this.viewPager.setAdapter((CadastroForteFragmentPageAdapter)adapterViewPager);
      // Binding the indicator needs the adapter already set on the pager, so this line must stay
      // after setAdapter.
      this.cpIndicator.setViewPager(viewPager);
   }
   
   private void instantiateUserUtil(){
      this.userUtil = new UserUtil(this);
   }
   
   /**
    * Any action other than "ACTION_NEXT" counts as going back. With two pages, next is allowed
    * only at index 0 (0 < 1), and previous only at index 1.
    */
   private boolean canChangePage(String action){
      if(action.equals("ACTION_NEXT")){
         return this.viewPager.getCurrentItem() < adapterViewPager.getCount() - 1;
      } else {
         return this.viewPager.getCurrentItem() > 0;
      }
   }
   
   private void navigateToFragment(int position){
      this.viewPager.setCurrentItem(position);
      updateNavigateButtons();
   }
   
   /**
    * All three buttons are reset first, then adjusted for the page. At index 1 of 2, Proximo is
    * gone and Finalizar shows. At index 0, Anterior is INVISIBLE, so it keeps its space in the
    * layout.
    */
   private void updateNavigateButtons(){
      this.tvAnterior.setVisibility(View.VISIBLE);
      this.tvProximo.setVisibility(View.VISIBLE);
      this.tvFinalizar.setVisibility(View.GONE);
      
      if(this.viewPager.getCurrentItem() == adapterViewPager.getCount() - 1){
         this.tvProximo.setVisibility(View.GONE);
         this.tvFinalizar.setVisibility(View.VISIBLE);
      } else if(this.viewPager.getCurrentItem() == 0) {
         this.tvAnterior.setVisibility(View.INVISIBLE);
      }
   }
   
   /**
    * The runtime type of each page's getObjectReference decides its slot, and a later page of the
    * same type overwrites an earlier one. If no UsuarioForte is found, the field becomes null, and
    * any address or password found is dropped.
    */
   private void createUsuarioForte(){
      UsuarioForte usuarioForte = null;
      EnderecoUsuario enderecoUsuario = null;
      String senhaUsuario = null;

      for(Fragment fragment : fragmentList){
         if(fragment instanceof BaseFragment){
            Object objectReference = ((BaseFragment)fragment).getObjectReference();
            
            if(objectReference instanceof UsuarioForte){
               usuarioForte = (UsuarioForte)objectReference;
            } else if(objectReference instanceof EnderecoUsuario){
               enderecoUsuario = (EnderecoUsuario)objectReference;
            } else if(objectReference instanceof String) {
               senhaUsuario = (String)objectReference;
            }
         }
      }
      
      if(usuarioForte != null){
         if(enderecoUsuario != null){
            usuarioForte.setEnderecoUsuario(enderecoUsuario);
         }
         
         if(senhaUsuario != null){
            usuarioForte.setSenha(senhaUsuario);
         }
      }
      
      this.usuarioForte = usuarioForte;
   }

   /**
    * Reads the usuarioForte field, so createUsuarioForte must have run first, and the field must
    * hold a user with an address.
    */
   public CadastroForte getCadastroForte(){
      CadastroForte cadastroForte = new CadastroForte();

      cadastroForte.setNomeSocial(usuarioForte.getNomeSocial());
      cadastroForte.setEmail(usuarioForte.getEmail());
      cadastroForte.setNome(usuarioForte.getName());

      // Only the exact text "Masculino" maps to 1; anything else, null included, maps to 2. The
      // same variable is then reused for genero with "Masculinidade".
      Integer sexo = 2; //valor padrão quando não for masculino

      if(usuarioForte.getSexo() != null && usuarioForte.getSexo().equals("Masculino")){
         sexo = 1;
      }

      cadastroForte.setSexo(sexo);

      sexo = 2; //valor padrão quando não for masculinidade

      if(usuarioForte.getGenero() != null && usuarioForte.getGenero().equals("Masculinidade")){
         sexo = 1;
      }

      cadastroForte.setGenero(sexo);
      // CPF, CEP and both phones pass through Mask.unmask before being placed in the request.
      cadastroForte.setCPF(Mask.unmask(usuarioForte.getCpf()));
      cadastroForte.setRG(usuarioForte.getRg());
      cadastroForte.setOrgaoEmissor(usuarioForte.getOrgaoEmissor());
      cadastroForte.setOrgaoEmissorUF(usuarioForte.getOrgaoEmissorUF());
      cadastroForte.setDataNascimento(String.valueOf(usuarioForte.getDataNasc()));
      
      if(usuarioForte.isPortadorDeficiencia()) {
         cadastroForte.setPossuiDeficiencia(true);
         cadastroForte.setIdTipoDeficiencia(Integer.parseInt(usuarioForte.getTipoDeficiencia()));
         
         // The type is parsed again here. "0" sends id 0 plus the free-text outroTipoDeficiencia,
         // while "3" sends id 3 only.
         if(Integer.parseInt(usuarioForte.getTipoDeficiencia()) == 0) {
            cadastroForte.setOutroTipoDeficiencia(usuarioForte.getOutroTipoDeficiencia());
         }
      } else {
         cadastroForte.setPossuiDeficiencia(false);
         cadastroForte.setIdTipoDeficiencia(null);
      }
      
      cadastroForte.setCEP(Mask.unmask(usuarioForte.getEnderecoUsuario().getCep()));
      cadastroForte.setLogradouro(usuarioForte.getEnderecoUsuario().getLogradouro());
      cadastroForte.setNumero(usuarioForte.getEnderecoUsuario().getNumero());
      cadastroForte.setComplemento(usuarioForte.getEnderecoUsuario().getComplemento());
      cadastroForte.setBairro(usuarioForte.getEnderecoUsuario().getBairro());
      cadastroForte.setCidade(usuarioForte.getEnderecoUsuario().getCidade());
      cadastroForte.setUF(usuarioForte.getEnderecoUsuario().getEstado());
      cadastroForte.setTelefone(Mask.unmask(usuarioForte.getEnderecoUsuario().getTelefoneFixo()));
      cadastroForte.setCelular(Mask.unmask(usuarioForte.getEnderecoUsuario().getCelular()));
      cadastroForte.setIdMunicipio(usuarioForte.getEnderecoUsuario().getIdMunicipio());
      // Replaces the email copied at the start with the logged user's email, and the id comes from
      // parsing that user's idUsuarioInternet.
      cadastroForte.setEmail(userUtil.getUserLogado().getEmail());
      cadastroForte.setIdUsuarioInternet(Integer.parseInt(userUtil.getUserLogado().getIdUsuarioInternet()));

      return cadastroForte;
   }

   /**
    * The request is rebuilt on every call, and the token is read from the stored user at call
    * time. A resend after re-login therefore uses the session saved by onLoginResult.
    */
   private void doRegister(){
      Object[] paramObjetos = new Object[3];

      paramObjetos[0] = this.getCadastroForte();
      paramObjetos[1] = userUtil.getUserLogado().getAccessToken();
      paramObjetos[2] = userUtil.getUserLogado().getTokenType();

      new CadastroForteTask(this, this).execute(paramObjetos);
   }
   
   /**
    * Hands the merged user back to the caller under "USUARIO_PARAM" with result code 1, then
    * closes.
    */
   private void returnToLogin(){
      Intent intent = new Intent();
      intent.putExtra("USUARIO_PARAM", usuarioForte);
      setResult(1, intent);
      finish();
   }
   
   @Override
   public void onBackPressed() {
      // Only the dialog's positive action sets result 300 and closes. Passing null as the other
      // listener leaves the screen open.
      Alert.showConfirmDialog(getResources().getString(R.string.msg_confirmar_sair_cadastro), this,
      (DialogInterface dialog, int which) -> {
         setResult(300);
         finish();
      }, null, Alert.AlertType.WARN);
   }
   
   @Override
   public boolean onOptionsItemSelected(MenuItem item){
      
      if (item.getItemId() == android.R.id.home){
         Alert.showConfirmDialog(getResources().getString(R.string.msg_confirmar_sair_cadastro), this,
         (DialogInterface dialog, int which) -> {
            setResult(300);
            finish();
         }, null, Alert.AlertType.WARN);
      }

      // super still runs after the dialog is shown, and its return value is passed back.
      return super.onOptionsItemSelected(item);
   }
   
   @Override
   public void onClick(View view) {
      // Next checks the current page with isValidInformaion, and Previous checks it with
      // isValidInformaionBack. A failed check shows msg_preencha_campos and stays on the page.
      switch (view.getId()){
         case R.id.tv_proximo:
            if(this.canChangePage("ACTION_NEXT")){
               
               Fragment baseFragment = fragmentList.get(this.viewPager.getCurrentItem());
               
               if(baseFragment instanceof BaseFragment && ((BaseFragment)baseFragment).isValidInformaion()){
                  this.navigateToFragment(this.viewPager.getCurrentItem() + 1);
               } else {
                  Alert.showConfirmDialog(getResources().getString(R.string.msg_preencha_campos), this, null, null);
               }
            }
            break;
   
         case R.id.tv_anterior:
            if(this.canChangePage("ACTION_PREVIOUS")){
   
               Fragment baseFragment = fragmentList.get(this.viewPager.getCurrentItem());

               if(baseFragment instanceof BaseFragment && ((BaseFragment)baseFragment).isValidInformaionBack()){
                  this.navigateToFragment(this.viewPager.getCurrentItem() - 1);
               } else {
                  Alert.showConfirmDialog(getResources().getString(R.string.msg_preencha_campos), this, null, null);
               }
            }
            break;
   
         case R.id.tv_finalizar:
            Fragment baseFragment = fragmentList.get(this.viewPager.getCurrentItem());
            if(baseFragment instanceof BaseFragment && ((BaseFragment)baseFragment).isValidInformaion()){
               // createUsuarioForte must run before doRegister, because getCadastroForte reads the
               // field it sets.
               createUsuarioForte();
               doRegister();
            } else {
               Alert.showConfirmDialog(getResources().getString(R.string.msg_preencha_campos), this, null, null);
            }
            break;
      }
   }
   
   @Override
   public void onPageScrolled(int i, float v, int i1) {
      // Deixa vazio
   }
   
   /**
    * Handles page changes made by swiping, which bypass the buttons' checks. Landing past index 0
    * with an invalid previous page sends the user back to it. Landing on index 0 while the next
    * page fails isValidInformaionBack moves the user forward again and shows an alert.
    */
   @Override
   public void onPageSelected(int position) {
      
      if(position > 0){
   
         // Uses getCurrentItem rather than position. With two pages, the only case here is
         // position 1, which reads index 0.
         Fragment previousFragment = fragmentList.get(this.viewPager.getCurrentItem() - 1);
          if(previousFragment instanceof BaseFragment && !((BaseFragment)previousFragment).isValidInformaion()){
            this.navigateToFragment(position - 1);
         } else {
            updateNavigateButtons();
         }
      } else if(position == 0) {
         Fragment nextFragment = fragmentList.get(this.viewPager.getCurrentItem() + 1);
         if(nextFragment instanceof BaseFragment && !((BaseFragment)nextFragment).isValidInformaionBack()){
            this.navigateToFragment(position + 1);
            Alert.showConfirmDialog(getResources().getString(R.string.msg_preencha_campos), this, null, null);
         } else {
            updateNavigateButtons();
         }
      }
   }
   
   @Override
   public void onPageScrollStateChanged(int i) {
      // Deixa vazio
   }
   
   @Override
   public void onCadastroResult(LoginRes loginRes) {
      if(loginRes != null){
   
         if(loginRes.getStatusCode() == 200 || loginRes.getStatusCode() == 201){

            if(loginRes.getUsuario() != null){
               // A 200 or 201 that carries a user logs in again with the stored email and
               // password. The result arrives in onLoginResult, where reenviarCadastro is still
               // false, so that screen finishes.
               userUtil.autenticaUsuario(userUtil.getUserLogado().getEmail(),
               userUtil.getUserLogado().getSenha(), this);
            }
         } else if(loginRes.getStatusCode() == 401) {
            reenviarCadastro = true;
            userUtil.autenticaUsuario(userUtil.getUserLogado().getEmail(), userUtil.getUserLogado().getSenha(), this);
         } else if(loginRes.getMensagem() != null){
            Alert.showSimpleDialog(loginRes.getMensagem(), this, null);
         }
      } else {
         Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
      }
   }
   
   @Override
   public void onLoginResult(LoginRes loginRes) {
      
      if(loginRes != null){
   
         // Only a 200 replaces the stored session, then resends a pending registration or closes
         // the screen; any other non-null status shows a message.
         if(loginRes.getStatusCode() == 200){
            // The old session is cleared before the new user is saved, so doRegister below reads
            // the fresh token.
            userUtil.deslogarUsuario();
            userUtil.saveUsuarioLogado(loginRes.getUsuario());
            if(reenviarCadastro){
               reenviarCadastro = false;
               doRegister();
            } else {
               finish();
            }
         } else {
            Alert.showSimpleDialog(loginRes.getMensagem() != null ? loginRes.getMensagem()
                  : getResources().getString(R.string.msg_problema_login), this, null);
         }
      } else {
         Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
      }
   }
   
   @Override
   public void onCadastroForteResult(CadastroForteRes cadastroForteRes) {
      if(cadastroForteRes != null){

         // A 201 with a body returns the user through returnToLogin. Without a body, the screen
         // still closes here, but without setting a result.
         if(cadastroForteRes.getStatusCode() == 201){
            if(cadastroForteRes.getCadastroForte() != null){
               returnToLogin();
            }

            finish();
         } else if(cadastroForteRes.getStatusCode() == 401) {
            // A 401 triggers a login; the registration is resent once it succeeds.
            reenviarCadastro = true;
            userUtil.autenticaUsuario(userUtil.getUserLogado().getEmail(), userUtil.getUserLogado().getSenha(), this);
         } else {
            Alert.showSimpleDialog(cadastroForteRes.getMensagem(), this, null);
         }
      } else {
         Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), this, null);
      }
   }
}

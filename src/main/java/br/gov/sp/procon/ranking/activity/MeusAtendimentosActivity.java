/*
 * Shows the logged-in user's service history as a list and lets it be filtered by ticket status.
 * On start it reads the service type from the intent, then sends the user to login or to full
 * registration, or else fetches the history; every child screen is opened with request code 1, and
 * onActivityResult reloads the history or closes this screen. Results from the history, status and
 * login tasks come back through the delegate callbacks; a 401 re-authenticates with the stored
 * email and password, and a successful login reloads the history. The filter menu fetches the
 * status list, shows a single-choice dialog and rebuilds the list from the last loaded history.
 */
package br.gov.sp.procon.ranking.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.login.CadastroDadosPessoaisActivity;
import br.gov.sp.procon.ranking.activity.login.LoginActivity;
import br.gov.sp.procon.ranking.activity.reclamacao.IdentificacaoActivity;
import br.gov.sp.procon.ranking.adapter.MeusAtendimentosAdapter;
import br.gov.sp.procon.ranking.enums.TipoCadastroEnum;
import br.gov.sp.procon.ranking.enums.TipoServicoEnum;
import br.gov.sp.procon.ranking.inteface.HistoricoDelegate;
import br.gov.sp.procon.ranking.inteface.LoginDelegate;
import br.gov.sp.procon.ranking.inteface.StatusFichaDelegate;
import br.gov.sp.procon.ranking.model.HistoricoItem;
import br.gov.sp.procon.ranking.model.StatusFicha;
import br.gov.sp.procon.ranking.res.HistoricoRes;
import br.gov.sp.procon.ranking.res.LoginRes;
import br.gov.sp.procon.ranking.res.StatusFichaRes;
import br.gov.sp.procon.ranking.task.HistoricoConsultaTask;
import br.gov.sp.procon.ranking.task.StatusFichaTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;
import br.gov.sp.procon.ranking.util.UserUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MeusAtendimentosActivity extends BaseActivity implements
        AdapterView.OnItemClickListener,
        HistoricoDelegate,
        LoginDelegate,
        StatusFichaDelegate
{
	// Atributo
	private UserUtil  userUtil;
	private ListView  lvHistorico;
	private ProconHelper proconHelper;
	private TipoServicoEnum tipoServicoEnum;
    /**
     * Copy of the last history, sorted with the highest id first; the list shown when no filter is
     * active.
     */
    private List<HistoricoItem> historicoItensList;
    /**
     * Unsorted history exactly as the server returned it; filtro reads from it, and it stays null
     * until a history load succeeds.
     */
    public List<HistoricoItem> historicoItems;
    private int itemSelected;

    private ArrayList<String> listaPesquisa = new ArrayList<>();
    private List<String> griditem = new ArrayList<String>();

    /**
     * Rows shown after a filter; null or empty means clicks index historicoItensList instead.
     */
    private List<HistoricoItem> listaFiltrada;

	// Métodos
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_meus_atendimentos);
		
		// Must run before the login branch below, which reads tipoServicoEnum.
		retrieveIntentParameters();
		/** Inicializando o UserUtil */
		instantiateUserUtil();
		
		/** Inicializando a Toolbar */
		setToolbar();
		
		/** Inicializando listview */
		this.lvHistorico = (ListView)findViewById(R.id.lv_meus_atend);

		/** Setando listeners */
		setListeners();
		
		proconHelper = new ProconHelper(); 
				
		/** Autenticando usuário */
		if (!userUtil.isUserLogado())
		{
			// LoginActivity returns here with request code 1, and a successful result loads the
			// history.
			forwardToLoginActivity();
		}
		// Verificando se o usuário é fraco e se está acessando a tela correta
		else if ((Integer.parseInt(userUtil.getUserLogado().getIdConsumidor()) == 0 && tipoServicoEnum.equals(TipoServicoEnum.RECLAMACAO)) ||
                 (Integer.parseInt(userUtil.getUserLogado().getIdConsumidor()) == 0 && tipoServicoEnum.equals(TipoServicoEnum.ATENDIMENTOESPECIAL)) )
		{
            // Reached only when idConsumidor parses to 0. forwardCadastroActivity opens the full
            // registration, and its result loads the history.
            forwardCadastroActivity();
		}
		else
		{
            try {
                searchHistorico();
            } catch (Exception ex) {

            }
		}
	}

	private void instantiateUserUtil()
	{
		userUtil = new UserUtil(this);
	}
	
	private void setToolbar()
	{
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		ActionBar actionBar = getSupportActionBar();  
		
		actionBar.setDisplayHomeAsUpEnabled(true);
	}
	
	private void setListeners()
	{
		// Clique na lista
		lvHistorico.setOnItemClickListener(this);
	}
	
	private void searchHistorico()
	{
		try {
            // Sends the user id and the token pair; the answer arrives in onHistoricoResult.
            new HistoricoConsultaTask(this, this).execute(userUtil.getUserLogado().getIdUsuarioInternet(), userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType());
        } catch (Exception ex) {

        }
	}
	
	private void updateListViewAdapter(List<HistoricoItem> historicoItemList)
	{


        // Building a fresh list and clearing listaFiltrada means a reload drops any active filter,
        // so click positions match this list again.
        historicoItensList = new ArrayList<>();
        listaFiltrada = null;
        for (int i =0;i< historicoItemList.size();i++){
            historicoItensList.add(historicoItemList.get(i));
        }
        // Orders by id as a long, descending: ids 7 and 12 put 12 on top.
        Collections.sort(historicoItensList, new Comparator<HistoricoItem>() {
            @Override
            public int compare(HistoricoItem d1, HistoricoItem d2) {
                if (Long.valueOf(d1.getId()) < Long.valueOf(d2.getId())) {
                    return 1;
                }
                return -1;
            }
        });

        MeusAtendimentosAdapter meusAtendimentosAdapter = new MeusAtendimentosAdapter(this, historicoItensList);

		lvHistorico.setAdapter(meusAtendimentosAdapter);
	}
	
	private void forwardToLoginActivity()
	{
		Intent intent = new Intent(this,
								   LoginActivity.class);
		// Asks the login screen for the FRACO registration type.
		intent.putExtra("TIPO_CADASTRO_ENUM_PARAM", TipoCadastroEnum.FRACO);
		startActivityForResult(intent, 1);
	}
	
	private void forwardCadastroActivity()
	{
		Intent intent = null;
		
		// Any other service type opens nothing, so the screen stays empty.
		if (tipoServicoEnum.equals(TipoServicoEnum.RECLAMACAO) || tipoServicoEnum.equals(TipoServicoEnum.ATENDIMENTOESPECIAL))
		{
			intent = new Intent(this,
					CadastroDadosPessoaisActivity.class);
		}
		
		if (intent != null)
		{
			startActivityForResult(intent, 1);
		}
	}
	
	private void retrieveIntentParameters()
	{
		// With no extras tipoServicoEnum stays null.
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			tipoServicoEnum = (TipoServicoEnum)extras.getSerializable("TIPO_SERVICO_ENUM_PARAM");
		}
	}
	
	private void forwardToDetalheActivity(HistoricoItem historicoItem)
	{
		Intent intent = new Intent(this, DetalhesAtendimentoActivity.class);
		intent.putExtra("HISTORICO_ID_PARAM", historicoItem.getId());
		intent.putExtra("HISTORICO_IDATEND_PARAM", historicoItem.getIdTipoAtendimento() );
		intent.putExtra("TIPO_SERVICO_ENUM_PARAM", tipoServicoEnum);
		// Request code 1 makes the detail screen's result pass through onActivityResult.
		startActivityForResult(intent, 1);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem)
	{
		switch (menuItem.getItemId())
		{
		case android.R.id.home:
			finish();
			break;
		// The filter item only starts the status fetch; the dialog opens when onStatusFichaResult
		// succeeds.
		case R.id.filtro:
			searchStatus();
			break;
		}
		// Every item, handled or not, is still passed to the superclass.
		return super.onOptionsItemSelected(menuItem);
	} 

	
	// Eventos
	// Clique em item da lista
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (parent.getId() == R.id.lv_meus_atend)
		{
            // Without a connection only the alert is shown, and nothing opens.
            if (proconHelper.verificarConexao(MeusAtendimentosActivity.this)) {

                // Status 15 skips the detail screen and reopens the ticket as a CONSULTA
                // identification, closing this list. The tapped row is read from the list shown,
                // filtered or not.
                HistoricoItem item = (HistoricoItem) parent.getItemAtPosition(position);
                if (item.getCodigoStatus().equals(15)) {
                    Intent intent = new Intent(this, IdentificacaoActivity.class);
                    intent.putExtra("ID_FICHA_ATEND", item.getId());
                    intent.putExtra("TIPO_SERVICO_ENUM_PARAM", TipoServicoEnum.CONSULTA);
                    startActivity(intent);
                    finish();

                } else if ( listaFiltrada == null || listaFiltrada.size() == 0) {
                    forwardToDetalheActivity(historicoItensList.get(position));

                } else {
                    // After filtering, the adapter shows listaFiltrada, so position indexes
                    // that list.
                    forwardToDetalheActivity(listaFiltrada.get(position));
                }
            } else {
				Alert.showSimpleDialog("Não foi possível conectar ao servidor. Verifique sua conexão de rede", MeusAtendimentosActivity.this, null);
            }

		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Login, registration and detail all use code 1, so they share this handling.
		if (requestCode == 1) 
		{
			switch (resultCode) 
			{
			case 200:
			// A 200 result or RESULT_OK reloads the history; any other code, including a cancel,
			// closes this screen.
			case RESULT_OK:
				searchHistorico();
				break;
			case 400:
				finish();
				break;
			case 300:
				finish();
				break;
			default:
				finish();
				break;
			}
		}
	}
	
	// Eventos dos task 
	@Override
	public void onHistoricoResult(HistoricoRes res)
	{
		if (res != null)
		{
			// A 200 with a null or empty list is not shown as a list; it falls through to the
			// checks below.
			if (res.getStatusCode() == 200 && res.getHistoricoList() != null  && !res.getHistoricoList().isEmpty())
			{
                historicoItems = res.getHistoricoList();
                updateListViewAdapter(res.getHistoricoList());

            } else
            if (res.getStatusCode() == 401) {

                // onLoginResult saves the new session and repeats the history search.
                userUtil.autenticaUsuario(userUtil.getUserLogado().getEmail(), userUtil.getUserLogado().getSenha(), MeusAtendimentosActivity.this);

            } else
				if (res.getStatusCode() == Constantes.STATUS_CODE_DEFAULT)
				{
					Alert.showSimpleDialog(res.getMensagem(), MeusAtendimentosActivity.this, null);
				}
				else if (!tipoServicoEnum.equals(TipoServicoEnum.CONSULTA) && res.getStatusCode() == 404)
				{
                    historicoItensList = new ArrayList<>();

                    MeusAtendimentosAdapter meusAtendimentosAdapter = new MeusAtendimentosAdapter(this, historicoItensList);

                    lvHistorico.setAdapter(meusAtendimentosAdapter);
				}
		}
		else
		{
			Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), MeusAtendimentosActivity.this, null);
		}
	}
	
	@Override
	public void onLoginResult(LoginRes res)
	{
		if (res != null)
		{
			if (res.getStatusCode() == 200)
			{
				// The old session is cleared before saving the new user, so later calls use the
				// new token.
				userUtil.deslogarUsuario();
				userUtil.saveUsuarioLogado(res.getUsuario());
				// The history is fetched again after re-login, even when the 401 came from the
				// status request.
				searchHistorico();
			}
			else
			{
				Alert.showSimpleDialog(res.getMensagem(), MeusAtendimentosActivity.this, null);
			}
		}
		else
		{
			Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login), MeusAtendimentosActivity.this, null);
		}
	}
	
	// Menu
	// Ao pressionar o botão menu do dispositivo, os menus principais do Action Bar serão carregados
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate o menu; isto adiciona os itens para a barra de ação, se estiver presente.  
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_atendimento, menu);

		return true;
	}

    private void searchStatus()
    {
        new StatusFichaTask(this, this).execute(userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType());
    }

    @Override
    public void onStatusFichaResult(StatusFichaRes res) {
        if (res != null)
        {
            if (res.getStatusCode()==200)
            {
                StatusFicha dados = new StatusFicha();
                dados.setCodigo("0");
                dados.setDescricao("Todos");
                res.getStatusFicha().add(0, dados);

                // Each description sits at the same index as its entry in getStatusFicha, so a
                // dialog index maps straight to its code.
                String[] statusList = new String[res.getStatusFicha().size()];

                for (int i = 0; i < res.getStatusFicha().size(); i++) {
                    statusList[i] = res.getStatusFicha().get(i).getDescricao();
                    griditem.add(res.getStatusFicha().get(i).getDescricao());
                }

                alertLista(statusList, res);
            }
            else if (res.getStatusCode() == 401) {
                // After this login succeeds, onLoginResult reloads the history; the filter dialog
                // is not reopened.
                userUtil.autenticaUsuario(userUtil.getUserLogado().getEmail(), userUtil.getUserLogado().getSenha(), MeusAtendimentosActivity.this);

            }

        }
        else
        {
            Alert.showSimpleDialog(getResources().getString(R.string.msg_problema_login),
                    MeusAtendimentosActivity.this, null);
        }
    }

    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    };

    public void alertLista(String[] statusList, final StatusFichaRes statusData) {

        AlertDialog.Builder a_builder = new AlertDialog.Builder(this);
        itemSelected = 0;
        a_builder.setTitle("Filtrar por status");
        a_builder.setSingleChoiceItems(statusList, 0, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int itemSelect) {
                // Turns the clicked index into that status's code: row 0 gives code 0, which keeps
                // all rows.
                itemSelected = Integer.valueOf(statusData.getStatusFicha().get(itemSelect).getCodigo()).intValue();
            }
        })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Applies the last code chosen; Cancel leaves the list shown as it is.
                        filtro(itemSelected);
                    }

                }).setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }


        });
        a_builder.show();
    }

    public void filtro(int statusSelected)
    {
        // Replaced on each call, so filters never stack; each one starts from the full history.
        listaFiltrada = new ArrayList<>();

        if (historicoItems == null ) {
            // With no history loaded it asks the server again, and for now the list is set to the
            // empty filtered list.
            searchHistorico();
        } else {
            for (int i = 0; i < historicoItems.size(); i++) {

                if (statusSelected == 0) {
                    listaFiltrada.add(historicoItems.get(i));
                } else if (historicoItems.get(i).getCodigoStatus() == statusSelected) {
                    listaFiltrada.add(historicoItems.get(i));

                }

            }
        }


        // Same newest-first order as the unfiltered list, because historicoItems is unsorted.
        Collections.sort(listaFiltrada, new Comparator<HistoricoItem>() {
            @Override
            public int compare(HistoricoItem d1, HistoricoItem d2) {
                if (Long.valueOf(d1.getId()) < Long.valueOf(d2.getId())) {
                    return 1;
                }
                return -1;
            }
        });

        MeusAtendimentosAdapter meusAtendimentosAdapter = new MeusAtendimentosAdapter(this, listaFiltrada);

        lvHistorico.setAdapter(meusAtendimentosAdapter);


    }


    /**
     * A notice titled "Aviso" that cannot be dismissed by back or outside taps; its only button
     * closes it.
     */
    private void alertAviso(String texto_alerta)
    {
        // 1. Instantiate an AlertDialog.Builder with its constructor
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

        builder.setTitle("Aviso");
        builder.setMessage(texto_alerta);
        builder.setCancelable(false);

        // Add the buttons
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }});


        builder.create();
        builder.show();
    }


}

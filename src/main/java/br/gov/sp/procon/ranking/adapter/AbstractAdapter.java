/*
 * Renders each list row by reflection. getView packs the inflater, activity, position, recycled
 * view, parent and the adapter itself into an ArrayList. It passes that list to a method of the
 * host activity whose name is in metodo, shows the View that method returns, then stripes the row
 * by position parity. Every reflection failure is rethrown as a RuntimeException.
 */
package br.gov.sp.procon.ranking.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.gov.sp.procon.ranking.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AbstractAdapter extends ArrayAdapter<Object>{

	private ArrayList<Object> lista;
	private Activity activity;
	private LayoutInflater inflater;    
	private View output = null;
	/**
	 * Both the class searched for the method and the object it is invoked on, while activity only
	 * serves inflation and the argument list.
	 */
	private Activity context;
	private String metodo;

	public AbstractAdapter(Activity activity, List<Object> itens, Activity context, String metodo){ 

		super(activity, 0, itens);

		//Instanciando a Activity atual
		this.activity = (Activity) getContext();
		inflater = this.activity.getLayoutInflater();

		this.context = context;
		this.metodo = metodo;

	}

	/**
	 * The list order inflater, activity, position as Integer, convertView, parent, adapter is the
	 * only contract with the called method.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		//Instanciando o ArrayList do Adapter
		lista = new ArrayList<Object>();

		//Adicionando as variáveis para serem enviadas para o metodo recebido por parametro
		lista.add(inflater);
		lista.add(activity);
		lista.add(position);

		lista.add(convertView);
		lista.add(parent);
		lista.add(this);

		Class c = null;
		try {
			// getLocalClassName drops the package prefix, so the concatenation rebuilds the full
			// class name only for activities inside the app package.
			c = Class.forName(context.getPackageName() + "." + context.getLocalClassName());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		Method metodo = null;
		try {
			// Only a method declared on that exact class with one ArrayList parameter is found;
			// inherited ones are not.
			metodo = c.getDeclaredMethod(this.metodo, new Class[]{ArrayList.class});
		} catch (SecurityException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		}

		try {
			this.output = (View) (metodo.invoke(context, lista));
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		}
		// Always replaced below, e.g. position 4 gets dark grey and 7 light grey.
		this.output.setBackgroundResource(R.color.transparent);

		if(position % 2 == 0) {

			this.output.setBackgroundResource(R.color.list_empresas_cinza_escuro);

		} else {

			this.output.setBackgroundResource(R.color.list_empresas_cinza);
		}

		return this.output;
	}
}

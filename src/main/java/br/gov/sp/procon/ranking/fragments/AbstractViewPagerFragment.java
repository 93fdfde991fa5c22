/*
 * Abstract Fragment base that is also Serializable and requires subclasses to report whether their
 * input is valid and to return a reference object.
 */
package br.gov.sp.procon.ranking.fragments;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

public abstract class AbstractViewPagerFragment extends Fragment implements Serializable {


	public abstract boolean isValidInformaion();
	
	public abstract Object getObjectReference();
}

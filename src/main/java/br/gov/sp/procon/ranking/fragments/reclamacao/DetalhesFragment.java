/*
 * A LinearLayout subclass that adds no behavior; it offers only the three-argument constructor
 * taking context, attributes and style.
 */
package br.gov.sp.procon.ranking.fragments.reclamacao;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DetalhesFragment extends LinearLayout {
	public DetalhesFragment(Context context, AttributeSet attr, int style) {
		super(context, attr, style);
	}
}

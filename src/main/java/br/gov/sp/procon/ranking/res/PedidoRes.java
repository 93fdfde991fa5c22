/*
 * Response holding a list of Pedido with the inherited message and status code. The JSON key
 * pedidoArrayList is fixed by @SerializedName, so renaming the Java field leaves the expected
 * payload unchanged.
 */
package br.gov.sp.procon.ranking.res;

import android.os.Parcelable;

import br.gov.sp.procon.ranking.model.Pedido;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Model PedidoRes
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class PedidoRes extends AbstractRes implements Parcelable {

    @SerializedName("pedidoArrayList")
    private ArrayList<Pedido> pedidoArrayList;

    public ArrayList<Pedido> getPedidoArrayList() {
        return pedidoArrayList;
    }

    public void setPedidoArrayList(ArrayList<Pedido> pedidoArrayList) {
        this.pedidoArrayList = pedidoArrayList;
    }

}

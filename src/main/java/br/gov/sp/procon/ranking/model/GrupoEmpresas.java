/*
 * Serializable row made of a company name, a service total kept as text and a CNPJ string. It is
 * built either empty or with all three strings, and it can also carry an ImageButton reference.
 */
package br.gov.sp.procon.ranking.model;

import android.widget.ImageButton;

import java.io.Serializable;

public class GrupoEmpresas implements Serializable{

    public GrupoEmpresas(){}
  public GrupoEmpresas(String nomeEmpresa,String totalAtendimento,String cnpj){
      this.nomeEmpresa = nomeEmpresa;
      this.totalAtendimento = totalAtendimento;
      this.cnpj = cnpj;
  }
   private String nomeEmpresa;
   /**
    * The total is stored as a String, so sorting or summing rows requires parsing it first.
    */
   private String totalAtendimento;
   /**
    * This field holds a view reference rather than data. Both constructors leave it null, and only
    * setImgButton fills it.
    */
   private ImageButton imgButton;
   private  String cnpj;

    public String getNomeEmpresa() {
        return nomeEmpresa;
    }

    public void setNomeEmpresa(String nomeEmpresa) {
        this.nomeEmpresa = nomeEmpresa;
    }


    public String getTotalAtendimento() {
        return totalAtendimento;
    }

    public void setTotalAtendimento(String totalAtendimento) {
        this.totalAtendimento = totalAtendimento;
    }

    public ImageButton getImgButton() {
        return imgButton;
    }

    public void setImgButton(ImageButton imgButton) {
        this.imgButton = imgButton;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }
}

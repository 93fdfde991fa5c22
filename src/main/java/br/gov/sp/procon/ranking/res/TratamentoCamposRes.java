/*
 * Standalone pair of an int focus value and a return message, not derived from AbstractRes. The
 * constructor starts focus at 0, and msgRetorno stays null until it is set.
 */
package br.gov.sp.procon.ranking.res;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class TratamentoCamposRes {
    private int focus;
    private String msgRetorno;

    public TratamentoCamposRes(){
        this.focus=0;
    }

    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    public String getMsgRetorno() {
        return msgRetorno;
    }

    public void setMsgRetorno(String msgRetorno) {
        this.msgRetorno = msgRetorno;
    }
}

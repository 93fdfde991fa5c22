/*
 * Single no-argument callback, onClick, letting an implementer react to a click.
 */
package br.gov.sp.procon.ranking.inteface;

public interface MsgInterface {
    void onClick();
}

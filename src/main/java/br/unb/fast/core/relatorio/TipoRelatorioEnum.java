/*
 * Each report format carries the MIME content type to send with it. CSV uses the Excel type.
 */
package br.unb.fast.core.relatorio;

public enum TipoRelatorioEnum {
    CSV("application/vnd.ms-excel"), PDF("application/pdf");

    private String contentType;

    TipoRelatorioEnum(String contentType) {
	this.contentType = contentType;
    }

    public String getContentType() {
	return this.contentType;
    }
}

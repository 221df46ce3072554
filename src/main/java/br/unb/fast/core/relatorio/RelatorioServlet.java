/*
 * Servlet that turns a report request, left in the HTTP session beforehand, into a PDF or CSV
 * response. On GET it reads the compiled report name, output type, data collection, subreport
 * directory and parameters from session attributes keyed by RelatorioUtil constants. It loads the
 * .jasper file from the configured reports directory and fills it with JasperReports. It then
 * streams the result inline. The session attributes must be set before this request arrives.
 */
package br.unb.fast.core.relatorio;

import br.unb.fast.core.config.FastConfig;
import br.unb.fast.core.logger.FastLoggerPadrao;
import br.unb.fast.core.logger.ILogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleWriterExporterOutput;

/**
 * Imprime o relatorio que BaseVisao.imprimir deixou na sessao, em PDF ou CSV.
 */
@WebServlet("/RelatorioServlet")
public class RelatorioServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	private static ILogger logger = FastLoggerPadrao.getInstance(RelatorioServlet.class);

	@Override
	@SuppressWarnings("unchecked")
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// This creates a session if none exists; a fresh session has none of the attributes read
		// below.
		HttpSession sessao = request.getSession(true);
		String jasper = (String) sessao.getAttribute(RelatorioUtil.JASPER);
		TipoRelatorioEnum tipo = (TipoRelatorioEnum) sessao.getAttribute(RelatorioUtil.TIPO);
		Collection<?> lista = (Collection<?>) sessao.getAttribute(RelatorioUtil.LISTA);
		String diretorioSubRelatorio = (String) sessao.getAttribute(RelatorioUtil.DIRETORIO_SUBRELATORIO);
		// The PARAMETROS attribute must be present, because the HashMap copy constructor rejects
		// null. Copying keeps the subreport entry below out of the session's map.
		Map<String, Object> parametros = new HashMap<String, Object>((Map<String, Object>) sessao.getAttribute(RelatorioUtil.PARAMETROS));

		if (diretorioSubRelatorio != null && diretorioSubRelatorio.length() > 0) {
			// Only for a non-empty directory. It is turned into a filesystem path with a trailing
			// separator, so subreport paths can be appended directly.
			parametros.put(RelatorioUtil.PARAMETRO_DIRETORIO_SUBRELATORIO, getServletContext().getRealPath(diretorioSubRelatorio) + File.separator);
		}

		// For example, a reports directory "/relatorios" and jasper "pessoas" give
		// "/relatorios/pessoas.jasper".
		String arquivo = new StringBuilder(FastConfig.getInstance().getFastVisaoDiretorioRelatorios()).append("/").append(jasper).append(".jasper").toString();

		// try-with-resources closes the report stream even when filling or exporting throws.
		try (InputStream relatorio = getServletContext().getResourceAsStream(arquivo)) {
			// Without a list the report is filled from an empty source; otherwise each bean in the
			// collection supplies one row's fields.
			JRDataSource dados = (lista == null) ? new JREmptyDataSource() : new JRBeanCollectionDataSource(lista);
			JasperPrint impressao = JasperFillManager.fillReport(relatorio, parametros, dados);

			// The TIPO attribute must be set. The filename comes from the enum name, for example
			// "pessoas.pdf" for PDF.
			response.setContentType(tipo.getContentType());
			response.setHeader("Content-Disposition", new StringBuilder("inline; filename=\"").append(jasper).append(".")
					.append(tipo.name().toLowerCase()).append("\"").toString());

			// Any type other than PDF goes to the CSV exporter, written as UTF-8.
			if (tipo == TipoRelatorioEnum.PDF) {
				JasperExportManager.exportReportToPdfStream(impressao, response.getOutputStream());
			} else {
				JRCsvExporter exportador = new JRCsvExporter();
				exportador.setExporterInput(new SimpleExporterInput(impressao));
				exportador.setExporterOutput(new SimpleWriterExporterOutput(response.getOutputStream(), "UTF-8"));
				exportador.exportReport();
			}
		} catch (JRException ex) {
			String msg = new StringBuilder("Nao foi possivel imprimir o relatorio \"").append(arquivo).append("\".").toString();
			logger.error(msg, ex);
			throw new ServletException(msg, ex);
		}
	}
}

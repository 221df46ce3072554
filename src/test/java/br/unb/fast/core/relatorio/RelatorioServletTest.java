/*
 * Compiles the clients report into a temporary folder, then runs RelatorioServlet against a mock
 * servlet context rooted there. The session attributes it sets match those BaseVisao.imprimir
 * leaves behind. The PDF and CSV outputs must carry the list's rows and the right content type.
 */
package br.unb.fast.core.relatorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.unb.fast.core.Cliente;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import net.sf.jasperreports.engine.JasperCompileManager;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

public class RelatorioServletTest {

	@ClassRule
	public static TemporaryFolder pasta = new TemporaryFolder();

	/**
	 * The .jasper file goes under web/relatorios in the temporary folder, the directory the test
	 * configuration names for reports.
	 */
	@BeforeClass
	public static void compilar() throws Exception {
		// fast.visao.diretorio.relatorios dos testes: /web/relatorios
		File destino = new File(pasta.getRoot(), "web/relatorios");
		Files.createDirectories(destino.toPath());
		JasperCompileManager.compileReportToFile(RelatorioServletTest.class.getResource("/relatorios/clientes.jrxml").getPath(),
				new File(destino, "clientes.jasper").getPath());
	}

	private MockHttpServletResponse imprimir(TipoRelatorioEnum tipo) throws Exception {
		// The "file:" base path makes the context's resources resolve inside the temporary folder,
		// where the compiled report is.
		MockServletContext contexto = new MockServletContext("file:" + pasta.getRoot().getPath());
		RelatorioServlet servlet = new RelatorioServlet();
		servlet.init(new MockServletConfig(contexto));
		MockHttpServletRequest request = new MockHttpServletRequest(contexto, "GET", "/RelatorioServlet");
		// The servlet reads the report name, type, list and parameters only from the session.
		request.getSession().setAttribute(RelatorioUtil.JASPER, "clientes");
		request.getSession().setAttribute(RelatorioUtil.TIPO, tipo);
		request.getSession().setAttribute(RelatorioUtil.LISTA, Arrays.asList(new Cliente("ANA", "ana@x"), new Cliente("BIA", "bia@x")));
		request.getSession().setAttribute(RelatorioUtil.PARAMETROS, Collections.singletonMap(RelatorioUtil.PARAMETRO_TITULO, "Clientes"));
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		// The response content type must match the one declared by the report type.
		assertEquals(tipo.getContentType(), response.getContentType());
		return response;
	}

	@Test
	public void imprimePdfComAsLinhasDaLista() throws Exception {
		PdfReader pdf = new PdfReader(imprimir(TipoRelatorioEnum.PDF).getContentAsByteArray());
		// Extracts the text of page 1. Both the title parameter and values from both rows must
		// appear.
		String texto = new PdfTextExtractor(pdf).getTextFromPage(1);
		assertTrue(texto, texto.contains("Clientes") && texto.contains("ANA") && texto.contains("bia@x"));
	}

	@Test
	public void imprimeCsv() throws Exception {
		String csv = imprimir(TipoRelatorioEnum.CSV).getContentAsString();
		// Each client becomes a line with name and email separated by a comma.
		assertTrue(csv, csv.contains("ANA,ana@x") && csv.contains("BIA,bia@x"));
	}
}

/* Build support for GXT 3.1.1 under GWT 2.8: GXT's XTemplates generator, finding a template file beside its interface with GWT 2.8's ResourceOracle.getResource. */
package stubs.gxt3;

import com.google.gwt.core.ext.GeneratorContext;
import com.google.gwt.core.ext.TreeLogger;
import com.google.gwt.core.ext.UnableToCompleteException;
import com.google.gwt.core.ext.typeinfo.JClassType;
import com.google.gwt.dev.resource.Resource;
import com.sencha.gxt.core.rebind.XTemplatesGenerator;

import java.io.IOException;
import java.io.InputStream;

public class XTemplatesGenerator28 extends XTemplatesGenerator {

	@Override
	protected InputStream getTemplateResource(GeneratorContext context, JClassType type, TreeLogger logger, String path)
			throws UnableToCompleteException {
		Resource local = context.getResourcesOracle().getResource(type.getPackage().getName().replace('.', '/') + "/" + path);
		try {
			if (local != null)
				return local.openContents();
			java.net.URL url = Thread.currentThread().getContextClassLoader().getResource(path);
			return url == null ? null : url.openStream();
		} catch (IOException e) {
			logger.log(TreeLogger.ERROR, "cannot read the template " + path, e);
			throw new UnableToCompleteException();
		}
	}
}

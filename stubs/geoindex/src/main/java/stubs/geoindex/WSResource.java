/*
 * Stand-in support for the in-process stand-in services: a WS-resource (named by its key) whose properties are
 * published in the IS stand-in as the entry "wsr-KEY"; resources shipped as IS entries are read back from there.
 */
package stubs.geoindex;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.namespace.QName;

import net.sf.saxon.s9api.XdmNode;

import org.apache.axis.message.MessageElement;
import org.apache.axis.message.addressing.AttributedURI;
import org.apache.axis.message.addressing.EndpointReferenceType;
import org.apache.axis.message.addressing.ReferencePropertiesType;
import org.cytato.common.core.informationsystem.client.RPDocument;

import stubs.InformationSystem;

public class WSResource {

	private static final Map<String, WSResource> ALL = new ConcurrentHashMap<String, WSResource>();

	final String key, source, ns, serviceName, serviceClass, riid, scope;
	private final List<String[]> props = new ArrayList<String[]>();

	WSResource(String key, String source, String ns, String serviceName, String serviceClass, String riid, String scope) {
		this.key = key;
		this.source = source;
		this.ns = ns;
		this.serviceName = serviceName;
		this.serviceClass = serviceClass;
		this.riid = riid;
		this.scope = scope;
	}

	/** The resource that the endpoint's key names (null if none). */
	public static WSResource of(EndpointReferenceType epr) {
		return epr.getProperties() == null ? null : find(epr.getProperties().get_any()[0].getValue());
	}

	static synchronized WSResource find(String key) {
		WSResource r = ALL.get(key);
		String xml = r == null ? InformationSystem.get("wsr-" + key) : null;
		if (xml != null) {
			XdmNode d = InformationSystem.parse(xml);
			String data = "/Document/Data/";
			r = new WSResource(key, v(d, "/Document/Source"), v(d, "namespace-uri((" + data + "*[namespace-uri() != '" + InformationSystem.GC
					+ "'])[1])"), v(d, data + "gc:ServiceName"), v(d, data + "gc:ServiceClass"), v(d, data + "gc:RI"), v(d, data + "gc:Scope"));
			for (String p : InformationSystem.evaluate(d, data + "*[namespace-uri() != '" + InformationSystem.GC + "']/concat(local-name(), '=', string())"))
				r.add(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
			ALL.put(key, r);
		}
		return r;
	}

	private static String v(XdmNode d, String xpath) {
		return InformationSystem.evaluate(d, "string(" + xpath + ")").get(0);
	}

	/** The resources whose key starts with PREFIX. */
	static List<WSResource> all(String prefix) {
		List<WSResource> found = new ArrayList<WSResource>();
		for (XdmNode n : InformationSystem.entries(null)) {
			String k = v(n, "/Document/SourceKey");
			if (k.startsWith(prefix) && find(k) != null)
				found.add(find(k));
		}
		return found;
	}

	synchronized String get(String name) {
		for (String[] p : props)
			if (p[0].equals(name))
				return p[1];
		return null;
	}

	synchronized void add(String name, String value) {
		props.add(new String[] { name, value });
	}

	synchronized void set(String name, String value) {
		for (String[] p : props)
			if (p[0].equals(name))
				p[1] = value;
	}

	/** The properties NAMES as elements, in that order; FALLBACK answers those this resource lacks. */
	MessageElement[] elements(QName[] names, WSResource fallback) {
		MessageElement[] e = new MessageElement[names.length];
		for (int i = 0; i < names.length; i++) {
			String value = get(names[i].getLocalPart());
			// A name that neither this resource nor FALLBACK holds still yields an element with a
			// null value, where WS-ResourceProperties would fault.
			e[i] = new MessageElement(names[i], value == null && fallback != null ? fallback.get(names[i].getLocalPart()) : value);
		}
		return e;
	}

	EndpointReferenceType epr() {
		try {
			EndpointReferenceType epr = new EndpointReferenceType(new AttributedURI(source));
			ReferencePropertiesType rp = new ReferencePropertiesType();
			rp.add(new MessageElement(RPDocument.KEY, key));
			epr.setProperties(rp);
			return epr;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;");
	}

	synchronized void publish() {
		StringBuilder x = new StringBuilder("<Document><ID>wsr-").append(esc(key)).append("</ID><Source>").append(esc(source))
				.append("</Source><SourceKey>").append(esc(key)).append("</SourceKey><Data xmlns:gc=\"").append(InformationSystem.GC)
				.append("\" xmlns:p=\"").append(ns).append("\"><gc:ServiceName>").append(serviceName).append("</gc:ServiceName><gc:ServiceClass>")
				.append(serviceClass).append("</gc:ServiceClass><gc:RI>").append(esc(riid)).append("</gc:RI><gc:Scope>").append(esc(scope)).append("</gc:Scope>");
		for (String[] p : props)
			x.append("<p:").append(p[0]).append('>').append(esc(p[1])).append("</p:").append(p[0]).append('>');
		InformationSystem.register(x.append("</Data></Document>").toString());
		ALL.put(key, this);
	}

	void destroy() throws RemoteException {
		ALL.remove(key);
		if (!InformationSystem.unregister("wsr-" + key))
			throw new RemoteException("no resource " + key);
	}
}

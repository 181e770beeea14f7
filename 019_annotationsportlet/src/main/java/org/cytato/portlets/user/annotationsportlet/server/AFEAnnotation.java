/*
 * Maps annotations between three forms: the stored CytaToAnnotation, whose byte stream holds a
 * namespaced XML document; this editable object, whose fields hold the parsed values; and the
 * AnnotationBean sent to the client. A persisted annotation is parsed by fromXML when it is built.
 * A new one starts empty with a random temporary ID. getPayload writes the fields back out as XML
 * of the same shape, so fields written by getPayload are read back into the same fields by
 * fromXML. The static bean methods copy fields field by field between this class and
 * AnnotationBean.
 */
package org.cytato.portlets.user.annotationsportlet.server;

import java.io.StringReader;
import java.io.StringWriter;
import java.net.URI;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.apache.log4j.Logger;
import org.cytato.contentmanagement.gcubemodellibrary.elements.CytaToAnnotation;
import org.cytato.portlets.user.annotationsportlet.client.annotations.AnnotationBean;
import org.cytato.portlets.user.annotationsportlet.client.annotations.AnnotationBean.AnnotationType;
import org.cytato.portlets.user.annotationsportlet.client.annotations.Fragment;
import org.cytato.portlets.user.annotationsportlet.client.annotations.Rectangle;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;

public class AFEAnnotation {
	
	private static final Logger log = Logger
	.getLogger(AFEAnnotation.class);
	
	/**
	 * Namespace of every element written by getPayload; fromXML ignores any element outside it,
	 * even when the local name matches.
	 */
	private static final String NS = "http://cytato.org/AnnotationsPortlet/AFEAnnotation";

	private static final String schemaName = "Annotations";

	private static final String language = "en";

	/**
	 * Each instance has its own parser and serializer, so two annotations never share parse or
	 * write state, but one instance is not safe to serialize from two threads at once.
	 */
	private KXmlParser parser = new KXmlParser();

	private KXmlSerializer serializer = new KXmlSerializer();

	private CytaToAnnotation cytaToAnnotation;

	private String threadID;

	private String previousID;

	/**
	 * Set only by the no-argument constructor, so it is null for every annotation loaded from
	 * storage; beanFromModel relies on this to tell new annotations from persisted ones.
	 */
	private String tempID; // Used in creating an annotation

	private String user;

	private String text;

	private String title;

	private AnnotationType annotationType;

	private String associationID;

	private Fragment fragment;

	/**
	 * Public and also exposed through getters and setters; setDeleted(true) also clears this flag.
	 */
	public boolean isUpdated;

	public boolean isDeleted;

	/**
	 * Constructor used in creating a new object, before an {@link CytaToAnnotation} exists
	 * @throws Exception
	 */
	public AFEAnnotation() throws Exception{
		// A new annotation gets the fixed schema name, namespace URI and English locale, matching
		// what getPayload writes.
		cytaToAnnotation = new CytaToAnnotation();
		cytaToAnnotation.setSchemaName(schemaName);
		cytaToAnnotation.setSchemaURI(new URI(NS));
		cytaToAnnotation.setLanguage(new Locale(language));
		// The URI constructor above can throw, which is why this constructor declares Exception
		// and why modelFromBean may return null.
		tempID = UUID.randomUUID().toString(); // create a temp ID. If this object persists it will get a new ID
	}

	/**
	 * Constructor used in displaying a persisted object
	 * @param cytaToAnnotation
	 * @throws Exception 
	 */
	public AFEAnnotation(CytaToAnnotation cytaToAnnotation, String threadID) throws Exception{
		this.cytaToAnnotation = cytaToAnnotation;
		// previousID stays null unless the stored annotation has one; beanFromModel copies it only
		// when set.
		if (cytaToAnnotation.previousID()!=null)
			previousID = cytaToAnnotation.previousID();
		this.threadID = threadID;
		// Parsing happens here, so any malformed stored document makes construction fail with the
		// wrapped exception from fromXML.
		this.fromXML();
		isUpdated = false;
		isDeleted = false;
	}

	/**
	 * @return the threadID
	 */
	public String getThreadID() {
		return threadID;
	}

	/**
	 * @param threadID the threadID to set
	 */
	public void setThreadID(String threadID) {
		this.threadID = threadID;
	}

	/**
	 * @return the user
	 */
	public String getUser() {
		return user;
	}

	/**
	 * @param user2 the user to set
	 */
	public void setUser(String user2) {
		this.user = user2;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param text the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * @return the isUpdated
	 */
	public boolean isUpdated() {
		return isUpdated;
	}

	/**
	 * @param isUpdated the isUpdated to set
	 */
	public void setUpdated(boolean isUpdated) {
		this.isUpdated = isUpdated;
	}

	/**
	 * @return the isDeleted
	 */
	public boolean isDeleted() {
		return isDeleted;
	}

	/**
	 * Sets annotation as deleted. If true, it sets isUpdated to false.
	 * @param isDeleted the isDeleted to set
	 */
	public void setDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
		// Passing false only clears the deleted flag and leaves isUpdated as it was.
		if (isDeleted)
			isUpdated = false; // we can not continue editing a deleted resource.
	}

	/**
	 * Returns a temporary id for this annotation that is used mainly in adding a new annotation and
	 * its children to an existing annotation
	 * @return the tempID
	 */
	public String getTempID() {
		return tempID;
	}

	/**
	 * @return the previousID
	 */
	public String getPreviousID() {
		return previousID;
	}

	/**
	 * @param previousID the previousID to set
	 */
	public void setPreviousID(String previousID) {
		this.previousID = previousID;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title2 the title to set
	 */
	public void setTitle(String title2) {
		this.title = title2;
	}

	/**
	 * @return the type
	 */
	public AnnotationType getAnnotationType() {
		return annotationType;
	}

	/**
	 * @param annotationType the type to set
	 */
	public void setAnnotationType(AnnotationType annotationType) {
		this.annotationType = annotationType;
	}

	/**
	 * @return the associationID
	 */
	public String getAssociationID() {
		return associationID;
	}

	/**
	 * @param associationID the associationID to set
	 */
	public void setAssociationID(String associationID) {
		this.associationID = associationID;
	}
	
	
	public boolean hasFragment(){
		return fragment!=null;
		
	}

	/**
	 * @param fragment the fragment to set
	 */
	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * @return the fragment
	 */
	public Fragment getFragment() {
		return fragment;
	}

	/**
	 * Returns the last modified date of the annotation
	 * @return
	 */
	public String getDate() {
		// Uses the long UK date style, so only the day, month and year of the last update are
		// shown, not the time.
		return DateFormat.getDateInstance(DateFormat.LONG, Locale.UK).format(cytaToAnnotation.lastUpdate().getTimeInMillis());
	}


	/**
	 * Gets the wrapped CytaToAnnotation
	 * @return
	 */
	public CytaToAnnotation getCytaToAnnotation() {
		// The title is pushed into the wrapped object's name on every call, so callers always get
		// the current title even if setTitle ran after loading.
		cytaToAnnotation.setName(title);
		return cytaToAnnotation;
	}

	/**
	 * annotationType must be set before this is called, because a switch on a null enum throws.
	 * setOutput below points the reused serializer at a fresh writer, so each call returns only
	 * its own document.
	 */
	public String getPayload() throws Exception{
		StringWriter output = new StringWriter();
		serializer.setOutput(output);
		parser.setFeature(KXmlParser.FEATURE_PROCESS_NAMESPACES, true);



		// Binds the prefix "bks" to the namespace, so every element below is written as bks:name.
		serializer.setPrefix("bks", NS); 


		// All three branches share one layout: owner name, then a vVersions wrapper holding a
		// version element with the text, one label carrying the title, and an optional fragment;
		// association and binary also write vAssociationObjectIDs before the text.
		switch (annotationType) {
		case TEXT:

			serializer.startTag(NS, "TextAnnotation");		
			serializer.startTag(NS, "annotationOwnerName").text(user).endTag(NS, "annotationOwnerName");
			serializer.startTag(NS, "vVersions");

			serializer.startTag(NS, "VersionTextAnno");

			serializer.startTag(NS, "annotationText").text(text).endTag(NS, "annotationText");

			serializer.startTag(NS, "vectorVersionLabels");
			serializer.startTag(NS, "AnnotationLabel");

			serializer.startTag(NS, "label").text(title).endTag(NS, "label");

			serializer.endTag(NS, "AnnotationLabel");
			serializer.endTag(NS, "vectorVersionLabels");

			// The fragment must be written inside the version element, before it is closed, to
			// match where fromXML and the other branches place it.
			setFragment();

			serializer.endTag(NS, "VersionTextAnno");
			serializer.endTag(NS, "vVersions");
			serializer.endTag(NS, "TextAnnotation");
			break;
		case ASSOCIATION:

			serializer.startTag(NS, "Association");

			serializer.startTag(NS, "annotationOwnerName").text(user).endTag(NS, "annotationOwnerName");
			serializer.startTag(NS, "vVersions");

			serializer.startTag(NS, "VersionAssociation");

			serializer.startTag(NS, "vAssociationObjectIDs").text(associationID).endTag(NS, "vAssociationObjectIDs");

			serializer.startTag(NS, "annotationText").text(text).endTag(NS, "annotationText");

			serializer.startTag(NS, "vectorVersionLabels");
			serializer.startTag(NS, "AnnotationLabel");

			serializer.startTag(NS, "label").text(title).endTag(NS, "label");

			serializer.endTag(NS, "AnnotationLabel");
			serializer.endTag(NS, "vectorVersionLabels");

			setFragment();

			serializer.endTag(NS, "VersionAssociation");
			serializer.endTag(NS, "vVersions");
			serializer.endTag(NS, "Association");
			break;

		case BINARY:

			serializer.startTag(NS, "Binary");
			serializer.startTag(NS, "annotationOwnerName").text(user).endTag(NS, "annotationOwnerName");
			serializer.startTag(NS, "vVersions");

			serializer.startTag(NS, "VersionBinary");
			serializer.startTag(NS, "vAssociationObjectIDs").text(associationID).endTag(NS, "vAssociationObjectIDs");
			serializer.startTag(NS, "annotationText").text(text).endTag(NS, "annotationText");

			serializer.startTag(NS, "vectorVersionLabels");
			serializer.startTag(NS, "AnnotationLabel");

			serializer.startTag(NS, "label").text(title).endTag(NS, "label");

			serializer.endTag(NS, "AnnotationLabel");
			serializer.endTag(NS, "vectorVersionLabels");

			setFragment();

			serializer.endTag(NS, "VersionBinary");
			serializer.endTag(NS, "vVersions");
			serializer.endTag(NS, "Binary");
			break;


		// Any other annotation type writes no elements, so the result holds only what endDocument
		// emits.
		default:
			break;
		}

		// Flushes pending output into the StringWriter; without it the returned string could be
		// incomplete.
		serializer.endDocument();
		return output.toString();
	}

	/**
	 * Writes nothing when there is no fragment. Only a Rectangle gets child elements; any other
	 * fragment type yields an empty vectorVersionFragments element. For example, originX 10,
	 * originY 20, width 100, height 50 gives four children with text "10", "20", "100" and "50".
	 */
	private void setFragment() throws Exception{

		if (hasFragment()){

			serializer.startTag(NS, "vectorVersionFragments");

			if (fragment instanceof Rectangle){
				serializer.startTag(NS, "Rectangle");

				serializer.startTag(NS, "originX").text(String.valueOf(((Rectangle)fragment).getOriginX())).endTag(NS,"originX");
				serializer.startTag(NS, "originY").text(String.valueOf(((Rectangle)fragment).getOriginY())).endTag(NS,"originY");
				serializer.startTag(NS, "width").text(String.valueOf(((Rectangle)fragment).getWidth())).endTag(NS,"width");
				serializer.startTag(NS, "height").text(String.valueOf(((Rectangle)fragment).getHeight())).endTag(NS,"height");

				serializer.endTag(NS, "Rectangle");

			}

			serializer.endTag(NS, "vectorVersionFragments");
		}	

	}

	private void fromXML() throws Exception {

		try {
			// The bytes are decoded with the platform default charset.
			parser.setInput(new StringReader(new String(cytaToAnnotation.bytestream())));
			parser.setFeature(KXmlParser.FEATURE_PROCESS_NAMESPACES, true);

			// A flat scan: the meaning of a value comes only from its element name, not its
			// position, so if a name repeats, such as two label elements, the last one wins.
			while (true) {
				int eventType = parser.next();

				switch (eventType) { 

				case XmlPullParser.START_TAG:

					// Only start tags carry data; nextText reads an element's text and moves past
					// its end tag.
					String tagName = parser.getName();

					// AnnotationOwnerName
					if (tagName.equals("annotationOwnerName") && parser.getNamespace().equals(NS)){
						user = parser.nextText();
					}

					// annotationText
					else if (tagName.equals("annotationText") && parser.getNamespace().equals(NS)){
						text = parser.nextText();
					}

					// title
					else if (tagName.equals("label") && parser.getNamespace().equals(NS)){
						title = parser.nextText();
					}

					// Association
					else if (tagName.equals("Association") && parser.getNamespace().equals(NS)){
						annotationType =AnnotationType.ASSOCIATION;
					}

					// TextAnnotation
					else if (tagName.equals("TextAnnotation") && parser.getNamespace().equals(NS)){
						annotationType =AnnotationType.TEXT;
					}

					// Binary
					else if (tagName.equals("Binary") && parser.getNamespace().equals(NS)){
						annotationType =AnnotationType.BINARY;
					} 

					// vAssociationObjectIDs = associationID
					else if (tagName.equals("vAssociationObjectIDs") && parser.getNamespace().equals(NS)){
						associationID = parser.nextText();
					} 

					// Fragment - Rectangle
					else if (tagName.equals("Rectangle") && parser.getNamespace().equals(NS)){
						// Each Rectangle element replaces any earlier fragment and takes the
						// stored annotation's ID, so coordinates read later go onto this new
						// object.
						fragment = new Rectangle();
						fragment.setAnnotationID(cytaToAnnotation.id());
					} 

					// Fragment - OriginX
					else if (tagName.equals("originX") && parser.getNamespace().equals(NS)){
						// The coordinate branches cast the current fragment to Rectangle, so a
						// coordinate element is only valid after its Rectangle start tag; text
						// that is not an integer throws NumberFormatException, which the catch
						// below wraps.
						int originX = Integer.valueOf(parser.nextText());
						( (Rectangle)fragment ).setOriginX(originX);
					} 

					// Fragment - OriginY
					else if (tagName.equals("originY") && parser.getNamespace().equals(NS)){
						int originY = Integer.valueOf(parser.nextText());
						( (Rectangle)fragment ).setOriginY(originY);
					} 

					// Fragment - width
					else if (tagName.equals("width") && parser.getNamespace().equals(NS)){
						int width = Integer.valueOf(parser.nextText());
						( (Rectangle)fragment ).setWidth(width);
					} 
					// Fragment - height
					else if (tagName.equals("height") && parser.getNamespace().equals(NS)){
						int height = Integer.valueOf(parser.nextText());
						( (Rectangle)fragment ).setHeight(height);
					} 

					break;	

				case XmlPullParser.END_TAG:

					break;

				case XmlPullParser.END_DOCUMENT:
					return;

				default:
					break;
				}
			} 

		}catch (Exception e) {
			// Every parse or conversion failure surfaces as this one exception, with the original
			// kept as its cause.
			throw new Exception("Could not parse annotation document",e);
		} 

	}

	/**
	 * Creates and fills a list of beans from a list of AFEAnnotations
	 * @param annList
	 * @return
	 */
	public static ArrayList<AnnotationBean> beanListFromModel(List<AFEAnnotation> annList){
		ArrayList<AnnotationBean> result = new ArrayList<AnnotationBean>();
		for (AFEAnnotation annotation: annList){
			result.add(beanFromModel(annotation));
		}

		return result;
	}

	/**
	 * Creates and fills a bean from an {@link AFEAnnotation} object
	 * @param annotation
	 * @return
	 */
	public static AnnotationBean beanFromModel(AFEAnnotation annotation){
		AnnotationBean bean = new AnnotationBean();

		// A non-null tempID means the object was built here and not loaded, so the bean gets the
		// temporary ID and the fixed date "Today" instead of the stored ID and last update date.
		if (annotation.getTempID()!=null){
			bean.setAnnotationID(annotation.tempID);
			bean.setDate("Today");
		}
		else{
			// Persisted annotations reach this branch, since only the no-argument constructor sets
			// tempID.
			bean.setAnnotationID(annotation.cytaToAnnotation.id());
			bean.setDate(annotation.getDate());
		}

		bean.setThreadID(annotation.getThreadID());

		if (annotation.getPreviousID()!=null)
			bean.setPreviousID(annotation.getPreviousID());

		bean.setTitle(annotation.getTitle());
		bean.setText(annotation.getText());
		bean.setAssociationID(annotation.getAssociationID());
		bean.setFragment(annotation.getFragment());
		bean.setAnnotationType(annotation.getAnnotationType());
		bean.setUser(annotation.getUser());

		return bean;
	}

	/**
	 * Creates and fills an AFEAnnotation  from an {@link AnnotationBean} object
	 * @param bean
	 * @return
	 */
	public static AFEAnnotation modelFromBean(AnnotationBean bean){

		AFEAnnotation annotation;
		try {
			// The bean's annotation ID is not copied, so the result is always a new annotation
			// with a fresh temporary ID, even if the bean came from a stored one.
			annotation = new AFEAnnotation();


			// A null thread ID leaves threadID unset and is only logged.
			if (bean.getThreadID() != null)
				annotation.setThreadID(bean.getThreadID());

			else
				log.debug("Thread is is null. Probably we are talking about a new thread");

			if (bean.getPreviousID()!=null)
				annotation.setPreviousID(bean.getPreviousID());

			annotation.setTitle(bean.getTitle());
			annotation.setText(bean.getText());
			annotation.setAssociationID(bean.getAssociationID());
			annotation.setFragment(bean.getFragment());
			annotation.setAnnotationType(bean.getAnnotationType());
			annotation.setUser(bean.getUser());

			return annotation;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only when construction fails; the stack trace is printed, and callers must check
		// for null.
		return null;
	} 
}

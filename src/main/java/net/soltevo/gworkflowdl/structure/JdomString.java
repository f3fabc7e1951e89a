package net.soltevo.gworkflowdl.structure;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Constants and conversion methods for interactions between JDOM elements
 * and strings and vice versa.
 *
 */
public final class JdomString
{
  /**
   * The system property "gworkflowdl.xsd.path" overrides the schema directory. A "/" is always
   * appended, so a value that already ends in "/" produces a double slash.
   */
  public static final String SCHEMA_LOCATION_PATH = System.getProperty("gworkflowdl.xsd.path", "http://www.gridworkflow.org/soltevo/src/xsd") + "/";
  /**
   * Space-separated pairs of namespace URI and schema file, the format the external-schemaLocation
   * property expects.
   */
  public static final String SCHEMA_LOCATION =
          "http://www.gridworkflow.org/gworkflowdl " + SCHEMA_LOCATION_PATH + "gworkflowdl_2_1.xsd " +
          "http://www.gridworkflow.org/gworkflowdl/operationclass " + SCHEMA_LOCATION_PATH + "gworkflowdl_operationclass_2_0.xsd";

  public static final Namespace NAMESPACE_XSI = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
  public static final Namespace NAMESPACE_XSD = Namespace.getNamespace("xsd", "http://www.w3.org/2001/XMLSchema");
  public static final Namespace NAMESPACE_SOAPENC = Namespace.getNamespace("soapenc", "http://schemas.xmlsoap.org/soap/encoding/");


  /**
   * Read once when the class loads, so later changes to the property have no effect. Any value
   * other than "true" (case-insensitive) disables validation.
   */
  private static final boolean ENABLE_VALIDATION = Boolean.valueOf(System.getProperty("gworkflowdl.xml.validation", "false")).booleanValue();

  // validation features
  private static final String FEATURE_VALIDATION      = "http://xml.org/sax/features/validation";
  /**
   * Apache Xerces feature and property names that switch on XML Schema validation and supply
   * schema locations.
   */
  private static final String FEATURE_XSD             = "http://apache.org/xml/features/validation/schema";
  private static final String PROPERTY_XSD            = "http://apache.org/xml/properties/schema/external-schemaLocation";


  // Hide constructor.
  private JdomString()
  {
  }

// Namespaces that can be used for the elements and attributes
  public static final Namespace wfSpace = Namespace.getNamespace("http://www.gridworkflow.org/gworkflowdl");
  /**
   * Operation-class elements use the "oc" prefix. wfSpace has no prefix and is the default
   * namespace.
   */
  public static final Namespace ocSpace = Namespace.getNamespace("oc", "http://www.gridworkflow.org/gworkflowdl/operationclass");
  /**
   * The same URI as wfSpace, as a plain string.
   */
  public static final String targetNamespace = "http://www.gridworkflow.org/gworkflowdl";


  /**
   * Save a XML element to a file in readable format.
   *
   * @param element
   * @param filePath
   * @throws IOException
   */
  public static void element2xmlFile(Element element, String filePath) throws IOException
  {
    // Works on a detached clone because a Document cannot take an element that still has a parent.
    // The caller's tree is left unchanged.
    Element elem = (Element)element.clone();
    elem.detach();
    Document doc = new Document(elem);
    XMLOutputter outp = new XMLOutputter(Format.getPrettyFormat());
    FileOutputStream outfs = new FileOutputStream(filePath);
    try {
      outp.output(doc, outfs);
    } finally {
      outfs.close();
    }
  }

  /**
   * Return string representation of a JDOM Element.
   *
   * @throws IOException
   */
  public static String element2string(Element element) throws IOException
  {
    // Clones for the same reason as element2xmlFile, so the caller's element is not moved into the
    // new Document.
    Element elem = (Element)element.clone();
    elem.detach();
    Document doc = new Document(elem);
    return document2string(doc);
  }

  /**
   * JDOM document to readable string.
   *
   * @param doc
   * @return String
   * @throws IOException
   */
  public static String document2string(Document doc) throws IOException
  {
    Writer w = new StringWriter();
    // Pretty format re-indents and trims whitespace, so whitespace in text content may differ from
    // the input.
    XMLOutputter outp = new XMLOutputter(Format.getPrettyFormat());
    outp.output(doc, w);
    return w.toString();
  }

  /**
   * Return string representation of a JDOM Element so that it can be
   * inserted into an XML document.
   *
   * @throws IOException
   */
  public static String element2stringNoHeader(Element element) throws IOException
  {
    // The element is written without a Document, so no XML declaration is emitted and the string
    // can be embedded in another document.
    Element elem = (Element)element.clone();
    elem.detach();
    Writer w = new StringWriter();
    XMLOutputter outp = new XMLOutputter(Format.getPrettyFormat());
    outp.output(elem, w);
    return w.toString();
  }

  /**
   * Return a new Element as an XML document from a file and does validations.
   *
   * @param filePath
   * @return Root element
   * @throws IOException
   * @throws JDOMException
   */
  public static Element workflowFile2element(String filePath) throws JDOMException, IOException
  {
    // Always validates against the schema using the default schema locations.
    SAXBuilder builder = createSAXBuilderGWDL(true, true);
    Document doc = builder.build(new File(filePath));
    return doc.getRootElement();
  }

  /**
   * XML String to Element Document.
   *
   * Does not clone and verify the input string.
   * @see net.soltevo.gworkflowdl.structure.JdomString#string2element(String)
   *
   * @param string XML string to transform.
   * @return Document of the Element.
   * @throws WorkflowFormatException Parse exceptions.
   */
  public static Document string2document(String string) throws WorkflowFormatException
  {
    Document doc;

    try {
      StringReader reader = new StringReader(string);
      // Non-validating parser: unlike the workflow parsers, no schema check is made here.
      SAXBuilder builder = new SAXBuilder(false);
      // do not resolve external entities
      builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
      builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

      doc = builder.build(reader);
    } catch (IOException ioe) {
      throw new WorkflowFormatException(ioe.toString(), ioe);
    } catch (JDOMException jde) {
      throw new WorkflowFormatException(jde.toString(), jde);
    }

    return doc;
  }

  /**
   * XML String to Element
   *
   * @param string XML string to transform.
   * @return Root element.
   * @throws WorkflowFormatException Parse exceptions.
   */
  public static Element string2element(String string) throws WorkflowFormatException
  {

    Document doc;

    try {
      StringReader reader = new StringReader(string);
      SAXBuilder builder = new SAXBuilder(false);
      // do not resolve external entities
      builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
      builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

      doc = builder.build(reader);
    } catch (IOException ioe) {
      throw new WorkflowFormatException(ioe.toString(), ioe);
    } catch (JDOMException jde) {
      throw new WorkflowFormatException(jde.toString(), jde);
    }

    // Only the root element is returned; anything outside it, such as comments, is dropped.
    return doc.getRootElement();
  }

  public static String workflow2string(Workflow wf) throws IOException
  {
    return JdomString.element2string(WorkflowJdom.java2element(wf));
  }


  /**
   * Creates a workflow from a workflow XML document.
   *
   * @param string A valid gridworkflowdl document
   * @return Workflow
   * @throws WorkflowFormatException
   * @throws CapacityException
   */
  public static Workflow string2workflow(String string) throws WorkflowFormatException, CapacityException
  {
    // The document is schema-validated before it is converted to objects.
    Element wfe = string2verifyWorkflowElement(string);
    return WorkflowJdom.element2java(wfe);
  }
  /**
   * Fills a given workflow from a workflow XML document.
   *
   * @param gworkflowdl A valid gridworkflowdl document
   * @param target Workflow to fill.
   * @throws WorkflowFormatException
   * @throws CapacityException
   */
  public static void string2workflow(String gworkflowdl, Workflow target) throws WorkflowFormatException, CapacityException
  {
    Element wfe = string2verifyWorkflowElement(gworkflowdl);
    WorkflowJdom.element2java(wfe, target);
  }

  public static Element string2verifyWorkflowElement(String wfxml) throws WorkflowFormatException
  {
    // Schema validation with the default locations is always on here. Parse and validation errors
    // are wrapped in WorkflowFormatException.
    SAXBuilder builder = createSAXBuilderGWDL(true, true);

    Document doc;
    try {
      doc = builder.build(new StringReader(wfxml));
    } catch (IOException ioe) {
      throw new WorkflowFormatException(ioe.toString(), ioe);
    } catch (JDOMException jde) {
      throw new WorkflowFormatException(jde.toString(), jde);
    }

    return doc.getRootElement();
  }

  /**
   * Checks an XML string against a XML Schema document (does schema validation.
   *
   * @param xml XML document.
   * @param validateAgainstSchema true if validate against schema should be performed.
   * @param useDefaultSchemaLocation true if the default schema location should be used.
   * @return JDOM Document with all included files.
   * @throws IOException XML parse exception.
   * @throws JDOMException XML parse exception.
   */
  public static Document string2workflowDocument(String xml, boolean validateAgainstSchema, boolean useDefaultSchemaLocation) throws IOException, JDOMException
  {
    // IOException and JDOMException propagate unwrapped, unlike in string2verifyWorkflowElement.
    SAXBuilder builder = createSAXBuilderGWDL(validateAgainstSchema, useDefaultSchemaLocation);
    return builder.build(new StringReader(xml));
  }

  /**
   * The builder is created as validating, but FEATURE_VALIDATION is then set from the system
   * property. XSD validation is added only when requested.
   */
  private static SAXBuilder createSAXBuilderGWDL(boolean validateAgainstSchema, boolean addDefaultSchemaLocation)
  {
    // create sax builder with validation enabled
    SAXBuilder builder = new SAXBuilder(true);
    // DTD validation is controlled by the "gworkflowdl.xml.validation" system property
    builder.setFeature(FEATURE_VALIDATION, ENABLE_VALIDATION);
    // do not resolve external entities
    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    // Logged at info level each time a builder is created.
    Logger.getLogger(JdomString.class).info("XML Validation is " + ((ENABLE_VALIDATION) ? "enabled." : "disabled."));

    if (validateAgainstSchema) {
      builder.setFeature(FEATURE_XSD, true);      // validate against XML Schema
      // When this is skipped, the schema locations named inside the document itself are used.
      if (addDefaultSchemaLocation) builder.setProperty(PROPERTY_XSD, JdomString.SCHEMA_LOCATION);
    }

    return builder;
  }



}

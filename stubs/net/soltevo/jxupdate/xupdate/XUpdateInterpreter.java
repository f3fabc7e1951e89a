// Stand-in replacement for the outside jxupdate library, written for this project: only the
// members the project calls.
package net.soltevo.jxupdate.xupdate;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.soltevo.jxupdate.xupdate.jaxen.JaxenSupport;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Reads an XUpdate modifications document and runs its append, remove and update operations.
 * New nodes come from the ObjectFactory; every change goes to the XUpdateHandler. Where an
 * appended node goes among its siblings is left to the handler, so the child attribute is not
 * read.
 */
public class XUpdateInterpreter
{
    public static final String NAMESPACE = "http://www.xmldb.org/xupdate";


    protected XUpdateHandler _handler;
    protected JaxenSupport   _jaxen;
    protected ObjectFactory  _factory;


    public XUpdateInterpreter(XUpdateHandler handler, JaxenSupport jaxen, ObjectFactory factory)
    {
        _handler = handler;
        _jaxen = jaxen;
        _factory = factory;
    }


    public void setPrefix(String prefix, String namespaceuri)
    {
        _jaxen.setPrefix(prefix, namespaceuri);
    }


    /**
     * Applies the modifications that parser reads to document. serializer writes the XML text of
     * each appended element for the ObjectFactory.
     */
    public void interpret(Object document, XmlPullParser parser, XmlSerializer serializer)
    throws  XUpdateException, XmlPullParserException, IOException
    {
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        try
        {
            parser.nextTag();
        }
        catch (RuntimeException x)
        {
            // xpp3 fails so on a document that ends inside its first tag.
            throw new XUpdateException("Could not parse modifications.", x);
        }
        parser.require(XmlPullParser.START_TAG, NAMESPACE, "modifications");
        try
        {
            while (parser.nextTag() == XmlPullParser.START_TAG)
            {
                String operation = parser.getName();
                if (!NAMESPACE.equals(parser.getNamespace()))
                {
                    throw new XUpdateException("Unknown element " + operation + ".");
                }
                else if ("remove".equals(operation))
                {
                    // A remove that finds nothing changes nothing; removal from the last node on
                    // keeps the positions of the nodes before it.
                    List nodes = _jaxen.select(document, parser.getAttributeValue(null, "select"));
                    Collections.reverse(nodes);
                    for (Iterator i = nodes.iterator(); i.hasNext();)
                    {
                        _handler.remove(i.next());
                    }
                    parser.nextTag();
                }
                else if ("update".equals(operation))
                {
                    List nodes = select(document, parser);
                    String value = parser.nextText();
                    for (Iterator i = nodes.iterator(); i.hasNext();)
                    {
                        _handler.update(i.next(), value);
                    }
                }
                else if ("append".equals(operation))
                {
                    append(document, select(document, parser).get(0), parser, serializer);
                }
                else
                {
                    throw new XUpdateException("Unsupported operation " + operation + ".");
                }
            }
        }
        catch (InstantiationException x)
        {
            throw new XUpdateException("Could not build node.", x);
        }
    }


    /**
     * Selects the nodes named by the select attribute of the current element; none is an error.
     */
    protected List select(Object document, XmlPullParser parser) throws XUpdateException
    {
        String path = parser.getAttributeValue(null, "select");
        List nodes = _jaxen.select(document, path);
        if (nodes.isEmpty())
        {
            throw new XUpdateException("Select path " + path + " finds nothing.");
        }
        return nodes;
    }


    protected void append(Object document, Object parent, XmlPullParser parser, XmlSerializer serializer)
    throws  XUpdateException, XmlPullParserException, IOException, InstantiationException
    {
        while (parser.nextTag() == XmlPullParser.START_TAG)
        {
            String name = parser.getName();
            if (!NAMESPACE.equals(parser.getNamespace()))
            {
                _handler.append(parent, _factory.createElement(document, parent, name, parser.getNamespace(), serialize(parser, serializer)));
            }
            else if ("attribute".equals(name))
            {
                name = parser.getAttributeValue(null, "name");
                _handler.append(parent, _factory.createAttribute(document, parent, name, null, parser.nextText()));
            }
            else if ("value-of".equals(name))
            {
                for (Iterator i = select(document, parser).iterator(); i.hasNext();)
                {
                    _handler.append(parent, _factory.clone(document, parent, i.next()));
                }
                parser.nextTag();
            }
            else
            {
                throw new XUpdateException("Unsupported append content " + name + ".");
            }
        }
    }


    /**
     * Writes the element at the parser's position, with the namespaces it declares, and leaves the
     * parser on its end tag.
     */
    protected String serialize(XmlPullParser parser, XmlSerializer serializer)
    throws  XmlPullParserException, IOException
    {
        StringWriter out = new StringWriter();
        serializer.setOutput(out);
        int depth = parser.getDepth();
        for (int event = parser.getEventType(); ; event = parser.next())
        {
            if (event == XmlPullParser.START_TAG)
            {
                for (int i = parser.getNamespaceCount(parser.getDepth() - 1); i < parser.getNamespaceCount(parser.getDepth()); i++)
                {
                    String prefix = parser.getNamespacePrefix(i);
                    serializer.setPrefix(prefix == null ? "" : prefix, parser.getNamespaceUri(i));
                }
                serializer.startTag(parser.getNamespace(), parser.getName());
                for (int i = 0; i < parser.getAttributeCount(); i++)
                {
                    serializer.attribute(parser.getAttributeNamespace(i), parser.getAttributeName(i), parser.getAttributeValue(i));
                }
            }
            else if (event == XmlPullParser.TEXT)
            {
                serializer.text(parser.getText());
            }
            else if (event == XmlPullParser.END_TAG)
            {
                serializer.endTag(parser.getNamespace(), parser.getName());
                if (parser.getDepth() == depth)
                {
                    break;
                }
            }
        }
        serializer.flush();
        return out.toString();
    }
}

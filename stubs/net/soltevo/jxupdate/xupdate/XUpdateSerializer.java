// Stand-in replacement for the outside jxupdate library, written for this project: only the
// members the project calls.
package net.soltevo.jxupdate.xupdate;

import java.io.IOException;

import org.xmlpull.mxp1_serializer.MXSerializer;
import org.xmlpull.v1.XmlSerializer;

/**
 * Writes an XUpdate modifications document. An attribute written directly inside an append
 * becomes an xupdate:attribute element.
 */
public class XUpdateSerializer extends MXSerializer
{
    private static final String XUPDATE_NS = "http://www.xmldb.org/xupdate";

    public XUpdateSerializer()
    { }

    public void startModifications() throws IOException
    {
        setPrefix("xupdate", XUPDATE_NS);
        startTag(XUPDATE_NS, "modifications");
        super.attribute("", "version", "1.0");
    }

    public void endModifications() throws IOException
    {
        endTag(XUPDATE_NS, "modifications");
        flush();
    }

    public void startAppend(String select, String child) throws IOException
    {
        startTag(XUPDATE_NS, "append");
        super.attribute("", "select", select);
        if (child != null) super.attribute("", "child", child);
    }

    public void endAppend() throws IOException
    {
        endTag(XUPDATE_NS, "append");
    }

    public void remove(String select) throws IOException
    {
        startTag(XUPDATE_NS, "remove");
        super.attribute("", "select", select);
        endTag(XUPDATE_NS, "remove");
    }

    public void update(String select, String text) throws IOException
    {
        startTag(XUPDATE_NS, "update");
        super.attribute("", "select", select);
        text(text);
        endTag(XUPDATE_NS, "update");
    }

    public XmlSerializer attribute(String namespace, String name, String value) throws IOException
    {
        if (!("append".equals(getName()) && XUPDATE_NS.equals(getNamespace()))) {
            return super.attribute(namespace, name, value);
        }
        startTag(XUPDATE_NS, "attribute");
        super.attribute("", "name", name);
        text(value);
        return endTag(XUPDATE_NS, "attribute");
    }
}

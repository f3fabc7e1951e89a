/*
 * Wraps a root object in a jbind JDocument and runs an XUpdateInterpreter over it, so the XUpdate
 * text given as the modification edits that object tree in place. The interpreter combines the
 * XUpdate handler, Jaxen XPath support through a JNavigator, and a WorkflowObjectFactory that
 * creates new nodes; all three use one BindingFactory. Each call borrows a serializer and a parser
 * and returns both in finally. Every failure reaches the caller as an IllegalModificationException
 * with the cause attached.
 */
package net.soltevo.gworkflowdl.protocol.xupdate;

import java.io.IOException;
import java.io.StringReader;

import net.soltevo.gworkflowdl.protocol.IModificationHandler;
import net.soltevo.gworkflowdl.protocol.IllegalModificationException;
import net.soltevo.gworkflowdl.protocol.xml.GWDLNamespace;
import net.soltevo.gworkflowdl.protocol.xml.OperationClassNamespace;
import net.soltevo.jxupdate.jaxen.jbind.BindingException;
import net.soltevo.jxupdate.jaxen.jbind.BindingFactory;
import net.soltevo.jxupdate.jaxen.jbind.JDocument;
import net.soltevo.jxupdate.jaxen.jbind.JNavigator;
import net.soltevo.jxupdate.xupdate.XUpdateException;
import net.soltevo.jxupdate.xupdate.XUpdateHandler;
import net.soltevo.jxupdate.xupdate.XUpdateInterpreter;
import net.soltevo.jxupdate.xupdate.jaxen.JaxenSupport;
import net.soltevo.jxupdate.xupdate.jbind.JXUpdateHandler;

import org.apache.log4j.Logger;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Applies XUpdate modifications to a workflow object tree.
 **/
public class XUModificationHandler implements IModificationHandler, GWDLNamespace, OperationClassNamespace
{
    private static final Logger logger = Logger.getLogger(XUModificationHandler.class);
    
    
    protected BindingFactory    _factory;
    protected XUpdateHandler    _handler;
    /**
     * The interpreter is built once in the constructor and reused for every call, so its namespace
     * prefix settings apply to all modifications.
     */
    protected XUpdateInterpreter _interpreter;
    
    
    /**
     * Both arguments get the same instance, because getBindingFactory() returns one cached
     * factory. If that factory could not be built, null is passed for both.
     */
    public XUModificationHandler()
    {
        this(new JXUpdateHandler(JBindFactoryProvider.getBindingFactory()), JBindFactoryProvider.getBindingFactory());
    }
    
    
    public XUModificationHandler(XUpdateHandler xu, BindingFactory factory)
    {
        _handler = xu;
        _factory = factory;
        
        _interpreter = new XUpdateInterpreter(_handler, new JaxenSupport(new JNavigator(_factory)), new WorkflowObjectFactory(_factory));
        // Unprefixed names in a modification's XPath expressions resolve to GWDL_NS, and the oc
        // prefix resolves to OC_NS.
        _interpreter.setPrefix("", GWDL_NS);     // default is the empty string ""
        _interpreter.setPrefix("oc", OC_NS);
    }

    
    //TODO: how to undo and redo!?
    public void handleModification(Object root, Object modification)
    throws  IllegalModificationException
    {
        XmlSerializer serializer = null;
        XmlPullParser parser = null;
        try
        {
            // Wraps root through the factory. A root that the binding cannot wrap raises
            // BindingException, which is reported below as a failure to create the JDocument.
            JDocument doc = _factory.createDocument(root);
            
            // get serializer and parser
            serializer = XmlSerializerPool.getInstance().getSerializer();
            // Both objects come from process-wide pools and are handed back below, also when
            // interpret fails.
            parser = XmlPullParserPool.getInstance().getPullParser();
            
            // connect parser with content string reader
            parser.setInput(new StringReader(modification.toString()));
            
            // The interpreter reads the modification from the parser and applies it to doc; the
            // borrowed serializer is passed to it as well.
            _interpreter.interpret(doc, parser, serializer);
            
            // shutdown serializer and parser
            serializer.setOutput(null);                // TODO: check if this is neccessary
            
            parser.setInput(null);                     // TODO: check if this is neccessary
        }
        catch (BindingException x)
        {
            IllegalModificationException mx = new IllegalModificationException("Could not create JDocument for " + root + ".");
            mx.initCause(x);
            throw mx;
        }
        catch (ClassCastException x)
        {
            // Any ClassCastException thrown inside the try is reported with this message.
            IllegalModificationException mx = new IllegalModificationException("XUpdate modification must be of type string.");
            mx.initCause(x);
            throw mx;
        }
        catch (XUpdateException x)
        {
            IllegalModificationException mx = new IllegalModificationException("XUpdate modification could not be parsed.");
            mx.initCause(x);
            throw mx;
        }
        catch (XmlPullParserException x) 
        {
            IllegalModificationException mx = new IllegalModificationException("Could not initialize parser or serializer.");
            mx.initCause(x);
            throw mx;
        }
        catch (IOException x)
        {
            IllegalModificationException mx = new IllegalModificationException("Could not initialize parser or serializer.");
            mx.initCause(x);
            throw mx;
        }
        catch (InterruptedException x) 
        {
            // An interrupt while waiting for a pooled object is logged and fails the modification,
            // and the thread keeps its interrupt status.
            logger.error("Interrupted during modification interpretation.", x);
            Thread.currentThread().interrupt();
            IllegalModificationException mx = new IllegalModificationException("Interrupted during modification interpretation.");
            mx.initCause(x);
            throw mx;
        }
        finally
        {
            // Both are handed back even if borrowing stopped part-way; in that case the object not
            // yet obtained is still null here.
            XmlSerializerPool.getInstance().returnObject(serializer);
            XmlPullParserPool.getInstance().returnObject(parser);
        }
    }
}
